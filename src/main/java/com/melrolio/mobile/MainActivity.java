/*
 * Hosts the tab bar fragment and routes every tab change through it, whether the request comes
 * from a start intent, from another screen calling selectTab or from the back key. Intents are
 * handled once after creation and again in onNewIntent, and may carry a "param" that is kept for a
 * tab to read through getPendingParam. On a tab other than home, back returns to home; on home, a
 * second press within two seconds exits.
 */
package com.melrolio.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.fragment.NavigationFragment;
import com.melrolio.mobile.ui.H5ShareActivity;
import com.melrolio.mobile.utils.UrlRouter;

public class MainActivity extends BaseActivity {
    private NavigationFragment navigationFragment;

    private String pendingParam = "";

    @Override
    public void onBackPressed() {
        // Any tab but home turns back into a switch to home, and the press is consumed.
        if (navigationFragment.currentTab != R.id.tab_item_home) {
            selectTab(1);
        } else {
            // Example: a press at 10000 ms with lastBackPressTime 0 only records the time and
            // shows a toast; a second press at 11500 ms is 1500 ms later, under 2000, so the
            // activity closes; one at 12500 ms would have toasted again.
            long current = System.currentTimeMillis();
            if ((current - lastBackPressTime) >= 2000) {
                lastBackPressTime = current;
                showToast("再次点击退出");
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Starts at 0, so the first back press on the home tab always shows the toast.
     */
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A recreated activity gets its tab bar back from the fragment manager.
        navigationFragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.main_frame);
        if (navigationFragment == null) {
            FragmentTransaction fragmentTransaction = beginFragmentTransaction();
            navigationFragment = new NavigationFragment();
            fragmentTransaction.add(R.id.main_frame, navigationFragment).commit();
        }
    }

    /**
     * The start intent is handled once the tab bar has its views, which the fragment gets in
     * onStart.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not passed to setIntent, so getIntent keeps returning the launch
        // intent.
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the cart badge follows changes made on other
        // screens.
        navigationFragment.refreshCartBadge();
    }

    private void handleIntent(Intent intent) {
        if (intent.hasExtra("action")) {
            String action = intent.getStringExtra("action");
            switch (action) {
                case "toIndex":
                    // The param is stored before the switch so it is in place when the tab is
                    // shown; without an "index" extra the home tab opens and any param is ignored.
                    if (intent.hasExtra("index")) {
                        pendingParam = intent.getStringExtra("param");
                        selectTab(intent.getIntExtra("index", 1));
                    } else {
                        selectTab(1);
                    }
                    break;
                case "clickAd":
                    String url = intent.getStringExtra("ad_url");
                    // The ad page opens only when UrlRouter.handleUrl returns true for this URL.
                    if (UrlRouter.handleUrl(url, "")) {
                        H5ShareActivity.start(this, url, intent.getStringExtra("ad_title"), false);
                    }
                    break;
            }
        }
    }

    public String getPendingParam() {
        return pendingParam;
    }

    /**
     * Maps 1 to 5 onto the home, goods list, find, cart and personal tabs; any other number does
     * nothing.
     */
    public void selectTab(int index) {
        switch (index) {
            case 1:
                navigationFragment.switchTab(R.id.tab_item_home);
                break;
            case 2:
                navigationFragment.switchTab(R.id.tab_item_goods_list);
                break;
            case 3:
                navigationFragment.switchTab(R.id.tab_item_find);
                break;
            case 4:
                navigationFragment.switchTab(R.id.tab_item_cart);
                break;
            case 5:
                navigationFragment.switchTab(R.id.tab_item_personal);
                break;
        }
    }

    public void setPendingParam(String pendingParam) {
        this.pendingParam = pendingParam;
    }

    public void setTabBadge(int count) {
        navigationFragment.updateBadge(count);
    }
}
