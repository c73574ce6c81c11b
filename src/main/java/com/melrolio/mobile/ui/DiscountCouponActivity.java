/*
 * Lists the member's coupons, fetched in one call as a map whose "usable" and "unusable" entries
 * the adapter keeps as two lists. Two tab texts switch which list the adapter shows and recolour
 * themselves to mark the chosen one. The usable tab is chosen once a successful reply arrives. The
 * use button on any coupon goes to MainActivity with action "toIndex" and closes this screen.
 */
package com.melrolio.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.MainActivity;
import com.melrolio.mobile.adapter.DiscountCouponAdapter;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.LoadingCallback;
import com.melrolio.mobile.model.Bonus;
import com.melrolio.mobile.network.modle.Response;

import java.util.List;
import java.util.Map;

/**
 * 我的优惠券: the member's coupons, the usable ones and the used or expired ones on two tabs;
 * 立即使用 goes shopping on the home tab.
 */
public class DiscountCouponActivity extends BaseActivity implements DiscountCouponAdapter.CouponActionListener {

    private DiscountCouponAdapter adapter;
    private TextView usableTab;
    private TextView unusableTab;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DiscountCouponActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_coupon);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The activity is the adapter's listener, so the use button of every row ends in
        // onUseClick.
        adapter = new DiscountCouponAdapter(this);
        adapter.setListener(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.coupon_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        usableTab = (TextView) findViewById(R.id.coupon_usable_tab);
        unusableTab = (TextView) findViewById(R.id.coupon_unusable_tab);
        View.OnClickListener tabs = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both tabs. Any clicked view that is not usableTab selects
                // the unusable list.
                showTab(v == usableTab);
            }
        };
        usableTab.setOnClickListener(tabs);
        unusableTab.setOnClickListener(tabs);

        showLoading("");
        // LoadingCallback receives the whole Response, so the success flag is checked here, and a
        // failure only shows the server's message as a toast.
        execute(apiService.getMemberCoupons(), new ApiSubscriber<>(
                new LoadingCallback<Response<Map<String, List<Bonus>>>>(this) {
                    @Override
                    public void onNext(Response<Map<String, List<Bonus>>> response) {
                        if (response.isSuccess()) {
                            // A key missing from the map gives null, which is handed to the
                            // adapter as it is.
                            adapter.setUsableCoupons(response.getData().get("usable"));
                            adapter.setUnusableCoupons(response.getData().get("unusable"));
                            // The usable tab is selected only after both lists are set, so the
                            // first list shown is already filled.
                            showTab(true);
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }));
    }

    private void showTab(boolean usable) {
        if (usable) {
            adapter.showUsableCoupons();
        } else {
            adapter.showUnusableCoupons();
        }
        // The two tabs always get opposite colours: theme_y for the chosen one and text_dark for
        // the other.
        usableTab.setTextColor(ContextCompat.getColor(this, usable ? R.color.theme_y : R.color.text_dark));
        unusableTab.setTextColor(ContextCompat.getColor(this, usable ? R.color.text_dark : R.color.theme_y));
    }

    @Override
    public void onUseClick(int position) {
        // Every coupon leads to the same home tab. finish drops the coupon list, so back from
        // there does not return to it.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("action", "toIndex");
        startActivity(intent);
        finish();
    }
}
