package com.alvovia.james.ft.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galmerio.milk.R;

/**
 * 抽检列表：TraceDetailActivity 只把它用作字段类型
 */
public class SamplingCheckListAdapter extends BaseAdapter {

	private Context context;

	public SamplingCheckListAdapter(Context context) {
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
		return convertView != null ? convertView : View.inflate(context, R.layout.item_sampling_check, null);
	}
}
