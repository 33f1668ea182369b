package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the editor's preview. The renderer that draws the photo or video with its layers
 * is not part of this project; this view only holds its place in the editor.
 */
public class EditorPreviewView extends View {
    public EditorPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
