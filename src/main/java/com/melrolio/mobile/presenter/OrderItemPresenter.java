/*
 * Fetches the goods of an order or of one package from the server and hands them to the attached
 * view. On success the view gets the list through showItems and then its size through
 * onCountLoaded. The view is attached in the constructor, so the load methods can be called right
 * after construction.
 */
package com.melrolio.mobile.presenter;

import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ViewCallback;
import com.melrolio.mobile.base.mvp.AuthHelper;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.model.OrderItem;

import java.util.List;

/**
 * Loads the goods of an order or of one of its packages, for choosing what to return or comment on.
 */
public class OrderItemPresenter extends BasePresenter<OrderItemPresenter.OrderItemView> {

    public interface OrderItemView extends AuthHelper {
        void showItems(List<OrderItem> items);

        void onCountLoaded(int count);
    }

    public OrderItemPresenter(OrderItemView view) {
        attachView(view);
    }

    /**
     * The one-argument form passes an empty parentSn, so subSn is asked for on its own, with no
     * parent order.
     */
    public void loadOrderItems(String subSn) {
        loadOrderItems(subSn, "");
    }

    /**
     * parentSn, when not empty, is the order the package subSn belongs to.
     */
    public void loadOrderItems(String subSn, String parentSn) {
        view.showLoading("");
        execute(apiService.getOrderItems(subSn, parentSn), new ApiSubscriber<>(new ViewCallback<List<OrderItem>>(view, 0) {
            @Override
            public void onSuccess(List<OrderItem> items) {
                // showItems comes before onCountLoaded, so the count always refers to a list the
                // view already holds.
                view.showItems(items);
                view.onCountLoaded(items.size());
            }
        }));
    }
}
