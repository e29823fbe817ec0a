package widget.wheel;

import com.lljjcoder.style.citypickerview.widget.wheel.WheelView;

/**
 * Wheel clicked listener interface.
 * <p>
 * The onClicked() method is called when an item is clicked
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when an item in the wheel view is clicked
     *
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onClicked(WheelView wheel, int itemIndex);
}
