/*
 * Loads the figures for a user center screen, each as an independent request whose success goes to
 * one UserCenterView method. The figures are order status counts, coupon count, user info, wallet,
 * member coupon setting and an activity entry. None of these requests shows a loading message.
 * They share no state in this class, so they can be called in any order. Failure handling differs
 * per request.
 */
package com.melrolio.mobile.presenter;

import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.base.callback.ResultCallback;
import com.melrolio.mobile.base.mvp.AuthHelper;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.model.UserInfo;
import com.melrolio.mobile.model.Wallet;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.network.modle.StatusCount;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;

import rx.Observable;

public class UserCenterPresenter extends BasePresenter<UserCenterPresenter.UserCenterView> {


    public UserCenterPresenter(UserCenterView view) {
        this.attachView(view);
    }

    /**
     * onError only defers to ResultCallback; the 111 argument is passed through to it
     * unchanged.
     */
    public void loadStatusCount() {
        // Status counts arrive through onSuccess, are cast to StatusCount and shown. A failure
        // response shows getErrReason, and completion does nothing.
        Observable<Response<StatusCount>> observable = apiService.getStatusCount();
        ResultCallback callback = new ResultCallback(view, 111) {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            public void handleStatusCount(StatusCount statusCount) {
                view.showStatusCount(statusCount);
            }

            @Override
            public void onFailure(Response response) {
                view.showToast(response.getErrReason());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(Object statusCount) {
                handleStatusCount((StatusCount) statusCount);
            }
        };

        execute(observable, new ApiSubscriber<>(callback));
    }

    public void loadCouponCount() {
        // The body is a Gson LinkedTreeMap rather than a typed Response, and Gson's default
        // parsing stores JSON numbers as Double, which is why result and count are cast to double.
        // Example: result 1 and count 3 give 3.0, which is shown as 3.
        execute(apiService.getCouponCount(), new ApiSubscriber<>(new ResponseCallback<LinkedTreeMap>() {
            @Override
            public void onNext(LinkedTreeMap response) {
                try {
                    // Any other result, a missing key (unboxing null throws and is caught below)
                    // or a request error shows nothing.
                    if (response instanceof LinkedTreeMap) {
                        if ((double) response.get("result") == 1) {
                            double count = (double) response.get("count");
                            view.showCouponCount((int) count);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    public void loadUserInfo() {
        // Success passes the data to showUserInfo; a failure response or a request error shows a
        // toast.
        Observable<Response<UserInfo>> observable = apiService.getUserInfo();
        ResponseCallback<Response<UserInfo>> callback = new ResponseCallback<Response<UserInfo>>() {
            @Override
            public void onNext(Response<UserInfo> response) {
                if (response.isSuccess()) {
                    view.showUserInfo(response.getData());
                } else {
                    view.showToast(response.getErrReason());
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.showToast(msg);
            }

            @Override
            public void onCompleted() {
            }
        };
        execute(observable, new ApiSubscriber<>(callback));

    }

    public void loadWallet() {
        // A non-success response is ignored; only a request error shows a toast.
        execute(apiService.getWallet(), new ApiSubscriber<>(new ResponseCallback<Response<Wallet>>() {

            @Override
            public void onNext(Response<Wallet> response) {
                if (response.isSuccess()) {
                    view.showWallet(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.showToast(msg);
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    public void loadMemberCouponState() {
        execute(apiService.getCouponSetting(), new ApiSubscriber<>(new ResponseCallback<Response>() {

            @Override
            public void onNext(Response response) {
                if (response.isSuccess()) {
                    // The data is read as a map, and the member_coupon_open value is passed on as
                    // received, or as null if the key is absent.
                    Map<String, String> map = (Map<String, String>) response.getData();
                    view.showMemberCouponOpen(map.get("member_coupon_open"));
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.showToast(msg);
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    public void loadActivityState() {
        execute(apiService.getActivityInfo(), new ApiSubscriber<>(new ResponseCallback<Response>() {

            @Override
            public void onNext(Response response) {
                if (response.isSuccess()) {
                    // state must be a Double and title and url must be Strings, or the casts throw
                    // ClassCastException. A missing key passes null for that argument.
                    Map<String, Object> map = (Map<String, Object>) response.getData();
                    Double state = (Double) map.get("state");
                    String title = (String) map.get("title");
                    String url = (String) map.get("url");
                    view.showActivity(state, title, url);
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.showToast(msg);
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Each load method drives one display method; showActivity receives state as a nullable
     * Double.
     */
    public interface UserCenterView extends AuthHelper {

        void showCouponCount(int count);

        void showUserInfo(UserInfo userInfo);

        void showWallet(Wallet wallet);

        void showStatusCount(StatusCount statusCount);

        void showActivity(Double state, String title, String url);

        void showMemberCouponOpen(String open);
    }
}
