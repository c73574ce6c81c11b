/*
 * Runs the shopping cart in two forms: a local cart kept in SessionManager as product id strings
 * mapped to counts, and the server cart. Local edits update SessionManager first, then update the
 * view right away. Server calls go through execute with an ApiSubscriber, hide the loading when
 * they complete, and report rows, counts and totals back to the view. syncLocalCart uploads the
 * local cart as JSON, clears it on success and reloads the server cart through loadCart.
 * joinProductIds and groupByBrand are list helpers that make no requests.
 */
package com.melrolio.mobile.presenter;

import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.base.callback.ResultCallback;
import com.melrolio.mobile.base.mvp.AuthHelper;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.model.CartItem;
import com.melrolio.mobile.network.modle.CartItemList;
import com.melrolio.mobile.network.modle.LocalCartReq;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.utils.LogUtils;
import com.melrolio.mobile.utils.SessionManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class CartPresenter extends BasePresenter<CartPresenter.CartView> {

    /**
     * A copy of the local cart map, filled by syncLocalCart and loadCartGoods before their
     * requests start. The loadCartGoods response reads it to set item counts.
     */
    private Map<String, Integer> localCounts;

    public CartPresenter(CartView cartView){
        attachView(cartView);
    }

    /**
     * 将CartItem的商品id以逗号连接起来
     * @param cartItems
     * @return
     */
    public String joinProductIds(List<CartItem> cartItems) {
        StringBuilder sb = new StringBuilder("");
        // A null or empty list returns "" before anything is built.
        if(cartItems == null || cartItems.size() == 0) return "";
        for(CartItem item : cartItems){
            // Each id gets a trailing comma: ids 5 and 8 build "5,8,".
            sb.append(item.getProduct_id() + ",");
        }
        // At least one id was added, so dropping the last character removes only the trailing
        // comma, giving "5,8".
        String productIds = sb.substring(0 , sb.length() - 1);
        return productIds;
    }

    /**
     * 删除本地购物车某件商品
     * @param pro_id
     * @param position
     */
    public void removeLocalItem(int pro_id, int position){
        SessionManager sm = SessionManager.getInstance();
        // Local cart entries are keyed by the product id as a string.
        boolean result = sm.removeCartItem("" + pro_id);
        if(result){
            // The total is refreshed first, then the row is removed, then the badge uses the count
            // SessionManager reports after the removal.
            view.updateTotalPrice(-1);
            view.removeItem(position);
            view.setCartCount(sm.getCartCount());
        }else {
            view.showToast("删除失败");
        }
    }

    public void updateLocalItem(int num, int pro_id, int position){
        SessionManager sm = SessionManager.getInstance();
        // When the update succeeds, the row's count, its price and the cart total are refreshed in
        // that order.
        boolean result = sm.updateCartItem("" + pro_id, num);
        if(result){
            view.updateItemCount(position, num);
            view.updateItemPrice(position, num);
            view.updateTotalPrice(-1);
        }else{
            view.showToast("修改本地购物车失败");
        }
    }

    /**
     * Server version of updateLocalItem. A result of 1 means success; any other result shows
     * errReason. Transport errors are only logged.
     */
    public void updateCartItem(int pro_id, int num, int sku_id, int position){
        view.showLoading("更新中....");
        execute(apiService.updateCartItem(pro_id, num, sku_id), new ApiSubscriber(new ResponseCallback<Response>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.error(message);
            }

            @Override
            public void onNext(Response response) {
                if(response.getResult() == 1){
                    view.updateItemCount(position, num);
                    view.updateItemPrice(position, num);
                    view.updateTotalPrice(-1);
                }else{
                    view.showToast(response.getErrReason());
                }
            }
        }));
    }

    /**
     * Uses ResultCallback, which hands results to onSuccess or onFailure. The overrides below call
     * super before their own view updates.
     */
    public void checkProductStock(String pro_ids){
        Observable<Response> observable = apiService.checkProductStock(pro_ids);
        ResultCallback callback = new ResultCallback(view, 2) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                view.hideLoading();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                view.showToast(message);
            }

            @Override
            public void onFailure(Response response) {
                view.showToast(response.getErrReason());
            }

            @Override
            public void onSuccess(Object data) {
                // After the stock check succeeds, the view goes on to checkout.
                view.goToCheckout();
            }
        };
        execute(observable, new ApiSubscriber(callback));
    }

    public void deleteCartItem(String pro_id, int position){
        view.showLoading("正在删除....");
        // Login expiry reaches onNoLogin(2) by two routes: onLoginExpired, or a response flagged
        // isNoLogin.
        execute(apiService.deleteCartItem(pro_id), new ApiSubscriber(new ResponseCallback<Response<Object>>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(int code, String message) {
                // onCompleted also hides loading.
                view.hideLoading();
            }

            @Override
            public void onLoginExpired() {
                view.onNoLogin(2);
            }

            @Override
            public void onNext(Response<Object> response) {
                if(response.getResult() == 1){
                    view.removeItem(position);
                    view.updateTotalPrice(-1);

                    // The data is turned into a string and read as a JSON object with an int
                    // "count", so {"count":3} sets the badge to 3. A parse failure is only logged,
                    // and the row stays removed.
                    String data = response.getData().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int count = jsonObject.getInt("count");
                        view.setCartCount(count);
                    } catch (JSONException e) {
                        LogUtils.error("删除后获取购物车数量失败：" + e.getMessage());
                    }
                }else{
                    // When the user is not logged in, the error reason is still shown after
                    // onNoLogin.
                    if(response.isNoLogin()){
                        view.onNoLogin(2);
                    }
                    view.showToast(response.getErrReason());
                }
            }
        }));
    }

    /**
     * Gathers items by brand, keeping the order in which each brand first appears: brands
     * [A,B,A,C] give [A0,A2,B1,C3]. The item at each group's first index gets setFirst(true). No
     * other item's flag is touched, and the same objects are returned, not copies.
     */
    public List<CartItem> groupByBrand(List<CartItem> cartItems) {
        List<CartItem> output = new ArrayList<>();
        // Brands already added to output, so each group is built only once.
        Set<Integer> sign = new HashSet<Integer>();
        for(int i = 0 ; i < cartItems.size(); i++){
            int brand_id = cartItems.get(i).getBrand_id();
            if(sign.contains(brand_id)) continue;
            // Scans from i onward, so items of this brand that come earlier in the list were
            // already gathered when the brand first appeared.
            for(int j = i; j< cartItems.size(); j++){
                CartItem item = cartItems.get(j);
                if(j == i){
                    item.setFirst(true);
                }
                if(item.getBrand_id() == brand_id){
                    output.add(item);
                }
            }
            sign.add(brand_id);
        }
        return output;
    }

    /**
     * 同步本地购物车到服务器
     */
    public void syncLocalCart(String successMessage){
        // Stores the local map, but localCartJson reads SessionManager again on its own.
        localCounts = SessionManager.getInstance().getLocalCart();
        String goodsJson = localCartJson();
        // No loading is shown or hidden for the sync, and failures are only logged.
        execute(apiService.syncLocalCart(goodsJson), new ApiSubscriber(new ResponseCallback<Response>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int code, String message) {
                LogUtils.info(message);
            }

            @Override
            public void onNext(Response response) {
                if(response.getResult() == 1){
                    SessionManager sm = SessionManager.getInstance();
                    // Clearing before the reload means a later sync does not upload the same items
                    // again.
                    sm.clearLocalCart();
                    loadCart();
                    // The server cart is reloaded before the view gets successMessage.
                    view.showToast(successMessage);
                }else{
                    LogUtils.info(response.getErrReason());
                }
            }
        }));
    }

    /**
     * The local cart as the server takes it: a Gson list of LocalCartReq.
     */
    static String localCartJson() {
        // Makes one LocalCartReq per product id, in the map's key order, and serializes them as a
        // JSON array. For example {"12":2} gives a single entry with id "12" and count "2".
        Map<String, Integer> localCounts = SessionManager.getInstance().getLocalCart();
        List<LocalCartReq> cartReqs = new ArrayList<>();
        for(String proid : localCounts.keySet()){
            LocalCartReq req = new LocalCartReq(proid, "" + String.valueOf(localCounts.get(proid)));
            cartReqs.add(req);
        }
        return new Gson().toJson(cartReqs);
    }

    public void loadCart(){
        Observable<Response<CartItemList>> observable = apiService.getCartList();
        // Same callback pattern as checkProductStock, but built with 1 instead of 2.
        ResultCallback callback = new ResultCallback(view, 1) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                view.hideLoading();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                view.showToast(message);
            }

            @Override
            public void onFailure(Response response) {
                view.showToast(response.getErrReason());
            }

            @Override
            public void onSuccess(Object data) {
                CartItemList items = (CartItemList) data;
                handleCartItems(items);
            }

            // An empty goods list only shows the empty view. Otherwise the list, the server's
            // badge count and the total are refreshed, and the empty view is hidden.
            public void handleCartItems(CartItemList cartItemList){
                List<CartItem> cartItems = cartItemList.getGoodslist();
                if(cartItems.size() == 0){
                    view.showEmptyView(true);
                }else{
                    view.showGoodsList(cartItems);
                    int count = cartItemList.getCount();
                    view.setCartCount(count);
                    view.showEmptyView(false);
                    view.updateTotalPrice(-1);
                }
            }
        };
        execute(observable, new ApiSubscriber(callback));
    }

    /**
     * Builds the local cart view: it fetches product details for the locally stored ids, then
     * fills each item's count from the local map.
     */
    public void loadCartGoods(){
        localCounts = SessionManager.getInstance().getLocalCart();
        Set<String> keys = localCounts.keySet();
        // An empty local cart shows the empty view and sends no request.
        if(keys.size() == 0){
            view.showEmptyView(true);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(key);
            sb.append(",");
        }
        // Keys "3" and "7" become "3,7"; there is always at least one key here.
        String ids = sb.substring(0 , sb.length() - 1);
        execute(apiService.getCartGoods(ids), new ApiSubscriber(new ResponseCallback<Response<CartItemList>>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(int code, String message) {
                view.showToast(message);
                view.showEmptyView(true);
            }

            @Override
            public void onNext(Response<CartItemList> response) {
                if(response.getResult() == 1){
                    CartItemList goodsListCart = response.getData();
                    List<CartItem> cartItems = goodsListCart.getGoodslist();
                    if(cartItems.size() == 0){
                        view.showEmptyView(true);
                    }else{
                        double totalPrice = 0;
                        for (CartItem item : cartItems) {
                            int pid = item.getProduct_id();
                            // The count comes from the local map, keyed by the id as a string, and
                            // the subtotal is count times price: 2 × 9.5 gives 19.0.
                            item.setNum(localCounts.get("" +pid));
                            double price = item.getPrice();
                            double subtotal = item.getNum() * price;
                            item.setSubtotal(subtotal);
                            totalPrice += subtotal;
                        }
                        view.showGoodsList(cartItems);
                        view.updateTotalPrice(-1);
                    }
                }else{
                    // Any non-1 result shows the message and the empty view.
                    view.showToast(response.getMessage());
                    view.showEmptyView(true);
                }
            }
        }));
    }

    /**
     * Every method in CartPresenter except the two list helpers and localCartJson reports through
     * this view.
     */
    public interface CartView extends AuthHelper {
        /**
         * Every call in CartPresenter passes -1.
         */
        void updateTotalPrice(double total);

        void removeItem(int position);

        void updateItemCount(int position, int num);

        void showGoodsList(List<CartItem> cartItemList);

        void showEmptyView(boolean isEmpty);

        void setCartCount(int count);

        void updateItemPrice(int position, int num);

        void goToCheckout();

        void showLoading();
    }
}
