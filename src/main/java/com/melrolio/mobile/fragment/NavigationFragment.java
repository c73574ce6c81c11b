/*
 * Runs a bottom bar of five tabs that swaps pages in R.id.content, and keeps a count badge on the
 * cart tab. Each switch hides every known tab fragment and then shows the chosen one, or adds it
 * with a tag, all in one transaction. The tag lets a recreated fragment manager hand the fragments
 * back. The personal tab needs a login, whose result comes back through onActivityResult. The
 * badge count comes from SessionManager for guests and from a CartBadgePresenter for logged-in
 * users. onCreateView wires the views and opens home, and onViewCreated then refreshes the badge.
 */
package com.melrolio.mobile.fragment;

import badge.view.widget.BadgeView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.welriro.shop.R;

import com.melrolio.mobile.CartActivity;
import com.melrolio.mobile.GoodsListActivity;
import com.melrolio.mobile.LoginActivity;
import com.melrolio.mobile.MainActivity;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.base.mvp.BasePresenterFragment;
import com.melrolio.mobile.presenter.CartBadgePresenter;
import com.melrolio.mobile.presenter.CartBadgePresenter.CartView;
import com.melrolio.mobile.utils.SessionManager;
import com.melrolio.mobile.utils.StringUtils;
import com.melrolio.mobile.utils.ThemeUtils;

public class NavigationFragment extends BasePresenterFragment implements View.OnClickListener, CartView {
    /**
     * Clickable tab containers. onClick passes the clicked container's own view id to switchTab,
     * so these ids must match the cases there.
     */
    private LinearLayout homeTab;
    private LinearLayout goodsListTab;
    private LinearLayout findTab;
    private LinearLayout cartTab;
    private LinearLayout personalTab;

    /**
     * Tab icons. Every switch resets them to their normal image, and only the chosen tab gets its
     * focus image. categoryIcon belongs to the goods list tab.
     */
    private ImageButton homeIcon;
    private ImageButton categoryIcon;
    private ImageButton findIcon;
    private ImageButton cartIcon;
    private ImageButton personalIcon;

    /**
     * Count shown on the cart icon. updateBadge hides it when the count is zero.
     */
    private BadgeView badgeView;

    /**
     * Each field is null until its tab is first shown or found by tag. After that, switchTab only
     * hides and shows the fragment, so each tab keeps a single fragment and its state.
     */
    private HomeFragment homeFragment;
    private FindFragment findFragment;
    public CartFragment cartFragment;
    private PersonFragment personFragment;
    private ClassifyFragment classifyFragment;
    /**
     * Resource id of the last tab switchTab finished showing. It is 0 until the first switch.
     */
    public int currentTab;

    private FragmentManager fragmentManager;

    /**
     * Request code onActivityResult matches to know the login screen started by switchTab has
     * returned.
     */
    public int loginRequestCode = 0x101;

    /**
     * Must run before switchTab, which uses the icons and the fragmentManager set here.
     */
    private void initViews(View view) {
        homeTab = (LinearLayout) view.findViewById(R.id.tab_item_home);
        homeTab.setOnClickListener(this);
        goodsListTab = (LinearLayout) view.findViewById(R.id.tab_item_goods_list);
        goodsListTab.setOnClickListener(this);
        findTab = (LinearLayout) view.findViewById(R.id.tab_item_find);
        findTab.setOnClickListener(this);
        cartTab = (LinearLayout) view.findViewById(R.id.tab_item_cart);
        cartTab.setOnClickListener(this);
        personalTab = (LinearLayout) view.findViewById(R.id.tab_item_personal);
        personalTab.setOnClickListener(this);

        homeIcon = (ImageButton) view.findViewById(R.id.tab_item_home_btn);
        categoryIcon = (ImageButton) view.findViewById(R.id.tab_item_category_btn);
        findIcon = (ImageButton) view.findViewById(R.id.tab_item_find_btn);
        cartIcon = (ImageButton) view.findViewById(R.id.tab_item_cart_btn);
        personalIcon = (ImageButton) view.findViewById(R.id.tab_item_personal_btn);

        badgeView = new BadgeView(getContext());
        // The badge is bound to cartIcon and anchored to its bottom start corner.
        badgeView.bindTarget(cartIcon);
        badgeView.setBadgeBackground(ContextCompat.getDrawable(getContext(),R.drawable.shape_circle_badge));
        badgeView.setBadgeTextColor(ContextCompat.getColor(getContext(),R.color.white_bg));
        badgeView.setBadgeTextSize(9.0F, true);
        badgeView.setBadgeGravity(Gravity.BOTTOM|Gravity.START);

        fragmentManager = getFragmentManager();
        // A recreated activity's fragment manager brings the tab fragments back: they are taken
        // up again by tag rather than added a second time.
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
        findFragment = (FindFragment) fragmentManager.findFragmentByTag("find");
        classifyFragment = (ClassifyFragment) fragmentManager.findFragmentByTag("classify");
        cartFragment = (CartFragment) fragmentManager.findFragmentByTag("cart");
        personFragment = (PersonFragment) fragmentManager.findFragmentByTag("person");
    }

