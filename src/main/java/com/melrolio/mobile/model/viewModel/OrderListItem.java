/*
 * Flattens the order models into one uniform row. Four constructors take a whole Order, an Order
 * with one SubOrderVo, a lone SubOrder, or a single OrderItem, and each copies ids, numbers,
 * status and money into the same fields. Every constructor routes goods through addItems, which
 * keeps three parallel lists in step. After construction only parentPosition and orderStatus can
 * change. Fields a source does not supply keep their defaults; a lone sub-order, for example, has
 * payStatus 0 and its flags false.
 */
package com.melrolio.mobile.model.viewModel;

import com.melrolio.mobile.enums.OrderStatus;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.model.OrderItem;
import com.melrolio.mobile.model.SubOrder;
import com.melrolio.mobile.network.modle.SubOrderVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One row of an order list, and the order shown by the details screen: a whole order, one
 * sub-order of it, a sub-order alone, or a single goods line of a completed order.
 * parentPosition indexes the presenter's merged order list (-1 when the row has no order there).
 * sn is the row's own number (the order's, or the sub-order's), parentSn its order's; a goods line
 * has neither.
 */
public class OrderListItem {
    /**
     * Stays -1 until setParentPosition is called.
     */
    private int parentPosition = -1;
    private boolean subOrder;
    private OrderStatus orderStatus;
    private int orderId;
    private int subOrderId;
    private String sn;
    private String parentSn;
    private int payStatus;
    private boolean cashDelivery;
    private boolean inCancel;
    private boolean commented;
    private double goods_amount;
    private double shipping_amount;
    private double favorableAmount;
    private double need_pay_amount;
    /**
     * Only addItems appends to goodsId, itemId and items, and it appends to all three together, so
     * index i in each refers to the same goods line. The getters hand out these live lists.
     */
    private final List<Integer> goodsId = new ArrayList<>();
    private final List<Integer> itemId = new ArrayList<>();
    private final List<OrderItem> items = new ArrayList<>();

    /**
     * The whole order with the goods of all its sub-orders.
     */
    public OrderListItem(Order order) {
        // sn and parentSn are both the order's sn, while subOrder stays false and subOrderId stays
        // 0.
        orderId = order.getOrder_id();
        sn = order.getSn();
        parentSn = sn;
        orderStatus = OrderStatus.fromCode(order.getStatus());
        payStatus = order.getPay_status();
        cashDelivery = order.isCashDelivery();
        inCancel = order.isInCancel();
        commented = order.isEvaluate();
        goods_amount = order.getGoods_amount();
        shipping_amount = order.getShipping_amount();
        favorableAmount = order.getDiscount();
        need_pay_amount = order.getNeed_pay_money();
        // The sub-order list may be missing from the JSON. Goods from every sub-order are appended
        // in list order, so the row shows the whole order's goods.
        if (order.getSubOrderMessage() != null) {
            for (SubOrderVo vo : order.getSubOrderMessage()) {
                addItems(vo.getOrderItemList());
            }
        }
    }

    /**
     * One sub-order of the order: its own state, money and goods.
     */
    public OrderListItem(Order order, SubOrderVo subOrderVo) {
        // A delegating call must come first, so the SubOrder constructor runs before anything
        // else. It sets subOrder to true and fills the ids, the sub-order's own sn, its status,
        // its money and any goods it carries. The lines after it replace parentSn and take the
        // pay, cash, cancel and comment flags from the order, since a SubOrder carries none of
        // these.
        this(subOrderVo.getSuborder());
        parentSn = order.getSn();
        payStatus = order.getPay_status();
        cashDelivery = order.isCashDelivery();
        inCancel = order.isInCancel();
        commented = order.isEvaluate();
        // These goods are appended after any the SubOrder itself carried, so the row lists both
        // sets, in that order.
        addItems(subOrderVo.getOrderItemList());
    }

    public OrderListItem(SubOrder subOrder) {
        // A lone sub-order comes with no Order. payStatus therefore stays 0, and cashDelivery,
        // inCancel and commented stay false.
        this.subOrder = true;
        orderId = subOrder.getOrder_id();
        subOrderId = subOrder.getSub_order_id();
        sn = subOrder.getSn();
        parentSn = subOrder.getOrder_sn();
        addItems(subOrder.getOrderItemList());
        orderStatus = OrderStatus.fromCode(subOrder.getStatus());
        goods_amount = subOrder.getSub_goods_amount();
        shipping_amount = subOrder.getSub_shipping_amount();
        favorableAmount = subOrder.getSub_discount();
        need_pay_amount = subOrder.getSub_need_pay_money();
    }

    /**
     * A goods line of a completed order, priced at price x num.
     */
    public OrderListItem(OrderItem orderItem) {
        orderId = orderItem.getOrder_id();
        // Always 已完成 here, whatever state the item's order is really in.
        orderStatus = OrderStatus.已完成;
        commented = orderItem.getCommented();
        // Example: price 12.5 with num 2 gives 25.0, used as both the goods amount and the amount
        // to pay. Shipping and favourable amounts stay 0, and sn and parentSn stay null.
        goods_amount = orderItem.getPrice() * orderItem.getNum();
        need_pay_amount = goods_amount;
        addItems(Collections.singletonList(orderItem));
    }

    /**
     * A null list adds nothing. Otherwise each item adds its goods id, its item id and itself, all
     * at the same index.
     */
    private void addItems(List<OrderItem> items) {
        if (items == null) {
            return;
        }
        for (OrderItem item : items) {
            goodsId.add(item.getGoods_id());
            itemId.add(item.getItem_id());
            this.items.add(item);
        }
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public boolean isSubOrder() {
        return subOrder;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    /**
     * Moves the row to another status without rebuilding it; the money and goods stay as they
     * were.
     */
    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public boolean isCashDelivery() {
        return cashDelivery;
    }

    public boolean isInCancel() {
        return inCancel;
    }

    public boolean isCommented() {
        return commented;
    }

    public double getGoods_amount() {
        return goods_amount;
    }

    public double getShipping_amount() {
        return shipping_amount;
    }

    public double getFavorableAmount() {
        return favorableAmount;
    }

    public double getNeed_pay_amount() {
        return need_pay_amount;
    }

    public List<Integer> getGoodsId() {
        return goodsId;
    }

    public List<Integer> getItemId() {
        return itemId;
    }

    public int getSubOrderId() {
        return subOrderId;
    }

    public String getSn() {
        return sn;
    }

    public String getParentSn() {
        return parentSn;
    }

    public List<OrderItem> getItems() {
        return items;
    }
}
