/*
 * Runs the delete-address and set-default-address requests and reports the results to an
 * AddressView. Each method shows loading text, then hands the request to execute inside an
 * ApiSubscriber wrapping a ResponseCallback. onCompleted hides the loading, onError shows the
 * error message, and onNext calls the matching success callback when the response succeeds. onNext
 * then shows the server message if it is not empty. The view is attached in the constructor, so it
 * is set before any request runs.
 */
package com.melrolio.mobile.presenter;

import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.base.mvp.BaseView;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.utils.StringUtils;

public class AddressPresenter extends BasePresenter<AddressPresenter.AddressView> {

    public AddressPresenter(AddressView view){
        attachView(view);
    }

    public void deleteAddress(int addrId){
        // The message loading is shown before the request.
        view.showLoading("删除地址...");
        // The response comes back through the callbacks below, which only talk to the view.
        execute(apiService.deleteAddress(addrId), new ApiSubscriber(new ResponseCallback<Response>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(int code, String message) {
                view.showToast(message);
            }

            @Override
            public void onNext(Response response) {
                // The server message is shown whether or not the delete succeeded, as long as it
                // is not empty, and it comes after onDeleteSuccess.
                if(response.isSuccess()){
                    view.onDeleteSuccess();
                }
                String msg = response.getMessage();
                if(!StringUtils.isEmpty(msg)){
                    view.showToast(msg);
                }
            }
        }));
    }

    /**
     * Same flow as deleteAddress, except that success calls onDefaultSuccess.
     */
    public void setDefaultAddress(int addrId){
        view.showLoading("正在设置...");
        execute(apiService.setDefaultAddress(addrId), new ApiSubscriber(new ResponseCallback<Response>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(int code, String message) {
                view.showToast(message);
            }

            @Override
            public void onNext(Response response) {
                if(response.isSuccess()){
                    view.onDefaultSuccess();
                }
                String msg = response.getMessage();
                if(!StringUtils.isEmpty(msg)){
                    view.showToast(msg);
                }
            }
        }));
    }

    /**
     * Callbacks for the two request outcomes, plus a showLoading with no arguments.
     */
    public interface AddressView extends BaseView{
        void onDeleteSuccess();
        void onDefaultSuccess();
        void showLoading();
    }
}
