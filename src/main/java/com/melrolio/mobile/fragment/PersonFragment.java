/*
 * Runs the user-center tab, which shows the logged-in user's name, level, avatar, wallet balance,
 * coupon count and order badges, and routes taps to order, wallet, account, help, service and
 * settings screens. Data flows through UserCenterPresenter. refreshData (on every resume while
 * logged in) and onViewCreated ask it to load, and it answers through the show* and onNoLogin
 * callbacks. Those callbacks update views and copy values onto the shared login user from
 * BaseActivity.getLoginUser. onCreateView must run before them, since it finds the plain view
 * fields and creates the badges they use. EventBus events tagged login and outLogin, and activity
 * results with request codes 1 to 3, scroll the page to the top or return to the home tab after
 * logout.
 */
package com.melrolio.mobile.fragment;

import badge.view.widget.BadgeView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrolio.mobile.AddressActivity;
import com.melrolio.mobile.HelpH5Activity;
import com.melrolio.mobile.KfActivity;
import com.melrolio.mobile.LoginActivity;
import com.melrolio.mobile.MainActivity;
import com.melrolio.mobile.ModifyPasswordActivity;
import com.melrolio.mobile.MyFavoriteActivity;
import com.melrolio.mobile.MyWalletActivity;
import com.melrolio.mobile.PersonalCenterActivity;
import com.melrolio.mobile.SettingActivity;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.base.mvp.BasePresenterFragment;
import com.melrolio.mobile.enums.OrderStatus;
import com.melrolio.mobile.model.UserInfo;
import com.melrolio.mobile.model.Wallet;
import com.melrolio.mobile.network.modle.StatusCount;
import com.melrolio.mobile.presenter.UserCenterPresenter;
import com.melrolio.mobile.ui.BindingMobileActivity;
import com.melrolio.mobile.ui.DiscountCouponActivity;
import com.melrolio.mobile.ui.ExchangeListActivity;
import com.melrolio.mobile.ui.H5ShareActivity;
import com.melrolio.mobile.ui.OrderListActivity;
import com.melrolio.mobile.utils.ImageLoader;
import com.melrolio.mobile.utils.KefuUtils;
import com.melrolio.mobile.utils.StringUtils;
import com.melrolio.mobile.utils.UserPreferences;
import com.zhy.autolayout.AutoLinearLayout;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as the view for UserCenterPresenter. The presenter is made through createPresenter and
 * reached as the inherited presenter field, cast back to UserCenterPresenter at each call.
 */
public class PersonFragment extends BasePresenterFragment implements UserCenterPresenter.UserCenterView {
    /**
     * Visible only while the login user has no mobile number; see showUserInfo.
     */
    @Bind(R.id.bind_mobile)
    ViewGroup bindMobileLayout;

    @Bind(R.id.service_layout)
    ViewGroup serviceLayout;

    @Bind(R.id.tv_price)
    TextView tvPrice;

    /**
     * Taken from getActivity() in onCreateView, so the cast requires the fragment to sit in a
     * MainActivity.
     */
    private MainActivity mainActivity;
    private TextView userNameText;
    private TextView userLevelText;
    private ImageView userAvatarView;

    /**
     * Made in onCreateView by createBadge, one per order-status button; showStatusCount sets their
     * text and visibility.
     */
    private BadgeView waitPayBadge;
    private BadgeView waitSendBadge;
    private BadgeView waitReceiveBadge;
    private BadgeView waitAppraiseBadge;
    private TextView bonusNumText;

    /**
     * Attaches a badge to target with a circular drawable background, white text of size 9, and
     * placement at the bottom-start corner. It reads getContext(), so the fragment must be
     * attached.
     */
    private BadgeView createBadge(View target) {
        BadgeView badgeView = new BadgeView(getContext());
        badgeView.bindTarget(target);
        badgeView.setBadgeBackground(ContextCompat.getDrawable(getContext(),R.drawable.shape_circle_badge));
        badgeView.setBadgeTextColor(ContextCompat.getColor(getContext(),R.color.white_bg));
        badgeView.setBadgeTextSize(9, true);
        badgeView.setBadgeGravity(Gravity.BOTTOM|Gravity.START);
        return badgeView;
    }

