/*
 * Makes one child collapsible: a tap on the handle child toggles the content child between VISIBLE
 * and GONE, and visibility is the only state kept.
 */
package com.alvovia.james.ft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galmerio.milk.R;

/**
 * 可折叠的区块：点击 handle_view 展开或收起 expand_view
 */
public class ExpandableLayout extends LinearLayout {

	private View handleView;
	private View contentView;

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Children exist only once inflation ends, so the lookup happens here. Both ids must be
		// among the descendants, because the handle is used at once.
		super.onFinishInflate();
		handleView = findViewById(R.id.handle_view);
		contentView = findViewById(R.id.expand_view);
		handleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOpened()) {
					collapse();
				} else {
					expand();
				}
			}
		});
	}

	public View getContentView() {
		return contentView;
	}

	private boolean isOpened() {
		return contentView.getVisibility() == View.VISIBLE;
	}

	public void expand() {
		contentView.setVisibility(View.VISIBLE);
	}

	private void collapse() {
		contentView.setVisibility(View.GONE);
	}
}
