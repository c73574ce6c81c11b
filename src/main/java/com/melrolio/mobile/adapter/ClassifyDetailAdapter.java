/*
 * Drives a RecyclerView of product entries within a category, followed by one loading footer row.
 * Each product row shows a name, a slogan, a price prefixed with ¥ and a thumbnail loaded through
 * ImageLoader. The footer reflects loadState, which the caller changes with setLoadState as paging
 * starts or ends. Row clicks go to a listener of ClassifyRightAdapter's OnItemClickListener type,
 * which each view holder receives when it is created.
 */
package com.melrolio.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.model.ClassifyDetail;
import com.melrolio.mobile.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ClassifyDetailAdapter extends RecyclerView.Adapter {
    /**
     * Passed to holders in onCreateViewHolder, so it must be set before rows are created; holders
     * built earlier keep the listener they were given.
     */
    private ClassifyRightAdapter.OnItemClickListener listener;
    private Context context;
    private List<ClassifyDetail.DataBean.ResultBean> items;
    int loadState = 0;//上拉加载状态，0初始状态，1正在加载，2没有更多

    public ClassifyDetailAdapter(Context context, List<ClassifyDetail.DataBean.ResultBean> items) {
        // A null list is replaced by an empty one, so counting and binding never see null.
        this.items = items == null ? new ArrayList<ClassifyDetail.DataBean.ResultBean>() : items;
        this.context = context;
    }

    /**
     * Uses notifyDataSetChanged, so every visible row is rebound, not only the footer.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        this.notifyDataSetChanged();
    }

    public void setListener(ClassifyRightAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ClassifyDetail.DataBean.ResultBean> items) {
        this.items = items == null ? new ArrayList<ClassifyDetail.DataBean.ResultBean>() : items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One more than the product count, for the footer; items is never null after construction
        // or setItems, so the result is at least 1. For example, 5 products give 6 rows.
        return items != null ? items.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer (type 1). With 5 products, position 5 is the footer
        // and positions 0 to 4 map straight to items.
        return position + 1 == getItemCount() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Product rows index items directly, with no offset, because the footer comes after them.
        if (holder instanceof ClassifyDetailViewHolder) {
            ((ClassifyDetailViewHolder) holder).getNameView().setText(items.get(position).getName());
            ((ClassifyDetailViewHolder) holder).getSloganView().setText(items.get(position).getSlogan());
            ((ClassifyDetailViewHolder) holder).getPriceView().setText("¥" + items.get(position).getPrice());
            ImageLoader.getInstance().loadImage(context, items.get(position).getSmallimage(), ((ClassifyDetailViewHolder) holder).getImageView());

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // Position 0 is the footer only when the list is empty; the footer starts with its
            // progress bar hidden and its text cleared, and the switch below still applies
            // loadState.
            if (position == 0) {
                footViewHolder.progressBar.setVisibility(View.GONE);
                footViewHolder.footText.setText("");
            }
            // A value other than 0, 1 or 2 matches no case, and the footer keeps the visibility
            // and text from its last binding.
            switch (loadState) {
                case 0:
                    footViewHolder.progressBar.setVisibility(View.GONE);
                    footViewHolder.footText.setVisibility(View.GONE);
                    break;
                case 1:
                    footViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footViewHolder.footText.setVisibility(View.VISIBLE);
                    footViewHolder.footText.setText("正在加载");
                    footViewHolder.footText.setTextColor(context.getResources().getColor(R.color.text_color2));
                    break;
                case 2:
                    footViewHolder.progressBar.setVisibility(View.GONE);
                    footViewHolder.footText.setVisibility(View.VISIBLE);
                    footViewHolder.footText.setText("没有更多了哦");
                    footViewHolder.footText.setTextColor(context.getResources().getColor(R.color.text_color2));
                    break;

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View detailView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_detail, parent, false);
            holder = new ClassifyDetailViewHolder(detailView, listener);
        } else if (viewType == 1) {
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot_loading, parent, false);
            holder = new FootViewHolder(footView);
        }
        return holder;
    }

    /**
     * Caches a product row's views and reports clicks on the whole row with its adapter position,
     * which equals the index into items.
     */
    public class ClassifyDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView image;
        private TextView nameText;
        private TextView sloganText;
        private TextView priceText;
        private ClassifyRightAdapter.OnItemClickListener listener;

        public ClassifyDetailViewHolder(View itemView, ClassifyRightAdapter.OnItemClickListener listener) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name_detail);
            sloganText = (TextView) itemView.findViewById(R.id.tv_slogan_detail);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            image = (ImageView) itemView.findViewById(R.id.iv_classify_detail);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public TextView getNameView() {
            return nameText;
        }

        public TextView getSloganView() {
            return sloganText;
        }

        public TextView getPriceView() {
            return priceText;
        }

        public ImageView getImageView() {
            return image;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getPosition());
            }
        }
    }

    /**
     * Its fields are read directly by the outer adapter's onBindViewHolder.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView footText;

        public FootViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            footText = (TextView) itemView.findViewById(R.id.foot_view_item_tv);
        }
    }
}
