/*
 * Shows either search history or search suggestions, chosen by isHistoryModel, followed by one
 * action row at index searchTipList.size(). That row reads "清空搜索历史记录" in history mode and
 * "加载下一页提示数据" in suggestion mode, and it is left out when isLastPage is true in suggestion mode.
 * getCount and getItemViewType share this layout: type 0 is a history tip, 2 is a suggestion and 1
 * is the action row. getView chooses the layout and holder class by type and colors the first
 * match of searchText red in suggestion names and addresses. The constructors and both
 * updateAdapterData methods set the list, the mode and searchText, and the update methods refresh
 * the list.
 */
package com.alvovia.james.ft.map.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmerio.milk.R;
import com.alvovia.james.ft.map.vo.SearchTip;

import java.util.List;

/**
 * 搜索提示列表数据适配器
 */
public class SearchTipAdapter extends BaseAdapter {
    private Context context;

    private List<SearchTip> searchTipList;

    /**
     * Both constructors overwrite this value. The one that takes searchText always selects
     * suggestion mode.
     */
    private boolean isHistoryModel = true;

    private AdapterListener adapterListener;
    /**
     * This only affects suggestion mode, where it hides the "load next page" row.
     */
    private boolean isLastPage = false;
    /**
     * Used only in suggestion mode, to find the span of text to color.
     */
    private String searchText = "";

    public SearchTipAdapter(Context context, List<SearchTip> searchTipList, String searchText) {
        this.context = context;
        this.searchTipList = searchTipList;

        this.isHistoryModel = false;

        this.searchText = searchText;
    }

    public SearchTipAdapter(Context context, List<SearchTip> searchTipList, boolean isHistoryModel) {
        this.context = context;
        this.searchTipList = searchTipList;

        this.isHistoryModel = isHistoryModel;
    }

    /**
     * 更新新的数据
     *
     * @param newSearchTipList
     */
    public void updateAdapterData(List<SearchTip> newSearchTipList, boolean isHistoryModel) {
        this.searchTipList = newSearchTipList;
        this.isHistoryModel = isHistoryModel;

        // Refreshing rebuilds the row count and view types from the new list and mode.
        notifyDataSetChanged();
    }

    /**
     * 更新新的数据
     *
     * @param newSearchTipList
     */
    public void updateAdapterData(List<SearchTip> newSearchTipList, String searchText) {
        this.searchTipList = newSearchTipList;
        this.isHistoryModel = false;
        this.searchText = searchText;
        notifyDataSetChanged();
    }

