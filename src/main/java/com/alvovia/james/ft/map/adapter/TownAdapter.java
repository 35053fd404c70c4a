/*
 * Shows the sub-divisions of one district, with clicks forwarded to an OnItemClickListener. The
 * "全部" row reports the district itself and every other row reports its child PubCant. Click
 * handlers are always attached and check for the listener only when a click happens, so the
 * listener can be set at any time. Each bind also sets the row's underline, showing it on every
 * row except the last.
 */
package com.alvovia.james.ft.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galmerio.milk.R;
import com.alvovia.james.ft.map.adapter.viewholder.ItemLeftViewHolder;
import com.alvovia.james.ft.map.vo.PubCant;

/**
 * Lists district.children under a leading "全部" row; row i shows children.get(i - 1).
 */
public class TownAdapter extends BaseAdapter {

    private Context context;
    /**
     * This must be non-null, because getCount and binding read its children directly.
     */
    private PubCant district;

    private int currentSelectedPostiton = -1;
    private ItemLeftViewHolder currentHownHolder = null;

    private OnItemClickListener itemClickListener;

    /**
     * The district comes before the context here, unlike the other adapters in this package.
     */
    public TownAdapter(PubCant district, Context context) {
        this.district = district;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }


    public void onBindViewHolder(final ItemLeftViewHolder townHolder, final int position) {

        if (position == 0) {
            townHolder.tvTitle.setText("全部");
            townHolder.llLayoutOutside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // "全部" reports the parent district itself, not one of its children.
                        itemClickListener.onClickAll(district);
                    }
                }
            });
        } else {
            // Rows show cantName, while the location list shows shortName.
            townHolder.tvTitle.setText(district.children.get(position - 1).cantName);
            townHolder.llLayoutOutside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickItem(district.children.get(position - 1));
                    }
                }
            });
        }

        //最后一个不要线
        if (position + 1 == getCount()) {
            // For example, 3 children give 4 rows, so only row 3 hides its underline. Visibility
            // is set both ways on each bind because holders are recycled.
            townHolder.vUnderLine.setVisibility(View.GONE);
        } else {
            townHolder.vUnderLine.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getCount() {
        // district must be non-null. If children is null, only the "全部" row is shown.
        return district.children == null ? 1 : district.children.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The item is the row index itself, not a PubCant.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {

        ItemLeftViewHolder viewHolder = null;

        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_left_simple_text, parent, false);

            viewHolder = new ItemLeftViewHolder(contentView);
            //设置tag（携带数据的工具）
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ItemLeftViewHolder) contentView.getTag();
        }

        // The row is rebound on every call, because a reused view may have shown a different row
        // before.
        onBindViewHolder(viewHolder, position);

        return contentView;
    }

    public interface OnItemClickListener {
        //全部
        void onClickAll(PubCant cant);

        //列表项
        void onClickItem(PubCant cant);
    }
}
