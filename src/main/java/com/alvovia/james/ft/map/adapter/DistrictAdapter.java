/*
 * Lists district names behind a leading row for all districts, shifting every name down by one
 * position. getCount adds that extra row, getView inflates or reuses a row with its
 * ItemCenterViewHolder in the tag, and onBindViewHolder sets the title and hides the underline on
 * the final row.
 */
package com.alvovia.james.ft.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galmerio.milk.R;
import com.alvovia.james.ft.map.adapter.viewholder.ItemCenterViewHolder;

import java.util.List;

public class DistrictAdapter extends BaseAdapter {
    private List<String> districtList;
    private Context context;

    public DistrictAdapter(List<String> districtList, Context context) {
        this.districtList = districtList;
        this.context = context;
    }

    public void onBindViewHolder(final ItemCenterViewHolder districtHolder, final int position) {
        // Position 0 is the all-districts row, so position n shows districtList.get(n - 1); with
        // three districts, position 3 shows the third name.
        if (position == 0) {
            districtHolder.tvTitle.setText("全部");
        } else {
            districtHolder.tvTitle.setText(districtList.get(position - 1));
        }
        // Only the final row hides its underline; the others set it visible again because a
        // recycled view may come from the final row.
        if ((position + 1) == getCount()) {
            districtHolder.vUnderLine.setVisibility(View.GONE);
        } else {
            districtHolder.vUnderLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        // A null list still yields one row, the all-districts entry.
        return districtList == null ? 1 : districtList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        final ItemCenterViewHolder viewHolder;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_center_simple_text, parent, false);
            viewHolder = new ItemCenterViewHolder(contentView);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ItemCenterViewHolder) contentView.getTag();
        }
        onBindViewHolder(viewHolder, position);
        return contentView;
    }
}
