/*
 * Opens ReceiptActivity with a Receipt(0, "", "") and follows the company-invoice path: choose
 * company, type a title, pick the second content option, then confirm first without and then with
 * a tax number. The filled Receipt comes back as a parcelable extra in the result intent.
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.welriro.shop.R;

import com.melrolio.mobile.model.Receipt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The invoice screen as checkout opens it, with its starting receipt (no invoice).
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptActivityTest {

    @Test
    public void companyInvoiceNeedsItsTaxNumber() {
        // The first constructor argument is what getCategory returns: 0 here, and 2 in the result
        // after company is chosen.
        ReceiptActivity activity = Robolectric.buildActivity(ReceiptActivity.class,
                new Intent().putExtra("receipt", new Receipt(0, "", ""))).setup().get();
        RadioGroup contents = (RadioGroup) activity.findViewById(R.id.receipt_content);
        assertEquals(3, contents.getChildCount());

        activity.findViewById(R.id.receipt_company).performClick();
        ((EditText) activity.findViewById(R.id.receipt_title)).setText("某某科技有限公司");
        // The second of the three content options is the one that appears as the receipt's content
        // in the result.
        contents.getChildAt(1).performClick();
        activity.findViewById(R.id.receipt_confirm).performClick();
        // A company invoice without a tax number is refused with this toast and no result is set
        // yet.
        assertEquals("请填写纳税人识别号", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.receipt_tax_no)).setText("91440300MA5XXXXX1");
        activity.findViewById(R.id.receipt_confirm).performClick();
        // The second confirm sets RESULT_OK. The returned receipt carries category 2, the typed
        // title and tax number, and the chosen content.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Receipt receipt = shadowOf(activity).getResultIntent().getParcelableExtra("receipt");
        assertEquals("2 某某科技有限公司 91440300MA5XXXXX1 办公用品", receipt.getCategory() + " " + receipt.getTitle()
                + " " + receipt.getIdentification() + " " + receipt.getContent());
    }
}
