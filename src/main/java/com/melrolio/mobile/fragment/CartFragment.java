/*
 * Keeps one list, items, that the adapter draws and every presenter callback edits by position.
 * Each time the fragment becomes visible, loadCart picks a source by login state, and
 * CartPresenter answers through the CartView methods. Every change to checks or rows is followed
 * by updateTotalPrice, which recomputes the total, the piece count and the check-all box from
 * items. Row buttons carry their position in the view tag, so a position must still match items
 * when the presenter answers. Loading goes through the host, which must be a BaseActivity.
 */
package com.melrolio.mobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.CartActivity;
import com.melrolio.mobile.CheckoutActivity;
import com.melrolio.mobile.LoginActivity;
import com.melrolio.mobile.MainActivity;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.mvp.BasePresenterFragment;
import com.melrolio.mobile.model.CartItem;
import com.melrolio.mobile.presenter.CartPresenter;
import com.melrolio.mobile.utils.ImageLoader;
import com.melrolio.mobile.utils.SessionManager;
import com.melrolio.mobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart: the member's server cart, or a guest's local cart. Quantities and deletes go to the
 * one the user has; the total is that of the checked lines; checking out checks the stock first.
 * It is the cart tab of the main screen and the content of CartActivity.
 */
public class CartFragment extends BasePresenterFragment<CartPresenter> implements CartPresenter.CartView {

    /**
     * The adapter reads this list directly and callbacks index into it, so it is changed in place
     * (clear then addAll) and never reassigned.
     */
    private final List<CartItem> items = new ArrayList<>();
    private ListView listView;
    private View emptyView;
    private View bottomBar;
    private CheckBox checkAll;
    private TextView totalText;
    private TextView settleButton;
    private TextView titleText;
    private CartAdapter adapter;

