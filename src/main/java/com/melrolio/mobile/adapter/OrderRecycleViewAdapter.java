/*
 * RecyclerView adapter for the order list, in which each OrderListItem is an order, a sub-order or
 * a single goods line. bind fills the header, inflates one goods view per OrderItem, sets the
 * total, and maps the item's state through actionsOf onto up to three buttons configured by
 * OrderAction.applyTo. One OnClickListener per holder serves both the row and its buttons: the
 * view's identity separates a row tap from a button tap, and the button's tag gives its action.
 * The adapter owns items, and setItems and addItems fill it.
 */
package com.melrolio.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.enums.OrderAction;
import com.melrolio.mobile.enums.OrderStatus;
import com.melrolio.mobile.model.OrderItem;
import com.melrolio.mobile.model.viewModel.OrderListItem;
import com.melrolio.mobile.utils.ImageLoader;
import com.melrolio.mobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Rows of orders, sub-orders or goods lines (OrderListItem): the number and state, the goods, the
 * amount, and the buttons of the state, each tagged with its OrderAction. A tap on the row reports
 * onGoodsClick, the comment buttons onCommentClick, and the other buttons onOrderAction.
 */
public class OrderRecycleViewAdapter extends RecyclerView.Adapter<OrderRecycleViewAdapter.OrderViewHolder> {

    /**
     * Positions passed to these methods are adapter positions, which getItem accepts.
     */
    public interface OnOrderActionListener {
        void onCommentClick(int position);

        void onGoodsClick(int position);

        /**
         * Pay, cancel, confirm receipt, delete, logistics or return on the row.
         */
        default void onOrderAction(int position, OrderAction action) {
        }
    }

    private final Context context;
    /**
     * Owned by the adapter: setItems and addItems copy the given elements in, so later changes to
     * the caller's list do not show.
     */
    private final List<OrderListItem> items = new ArrayList<>();
    private OnOrderActionListener listener;

    public OrderRecycleViewAdapter(Context context) {
        this.context = context;
    }

