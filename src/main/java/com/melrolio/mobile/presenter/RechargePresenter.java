/*
 * Handles wallet recharge for a RechargeView: it lists the preset amounts and creates a recharge
 * in two chained requests. createRecharge sends the chosen price, reads the ordersn key from the
 * returned map, and calls createRechargeOrder with it. That second request passes the resulting
 * Order to showRechargeOrder. Each request shows and hides its own loading message. Failure
 * responses show getMessage, and request errors show their message.
 */
package com.melrolio.mobile.presenter;

import android.util.Log;

import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.base.mvp.AuthHelper;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.model.PriceAmount;
import com.melrolio.mobile.network.modle.Response;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 充值功能
 */
public class RechargePresenter extends BasePresenter<RechargePresenter.RechargeView> {
    public RechargePresenter(RechargeView view) {
        this.attachView(view);
    }

    //创建充值订单
    public void createRechargeOrder(String ordersn) {
        // Within this class, this runs from createRecharge's success path. ordersn is sent as
        // received, so a map without that key sends null.
        view.showLoading("\u6b63\u5728\u521b\u5efa\u5145\u503c\u8ba2\u5355");
        Observable<Response<Order>> observable = apiService.createRechargeOrder(ordersn);
        ResponseCallback<Response<Order>> callback = new ResponseCallback<Response<Order>>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                view.showToast(msg);
            }

            @Override
            public void onNext(Response<Order> response) {
                if (response.isSuccess()) {
                    Log.d("TAG", "order2=" + response.getData());
                    view.showRechargeOrder(response.getData());
                } else {
                    view.showToast(response.getMessage());
                }
            }
        };
        execute(observable, new ApiSubscriber<>(callback));
    }

    public void loadPriceAmounts() {
        // The list is logged and then passed to showPriceAmounts as received.
        view.showLoading("\u6b63\u5728\u83b7\u53d6\u6570\u636e");
        Observable<Response<List<PriceAmount>>> observable = apiService.getRechargeAmounts();
        ResponseCallback<Response<List<PriceAmount>>> callback = new ResponseCallback<Response<List<PriceAmount>>>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                view.showToast(msg);
            }

            @Override
            public void onNext(Response<List<PriceAmount>> listResponse) {
                if (listResponse.isSuccess()) {
                    Log.d("TAG", "order0=" + listResponse.getData());
                    view.showPriceAmounts(listResponse.getData());
                } else {
                    view.showToast(listResponse.getMessage());
                }
            }
        };
        execute(observable, new ApiSubscriber<>(callback));
    }

    public void createRecharge(String price) {
        view.showLoading("\u6b63\u5728\u521b\u5efa\u5145\u503c\u4fe1\u606f");
        // price is sent as the caller's string.
        Observable<Response> observable = apiService.createRecharge(price);
        ResponseCallback<Response> callback = new ResponseCallback<Response>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                view.showToast(msg);
            }

            @Override
            public void onNext(Response response) {
                if (response.isSuccess()) {
                    // Unchecked cast: the data must be a Map for the chain to continue, otherwise
                    // this throws ClassCastException. The ordersn value must be a String when it
                    // is passed on.
                    Map<String, String> data = (Map<String, String>) response.getData();
                    response.getData();
                    Log.d("TAG", "order1=" + response.getData() + ",map=" + data.get("ordersn"));
                    // Starts the second request from inside this callback, so the order is created
                    // only after the recharge succeeds.
                    createRechargeOrder(data.get("ordersn"));
                } else {
                    view.showToast(response.getMessage());
                }
            }
        };
        execute(observable, new ApiSubscriber<>(callback));
    }

    /**
     * showPriceAmounts answers loadPriceAmounts, and showRechargeOrder answers the second step of
     * createRecharge.
     */
    public interface RechargeView extends AuthHelper {

        void showPriceAmounts(List<PriceAmount> priceAmounts);

        void showRechargeOrder(Order order);
    }
}
