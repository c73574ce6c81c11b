/*
 * Shows a success screen listing an order's goods in a RecyclerView, with links to the order
 * detail and to commenting. Callers start it with either startForSubOrder or startForItem.
 * onCreate reads whichever ids were passed, sets up the list, and picks the layout. When both
 * serial numbers are present, it loads that sub-order's items and switches to the
 * transaction-success texts; otherwise it loads by orderId. Items are fetched with
 * ApiService.getOrderItems on an IO thread and delivered on the main thread into the adapter; the
 * subscription is kept so onDestroy can cancel it. Each of the three click targets sets RESULT_OK
 * and finishes.
 */
package com.melrolio.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.melrolio.mobile.GoodsActivity;
import com.melrolio.mobile.LoginActivity;
import com.melrolio.mobile.adapter.OrderRecycleViewAdapter;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.model.OrderItem;
import com.melrolio.mobile.model.viewModel.OrderListItem;
import com.melrolio.mobile.network.ApiClient;
import com.melrolio.mobile.network.ApiService;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.utils.StringUtils;
import com.melrolio.mobile.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommSuccessActivity extends BaseActivity {

    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.goods_list_rcv)
    RecyclerView goodsListRcv;
    @Bind(R.id.order_detail_txt)
    TextView showDetailTxt;
    @Bind(R.id.show_comment_txt)
    TextView commentTxt;
    @Bind(R.id.success_info_txt)
    TextView successInfoTxt;
    @Bind(R.id.info_title_txt)
    TextView infoTitleTxt;
    private String subOrderSn;
    private String orderSn;
    private Subscription subscription;

    /**
     * Stays true in item mode, where the comment link opens CommentActivity for that single item;
     * sub-order mode sets it false so the link would open SelectGoodsListActivity instead.
     */
    private boolean directComment = true;
    private OrderRecycleViewAdapter adapter;
    private String goodsId;
    private String orderId;
    private String itemId;


    /**
     * Wraps each OrderItem in order, so the result has the same size and order; an empty input
     * gives an empty list.
     */
    private List<OrderListItem> toListItems(List<OrderItem> list) {
        List<OrderListItem> result = new ArrayList<>();
        for (OrderItem item: list) {
            result.add(new OrderListItem(item));
        }
        return result;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        itemId = intent.getStringExtra("itemId");
        orderId = intent.getStringExtra("orderId");
        goodsId = intent.getStringExtra("goodsId");

        orderSn = intent.getStringExtra("orderSn");
        subOrderSn = intent.getStringExtra("subOrderSn");
    }

    public static void startForSubOrder(Activity activity, String subOrderSn, String orderSn) {
        Intent intent = new Intent(activity, CommSuccessActivity.class);
        intent.putExtra("subOrderSn", subOrderSn);
        intent.putExtra("orderSn", orderSn);
        activity.startActivityForResult(intent,0);
    }

    public static void startForItem(Activity activity, String itemId, String orderId, String goodsId) {
        Intent intent = new Intent(activity, CommSuccessActivity.class);
        intent.putExtra("itemId", itemId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("goodsId", goodsId);
        activity.startActivityForResult(intent,0);
    }

    /**
     * The locals shadow the fields, so opening a row's comment leaves the screen's own ids
     * untouched. Only the first goods id and item id of the row are passed, and the row's
     * commented flag becomes directComment.
     */
    private void openComment(OrderListItem item) {
        boolean directComment = item.isCommented();
        String orderId = item.getOrderId() + "";
        String goodsId = item.getGoodsId().get(0)+ "";
        String itemId = item.getItemId().get(0) + "";
        CommentActivity.start(this, directComment, itemId, orderId, goodsId);

    }

    @OnClick({R.id.title_back,R.id.order_detail_txt,R.id.show_comment_txt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.order_detail_txt:
                // In item mode both serial numbers are null here, because only startForSubOrder
                // sets them.
                OrderDetailsActivity.start(this, orderSn, subOrderSn);
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.show_comment_txt:
                if(directComment) {
                    CommentActivity.start(this, true, itemId, orderId, goodsId);
                } else {
                    SelectGoodsListActivity.startCommentList(this, orderSn, subOrderSn);
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void loadOrderItems(String subSn, String parentSn) {
        subscription = ApiClient.getRetrofit().create(ApiService.class).getOrderItems(subSn, parentSn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(new ResponseCallback<Response<List<OrderItem>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<List<OrderItem>> t) {
                        // A result of 1 fills the list. Any other result shows the server's
                        // reason; when the reason is a missing login, the login screen is opened
                        // as well.
                        if (t.getResult() == 1) {
                            adapter.setItems(toListItems(t.getData()));
                        } else {
                            if (t.isNoLogin()) {
                                LoginActivity.startLogin(CommSuccessActivity.this);
                            }
                            showToast(t.getErrReason());
                        }
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        showToast(msg);
                    }
                }));
    }

    private void setupRecyclerView() {
        // The adapter is created here, so setupAdapterCallbacks, which dereferences it, must run
        // after this line.
        adapter = new OrderRecycleViewAdapter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        goodsListRcv.setLayoutManager(layoutManager);
        goodsListRcv.setItemAnimator(new DefaultItemAnimator());

        int lineColor = ContextCompat.getColor(this, R.color.line_h_a);

        goodsListRcv.addItemDecoration(new SpaceItemDecoration(this, 1, 15, lineColor));
        goodsListRcv.setAdapter(adapter);

        setupAdapterCallbacks();
    }

    private void setupAdapterCallbacks() {
        adapter.setOnOrderActionListener(new OrderRecycleViewAdapter.OnOrderActionListener() {
            @Override
            public void onCommentClick(int position) {
                OrderListItem item = adapter.getItem(position);
                openComment(item);
                // This screen is finished without setting a result, unlike the three click targets
                // in onClick.
                finish();
            }

            @Override
            public void onGoodsClick(int position) {
                GoodsActivity.start(CommSuccessActivity.this, adapter.getItem(position).getGoodsId().get(0));
            }
        });
    }

    private void cancelRequest() {
        // Skips requests that were never started or have already ended, so calling this twice is
        // harmless.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_success);

        titleText.setText("评价");

        readIntentExtras();
        // This must run before loadOrderItems, because onNext writes its results into the adapter
        // built here.
        setupRecyclerView();

        // opened for a whole finished order rather than a single item
        if(!StringUtils.isEmpty(subOrderSn) && !StringUtils.isEmpty(orderSn)) {
            // Only the sub-order serial number is sent; the parent argument is left empty.
            loadOrderItems(subOrderSn, "");
            directComment = false;
            showDetailTxt.setVisibility(View.VISIBLE);
            commentTxt.setText("立即评价");
            titleText.setText("交易成功");
            infoTitleTxt.setText("交易成功");
            successInfoTxt.setVisibility(View.GONE);
            // The comment link is hidden in this mode, so the SelectGoodsListActivity branch in
            // onClick is not reachable from the screen here.
            commentTxt.setVisibility(View.GONE);
        } else {
            // The goods of the order the commented item belongs to.
            loadOrderItems(orderId, "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelRequest();
    }
}
