package widget.wheel;

import com.lljjcoder.style.citypickerview.widget.wheel.WheelView;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when the scrolling of a wheel is
 * started
 * <p>
 * The onScrollingFinished() method is called after the scrolling of a wheel is
 * finished
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
