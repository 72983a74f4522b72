package com.cytevia.mevo.utils.video.playback;

/**
 * A size in pixels. The constructor takes the height first.
 */
public class Size {
    private final int height;
    private final int width;

    public Size(int height, int width) {
        this.height = height;
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
