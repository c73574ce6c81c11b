/*
 * Loads a paged order list for the current status filter, turns server data into OrderListItem
 * rows for an OrderListView, and sends cancel, confirm-receipt and delete requests. reload is the
 * entry point for loading: it sets isLoading and chooses a fetch by status. 待收货 and 待发货 load
 * sub-orders, 已完成 loads order items, and any other status loads whole orders. Each fetch calls
 * setOrders on a refresh and appendOrders otherwise. Whole orders are also cached in orders, so
 * getOrder can look up the parent order of a row. Every request runs through execute with an
 * ApiSubscriber, and results come back through view callbacks.
 */
package com.melrolio.mobile.presenter;

import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.LoginExpiredCallback;
import com.melrolio.mobile.base.callback.ResultCallback;
import com.melrolio.mobile.base.mvp.AuthHelper;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.enums.OrderStatus;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.model.OrderItem;
import com.melrolio.mobile.model.SubOrder;
import com.melrolio.mobile.model.viewModel.OrderListItem;
import com.melrolio.mobile.network.modle.OrderListBean;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.network.modle.SubOrderRep;
import com.melrolio.mobile.network.modle.SubOrderVo;
import com.melrolio.mobile.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class OrderListPresenter extends BasePresenter<OrderListPresenter.OrderListView> {

    /**
     * Status filter that reload uses to pick a request, and whose code it sends; it starts at 全部
     * and changes only through setStatus.
     */
    private OrderStatus status = OrderStatus.全部;

    /**
     * Cache of whole orders from fetchOrderList, created on first use. Row parent positions are
     * indexes into this list.
     */
    private List<Order> orders;
    /**
     * Page number sent by loadSubOrders and fetchOrderList. This class never changes it, so
     * callers must advance or reset it before calling reload.
     */
    public int pageNum = 1;
    public  int pageSize = 20;
    /**
     * Set true by reload and loadOrderItems, and cleared when a list load completes, errors or
     * delivers a page. It is public, so callers can see whether a list load is in flight.
     */
    public boolean isLoading = false;
    /**
     * Position saved by cancelOrder and cancelSubOrder and read when their response arrives, so
     * onCancelled reports whichever position was stored last.
     */
    private int pendingPosition = 0;


    public OrderListPresenter(OrderListView view) {
        this.attachView(view);
    }

    /**
     * Fetches one page of sub-orders for the given status, with one row per sub-order. A failure
     * response only shows its reason.
     */
    private void loadSubOrders(OrderStatus status, String order_id, boolean isRefresh) {
        Observable<Response<SubOrderRep>> observable = apiService.getSubOrders(status.getCode(), order_id, pageNum);
        LoginExpiredCallback<Response<SubOrderRep>> callback = new LoginExpiredCallback<Response<SubOrderRep>>() {
            @Override
            public void onCompleted() {
                view.onLoadFinished();
                isLoading = false;
            }

            @Override
            public void onNext(Response<SubOrderRep> subOrderRepMessage) {
                if (subOrderRepMessage.isSuccess()) {
                    List<SubOrder> subOrders = subOrderRepMessage.getData().getSuborderList();
                    // With isRefresh false, an empty page returns here and the view is not
                    // touched. With isRefresh true, an empty page still reaches setOrders and
                    // clears the list.
                    if (!isRefresh && subOrders.size() == 0) {
                        return;
                    }
                    List<OrderListItem> orderListItems = new ArrayList<>();
                    for (SubOrder subOrder : subOrders) {
                        orderListItems.add(new OrderListItem(subOrder));
                    }
                    if (isRefresh) {
                        view.setOrders(orderListItems);
                    } else {
                        view.appendOrders(orderListItems);
                    }
                    isLoading = false;
                } else
                    view.showToast(subOrderRepMessage.getErrReason());
            }

            @Override
            public void onError(int code, String msg) {
                view.showToast(msg);
                isLoading = false;
            }
        };
        execute(observable, new ApiSubscriber<>(callback));
    }


    /**
     * Loads order items with both ids passed unchanged to getOrderItems; reload always passes
     * empty strings. No page number is sent, so paging state does not affect this path.
     */
    private void loadOrderItems(String orderid, String order_id, boolean isRefresh) {
        isLoading = true;
        Observable<Response<List<OrderItem>>> observable = apiService.getOrderItems(orderid, order_id);
        ResultCallback callback = new ResultCallback(view, 134) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onLoadFinished();
                isLoading = false;
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                view.showToast(msg);
            }

            public void handleItems(List<OrderItem> orderItems) {
                List<OrderListItem> items = convertItems(orderItems);
                if (isRefresh) {
                    view.setOrders(items);
                } else {
                    view.appendOrders(items);
                }
            }

            @Override
            public void onFailure(Response orderItemRespons) {
                view.showToast(orderItemRespons.getErrReason());
            }

            @Override
            public void onSuccess(Object orderItems) {
                // Unchecked cast: the data must be a List of OrderItem, or convertItems throws
                // ClassCastException while iterating it.
                handleItems((List) orderItems);
            }
        };
        execute(observable, new ApiSubscriber<>(callback));
    }

    /**
     * Adds a page to the cache. On the first call the cache becomes the result list itself, since
     * the reference is assigned; later pages are added to that list. Example: pages of 20 and 20
     * give 40 cached orders, and a refresh of 3 clears them first, leaving 3.
     */
    private void mergeOrders(List<Order> result, boolean clear) {
        if (orders != null) {
            if (clear) {
                orders.clear();
            }
            orders.addAll(result);
        } else {
            orders = result;
        }
    }

    /**
     * Builds rows from one page. An order awaiting payment becomes a single row. Any other order
     * becomes one row per sub-order, skipping those isCancelled rejects. Each row gets indexOf of
     * its order in the cache, which is the first equal element found.
     */
    private List<OrderListItem> buildItems(List<Order> orders) {
        List<OrderListItem> items = new ArrayList<>();
        for (Order order : orders) {
            if (isPendingPayment(order)) {
                OrderListItem item = new OrderListItem(order);
                item.setParentPosition(this.orders.indexOf(order));
                items.add(item);
            } else {
                // 非全部状态下隐藏已取消的子单
                for (SubOrderVo subOrderVo : order.getSubOrderMessage()) {
                    // The sub-order status is turned into a string so it can be compared with
                    // OrderStatus.getCode().
                    if (!isCancelled(subOrderVo.getSuborder().getStatus() + "")) {
                        OrderListItem item = new OrderListItem(order, subOrderVo);
                        item.setParentPosition(this.orders.indexOf(order));
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    //(子单有用 主单没用)
    private boolean isCancelled(String suborder) {
        // Hides a sub-order only when the filter is not 全部 and its status string equals 已取消's
        // code. Under 全部, every sub-order is shown.
        return status != OrderStatus.全部 && OrderStatus.已取消.getCode().equals(suborder);
    }

    private boolean isPendingPayment(Order order) {
        // An order awaits payment when its payment id is not -1 and its pay status is 0. Such
        // orders are shown whole rather than split by sub-order.
        return order.getPayment_id() != -1 && order.getPay_status() == 0;
    }

    private List<OrderListItem> convertItems(List<OrderItem> orderItems) {
        List<OrderListItem> items = new ArrayList<>();
        for (OrderItem orderItem : orderItems) {
            items.add(new OrderListItem(orderItem));
        }
        return items;
    }

    /**
     * Fetches one page of whole orders for the current status, caches it, and then builds rows
     * from only that page. An empty page on a non-refresh load returns before the cache or view
     * changes.
     */
    private void fetchOrderList(String order_id, boolean isRefresh) {
        Observable<Response<OrderListBean>> observable = apiService.getOrders(status.getCode(), order_id, pageNum);
        LoginExpiredCallback<Response<OrderListBean>> callback = new LoginExpiredCallback<Response<OrderListBean>>() {
            @Override
            public void onCompleted() {
                view.onLoadFinished();
                isLoading = false;
            }

            @Override
            public void onError(int code, String msg) {
                view.showToast(msg);
                isLoading = false;
            }

            @Override
            public void onNext(Response<OrderListBean> orderListBeanMessage) {
                if (orderListBeanMessage.isSuccess()) {
                    List<Order> orders = orderListBeanMessage.getData().getOrderList();
                    if (!isRefresh && orders.size() == 0) {
                        return;
                    }
                    // Must run before buildItems, which looks up each order's index in the cache;
                    // on a refresh, clear drops earlier pages first.
                    mergeOrders(orders, isRefresh);
                    List<OrderListItem> orderListItems = buildItems(orders);
                    if (isRefresh) {
                        view.setOrders(orderListItems);
                    } else {
                        view.appendOrders(orderListItems);
                    }
                    isLoading = false;
                } else {
                    view.showToast(orderListBeanMessage.getErrReason());
                }
            }
        };
        execute(observable, new ApiSubscriber<>(callback));
    }

    /**
     * Creates the cache on demand, so getOrder works before any page has loaded.
     */
    private List<Order> getOrders() {
        if (orders == null) {
            orders = new ArrayList<>();
        }
        return orders;
    }

    public Order getOrder(int position) {
        // Returns null outside the cache bounds. Example: with 5 cached orders, position 5 or -1
        // gives null and position 4 gives the last order.
        return position >= 0 && position < getOrders().size() ? getOrders().get(position) : null;
    }

    /**
     * order_id and reason go to the server; position is only the list position reported back
     * through onCancelled.
     */
    public void cancelOrder(int order_id, int reason, int position) {
        // Shows a loading message and records the position before sending the request. A request
        // error is only logged and shows no toast.
        view.showLoading("\u6b63\u5728\u53d6\u6d88");
        Observable<Response> observable = apiService.cancelOrder(order_id, reason);
        this.pendingPosition = position;
        execute(observable, new ApiSubscriber<>(new LoginExpiredCallback<Response>() {
            @Override
            public void onNext(Response res) {
                if (res.isSuccess())
                    view.onCancelled(pendingPosition);
                else
                    view.showToast(res.getErrReason());
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.error(msg);
            }

            @Override
            public void onCompleted() {
                view.hideLoading();
            }
        }));
    }

    /**
     * Changes only the filter; the list changes on the next reload.
     */
    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    /**
     * Success calls onConfirmed without any position, and a failure response shows its reason. The
     * value 132 goes to ResultCallback unchanged.
     */
    public void confirmReceipt(String orderId, final int position) {
        view.showLoading("\u786e\u8ba4\u4e2d....");
        Observable<Response> observable = apiService.confirmReceipt(orderId);
        ResultCallback callback = new ResultCallback(view, 132) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                view.hideLoading();
            }

            @Override
            public void onSuccess(Object resp) {
                view.onConfirmed();
            }

            @Override
            public void onFailure(Response response) {
                view.showToast(response.getErrReason());
            }
        };
        execute(observable, new ApiSubscriber<>(callback));
    }


    /**
     * Unlike cancelOrder, success is judged by getResult() equal to 1, failures show getErrorDesc,
     * and request errors show a toast.
     */
    public void cancelSubOrder(String orderId, String suborderId, final int position) {
        view.showLoading("\u6b63\u5728\u53d6\u6d88....");
        Observable<Response> observable = apiService.cancelSubOrder(orderId, suborderId);
        this.pendingPosition = position;
        execute(observable, new ApiSubscriber<>(new LoginExpiredCallback<Response>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onNext(Response resp) {
                if (resp.getResult() != 1) {
                    view.showToast(resp.getErrorDesc());
                } else {
                    view.onCancelled(pendingPosition);
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.showToast(msg);
            }
        }));
    }

    /**
     * order_id reaches only fetchOrderList; the sub-order and order-item paths send empty ids.
     * Example: with status 待发货, reload("x", true) calls loadSubOrders with an empty id and
     * replaces the list with that page.
     */
    public void reload(String order_id, boolean isRefresh) {
        isLoading = true;
        switch (status) {
            case 待收货:
                loadSubOrders(OrderStatus.待收货, "", isRefresh);
                break;
            case 待发货:
                loadSubOrders(OrderStatus.待发货, "", isRefresh);
                break;
            case 已完成:
                loadOrderItems("", "", isRefresh);
                break;
            default:
                fetchOrderList(order_id, isRefresh);
                break;
        }

    }

    /**
     * Removes the row only after a success response. The position is captured from the parameter,
     * not from pendingPosition.
     */
    public void deleteOrder(String orderId, final int position) {
        view.showLoading("\u6b63\u5728\u5220\u9664...");
        Observable<Response> observable = apiService.deleteOrder(orderId);
        execute(observable, new ApiSubscriber<>(new LoginExpiredCallback<Response>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onNext(Response response) {
                if (response.isSuccess())
                    view.removeItem(position);
                else
                    view.showToast(response.getErrReason());
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.error(msg);
                view.showToast(msg);
            }
        }));
    }

    public OrderStatus getStatus() {

        return status;
    }

    /**
     * setOrders replaces the rows and appendOrders adds a later page. onLoadFinished follows each
     * list load, and the other three methods report the outcome of a single action.
     */
    public interface OrderListView extends AuthHelper {
        void setOrders(List<OrderListItem> items);

        void appendOrders(List<OrderListItem> items);

        void onLoadFinished();

        void onCancelled(int position);

        void onConfirmed();

        void removeItem(int position);
    }
}
