/*
 * Lays RecyclerView items out in a linear list that cannot be scrolled vertically.
 */
package com.torletia.app.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLayoutManger extends LinearLayoutManager {
  boolean scrollEnabled=true;
  public CustomLayoutManger(Context context) {
    super(context);
  }

  public CustomLayoutManger(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public boolean canScrollVertically() {
    // Always false, so RecyclerView ignores vertical drags and flings on this list.
    return false;
  }
}
