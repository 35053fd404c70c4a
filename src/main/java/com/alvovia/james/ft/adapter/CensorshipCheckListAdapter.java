/*
 * An ArrayAdapter of CensorShipCheckDto that inflates item_censorship_check per row and fills tv1
 * from each item's toString; it adds no behaviour.
 */
package com.alvovia.james.ft.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alvovia.james.ft.model.CensorShipCheckDto;
import com.galmerio.milk.R;

/**
 * 监督检查列表：TraceDetailActivity 让此 ListView 一直隐藏，行直接加入其 LinearLayout，故它没有数据
 */
public class CensorshipCheckListAdapter extends ArrayAdapter<CensorShipCheckDto> {

	public CensorshipCheckListAdapter(Context context) {
		super(context, R.layout.item_censorship_check, R.id.tv1);
	}
}
