/*
 * Shows the steps of an order's cancellation in the shared progress screen. Only the title and the
 * request, made with the "sn" extra, differ from LogisticsInfoActivity.
 */
package com.melrolio.mobile.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * The steps of an order's cancellation (extra "sn"): the request, then the refund or the end.
 */
public class OrderCancelProgActivity extends LogisticsInfoActivity {

    public static void start(Activity activity, String orderSn) {
        activity.startActivity(new Intent(activity, OrderCancelProgActivity.class).putExtra("sn", orderSn));
    }

    @Override
    protected String titleText() {
        return "取消进度";
    }

    @Override
    protected void load() {
        loadLines(apiService.getCancelProgress(sn));
    }
}
