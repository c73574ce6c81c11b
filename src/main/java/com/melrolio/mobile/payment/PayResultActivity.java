/*
 * Shows the outcome of a payment and reports the user's next step back to the caller. A caller
 * launches it through start, which packs the pay method, the amount and a success flag into
 * extras. onCreate reads those extras back, then fills in the result text and colour, the failure
 * notice, the button label, and the coloured method and amount lines. The back key and each of the
 * three registered clicks finish with RESULT_OK and an integer "result" extra, which the caller
 * acts on.
 */
package com.melrolio.mobile.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.utils.StringUtils;
import com.melrolio.mobile.utils.ViewUtils;

// 支付结果界面
public class PayResultActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Replaced by the pw extra in readIntentExtras, and it becomes null if that extra is absent.
     */
    private String payWay = "";
    private double amount;

    //支付是否成功
    private boolean paySuccess = false;

    /**
     * The default text is overwritten in readIntentExtras from paySuccess.
     */
    private String resultText = "支付成功";

    /**
     * This must run before the views are filled in onCreate, because paySuccess and resultText
     * drive the text, the colour, the visibility and the button label. Missing extras give an
     * amount of 0.0 and a failed result.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        payWay = intent.getStringExtra("pw");
        amount = intent.getDoubleExtra("pa", 0.0);
        paySuccess = intent.getBooleanExtra("pr", false);
        resultText = (paySuccess ? "支付成功" : "支付失败");
    }

    /**
     * The extra keys here must match those read in readIntentExtras. The caller receives the
     * user's choice in onActivityResult under requestCode.
     */
    public static void start(Activity activity, String payWay, double amount, boolean paySuccess, int requestCode) {
        Intent intent = new Intent(activity, PayResultActivity.class);
        intent.putExtra("pw", payWay);
        intent.putExtra("pa", amount);
        intent.putExtra("pr", paySuccess);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {    //物理返回按键
        Intent intent = new Intent();
        // Uses the same codes as the title back arrow: 3 after success and 2 after failure.
        intent.putExtra("result", paySuccess ? 3 : 2);
        setResult(RESULT_OK, intent);
        finish();
    }
    // result:
    //0->订单详情
    //1->pay success and 继续逛逛
    //4->pay failed and 重新付款
    //2->pay failed, 回退
    //3->pay success, 回退
    @Override
    public void onClick(View v) {
        // Each branch fills the intent, and then a single setResult and finish at the end serve
        // every branch. The setResult inside the first case is simply repeated by the final one
        // with the same intent. For example, a failed payment plus the main button gives result 4.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.pay_result_btn: {    //1,支付成功-继续逛逛，支付失败-重新付款
                intent.putExtra("result", paySuccess ? 1 : 4);
                setResult(RESULT_OK, intent);
            }
            break;
            case R.id.title_back: {    //2,左上角回退
                intent.putExtra("result", paySuccess ? 3 : 2);
            }
            break;
            // Order details return 0 whatever the payment outcome was.
            case R.id.pay_result_order: intent.putExtra("result", 0); break;    //3,订单详情
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        TextView tvResult = (TextView) findViewById(R.id.pay_result_context);

        readIntentExtras();
        tvResult.setText(resultText);
        // The colour resource is picked by outcome, and the same flag later hides the failure
        // notice on success.
        int resultColor = ContextCompat.getColor(this, paySuccess ? R.color.pay_result1 : R.color.pay_result2);
        tvResult.setTextColor(resultColor);

        //1,显示,支付失败
        TextView tv_pay_failure = (TextView) findViewById(R.id.pay_fail_txt);
        String failure = getResources().getString(R.string.pay_failure);
        tv_pay_failure.setText(failure);
        int failureVisible = (paySuccess ? View.GONE : View.VISIBLE);    //"可见度"自然要反序, true->支付成功, false->支付失败
        tv_pay_failure.setVisibility(failureVisible);

        //2,订单详情
        findViewById(R.id.pay_result_order).setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        //3,点击-支付成功：继续逛逛；支付失败：重新付款
        TextView tvBtn = (TextView) findViewById(R.id.pay_result_btn);
        tvBtn.setOnClickListener(this);
        String paySuccessKeep = "继续逛逛";
        String payFailureAgain = "重新付款";
        tvBtn.setText(paySuccess ? paySuccessKeep : payFailureAgain);

        //4,支付方式+实付
        TextView tvPayWay = (TextView) findViewById(R.id.pay_way_txt);
        TextView tvAmount = (TextView) findViewById(R.id.pay_amount_txt);
        String colorDraft = "#666666";
        String colorDark = "#222222";
        // Labels use the lighter grey and values use the darker one. The amount is formatted by
        // StringUtils.formatPrice before it is coloured.
        CharSequence txtPayWay = ViewUtils.buildColoredText("支付方式：", colorDraft, payWay, colorDark);
        CharSequence txtAmount = ViewUtils.buildColoredText("实付：", colorDraft, StringUtils.formatPrice(this, amount), colorDark);
        tvPayWay.setText(txtPayWay);
        tvAmount.setText(txtAmount);
    }
}
