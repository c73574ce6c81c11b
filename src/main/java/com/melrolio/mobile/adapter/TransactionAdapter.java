/*
 * Shows a list of transaction records followed by one footer row that reports the paging load
 * state. getItemCount adds one row to the item list, and getItemViewType marks the last row as
 * type 1. onCreateViewHolder inflates an item or a footer holder for that type, and
 * onBindViewHolder fills it from items or from loadState. setItems and setLoadState are the only
 * setters shown, and each one redraws every row. Item holders pass row clicks to listener when it
 * is not null.
 */
package com.melrolio.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.model.Transaction;

import java.util.ArrayList;
import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter{

    /**
     * Handed to every ItemViewHolder made in onCreateViewHolder; while null, row clicks do
     * nothing.
     */
    private OnItemClickListener listener;
    /**
     * Starts empty rather than null, so before setItems the list has one row, the footer.
     */
    private List<Transaction.ResultBean> items = new ArrayList<>();
    /**
     * Used only to resolve color resources while binding.
     */
    private Context context;

    public TransactionAdapter(Context context){
        this.context = context;
    }


    /**
     * Keeps the caller's list reference. A null list makes getItemCount 0, so not even the footer
     * shows.
     */
    public void setItems(List<Transaction.ResultBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: 3 items give 4 rows, with positions 0 to 2 bound from
        // items and 3 as the footer.
        return items != null ? items.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is type 1. With 3 items, position 3 gives 1 and positions 0 to 2
        // give 0. With an empty list, position 0 is the footer.
        return (position + 1 == getItemCount()) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item rows index items directly, which matches the position because the footer is always
        // after them.
        if (holder instanceof ItemViewHolder){
            // identity must parse as an int. 1 shows the price with "+", 2 with "-", and 3 shows
            // it bare, each in its own color; for example identity "2" and price "10.00" show
            // "-10.00". Any other value leaves the price text as the holder last had it.
            switch (Integer.parseInt(items.get(position).getIdentity())){
                case 1:
                    ((ItemViewHolder) holder).getPriceText().setText("+" + items.get(position).getPrice());
                    ((ItemViewHolder) holder).getPriceText().setTextColor(context.getResources().getColor(R.color.pay_result1));
                    break;
                case 2:
                    ((ItemViewHolder) holder).getPriceText().setText("-" + items.get(position).getPrice());
                    ((ItemViewHolder) holder).getPriceText().setTextColor(context.getResources().getColor(R.color.pay_result2));
                    break;
                case 3:
                    ((ItemViewHolder) holder).getPriceText().setText(items.get(position).getPrice());
                    ((ItemViewHolder) holder).getPriceText().setTextColor(context.getResources().getColor(R.color.text_color));
                    break;
            }
            ((ItemViewHolder) holder).getTimeText().setText(items.get(position).getCreatetime());
            ((ItemViewHolder) holder).getDetailText().setText(items.get(position).getType());
        }else if (holder instanceof FootViewHolder){
            //显示底部控件
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // A footer at position 0 means there are no items, so the spinner and tip are cleared
            // first. The loadState switch below still runs afterward.
            if(position == 0){
                footViewHolder.progressBar.setVisibility(View.GONE);
                footViewHolder.tipText.setText("");
            }
            // State 0 hides the spinner and tip, 1 shows both with the loading text, and 2 shows
            // only the end-of-list text. Other values keep whatever visibility is already set.
            switch (loadState) {
                case 0:
                    footViewHolder.progressBar.setVisibility(View.GONE);
                    footViewHolder.tipText.setVisibility(View.GONE);
                    break;
                case 1:
                    footViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footViewHolder.tipText.setVisibility(View.VISIBLE);
                    footViewHolder.tipText.setText("正在加载");
                    footViewHolder.tipText.setTextColor(context.getResources().getColor(R.color.text_color2));
                    break;
                case 2:
                    footViewHolder.progressBar.setVisibility(View.GONE);
                    footViewHolder.tipText.setVisibility(View.VISIBLE);
                    footViewHolder.tipText.setText("没有更多了哦");
                    footViewHolder.tipText.setTextColor(context.getResources().getColor(R.color.text_color2));
                    break;
            }
        }
    }

    /**
     * Read only when the footer binds, and changed through setLoadState.
     */
    int loadState = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {

        // Stays null only for a viewType other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0){
            // Inflated with no parent, so the layout params on the item's root view are not
            // applied. The footer below passes parent with false, so its params are applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction_detail,null);
            viewHolder = new ItemViewHolder(view,listener);
        }else if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot_loading, parent,false);
            viewHolder = new FootViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Non-static so it can sit inside the adapter. It holds the three text views of one row and is
     * the click listener of the whole row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView priceText;
        private TextView detailText;
        private TextView timeText;
        private OnItemClickListener listener;

        public ItemViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            priceText = (TextView) itemView.findViewById(R.id.tv_transaction_price);
            timeText = (TextView) itemView.findViewById(R.id.tv_transaction_time);
            detailText = (TextView) itemView.findViewById(R.id.tv_transaction_detail);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public TextView getDetailText(){
            return detailText;
        }

        public TextView getTimeText(){
            return timeText;
        }

        public TextView getPriceText(){
            return priceText;
        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                // getPosition gives the holder's row, which is also the index into items.
                listener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * The adapter reads progressBar and tipText directly when it binds the footer.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView tipText;

        protected FootViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            tipText = (TextView) itemView.findViewById(R.id.foot_view_item_tv);
        }
    }

    /**
     * Redraws every row, not only the footer.
     */
    public void setLoadState(int loadState){
        this.loadState = loadState;
        notifyDataSetChanged();
    }


    /**
     * Gets the clicked row view and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
