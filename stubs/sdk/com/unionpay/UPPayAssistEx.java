package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay payment plugin's UPPayAssistEx, which no registry serves. UnionPay is
 * a billing service: this stand-in takes no money and reaches no one. startPay opens the plugin's
 * screen (Plugin) for a result on the paying Activity; the screen answers at once "pay_result" =
 * "cancel", as a user who leaves the plugin unpaid, unless a test has called
 * {@link #answerNextPay} first.
 */
public class UPPayAssistEx {

    /** The request code the plugin's answer comes back on. */
    static final int REQUEST_CODE = 10;

    private static String nextAnswer;

    /**
     * Tests only: the pay_result the next plugin screen answers ("success", "fail"), once; later
     * screens answer "cancel" again.
     */
    public static synchronized void answerNextPay(String payResult) {
        nextAnswer = payResult;
    }

    private static synchronized String takeAnswer() {
        String answer = nextAnswer == null ? "cancel" : nextAnswer;
        nextAnswer = null;
        return answer;
    }

    /** Opens the plugin for the transaction number (tn) in the mode given ("00": production). */
    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        ((Activity) context).startActivityForResult(new Intent(context, Plugin.class)
                .putExtra("tn", tn).putExtra("mode", mode), REQUEST_CODE);
    }

    /** The plugin's screen: answers the paying Activity and closes. */
    public static class Plugin extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Plugin reads neither tn nor mode and shows nothing, so it answers at once;
            // UnionPay's plugin runs its own payment screens for that tn and answers when the user
            // finishes or leaves.
            setResult(RESULT_OK, new Intent().putExtra("pay_result", takeAnswer()));
            finish();
        }
    }
}
