/*
 * Drives the sub-category goods screen, built from the extras the category tab passes: a title,
 * the selected position, and a list of sub-category beans, each getting one tab and one pager
 * fragment. The list loads ten goods a page plus a footer row, and asks for the next page when it
 * is scrolled to its end. Tests cover paging after a pull to refresh, an empty category, and a
 * recreated screen. They also check that repeated stops at the end ask for a pending page only
 * once, and that tapping a goods opens its detail.
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrolio.mobile.model.ClassifyLeft;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import cn.welriro.shop.R;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The goods of a sub-category as the category tab opens them: one tab per sub-category, pages of
 * goods loaded as the list is scrolled to its end, a refresh, and a goods opened.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassifyDetailsActivityTest {

    @Test
    public void pagesLoadAtTheEndAgainAfterARefreshAndAGoodsOpens() {
        Store store = TestShop.start();
        store.seed();
        Store.Category clothes = store.categories.get(0);
        // Twelve shirts priced 101 to 112: one full page of ten, then two more.
        Store.Category shirts = store.addCategory(clothes.cat_id, "衬衫");
        for (int i = 1; i <= 12; i++) {
            store.addGoods(shirts.cat_id, "衬衫" + i, 100 + i);
        }
        ArrayList<ClassifyLeft.DataBean> subCategories = new ArrayList<>();
        for (Store.Category category : new Store.Category[]{store.categories.get(1), shirts}) {
            ClassifyLeft.DataBean bean = new ClassifyLeft.DataBean();
            bean.setCat_id(category.cat_id + "");
            bean.setName(category.name);
            subCategories.add(bean);
        }
        // position 1 selects the second bean, the shirts tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyDetailsActivity.class)
                .putExtra("position", 1).putExtra("title", clothes.name).putExtra("dataBean", subCategories);
        ClassifyDetailsActivity activity = Robolectric.buildActivity(ClassifyDetailsActivity.class, intent).setup().get();

        assertEquals("服装", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.head_tab_layout);
        assertEquals("衬衫", String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals(1, tabs.getSelectedTabPosition());
        final RecyclerView list = list(activity);
        // Ten goods plus the footer row make 11.
        TestShop.await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("衬衫1", name(list.getChildAt(0)));
        assertEquals("¥101.00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());

        scrollToEnd(list);
        // The second page adds the last two shirts: 12 goods plus the footer.
        TestShop.await(() -> list.getAdapter().getItemCount() == 13);
        // Scrolled again, the footer reports that no more goods exist.
        scrollToEnd(list);
        assertEquals("没有更多了哦", ((TextView) list.getChildAt(list.getChildCount() - 1)
                .findViewById(R.id.foot_view_item_tv)).getText().toString());

        // The pull's animations take no time here: under the paused clock they would never end.
        PtrFrameLayout pull = (PtrFrameLayout) activity.findViewById(R.id.ptr_frame_layout);
        pull.setDurationToClose(0);
        pull.setDurationToCloseHeader(0);
        pull.setLoadingMinTime(0);
        // The pull starts from the top of the list.
        list.scrollToPosition(0);
        pull.autoRefresh();
        // A refresh reloads page one alone, back to 11.
        TestShop.await(() -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(list);
        TestShop.await(() -> list.getAdapter().getItemCount() == 13);
        // A further second of idle time must not bring a duplicate page after the refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(13, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 is the second goods, 衬衫2, which the test expects at store.goods index 3.
        list.getChildAt(1).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(store.goods.get(3).goods_id, goods.getIntExtra("goods_id", 0));
    }

    @Test
    public void aCategoryWithoutSubCategoriesOpensEmptyAndARecreatedScreenLoadsItsPage() {
        Store store = TestShop.start();
        store.seed();
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), ClassifyDetailsActivity.class)
                .putExtra("position", 0).putExtra("title", "服装").putExtra("dataBean", new ArrayList<ClassifyLeft.DataBean>());
        ClassifyDetailsActivity none = Robolectric.buildActivity(ClassifyDetailsActivity.class, empty).setup().get();
        // No sub-categories means no tabs.
        assertEquals(0, ((TabLayout) none.findViewById(R.id.head_tab_layout)).getTabCount());

        ArrayList<ClassifyLeft.DataBean> tees = new ArrayList<>();
        tees.add(new ClassifyLeft.DataBean());
        tees.get(0).setCat_id(store.categories.get(1).cat_id + "");
        tees.get(0).setName(store.categories.get(1).name);
        ActivityController<ClassifyDetailsActivity> controller = Robolectric.buildActivity(ClassifyDetailsActivity.class,
                new Intent(empty).putExtra("dataBean", tees)).setup();
        // rotated: the screen is made again from its saved state
        controller.recreate();
        // Read from the recreated activity, whose fragment must load its own page.
        final RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recyclerview_classify_detail);
        // More than one item means goods arrived, not only the footer.
        TestShop.await(() -> list.getAdapter().getItemCount() > 1);
        assertEquals("纯棉T恤", name(list.getChildAt(0)));
    }

    @Test
    public void aListStoppedAtItsEndAgainWhileAPageLoadsAsksForThatPageOnce() {
        Store store = TestShop.start();
        // A fresh store without seed: a top-level category with parent 0, holding shirts with 22
        // goods, so pages of 10, 10 and 2.
        Store.Category shirts = store.addCategory(store.addCategory(0, "服装").cat_id, "衬衫");
        for (int i = 1; i <= 22; i++) {
            store.addGoods(shirts.cat_id, "衬衫" + i, 100 + i);
        }
        ArrayList<ClassifyLeft.DataBean> subCategories = new ArrayList<>();
        subCategories.add(new ClassifyLeft.DataBean());
        subCategories.get(0).setCat_id(shirts.cat_id + "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyDetailsActivity.class)
                .putExtra("position", 0).putExtra("dataBean", subCategories);
        final RecyclerView list = list(Robolectric.buildActivity(ClassifyDetailsActivity.class, intent).setup().get());
        TestShop.await(() -> list.getAdapter().getItemCount() == 11);
        // Position 10 is the footer, so the list sits at its end.
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // flung at the end and stopped, twice, before page 2 has come
        for (int i = 0; i < 2; i++) {
            list.smoothScrollBy(0, 10);
            list.stopScroll();
        }
        // 21 means page two came once; a second copy would give 31.
        TestShop.await(() -> list.getAdapter().getItemCount() == 21);
        scrollToEnd(list);
        // page 3's two goods after pages 1 and 2, each once
        TestShop.await(() -> list.getAdapter().getItemCount() == 23);
    }

    /**
     * Takes the fragment of the pager's current tab from the activity's fragments list and returns
     * its goods list.
     */
    private static RecyclerView list(ClassifyDetailsActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_detail);
        return (RecyclerView) activity.fragments.get(pager.getCurrentItem()).getView()
                .findViewById(R.id.recyclerview_classify_detail);
    }

    /** Scrolls the list to its end, as a swipe does, and lets it come to rest. */
    private static void scrollToEnd(RecyclerView list) {
        // Three seconds of main-looper time let the smooth scroll finish and the end-of-list load
        // start.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name_detail)).getText().toString();
    }
}