    public void setOnOrderActionListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<OrderListItem> items) {
        this.items.clear();
        // setItems is a clear followed by addItems, so one notify covers both steps.
        addItems(items);
    }

    public void addItems(List<OrderListItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public OrderListItem getItem(int position) {
        // Returns null out of range, for example for RecyclerView.NO_POSITION (-1), instead of
        // throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    /**
     * The buttons of the row's state: an unpaid order is paid or cancelled, an order waiting for
     * shipping cancelled (unless already asked), a shipped one received or tracked, a completed one
     * tracked, returned or commented, a cancelled one deleted; a goods line is only commented.
     */
    static List<OrderAction> actionsOf(OrderListItem item) {
        boolean commented = item.isCommented();
        // A null sn marks a goods line rather than an order. It gets one comment button, whose
        // kind depends on whether the line was commented.
        if (item.getSn() == null) {
            return Collections.singletonList(commented ? OrderAction.查看评价 : OrderAction.评价);
        }
        OrderStatus status = item.getOrderStatus();
        // A sub-order awaiting payment skips this branch, and since no later branch matches 待付款 it
        // gets no buttons.
        if (status == OrderStatus.待付款 && !item.isSubOrder()) {
            return Arrays.asList(OrderAction.去支付, OrderAction.取消订单);
        } else if (status == OrderStatus.待发货 && !item.isInCancel()) {
            return Collections.singletonList(OrderAction.取消订单);
        } else if (status == OrderStatus.待收货) {
            return Arrays.asList(OrderAction.确认收货, OrderAction.查看物流);
        } else if (status == OrderStatus.已完成) {
            // Example: a completed order not yet commented shows 未评价, 退货 and 查看物流 on buttons 1 to
            // 3. No list here is longer than three, the number of buttons.
            return Arrays.asList(commented ? OrderAction.已经评价 : OrderAction.未评价, OrderAction.退货, OrderAction.查看物流);
        } else if (status == OrderStatus.已取消) {
            return Collections.singletonList(OrderAction.删除订单);
        }
        // Any other status, including a null one, gets no buttons.
        return Collections.emptyList();
    }

    class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView snTxt;
        private final TextView statusTxt;
        private final LinearLayout goodsLayout;
        private final TextView amountTxt;
        private final TextView[] buttons;

        OrderViewHolder(View itemView) {
            super(itemView);
            snTxt = (TextView) itemView.findViewById(R.id.order_sn_txt);
            statusTxt = (TextView) itemView.findViewById(R.id.order_status_txt);
            goodsLayout = (LinearLayout) itemView.findViewById(R.id.goods_item_context);
            amountTxt = (TextView) itemView.findViewById(R.id.order_amount_txt);
            buttons = new TextView[]{(TextView) itemView.findViewById(R.id.action_btn1),
                    (TextView) itemView.findViewById(R.id.action_btn2), (TextView) itemView.findViewById(R.id.action_btn3)};
            itemView.setOnClickListener(this);
            for (TextView button : buttons) {
                button.setOnClickListener(this);
            }
        }

        void bind(OrderListItem item) {
            snTxt.setText(item.getSn() == null ? "" : context.getString(R.string.orders_sn, item.getSn()));
            statusTxt.setText(item.getOrderStatus() == null ? "" : item.getOrderStatus().getText());
            // Cleared first because a recycled row still holds the goods views of the order it
            // showed before.
            goodsLayout.removeAllViews();
            for (OrderItem goods : item.getItems()) {
                // Inflated with goodsLayout as parent but not attached, so the layout params come
                // from it and addView attaches the row once.
                View row = LayoutInflater.from(context).inflate(R.layout.item_details_goods, goodsLayout, false);
                ((TextView) row.findViewById(R.id.goods_name_txt)).setText(goods.getName());
                ((TextView) row.findViewById(R.id.goods_application_num_txt)).setText(goods.getSpecs());
                ((TextView) row.findViewById(R.id.application_date_txt)).setText(StringUtils.formatPrice(context, goods.getPrice()));
                ((TextView) row.findViewById(R.id.goods_count_txt)).setText(
                        StringUtils.getString(R.string.order_goods_count, context, goods.getNum()));
                row.findViewById(R.id.pre_sale_txt).setVisibility(goods.getIspresale() ? View.VISIBLE : View.GONE);
                ImageLoader.getInstance().loadImage(context, goods.getImage(), (ImageView) row.findViewById(R.id.goods_img));
                goodsLayout.addView(row);
            }
            amountTxt.setText(context.getString(R.string.orders_total, StringUtils.formatPrice(context, item.getNeed_pay_amount())));
            List<OrderAction> actions = actionsOf(item);
            for (int i = 0; i < buttons.length; i++) {
                // Buttons without an action are hidden. Example: two actions show buttons 1 and 2
                // and hide button 3.
                buttons[i].setVisibility(i < actions.size() ? View.VISIBLE : View.GONE);
                if (i < actions.size()) {
                    actions.get(i).applyTo(buttons[i], context);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Taps on a row that is being removed or rebound report NO_POSITION and are dropped
            // here.
            if (listener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            // The row and its buttons share this listener, so comparing the view with itemView
            // tells a row tap from a button tap.
            if (v == itemView) {
                listener.onGoodsClick(position);
                return;
            }
            // The action is read back from the button's tag, so it matches whatever the last bind
            // applied to that button.
            OrderAction action = (OrderAction) v.getTag();
            // All four comment-related actions go to onCommentClick whatever the order's state;
            // every other action goes to onOrderAction.
            if (action == OrderAction.评价 || action == OrderAction.查看评价 || action == OrderAction.未评价
                    || action == OrderAction.已经评价) {
                listener.onCommentClick(position);
            } else {
                listener.onOrderAction(position, action);
            }
        }
    }
}
