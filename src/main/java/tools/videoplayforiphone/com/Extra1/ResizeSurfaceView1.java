/*
 * Sizes a video surface to exact pixel dimensions. setVideoSize stores the width and height and
 * asks for a new layout, and onMeasure then uses them in place of whatever the parent allows.
 */
package tools.videoplayforiphone.com.Extra1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A SurfaceView that measures to the video size it is given, once one is set.
 */
public class ResizeSurfaceView1 extends SurfaceView {
    private int videoWidth;
    private int videoHeight;

    public ResizeSurfaceView1(Context context) {
        super(context);
    }

    public ResizeSurfaceView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeSurfaceView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides must be positive; a zero or negative side, as before any call, falls back to
        // normal SurfaceView measuring. Example: setVideoSize(1280, 720) measures 1280 by 720 even
        // inside a narrower parent.
        if (videoWidth > 0 && videoHeight > 0) {
            setMeasuredDimension(videoWidth, videoHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
