/*
 * Runs the checkout screen. onCreate binds views and asks CheckoutPresenter for the address,
 * goods, special bonus, bonus lists, shipping options and coupon status, which arrive through the
 * CheckoutView methods. Pickers for address, shipping, invoice and bonus return through
 * onActivityResult, and address, shipping, bonus and member-discount changes call
 * requestOrderPrice; showOrderPrice renders a loaded price. Discount state is shared by bonusType,
 * couponSelected, bonusApplied and memberDiscountMode: applying a discount turns the member
 * discount off, and turning it on first cancels the discount in an AsyncTask. Submitting creates
 * the order through the presenter, and the payment result closes this screen.
 */
package com.melrolio.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.AppContext;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.base.mvp.BasePresenterActivity;
import com.melrolio.mobile.enums.OrderStatus;
import com.melrolio.mobile.model.Address;
import com.melrolio.mobile.model.Bonus;
import com.melrolio.mobile.model.CartItem;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.model.Payment;
import com.melrolio.mobile.model.Receipt;
import com.melrolio.mobile.model.Shipping;
import com.melrolio.mobile.network.modle.ExpressChargeInfo;
import com.melrolio.mobile.network.modle.OrderPrice;
import com.melrolio.mobile.payment.PaymentActivity;
import com.melrolio.mobile.presenter.CheckoutPresenter;
import com.melrolio.mobile.ui.OrderListActivity;
import com.melrolio.mobile.utils.DialogUtils;
import com.melrolio.mobile.utils.HttpUtils;
import com.melrolio.mobile.utils.ImageLoader;
import com.melrolio.mobile.utils.StringUtils;
import com.melrolio.mobile.utils.ViewUtils;
import com.melrolio.mobile.utils.view.ContainsEmojiEditText;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the address, delivery, invoice, bonus, staff and submit rows
 * registered in bindViews, and CheckoutView for the presenter callbacks.
 */
public class CheckoutActivity extends BasePresenterActivity implements View.OnClickListener, CheckoutPresenter.CheckoutView {

    private ImageView titleBackButton;

    /**
     * Only one of the empty and info layouts is visible at a time; setAddress switches between
     * them, and both open the address flow in onClick.
     */
    private RelativeLayout addressEmptyLayout;
    private RelativeLayout addressInfoLayout;
    private TextView addressNameText;
    private TextView addressMobileText;
    private TextView addressDetailText;

    /**
     * showGoods adds one inflated row per cart item here, with divider views between the rows.
     */
    private LinearLayout goodsContainer;

    private TextView orderMoneyText;

    private TextView receiptText;

    /**
     * Its text is sent as the order remark in submitOrder.
     */
    private ContainsEmojiEditText remarkEdit;

    private Button submitButton;

    private TextView deliveryText;

    private TextView bonusDiscountText;

    private TextView goodsPriceText;

    /**
     * Label of the bonus row. It shows the bonus count after setBonuses or a reset, or the applied
     * discount's text. It is red while a discount is applied and black after one is cleared.
     */
    private TextView bonusView;

    /**
     * The content string from the bonus picker. It labels the discount row for types 1 and 2, goes
     * back to the picker as bonus_code for type 2, and is passed as the sn to cancelBonusBySn. It
     * is reset to the count text when a discount is cleared.
     */
    private String bonusSummary;

    /**
     * Discount amount row. It and bonusAmountBaseLine are shown only when showOrderPrice gets a
     * positive discount.
     */
    private View bonusAmountLayout;

    /**
     * Both dialogs are built on first use and then reused. The returned view's tag holds the
     * Dialog that is shown and dismissed.
     */
    private View addressDialog;
    private View expressTipsDialog;

    /**
     * Member special type id read in bindViews. ll_staff is shown at start only when this is 1,
     * while updateStaffVisibility shows it for any nonzero id.
     */
    int staffType;

    /**
     * Current delivery address. While it is null, submitOrder shows the address dialog and
     * requestOrderPrice sends region id 0.
     */
    private Address address;
    private Shipping shipping;
    /**
     * Starts at category 0 with an empty title and identification, the same defaults submitOrder
     * uses when receipt is null.
     */
    private Receipt receipt = new Receipt(0, "", "");

    /**
     * Applied discount kind. 0 is none, 1 a bonus picked from the list (the picker returns its
     * id), 2 a code kept in bonusSummary, and 3 the bmzdz discount set by applyBmzdzBonus.
     */
    private int bonusType;

