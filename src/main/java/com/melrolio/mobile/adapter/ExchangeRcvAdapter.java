/*
 * Lists exchange requests in a RecyclerView. setItems copies a list in and redraws. Each row shows
 * a thumbnail, goods name, trade number, creation date and status description. Taps on the detail
 * and progress buttons go to an ExchangeActionListener with the row's adapter position, and
 * getItem lets a caller turn that position back into the item.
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

import com.melrolio.mobile.model.viewModel.ExchangeItem;
import com.melrolio.mobile.utils.DateUtils;
import com.melrolio.mobile.utils.ImageLoader;
import com.melrolio.mobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换适配器
 */
public class ExchangeRcvAdapter extends RecyclerView.Adapter {

    private List<ExchangeItem> items;
    private Context context;
    private LayoutInflater inflater;

    public ExchangeRcvAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        items = new ArrayList<>();
    }

    /**
     * Passed to each holder when it is created, so set it before the list first lays out.
     */
    private ExchangeActionListener listener;

    public void setListener(ExchangeActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument is ignored, but an empty list clears all rows.
     */
    public void setItems(List<ExchangeItem> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for any position outside 0 to count minus 1, for example -1, which
     * getAdapterPosition reports for a row without a position. Callers must handle null.
     */
    public ExchangeItem getItem(int pos) {
        ExchangeItem item = null;
        if (pos >= 0 && pos < getItemCount()) {
            item = items.get(pos);
        }
        return item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createExchangeHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ExchangeViewHolder) holder, position);
    }

    public ExchangeViewHolder createExchangeHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_exchange, parent, false);
        return new ExchangeViewHolder(view, listener);
    }

    public void bindHolder(ExchangeViewHolder holder, final int position) {
        holder.bind(items.get(position), context);
    }

    static class ExchangeViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.goods_img)
        ImageView goodsImg;
        @Bind(R.id.goods_name_txt)
        TextView goodsNameTxt;
        @Bind(R.id.goods_application_num_txt)
        TextView goodsNumberTxt;
        @Bind(R.id.application_date_txt)
        TextView goodsDateTxt;
        @Bind(R.id.status_txt)
        TextView statusTxt;
        @Bind(R.id.exchange_detail_btn)
        TextView exchangeDetailBtn;
        @Bind(R.id.progress_btn)
        TextView progressBtn;

        private ExchangeActionListener listener;

        ExchangeViewHolder(View itemView, ExchangeActionListener listener) {
            super(itemView);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
        }

        void bind(ExchangeItem item, Context context) {
            // Thumbnail loading goes to the shared ImageLoader instance, with this row's ImageView
            // as the target.
            ImageLoader.getInstance().loadImage(context, item.getThumbnail(), goodsImg);
            goodsNameTxt.setText(item.getGoods_name());
            String number = StringUtils.getString(R.string.app_number, context, item.getTradeno());
            goodsNumberTxt.setText(number);
            // order_create_time is in seconds. Multiplying by 1000 gives the milliseconds the
            // formatter takes, so 86,400 becomes 86,400,000 before it is shown as yyyy-MM-dd.
            String date = StringUtils.getString(R.string.app_date, context, DateUtils.formatDate(item.getOrder_create_time()*1000L, "yyyy-MM-dd"));
            goodsDateTxt.setText(date);
            statusTxt.setText(item.getStatus().getDescription());

        }

        @OnClick({R.id.exchange_detail_btn, R.id.progress_btn})
        public void onClick(View view) {
            // Both buttons arrive here, and the view id picks which listener method runs. The
            // position is read at tap time, so it reflects rows added or removed since binding.
            switch (view.getId()) {
                case R.id.exchange_detail_btn:
                    listener.onDetailClick(getAdapterPosition());
                    break;
                case R.id.progress_btn:
                    listener.onProgressClick(getAdapterPosition());
                    break;
            }
        }
    }

    public interface ExchangeActionListener {
        void onDetailClick(int pos);

        void onProgressClick(int pos);
    }
}
