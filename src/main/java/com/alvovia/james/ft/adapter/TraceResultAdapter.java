/*
 * Lists trace search results by product name, enterprise name and match key. A tap on a row starts
 * the detail screen with that row's TraceResultDto under "TraceResultDto" and the stored date
 * under "Date". setData replaces the whole array and refreshes the list.
 */
package com.alvovia.james.ft.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmerio.milk.R;
import com.alvovia.james.ft.model.TraceResultDto;
import com.alvovia.james.ft.ui.TraceDetailActivity;

/**
 * 追溯查询结果列表；点一行打开追溯详情
 */
public class TraceResultAdapter extends BaseAdapter {

	private Context context;
	private TraceResultDto[] data;
	/** The production date chosen for bar-code results, or null. */
	private String date;

	public TraceResultAdapter(Context context) {
		this.context = context;
	}

	public void setData(TraceResultDto[] data) {
		setData(data, null);
	}

	public void setData(TraceResultDto[] data, String date) {
		this.data = data;
		this.date = date;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array, as before the first setData, shows an empty list.
		return data == null ? 0 : data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_traceresult, parent, false);
		}
		// Final so the click listener below captures this row's item; the listener is replaced on
		// every bind, so a recycled row never opens an older item.
		final TraceResultDto dto = data[position];
		((TextView) convertView.findViewById(R.id.tv1)).setText(dto.productName);
		((TextView) convertView.findViewById(R.id.tv2)).setText(dto.enterpriseName);
		((TextView) convertView.findViewById(R.id.tv3)).setText(dto.matchKey);
		convertView.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TraceDetailActivity.class);
				intent.putExtra("TraceResultDto", dto);
				// Reads the field at click time, so it is the date from the latest setData, or
				// null after the one-argument form.
				intent.putExtra("Date", date);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
