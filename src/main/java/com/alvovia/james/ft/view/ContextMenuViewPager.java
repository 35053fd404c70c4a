/*
 * Builds the info object a context menu gets when the pager is long-pressed: the pager itself, the
 * index of the current page and the bitmap that page shows.
 */
package com.alvovia.james.ft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.ImageView;

import com.alvovia.james.ft.adapter.NormalViewPagerAdapter;

/**
 * 长按时把当前页的位置和图片交给上下文菜单
 */
public class ContextMenuViewPager extends ViewPager {

	public ContextMenuViewPager(Context context) {
		super(context);
	}

	public ContextMenuViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
		
		// Each cast must hold or this throws ClassCastException: the adapter must be a
		// NormalViewPagerAdapter, and its current view must be an ImageView whose drawable is a
		// BitmapDrawable.
		return new ViewPagerContextMenu(this, this.getCurrentItem(), ((BitmapDrawable)((ImageView)((NormalViewPagerAdapter)getAdapter()).getCurrentView()).getDrawable()).getBitmap());
	}
	
	public static class ViewPagerContextMenu implements ContextMenu.ContextMenuInfo {
		public ViewPager targetView;
		public int position;
		public Bitmap bitmap;
		
		
		public ViewPagerContextMenu(ViewPager targetView, int position, Bitmap bitmap) {
			super();
			this.targetView = targetView;
			this.position = position;
			this.bitmap = bitmap;
		}
	}

}
