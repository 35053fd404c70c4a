/*
 * An ArrayAdapter of MaterialInputDto that inflates item_material_input per row and fills tv1 from
 * each item's toString; it adds no behaviour.
 */
package com.alvovia.james.ft.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alvovia.james.ft.model.MaterialInputDto;
import com.galmerio.milk.R;

/**
 * 原料列表：TraceDetailActivity 让此 ListView 一直隐藏，行直接加入其 LinearLayout，故它没有数据
 */
public class MaterialInputListAdapter extends ArrayAdapter<MaterialInputDto> {

	public MaterialInputListAdapter(Context context) {
		super(context, R.layout.item_material_input, R.id.tv1);
	}
}
