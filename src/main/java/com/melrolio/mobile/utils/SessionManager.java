/*
 * A process-wide cart store for guests, kept as one JSON object string in private
 * SharedPreferences. Every read goes through getLocalCart, which parses the stored JSON again.
 * Every change reads the map, edits it and writes the whole object back. No map is kept between
 * calls.
 */
package com.melrolio.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrolio.mobile.base.App;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The guest's cart on this device: product id to quantity, kept in preferences until it is synced
 * into the member's cart after login.
 */
public class SessionManager {

    private static final String PREFS = "okyiping_cart";
    private static final String KEY = "local_cart";

    private static SessionManager instance;

    /**
     * Created lazily under the class lock. The instance holds no fields, and its data lives only
     * in preferences.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public Map<String, Integer> getLocalCart() {
        Map<String, Integer> cart = new LinkedHashMap<>();
        try {
            // When nothing is stored yet, "{}" gives an empty map. A value that is not an int
            // makes getInt throw, which stops the loop, and entries read before it stay in the
            // returned map.
            JSONObject json = new JSONObject(prefs().getString(KEY, "{}"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                cart.put(key, json.getInt(key));
            }
        } catch (JSONException e) {
            LogUtils.error("local cart unreadable: " + e);
        }
        return cart;
    }

    private void save(Map<String, Integer> cart) {
        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // the next getLocalCart already sees the change.
        prefs().edit().putString(KEY, new JSONObject(cart).toString()).apply();
    }

    /**
     * The number of pieces in the cart.
     */
    public int getCartCount() {
        int count = 0;
        // Sums quantities, not products: {a:2, b:3} gives 5.
        for (int num : getLocalCart().values()) {
            count += num;
        }
        return count;
    }

    /**
     * Adds num pieces of the product, to what the cart already holds of it.
     */
    public void putCartItem(String productId, int num) {
        Map<String, Integer> cart = getLocalCart();
        Integer old = cart.get(productId);
        // An absent product starts from 0. Holding 3 and adding num 2 gives 5, and num is added
        // without bounds.
        cart.put(productId, (old == null ? 0 : old) + num);
        save(cart);
    }

    /**
     * Sets the quantity of a product in the cart; false when the cart does not hold it.
     */
    public boolean updateCartItem(String productId, int num) {
        Map<String, Integer> cart = getLocalCart();
        if (!cart.containsKey(productId)) {
            return false;
        }
        // Replaces the quantity rather than adding to it: holding 3 with num 1 leaves 1.
        cart.put(productId, num);
        save(cart);
        return true;
    }

    public boolean removeCartItem(String productId) {
        Map<String, Integer> cart = getLocalCart();
        // remove returns null for an absent key, so nothing is written in that case.
        if (cart.remove(productId) == null) {
            return false;
        }
        save(cart);
        return true;
    }

    public void clearLocalCart() {
        // Removes the key itself, so the next read falls back to the "{}" default.
        prefs().edit().remove(KEY).apply();
    }

    /**
     * The spec line a guest sees before choosing a spec.
     */
    public String getSpecText() {
        return "请选择规格";
    }
}
