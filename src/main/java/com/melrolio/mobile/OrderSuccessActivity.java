/*
 * Shows a finished order's number, amount and payment method, read from the serializable "order"
 * and "payment" extras of the starting intent. The back key and the submit button both end in
 * returnToHome, which closes this screen and starts MainActivity with the action extra "toIndex"
 * to reach its first page.
 */
package com.melrolio.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.model.Payment;

public class OrderSuccessActivity extends Activity {
    private TextView orderNoText;
    private TextView payMoneyText;
    private TextView payWayText;
    private Button submitButton;

    private void returnToHome() {
            this.finish();
        //回到主界面首页
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("action", "toIndex");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity by default, and returnToHome then starts the
        // main screen, so back and the button lead to the same place.
        returnToHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);

        // Both extras are read once here and used directly, so the starting intent must carry them
        // with these types.
        Order order = (Order) getIntent().getSerializableExtra("order");
        Payment pay = (Payment) getIntent().getSerializableExtra("payment");

        orderNoText = (TextView) findViewById(R.id.order_no_content);
        orderNoText.setText(order.getSn());

        payMoneyText = (TextView) findViewById(R.id.pay_money_content);
        // The amount is shown with two decimals in the default locale, so 12.5 appears as "12.50".
        payMoneyText.setText(String.format("%.2f", order.getOrder_amount()));

        payWayText = (TextView) findViewById(R.id.pay_way_content);
        payWayText.setText(pay.getName());

        submitButton = (Button) findViewById(R.id.submit_completed_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                returnToHome();
            }
        });
    }

}
