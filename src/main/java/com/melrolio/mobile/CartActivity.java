/*
 * Hosts CartFragment in R.id.content as a screen of its own.
 */
package com.melrolio.mobile;

import android.os.Bundle;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.fragment.CartFragment;

/**
 * The cart as a screen of its own, opened from the goods screens; the cart fragment shows its back
 * button here.
 */
public class CartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding again would stack a second cart.
        if (savedInstanceState == null) {
            beginFragmentTransaction().add(R.id.content, new CartFragment()).commit();
        }
    }
}
