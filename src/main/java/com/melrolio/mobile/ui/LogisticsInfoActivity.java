/*
 * Template for the progress screens. onCreate sets up the shared layout, takes the title from
 * titleText, reads the "sn" extra into a protected field, and then calls load. The base load
 * fetches logistics lines for sn through loadLines, which shows a loading state and passes the
 * list to showLines on success. Subclasses override the title and the request, or call showLines
 * themselves with lines they build.
 */
package com.melrolio.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ViewCallback;
import com.melrolio.mobile.base.mvp.AuthHelper;
import com.melrolio.mobile.network.modle.Response;

import java.util.List;

import rx.Observable;

/**
 * The shipping steps of an order or a package (extra "sn"), one line each as the server gives
 * them. The other progress screens show their steps the same way.
 */
public class LogisticsInfoActivity extends BaseActivity implements AuthHelper {

    /**
     * sn is set before load runs, so subclasses can read it in load and titleText.
     */
    protected String sn;
    private LinearLayout linesLayout;

    public static void start(Activity activity, String orderSn) {
        activity.startActivity(new Intent(activity, LogisticsInfoActivity.class).putExtra("sn", orderSn));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_progress);
        sn = getIntent().getStringExtra("sn");
        ((TextView) findViewById(R.id.title_text)).setText(titleText());
        ((TextView) findViewById(R.id.progress_sn_txt)).setText(getString(R.string.orders_sn, sn));
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        linesLayout = (LinearLayout) findViewById(R.id.progress_context);
        // load comes last, after sn and linesLayout are set, because loadLines and showLines rely
        // on both.
        load();
    }

    protected String titleText() {
        return "物流详情";
    }

    protected void load() {
        loadLines(apiService.getLogistics(sn));
    }

    /**
     * Any request that yields a list of strings can use this; the successful list goes straight to
     * showLines.
     */
    protected void loadLines(Observable<Response<List<String>>> request) {
        showLoading("");
        execute(request, new ApiSubscriber<>(new ViewCallback<List<String>>(this, 0) {
            @Override
            public void onSuccess(List<String> lines) {
                showLines(lines);
            }
        }));
    }

    protected void showLines(List<String> lines) {
        // Clearing first makes a second call replace the lines rather than add to them. An empty
        // list leaves the area blank.
        linesLayout.removeAllViews();
        for (String line : lines) {
            TextView lineTxt = (TextView) getLayoutInflater().inflate(R.layout.item_progress_line, linesLayout, false);
            lineTxt.setText(line);
            linesLayout.addView(lineTxt);
        }
    }
}
