/*
 * Lists recharge amount options as selectable tiles, each showing its price in 元 and, when there
 * is one, a bonus amount. The selection is kept as an index in the adapter. A tap only notifies
 * OnPriceClickListener; a tile becomes selected when setSelectedIndex is called, which rebinds
 * every tile so the old tile clears and the new one highlights.
 */
package com.melrolio.mobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.model.PriceAmount;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值金额adapter
 */

public class PriceAdapter extends RecyclerView.Adapter {
    /**
     * -1 means no tile is selected; an index outside the list also highlights nothing.
     */
    private int selectedIndex = -1;
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }

    private OnPriceClickListener listener;
    private List<PriceAmount> prices = new ArrayList<>();

    public void setListener(OnPriceClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is stored as given and replaces the previous one entirely.
     */
    public void setPrices(List<PriceAmount> prices) {
        this.prices = prices;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast to int drops any fractional part, so only the whole amount is shown, for
        // example 100 as 100元.
        int price = (int)prices.get(position).getPrice();
        ((PriceViewHolder) holder).getPriceText().setText(price + "元");
        // A zero gift hides the gift label; visibility is set both ways on every bind because rows
        // are recycled.
        if (prices.get(position).getGift_amount()!=0){
            int  gift_price = (int)prices.get(position).getGift_amount();
            ((PriceViewHolder)holder).getGiftText().setVisibility(View.VISIBLE);
            ((PriceViewHolder) holder).getGiftText().setText("赠送"+gift_price+"元");
        }else {
            ((PriceViewHolder)holder).getGiftText().setVisibility(View.GONE);
        }

        // The container's selected state is decided on every bind by comparing the position with
        // selectedIndex.
        if (selectedIndex == position){
            ((PriceViewHolder)holder).getContainer().setSelected(true);
        }else {
            ((PriceViewHolder)holder).getContainer().setSelected(false);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View priceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_price, null);
        // Each holder takes the listener when it is created, so set it before the list first lays
        // out.
        return new PriceViewHolder(priceView, listener);
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView giftText;
        private TextView priceText;
        private OnPriceClickListener listener;
        private View container;

        public PriceViewHolder(View itemView, OnPriceClickListener listener) {
            super(itemView);
            giftText = (TextView) itemView.findViewById(R.id.tv_give_price);
            priceText = (TextView) itemView.findViewById(R.id.tv_pay_price);
            container = itemView.findViewById(R.id.ll_price);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public TextView getGiftText() {
            return giftText;
        }

        public TextView getPriceText() {
            return priceText;
        }

        public View getContainer() {
            return container;
        }

        @Override
        public void onClick(View view) {
            // Passes the adapter position, which is the index into prices; the selection does not
            // change here.
            if (listener != null) {
                listener.onItemClick(view, getPosition());
            }
        }
    }

    public interface OnPriceClickListener {
        void onItemClick(View view, int position);

    }
}
