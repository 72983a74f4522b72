package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The playback screen's video surface: android.widget.VideoView under the name the layouts and
 * MoviePlayerController use.
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
