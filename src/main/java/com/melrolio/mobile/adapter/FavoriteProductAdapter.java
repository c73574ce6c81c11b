/*
 * Shows the user's favorite goods in a RecyclerView and lets rows be removed one at a time.
 * setGoods replaces the whole list, and removeItem drops one row and rebinds the new last row.
 * Each bind hands the current listener to the holder and hides the divider on the last row. The
 * holder keeps the Goods it shows, so taps on the row or its cancel button report the position and
 * the goods, or its id, to a FavoriteActionListener.
 */
package com.melrolio.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.melrolio.mobile.model.Goods;
import com.melrolio.mobile.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏商品适配器
 */
public class FavoriteProductAdapter extends RecyclerView.Adapter {

    private List<Goods> goods;
    private Context context;
    private LayoutInflater inflater;


    public FavoriteProductAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.goods = new ArrayList<>(0);
    }

    private FavoriteActionListener listener;

    public void setListener(FavoriteActionListener listener) {
        this.listener = listener;
    }

    public void setGoods(List<Goods> goods) {
        if (goods != null) {
            this.goods.clear();
            this.goods.addAll(goods);
            notifyDataSetChanged();
        }
    }

    /**
     * Out-of-range positions, such as -1, are ignored. notifyItemRemoved shifts the later rows up
     * by one without rebinding all of them.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            this.goods.remove(position);
            notifyItemRemoved(position);
            // The row above, now the last, rebinds to hide its divider line.
            if (position > 0 && position == getItemCount()) {
                // Example: with three rows, removing index 2 leaves two, so index 1 rebinds.
                // Removing the only row, index 0, skips this because position is 0.
                notifyItemChanged(position - 1);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFavoriteHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderWithPayloads((ViewHolder) holder, position, payloads);
    }

    /**
     * The base implementation ignores the payloads and calls the two-argument onBindViewHolder. So
     * a notifyItemChanged from removeItem ends in a full bindHolder.
     */
    public void bindHolderWithPayloads(ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    public ViewHolder createFavoriteHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_favorite_goods, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The listener is set on every bind, not at creation, so a listener set later still reaches
     * recycled holders.
     */
    public void bindHolder(ViewHolder holder, final int position) {
        holder.setListener(listener);
        // Example: with five rows, position 4 gives 4 + 1 == 5, so that row is last and its
        // divider is hidden.
        boolean isLast = (getItemCount() == (position + 1));
        holder.bind(goods.get(position), context, isLast);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.goods_img)
        ImageView goodsImg;
        @Bind(R.id.cancel_favorite)
        TextView cancelFavorite;
        @Bind(R.id.goods_name_txt)
        TextView goodsNameTxt;
        @Bind(R.id.space_txt)
        TextView spaceTxt;
        @Bind(R.id.goods_slogan)
        TextView goodsSlogan;
        @Bind(R.id.base_line_view)
        View baseLineView;
        private FavoriteActionListener listener;
        /**
         * Kept from the last bind so that a click can report the goods without a lookup in the
         * adapter's list.
         */
        private Goods goods;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(Goods goods, Context context, boolean isLast) {
            this.goods = goods;
            ImageLoader.getInstance().loadImage(context, goods.getThumbnail(), goodsImg);
            goodsNameTxt.setText(goods.getName());
            spaceTxt.setText(goods.getGoods_type());
            goodsSlogan.setText(goods.getSlogan());
            if (isLast) {
                baseLineView.setVisibility(View.GONE);
            }else {
                baseLineView.setVisibility(View.VISIBLE);
            }

        }

        public void setListener(FavoriteActionListener listener) {
            this.listener = listener;
        }

        @OnClick({R.id.cancel_favorite, R.id.item_context_layout})
        public void onClick(View view) {
            // Taps made before any listener is set do nothing.
            if (listener != null) {
                switch (view.getId()) {
                    case R.id.item_context_layout:
                        listener.onItemClick(getAdapterPosition(), goods);
                        break;
                    case R.id.cancel_favorite:
                        listener.onCancelFavorite(getAdapterPosition(), goods.getGoods_id());
                        break;
                }

            }
        }
    }

    public interface FavoriteActionListener {
        void onItemClick(int position, Goods goods);

        void onCancelFavorite(int position, int id);
    }
}
