/*
 * Models a priced order. An outer holder pairs a nested price breakdown with member discount
 * values. The nested OrderPriceBean carries the per-order amounts, such as goods, shipping,
 * discount and the sum still to pay, along with weight and points. No field is computed from
 * another here, so every amount must arrive already worked out.
 */
package com.melrolio.mobile.network.modle;

public class OrderPrice {
    /**
     * Null until setOrderPrice is called, so callers that chain into the breakdown must check it
     * first.
     */
    private OrderPriceBean orderPrice;
    /**
     * Outer member discount as a number. The nested bean has its own memberdis field, which is set
     * on its own, so the two values can differ.
     */
    private double memberdis;
    /**
     * The two member discount strings sit beside the numeric value and are not derived from it.
     */
    private String memberdisp;
    private String memberdisn;

    public double getMemberdis() {
        return memberdis;
    }

    public String getMemberdisn() {
        return memberdisn;
    }

    public String getMemberdisp() {
        return memberdisp;
    }

    public OrderPriceBean getOrderPrice() {
        return orderPrice;
    }

    public void setMemberdis(double memberdis) {
        this.memberdis = memberdis;
    }

    public void setMemberdisn(String memberdisn) {
        this.memberdisn = memberdisn;
    }

    public void setMemberdisp(String memberdisp) {
        this.memberdisp = memberdisp;
    }

    public void setOrderPrice(OrderPriceBean orderPrice) {
        this.orderPrice = orderPrice;
    }

    public static class OrderPriceBean {
        private double weight;
        /**
         * The unit price is kept as text, unlike the other amounts in this bean, which are
         * doubles.
         */
        private String actual_unit_price;
        /**
         * Shares its name with the outer field, but here it is a plain double amount rather than
         * the nested bean.
         */
        private double orderPrice;
        private double memberdis;
        private double goodsPrice;
        private double shippingPrice;
        private double discountPrice;
        /**
         * Points are a whole number, while every money field is a double.
         */
        private int point;
        private double needPayMoney;
        private String memberdisn;

        public String getActual_unit_price() {
            return actual_unit_price;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public double getMemberdis() {
            return memberdis;
        }

        public double getNeedPayMoney() {
            return needPayMoney;
        }

        public double getOrderPrice() {
            return orderPrice;
        }

        public int getPoint() {
            return point;
        }

        public double getShippingPrice() {
            return shippingPrice;
        }

        public double getWeight() {
            return weight;
        }

        public void setActual_unit_price(String actual_unit_price) {
            this.actual_unit_price = actual_unit_price;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public void setMemberdis(double memberdis) {
            this.memberdis = memberdis;
        }

        public void setNeedPayMoney(double needPayMoney) {
            this.needPayMoney = needPayMoney;
        }

        public void setOrderPrice(double orderPrice) {
            this.orderPrice = orderPrice;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setShippingPrice(double shippingPrice) {
            this.shippingPrice = shippingPrice;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }
    }
}
