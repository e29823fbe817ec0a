// Stand-in for citypickerview's WheelViewAdapter (com.lljjcoder, not on any registry): the items a WheelView shows.
// Simplified: items are given as text instead of views.
package com.lljjcoder.style.citypickerview.widget.wheel.adapters;

public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
