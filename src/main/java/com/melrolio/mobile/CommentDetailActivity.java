/*
 * Shows the comments for one goods item on two fixed tabs, "全部" and "有图", each backed by a
 * CommentDetailFragment page in a ViewPager. initViews builds the fragments through the adapter
 * and labels the tabs with zero counts. It then loads both pages at once with the goods id and
 * hands them the goods name; selecting a page later reloads it. updateTabCount is public so other
 * classes can call it, and rewrites one tab label with a count capped at 999+.
 */
package com.melrolio.mobile;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.fragment.CommentDetailFragment;
import com.melrolio.mobile.utils.TabLayoutUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailActivity extends BaseActivity {

    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.head_tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.vp_comment_detail)
    ViewPager vp;
    @Bind(R.id.activity_comment2)
    AutoLinearLayout activityComment2;


    /**
     * Holds both pages by index; filled in the adapter's constructor and nulled in onDestroy.
     */
    List<CommentDetailFragment> fragments = new ArrayList<CommentDetailFragment>();
    private String goodsId;
    private String goodsName;
    public int[] counts = new int[]{0, 0};
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        ButterKnife.bind(this);
        titleText.setText("评价");

        goodsId = getIntent().getStringExtra("goods_id");
        goodsName = getIntent().getStringExtra("goods_name");

        initViews();
    }


    private void initViews() {


        if (fragments == null) {
            fragments = new ArrayList<>();

        }

        // The adapter is set first because its constructor fills fragments, which the loads below
        // read.
        vp.setAdapter(new CommentPagerAdapter(getSupportFragmentManager()));

        TabLayout.Tab tab = tabLayout.newTab();
        tabLayout.addTab(tab);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tabLayout.addTab(tab2);
        // setupWithViewPager rebuilds the tabs from the adapter, which gives no titles, so both
        // labels are set right after with zero counts.
        tabLayout.setupWithViewPager(vp);
        tabLayout.getTabAt(0).setText("全部 (0)");
        tabLayout.getTabAt(1).setText("有图 (0)");

        // Posting defers the margin change until the strip has been laid out, then passes 50 and
        // 50 to TabLayoutUtils.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtils.setTabMargin(tabLayout, 50, 50);
            }
        });
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                fragments.get(position).loadComments(position, goodsId, false, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        try {
            // Page 0 is already current, so no page callback fires for it; both pages are
            // therefore loaded directly below, and page 1 loads again when it is selected.
            tabLayout.getTabAt(0).select();
        } catch (Exception e) {

        }
        fragments.get(0).loadComments(0, goodsId, false, false);
        fragments.get(1).loadComments(1, goodsId, false, false);
        fragments.get(0).setGoodsName(goodsName);
        fragments.get(1).setGoodsName(goodsName);

    }

    public void updateTabCount(int type, int count) {
        // Type 0 updates the "全部" tab and any other value updates "有图". Example: 1200 shows "全部
        // (999+)", while 999 shows "全部 (999)".
        if (type == 0) {
            if (count > 999) {
                tabLayout.getTabAt(0).setText("全部 (999+)");
            } else {
                tabLayout.getTabAt(0).setText("全部 (" + count + ")");
            }

        } else {
            if (count > 999) {
                tabLayout.getTabAt(1).setText("有图 (999+)");
            } else {
                tabLayout.getTabAt(1).setText("有图 (" + count + ")");
            }

        }
    }


    @OnClick(R.id.title_back)
    public void onClick(View view) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments = null;
    }

    /**
     * Only the two-argument overload is overridden, which the platform calls for activities set to
     * persist across reboots; it saves nothing there, and the one-argument onSaveInstanceState is
     * left to the base class.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    class CommentPagerAdapter extends FragmentPagerAdapter {

        public CommentPagerAdapter(FragmentManager fm) {
            super(fm);
            // A recreated screen's manager already holds the pages (under FragmentPagerAdapter's
            // tag) and the pager shows those, so loads go to them.
            for (int i = 0; i < 2; i++) {
                Fragment restored = fm.findFragmentByTag("android:switcher:" + R.id.vp_comment_detail + ":" + i);
                fragments.add(restored == null ? new CommentDetailFragment().newInstance(i) : (CommentDetailFragment) restored);
            }

        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two tabs and the two fragments the constructor adds.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
