package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The part of a panel holding a list: shown in its place, or minimized out of the way below.
 */
public class DraggableExpandView extends RelativeLayout {
    public DraggableExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void collapse() {
        setTranslationY(0);
    }

    public void minimize() {
        setTranslationY(getHeight());
    }
}
