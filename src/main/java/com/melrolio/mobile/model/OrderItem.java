/*
 * Holds one goods line as decoded by field name. Its only logic is two getters that turn wire
 * values into booleans. OrderListItem collects these lines, keeps their goods and item ids, and
 * prices a single line from price and num.
 */
package com.melrolio.mobile.model;

import java.io.Serializable;

/**
 * One goods line of an order. ispresale is "1" for a presale item, whose shipping window is given
 * by starttime_presale and endtime_presale ("yyyy-MM-dd HH:mm:ss").
 */
public class OrderItem implements Serializable {
    private int item_id;
    private int order_id;
    private int goods_id;
    private int product_id;
    private String name;
    private String specs;
    private String image;
    /**
     * Unit price. OrderListItem multiplies it by num to price a lone line, so 12.5 with num 2
     * gives 25.0.
     */
    private double price;
    private int num;
    private int return_num;
    /**
     * Kept as the raw string. getIspresale compares it with "1", so null, "0" or any other text
     * reads as not presale.
     */
    private String ispresale;
    /**
     * The window ends are kept as text; nothing here parses them or checks their format.
     */
    private String starttime_presale;
    private String endtime_presale;
    private boolean commented;
    private boolean canReturn;

    public int getItem_id() {
        return item_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getName() {
        return name;
    }

    public String getSpecs() {
        return specs;
    }

    public String getImage() {
        return image;
    }

    public double getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public int getReturn_num() {
        return return_num;
    }

    public boolean getIspresale() {
        return "1".equals(ispresale);
    }

    public String getStarttime_presale() {
        return starttime_presale;
    }

    public String getEndtime_presale() {
        return endtime_presale;
    }

    public boolean getCommented() {
        return commented;
    }

    public boolean isCanReturn() {
        return canReturn;
    }
}
