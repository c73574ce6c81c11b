/*
 * Keeps the tab bar's cart badge current. loadCartCount asks the server for the member's count and
 * passes the number to the view, and a login the server no longer accepts is reported as
 * LOGIN_LOST. syncCart sends the guest's local cart to the member's cart and, only on success,
 * clears the local copy and reloads the count. In that way the badge reflects the merged cart.
 */
package com.melrolio.mobile.presenter;

import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.base.mvp.BaseView;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.utils.LogUtils;
import com.melrolio.mobile.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart badge of the tab bar: the member's cart count, and the guest's local cart merged into
 * the member's cart after login.
 */
public class CartBadgePresenter extends BasePresenter<CartBadgePresenter.CartView> {

    /**
     * The state reported when the server no longer knows the member.
     */
    public static final int LOGIN_LOST = 1001;

    public CartBadgePresenter(CartView view) {
        attachView(view);
    }

    /**
     * The member's cart count, through updateBadge; an ended login reports LOGIN_LOST.
     */
    public void loadCartCount() {
        // The count comes back as an untyped object, so its text form is parsed again as JSON and
        // the "count" key is read from it.
        execute(apiService.getCartCount(), new ApiSubscriber(new ResponseCallback<Response<Object>>() {
            @Override
            public void onNext(Response<Object> response) {
                if (response.isSuccess()) {
                    try {
                        // An answer that is not a success leaves the badge as it was, and a body
                        // without a readable "count" is only logged.
                        view.updateBadge(new JSONObject(response.getData().toString()).getInt("count"));
                    } catch (JSONException e) {
                        LogUtils.error("购物车数量无法读取：" + e.getMessage());
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.error(errMsg);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onLoginExpired() {
                // Only this request reports the lost login to the view; syncCart does not override
                // this callback.
                view.onUserStateChanged(LOGIN_LOST);
            }
        }));
    }

    /**
     * Sends the local cart to the member's cart; once the server took it, the local cart is
     * cleared and the count reloaded.
     */
    public void syncCart() {
        execute(apiService.syncLocalCart(CartPresenter.localCartJson()), new ApiSubscriber(new ResponseCallback<Response>() {
            @Override
            public void onNext(Response response) {
                if (response.isSuccess()) {
                    // The local cart is cleared only after the server accepted it, so a failed or
                    // refused sync keeps the guest's goods for a later attempt.
                    SessionManager.getInstance().clearLocalCart();
                    // The count is reloaded because the merge changed the member's cart on the
                    // server.
                    loadCartCount();
                } else {
                    // A refusal is only logged, and the user sees nothing.
                    LogUtils.info(response.getErrReason());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.info(errMsg);
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    public interface CartView extends BaseView {
        void updateBadge(int count);

        /**
         * @param userState LOGIN_LOST when the member's login ended
         */
        void onUserStateChanged(int userState);
    }
}