    /**
     * Request codes matched in onActivityResult. REQUEST_ADDRESS_UNUSED and REQUEST_ADDRESS both
     * mean an address result, though only REQUEST_ADDRESS is sent.
     */
    private static final int REQUEST_ADDRESS_UNUSED = 1;
    private static final int REQUEST_ADDRESS = 2;
    private static final int REQUEST_SHIPPING = 3;
    private static final int REQUEST_RECEIPT = 4;
    private static final int REQUEST_PAYMENT = 5;
    private static final int REQUEST_BONUS = 6;

    /**
     * setShippings refills this list in place and takes its first entry as the default shipping.
     * The whole list goes to DeliverySelectActivity.
     */
    private List<Shipping> shippingList = new ArrayList<Shipping>();
    private List<Payment> paymentList = new ArrayList<Payment>();
    /**
     * setBonuses replaces both bonus lists. The used flags on bonusList entries mark the applied
     * bonus before the lists go to BonusSelectActivity.
     */
    private List<Bonus> bonusList = new ArrayList<Bonus>();
    private List<Bonus> disabledBonusList = new ArrayList<Bonus>();
    /**
     * 1 when the member discount is on, 0 when it is off. It goes with every price request and
     * with createOrder, and every successful discount application sets it to 0 before the price
     * reload.
     */
    private int memberDiscountMode;
    /**
     * Cart kind read from the cartItems extra, 0 when absent. It is sent with the goods, bonus,
     * price, order and bonus-use requests.
     */
    private int cartType = 0;
    /**
     * Id of the applied coupon or list bonus. onClick uses it to re-mark the list and to reapply
     * the coupon through useBonus.
     */
    String bonusId;
    String couponText;
    /**
     * Only applyCoupon sets this, on status 1, and nothing in this class clears it, so turning the
     * member discount off always reapplies bonusId through useBonus.
     */
    boolean couponSelected;
    /**
     * True while any discount is applied. showOrderPrice then forces the toggle off and
     * memberDiscountMode to 0.
     */
    boolean bonusApplied;

    /**
     * ButterKnife.bind in onCreate sets these, so they are usable only after that call.
     */
    @Bind(R.id.ll_coupon) LinearLayout llCoupon;
    @Bind(R.id.ll_staff) LinearLayout llStaff;
    @Bind(R.id.ll_staff_amount) AutoRelativeLayout llStaffAmount;
    @Bind(R.id.ll_vip) AutoRelativeLayout llVip;
    @Bind(R.id.tv_discount_text) TextView tvDiscountText;
    @Bind(R.id.tv_staff) TextView tvStaff;
    @Bind(R.id.tv_vip) TextView tvVip;
    @Bind(R.id.tb) ToggleButton tb;
    @Bind(R.id.tv_vip_amount) TextView tvVipAmount;
    @Bind(R.id.tv_staff_amount) TextView tvStaffAmount;
    @Bind(R.id.bonus_amount_base_line) View bonusAmountBaseLine;

