/*
 * Backs an enterprise-type category list that starts with a "全部" row, so row i shows
 * enterpriseTypeList.get(i - 1). getView inflates or reuses a row and passes its
 * ItemLeftViewHolder to onBindViewHolder, which paints the selected row white and the others
 * transparent, sets the label and attaches the click handler. The selection is held in three
 * shared fields: the selected position, the holder painted white and the matching Category.
 * setNewCurrentSelectedItem updates all three together. Click handlers are attached only when a
 * listener is already set at bind time.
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

import java.util.List;

/**
 * 企业类型菜单
 */

public class EnterpriseTypeAdapter extends BaseAdapter {

    private Context context;

    public List<Category> enterpriseTypeList;

    //选中的下表
    private int currentPostitionSelected = 1;

    /**
     * Holder that currently shows the selected row, kept so its background can be reset when
     * another row is chosen. It is null when that row has not been bound or its holder was reused
     * for another row.
     */
    private ItemLeftViewHolder currentViewHolder = null;

    public EnterpriseTypeAdapter(Context context, List<Category> enterpriseTypeList) {
        this.context = context;
        this.enterpriseTypeList = enterpriseTypeList;
    }


    private OnItemClickLister clickLister = null;


    public void setOnItemClickLister(OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    /**
     * Category of the selected row. It stays null until the selected row is bound or a category
     * row is clicked.
     */
    public Category currentCategory = null;

    @SuppressLint("NewApi")
    public void onBindViewHolder(final ItemLeftViewHolder enterpriseTypeHolder, final int position) {

        // Every row in this list hides its underline.
        enterpriseTypeHolder.vUnderLine.setVisibility(View.GONE);

        if (currentPostitionSelected == position) {
            enterpriseTypeHolder.llLayoutOutside.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            currentViewHolder = enterpriseTypeHolder;
            // The index is offset by one because row 0 is "全部". Selection starts at 1, so the
            // first bind of row 1 picks enterpriseTypeList.get(0).
            currentCategory = enterpriseTypeList.get(position - 1);
        } else {
            enterpriseTypeHolder.llLayoutOutside.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            // The selected row's recycled holder now shows another row, so it no longer holds the
            // selection.
            if (currentViewHolder == enterpriseTypeHolder) {
                currentViewHolder = null;
            }
        }

        if(position == 0){
            enterpriseTypeHolder.tvTitle.setText("全部");
        }else{
            //设置text的类容和样式
            StringBuffer displayText = new StringBuffer(enterpriseTypeList.get(position - 1).entTypeName);
            // The count suffix is added only when it is non-blank. For example, name "药店" with sum
            // "12" shows "药店(12)", while sum " " shows just "药店".
            if (enterpriseTypeList.get(position - 1).entTypeSum != null && !enterpriseTypeList.get(position - 1).entTypeSum.trim().isEmpty()) {
                displayText.append("(" + enterpriseTypeList.get(position - 1).entTypeSum + ")");
            }
            enterpriseTypeHolder.tvTitle.setText(displayText.toString());
        }

        //设置item的点击监听事件
        if (clickLister != null) {
            // The handler captures this bind's position. A recycled holder gets a new listener on
            // each bind, so a click always reports the row the holder currently shows.
            enterpriseTypeHolder.llLayoutOutside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //是否是全部
                    if (position == 0) {
                        // Clicking "全部" only notifies the listener. It leaves the selection, the
                        // highlight and currentCategory unchanged.
                        clickLister.onClickByAll();
                    } else {
                        //设置新的选中项
                        setNewCurrentSelectedItem(position, enterpriseTypeHolder);
                        // The selection is updated before the callback, so currentCategory already
                        // holds the clicked category when the listener runs.
                        clickLister.onClickByCategoryItem(enterpriseTypeList.get(position - 1));
                    }
                }
            });
        }
    }

    /**
     * 设置新的选中项
     *
     * @param position
     * @param enterpriseTypeHolder
     */
    public void setNewCurrentSelectedItem(int position, ItemLeftViewHolder enterpriseTypeHolder) {
        // Clicking the row that is already selected changes nothing. Otherwise the new holder is
        // painted white and the old one transparent directly, without a full notifyDataSetChanged.
        if (position != currentPostitionSelected) {
            enterpriseTypeHolder.llLayoutOutside.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            if (currentViewHolder != null) {
                currentViewHolder.llLayoutOutside.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
            currentViewHolder = enterpriseTypeHolder;
            currentPostitionSelected = position;
            currentCategory = enterpriseTypeList.get(position - 1);
        }
    }

    @Override
    public int getCount() {
        // For example, 3 categories give 4 rows. A null list gives only the "全部" row.
        return enterpriseTypeList == null ? 1 : enterpriseTypeList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The item is the row index itself, not a Category.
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

    /**
     * Row 0 reports onClickByAll. Any other row reports its Category after the selection has moved
     * to it.
     */
    public interface OnItemClickLister {
        //全部
        void onClickByAll();

        //某一项被点击
        void onClickByCategoryItem(Category category);
    }
}
