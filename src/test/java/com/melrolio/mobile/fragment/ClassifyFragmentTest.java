/*
 * Hosts ClassifyFragment in a bare BaseActivity against the test shop and reads its two panes: the
 * left ListView of top categories, and a RecyclerView of sub-categories on each view-pager page.
 * The helpers reach the current page through the fragment's pageFragments and viewpager fields.
 * They return -1 while no grid exists, so awaits can poll through page creation. Taps on rows are
 * checked through the intents they start.
 */
package com.melrolio.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrolio.mobile.ClassifyDetailsActivity;
import com.melrolio.mobile.MessageActivity;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.model.ClassifyLeft;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.welriro.shop.R;

/**
 * The category tab as the tab bar adds it: the top categories, the sub-categories of the chosen
 * one, and what a tap on a sub-category or on the message entry opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest {

    @Test
    public void anEmptyShopReloadsThenCategoriesShowTheirSubCategories() {
        Store store = TestShop.start();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final ClassifyFragment fragment = new ClassifyFragment();
        Bundle args = new Bundle();
        args.putString("param", "");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final View empty = activity.findViewById(R.id.ll_empty);
        // The shop starts empty, so the first load shows the empty view; tapping that view later
        // is what reloads.
        TestShop.await(() -> empty.getVisibility() == View.VISIBLE);

        store.seed();
        // Adds a second sub-category under the first seeded category. Its grid then has three
        // rows: a heading row and two sub-categories, with 衬衫 last.
        store.addCategory(store.categories.get(0).cat_id, "衬衫");
        empty.performClick();
        final ListView left = (ListView) activity.findViewById(R.id.list_left);
        // Both conditions are awaited together, because the left list can fill before the current
        // page's grid exists.
        TestShop.await(() -> left.getChildCount() == 2 && gridRows(fragment) == 3);
        assertEquals("服装", ((TextView) left.getChildAt(0)).getText().toString());
        assertEquals("服装分类", text(grid(fragment).getChildAt(0), R.id.tv_classify_center));
        assertEquals("衬衫", text(grid(fragment).getChildAt(2), R.id.tv_classify));

        // Choosing the second top category switches the grid to that category's page: two rows,
        // the heading and 零食. The chosen left row is marked activated.
        left.performItemClick(left.getChildAt(1), 1, 1);
        TestShop.await(() -> gridRows(fragment) == 2
                && "零食".equals(text(grid(fragment).getChildAt(1), R.id.tv_classify)));
        assertTrue(left.getChildAt(1).isActivated());

        // Grid row 1 is the first sub-category after the heading, so the intent carries position
        // 0, the parent's title and the whole sub-category list.
        grid(fragment).getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassifyDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("食品", detail.getStringExtra("title"));
        assertEquals(0, detail.getIntExtra("position", -1));
        List<ClassifyLeft.DataBean> subCategories = (List<ClassifyLeft.DataBean>) detail.getSerializableExtra("dataBean");
        assertEquals("零食", subCategories.get(0).getName());

        activity.findViewById(R.id.tv_message).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTabLeftBeforeItsCategoriesArriveTakesTheAnswerQuietly() {
        TestShop.start().seed();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ClassifyFragment left = new ClassifyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, left).commitNow();
        // Removed before its categories arrive; the late answer must land without crashing, so
        // that a second tab still loads.
        activity.getSupportFragmentManager().beginTransaction().remove(left).commitNow();

        final ClassifyFragment fragment = new ClassifyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestShop.await(() -> gridRows(fragment) == 2);
        assertEquals("T恤", text(grid(fragment).getChildAt(1), R.id.tv_classify));
    }

    /** The sub-category grid of the page shown, or null before it is made. */
    private static RecyclerView grid(ClassifyFragment fragment) {
        // pageFragments and viewpager are read as fields of the fragment. getView stays null until
        // the page fragment has built its view.
        View page = fragment.pageFragments.get(fragment.viewpager.getCurrentItem()).getView();
        return page == null ? null : (RecyclerView) page.findViewById(R.id.recyclerview_classify_rigth);
    }

    private static int gridRows(ClassifyFragment fragment) {
        // -1 stands for no pages yet or no grid view, which keeps it apart from a grid that has
        // loaded zero rows.
        return fragment.pageFragments.isEmpty() || grid(fragment) == null ? -1 : grid(fragment).getChildCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