    /**
     * Shows the freight explanation from the presenter's ExpressChargeInfo. When that info is not
     * loaded yet, a toast appears instead.
     */
    @OnClick(R.id.freight_layout)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.freight_layout:
                ExpressChargeInfo info = ((CheckoutPresenter) presenter).getExpressChargeInfo();
                if (info != null) {
                    showShippingTips(info.getExpressChargeInfo());
                } else {
                    showToast("稍后尝试");
                }
                break;
        }
    }
    /**
     * The bmzdz row. It is shown only when setBonus gets a bonus; the edit text holds the name
     * sent to the server, and the button applies or cancels that discount.
     */
    private View bmzdzLayout;
    private TextView bmzdzButton;
    private ContainsEmojiEditText bmzdzEdit;
    /**
     * The bonus the bmzdz discount is applied with. setBonus(null) leaves it unchanged, so
     * loadCheckoutData clears it before reloading.
     */
    private Bonus selectedBonus;

    /**
     * Overridable factory that createPresenter delegates to. Every presenter cast in this class
     * expects a CheckoutPresenter.
     */
    protected CheckoutPresenter createCheckoutPresenter() {
        return new CheckoutPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createCheckoutPresenter();
    }


    /**
     * Stores the cart kind under cartItems, which readCartType reads back. It uses startActivity,
     * so the caller gets no result.
     */
    public static void start(Activity activity, int cartItemsType) {
        Intent intent = new Intent(activity, CheckoutActivity.class);
        intent.putExtra("cartItems", cartItemsType);
        activity.startActivity(intent);
    }

    /**
     * A null address clears the texts and shows the empty layout but leaves the address field as
     * it is. The phone text shows the mobile number, or the landline when the mobile is empty. The
     * detail joins four parts with dashes: province A, city B, region C and addr D give A-B-C-D.
     */
    @Override
    public void setAddress(Address address) {
        if (address == null) {
            addressNameText.setText("");
            addressMobileText.setText("");
            addressDetailText.setText("");
            addressEmptyLayout.setVisibility(View.VISIBLE);
            addressInfoLayout.setVisibility(View.GONE);
        } else {
            this.address = address;
            addressEmptyLayout.setVisibility(View.GONE);
            addressInfoLayout.setVisibility(View.VISIBLE);

            addressNameText.setText(address.getName());
            if(!StringUtils.isEmpty(address.getMobile())){
                addressMobileText.setText(address.getMobile());
            }else{
                addressMobileText.setText(address.getTel());
            }
            addressDetailText.setText(address.getProvince() + "-" + address.getCity() + "-" + address.getRegion() + "-" + address.getAddr());
        }
    }
    /**
     * Only a non-null bonus replaces selectedBonus; null just hides the bmzdz row.
     */
    @Override
    public void setBonus(Bonus bonus) {
        if(bonus != null) {
            selectedBonus = bonus;
            bmzdzLayout.setVisibility(View.VISIBLE);
        } else {
            bmzdzLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void goToPayment(Order order) {
        PaymentActivity.start(this, REQUEST_PAYMENT, order);
    }

    /**
     * Fills the goods, shipping, discount, member and total rows from the loaded price, then syncs
     * the toggle with the discount state.
     */
    @Override
    public void showOrderPrice(OrderPrice orderPrice) {

        OrderPrice.OrderPriceBean priceBean =orderPrice.getOrderPrice();
        priceBean.getOrderPrice();
        double goodsPrice = priceBean.getGoodsPrice();
        double shippingPrice = priceBean.getShippingPrice();
        double discountPrice = priceBean.getDiscountPrice();
        double needPayMoney = priceBean.getNeedPayMoney();
        String memberdisp = orderPrice.getMemberdisp();
        double memberdis = orderPrice.getMemberdis();
        String memberdisn = orderPrice.getMemberdisn();
        goodsPriceText.setText(StringUtils.formatPrice(this, goodsPrice));
        deliveryText.setText(StringUtils.formatPrice(this, shippingPrice));
        // The discount row appears only for a positive discount. Its label is taken from the
        // coupon text first, then the applied discount (the bmzdz bonus's name, or the picker's
        // summary: the coupon's name or the code), then a fixed fallback.
        if (discountPrice > 0) {
            bonusAmountLayout.setVisibility(View.VISIBLE);
            bonusAmountBaseLine.setVisibility(View.VISIBLE);
            bonusDiscountText.setText("-" + StringUtils.formatPrice(this, discountPrice));
            if(couponSelected) {
                tvDiscountText.setText(couponText);
            } else if(bonusType != 0) {
                if (bonusList != null) {
                    tvDiscountText.setText(bonusType == 3 ? selectedBonus.getType_name() : bonusSummary);
                }
            } else {
                tvDiscountText.setText("优惠");
            }
        } else {
            bonusAmountLayout.setVisibility(View.GONE);
            bonusAmountBaseLine.setVisibility(View.GONE);
        }
        // The member row appears only for a positive member discount. In mode 1 its label is
        // memberdisn when present, otherwise a fixed label; mode 0 uses another fixed label. Each
        // label is followed by memberdisp.
        if (memberdis > 0) {
            if (memberDiscountMode == 1) {
                if(!TextUtils.isEmpty(memberdisn)) {
                    tvVip.setText(memberdisn + " " + memberdisp);
                } else {
                    tvVip.setText("特权会员 " + memberdisp);
                }
            } else {
                tvVip.setText("会员折扣 " + memberdisp);
            }
            llVip.setVisibility(View.VISIBLE);
        } else {
            llVip.setVisibility(View.GONE);
        }
        // The amount text is set even when the row is hidden.
        tvVipAmount.setText("-" + StringUtils.formatPrice(this, memberdis));
        // The total is shown as a coloured span, with an empty prefix before the formatted amount.
        Spanned spanned = ViewUtils.buildColoredText("", "#222222", StringUtils.formatPrice(this, needPayMoney), "#D02020");
        orderMoneyText.setText(spanned);
        // A discount wins over the member discount. While bonusApplied is true the toggle is
        // unchecked and the mode reset to 0, so the next request sends 0; otherwise the toggle
        // mirrors memberDiscountMode.
        if(bonusApplied){
            tb.setChecked(false);
            memberDiscountMode = 0;
        }else if(memberDiscountMode == 1){
            tb.setChecked(true);
        }else {
            tb.setChecked(false);
        }
    }

    /**
     * Only the exact string 1 shows the coupon row; any other value hides it.
     */
    @Override
    public void showCouponVisibility(String isAvaliable) {
        if(isAvaliable.equals("1")){
            llCoupon.setVisibility(View.VISIBLE);
        }else{
            llCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * Only status 1 acts. The coupon becomes the selected discount, and useBonus applies it on the
     * server, which on success shows couponText and reloads the price. Other statuses change
     * nothing.
     */
    @Override
    public void applyCoupon(String applyStatus, String couponId, String couponText) {
        if(applyStatus.equals("1")){
            couponSelected = true;
            bonusId = couponId;
            this.couponText = couponText;
            useBonus(couponId);
        }
    }

    /**
     * The list is cleared and refilled rather than replaced. With an empty list the previous
     * shipping stays selected.
     */
    @Override
    public void setShippings(List<Shipping> shippings) {
        shippingList.clear();
        shippingList.addAll(shippings);
        if (shippingList.size() > 0) {
            this.shipping = shippingList.get(0);
        }
    }

    /**
     * The bonus row shows the count of usable bonuses, a space and a unit.
     */
    @Override
    public void setBonuses(List<Bonus> bonuses, List<Bonus> disableBonuses) {
        bonusList = bonuses;
        disabledBonusList = disableBonuses;
        bonusView.setText(bonuses.size() + " 张");
    }

    /**
     * The confirm dialog is built once. Cancel dismisses it; confirm opens AddressModifyActivity
     * and then dismisses it.
     */
    public void showAddressDialog() {
        if (addressDialog == null) {
            addressDialog = DialogUtils.showConfirmDialog(this, "您尚未填写收货地址", "取消", "新建地址", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = (Dialog) addressDialog.getTag();
                    switch (v.getId()) {
                        case R.id.cancel_btn:
                            dialog.dismiss();
                            break;
                        case R.id.confirm_btn:
                            Intent intent = new Intent(CheckoutActivity.this, AddressModifyActivity.class);
                            // Uses REQUEST_ADDRESS so the new address comes back through the
                            // address branch of onActivityResult.
                            startActivityForResult(intent, REQUEST_ADDRESS);
                            dialog.dismiss();
                            break;
                    }
                }
            });
        }
        Dialog dialog = (Dialog) addressDialog.getTag();
        dialog.show();
    }

    /**
     * tips is read only on the first call, when the dialog is built; later calls show the same
     * rows again.
     */
    private void showShippingTips(List<String> tips) {
        if (expressTipsDialog == null) {
            expressTipsDialog = DialogUtils.createDialog(this, "运费说明", "我知道了");
            LinearLayout layout = (LinearLayout) expressTipsDialog.findViewById(R.id.context_layout);
            LayoutInflater inflater = this.getLayoutInflater();
            for (String tip : tips) {
                View v = inflater.inflate(R.layout.text_view_express_tips, null, false);
                TextView textView = (TextView) v.findViewById(R.id.text);
                textView.setText(tip);
                layout.addView(v);
            }
        }
        Dialog dialog = (Dialog) expressTipsDialog.getTag();
        dialog.show();
    }

    /**
     * Appends rows to goodsContainer without clearing it, with a 1-pixel divider before each row
     * but the first: three items give row, divider, row, divider, row. Each row shows the image,
     * spec, a pre-sale label when isPreSale is true, the name, the count, and getCoupPrice as the
     * price.
     */
    @Override
    public void showGoods(List<CartItem> goods) {
        for (int i = 0; i < goods.size(); i++) {
            CartItem goodsItem = goods.get(i);
            if (i > 0) {
                View v = new View(this);
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                v.setBackgroundResource(R.color.fill_order_item_split_line);
                goodsContainer.addView(v);
            }
            LayoutInflater inflater = getLayoutInflater();
            RelativeLayout goodsLayout = (RelativeLayout) inflater.inflate(R.layout.activity_checkout_goods_item, null);
            ImageView imageView = (ImageView) goodsLayout.findViewById(R.id.product_image);
            ImageLoader.getInstance().loadImage(this, goodsItem.getImage_default(), imageView);
            TextView preSaleTxt = (TextView) goodsLayout.findViewById(R.id.pre_sale_txt);
            TextView specTxt = (TextView) goodsLayout.findViewById(R.id.product_spec_txt);
            specTxt.setText(goodsItem.getSpecs());
            if(goodsItem.isPreSale()) {
                preSaleTxt.setVisibility(View.VISIBLE);
            } else {
                preSaleTxt.setVisibility(View.GONE);
            }
            TextView nameText = (TextView) goodsLayout.findViewById(R.id.product_name);
            nameText.setText(goodsItem.getName());
            TextView numText = (TextView) goodsLayout.findViewById(R.id.product_num);
            numText.setText(StringUtils.getString(R.string.order_goods_count, this, goodsItem.getNum()));
            TextView priceText = (TextView) goodsLayout.findViewById(R.id.product_price);
            priceText.setText(StringUtils.formatPrice(this, goodsItem.getCoupPrice().doubleValue()));
            ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            goodsContainer.addView(goodsLayout, l);
        }
    }

    /**
     * A missing address or shipping is sent as id 0. The price request gets the address's region
     * id, while submitOrder sends the address id.
     */
    @Override
    public void requestOrderPrice() {
        int addrId = address != null ? address.getRegion_id() : 0;
        int shippingId = shipping != null ? shipping.getType_id() : 0;
        ((CheckoutPresenter) presenter).loadOrderPrice(addrId, shippingId, cartType, true, memberDiscountMode);
    }

    /**
     * Shows the staff row for any nonzero special type id, a wider rule than the check for 1 in
     * bindViews.
     */
    @Override
    public void updateStaffVisibility() {
        int specialtypeid = AppContext.getMember().getSpecialtypeid();
        llStaff.setVisibility(specialtypeid == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Acts only on RESULT_OK; each branch reads the extra that its picker returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADDRESS_UNUSED:
                case REQUEST_ADDRESS:
                    // The field is assigned here, so a null result clears it, unlike calling
                    // setAddress(null) alone. The price follows the address's region.
                    address = (Address) data.getSerializableExtra("address");
                    if (address != null) {
                        setAddress(address);
                    } else {
                        setAddress(null);
                    }
                    requestOrderPrice();
                    break;
                case REQUEST_SHIPPING:
                    // A missing extra leaves shipping null, which requestOrderPrice sends as 0.
                    shipping = (Shipping) data.getSerializableExtra("shipping");
                    requestOrderPrice();
                    break;
                case REQUEST_RECEIPT:
                    // Category 0 gets one fixed text, an empty title gets a second fixed text, and
                    // otherwise the title is shown.
                    receipt = data.getParcelableExtra("receipt");
                    int category = receipt.getCategory();
                    if (category == 0) {
                        receiptText.setText("不开发票");
                    } else if (TextUtils.isEmpty(receipt.getTitle())) {
                        receiptText.setText("个人");
                    } else {
                        receiptText.setText(receipt.getTitle());
                    }
                    break;
                case REQUEST_PAYMENT:
                    // Only this branch allows null data. Any result other than 2, including a
                    // missing one, opens the full order list first, and the screen finishes either
                    // way.
                    int result = data != null ? data.getIntExtra("result", -1) : -1;
                    if (result != 2) {
                        OrderListActivity.start(this, "全部订单", OrderStatus.全部);
                    }
                    finish();
                    break;
                case REQUEST_BONUS:
                    // Example: bonus_type 1, bonus_id B7 and content X mark only the list bonus
                    // with id B7 as used, store B7 and X, turn the row red, set mode 0 and reload
                    // the price.
                    bonusType = data.getIntExtra("bonus_type", 0);
                    bonusSummary = data.getStringExtra("content");
                    String bonus_id ;
                    if (bonusType == 1) {
                        bonus_id= data.getStringExtra("bonus_id");
                    } else {
                        bonus_id = "";
                    }
                    for (Bonus bonus:bonusList) {
                        bonus.setUsed(bonus_id.equals(bonus.getBonus_id()));
                    }
                    bonusId = bonus_id;
                    // couponText takes the picker text as well, so useBonus shows it if the coupon
                    // is applied again.
                    couponText = bonusSummary;
                    bonusView.setText(bonusSummary);
                    // Type 0 leaves no discount applied. Any other type applies one and turns the
                    // member discount off.
                    if(bonusType == 0){
                        bonusApplied = false;
                        bonusView.setTextColor(Color.BLACK);
                    }else{
                        memberDiscountMode =0;
                        bonusApplied = true;
                        bonusView.setTextColor(Color.RED);
                    }
                    requestOrderPrice();
                    break;
            }
        }
    }

    /**
     * Opens the picker for the clicked row, toggles the member discount, or submits the order.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // With no address the user goes straight to creating one, and otherwise to the address
            // list in selection mode. Both use REQUEST_ADDRESS.
            case R.id.layout_address_empty:
            case R.id.layout_address_info:
                if (address == null) {
                    intent = new Intent(this, AddressModifyActivity.class);
                    startActivityForResult(intent, REQUEST_ADDRESS);
                } else {
                    intent = new Intent(this, AddressActivity.class);
                    intent.putExtra("select_address", true);
                    startActivityForResult(intent, REQUEST_ADDRESS);
                }
                break;
            case R.id.layout_delivery:
                intent = new Intent(this, DeliverySelectActivity.class);
                intent.putExtra("shipping", shipping);
                intent.putExtra("shippingList", (Serializable) shippingList);
                startActivityForResult(intent, REQUEST_SHIPPING);
                break;
            case R.id.layout_receipt_info:
                intent = new Intent(this, ReceiptActivity.class);
                intent.putExtra("receipt", receipt);
                startActivityForResult(intent, REQUEST_RECEIPT);
                break;
            case R.id.layout_bonus:
                // While the bmzdz discount is applied, no other discount can be picked; it has to
                // be cancelled from its own button first.
                if(bonusType == 3){
                    showToast("不能同时使用多种优惠方式");
                    break;
                }
                intent = new Intent(this, BonusSelectActivity.class);
                intent.putExtra("bonusList", (Serializable) bonusList);
                // With the toggle off and a coupon selected, the list is re-marked so that only
                // the bonus with bonusId shows as used in the picker.
                if(bonusList != null){
                    if(!tb.isChecked()&&couponSelected){
                        for (Bonus bonus:bonusList){
                            bonus.setUsed(bonusId.equals(bonus.getBonus_id()));
                        }
                    }
                }
                intent.putExtra("disableBonusList", (Serializable) disabledBonusList);
                intent.putExtra("bonus_type", bonusType);
                intent.putExtra(BonusSelectActivity.EXTRA_TYPE, cartType);
                // For a code discount, the applied code goes along as bonus_code.
                if (bonusType == 2) {
                    intent.putExtra("bonus_code", bonusSummary);
                }
                startActivityForResult(intent, REQUEST_BONUS);
                break;
            case R.id.ll_staff:
                // Turning the member discount off sets mode 0, then either reapplies a selected
                // coupon through useBonus, which reloads the price, or reloads the price directly.
                if(tb.isChecked()){
                    memberDiscountMode = 0;
                    if(couponSelected){
                        useBonus(bonusId);
                    }else {
                        requestOrderPrice();
                    }
                }else {
                    // Turning the member discount on first removes any applied discount:
                    // clearBonus for a coupon or type 1, and cancelBonusBySn with the applied code
                    // for type 2. Only with no discount applied is mode 1 set at once.
                    if(bonusApplied){
                        if(couponSelected){
                            //取消优惠
                            clearBonus();
                        }else {
                            switch (bonusType){
                                case 1:
                                    clearBonus();
                                    break;
                                case 2:
                                    cancelBonusBySn(bonusSummary);
                                    break;
                            }
                        }
                    }else {
                        memberDiscountMode = 1;
                        requestOrderPrice();
                    }
                }
                break;
            case R.id.submit_order:
                submitOrder();
                break;
        }
    }

    /**
     * Requests useOne with bonus id 0. On result 1 it either moves on to the bmzdz discount when
     * bonusType is 2, or resets the list flags, count text and colour, turns the member discount
     * on and reloads the price. Any other result shows the server's message.
     */
    private void clearBonus() {
        String url = "/api/mobile/bonus!useOne.do?bonusid=0";
        showLoading("取消中");
        // doInBackground runs off the main thread and returns null for an empty or unparsable
        // response. onPostExecute runs on the main thread, so views and fields are touched only
        // there.
        new AsyncTask<String, Integer, JSONObject>() {

            @Override
            protected JSONObject doInBackground(String... params) {
                String json = HttpUtils.get(url);
                JSONObject jsonObject = null;
                if (!StringUtils.isEmpty(json)) {
                    try {
                        jsonObject = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                hideLoading();
                // A null result only hides the loading indicator.
                if (result != null) {
                    try {
                        if (result.getInt("result") == 1) {
                            if(bonusType == 2){
                                bonusType = 0;
                                applyBmzdzBonus();
                            }else {
                                bonusApplied = false;
                                if (bonusList != null){
                                    for (Bonus bonus : bonusList) {
                                        bonus.setUsed(false);
                                    }
                                }
                                bonusType = 0;
                                bonusSummary = bonusList.size() + "张";
                                bonusView.setText(bonusSummary);
                                bonusView.setTextColor(Color.BLACK);
                                memberDiscountMode = 1;
                                requestOrderPrice();
                            }
                        } else {
                            showToast(result.getString("message"));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * ButterKnife.bind must come before bindViews, which uses llStaff, and readCartType must come
     * before loadCheckoutData, whose loads send cartType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        ButterKnife.bind(this);
        readCartType();
        titleBackButton = (ImageView) findViewById(R.id.title_back);
        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bindViews();

        loadCheckoutData();
    }

    private void readCartType() {
        cartType = getIntent().getIntExtra("cartItems", 0);
    }

    /**
     * Caches views, registers this activity as the click listener on the rows, and sets the
     * initial visibility of the staff row.
     */
    private void bindViews() {
        llStaff.setOnClickListener(this);

        goodsContainer = (LinearLayout) findViewById(R.id.checkout_goods_container);

        orderMoneyText = (TextView) findViewById(R.id.order_money);

        addressEmptyLayout = (RelativeLayout) findViewById(R.id.layout_address_empty);
        addressEmptyLayout.setOnClickListener(this);
        addressInfoLayout = (RelativeLayout) findViewById(R.id.layout_address_info);
        addressInfoLayout.setOnClickListener(this);
        addressNameText = (TextView) findViewById(R.id.textview_address_name_content);
        addressMobileText = (TextView) findViewById(R.id.textview_address_mobile_content);
        addressDetailText = (TextView) findViewById(R.id.textview_address_address_content);

        findViewById(R.id.layout_delivery).setOnClickListener(this);
        View receiptLayout = findViewById(R.id.layout_receipt_info);
        receiptLayout.setOnClickListener(this);
        receiptText = (TextView) findViewById(R.id.textview_receipt_content);

        remarkEdit = (ContainsEmojiEditText) findViewById(R.id.edittext_remark_content);

        submitButton = (Button) findViewById(R.id.submit_order);
        submitButton.setOnClickListener(this);
        deliveryText = (TextView) findViewById(R.id.text_view_delivery);
        bonusDiscountText = (TextView) findViewById(R.id.text_view_bonus);
        goodsPriceText = (TextView) findViewById(R.id.text_view_goods_price);
        View bonusLayout = findViewById(R.id.layout_bonus);
        bonusLayout.setOnClickListener(this);
        bonusView = (TextView) findViewById(R.id.textview_bonus_content);
        bonusAmountLayout = findViewById(R.id.layout_bonus_amount);


        bmzdzLayout = findViewById(R.id.layout_bmzdz);
        bmzdzEdit = (ContainsEmojiEditText)findViewById(R.id.edit_bmzdz);
        bmzdzButton = (TextView) findViewById(R.id.btn_bmzdz);
        // Types 1 and 2 block the bmzdz discount with a toast, type 3 cancels it and reloads the
        // price, and with no discount applied it is applied.
        bmzdzButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((bonusType==1)||(bonusType==2)){
                    showToast("不能同时使用多种优惠");
                }else if(bonusType==3){
                    cancelBonus(false);
                }else {
                    applyBmzdzBonus();
                }
            }
        });
        //读取用户的特权等级，来设置特权区域的显示与隐藏
        staffType = AppContext.getMember().getSpecialtypeid();
        llStaff.setVisibility(staffType == 1 ? View.VISIBLE : View.GONE);

    }

    /**
     * Needs a non-empty trimmed name and a selectedBonus; otherwise it shows a toast and sends no
     * request. The name, the bonus id and cartType go into the query of a single GET.
     */
    private void applyBmzdzBonus() {
        final String bmzdbzName = bmzdzEdit.getText().toString().trim();
        if(StringUtils.isEmpty(bmzdbzName)){
            showToast("请输入推荐人姓名或猜一个姓名");
            return ;
        }
        if(selectedBonus == null) {
            showToast("未获取报名字打八折优惠卷");
            return;
        }
        new AsyncTask<String, Integer, JSONObject>() {

            @Override
            protected JSONObject doInBackground(String... params) {
                String json = HttpUtils.get("/api/mobile/bonus!useBmzdbz.do?bmzdbzName="+bmzdbzName+"&bonusid="+selectedBonus.getBonus_id()+"&cartType="+cartType);
                JSONObject jsonObject = null;
                if (!StringUtils.isEmpty(json)) {
                    try {
                        jsonObject = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                // On result 1 the bmzdz discount becomes the applied discount: the button switches
                // to its cancel text, the name field locks, and the member discount goes off
                // before the price reload. Other results show the server message, and a null
                // result does nothing.
                if (result != null) {
                    try {
                        if (result.getInt("result") == 1) {
                            showToast(result.getString("message"));
                            bonusType = 3;
                            bmzdzButton.setText("取消打折");
                            bmzdzEdit.setEnabled(false);
                            tb.setChecked(false);
                            memberDiscountMode = 0;
                            bonusApplied = true;
                            requestOrderPrice();

                        } else {
                            showToast(result.getString("message"));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        }.execute();
    }

    /**
     * Cancels the bmzdz discount. In this class it is called only with isReset false, which
     * reloads the price after resetting the row; true would restore the count text without a
     * reload.
     */
    private void cancelBonus(final boolean isReset) {
        String url = "/api/mobile/bonus!cancelBmzdbz.do";
        showLoading("取消中");
        new AsyncTask<String, Integer, JSONObject>() {

            @Override
            protected JSONObject doInBackground(String... params) {
                String json = HttpUtils.get(url);
                JSONObject jsonObject = null;
                if (!StringUtils.isEmpty(json)) {
                    try {
                        jsonObject = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                hideLoading();
                if (result != null) {
                    try {
                        // Only result 1 is handled. Other results and a null result leave the
                        // discount applied, and only the loading indicator is hidden.
                        if (result.getInt("result") == 1) {
                            selectedBonus.setUsed(false);
                            bonusType = 0;
                            bmzdzButton.setText("马上打折");
                            bmzdzEdit.setText("");
                            bmzdzEdit.setEnabled(true);
                            bonusApplied =false;
                            if (isReset) {
                                bonusType = 0;
                                bonusSummary = bonusList.size() + "张";
                                bonusView.setText(bonusSummary);
                            } else {
                                requestOrderPrice();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Issues the presenter loads in this order, clearing selectedBonus just before
     * loadSpecialBonus.
     */
    private void loadCheckoutData() {
        CheckoutPresenter checkoutPresenter = (CheckoutPresenter) presenter;
        checkoutPresenter.loadAddress();
        checkoutPresenter.loadGoods(cartType);
        selectedBonus = null;
        checkoutPresenter.loadSpecialBonus(cartType);
        checkoutPresenter.loadBonuses(cartType);
        checkoutPresenter.loadShippings();
        checkoutPresenter.loadCouponStatus();
    }

    /**
     * Without an address, the address dialog appears and no order is made. The invoice values
     * default to category 0 and empty strings when receipt is null, and category 1 with an empty
     * title uses the address's name as the title.
     */
    private void submitOrder() {
        if (address == null) {
            showAddressDialog();
        } else {
            int category = 0;
            String title = "";
            String taxNo = "";
            int receiptId = 0;
            if (receipt != null) {
                category = receipt.getCategory();
                title = receipt.getTitle();
                if (category == 1 && TextUtils.isEmpty(title)) {
                    title = address.getName();
                }
                receiptId = receipt.getId();
                taxNo = receipt.getIdentification();
            }
            ((CheckoutPresenter) presenter).createOrder(address.getAddr_id(), remarkEdit.getText().toString(), cartType, category, title, receiptId, memberDiscountMode, taxNo);
        }
    }


    /**
     * Applies a coupon or list bonus for cartType. On result 1 the bonus row shows couponText in
     * red, the member discount goes off and the price reloads; other results show the server
     * message.
     */
    private void useBonus(final String bonusId) {
        String url = "/api/mobile/bonus!useOne.do?bonusid=" + bonusId+"&cartType="+cartType;
        showLoading("");
        new AsyncTask<String, Integer, JSONObject>() {

            @Override
            protected JSONObject doInBackground(String... params) {
                String json = HttpUtils.get(url);
                JSONObject jsonObject = null;
                if (!StringUtils.isEmpty(json)) {
                    try {
                        jsonObject = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                hideLoading();
                if (result != null) {
                    try {
                        if (result.getInt("result") == 1) {
                            bonusView.setText(couponText);
                            memberDiscountMode = 0;
                            bonusApplied = true;
                            bonusView.setTextColor(Color.RED);
                            requestOrderPrice();
                        } else {
                            showToast(result.getString("message"));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * sn is the applied code (bonusSummary) from onClick. On success with bonusType 1, the bmzdz
     * discount is applied instead of resetting; otherwise no coupon of the list is in use.
     */
    private void cancelBonusBySn(final String sn) {
        String url = "/api/mobile/bonus!cancelSn.do?sn=" + sn;
        showLoading("");
        new AsyncTask<String, Integer, JSONObject>() {

            @Override
            protected JSONObject doInBackground(String... params) {
                String json = HttpUtils.get(url);
                JSONObject jsonObject = null;
                if (!StringUtils.isEmpty(json)) {
                    try {
                        jsonObject = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                hideLoading();
                if (result != null) {
                    try {
                        if (result.getInt("result") == 1) {
                            if(bonusType == 1){
                                bonusType =0;
                                applyBmzdzBonus();
                            }else{
                                bonusApplied = false;
                                bonusType = 0;
                                bonusSummary = bonusList.size() + "张";
                                bonusView.setText(bonusSummary);
                                bonusView.setTextColor(Color.BLACK);
                                // Mode 1 completes the member-discount switch that onClick began
                                // by cancelling the code. The reload then lets showOrderPrice
                                // check the toggle.
                                memberDiscountMode = 1;
                                requestOrderPrice();

                            }
                        } else {
                            showToast(result.getString("message"));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        }.execute();
    }
}