    public PersonFragment() {

    }
    /**
     * Coupon row, shown or hidden by showMemberCouponOpen.
     */
    View myBonusLayout;

    /**
     * Reads every value from the shared login user, so callers must update that object first, as
     * showUserInfo does.
     */
    private void refreshUserInfo() {
        userNameText.setText(BaseActivity.getLoginUser().getNickname());
        userLevelText.setText(BaseActivity.getLoginUser().getLvname());

        String face = BaseActivity.getLoginUser().getFace();
        double hasImage = BaseActivity.getLoginUser().getHasimage();
        if (StringUtils.isEmpty(face)) {
            userAvatarView.setImageResource(R.drawable.face_default);
        } else {
            ImageLoader.getInstance().loadImage(getContext(), face, userAvatarView, DiskCacheStrategy.RESULT, true, R.drawable.face_default, R.drawable.face_default);
        }

        // The VIP icon is hidden when the level image is empty (StringUtils.isEmpty) or hasImage is
        // exactly 0. Otherwise it is loaded and shown.
        if (StringUtils.isEmpty(BaseActivity.getLoginUser().getLvimg()) || hasImage == 0) {
            ivVip.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().loadImage(getContext(), BaseActivity.getLoginUser().getLvimg(), ivVip);
            ivVip.setVisibility(View.VISIBLE);
        }


    }
    /**
     * Tab index passed to mainActivity.selectTab to return to the home page after logout.
     */
    private final int homeTabIndex = 1;
    private final int goodsListTabIndex = 2;
    @Override
    protected BasePresenter createPresenter() {
        return createUserCenterPresenter();
    }
    /**
     * EventBus handler for tag login; a payload of exactly "login" scrolls the page back to the
     * top. flag must be non-null, since equals is called on it.
     */
    @Subscriber(tag="login")
    private void login(String flag){
        if(flag.equals("login")){
            scrollView.smoothScrollTo(0,0);
        }
    }

    /**
     * 推出登录
     * @param flag
     */
@Subscriber(tag="outLogin")
    private void outLogin(String flag){
        // Acts only on payload "3" and only if the user is no longer logged in; it then clears
        // stored login data and selects the home tab. A logged-in user stays on this tab.
        if(flag.equals("3")){
            if (!mainActivity.isLoggedIn())
            {
                UserPreferences.clearLoginUser(mainActivity);
                mainActivity.selectTab(homeTabIndex);
            }
        }
}
    /**
     * Zero or a negative count hides the text; a count of 2 shows "2 张".
     */
    @Override
    public void showCouponCount(int count) {
        if (count <= 0) {
            bonusNumText.setVisibility(View.GONE);
        } else {
            bonusNumText.setVisibility(View.VISIBLE);
            bonusNumText.setText(count + " 张");
        }
    }

    /**
     * Copies fields one by one onto the existing login user object rather than replacing it, so
     * any holder of that object sees the new values. The bind-mobile row is then shown when no
     * number is set, and refreshUserInfo redraws from the updated object.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        UserInfo user = BaseActivity.getLoginUser();
        user.setUname(userInfo.getUname());
        user.setLvname(userInfo.getLvname());
        user.setNickname(userInfo.getNickname());
        user.setSex(userInfo.getSex());
        user.setBirthdayStr(userInfo.getBirthdayStr());
        user.setMobile(userInfo.getMobile());
        user.setFace(userInfo.getFace());
        user.setLvimg(userInfo.getLvimg());
        user.setIsemployee(userInfo.getIsemployee());
        user.setSpecialtypeid(userInfo.getSpecialtypeid());
        user.setHasimage(userInfo.getHasimage());
        if (StringUtils.isEmpty(userInfo.getMobile())) {
            bindMobileLayout.setVisibility(View.VISIBLE);
        } else {
            bindMobileLayout.setVisibility(View.GONE);
        }
        refreshUserInfo();
    }

    /**
     * Shows the price followed by "元". It also copies the password and amount flags and the price
     * onto the login user, where later reads of getLoginUser find them.
     */
    @Override
    public void showWallet(Wallet wallet) {
        tvPrice.setText(wallet.getPrice() + "元");
        BaseActivity.getLoginUser().setHavpassword(wallet.getHavpassword());
        BaseActivity.getLoginUser().setSetPayPassword(wallet.getIs_set_pay_pwd());
        BaseActivity.getLoginUser().setAmountWithoutPwd(wallet.getAmount_without_pwd());
        BaseActivity.getLoginUser().setPrice(wallet.getPrice());
    }

