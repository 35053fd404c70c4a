/*
 * Backs a location filter list whose row 0 is "附近" and whose row i shows districtList.get(i -
 * 1).shortName. Selection starts on row 0. Clicking a row first runs setNewCurrentSelectedItem and
 * then calls nearbyModel or districtOnClick on the listener. setNewCurrentSelectedItem repaints
 * the old and new holders, stores the new position and calls notifyDataSetChanged, so that
 * onBindViewHolder repaints all visible rows from currentPostitionSelected. Click handlers are
 * attached only if the listener was set before binding.
 */
package com.alvovia.james.ft.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galmerio.milk.R;
import com.alvovia.james.ft.map.adapter.viewholder.ItemCenterViewHolder;
import com.alvovia.james.ft.map.vo.PubCant;

import java.util.List;

/***
 * 药品位置筛选的适配器
 */

public class LocationTypeAdapter extends BaseAdapter {
    private Context context;
    //选中的下表
    public int currentPostitionSelected = 0;
    /**
     * District of the most recently selected district row. Selecting "附近" leaves it unchanged, so
     * it can still hold an earlier district. It is null until a district row is chosen.
     */
    public PubCant currentPubCant = null;

    /**
     * Holder painted white for the selected row. It is set when that row is bound and when a row
     * is clicked.
     */
    private ItemCenterViewHolder currentViewHolder = null;

    private List<PubCant> districtList;

    public LocationTypeAdapter(Context context, List<PubCant> districtList) {
        this.context = context;
        this.districtList = districtList;
    }

    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void onBindViewHolder(final ItemCenterViewHolder myHolder, final int position) {
        // Every row in this list hides its underline.
        myHolder.vUnderLine.setVisibility(View.GONE);

        if (currentPostitionSelected == position) {
            myHolder.llLayoutOutside.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            // The selected row's holder is remembered here so that setNewCurrentSelectedItem can
            // clear its highlight later.
            currentViewHolder = myHolder;
        } else {
            myHolder.llLayoutOutside.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }
        if (position == 0) {
            myHolder.tvTitle.setText("附近");

            // Row 0 has no district. Its click only moves the selection and switches the listener
            // to nearby mode.
            if (onItemClickListener != null) {
                myHolder.llLayoutOutside.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //设置新的选中项
                        setNewCurrentSelectedItem(position, myHolder);
                        //附近模式
                        onItemClickListener.nearbyModel();

                    }
                });
            }
        } else {
            // Row i maps to districtList.get(i - 1) because row 0 is "附近".
            myHolder.tvTitle.setText(districtList.get(position - 1).shortName);

            if (onItemClickListener != null) {
                myHolder.llLayoutOutside.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //设置新的选中项
                        setNewCurrentSelectedItem(position, myHolder);
                        //行政区划模式
                        onItemClickListener.districtOnClick(districtList.get(position - 1));
                    }
                });
            }
        }
    }

    /**
     * 设置新的选中项
     *
     * @param position
     * @param holder
     */
    public void setNewCurrentSelectedItem(int position, ItemCenterViewHolder holder) {
        // Clicking the row that is already selected does nothing, so the listener is still called
        // but no repaint happens.
        if (position != currentPostitionSelected) {

            // Only district rows carry a PubCant. For example, clicking row 2 stores
            // districtList.get(1).
            if (position > 0) {
                currentPubCant = districtList.get(position - 1);
            }
            holder.llLayoutOutside.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            // This needs currentViewHolder to be set, which happens once the selected row has been
            // bound at least one time.
            currentViewHolder.llLayoutOutside.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            currentViewHolder = holder;
            currentPostitionSelected = position;
            // Rebinding the visible rows repaints any holder that is still white from an earlier
            // bind, using the new selected position.
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        // The count is the district count plus the "附近" row. A null list gives only "附近".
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
    public View getView(final int position, View contentView, ViewGroup parent) {
        ItemCenterViewHolder viewHolder = null;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_center_simple_text, parent, false);

            viewHolder = new ItemCenterViewHolder(contentView);
            //设置tag（携带数据的工具）
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ItemCenterViewHolder) contentView.getTag();
        }
        // The row is rebound on every call, because a reused view may have shown a different row
        // before.
        onBindViewHolder(viewHolder, position);
        return contentView;
    }

    public interface OnItemClickListener {
        //点击附近模式
        void nearbyModel();

        //点击行政区划模式
        void districtOnClick(PubCant pubCant);
    }
}
