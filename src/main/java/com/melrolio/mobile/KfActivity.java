/*
 * Hosts a customer-service chat fragment from the Unicorn library in the fl_kf container, below a
 * custom title bar. onCreate binds the views, prepares the ll_right area and builds a
 * ConsultSource with session options. It then creates the service fragment and replaces the
 * content of fl_kf with it. onTitleChanged copies the activity title into titleText, and the back
 * button only finishes the activity.
 */
package com.melrolio.mobile;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.qiyukf.unicorn.ui.fragment.ConsultFragment;

public class KfActivity extends BaseActivity {

    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.fl_kf)
    FrameLayout flKf;

    @OnClick(R.id.title_back)
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kf);
        ButterKnife.bind(this);
        LinearLayout llRight = (LinearLayout) findViewById(R.id.ll_right);
        llRight.setOrientation(LinearLayout.HORIZONTAL);
        titleText.setText("客服中心");
        ConsultSource source = new ConsultSource(null, "自定义入口", null);
        SessionLifeCycleOptions option = new SessionLifeCycleOptions();
        // Enables closing the session and enables a queue menu whose title is "退出".
        option.setCloseEnabled(true).setQueueMenuEnabled(true).setQueueMenuTitle("退出");
        source.lifeCycleOptions = option;
        try{
            // llRight, set to a horizontal layout above, is passed to the fragment along with the
            // title.
            ConsultFragment fragment = Unicorn.newServiceFragment("客服中心", source, llRight);
            FragmentManager sfm =getSupportFragmentManager();
            FragmentTransaction transaction = sfm.beginTransaction();
            transaction.replace(R.id.fl_kf, fragment);
            // commitAllowingStateLoss commits even if the activity's state has already been saved.
            // Any exception while creating or adding the fragment is caught and ignored, which
            // leaves fl_kf empty.
            transaction.commitAllowingStateLoss();
        }catch (Exception e){}
    }

    /**
     * The chat reports its state in the activity title ("requesting staff" while a request is
     * out); this screen shows it in its own title bar.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // titleText is null until ButterKnife.bind runs, so a title change before then reaches
        // only super.
        if (titleText != null) {
            titleText.setText(title);
        }
    }

}