    /**
     * All four badges follow the same rule. The text is always set, then the badge is shown for a
     * count above 0 and hidden for 0 or less. For example, a wait-pay count of 3 shows a badge
     * reading 3, and 0 hides it.
     */
    @Override
    public void showStatusCount(StatusCount statusCount) {
        waitPayBadge.setBadgeText(statusCount.getWaitPayCount() + "");
        if (statusCount.getWaitPayCount() > 0) {
            waitPayBadge.setVisibility(View.VISIBLE);
            waitPayBadge.showContextMenu();
        } else {
            waitPayBadge.setVisibility(View.GONE);
            waitPayBadge.hide(true);
        }
        waitSendBadge.setBadgeText(statusCount.getWaitSendCount() + "");
        if (statusCount.getWaitSendCount() > 0) {
            waitSendBadge.setVisibility(View.VISIBLE);
            waitSendBadge.showContextMenu();
        } else {
            waitSendBadge.setVisibility(View.GONE);
            waitSendBadge.hide(true);
        }
        waitReceiveBadge.setBadgeText(statusCount.getWaitReceiveCount() + "");
        if (statusCount.getWaitReceiveCount() > 0) {
            waitReceiveBadge.setVisibility(View.VISIBLE);
            waitReceiveBadge.showContextMenu();
        } else {
            waitReceiveBadge.setVisibility(View.GONE);
            waitReceiveBadge.hide(true);
        }
        waitAppraiseBadge.setBadgeText(statusCount.getWaitAppraiseCount() + "");
        if (statusCount.getWaitAppraiseCount() > 0) {
            waitAppraiseBadge.setVisibility(View.VISIBLE);
            waitAppraiseBadge.showContextMenu();
        } else {
            waitAppraiseBadge.setVisibility(View.GONE);
            waitAppraiseBadge.hide(true);
        }
    }

    @Bind(R.id.iv_vip)
    ImageView ivVip;

