/*
 * Feeds a fixed list of ready-made page views to a ViewPager. Each page view is its own key object
 * and is added to or removed from the container on demand. The pager's primary-item callback
 * records which view is showing.
 */
package com.alvovia.james.ft.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以现成的页面 View 为数据的 PagerAdapter；getCurrentView() 给出当前显示的页
 */
public class NormalViewPagerAdapter extends PagerAdapter {

	private List<? extends View> views;
	private View currentView;

	public NormalViewPagerAdapter(List<? extends View> views) {
		this.views = views;
	}

	public View getCurrentView() {
		return currentView;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the view itself as the page key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		currentView = (View) object;
	}
}
