/*
 * Opens the customer service chat page against the service desk held by UnicornManager, and checks
 * what the page shows as the desk answers in different ways. Each test sets how the desk will
 * answer before open(), then idles the main looper so the desk's replies are delivered. The page
 * is read back as text through texts(), which joins the visible text views one per line. The
 * desk's own record for session ysf1 shows what reached it: the profile, the evaluation and the
 * pending sessions.
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrolio.mobile.model.UserInfo;
import com.melrolio.mobile.utils.KefuUtils;
import com.qiyukf.server.ServiceDesk;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.storage.SessionPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.welriro.shop.R;

@RunWith(RobolectricTestRunner.class)
public class KfActivityTest {

    /**
     * Fetched before each test so the test can set the desk's answer, queue length, evaluation
     * code and transcripts.
     */
    private ServiceDesk desk;

    @Before
    public void setUp() {
        desk = UnicornManager.getInstance().getServiceDesk();
    }

    /**
     * Runs the main looper tasks due within the given time, moving the clock on. The timeout and
     * queue tests step through exact delays with it.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the service desk answer, over a few round trips. */
    static void answered() {
        idle(1000);
    }

    /**
     * Sex 0 is expected to reach the desk profile as 女士.
     */
    static UserInfo member() {
        UserInfo user = new UserInfo();
        user.setUname("alice");
        user.setNickname("Alice");
        user.setMobile("13800000000");
        user.setSex(0);
        user.setFace("http://img/a.png");
        return user;
    }

    /**
     * The chat as the personal tab, goods and order details open it: the user set, then a bare
     * intent.
     */
    static KfActivity open(UserInfo user, boolean loginAnswered) {
        KefuUtils.setKefuUserInfo(user);
        // With loginAnswered, the desk answers the user's login before the page exists. Without
        // it, the page opens while the connection is still pending.
        if (loginAnswered) {
            answered();
        }
        KfActivity activity = Robolectric.buildActivity(KfActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KfActivity.class)).setup().get();
        return activity;
    }

    /** Every shown text under the view, one a line. */
    static String texts(View view) {
        // Hidden or gone views add nothing, children included, so an empty string means nothing is
        // visible.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // A TextView, buttons included, adds its text and a newline. Groups then add their
        // children depth first, in child order.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static String chat(KfActivity activity) {
        return texts(activity.findViewById(R.id.ysf_message_list));
    }

    static String tips(KfActivity activity) {
        return texts(activity.findViewById(R.id.ysf_message_tips));
    }

    static String actions(KfActivity activity) {
        return texts(activity.findViewById(R.id.ll_right));
    }

    static View action(KfActivity activity, String title) {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.ll_right);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // A child matches only when its whole visible text is the title alone.
            if (texts(bar.getChildAt(i)).equals(title + "\n")) {
                return bar.getChildAt(i);
            }
        }
        // The failure message lists the actions shown at that moment.
        throw new AssertionError("no action " + title + " in " + actions(activity));
    }

    static View find(View root, String text) {
        // Unlike texts, this ignores visibility. It returns the first view, depth first, whose
        // text equals the given text exactly, or null when none does.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void clickView(View root, String text) {
        // A text that is not found ends in a NullPointerException here.
        find(root, text).performClick();
    }

    /** Opens the evaluation dialog of a session with staff. */
    static Dialog openEvaluation(KfActivity activity) {
        action(activity, "评价").performClick();
        return ShadowDialog.getLatestDialog();
    }

    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The left button of the latest dialog confirms it, and the desk is then given time to
        // answer.
        dialog.findViewById(R.id.ysf_dialog_btn_left).performClick();
        answered();
    }

    @Test
    public void opensChatWithStaffForLoggedInMember() {
        // The login is answered and the page gets more time after opening, so staff has joined and
        // the title, greeting and both actions show.
        KfActivity activity = open(member(), true);
        answered();

        assertEquals("客服中心", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertTrue(chat(activity).contains("在线客服为您服务"));
        assertEquals("评价\n结束\n", actions(activity));

        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void identifiesMemberToStaff() {
        // Each profile entry is a key and value, some with a label. Account and sex carry labels,
        // and sex 0 arrives as 女士.
        open(member(), false);
        answered();

        String profile = desk.getProfile("ysf1");
        assertTrue(profile, profile.contains("\"key\":\"real_name\",\"value\":\"Alice\""));
        assertTrue(profile, profile.contains("\"key\":\"mobile_phone\",\"value\":\"13800000000\""));
        assertTrue(profile, profile.contains("\"key\":\"account\",\"value\":\"alice\",\"label\":\"账号\""));
        assertTrue(profile, profile.contains("\"key\":\"sex\",\"value\":\"女士\",\"label\":\"性别\""));
    }

    @Test
    public void waitsForStaffThenChats() {
        KfActivity activity = open(member(), false);
        // Until the desk answers, the title says the page is still connecting.
        assertEquals("正在连接客服…", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        answered();
        assertEquals("客服中心", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        ((TextView) activity.findViewById(R.id.ysf_message_edit)).setText("有货吗");
        activity.findViewById(R.id.ysf_message_send).performClick();
        answered();
        // The chat must end with the sent text followed by the desk's reply quoting it.
        assertTrue(chat(activity).endsWith("有货吗\n在线客服：收到：有货吗\n"));
    }

    @Test
    public void timeoutOffersRetry() {
        // With answer none the desk never replies. There is no tip at 14.9 s but a retry tip by
        // 16.1 s, so the page times out between the two.
        desk.setAnswer("none");
        KfActivity activity = open(null, true);
        idle(14900);
        assertEquals("", tips(activity));
        idle(1200);
        assertEquals("连接客服出错，重新连接\n", tips(activity));

        // Switching the desk to staff first makes the retry succeed. The tip's clickable span is
        // clicked directly, with a null view.
        desk.setAnswer("staff");
        Spanned tip = (Spanned) ((TextView) activity.findViewById(R.id.ysf_message_tips)).getText();
        tip.getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(null);
        answered();
        assertEquals("", tips(activity));
        assertTrue(chat(activity).contains("在线客服为您服务"));
    }

    @Test
    public void waitsInQueueAndQuitsIt() {
        // With three ahead, the tip shows 3 at 1.5 s and 2 ten seconds later.
        desk.setAnswer("queue");
        desk.setQueueLength(3);
        KfActivity activity = open(member(), true);
        idle(1500);
        assertEquals("排队中，您前面还有3人\n", tips(activity));
        idle(10000);
        assertEquals("排队中，您前面还有2人\n", tips(activity));

        // Ending while queued and confirming leaves the queue and removes both actions.
        action(activity, "结束").performClick();
        confirm();
        assertEquals("您已退出排队\n", tips(activity));
        assertEquals("", actions(activity));
    }

    @Test
    public void closesSession() {
        KfActivity activity = open(member(), true);
        answered();

        // Ending a staff session disables 结束 but keeps both actions on the bar.
        action(activity, "结束").performClick();
        confirm();
        assertFalse(action(activity, "结束").isEnabled());
        assertEquals("评价\n结束\n", actions(activity));
    }

    @Test
    public void robotHandsOverToStaff() {
        // The robot answers first, with its own hint and quick tags. 转人工 switches to staff, which
        // restores the normal hint and both actions.
        desk.setAnswer("robot");
        KfActivity activity = open(member(), true);
        answered();
        assertTrue(chat(activity).contains("机器人为您服务"));
        assertEquals("向机器人提问", ((TextView) activity.findViewById(R.id.ysf_message_edit)).getHint().toString());
        assertEquals("商品咨询\n物流查询\n", texts(activity.findViewById(R.id.ysf_product_tags)));

        action(activity, "转人工").performClick();
        answered();
        assertTrue(chat(activity).endsWith("在线客服为您服务\n"));
        assertEquals("请输入消息", ((TextView) activity.findViewById(R.id.ysf_message_edit)).getHint().toString());
        assertEquals("评价\n结束\n", actions(activity));
    }

    @Test
    public void userPicksGroup() {
        // With groups, the chat shows only the group choices and no actions until one is tapped.
        // That group's staff then greets.
        desk.setAnswer("group");
        KfActivity activity = open(member(), true);
        answered();
        assertEquals("售前\n售后\n", chat(activity));
        assertEquals("", actions(activity));

        clickView(activity.findViewById(R.id.ysf_message_list), "售后");
        answered();
        assertTrue(chat(activity).endsWith("售后客服为您服务\n"));
        assertEquals("评价\n结束\n", actions(activity));
    }

    @Test
    public void staffEndsSession() {
        KfActivity activity = open(member(), true);
        answered();

        desk.staffEnds("ysf1");
        answered();
        assertFalse(action(activity, "结束").isEnabled());
        assertTrue(action(activity, "评价").isEnabled());
    }

    @Test
    public void evaluatesSession() {
        KfActivity activity = open(member(), true);
        answered();
        Dialog dialog = openEvaluation(activity);
        ViewGroup options = (ViewGroup) dialog.findViewById(R.id.ysf_evaluation_dialog_radio_group);
        assertEquals("非常满意\n满意\n一般\n不满意\n非常不满意\n", texts(options));

        // The second option with a padded remark reaches the desk as 80 and the trimmed remark.
        // The dialog closes and 评价 becomes 已评价.
        options.getChildAt(1).performClick();
        ((TextView) dialog.findViewById(R.id.ysf_evaluation_dialog_et_remark)).setText(" 很快 ");
        dialog.findViewById(R.id.ysf_btn_submit).performClick();
        answered();
        assertEquals("80 很快", desk.getEvaluation("ysf1"));
        assertFalse(dialog.isShowing());
        assertEquals("已评价\n结束\n", actions(activity));
    }

    @Test
    public void refusedEvaluationTellsUserAndAllowsRetry() {
        // A 500 from the desk on submit: the button reads 提交中... while waiting. After that comes a
        // toast, the dialog stays open, and the button is restored for another try.
        desk.setEvaluationCode(500);
        KfActivity activity = open(member(), true);
        answered();
        Dialog dialog = openEvaluation(activity);
        ((ViewGroup) dialog.findViewById(R.id.ysf_evaluation_dialog_radio_group)).getChildAt(0).performClick();
        TextView submit = (TextView) dialog.findViewById(R.id.ysf_btn_submit);
        submit.performClick();
        assertEquals("提交中...", submit.getText().toString());
        answered();

        assertEquals("评价提交失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(submit.isEnabled());
        assertEquals("提交", submit.getText().toString());
    }

    @Test
    public void freshEvaluationHasNothingChosen() {
        KfActivity activity = open(member(), true);
        answered();
        Dialog dialog = openEvaluation(activity);
        View submit = dialog.findViewById(R.id.ysf_btn_submit);
        // Nothing chosen keeps submit disabled, so a click sends no evaluation.
        assertFalse(submit.isEnabled());

        submit.performClick();
        answered();
        assertNull(desk.getEvaluation("ysf1"));
    }

    @Test
    public void productCardGoesToStaff() {
        KfActivity activity = open(member(), true);
        ConsultSource source = new ConsultSource(null, "商品页", null);
        source.productDetail = new ProductDetail("保温杯", "500ml", null, "http://shop/goods/1", null, 0, true);
        // The chat fragment is replaced by one whose consult source carries a product card.
        // commitNow attaches it before the desk is given time to reply.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_kf,
                Unicorn.newServiceFragment("客服中心", source, (ViewGroup) activity.findViewById(R.id.ll_right)))
                .commitNow();
        answered();
        assertTrue(chat(activity).endsWith("在线客服：已收到商品：保温杯\n"));
    }

    @Test
    public void playsVoiceMessage() {
        // Every media source reports a 3000 ms duration, so playback can end by itself.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        KfActivity activity = open(member(), true);
        answered();
        desk.staffSendsAudio("ysf1", "http://voice/1.amr", "/data/voice/1.amr", 3000);
        answered();
        View list = activity.findViewById(R.id.ysf_message_list);
        assertTrue(chat(activity).endsWith("在线客服：[语音] 3秒\n"));

        // One click plays, shown as 播放中 after 600 ms, and a second click stops it. A third play
        // runs past the 3 s length during the 4 s idle, and the label returns.
        clickView(list, "在线客服：[语音] 3秒");
        idle(600);
        assertTrue(chat(activity).endsWith("在线客服：[语音] 3秒 播放中\n"));
        clickView(list, "在线客服：[语音] 3秒 播放中");
        assertTrue(chat(activity).endsWith("在线客服：[语音] 3秒\n"));

        clickView(list, "在线客服：[语音] 3秒");
        idle(4000);
        assertTrue(chat(activity).endsWith("在线客服：[语音] 3秒\n"));
    }

    @Test
    public void translatesVoiceMessage() {
        // Only the first clip has a transcript. Its panel shows no cancel button, and tapping the
        // view around the text closes it.
        desk.setTranscript("http://voice/1.amr", "明天发货");
        KfActivity activity = open(member(), true);
        answered();
        desk.staffSendsAudio("ysf1", "http://voice/1.amr", "/data/voice/1.amr", 3000);
        desk.staffSendsAudio("ysf1", "http://voice/2.amr", "/data/voice/2.amr", 2000);
        answered();

        find(activity.findViewById(R.id.ysf_message_list), "在线客服：[语音] 3秒").performLongClick();
        answered();
        TextView text = (TextView) activity.findViewById(R.id.ysf_translated_text);
        assertEquals("明天发货", text.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ysf_translate_cancel_button).getVisibility());
        ((View) text.getParent().getParent()).performClick();
        answered();
        assertNull(activity.findViewById(R.id.ysf_translated_text));

        // The second clip has no transcript, so it shows the failure text.
        find(activity.findViewById(R.id.ysf_message_list), "在线客服：[语音] 2秒").performLongClick();
        answered();
        assertEquals("语音转文字失败", ((TextView) activity.findViewById(R.id.ysf_translated_text)).getText().toString());
    }

    @Test
    public void identifiesGuestByNameOnly() {
        open(null, true);
        assertEquals("[{\"key\":\"real_name\",\"value\":\"游客\"}]", desk.getProfile("ysf1"));
    }

    @Test
    public void noStaffOnlineSaysSo() {
        desk.setAnswer("offline");
        KfActivity activity = open(member(), true);
        idle(1500);
        assertEquals("客服不在线，请稍后再试\n", tips(activity));
    }

    @Test
    public void messageWaitsWhileStaffIsRequested() {
        // While staff is still being requested, sending is refused with a toast and nothing enters
        // the chat.
        desk.setAnswer("none");
        KfActivity activity = open(member(), true);
        ((TextView) activity.findViewById(R.id.ysf_message_edit)).setText("在吗");
        activity.findViewById(R.id.ysf_message_send).performClick();
        assertEquals("正在为您连接客服，请稍后发送", ShadowToast.getTextOfLatestToast());
        assertEquals("", chat(activity));
    }

    @Test
    public void refusedSessionNoticesStayPending() {
        // Only ysf1, the session the chat opens, leaves the pending list. ysf7 and ysf8 keep their
        // order.
        SessionPrefs.setPendingSessionIds("ysf7,ysf1,ysf8");
        open(member(), true);
        answered();
        assertEquals("ysf7,ysf8", SessionPrefs.getPendingSessionIds());
    }

    @Test
    public void queueEndsWithStaff() {
        // With one ahead, staff takes over within 12 s and the queue tip is cleared.
        desk.setAnswer("queue");
        desk.setQueueLength(1);
        KfActivity activity = open(member(), true);
        idle(12000);
        assertEquals("", tips(activity));
        assertTrue(chat(activity).endsWith("在线客服为您服务\n"));
    }
}
