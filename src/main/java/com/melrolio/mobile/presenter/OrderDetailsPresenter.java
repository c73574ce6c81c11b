/*
 * Holds the order, invoice and packages of one details screen and runs that screen's actions.
 * loadOrder hands the details to the view, which is expected to pass them back to processDetails
 * together with the ids it was opened with. A whole-order sn is drawn at once from the order's own
 * package list. A package sn waits for loadSubOrders, and whichever of the two answers comes last
 * draws the screen through showPackage. Each action shows the loading indicator through request
 * and reports its result to the view.
 */
package com.melrolio.mobile.presenter;

import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ViewCallback;
import com.melrolio.mobile.base.mvp.AuthHelper;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.model.OrderItem;
import com.melrolio.mobile.model.Receipt;
import com.melrolio.mobile.model.viewModel.OrderListItem;
import com.melrolio.mobile.network.modle.OrderDetails;
import com.melrolio.mobile.network.modle.SubOrderVo;

import java.util.List;

import rx.Observable;

/**
 * Loads one order for the details screen and runs its actions. An order opened by its own sn shows
 * all its packages; one opened by a package's sn shows that package, which loadSubOrders fetches,
 * and the screen is drawn once both answers are in.
 */
public class OrderDetailsPresenter extends BasePresenter<OrderDetailsPresenter.OrderDetailsView> {

    public interface OrderDetailsView extends AuthHelper {
        /** A package was cancelled. */
        void onCancelSuccess();

        void setOrder(Order order);

        void setOrderItem(OrderListItem orderItem);

        void onDetailsLoaded(OrderDetails orderDetails);

        void setSubOrders(List<SubOrderVo> subOrders);

        /** Receipt was confirmed. */
        void onCommitSuccess();

        /** The order was deleted. */
        void onFinishAfterAction();

        void onResultCode(int code);

        /** The whole order was cancelled. */
        void onOrderCancelled();

        void refreshOrderView();

        /** Goods of the order have been returned or exchanged. */
        void showReturnList();
    }

    /**
     * Null until processDetails runs, and cancelSubOrder needs it set.
     */
    private Order order;
    private Receipt receipt;
    /**
     * Null until loadSubOrders answers; with order, it tells showPackage that both answers are in.
     */
    private List<SubOrderVo> subOrders;

    public OrderDetailsPresenter(OrderDetailsView view) {
        attachView(view);
    }

    public Receipt getReceipt() {
        return receipt;
    }

    public void loadOrder(String sn) {
        request(apiService.getOrderDetails(sn), new ViewCallback<OrderDetails>(view, 0) {
            @Override
            public void onSuccess(OrderDetails details) {
                // The details are not stored here; the view must call processDetails to keep them
                // and draw the screen.
                view.onDetailsLoaded(details);
            }
        });
    }

    public void loadSubOrders(String sn) {
        request(apiService.getSubOrderDetails(sn), new ViewCallback<List<SubOrderVo>>(view, 0) {
            @Override
            public void onSuccess(List<SubOrderVo> data) {
                // Stored before showPackage so that, if processDetails already ran, the package is
                // drawn now.
                subOrders = data;
                showPackage();
            }
        });
    }

    /**
     * orderSn equal to orderId: the whole order; otherwise the package orderSn.
     */
    public void processDetails(OrderDetails details, String orderId, String orderSn) {
        order = details.getOrder();
        receipt = details.getReceipt();
        view.setOrder(order);
        // orderSn must not be null. For example, orderSn "A1" with orderId "A1" shows the whole
        // order, while "A1-2" shows a package.
        if (orderSn.equals(orderId)) {
            view.setOrderItem(new OrderListItem(order));
            // The whole order shows every package listed in its own subOrderMessage, with no
            // second request.
            show(order.getSubOrderMessage());
        } else {
            // Draws now only if the sub-orders already arrived; otherwise loadSubOrders draws
            // later.
            showPackage();
        }
    }

    private void showPackage() {
        // Both answers are needed; the first one to arrive returns here without drawing.
        if (order != null && subOrders != null) {
            // An empty package list falls back to the whole-order item; otherwise the first
            // package heads the screen.
            view.setOrderItem(subOrders.isEmpty() ? new OrderListItem(order) : new OrderListItem(order, subOrders.get(0)));
            show(subOrders);
        }
    }

    private void show(List<SubOrderVo> packages) {
        view.setSubOrders(packages);
        for (SubOrderVo vo : packages) {
            for (OrderItem item : vo.getOrderItemList()) {
                // Any line with a positive return count makes the screen show the return list.
                if (item.getReturn_num() > 0) {
                    view.showReturnList();
                    break;
                }
            }
        }
        // Runs last, after the packages and the return list are set.
        view.refreshOrderView();
    }

    /**
     * The reason stays with the screen: a package is cancelled by its id alone.
     */
    public void cancelSubOrder(int subOrderId, int reasonIdx) {
        // The order must already be loaded, since its order_id is read here; both ids are sent as
        // strings.
        request(apiService.cancelSubOrder("" + order.getOrder_id(), "" + subOrderId), new ViewCallback<Object>(view, 0) {
            @Override
            public void onSuccess(Object data) {
                view.onCancelSuccess();
            }
        });
    }

    public void cancelOrder(String sn, String reasonText) {
        request(apiService.cancelOrderBySn(sn, reasonText), new ViewCallback<Object>(view, 0) {
            @Override
            public void onSuccess(Object data) {
                view.onOrderCancelled();
            }
        });
    }

    public void deleteOrder(String orderId) {
        request(apiService.deleteOrder(orderId), new ViewCallback<Object>(view, 0) {
            @Override
            public void onSuccess(Object data) {
                view.onFinishAfterAction();
            }
        });
    }

    public void confirmReceipt(String orderSn) {
        request(apiService.confirmReceipt(orderSn), new ViewCallback<Object>(view, 0) {
            @Override
            public void onSuccess(Object data) {
                view.onCommitSuccess();
            }
        });
    }

    private void request(Observable observable, ViewCallback callback) {
        // Every action here shows the indicator with empty text before its call.
        view.showLoading("");
        execute(observable, new ApiSubscriber<>(callback));
    }
}