    @Override
    protected CartPresenter createPresenter() {
        return new CartPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        titleText = (TextView) view.findViewById(R.id.cart_title);
        View back = view.findViewById(R.id.title_back);
        // The back arrow is shown only when the cart is its own CartActivity; as a tab of the main
        // screen it is hidden.
        back.setVisibility(activity instanceof CartActivity ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        listView = (ListView) view.findViewById(R.id.cart_list);
        adapter = new CartAdapter();
        listView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.cart_empty);
        bottomBar = view.findViewById(R.id.cart_bottom);
        totalText = (TextView) view.findViewById(R.id.cart_total);
        checkAll = (CheckBox) view.findViewById(R.id.cart_check_all);
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (CartItem item : items) {
                    // By the time onClick runs the box has already toggled, so its new state is
                    // copied to every line, and updateTotalPrice then sets the box again from the
                    // lines.
                    item.setChecked(checkAll.isChecked());
                }
                adapter.notifyDataSetChanged();
                updateTotalPrice(-1);
            }
        });
        settleButton = (TextView) view.findViewById(R.id.cart_settle);
        settleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settle();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires while the fragment is a hidden tab, so the cart is loaded only when
        // it is shown; onHiddenChanged covers a tab that is shown again without a resume.
        if (!isHidden()) {
            loadCart();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadCart();
        }
    }

    /**
     * A member's cart, after the guest lines of this device were merged into it; else the local
     * cart.
     */
    private void loadCart() {
        // There are three cases. A guest reads the local cart. A member with local lines
        // (getCartCount() > 0) syncs them, passing the given message. Otherwise loading is shown
        // and the server cart is fetched, so only this branch shows loading here.
        if (!BaseActivity.isLoggedIn()) {
            presenter.loadCartGoods();
        } else if (SessionManager.getInstance().getCartCount() > 0) {
            presenter.syncLocalCart("已合并本地购物车");
        } else {
            showLoading();
            presenter.loadCart();
        }
    }

    private void settle() {
        List<CartItem> checked = new ArrayList<>();
        for (CartItem item : items) {
            if (item.isChecked()) {
                checked.add(item);
            }
        }
        if (checked.isEmpty()) {
            showToast("请选择要结算的商品");
        } else if (!BaseActivity.isLoggedIn()) {
            // Code 2 is the one onNoLogin treats as checkout needing a login: it shows a toast and
            // opens the login screen.
            onNoLogin(2);
        } else {
            showLoading();
            // Only the checked lines' product ids are sent for the stock check.
            presenter.checkProductStock(presenter.joinProductIds(checked));
        }
    }

    /**
     * Sends the new quantity to the member's server cart or to the guest's local cart; the
     * position is passed along so that the answer can name the row to change.
     */
    private void changeNum(int position, int num) {
        CartItem item = items.get(position);
        if (BaseActivity.isLoggedIn()) {
            presenter.updateCartItem(item.getProduct_id(), num, item.getId(), position);
        } else {
            presenter.updateLocalItem(num, item.getProduct_id(), position);
        }
    }

    private void delete(int position) {
        CartItem item = items.get(position);
        if (BaseActivity.isLoggedIn()) {
            // The server call takes the product id as a string, built here by concatenation; the
            // local call takes it as it is.
            presenter.deleteCartItem("" + item.getProduct_id(), position);
        } else {
            presenter.removeLocalItem(item.getProduct_id(), position);
        }
    }

    /**
     * The total of the checked lines; the argument is not used.
     */
    @Override
    public void updateTotalPrice(double total) {
        // Example: line A is checked with num 2 and price 10.5, and line B is unchecked and
        // enabled with num 1. This gives sum 21.0, count 2 and an unchecked check-all box, because
        // B is enabled.
        double sum = 0;
        int count = 0;
        // An empty cart never shows check-all as checked, and unchecked lines that are not enabled
        // do not clear it.
        boolean all = !items.isEmpty();
        for (CartItem item : items) {
            if (item.isChecked()) {
                sum += item.getNum() * item.getPrice();
                // count is a number of pieces, not of lines: two checked lines of 3 each show
                // 结算(6).
                count += item.getNum();
            } else if (item.itemEnable()) {
                all = false;
            }
        }
        checkAll.setChecked(all);
        totalText.setText("合计：" + StringUtils.formatPrice(activity, sum));
        settleButton.setText("结算(" + count + ")");
    }

    @Override
    public void removeItem(int position) {
        // Removes by position, so the presenter's position must still match; the total and the
        // empty state are then refreshed from what is left.
        items.remove(position);
        adapter.notifyDataSetChanged();
        updateTotalPrice(-1);
        showEmptyView(items.isEmpty());
    }

    @Override
    public void updateItemCount(int position, int num) {
        items.get(position).setNum(num);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateItemPrice(int position, int num) {
        // Only the line's subtotal field changes; the list is not redrawn and the total is not
        // recomputed here.
        items.get(position).setSubtotal(num * items.get(position).getPrice());
    }

    @Override
    public void showGoodsList(List<CartItem> cartItemList) {
        items.clear();
        // Rows are kept in the order groupByBrand returns; the list is redrawn, but the total is
        // not recomputed here.
        items.addAll(presenter.groupByBrand(cartItemList));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyView(boolean isEmpty) {
        // An empty result also clears the old rows, so a stale list cannot come back when the list
        // is shown again.
        if (isEmpty) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        bottomBar.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Shown in the title, and on the tab bar's badge when the cart is the main screen's tab.
     */
    @Override
    public void setCartCount(int count) {
        titleText.setText(count > 0 ? "购物车(" + count + ")" : "购物车");
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setTabBadge(count);
        }
    }

    /**
     * The stock of the checked lines was checked: on to the confirm-order screen of the cart.
     */
    @Override
    public void goToCheckout() {
        CheckoutActivity.start(activity, 0);
    }

    @Override
    public void showLoading() {
        showLoading("");
    }

    /**
     * Both loading calls cast the host to BaseActivity, so this fragment must live in one.
     */
    @Override
    public void showLoading(String hint) {
        ((BaseActivity) activity).showLoading(hint);
    }

    @Override
    public void hideLoading() {
        ((BaseActivity) activity).hideLoading();
    }

    /**
     * code 1: the member's login ended while loading the cart, which then shows this device's
     * cart; code 2: checking out needs a login.
     */
    @Override
    public void onNoLogin(int code) {
        // Any code other than 1 is handled as the checkout case, 2.
        if (code == 1) {
            presenter.loadCartGoods();
        } else {
            showToast("请先登录");
            LoginActivity.startLogin(activity);
        }
    }

    private class CartAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when there is one, so every field and listener below is
            // reset for this position.
            View view = convertView != null ? convertView
                    : activity.getLayoutInflater().inflate(R.layout.item_cart_goods, parent, false);
            final CartItem item = items.get(position);
            TextView brand = (TextView) view.findViewById(R.id.cart_brand);
            brand.setText(item.getBrandname());
            // Visibility is set in both directions because a recycled row may still carry the
            // heading of its last item.
            brand.setVisibility(item.isFirst() && !StringUtils.isEmpty(item.getBrandname()) ? View.VISIBLE : View.GONE);
            CheckBox check = (CheckBox) view.findViewById(R.id.cart_item_check);
            // Removes the old listener first, so that setChecked on a recycled row does not fire
            // it and mark the previous item.
            check.setOnCheckedChangeListener(null);
            check.setChecked(item.isChecked());
            // Lines that are not enabled cannot be checked here, and they show 已失效 in place of
            // their specs.
            check.setEnabled(item.itemEnable());
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    item.setChecked(checked);
                    updateTotalPrice(-1);
                }
            });
            ImageLoader.getInstance().loadImage(activity, item.getImage_default(), (ImageView) view.findViewById(R.id.cart_item_image));
            ((TextView) view.findViewById(R.id.cart_item_name)).setText(item.getName());
            ((TextView) view.findViewById(R.id.cart_item_specs)).setText(item.itemEnable() ? item.getSpecs() : "已失效");
            ((TextView) view.findViewById(R.id.cart_item_price)).setText(StringUtils.formatPrice(activity, item.getPrice()));
            ((TextView) view.findViewById(R.id.cart_item_num)).setText(String.valueOf(item.getNum()));
            for (int id : new int[]{R.id.cart_item_minus, R.id.cart_item_plus, R.id.cart_item_delete}) {
                // The position goes in the tag, and one shared listener, the adapter, reads it
                // back; getView runs for every shown position, so the tag stays current when a row
                // is reused.
                view.findViewById(id).setTag(position);
                view.findViewById(id).setOnClickListener(this);
            }
            return view;
        }

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            int num = items.get(position).getNum();
            switch (v.getId()) {
                case R.id.cart_item_minus:
                    // Minus stops at 1; a line is removed only through the delete button.
                    if (num > 1) {
                        changeNum(position, num - 1);
                    }
                    break;
                case R.id.cart_item_plus:
                    changeNum(position, num + 1);
                    break;
                case R.id.cart_item_delete:
                    delete(position);
                    break;
            }
        }
    }
}
