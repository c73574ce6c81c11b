/*
 * Shows a titled tab strip over a ViewPager with one ClassifyDetailFragment page per category in
 * the "dataBean" extra, opening at the tab given by "position". The adapter builds the whole
 * fragment list in its constructor, reusing any page the fragment manager restored. The tab and
 * page listeners index that list and dataBeans by the same position. A page loads its category
 * when it becomes selected, so the opening page is loaded either by that callback or, for position
 * 0, directly.
 */
package com.melrolio.mobile;

import android.os.Bundle;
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
import com.melrolio.mobile.fragment.ClassifyDetailFragment;
import com.melrolio.mobile.model.ClassifyLeft;

import java.util.ArrayList;
import java.util.List;

public class ClassifyDetailsActivity extends BaseActivity {

    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.head_tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.vp_detail)
    ViewPager vp;

    private List<ClassifyLeft.DataBean> dataBeans = new ArrayList<>();
    private int position;
    private String title;

    /**
     * One fragment per page, indexed like dataBeans; filled by the adapter's constructor and
     * nulled in onDestroy.
     */
    List<ClassifyDetailFragment> fragments = new ArrayList<ClassifyDetailFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_details);
        ButterKnife.bind(this);

        // A missing "dataBean" extra leaves dataBeans null, and then no title, tabs or pages are
        // set up.
        dataBeans = (List<ClassifyLeft.DataBean>) getIntent().getSerializableExtra("dataBean");
        position = getIntent().getIntExtra("position",0);
        title = getIntent().getStringExtra("title");

        if (dataBeans!=null){
            initViews();
        }

    }

    private void initViews() {
        titleText.setText(title);

        if (fragments == null) {
            fragments = new ArrayList<>();

        }
        for (int i = 0; i < dataBeans.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab);
        }


        vp.setAdapter(new ClassifyPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(vp);
        // setupWithViewPager rebuilds the tabs from the adapter, which supplies no page titles, so
        // names are set afterwards by index.
        for (int i = 0; i < dataBeans.size(); i++) {
            tabLayout.getTabAt(i).setText(dataBeans.get(i).getName());
        }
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
                // The page index picks both the fragment and the category it loads.
                fragments.get(position).loadCategory(position,dataBeans.get(position),false,false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Selecting a tab other than the current one moves the pager and fires onPageSelected,
        // which loads that page. An out-of-range position makes getTabAt return null and the
        // exception is swallowed, leaving the pager on page 0, e.g. position 5 with 3 categories.
        try {
            tabLayout.getTabAt(position).select();
        }catch (Exception e){

        }
        // Page 0 is already current, so no page-change callback fires for it. It is loaded
        // directly; a category without sub-categories has no page.
        if (position==0 && !fragments.isEmpty()){
            fragments.get(position).loadCategory(position,dataBeans.get(position),false,false);
        }

    }

    @OnClick(R.id.title_back)
    public void back(View view) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        fragments = null;
    }

    class ClassifyPagerAdapter extends FragmentPagerAdapter {

        public ClassifyPagerAdapter(FragmentManager fm) {
            super(fm);
            for (int i = 0; i < dataBeans.size(); i++) {
                // newInstance also sizes the shared lists. A recreated screen's manager already
                // holds the page at i (under FragmentPagerAdapter's tag) and the pager shows that
                // one, so loads go to it.
                ClassifyDetailFragment page = ClassifyDetailFragment.newInstance(i, dataBeans.size());
                Fragment restored = fm.findFragmentByTag("android:switcher:" + R.id.vp_detail + ":" + i);
                fragments.add(restored == null ? page : (ClassifyDetailFragment) restored);
            }

        }

        @Override
        public int getCount() {
            // One page per category, matching the number of tabs.
            return dataBeans.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment, so the fragment the listeners load is the same one
            // the pager shows.
            return fragments.get(position);
        }
    }
}
