/*
 * Shows one status's orders in pages driven by OrderListPresenter, whose pageNum and isLoading
 * fields this screen reads and sets directly. refresh resets to page 1 and calls reload with true.
 * Scrolling to the last row raises the page and calls reload with false, except for the 已完成
 * status. The presenter answers through setOrders, appendOrders, onLoadFinished and the cancel,
 * confirm and delete callbacks, and each of those callbacks reloads from page 1. Row buttons
 * arrive in onOrderAction, which finds the order by the row's parent position before choosing the
 * action.
 */
package com.melrolio.mobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.GoodsActivity;
import com.melrolio.mobile.adapter.OrderRecycleViewAdapter;
import com.melrolio.mobile.base.CancelReasons;
import com.melrolio.mobile.base.mvp.BasePresenterActivity;
import com.melrolio.mobile.enums.OrderAction;
import com.melrolio.mobile.enums.OrderStatus;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.model.OrderItem;
import com.melrolio.mobile.model.viewModel.OrderListItem;
import com.melrolio.mobile.payment.PaymentActivity;
import com.melrolio.mobile.presenter.OrderListPresenter;
import com.melrolio.mobile.utils.DialogUtils;

import java.util.List;

/**
 * The member's orders of one status, a page at a time: pulled down it loads the first page again,
 * scrolled to its end the next one (completed goods come in one list). A row opens its order; its
 * buttons pay, cancel with a reason, confirm receipt, delete, show the logistics, return goods or
 * comment, and the list is loaded again after each change and on coming back.
 */