    /**
     * Refreshing here adds or removes the next-page row at the end of the list.
     */
    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
        notifyDataSetChanged();
    }

    public void setAdapterListener(final AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null or empty list gives 0 rows, so no action row is shown either.
        if (searchTipList != null && searchTipList.size() != 0) {

            //历史搜索的数量
            if (this.isHistoryModel) {
                //有一个清空搜索历史的“功能”
                count = searchTipList.size() + 1;
            } else {
                //不是历史搜索的数量
                if (searchTipList != null) {
                    // For example, 10 suggestions give 11 rows on a page that is not the last one,
                    // and 10 rows on the last page.
                    if (!isLastPage) {
                        count = searchTipList.size() + 1;
                    } else {
                        count = searchTipList.size();
                    }
                }
            }
        }
        return count;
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
    public int getViewTypeCount() {
        //总共有三种视图
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The action row always sits right after the last tip. For example, with 5 history tips,
        // rows 0–4 are type 0 and row 5 is type 1.
        int result = 1;

        if (this.isHistoryModel) {
            if (position == searchTipList.size()) {
                result = 1;
            } else {
                result = 0;
            }
        } else {
            if (position == searchTipList.size()) {
                result = 1;
            }else{
                result = 2;
            }
        }
        return result;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        // Types 0 and 2 share one layout. ListView recycles views by type, so a reused contentView
        // carries the holder class that matches its type.
        if (getItemViewType(position) == 0 || getItemViewType(position) == 2) {
            ViewHolder viewHolder = null;
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.item_search_tip_layout, parent, false);

                viewHolder = new ViewHolder(contentView);
                //设置tag（携带数据的工具）
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) contentView.getTag();
            }
            // Only tip rows reach this point, so position is always smaller than the list size.
            final SearchTip tip = searchTipList.get(position);

            //1、根据是否有地址显示隐藏地址栏
            if (tip.mailingAddress == null || tip.mailingAddress.trim().isEmpty()) {
                viewHolder.txtEnterpriseAddress.setVisibility(View.GONE);
                viewHolder.ivEnterpriseIcon.setImageResource(R.drawable.iconfont_sousuo);
            } else {
                viewHolder.txtEnterpriseAddress.setVisibility(View.VISIBLE);
                //1.1、查询的关键字，标红
                if (!isHistoryModel && tip.mailingAddress.indexOf(searchText) >= 0) {
                    SpannableStringBuilder style = new SpannableStringBuilder(tip.mailingAddress);
                    style.setSpan(new ForegroundColorSpan(Color.rgb(230, 88, 83)),
                            tip.mailingAddress.indexOf(searchText),
                            tip.mailingAddress.indexOf(searchText) + searchText.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.txtEnterpriseAddress.setText(style);
                } else {
                    viewHolder.txtEnterpriseAddress.setText(tip.mailingAddress);
                }

                viewHolder.ivEnterpriseIcon.setImageResource(R.drawable.iconfont_huodongdidian);
            }

            if (isHistoryModel) {
                viewHolder.txtEnterpriseName.setText(tip.orgName);
            } else {
                //2、搜索文本有标示
                if (tip.orgName.indexOf(searchText) >= 0) {
                    SpannableStringBuilder style = new SpannableStringBuilder(tip.orgName);
                    // Any exception from setSpan is caught and ignored. The name is then shown
                    // without the color.
                    try {
                        style.setSpan(new ForegroundColorSpan(Color.rgb(230, 88, 83)),
                            tip.orgName.indexOf(searchText),
                            tip.orgName.indexOf(searchText) + searchText.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }catch (Exception ex){
                    }

                    viewHolder.txtEnterpriseName.setText(style);
                } else {
                    viewHolder.txtEnterpriseName.setText(tip.orgName);
                }
            }

            //设置点击事件
            if (adapterListener != null && !isHistoryModel) {
                // History tips get no item click handler from this code. Only suggestions report
                // the clicked SearchTip to the listener.
                viewHolder.rvOutside.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //回调adapterListener的事件
                        adapterListener.enterpriseItemClickListener(tip, isHistoryModel);
                    }
                });
            }

        } else {
            // Type 1 uses its own layout and holder class, so it never reuses a tip row's view.
            ClearnViewHolder clearnViewHolder = null;
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.item_clearn_history, parent, false);

                clearnViewHolder = new ClearnViewHolder(contentView);
                //设置tag（携带数据的工具）
                contentView.setTag(clearnViewHolder);
            } else {
                clearnViewHolder = (ClearnViewHolder) contentView.getTag();
            }

            //设置提示数据
            if (isHistoryModel) {
                clearnViewHolder.txtFunctionName.setText("清空搜索历史记录");
            } else {
                clearnViewHolder.txtFunctionName.setText("加载下一页提示数据");
            }


            // One callback serves both cases. The isHistoryModel flag tells the listener whether
            // to clear the history or load the next page.
            if (adapterListener != null) {
                clearnViewHolder.layoutClearnOutside.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //回调adapterListener的事件
                        adapterListener.clearnHistoryClickListener(isHistoryModel);
                    }
                });
            }
        }

        return contentView;
    }

    public interface AdapterListener {
        //点击搜索提示项
        void enterpriseItemClickListener(SearchTip tip, boolean isHistoryClick);

        //清空搜索历史或加载下一页
        void clearnHistoryClickListener(boolean isHistoryClick);
    }

    /**
     * 提建议的ViewHolder
     */
    static class ViewHolder {
        RelativeLayout rvOutside;
        ImageView ivEnterpriseIcon;
        TextView txtEnterpriseName;
        TextView txtEnterpriseAddress;
        RelativeLayout rvSearchIcon;

        /**
         * Views are looked up once per inflated layout and then reused through the view's tag.
         */
        ViewHolder(View view) {
            this.rvOutside = (RelativeLayout) view.findViewById(R.id.rvOutside);
            this.ivEnterpriseIcon = (ImageView) view.findViewById(R.id.ivEnterpriseIcon);
            this.txtEnterpriseName = (TextView) view.findViewById(R.id.txtEnterpriseName);
            this.txtEnterpriseAddress = (TextView) view.findViewById(R.id.txtEnterpriseAddress);
            this.rvSearchIcon = (RelativeLayout) view.findViewById(R.id.rvSearchIcon);
        }
    }

    /**
     * 清空历史或加载下一页的ViewHolder
     */
    static class ClearnViewHolder {
        RelativeLayout layoutClearnOutside;
        TextView txtFunctionName;

        /**
         * Views are looked up once per inflated layout and then reused through the view's tag.
         */
        ClearnViewHolder(View view) {
            this.layoutClearnOutside = (RelativeLayout) view.findViewById(R.id.layoutClearnOutside);
            this.txtFunctionName = (TextView) view.findViewById(R.id.txtFunctionName);
        }
    }
}