    @Override
    protected BasePresenter createPresenter() {
        // The casts in refreshCartBadge and onActivityResult rely on this returning a
        // CartBadgePresenter.
        return createCartPresenter();
    }

    /**
     * Sets the status bar colour and resets all icons. It then builds one transaction that hides
     * every known tab fragment and shows or adds the chosen one, and commits it. An id matching no
     * case still resets the icons, hides every fragment and becomes currentTab.
     */
    public void switchTab(int resId) {
        // A guest is sent to login before anything changes: the tab bar keeps marking the page on
        // screen, and currentTab keeps its old value. onActivityResult picks up from here.
        if (resId == R.id.tab_item_personal && !((BaseActivity) getActivity()).isLoggedIn()) {
            LoginActivity.startLoginFromFragment(this,activity,loginRequestCode);
            return;
        }
        // Home and personal use theme_y unless the host is CartActivity. Every other tab, and any
        // tab inside CartActivity, uses theme_w.
        if (
                (resId == R.id.tab_item_home || resId == R.id.tab_item_personal)
                        &&
                        !(activity instanceof CartActivity)
        ) {
            ThemeUtils.setStatusBarColor(activity, R.color.theme_y);
        } else {
            ThemeUtils.setStatusBarColor(activity, R.color.theme_w);
        }
        //切换显示默认未选中tab
        homeIcon.setImageResource(R.drawable.ic_tab_item_home_normal);
        categoryIcon.setImageResource(R.drawable.ic_tab_item_goods_list_normal);
        findIcon.setImageResource(R.drawable.ic_tab_item_find_normal);
        cartIcon.setImageResource(R.drawable.ic_tab_item_cart_normal);
        personalIcon.setImageResource(R.drawable.ic_tab_item_personal_normal);

        //显示选中
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //隐藏所有
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (classifyFragment != null) {
            transaction.hide(classifyFragment);
        }
        if (findFragment != null) {
            transaction.hide(findFragment);
        }
        if (cartFragment != null) {
            transaction.hide(cartFragment);
        }
        if (personFragment != null) {
            transaction.hide(personFragment);
        }

        switch (resId) {
            case R.id.tab_item_home:
                homeIcon.setImageResource(R.drawable.ic_tab_item_home_focus);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    // Each tag given to add must match the tag initViews looks up, or a recreated
                    // activity would not find the fragment and would add a second one.
                    transaction.add(R.id.content, homeFragment, "home");
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case R.id.tab_item_find:
                findIcon.setImageResource(R.drawable.ic_tab_item_find_focus);
                if (findFragment == null) {
                    findFragment = new FindFragment();
                    transaction.add(R.id.content, findFragment, "find");
                } else {
                    transaction.show(findFragment);
                }
                break;
            case R.id.tab_item_goods_list:
                categoryIcon.setImageResource(R.drawable.ic_tab_item_goods_list_focus);
                // Only MainActivity holds a pending param (a goods-list link's query, "?cat=4"),
                // which opens, once, the goods list page that loads it.
                String param = activity instanceof MainActivity ? ((MainActivity) activity).getPendingParam() : "";
                if (!StringUtils.isEmpty(param)) {
                    activity.startActivity(new Intent(activity, GoodsListActivity.class).putExtra("param", param));
                    ((MainActivity) activity).setPendingParam("");
                }
                // The param goes into the arguments only when the fragment is first created. Once
                // it exists, a later pending param only opens GoodsListActivity and never reaches
                // this fragment.
                if (classifyFragment == null) {
                    classifyFragment = new ClassifyFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("param", param);
                    classifyFragment.setArguments(bundle);
                    transaction.add(R.id.content, classifyFragment, "classify");
                } else {
                    transaction.show(classifyFragment);
                }
                break;
            case R.id.tab_item_cart:
                cartIcon.setImageResource(R.drawable.ic_tab_item_cart_focus);
                if (cartFragment == null) {
                    cartFragment = new CartFragment();
                    transaction.add(R.id.content, cartFragment, "cart");
                } else {
                    transaction.show(cartFragment);
                }

                break;
            case R.id.tab_item_personal:
                personalIcon.setImageResource(R.drawable.ic_tab_item_personal_focus);
                if (personFragment == null) {
                    personFragment = new PersonFragment();
                    transaction.add(R.id.content, personFragment, "person");
                } else {
                    // An existing personal page is refreshed on every return to it. A newly added
                    // one is only added.
                    transaction.show(personFragment);
                    personFragment.refreshData();
                }
                break;
        }
        // commitAllowingStateLoss does not throw when the activity's state is already saved. That
        // can happen when onActivityResult switches tabs. In that case the switch may be lost on
        // restore.
        transaction.commitAllowingStateLoss();
        currentTab = resId;
    }


