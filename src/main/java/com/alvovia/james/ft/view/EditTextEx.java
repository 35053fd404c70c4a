/*
 * Lets a listener handle taps on the right-hand compound drawable: onTouchEvent records where the
 * finger lifted, and performClick uses that x to pick the icon listener or a normal click.
 */
package com.alvovia.james.ft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 实现右侧图标点击事件
 */
public class EditTextEx extends EditText {

	public EditTextEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	float touchUpX;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			touchUpX = event.getX();
		}

		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {

		boolean ret = true;

		final int rightIconIndex = 2;
		if (this.getCompoundDrawables()[rightIconIndex] != null) {
			// The icon strip lies strictly between width minus total right padding and width minus
			// plain right padding. For example, width 300, total padding 60 and padding 10 accept
			// x between 240 and 290.
			if (touchUpX > (getWidth() - getTotalPaddingRight()) && (touchUpX < (getWidth() - getPaddingRight()))) {
				if (mRightDrawableClickListener != null) mRightDrawableClickListener.onClick(this);
			} else {
				ret = super.performClick();
			}
		} else {
			ret = super.performClick();
		}
		return ret;
	}

	OnClickListener mRightDrawableClickListener;

	public void setRightDrawableOnClickListener(OnClickListener clickListener) {
		this.mRightDrawableClickListener = clickListener;
		this.setClickable(true);
	}

}
