/*
 * Reuses LogisticsInfoActivity's screen and line list for one return or exchange request. load,
 * called from the parent's onCreate, rewrites the sn line, creates a ReturnOrderPresenter and asks
 * it for the request by sn. The first request in the reply is shown as lines, and an empty reply
 * gives a toast instead.
 */
package com.melrolio.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.model.viewModel.ExchangeItem;
import com.melrolio.mobile.presenter.ReturnOrderPresenter;
import com.melrolio.mobile.utils.DateUtils;

import java.util.Arrays;
import java.util.List;

/**
 * How far one return or exchange request (extra "sn", the request's sn) has got: the goods, the
 * service, the reason, when it was filed and its state.
 */
public class ExchangeProgressActivity extends LogisticsInfoActivity implements ReturnOrderPresenter.ReturnOrderView {

    private ReturnOrderPresenter presenter;

    public static void start(Activity activity, String sn, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ExchangeProgressActivity.class).putExtra("sn", sn), requestCode);
    }

    @Override
    protected String titleText() {
        return "退换货进度";
    }

    /**
     * The parent has already filled progress_sn_txt with orders_sn, so load overwrites it with
     * app_number before any data arrives.
     */
    @Override
    protected void load() {
        ((TextView) findViewById(R.id.progress_sn_txt)).setText(getString(R.string.app_number, sn));
        presenter = new ReturnOrderPresenter(this);
        showLoading("");
        presenter.loadReturnOrders(sn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is set only in load, which the parent's onCreate always calls, so it is not
        // null here once onCreate has run.
        presenter.detachView();
    }

    @Override
    public void onRequestDone() {
    }

    @Override
    public void showReturnOrders(List<ExchangeItem> returnOrderList) {
        if (returnOrderList.isEmpty()) {
            showToast("没有找到退换货申请");
            return;
        }
        ExchangeItem item = returnOrderList.get(0);
        // getRegtime is in seconds and is turned into milliseconds by a long product before it is
        // formatted to the minute.
        showLines(Arrays.asList(item.getGoods_name(), "服务类型：" + item.getServiceType(), "申请原因：" + item.getReason(),
                DateUtils.formatDate(item.getRegtime() * 1000L, "yyyy-MM-dd HH:mm") + " 提交申请",
                "当前状态：" + item.getStatus().getDescription()));
    }
}