    protected CartBadgePresenter createCartPresenter() {
        return new CartBadgePresenter(this);
    }

    /**
     * A count of 0 hides the badge and resets its text to "0". Any other count, negative ones
     * included, shows it with that number, so 3 shows "3".
     */
    @Override
    public void updateBadge(int count) {
        if (count == 0) {
            badgeView.setVisibility(View.GONE);
            badgeView.setBadgeText("0");
            badgeView.hide(true);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBadgeText(count+"");
            badgeView.showContextMenu();
        }
    }

    /**
     * A guest's count is read from the local SessionManager. A logged-in user's count is loaded
     * through the presenter, which was given this fragment as its CartView in createCartPresenter.
     */
    public void refreshCartBadge(){
        if(BaseActivity.getCurrentUser() == null){
            updateBadge(SessionManager.getInstance().getCartCount());
        }else{
            ((CartBadgePresenter) presenter).loadCartCount();
        }
    }

    @Override
    public void onUserStateChanged(int userState) {
        // Only LOGIN_LOST is handled. It clears the stored login and falls back to the local guest
        // count. Other states leave the badge as it is.
        switch (userState){
            case CartBadgePresenter.LOGIN_LOST:
                BaseActivity.clearLoginState();
                updateBadge(SessionManager.getInstance().getCartCount());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled login or another request code changes nothing, so the page on screen stays.
        // On success the personal tab opens and the cart is synced. If the result was OK but no
        // user is logged in, home is shown instead.
        if(requestCode == loginRequestCode && resultCode == Activity.RESULT_OK){
            if(((BaseActivity)getActivity()).isLoggedIn()){
                switchTab(R.id.tab_item_personal);
                ((CartBadgePresenter) presenter).syncCart();
            }else{
                switchTab(R.id.tab_item_home);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Works only when the clicked view is one of the five tab containers registered in
        // initViews.
        switchTab(v.getId());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation, container, false);
        initViews(view);
        // Every new view starts on home, also after recreation. In that case the restored
        // fragments found by tag are hidden first.
        switchTab(R.id.tab_item_home);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The badge is refreshed each time the view is created, after the base class has handled
        // onViewCreated.
        refreshCartBadge();
    }
}
