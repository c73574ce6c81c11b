/*
 * Lists return and exchange requests through ReturnOrderPresenter, which reports back through
 * showReturnOrders. A null "orderSn" extra is sent as an empty string, which asks for every
 * request rather than those of one order. A row's detail button builds a dialog with the service,
 * reason, description and contact. Its progress button opens ExchangeProgressActivity with the
 * request's trade number.
 */
package com.melrolio.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.adapter.ExchangeRcvAdapter;
import com.melrolio.mobile.base.mvp.BasePresenterActivity;
import com.melrolio.mobile.model.viewModel.ExchangeItem;
import com.melrolio.mobile.presenter.ReturnOrderPresenter;
import com.melrolio.mobile.utils.DialogUtils;

import java.util.List;

/**
 * The member's returns and exchanges: all of them (extra "orderSn" empty) or those of one order. A
 * row shows what was asked for, or opens the request's progress.
 */
public class ExchangeListActivity extends BasePresenterActivity<ReturnOrderPresenter>
        implements ReturnOrderPresenter.ReturnOrderView, ExchangeRcvAdapter.ExchangeActionListener {

    private ExchangeRcvAdapter adapter;

    public static void start(Activity activity, String orderSn) {
        activity.startActivity(new Intent(activity, ExchangeListActivity.class).putExtra("orderSn", orderSn));
    }

    @Override
    protected ReturnOrderPresenter createPresenter() {
        return new ReturnOrderPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_list);
        ((TextView) findViewById(R.id.title_text)).setText("退换货记录");
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ExchangeRcvAdapter(this);
        adapter.setListener(this);
        RecyclerView exchangeListRcv = (RecyclerView) findViewById(R.id.exchange_list_rcv);
        exchangeListRcv.setLayoutManager(new LinearLayoutManager(this));
        exchangeListRcv.setAdapter(adapter);
        showLoading("");
        String orderSn = getIntent().getStringExtra("orderSn");
        // Null becomes "", so start with null and start with "" both list every request, and the
        // presenter always gets a string.
        presenter.loadReturnOrders(orderSn == null ? "" : orderSn);
    }

    @Override
    public void onRequestDone() {
    }

    @Override
    public void showReturnOrders(List<ExchangeItem> returnOrderList) {
        adapter.setItems(returnOrderList);
        // The empty text is shown only for a reply with no rows, and it is hidden again when a
        // later reply has some.
        findViewById(R.id.empty_txt).setVisibility(returnOrderList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * What was asked for, in a box.
     */
    @Override
    public void onDetailClick(int pos) {
        ExchangeItem item = adapter.getItem(pos);
        // A null item ends the click without a dialog.
        if (item == null) {
            return;
        }
        // createDialog returns the dialog's root view with the Dialog as its tag. The lines are
        // added to its context_layout before the dialog is shown.
        View content = DialogUtils.createDialog(this, item.getGoods_name(), "确定");
        ViewGroup lines = (ViewGroup) content.findViewById(R.id.context_layout);
        // The contact name and phone share the last line, joined by a space.
        String[] texts = {"服务类型：" + item.getServiceType(), "申请原因：" + item.getReason(),
                "问题描述：" + item.getRemark(), "联系人：" + item.getSndto() + " " + item.getTel()};
        for (String text : texts) {
            // Inflating with the parent and false takes the parent's layout params without
            // attaching. addView then attaches each line once, in the order of texts.
            TextView line = (TextView) getLayoutInflater().inflate(R.layout.item_progress_line, lines, false);
            line.setText(text);
            lines.addView(line);
        }
        ((Dialog) content.getTag()).show();
    }

    @Override
    public void onProgressClick(int pos) {
        ExchangeItem item = adapter.getItem(pos);
        if (item != null) {
            // getTradeno is the sn that ExchangeProgressActivity looks up. The request code 0 is
            // passed on to startActivityForResult.
            ExchangeProgressActivity.start(this, item.getTradeno(), 0);
        }
    }
}