public class OrderListActivity extends BasePresenterActivity<OrderListPresenter>
        implements OrderListPresenter.OrderListView, OrderRecycleViewAdapter.OnOrderActionListener {

    private SwipeRefreshLayout refreshLayout;
    private TextView emptyTxt;
    private OrderRecycleViewAdapter adapter;

    /**
     * status travels as a Serializable extra, and title is shown in the title bar exactly as
     * given.
     */
    public static void start(Activity activity, String title, OrderStatus status) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("status", status);
        activity.startActivity(intent);
    }

    @Override
    protected OrderListPresenter createPresenter() {
        return new OrderListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        OrderStatus status = (OrderStatus) getIntent().getSerializableExtra("status");
        // A missing status falls back to 全部, so the presenter always has one before the first
        // refresh.
        presenter.setStatus(status == null ? OrderStatus.全部 : status);
        emptyTxt = (TextView) findViewById(R.id.empty_txt);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        adapter = new OrderRecycleViewAdapter(this);
        adapter.setOnOrderActionListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView orderListRcv = (RecyclerView) findViewById(R.id.order_list_rcv);
        orderListRcv.setLayoutManager(layoutManager);
        orderListRcv.setAdapter(adapter);
        orderListRcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is loaded only when no load is running, the status is not 已完成, the
                // list has rows and its last row is on screen. For example, with 10 rows, a last
                // visible position of 9 triggers it. Checking isLoading keeps repeated scroll
                // events from raising pageNum again during one load.
                if (!presenter.isLoading && presenter.getStatus() != OrderStatus.已完成 && adapter.getItemCount() > 0
                        && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    // pageNum has to be raised before reload so the request asks for the new page.
                    presenter.pageNum++;
                    presenter.reload("", false);
                }
            }
        });
        refresh();
    }

    private void refresh() {
        // The spinner is switched on here for every refresh, including the first, and
        // onLoadFinished switches it off.
        refreshLayout.setRefreshing(true);
        // Page 1 with true is the full reload. Every change below comes back to it instead of
        // editing single rows.
        presenter.pageNum = 1;
        presenter.reload("", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from any screen started for a result reloads the list, whatever the request or
        // result code.
        refresh();
    }

    @Override
    public void setOrders(List<OrderListItem> items) {
        adapter.setItems(items);
        // The empty text follows only full reloads; appended pages never change it.
        emptyTxt.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void appendOrders(List<OrderListItem> items) {
        adapter.addItems(items);
    }

    @Override
    public void onLoadFinished() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onCancelled(int position) {
        showToast("订单已取消");
        refresh();
    }

    @Override
    public void onConfirmed() {
        showToast("已确认收货");
        refresh();
    }

    @Override
    public void removeItem(int position) {
        showToast("订单已删除");
        refresh();
    }

    /**
     * A goods line opens its comment; an order or package the goods to comment on.
     */
    @Override
    public void onCommentClick(int position) {
        OrderListItem item = adapter.getItem(position);
        // A row without an sn is a single goods line, and its first item holds that goods. The
        // numeric ids become strings by concatenating with "".
        if (item.getSn() == null) {
            OrderItem goods = item.getItems().get(0);
            CommentActivity.start(this, goods.getCommented(), "" + goods.getItem_id(), "" + goods.getOrder_id(),
                    "" + goods.getGoods_id());
        } else {
            // Orders and packages go to the goods picker for comments, with the parent sn and the
            // row's own sn.
            SelectGoodsListActivity.startCommentList(this, item.getParentSn(), item.getSn());
        }
    }

    /**
     * A goods line opens the goods, an order or package its details.
     */
    @Override
    public void onGoodsClick(int position) {
        OrderListItem item = adapter.getItem(position);
        if (item.getSn() == null) {
            // The goods line's first goods id opens its goods page; order and package rows open
            // their details by parent sn and sn.
            GoodsActivity.start(this, item.getGoodsId().get(0));
        } else {
            OrderDetailsActivity.start(this, item.getParentSn(), item.getSn());
        }
    }

    @Override
    public void onOrderAction(final int position, OrderAction action) {
        final OrderListItem item = adapter.getItem(position);
        // The order is found by the row's parent position, so rows of one order share it. The 退货
        // case checks it for null.
        Order order = presenter.getOrder(item.getParentPosition());
        switch (action) {
            case 去支付:
                PaymentActivity.start(this, 1, order);
                break;
            case 取消订单:
                new AlertDialog.Builder(this).setTitle(R.string.orders_cancel_reason)
                        .setItems(CancelReasons.REASONS, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the chosen text in CancelReasons.REASONS.
                                // Only a whole order sends it; a sub order is cancelled by its
                                // order and sub-order ids alone.
                                if (item.isSubOrder()) {
                                    presenter.cancelSubOrder("" + item.getOrderId(), "" + item.getSubOrderId(), position);
                                } else {
                                    presenter.cancelOrder(item.getOrderId(), which, position);
                                }
                            }
                        }).show();
                break;
            case 确认收货:
                confirm("您已收到订单所有商品?", new Runnable() {
                    @Override
                    public void run() {
                        // Receipt is confirmed by the row's own sn, while deletion below uses the
                        // parent sn.
                        presenter.confirmReceipt(item.getSn(), position);
                    }
                });
                break;
            case 删除订单:
                confirm("是否删除订单", new Runnable() {
                    @Override
                    public void run() {
                        presenter.deleteOrder(item.getParentSn(), position);
                    }
                });
                break;
            case 查看物流:
                LogisticsInfoActivity.start(this, item.getSn());
                break;
            case 退货:
                // The ship name and mobile come from the order when it was found, and are null
                // otherwise.
                SelectGoodsListActivity.startReturnList(this, item.getParentSn(), item.getSn(),
                        order == null ? null : order.getShip_name(), order == null ? null : order.getShip_mobile());
                break;
            default:
                break;
        }
    }

    private void confirm(String message, final Runnable onConfirm) {
        // A one-element array is used because the listener needs the dialog's view, which exists
        // only after showConfirmDialog returns, and the anonymous class can only capture a final
        // variable.
        final View[] content = new View[1];
        content[0] = DialogUtils.showConfirmDialog(this, message, "否", "是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Dialog) content[0].getTag()).dismiss();
                // The dialog is dismissed on either button, and the action runs only for
                // confirm_btn.
                if (v.getId() == R.id.confirm_btn) {
                    onConfirm.run();
                }
            }
        });
        ((Dialog) content[0].getTag()).show();
    }
}
