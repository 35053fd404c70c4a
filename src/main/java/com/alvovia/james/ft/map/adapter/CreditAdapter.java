/*
 * Shows the kinds of credit as a selectable side menu, with one row highlighted as the current
 * choice. The selection is tracked by Credit key rather than by list position and starts at
 * Credit.CREDIT_LEVEL. onBindViewHolder paints the row whose key matches white, strips its click
 * listener and remembers its holder; every other row is transparent and reports clicks through
 * OnItemClickListener. setNewCurrentSelectedItem then moves the highlight by repainting the new
 * and the remembered holder directly, without a rebind, so later binds and this method agree only
 * because both read the same key field.
 */
package com.alvovia.james.ft.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galmerio.milk.R;
import com.alvovia.james.ft.map.adapter.viewholder.ItemLeftViewHolder;
import com.alvovia.james.ft.map.vo.Credit;

import java.util.List;

public class CreditAdapter extends BaseAdapter {
    private Context context;
    private List<Credit> creditKindList;
    /**
     * Holds a Credit key, so the CREDIT_LEVEL row starts highlighted.
     */
    private int currentPostitionSelected = Credit.CREDIT_LEVEL;
    /**
     * Remembered so setNewCurrentSelectedItem can repaint the previously selected row without
     * rebinding the list.
     */
    private ItemLeftViewHolder currentViewHolder = null;
    private OnItemClickListener itemClickListener = null;


    public CreditAdapter(Context context, List<Credit> creditKindList) {
        this.context = context;
        this.creditKindList = creditKindList;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void onBindViewHolder(final ItemLeftViewHolder creditHolder, final int position) {
        if (creditHolder instanceof ItemLeftViewHolder) {
            // The underline is hidden on every row of this menu.
            creditHolder.vUnderLine.setVisibility(View.GONE);
            // 显示的时候看看是不是被选中的元素
            if (currentPostitionSelected == creditKindList.get(position).key) {
                creditHolder.llLayoutOutside.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                // A recycled view may carry the listener of an unselected row; the selected row has
                // none.
                creditHolder.llLayoutOutside.setOnClickListener(null);
                // 将当前被选中的元素持有者
                currentViewHolder = creditHolder;
            } else {
                creditHolder.llLayoutOutside.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                // Only unselected rows get this listener; the Credit is looked up and the listener
                // field checked at click time, so a listener set after binding still receives
                // clicks.
                creditHolder.llLayoutOutside.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(creditKindList.get(position));
                        }
                    }
                });
            }
            creditHolder.tvTitle.setText(creditKindList.get(position).titleName);
        }
    }

    /**
     * Despite its name, position is compared with Credit keys, so callers pass the key of the
     * chosen Credit. For a new key the given holder turns white, the remembered one turns
     * transparent, and both key and holder are replaced; repeating the current key does nothing.
     * Click listeners are not changed here, only backgrounds, until the rows are bound again.
     */
    public void setNewCurrentSelectedItem(int position, ItemLeftViewHolder viewHolder) {
        if (position != currentPostitionSelected) {
            viewHolder.llLayoutOutside.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            // 将上一个点中的元素重新绘制
            if (currentViewHolder != null) {
                currentViewHolder.llLayoutOutside.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
            currentViewHolder = viewHolder;
            currentPostitionSelected = position;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Credit credit);
    }

    @Override
    public int getCount() {
        return creditKindList == null ? 0 : creditKindList.size();
    }

    @Override
    public Object getItem(int position) {
        return creditKindList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        final ItemLeftViewHolder viewHolder;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_left_simple_text, parent, false);
            viewHolder = new ItemLeftViewHolder(contentView);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ItemLeftViewHolder) contentView.getTag();
        }
        onBindViewHolder(viewHolder, position);
        return contentView;
    }
}
