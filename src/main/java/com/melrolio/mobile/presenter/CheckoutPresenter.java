/*
 * Gathers the confirm-order screen from separate server requests. Each request answers through one
 * CheckoutView method. Address and shipping answers both make the view ask for the price again,
 * and loadOrderPrice keeps only the newest price request alive. The helper request wraps each call
 * in the inner Callback, which toasts failures and errors, while the freight explanation is kept
 * here for the view to read through getExpressChargeInfo.
 */
package com.melrolio.mobile.presenter;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResultCallback;
import com.melrolio.mobile.base.mvp.AuthHelper;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.model.Address;
import com.melrolio.mobile.model.Bonus;
import com.melrolio.mobile.model.CartItem;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.model.Shipping;
import com.melrolio.mobile.model.UserInfo;
import com.melrolio.mobile.network.modle.ExpressChargeInfo;
import com.melrolio.mobile.network.modle.OrderPrice;
import com.melrolio.mobile.network.modle.Response;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The confirm-order screen's data: each load answers through one CheckoutView call; prices and the
 * order come from the server.
 */
public class CheckoutPresenter extends BasePresenter<CheckoutPresenter.CheckoutView> {

    /**
     * Set by the second request in loadShippings, which runs independently of the shipping list,
     * so it can still be null when the shippings are shown.
     */
    private ExpressChargeInfo expressChargeInfo;
    /**
     * The price request still under way, kept so the next loadOrderPrice can unsubscribe it.
     */
    private ApiSubscriber<Response<OrderPrice>> priceRequest;

    public CheckoutPresenter(CheckoutView view) {
        attachView(view);
    }

    /**
     * The freight explanation, null until loadShippings has it.
     */
    public ExpressChargeInfo getExpressChargeInfo() {
        return expressChargeInfo;
    }

    /**
     * The default address (null when the member has none), then the price for its region.
     */
    public void loadAddress() {
        request(apiService.getDefaultAddress(), new Callback<Address>() {
            @Override
            public void onSuccess(Address address) {
                view.setAddress(address);
                // The region has changed, so the view is asked to request a new price;
                // loadShippings does the same, and whichever answer comes last triggers the price
                // that counts.
                view.requestOrderPrice();
            }
        });
    }

    public void loadGoods(int cartType) {
        request(apiService.getCheckoutGoods(cartType), new Callback<List<CartItem>>() {
            @Override
            public void onSuccess(List<CartItem> goods) {
                view.showGoods(goods);
            }
        });
    }

    /**
     * The 报名字打八折 bonus, null when there is none.
     */
    public void loadSpecialBonus(int cartType) {
        request(apiService.getSpecialBonus(cartType), new Callback<Bonus>() {
            @Override
            public void onSuccess(Bonus bonus) {
                view.setBonus(bonus);
            }
        });
    }

    public void loadBonuses(int cartType) {
        request(apiService.getBonusList(cartType), new Callback<Map<String, List<Bonus>>>() {
            @Override
            public void onSuccess(Map<String, List<Bonus>> bonuses) {
                // A map without the "usable" or "disabled" key passes null for that list.
                view.setBonuses(bonuses.get("usable"), bonuses.get("disabled"));
            }
        });
    }

    /**
     * The shippings, the first of which is priced, and the freight explanation.
     */
    public void loadShippings() {
        request(apiService.getShippings(), new Callback<List<Shipping>>() {
            @Override
            public void onSuccess(List<Shipping> shippings) {
                // The view gets the list before the price request, so it can price with the first
                // shipping.
                view.setShippings(shippings);
                view.requestOrderPrice();
            }
        });
        // Started right after the shipping request without waiting for it, so the two answers can
        // come in either order.
        request(apiService.getExpressChargeInfo(), new Callback<ExpressChargeInfo>() {
            @Override
            public void onSuccess(ExpressChargeInfo info) {
                expressChargeInfo = info;
            }
        });
    }

    /**
     * Whether coupons can be used, and the coupon already applied; then the member's privilege
     * type, which decides the member-discount row.
     */
    public void loadCouponStatus() {
        request(apiService.getCouponStatus(), new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> status) {
                view.showCouponVisibility(status.get("isAvaliable"));
                view.applyCoupon(status.get("applyStatus"), status.get("couponId"), status.get("couponText"));
            }
        });
        request(apiService.getUserInfo(), new Callback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo info) {
                // The privilege type is written into the shared login user before the view is
                // told, so updateStaffVisibility reads the new value.
                BaseActivity.getLoginUser().setSpecialtypeid(info.getSpecialtypeid());
                view.updateStaffVisibility();
            }
        });
    }

    /**
     * Only the latest price counts: a request still under way is dropped, so an earlier answer that
     * arrives late cannot overwrite the totals of the current address, shipping and discounts.
     */
    public void loadOrderPrice(int regionId, int shippingTypeId, int cartType, boolean withDiscount, int memberDiscountMode) {
        // The first call has no earlier request to drop.
        if (priceRequest != null) {
            priceRequest.unsubscribe();
        }
        // A new subscriber is made for each call, because an unsubscribed one cannot be reused.
        priceRequest = new ApiSubscriber<>(new Callback<OrderPrice>() {
            @Override
            public void onSuccess(OrderPrice price) {
                view.showOrderPrice(price);
            }
        });
        execute(apiService.getOrderPrice(regionId, shippingTypeId, cartType, withDiscount, memberDiscountMode), priceRequest);
    }

    /**
     * Creates the order; the view then takes it to payment.
     */
    public void createOrder(int addrId, String remark, int cartType, int category, String title, int receiptId,
                            int memberDiscountMode, String taxNo) {
        // The loading indicator is hidden only in onCompleted below.
        view.showLoading("正在提交订单...");
        request(apiService.createOrder(addrId, remark, cartType, category, title, receiptId, memberDiscountMode, taxNo),
                new Callback<Order>() {
                    @Override
                    public void onSuccess(Order order) {
                        view.goToPayment(order);
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Passes each typed response straight to its Callback, so every load here shares the same
     * toasts for failures and errors.
     */
    private <T> void request(Observable<Response<T>> observable, Callback<T> callback) {
        execute(observable, new ApiSubscriber<>(callback));
    }

    /**
     * Failures and errors are toasted; a lost login reaches the view's onNoLogin.
     */
    private abstract class Callback<T> extends ResultCallback<T> {

        Callback() {
            // As an inner class, the callback reads the presenter's view at the time an answer
            // arrives.
            super(view, 0);
        }

        @Override
        public void onFailure(Response response) {
            // A server refusal shows its error reason and goes no further, so the view method of
            // that load is not called.
            view.showToast(response.getErrReason());
        }

        @Override
        public void onError(int errCode, String errMsg) {
            view.showToast(errMsg);
        }
    }

    public interface CheckoutView extends AuthHelper {
        /**
         * @param address null when the member has none
         */
        void setAddress(Address address);

        /**
         * @param bonus the 报名字打八折 bonus, null when there is none
         */
        void setBonus(Bonus bonus);

        void goToPayment(Order order);

        void showOrderPrice(OrderPrice orderPrice);

        /**
         * @param isAvaliable "1" shows the coupon row
         */
        void showCouponVisibility(String isAvaliable);

        /**
         * @param applyStatus "1" when the coupon couponId is applied
         */
        void applyCoupon(String applyStatus, String couponId, String couponText);

        void setShippings(List<Shipping> shippings);

        void setBonuses(List<Bonus> bonuses, List<Bonus> disableBonuses);

        void showGoods(List<CartItem> goods);

        void requestOrderPrice();

        void updateStaffVisibility();
    }
}