    /**
     * status is a Double unboxed for the comparison, so it must not be null, and only the value 1
     * shows the invite row. The url and memo are kept for the invite click set up in onCreateView.
     * Any other status hides the row and leaves earlier values in place.
     */
    @Override
    public void showActivity(Double status, String memo, String url) {
        if(status==1){//活动开启 现实邀请好有

            this.inviteUrl=url;
            this.inviteTitle=memo;
            ll_invite_layout.setVisibility(View.VISIBLE);
            inviteText.setText(inviteTitle);
        }else{//活动尚未开启 隐藏邀请好友

            ll_invite_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void showMemberCouponOpen(String open) {
        // Only the exact string "1" shows the row. open must be non-null, since equals is called
        // on it.
        if(open.equals("1")) {
            //活动开启 显示优惠券信息
            myBonusLayout.setVisibility(View.VISIBLE);
        }else{//活动未开启  不显示优惠券信息

            myBonusLayout.setVisibility(View.GONE);
        }
    }

    @Bind(R.id.invite_text)
    TextView inviteText;
    @Bind(R.id.ll_invite_layout)
    AutoLinearLayout ll_invite_layout;

    /**
     * Called from createPresenter, with the fragment passing itself as the view.
     */
    protected UserCenterPresenter createUserCenterPresenter() {

        return new UserCenterPresenter(this);
    }

    /**
     * Sends four independent requests whose results come back through showStatusCount,
     * showCouponCount, showUserInfo and showWallet, in whatever order they finish. Nothing is
     * requested when logged out, so the views keep their last values.
     */
    public void refreshData() {
        if (mainActivity.isLoggedIn()) {
            ((UserCenterPresenter) presenter).loadStatusCount();
            ((UserCenterPresenter) presenter).loadCouponCount();
            ((UserCenterPresenter) presenter).loadUserInfo();
            ((UserCenterPresenter) presenter).loadWallet();
        }
    }
    /**
     * Only code 111 is handled: it clears the global login state and resets every badge from a new
     * StatusCount. Other codes are ignored.
     */
    @Override
    public void onNoLogin(int what) {
        switch (what) {
            case 111:
                BaseActivity.clearLoginState();
                showStatusCount(new StatusCount());
                break;
        }
    }
    /**
     * Set by showActivity; null until then.
     */
    String inviteUrl;
    View inviteLayout;
   /**
    * Click target for every id wired in PersonFragment$$ViewBinder, routed by view id.
    */
   @OnClick({R.id.order_status_wait_pay, R.id.order_status_wait_send, R.id.order_status_wait_receive, R.id.order_status_wait_appraise,R.id.order_status_return,R.id.bind_mobile,R.id.service_layout
            ,R.id.setting_layout,R.id.help_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_status_wait_pay:
                OrderListActivity.start(mainActivity, OrderStatus.待付款.getText(), OrderStatus.待付款);
                break;
            case R.id.order_status_wait_send:
                OrderListActivity.start(mainActivity, OrderStatus.待发货.getText(), OrderStatus.待发货);
                break;
            case R.id.order_status_wait_receive:
                OrderListActivity.start(mainActivity, OrderStatus.待收货.getText(), OrderStatus.待收货);
                break;
            case R.id.order_status_wait_appraise:
                OrderListActivity.start(mainActivity, OrderStatus.已完成.getText(), OrderStatus.已完成);
                break;
            case R.id.order_status_return:
                ExchangeListActivity.start(mainActivity, "");
                break;
            case R.id.bind_mobile:
                BindingMobileActivity.start(activity, 0);
                break;
            case R.id.service_layout://在线客服

                // Customer service needs a login. The user info is handed to KefuUtils on each
                // entry before KfActivity starts, and any exception in that step is ignored.
                // Without a login the login screen opens with request code 100, which
                // onActivityResult has no case for.
                if (BaseActivity.getLoginUser().isLogin()) {
                    Intent intent = null;
                    try {
                        //每次进入客服的时候设置用户的信息
                        KefuUtils.setKefuUserInfo(BaseActivity.getLoginUser());
                        intent = new Intent(mainActivity, KfActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                } else {
                    LoginActivity.startLoginFromFragment(this, mainActivity, 100);
                }

                break;
            case R.id.help_layout:// 常见帮助
                Intent intent = new Intent(mainActivity, HelpH5Activity.class);
                intent.putExtra("url", "/help.html");
                startActivity(intent);
                break;
            case R.id.setting_layout:// 设置

                // Code 3 matches the case in onActivityResult that clears stored login data when
                // the user is no longer logged in.
                SettingActivity.start(mainActivity,this, 3);

                break;

            default:
                break;
        }
    }


    /**
     * Finds the views that Butter Knife does not bind and creates the badges, so it must run
     * before any presenter callback touches them. The EventBus registration here is paired with
     * unregister in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        mainActivity = (MainActivity) getActivity();
        userNameText = (TextView) view.findViewById(R.id.user_name);
        userLevelText = (TextView) view.findViewById(R.id.user_level);
        userAvatarView = (ImageView) view.findViewById(R.id.user_img_view);
        userAvatarView.setImageResource(R.drawable.face_default);
        view.findViewById(R.id.personal_for_login).setOnClickListener(new View.OnClickListener() {//登陆/用户信息
            @Override
            public void onClick(View view) {
                // A tap while not logged in only shows a toast; it does not open the login screen.
                if (mainActivity.isLoggedIn()) {
                    PersonalCenterActivity.start(mainActivity, 3);
                } else {
                    showToast("登陆过期或者未登录");
                }
            }
        });
        view.findViewById(R.id.person_my_order).setOnClickListener(new View.OnClickListener() {//全部订单
            @Override
            public void onClick(View v) {
                OrderListActivity.start(mainActivity, "全部订单", OrderStatus.全部);
            }
        });
        waitPayBadge = createBadge(view.findViewById(R.id.order_status_wait_pay_btn));
        waitSendBadge = createBadge(view.findViewById(R.id.order_status_wait_send_btn));
        waitReceiveBadge = createBadge(view.findViewById(R.id.order_status_wait_receive_btn));
        waitAppraiseBadge = createBadge(view.findViewById(R.id.order_status_wait_appraise_btn));
        view.findViewById(R.id.my_wallet).setOnClickListener(new View.OnClickListener() {//我的钱包
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, MyWalletActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.my_collect).setOnClickListener(new View.OnClickListener() {//我的收藏
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, MyFavoriteActivity.class);
                startActivity(intent);
            }
        });
        myBonusLayout = view.findViewById(R.id.my_bonus);
        myBonusLayout.setOnClickListener(new View.OnClickListener() {//我的优惠券
            @Override
            public void onClick(View v) {
                DiscountCouponActivity.start(mainActivity);
            }
        });
        bonusNumText = (TextView) view.findViewById(R.id.my_bonus_num_text);
        view.findViewById(R.id.my_address).setOnClickListener(new View.OnClickListener() {//我的地址
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity,AddressActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.my_account).setOnClickListener(new View.OnClickListener() {//账户管理
            @Override
            public void onClick(View v) {
                // Account management needs a bound mobile number, and its result returns with
                // request code 1.
                if (StringUtils.isEmpty(BaseActivity.getLoginUser().getMobile())) {
                    showToast("请先绑定手机号");
                } else {
                    Intent intent = new Intent(mainActivity, ModifyPasswordActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
        inviteLayout = view.findViewById(R.id.invite_layout);
        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the url and title stored by showActivity; both are null if no active
                // campaign has been reported.
                H5ShareActivity.startFromShare(activity, inviteUrl,inviteTitle,false,true);
            }
        });
        EventBus.getDefault().register(this);
        return view;
    }
    String  inviteTitle;
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();




    }
    /**
     * Runs on every resume, so returning from any launched screen reloads counts, user info and
     * wallet.
     */
    @Override
    public void onResume() {
        refreshData();
        super.onResume();
    }
    @Bind(R.id.persion_main_scroller)
    ScrollView scrollView;
    /**
     * Campaign and coupon-row state load once per view creation, unlike the per-resume data in
     * refreshData.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((UserCenterPresenter) presenter).loadActivityState();
        ((UserCenterPresenter) presenter).loadMemberCouponState();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result other than RESULT_OK is dropped here, before super.onActivityResult runs.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        switch (requestCode)
        {
            // After account management, a user who is no longer logged in is sent to login with
            // request code 2.
            case 1:
                //我的账户
                if (!mainActivity.isLoggedIn())
                {
                    LoginActivity.startLoginForResult(mainActivity, 2);
                }
                break;
            case 2:
                if (!mainActivity.isLoggedIn())
                {
                    mainActivity.selectTab(homeTabIndex);
                }
                break;
            // There is no break, so case 3 falls into default, which only breaks; the outcome is
            // unchanged.
            case 3:
                if (!mainActivity.isLoggedIn())
                {
                    UserPreferences.clearLoginUser(mainActivity);
                    mainActivity.selectTab(homeTabIndex);
                }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
