package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings.VideoPart;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.ui.activity.EditorActivity;

/**
 * Shows the selected video part's range over its whole video. When the option
 * {@code imgly_trim_slider_editable} is on, a drag moves the nearer end of the range to the time
 * touched and gives the new range to {@link VideoState#setTrimRange}.
 */
public class TrimSlider extends View {
    private final Paint paint = new Paint();
    private final ThemeReader themeReader = new ThemeReader();
    private VideoPart selected;
    private boolean movingStart;

    public TrimSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The slider's boolean options: the theme's attribute, unless one is set here.
     */
    public class ThemeReader {
        private final SparseBooleanArray options = new SparseBooleanArray();

        public void set(int key, boolean value) {
            options.put(key, value);
        }

        public boolean get(int key) {
            if (options.indexOfKey(key) >= 0) {
                return options.get(key);
            }
            TypedArray values = getContext().obtainStyledAttributes(new int[]{key});
            boolean value = values.getBoolean(0, false);
            values.recycle();
            return value;
        }
    }

    public ThemeReader getThemeReader() {
        return themeReader;
    }

    /**
     * Shows the part. Without one the composition's first video is taken and becomes the video
     * state's trim range; choosing another video is not part of this project.
     */
    public void setSelectedVideo(VideoPart part) {
        if (part == null) {
            List<VideoPart> parts = model(VideoCompositionSettings.class).getSources();
            if (!parts.isEmpty()) {
                part = parts.get(0);
                model(VideoState.class).setTrimRange(part);
            }
        }
        selected = part;
        invalidate();
    }

    private <T> T model(Class<T> modelClass) {
        return ((EditorActivity) getContext()).getStateHandler().getStateModel(modelClass);
    }

    private float x(long time) {
        return (float) ((double) time / selected.getSource().getDuration() * getWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(getContext().getColor(R.color.imgly_item_checked));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (selected != null && selected.getSource().getDuration() > 0) {
            paint.setColor(getContext().getColor(R.color.imgly_item_selected));
            canvas.drawRect(x(selected.getStart()), 0, x(selected.getEnd()), getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selected == null || getWidth() == 0 || !themeReader.get(R.attr.imgly_trim_slider_editable)) {
            return false;
        }
        long duration = selected.getSource().getDuration();
        long time = Math.max(0, Math.min(duration, (long) ((double) event.getX() / getWidth() * duration)));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            movingStart = Math.abs(time - selected.getStart()) < Math.abs(time - selected.getEnd());
        }
        long start = movingStart ? Math.min(time, selected.getEnd()) : selected.getStart();
        long end = movingStart ? selected.getEnd() : Math.max(time, selected.getStart());
        selected = new VideoPart(selected.getSource(), start, end, selected.getOffset());
        model(VideoState.class).setTrimRange(selected);
        invalidate();
        return true;
    }
}
