/*
 * Lists credit levels as plain text rows and reports a tapped level to OnItemClickListener.
 * getView inflates a row or reuses a recycled one with its ItemLeftViewHolder kept in the view
 * tag, then onBindViewHolder sets the title and click listener for that position.
 */
package com.alvovia.james.ft.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galmerio.milk.R;
import com.alvovia.james.ft.map.adapter.viewholder.ItemLeftViewHolder;
import com.alvovia.james.ft.map.vo.CreditLevel;

import java.util.List;

public class CreditLevelAdapter extends BaseAdapter {
    private Context context;
    private OnItemClickListener itemClickListener = null;
    private List<CreditLevel> levelList;

    /**
     * The arguments come list first, then context, the reverse of CreditAdapter's constructor.
     */
    public CreditLevelAdapter(List<CreditLevel> levelList, Context context) {
        this.levelList = levelList;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Runs on every getView, so a recycled row always gets a fresh listener bound to its current
     * position; the listener field is checked at click time, so setOnItemClickListener may be
     * called before or after rows are drawn.
     */
    public void onBindViewHolder(final ItemLeftViewHolder levelHolder, final int position) {
        levelHolder.tvTitle.setText(levelList.get(position).title);
        levelHolder.llLayoutOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(levelList.get(position));
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(CreditLevel creditLevel);
    }

    @Override
    public int getCount() {
        return levelList == null ? 0 : levelList.size();
    }

    @Override
    public Object getItem(int position) {
        return levelList.get(position);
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
