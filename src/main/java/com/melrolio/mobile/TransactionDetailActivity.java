/*
 * Shows a paged list of transactions with pull-to-refresh at the top and load-more at the bottom.
 * Page 1 is requested once the list is set up and again on each pull. Reaching the last item while
 * the list is idle requests page pageIndex+1, which is appended. Every request goes through
 * loadTransactions, whose callback updates pageIndex, totalPages and the shared transactions list
 * and hands the list to the adapter. On completion it resets the load state, clears loading and
 * switches between the list and the empty view.
 */
package com.melrolio.mobile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.melrolio.mobile.adapter.TransactionAdapter;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.model.Transaction;
import com.melrolio.mobile.network.modle.Response;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import com.melrolio.mobile.widget.ptrWidget.RefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class TransactionDetailActivity extends BaseActivity {

    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.rv_transaction)
    RecyclerView rvTransaction;
    @Bind(R.id.ptr_frame_layout)
    PtrFrameLayout ptrFrameLayout;
    @Bind(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * The last page merged into the list; it rises only after an appended page arrives
     * successfully and returns to 1 after any successful first-page load.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Taken from the last successful response; while it is still 0, reaching the bottom sets load
     * state 2 instead of making a request.
     */
    private int totalPages = 0;
    /**
     * Blocks a second load-more while one is running; it is cleared only in onCompleted.
     */
    boolean loading = false;
    TransactionAdapter adapter;
    List<Transaction.ResultBean> transactions = new ArrayList<>();
    /**
     * Written by onScrolled and read when scrolling stops, to tell whether the last adapter item
     * is on screen.
     */
    int lastVisiblePosition;

    private void setupRecyclerView() {
        adapter = new TransactionAdapter(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvTransaction.setLayoutManager(layoutManager);

        rvTransaction.setAdapter(adapter);
        rvTransaction.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once the list has stopped at its last item
                if (layoutManager.getChildCount() > 6) {
                    // Example: with 11 adapter items, the bottom counts as reached when the last
                    // visible position is 10.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                        if (!loading) {
                            // With pageIndex 2 of totalPages 3 the next page is fetched; at 3 of 3
                            // no request is made.
                            if (pageIndex < totalPages) {
                                // Load state returns to 0 in onCompleted.
                                adapter.setLoadState(1);
                                loadTransactions(false, true);
                            } else {
                                adapter.setLoadState(2);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisiblePosition = lm.findLastVisibleItemPosition();
            }
        });

        loadTransactions(false, false);
    }

    private void setupPtrFrame() {
        RefreshHeaderView header = new RefreshHeaderView(this);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadTransactions(true, false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list itself rather than the content argument, so a pull starts only
                // when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rvTransaction, header);
            }
        });
    }

    private void updateEmptyView() {
        try {
            if (adapter != null) {
                // Counts one item less than the adapter reports, so the list shows only with at
                // least two adapter items; with one or zero the empty view replaces the refresh
                // frame.
                if (adapter.getItemCount() - 1 > 0) {
                    llEmpty.setVisibility(View.GONE);
                    ptrFrameLayout.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                    ptrFrameLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

    @OnClick(R.id.title_back)
    public void onClick(View v) {
        finish();
    }

    /**
     * addToLast asks for the next page and appends it; otherwise page 1 is fetched and replaces
     * the list. isPullToRefresh only decides whether the refresh header is closed at the end.
     */
    public void loadTransactions(final boolean isPullToRefresh, final boolean addToLast) {
        // A refresh always asks for page 1. pageIndex is not changed here, only in onNext, so a
        // failed load-more leaves it where it was.
        int nextPageNum = 1;
        if (addToLast) {
            nextPageNum = pageIndex + 1;
        }
        loading = true;
        // The page number and size go to the service as strings, for example "3" and "10".
        Observable<Response<Transaction>> ob = apiService.getTransactions("" + nextPageNum, "" + pageSize);
        ResponseCallback<Response<Transaction>> cb = new ResponseCallback<Response<Transaction>>() {
            @Override
            public void onError(int errorCode, String message) {
                showToast(message);
            }

            @Override
            public void onNext(Response<Transaction> response) {
                if (response.isSuccess()) {
                    Transaction data = response.getData();
                    totalPages = data.getTotalPageCount();
                    if (addToLast) {
                        pageIndex++;
                        transactions.addAll(data.getResult());
                    } else {
                        pageIndex = 1;
                        // Replaces the list object, so later appends add to the list that came
                        // with this response.
                        transactions = data.getResult();
                    }
                    adapter.setItems(transactions);
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                if (isPullToRefresh) {
                    // Only loads started by a pull close the refresh header.
                    ptrFrameLayout.refreshComplete();
                }
                if (adapter != null) {
                    adapter.setLoadState(0);
                }
                loading = false;
                // Runs last so the empty check sees the items set in onNext.
                updateEmptyView();
            }
        };
        execute(ob, new ApiSubscriber<Response<Transaction>>(cb));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);
        // Binding has to come before the title is set and before setupRecyclerView, which uses the
        // bound list and starts the first load.
        ButterKnife.bind(this);
        titleText.setText("交易明细");
        setupRecyclerView();
        setupPtrFrame();
    }
}
