/*
 * Opens the comments screen with the extras the goods page sends, goods_id as a string and the
 * goods name, against comments added straight to the store. One test checks the tab counts and the
 * newest-first rows with masked user names. It also opens a picture in the image viewer, which
 * closes on a tap. The other test checks that a recreated screen loads and pages on after an older
 * instance of the same screen is destroyed.
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrolio.mobile.model.viewModel.ImgBean;
import com.melrolio.mobile.network.ApiConfig;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import cn.welriro.shop.R;
import uk.co.senab.photoview.PhotoView;

/**
 * A goods' comments as the goods detail page opens them, and a comment picture in the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {

    /**
     * dateline is set 60 before store.now(), and each picture path gets ApiConfig.serviceUrl in
     * front.
     */
    private static void comment(Store store, Store.Goods goods, String uname, String content, String... images) {
        Store.Comment comment = new Store.Comment();
        comment.comment_id = store.nextId();
        comment.goods_id = goods.goods_id;
        comment.uname = uname;
        comment.content = content;
        comment.dateline = store.now() - 60;
        for (String image : images) {
            comment.images.add(ApiConfig.serviceUrl + image);
        }
        store.comments.add(comment);
    }

    @Test
    public void tabsCountAllAndPictureCommentsAndAPictureOpensTheViewer() {
        Store store = TestShop.start();
        store.seed();
        Store.Goods tee = store.goods.get(0);
        comment(store, tee, "13912345678", "很合身");
        comment(store, tee, "13700001111", "颜色正", "/a.png", "/b.png");
        // A comment on another goods, which must not be counted.
        comment(store, store.goods.get(1), "13600002222", "好吃");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("goods_id", tee.goods_id + "").putExtra("goods_name", tee.name);
        CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();

        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.head_tab_layout);
        // Counts are for this goods only: two comments, one with pictures.
        TestShop.await(() -> "全部 (2)".equals(String.valueOf(tabs.getTabAt(0).getText()))
                && "有图 (1)".equals(String.valueOf(tabs.getTabAt(1).getText())));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_comment_detail);
        RecyclerView all = (RecyclerView) pager.getChildAt(0).findViewById(R.id.rv_comment_detail);
        // Three children: the two comments and one further row.
        TestShop.await(() -> all.getChildCount() == 3);
        View newest = all.getChildAt(0);
        // The comment added last comes first.
        assertEquals("颜色正", text(newest, R.id.tv_comment_text));
        // The user's mobile is shown with its middle four digits masked.
        assertEquals("137****1111", text(newest, R.id.tc_comment_user));
        assertEquals(tee.name, text(newest, R.id.tv_comment_goods));
        assertEquals("很合身", text(all.getChildAt(1), R.id.tv_comment_text));

        tabs.getTabAt(1).select();
        // Idling lets the tab switch settle before the second page is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView withPictures = (RecyclerView) pager.getChildAt(1).findViewById(R.id.rv_comment_detail);
        RecyclerView pictures = (RecyclerView) withPictures.getChildAt(0).findViewById(R.id.rv_comment_image);
        // Tapping the second picture opens the viewer at index 1 with the comment's whole picture
        // list.
        pictures.getChildAt(1).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("imageIndex", -1));
        assertEquals(ApiConfig.serviceUrl + "/b.png",
                ((List<ImgBean>) viewer.getSerializableExtra("imageList")).get(1).getPath());

        ImageViewerActivity shown = Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get();
        // image_which is looked up from the window's decor view; 2/2 is index 1 of two pictures,
        // shown one-based.
        assertEquals("2/2", text(shown.getWindow().getDecorView(), R.id.image_which));
        ViewPager images = (ViewPager) shown.findViewById(R.id.image_view_vp);
        // PhotoView reports a tap only over a loaded picture; the tap it reports:
        PhotoView picture = (PhotoView) images.getChildAt(1);
        picture.getOnViewTapListener().onViewTap(picture, 10, 10);
        // The viewer finishes on that tap.
        assertTrue(shown.isFinishing());
    }

    @Test
    public void aRotatedScreenLoadsItsCommentsAndPagesOnAfterAnOlderScreenCloses() {
        Store store = TestShop.start();
        store.seed();
        Store.Goods tee = store.goods.get(0);
        for (int i = 1; i <= 12; i++) {
            comment(store, tee, "13912345678", "评价" + i);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("goods_id", tee.goods_id + "").putExtra("goods_name", tee.name);
        // The older screen stays alive while the second one is built and recreated, and it is
        // destroyed only after the new one has its counts.
        ActivityController<CommentDetailActivity> older = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup();
        ActivityController<CommentDetailActivity> controller = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup();
        controller.recreate();
        final TabLayout tabs = (TabLayout) controller.get().findViewById(R.id.head_tab_layout);
        // Twelve comments for this goods, loaded by the recreated screen.
        TestShop.await(() -> "全部 (12)".equals(String.valueOf(tabs.getTabAt(0).getText())));
        older.pause().stop().destroy();

        // The 全部 tab's fragment of the recreated screen.
        RecyclerView all = (RecyclerView) controller.get().fragments.get(0).getView().findViewById(R.id.rv_comment_detail);
        all.smoothScrollToPosition(all.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 13 is all twelve comments plus one more row, so the next page still loaded after the
        // older screen was destroyed.
        TestShop.await(() -> all.getAdapter().getItemCount() == 13);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
