/*
 * Turns the stock horizontal SeekBar on its side. It swaps width and height when measuring and on
 * size changes, rotates the canvas before drawing, and maps the touch height to progress itself.
 */
package tools.videoplayforiphone.com.widgets1;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn and touched vertically: the bottom is 0 and the top is the max.
 */
public class VerticalSeekBar1 extends SeekBar {

    public VerticalSeekBar1(Context context) {
        super(context);
    }

    public VerticalSeekBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapped so that the superclass lays its track out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured with the specs swapped, then the result swapped back, so the track's length
        // comes from the height constraint.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // After a quarter turn counterclockwise and a shift by the height, a track point at x
        // lands at screen y = height - x, so progress 0 is drawn at the bottom edge.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight();
                // Distance from the bottom, clamped to [0, height]. Example: with height 200, a
                // touch at y 50 gives 150, so progress is 75% of max; a touch below the view gives
                // 0.
                float fromBottom = Math.max(0, Math.min(height, height - event.getY()));
                // A zero height, before layout, gives progress 0 instead of a division by zero.
                setProgress(height == 0 ? 0 : Math.round(getMax() * fromBottom / height));
                refreshThumb();
                break;
        }
        return true;
    }

    /**
     * Places the thumb again for the current progress, after a setProgress from code.
     */
    public void refreshThumb() {
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
