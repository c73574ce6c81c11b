/*
 * Models one cart line that can be passed as a Parcelable: prices, quantity, stock, sale flags,
 * and selection state stored as "1"/"0" strings. itemEnable combines the off flag, market_enable,
 * state and enable_store into one purchasable check. isChecked and setChecked both use it, so an
 * item that cannot be bought never reads as selected. The parcel constructor reads fields in the
 * same order writeToParcel writes them. Getters for specs, price, coupon price, selection and the
 * others map replace a null with a default.
 */
package com.melrolio.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrolio.mobile.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CartItem implements Parcelable {

    /**
     * Boxed numbers may be null and are parcelled with writeValue, which keeps the null. The
     * primitive fields below default to 0 and are written as plain values.
     */
    private Integer id;
    private Integer product_id;
    private Integer goods_id;
    private String name;
    private Double mktprice;
    private Double price;
    private Double coupPrice;
    private Double subtotal;
    /**
     * Quantity of this line. It is 0 when never set, because the field is primitive.
     */
    private int num;
    private Integer limitnum;
    private String image_default;
    private Integer point;
    private Integer itemtype;
    private String sn;
    private String addon;
    private String specs;
    /** 分类ID */
    private int catid;
    /** 单位 */
    private String unit;
    /** 重量 */
    private double weight;
    /** 商品品牌名称 */
    private String brandname;
    /** 商品分类名称 */
    private String catename;
    /** 商品品牌ID */
    private int brand_id;

    /**
     * Only 1 counts as on the market in getMarket_enable. A value of 0 or 2 reads as not on the
     * market.
     */
    private int market_enable;
    /**
     * Stock available. itemEnable treats 0 or less as not purchasable.
     */
    private int enable_store;
    /**
     * Only "0" makes isProductEnable false. Null or any other value counts as available.
     */
    private String state;
    /**
     * Raw map not written to the parcel. An item rebuilt from a parcel starts with null here, and
     * getOthers then gives a new empty map.
     */
    private Map others;
    /**
     * With the default "0" values the item reads as not off and not presale, until a setter or a
     * parcel changes them.
     */
    private String off = "0";
    private String ispresale = "0";
    //购物车分组，是否是第一个
    private boolean isFirst = false;
    //购物车分组是否选中
    private boolean isTypeChecked = false;
    //购物车，是否选中
    private String selected = "0";

    public CartItem() {

    }

    /**
     * 是否是预售商品
     */
    public boolean isPreSale() {
        return "1".equals(ispresale);
    }

    /**
     * 判断该产品是否下架
     */
    public boolean isOff() {
        // False for the default "0" and true for "1".
        return !"0".endsWith(off);
    }

    /** 商品是否可用(上架) */
    public boolean isProductEnable() {
        boolean ret = true;
        if (null != this.state) {
            if ("0".equals(this.state)) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * 分组是否选中
     */
    public boolean isTypeChecked() {
        return isTypeChecked;
    }

    public void setTypeChecked(boolean typeChecked) {
        isTypeChecked = typeChecked;
    }

    /**
     * Null-safe read of the selection flag. Whatever StringUtils.isEmpty treats as empty reads as
     * "0".
     */
    public String getSelected() {
        return StringUtils.isEmpty(selected) ? "0" : selected;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean isFirst() {
        return isFirst;
    }

    /**
     * An item stored with "1" whose stock drops to 0 reads as unchecked, while its stored flag
     * stays "1".
     */
    public boolean isChecked() {
        return "1".equals(getSelected()) && itemEnable();
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    /**
     * An item that cannot be bought is always stored as unselected. For example, setChecked(true)
     * with market_enable 0 leaves "0".
     */
    public void setChecked(boolean isChecked) {
        if (!itemEnable()) {
            selected = "0";
        } else {
            selected = isChecked ? "1" : "0";
        }
    }

    /**
     * 判断该原位是否有效, true有效 ,false无效
     */
    public boolean itemEnable() {
        boolean isEnable = true;
        if (isOff()) {
            isEnable = false;
        }
        if (!getMarket_enable()) {
            isEnable = false;
        } else {
            if (!isProductEnable()) {
                isEnable = false;
            }
            if (getEnable_store() <= 0) {
                isEnable = false;
            }
        }
        return isEnable;
    }

    public String getAddon() {
        return addon;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getCatename() {
        return catename;
    }

    public int getCatid() {
        return catid;
    }

    public String getBrandname() {
        return brandname;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public void setAddon(String addon) {
        this.addon = addon;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public int getEnable_store() {
        return enable_store;
    }

    public void setEnable_store(int enable_store) {
        this.enable_store = enable_store;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProduct_id() {
        return product_id;
    }

    public void setProduct_id(Integer product_id) {
        this.product_id = product_id;
    }

    public Integer getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(Integer goods_id) {
        this.goods_id = goods_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpecs() {
        // A null specs value reads as an empty string.
        return specs == null ? "" : specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public Double getMktprice() {
        return mktprice;
    }

    public void setMktprice(Double mktprice) {
        this.mktprice = mktprice;
    }

    public Double getPrice() {
        // A missing price reads as 0.0.
        return price == null ? 0.0 : price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getCoupPrice() {
        // Falls back to getPrice. With price 12.5 and no coupon price this gives 12.5. With both
        // null it gives 0.0.
        return coupPrice == null ? getPrice() : coupPrice;
    }

    public void setCoupPrice(Double coupPrice) {
        this.coupPrice = coupPrice;
    }

    public Double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public Integer getLimitnum() {
        return limitnum;
    }

    public void setLimitnum(Integer limitnum) {
        this.limitnum = limitnum;
    }

    public String getImage_default() {
        return image_default;
    }

    public void setImage_default(String image_default) {
        this.image_default = image_default;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public Integer getItemtype() {
        return itemtype;
    }

    public void setItemtype(Integer itemtype) {
        this.itemtype = itemtype;
    }

    public Map getOthers() {
        // Creates the map on the first call and keeps it, so entries put into the returned map
        // stay on this item.
        if (others == null) {
            others = new HashMap();
        }
        return others;
    }

    public void setOthers(Map others) {
        this.others = others;
    }

    /**
     * Any field added or moved must be added or moved in writeToParcel too, or every later field
     * is read from the wrong position.
     */
    protected CartItem(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        product_id = (Integer) in.readValue(Integer.class.getClassLoader());
        goods_id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        mktprice = (Double) in.readValue(Double.class.getClassLoader());
        price = (Double) in.readValue(Double.class.getClassLoader());
        coupPrice = (Double) in.readValue(Double.class.getClassLoader());
        subtotal = (Double) in.readValue(Double.class.getClassLoader());
        num = in.readInt();
        limitnum = (Integer) in.readValue(Integer.class.getClassLoader());
        image_default = in.readString();
        point = (Integer) in.readValue(Integer.class.getClassLoader());
        itemtype = (Integer) in.readValue(Integer.class.getClassLoader());
        sn = in.readString();
        addon = in.readString();
        specs = in.readString();
        catid = in.readInt();
        unit = in.readString();
        weight = in.readDouble();
        brandname = in.readString();
        catename = in.readString();
        brand_id = in.readInt();
        // Each boolean is one byte, and any nonzero byte reads as true.
        isFirst = in.readByte() != 0;
        isTypeChecked = in.readByte() != 0;
        selected = in.readString();
        market_enable = in.readInt();
        enable_store = in.readInt();
        state = in.readString();
        off = in.readString();
        ispresale = in.readString();
    }

    public boolean getMarket_enable() {
        return market_enable == 1;
    }

    public void setMarket_enable(int market_enable) {
        this.market_enable = market_enable;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setOff(String off) {
        this.off = off;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        // 0 means the parceled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records each boxed field's type as well as its value, which is what lets
        // readValue return null or the boxed number.
        dest.writeValue(id);
        dest.writeValue(product_id);
        dest.writeValue(goods_id);
        dest.writeString(name);
        dest.writeValue(mktprice);
        dest.writeValue(price);
        dest.writeValue(coupPrice);
        dest.writeValue(subtotal);
        dest.writeInt(num);
        dest.writeValue(limitnum);
        dest.writeString(image_default);
        dest.writeValue(point);
        dest.writeValue(itemtype);
        dest.writeString(sn);
        dest.writeString(addon);
        dest.writeString(specs);
        dest.writeInt(catid);
        dest.writeString(unit);
        dest.writeDouble(weight);
        dest.writeString(brandname);
        dest.writeString(catename);
        dest.writeInt(brand_id);
        dest.writeByte((byte) (isFirst ? 1 : 0));
        dest.writeByte((byte) (isTypeChecked ? 1 : 0));
        dest.writeString(selected);
        dest.writeInt(market_enable);
        dest.writeInt(enable_store);
        dest.writeString(state);
        dest.writeString(off);
        dest.writeString(ispresale);
    }

    /**
     * Lets Parcel and Bundle rebuild single items and arrays of items.
     */
    public static final Parcelable.Creator<CartItem> CREATOR = new Parcelable.Creator<CartItem>() {
        @Override
        public CartItem createFromParcel(Parcel in) {
            return new CartItem(in);
        }

        @Override
        public CartItem[] newArray(int size) {
            return new CartItem[size];
        }
    };
}
