package com.torletia.app.ui.newui.camera;

/**
 * A camera frame size in pixels. Sizes order by area, smallest first.
 */
public class FrameSize implements Comparable<FrameSize> {
    private final int width;
    private final int height;

    public FrameSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int compareTo(FrameSize another) {
        return Long.compare((long) width * height, (long) another.width * another.height);
    }
}
