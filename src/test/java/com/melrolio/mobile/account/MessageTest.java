/*
 * Checks MessageActivity in its two modes. Opened with no extras, it shows the latest message and
 * the unread count. Opened with the boolean "message" extra, it lists the messages, and each row
 * opens the screen its message type calls for. The message helper builds an unread order message,
 * and the test gives two of them to the seed member before signing in.
 */
package com.melrolio.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrolio.mobile.MessageActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.ui.ExchangeProgressActivity;
import com.melrolio.mobile.ui.OrderDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.welriro.shop.R;

/**
 * The message centre as the category tab's message button opens it (no extras), then its order
 * notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * mtype decides where a row leads: 2 opens OrderDetailsActivity and 7 opens
     * ExchangeProgressActivity, as asserted below. create_time is the store's current time.
     */
    private static Store.Message message(Store store, int mtype, String sn, String content) {
        Store.Message message = new Store.Message();
        message.id = store.nextId();
        message.mtype = mtype;
        message.obj_sn = sn;
        message.title = "订单通知";
        message.content = content;
        message.create_time = store.now();
        return message;
    }

    @Test
    public void latestMessageUnreadCountAndNotificationsOpenTheirOrder() {
        Store store = TestShop.start();
        Store.Member member = store.seed();
        member.messages.add(message(store, 7, "TH001", "您的退货申请已通过"));
        // The type-2 message is added last, and it is the one the summary shows as latest and the
        // list puts at row 0.
        member.messages.add(message(store, 2, "SN002", "您的订单已发货"));
        LoginTest.signIn();

        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        TestShop.await(() -> "您的订单已发货".equals(LoginTest.text(centre, R.id.tv_last_msg)));
        // The unread badge is the second child of the parent of R.id.view. Its "2" counts both
        // added messages.
        TextView badge = (TextView) ((ViewGroup) centre.findViewById(R.id.view).getParent()).getChildAt(1);
        assertEquals("2", badge.getText().toString());

        centre.findViewById(R.id.rl_message).performClick();
        Intent toList = shadowOf(centre).getNextStartedActivity();
        assertTrue(toList.getBooleanExtra("message", false));
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class, toList).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_message);
        TestShop.await(() -> rows.getAdapter().getItemCount() == 3);
        // The rows get view holders only after this measure and layout.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        // unread on the page as they were; the page marks them read after
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message_unread).getVisibility());

        // Row 0 is the type-2 message and row 1 is the type-7 one, which is why their targets
        // differ.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent order = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent exchange = shadowOf(list).getNextStartedActivity();
        assertEquals(ExchangeProgressActivity.class.getName(), exchange.getComponent().getClassName());
        // messages.get(0) is the first one added, the type-7 message, and it is read once the list
        // page has shown.
        assertEquals(1, member.messages.get(0).read_flag);
    }
}
