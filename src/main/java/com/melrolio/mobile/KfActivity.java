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
import com.qiyukf.unicorn.api.d;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.qiyukf.unicorn.ui.fragment.a_2;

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
        option.b(true).a(true).a("退出");
        source.m = option;
        try{
            a_2 fragment = d.a("客服中心", source, llRight);
            FragmentManager sfm =getSupportFragmentManager();
            FragmentTransaction transaction = sfm.beginTransaction();
            transaction.replace(R.id.fl_kf, fragment);
            transaction.commitAllowingStateLoss();
        }catch (Exception e){}
    }

}
