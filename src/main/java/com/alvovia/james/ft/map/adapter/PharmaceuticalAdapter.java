/*
 * Lists the children of one parent Category under a leading "全部" row, so row i shows
 * parentCategory.children.get(i - 1). The adapter keeps no selection. getView inflates or reuses a
 * row and onBindViewHolder sets its label and click handler. Click handlers are always attached
 * and check for the listener only when a click happens, so the listener may be set after rows are
 * bound.
 */
package com.alvovia.james.ft.map.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galmerio.milk.R;
import com.alvovia.james.ft.map.adapter.viewholder.ItemLeftViewHolder;
import com.alvovia.james.ft.map.vo.Category;

/**
 * 默认全部是药品
 */

public class PharmaceuticalAdapter extends BaseAdapter {

    private Context context;
    /**
     * This may be null. getCount then returns 1, and only the "全部" row is bound.
     */
    private Category parentCategory;

    private OnItemClickLister itemClickLister;

    public void setOnItemClickListener(final OnItemClickLister itemClickLister) {
        this.itemClickLister = itemClickLister;
    }

    public PharmaceuticalAdapter(Context context, Category parentCategory) {
        this.context = context;
        this.parentCategory = parentCategory;
    }


    @SuppressLint("NewApi")
    public void onBindViewHolder(final ItemLeftViewHolder pharmaceuticalHolder, final int position) {

        // Row 0 passes the parent itself to onClickByAll, so the receiver knows which group "全部"
        // refers to.
        if (position == 0) {
            pharmaceuticalHolder.tvTitle.setText("全部");
            pharmaceuticalHolder.llLayoutOutside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClickLister != null){
                        //全部
                        itemClickLister.onClickByAll(parentCategory);
                    }
                }
            });
        } else {
            // The index is offset by one because row 0 is "全部".
            Category categoryTmp = parentCategory.children.get(position - 1);
            StringBuffer displayText = new StringBuffer(categoryTmp.entTypeName);
            // The count suffix is added only when it is non-blank. For example, "中成药" with sum "5"
            // shows "中成药(5)".
            if (categoryTmp.entTypeSum != null && !categoryTmp.entTypeSum.trim().isEmpty()) {
                displayText.append("(" + categoryTmp.entTypeSum + ")");
            }
            pharmaceuticalHolder.tvTitle.setText(displayText);

            pharmaceuticalHolder.llLayoutOutside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is looked up when the click happens, not when the row is bound.
                    if(itemClickLister != null){
                        //某一项被点击
                        itemClickLister.onClickByCategoryItem(parentCategory.children.get(position - 1));
                    }
                }
            });
        }
    }

    @Override
    public int getCount() {
        // Both parentCategory and its children must be non-null to list children. For example, 4
        // children give 5 rows.
        return parentCategory != null && parentCategory.children != null ?  parentCategory.children.size() + 1 : 1 ;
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
        ItemLeftViewHolder viewHolder = null;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_left_simple_text, parent, false);

            viewHolder = new ItemLeftViewHolder(contentView);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ItemLeftViewHolder) contentView.getTag();
        }
        // The row is rebound on every call, because a reused view may have shown a different row
        // before.
        onBindViewHolder(viewHolder, position);
        return contentView;
    }

    public interface OnItemClickLister {
        //全部
        void onClickByAll(Category parentCategory);

        //药品类型的某一项被点击
        void onClickByCategoryItem(Category entType);
    }

}
