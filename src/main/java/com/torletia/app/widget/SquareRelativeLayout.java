/*
 * A RelativeLayout that is always as tall as it is wide.
 */
package com.torletia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout{

	public SquareRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareRelativeLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//widthMeasureSpec：第一个32位数组中前两位为mode，后30位为size
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

		//宽高都使用测得的宽度，保持正方形
		int childWidthSize = getMeasuredWidth();
		// The measured width becomes an exact spec for both dimensions, so 300 px wide yields 300
		// by 300 whatever height was offered. Under an UNSPECIFIED width, getDefaultSize returns
		// the 0 passed in, giving 0 by 0.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		heightMeasureSpec = widthMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}	
}
