package com.alvovia.james.ft.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galmerio.milk.R;

/**
 * 自检列表：TraceDetailActivity 让此 ListView 一直隐藏，行直接加入 ll_self_check，故它没有数据
 */
public class SelfCheckListAdapter extends BaseAdapter {

	private Context context;

	public SelfCheckListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView != null ? convertView : View.inflate(context, R.layout.item_self_check, null);
	}
}
