/*
 * Follows the goods list page from one screen to the next. Opened for a category, it loads the
 * list web page with cid and brand. Its search box starts the search page, a search reopens the
 * list with a keyword, and back closes it. Each screen is built from the intent the one before it
 * started.
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.melrolio.mobile.network.ApiConfig;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.ui.SearchGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.welriro.shop.R;

/**
 * The goods list page as the web bridge opens it for a category, and a search from its search
 * box.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {

    /**
     * The URL the page's web view loaded last, which the assertions compare whole.
     */
    private static String page(GoodsListActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.goodsListWebView)).getLastLoadedUrl();
    }

    @Test
    public void aCategoryListSearchesAndClosesWithBack() {
        TestShop.start();
        // cid 3 and brand 0 must come back unchanged as the query of the loaded page.
        Intent showList = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)
                .setFlags(65536).putExtra("cid", 3).putExtra("brand", 0);
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, showList).setup().get();
        assertEquals(ApiConfig.serviceUrl + "/goods_list.html?cid=3&brand=0", page(list));

        list.findViewById(R.id.search_layout).performClick();
        // The search page is built from the very intent the list started, so the test follows the
        // app's own navigation.
        Intent search = shadowOf(list).getNextStartedActivity();
        SearchGoodsActivity searching = Robolectric.buildActivity(SearchGoodsActivity.class, search).setup().get();
        ((EditText) searching.findViewById(R.id.search_edit)).setText(" 坚果 ");
        searching.findViewById(R.id.search_btn).performClick();
        Intent found = shadowOf(searching).getNextStartedActivity();
        GoodsListActivity results = Robolectric.buildActivity(GoodsListActivity.class, found).setup().get();
        // The results reopen the same list activity with a keyword query in place of cid and
        // brand.
        assertEquals(ApiConfig.serviceUrl + "/goods_list.html?keyword=%E5%9D%9A%E6%9E%9C", page(results));

        results.findViewById(R.id.btn_back).performClick();
        // The back button finishes the results page.
        assertTrue(results.isFinishing());
    }
}
