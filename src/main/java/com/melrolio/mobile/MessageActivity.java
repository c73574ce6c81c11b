/*
 * Shows one of two screens chosen by intent extras: a message center with the latest message and
 * an unread badge, or a paged order-notice list. The list loads page 1 in onCreate and further
 * pages when the user scrolls to its end, with currentPage, totalPages and loading shared between
 * the scroll listener and the request callback. The center refreshes its summary on every onResume
 * and opens the list by starting this activity again with "message" set. Pull-to-refresh shows its
 * header but ends at once without reloading.
 */
package com.melrolio.mobile;

import badge.view.widget.BadgeView;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.melrolio.mobile.adapter.MessageAdapter;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.model.Message;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.ui.ExchangeProgressActivity;
import com.melrolio.mobile.ui.OrderDetailsActivity;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import com.melrolio.mobile.widget.ptrWidget.RefreshHeaderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity {

    @Bind(R.id.rl_message_and_service)
    RelativeLayout rlMessageAndService;

    @Bind(R.id.title_back)
    ImageView titleBack;

    @Bind(R.id.title_text)
    TextView titleText;

    @Bind(R.id.tv_message_title)
    TextView titleMessageText;

    @Bind(R.id.rl_message)
    RelativeLayout rlMessage;

    @Bind(R.id.rl_service)
    RelativeLayout rlService;

    @Bind(R.id.rv_message)
    RecyclerView rvMessage;

    @Bind(R.id.rl_message_notify)
    RelativeLayout rlMessageNotify;

    @Bind(R.id.ptr_frame_layout)
    PtrFrameLayout ptrFrameLayout;

    @Bind(R.id.tv_last_msg)
    TextView tvLastMsg;
    @Bind(R.id.view)
    View view;

    MessageAdapter adapter;

    /**
     * Set from the "message" extra; only this mode loads the list, and it skips the summary
     * request in onResume.
     */
    boolean isMessageMode;
    /**
     * True from the start of a page request until onCompleted, so scrolling to the end again while
     * a page is in flight starts no second request.
     */
    boolean loading = false;
    /**
     * The last page merged into messages; 0 until the first success and advanced only when a
     * response has result 1, so a failed page is requested again on the next scroll.
     */
    private int currentPage;
    /**
     * Taken from each successful response; while it is 0, before any load, currentPage <
     * totalPages is false.
     */
    private int totalPages;

    int lastVisiblePosition;

    private List<Message.ResultBean> messages = new ArrayList<>();
    private BadgeView badgeView;

    // 是否为通知模式,否则为消息与服务模式
    boolean isNotifyMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        isMessageMode = getIntent().getBooleanExtra("message", false);
        isNotifyMode = getIntent().getBooleanExtra("notify", false);

        if (isMessageMode) {
            titleText.setText("订单服务通知");
            rlMessageAndService.setVisibility(View.GONE);
            rlMessageNotify.setVisibility(View.VISIBLE);
        } else if (isNotifyMode) {
            // Notify mode shows the same title and layout as message mode but loads no list, and
            // because isMessageMode is false it still runs the summary request in onResume.
            titleText.setText("订单服务通知");
            rlMessageAndService.setVisibility(View.GONE);
            rlMessageNotify.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("消息中心");
            rlMessageAndService.setVisibility(View.VISIBLE);
            rlMessageNotify.setVisibility(View.GONE);
        }

        // setupRecyclerView must run before loadMessages, whose callback hands results to adapter.
        setupPtrFrame();
        setupRecyclerView();

        if (isMessageMode) {
            loadMessages(false);
        }

        // The badge exists once onCreate returns, before onResume starts the summary request whose
        // callback updates it.
        badgeView = new BadgeView(this);
        badgeView.bindTarget(view);
        badgeView.setBadgeBackground(ContextCompat.getDrawable(this, R.drawable.shape_circle_badge));
        badgeView.setBadgeTextColor(ContextCompat.getColor(this, R.color.white_bg));
        badgeView.setBadgeTextSize(9, true);
        badgeView.setBadgeGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isMessageMode) {
            loadLastMessage();
        }
    }

    private void loadLastMessage() {
        showLoading("正在获取数据");
        Observable<Response> observable = apiService.getLastMessage();
        ResponseCallback<Response> callback = new ResponseCallback<Response>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(int code, String error) {
                showToast(error);
            }

            @Override
            public void onNext(Response response) {
                if (response.getResult() == 1) {
                    // The data is an untyped map whose "latestMsg" entry holds a "content" value
                    // and whose "notReadCount" holds the unread count.
                    Map map = (Map) response.getData();
                    Map latestMsg = (Map) map.get("latestMsg");
                    tvLastMsg.setText(latestMsg.get("content").toString());
                    Log.d("TAG", "map=" + map + ",latestMsg=" + latestMsg);
                    String notReadCount = map.get("notReadCount").toString();
                    // Parsing through double accepts a count written as "3" or "3.0"; the cast
                    // then gives 3, shown as badge text "3", while a count of 0 hides the badge.
                    double count = Double.parseDouble(notReadCount);
                    if (0 == count) {
                        badgeView.setBadgeText("0");
                        badgeView.setVisibility(View.GONE);
                        badgeView.hide(true);
                    } else {
                        badgeView.setVisibility(View.VISIBLE);
                        int i = (int) count;
                        badgeView.setBadgeText("" + i);
                        badgeView.showContextMenu();
                    }
                }
            }
        };
        execute(observable, new ApiSubscriber(callback));
    }

    private void loadMessages(boolean isLoadMore) {
        showLoading("正在获取数据");
        loading = true;
        // A fresh load always asks for page 1 and a load-more for currentPage + 1, so with
        // currentPage 2 it requests "3".
        int requestPageNum;
        if (isLoadMore) {
            requestPageNum = currentPage + 1;
        } else {
            requestPageNum = 1;
        }
        Observable<Response<Message>> observable = apiService.getMessages("" + requestPageNum);
        ResponseCallback<Response<Message>> callback = new ResponseCallback<Response<Message>>() {
            @Override
            public void onCompleted() {
                hideLoading();
                loading = false;
                // Footer state 1, set when a load-more starts, is put back to 0 once that request
                // completes.
                if (isLoadMore) {
                    adapter.setFooterState(0);
                }
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onNext(Response<Message> response) {

                if (response.getResult() == 1) {
                    Log.d("TAG", "Message=" + response.getData());
                    totalPages = response.getData().getTotalPageCount();
                    // Appending keeps earlier pages; a fresh load instead replaces the list, gives
                    // the new list to the adapter and resets currentPage to 1.
                    if (isLoadMore) {
                        currentPage += 1;
                        messages.addAll(response.getData().getResult());
                    } else {
                        currentPage = 1;
                        messages = response.getData().getResult();
                        adapter.setData(messages);
                    }
                }
            }
        };
        execute(observable, new ApiSubscriber(callback));
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvMessage.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(this, null);
        rvMessage.setAdapter(adapter);
        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // position indexes messages directly, so the adapter's order must match that list.
                // Types 7 and 4 open exchange progress with request code 100; all others open
                // order details with obj_sn for both id arguments.
                if (messages.get(position).getMtype() == 7 || messages.get(position).getMtype() == 4) {
                    ExchangeProgressActivity.start(MessageActivity.this, messages.get(position).getObj_sn(),100);
                } else {
                    OrderDetailsActivity.startFromMessage(MessageActivity.this, messages.get(position).getObj_sn(), messages.get(position).getObj_sn(), true);
                }
            }
        });

        rvMessage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when scrolling stops, more than three rows are laid out and the last
                // visible row is the adapter's last item. Example: with currentPage 2 and
                // totalPages 3 it sets footer state 1 and requests page 3; once currentPage is 3
                // it sets state 2 instead.
                if (layoutManager.getChildCount() > 3 && newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (loading) {
                        return;
                    }
                    if (currentPage < totalPages) {
                        adapter.setFooterState(1);
                        loadMessages(true);
                    } else {
                        adapter.setFooterState(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll step so the idle check compares against the latest last
                // visible position.
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    private void setupPtrFrame() {
        RefreshHeaderView ptrHeaderView = new RefreshHeaderView(this);
        ptrFrameLayout.setHeaderView(ptrHeaderView);
        // The header is also added as a UI handler so it follows the pull's progress.
        ptrFrameLayout.addPtrUIHandler(ptrHeaderView);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Completes at once, so a pull only shows and hides the header and requests
                // nothing.
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when rvMessage cannot scroll further up, so it does not take
                // over list scrolling.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rvMessage, header);
            }
        });
    }

    @OnClick({R.id.title_back, R.id.rl_message, R.id.rl_service})
    public void onClick(View view) {
        // Built for every click but used only by the message row, which opens this activity again
        // in message mode.
        Intent intent = new Intent(this, MessageActivity.class);
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.rl_message:
                // 订单服务通知
                intent.putExtra("message", true);
                startActivity(intent);
                break;
            case R.id.rl_service:
                // The service row shows a toast and opens nothing.
                showToast("暂未开通，敬请期待");
                break;
        }
    }
}
