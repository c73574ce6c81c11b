/*
 * Loads return and exchange orders for a given sn and hands the result list to the view, which is
 * then told the request has finished.
 */
package com.melrolio.mobile.presenter;

import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResultCallback;
import com.melrolio.mobile.base.mvp.AuthHelper;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.model.viewModel.ExchangeItem;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.network.modle.ReturnOrderList;
import com.melrolio.mobile.utils.LogUtils;

import java.util.List;

import rx.Observable;

public class ReturnOrderPresenter extends BasePresenter<ReturnOrderPresenter.ReturnOrderView> {

    public interface ReturnOrderView extends AuthHelper {

        void onRequestDone();

        void showReturnOrders(List<ExchangeItem> returnOrderList);

    }

    public ReturnOrderPresenter(ReturnOrderView view) {
        attachView(view);
    }

    /**
     * The sn (of an order, a package or a request; "" for all) is passed to the API unchanged.
     */
    public void loadReturnOrders(String sn) {

        Observable<Response<ReturnOrderList>> orderListObserable = apiService.getReturnOrders(sn);

        ResultCallback callback = new ResultCallback(view, 112) {

            // Runs the base completion handling first, then hides loading and signals
            // onRequestDone.
            @Override
            public void onCompleted() {
                super.onCompleted();
                view.hideLoading();
                view.onRequestDone();
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                LogUtils.error(msg);
            }

            @Override
            public void onFailure(Response response) {
                view.showToast(response.getErrReason());
            }

            @Override
            public void onSuccess(Object data) {
                // The data is cast to ReturnOrderList, so the API payload has to be of that type.
                handleList((ReturnOrderList) data);
            }

            public void handleList(ReturnOrderList returnOrderList) {
                view.showReturnOrders(returnOrderList.getResultList());
            }
        };

        execute(orderListObserable, new ApiSubscriber(callback));
    }
}
