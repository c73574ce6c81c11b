/*
 * Builds the shop state that the cart, checkout and address tests need by writing straight into
 * the Store's lists. It signs the seeded member in on the server, through the login request, and
 * in the app's own login record. The region and address helpers chain regions by parent id and
 * grade. Cart lines and bonuses are returned so tests can later watch them or refer to them.
 */
package com.melrolio.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.utils.HttpUtils;
import com.melrolio.mobile.utils.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * What the cart, checkout and address tests share: the default shop with its member signed in (on
 * the server and in the app), and the shop's regions, addresses and cart lines.
 */
public final class CartShop {

    private CartShop() {
    }

    /**
     * The default shop (Store.seed) with its member signed in.
     */
    public static Store.Member signIn(Store store) {
        return logIn(store.seed());
    }

    /**
     * The member signed in with the default shop's password.
     */
    public static Store.Member logIn(Store.Member member) {
        // The form always uses the seeded shop's mobile and password, whatever member is passed,
        // so only the seeded member can be signed in; the member argument only feeds recordLogin
        // below.
        Map<String, String> form = new HashMap<>();
        form.put("username", Store.SEED_MOBILE);
        form.put("password", PhoneUtils.encryptPassword(Store.SEED_PASSWORD));
        HttpUtils.post("/api/mobile/member!login.do", form);
        BaseActivity.recordLogin(member.nickname, member.lvname, member.face, 1);
        return member;
    }

    public static Store.Region region(Store store, Store.Region parent, String name) {
        Store.Region region = new Store.Region();
        region.region_id = store.nextId();
        // A root region has parent id 0 and grade 1; each child is one grade below its parent, so
        // province, city and county get grades 1, 2 and 3.
        region.p_region_id = parent == null ? 0 : parent.region_id;
        region.region_grade = parent == null ? 1 : parent.region_grade + 1;
        region.local_name = name;
        store.regions.add(region);
        return region;
    }

    /**
     * An address of the member in 广东 深圳 南山区 (regions added to the store).
     */
    public static Store.Address address(Store store, Store.Member member, String name, int defAddr) {
        // Each call adds three new regions with fresh ids, so a second address never shares a
        // region_id with the first, even with the same names.
        Store.Region province = region(store, null, "广东");
        Store.Region city = region(store, province, "深圳");
        Store.Region county = region(store, city, "南山区");
        Store.Address address = new Store.Address();
        address.addr_id = store.nextId();
        address.name = name;
        address.mobile = "13900000000";
        address.province = province.local_name;
        address.province_id = province.region_id;
        address.city = city.local_name;
        address.city_id = city.region_id;
        address.region = county.local_name;
        address.region_id = county.region_id;
        address.addr = "科技园1号";
        address.def_addr = defAddr;
        member.addresses.add(address);
        return address;
    }

    /**
     * num pieces of the goods' product in the member's cart.
     */
    public static Store.CartLine line(Store.Member member, Store.Goods goods, int product, int num) {
        Store.CartLine line = new Store.CartLine();
        // product indexes goods.products; the returned line is the one in the cart, so a test can
        // poll its num after the screen changes it.
        line.product_id = goods.products.get(product).product_id;
        line.goods_id = goods.goods_id;
        line.num = num;
        member.cart.add(line);
        return line;
    }

    /**
     * A coupon of 10 yuan off from min: the member's (memberId), or one to redeem by its sn
     * (memberId 0); type 3 is the 报名字打八折 bonus.
     */
    public static Store.Bonus bonus(Store store, int memberId, String sn, String name, int type, double min) {
        Store.Bonus bonus = new Store.Bonus();
        bonus.bonus_id = store.nextId();
        bonus.member_id = memberId;
        bonus.sn = sn;
        bonus.type_name = name;
        bonus.type = type;
        bonus.money = 10;
        bonus.min_goods_amount = min;
        store.bonuses.add(bonus);
        return bonus;
    }

    /**
     * The view of the list's row, laid out as the screen shows it.
     */
    public static <T extends View> T row(ListView list, int position, int id) {
        // Exact 480 x 2000 measure and layout make the ListView build child views for its rows;
        // idling the main looper then runs whatever the layout posted.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        // Children exist only for visible rows, so the position is offset by the first visible
        // one; the cast to T is unchecked.
        return (T) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
    }
}
