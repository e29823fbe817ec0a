package com.torletia.app.ui.newui.camera;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The sizes a camera offers, picked out by aspect ratio.
 */
public class PreviewSizeFilter {
    private final List<FrameSize> sizes = new ArrayList<>();

    public void add(FrameSize size) {
        sizes.add(size);
    }

    public void clear() {
        sizes.clear();
    }

    /**
     * The sizes of the given ratio, smallest first; empty when none has it.
     */
    public SortedSet<FrameSize> filter(AspectRatio ratio) {
        SortedSet<FrameSize> result = new TreeSet<>();
        for (FrameSize size : sizes) {
            if (ratio.matches(size)) {
                result.add(size);
            }
        }
        return result;
    }

    public SortedSet<FrameSize> getSizes(AspectRatio ratio) {
        return filter(ratio);
    }
}
