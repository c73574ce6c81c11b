/*
 * Builds the content radio buttons from R.array.receipt_contents and restores the passed-in
 * Receipt's category, title, tax number and content. It shows or hides the company fields and the
 * content group as the category changes. confirm() maps the checked category back to 0, 1 or 2,
 * requires a name and tax number only for a company, and returns a new Receipt.
 */
package com.melrolio.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.model.Receipt;
import com.melrolio.mobile.utils.StringUtils;
import com.melrolio.mobile.utils.ViewUtils;

/**
 * The invoice of the order: none (category 0), personal (1) or a company's (2) with its name and
 * tax number, and what it is issued for. Starts from the "receipt" passed in and returns the chosen
 * one as "receipt".
 */
public class ReceiptActivity extends BaseActivity {

    private RadioGroup categoryGroup;
    private RadioGroup contentGroup;
    private EditText titleEdit;
    private EditText taxNoEdit;
    private View companyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        categoryGroup = (RadioGroup) findViewById(R.id.receipt_category);
        contentGroup = (RadioGroup) findViewById(R.id.receipt_content);
        titleEdit = (EditText) findViewById(R.id.receipt_title);
        taxNoEdit = (EditText) findViewById(R.id.receipt_tax_no);
        companyLayout = findViewById(R.id.receipt_company_layout);
        // These buttons are added at runtime, so later code finds them by position or by text
        // rather than by a layout id.
        for (String content : getResources().getStringArray(R.array.receipt_contents)) {
            contentGroup.addView(ViewUtils.createRadioButton(this, content));
        }
        // The listener is set before check() below, so the initial category also sets visibility.
        categoryGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                companyLayout.setVisibility(checkedId == R.id.receipt_company ? View.VISIBLE : View.GONE);
                // No invoice hides the content choice; personal shows the content choice but not
                // the company fields.
                contentGroup.setVisibility(checkedId == R.id.receipt_none ? View.GONE : View.VISIBLE);
            }
        });
        Receipt receipt = getIntent().getParcelableExtra("receipt");
        int category = receipt == null ? 0 : receipt.getCategory();
        categoryGroup.check(category == 0 ? R.id.receipt_none : category == 1 ? R.id.receipt_personal : R.id.receipt_company);
        // The first content is the default, which expects the array to have at least one entry.
        contentGroup.check(contentGroup.getChildAt(0).getId());
        // Title, tax number and content are restored only for an issued invoice.
        if (receipt != null && category != 0) {
            titleEdit.setText(receipt.getTitle());
            taxNoEdit.setText(receipt.getIdentification());
            for (int i = 0; i < contentGroup.getChildCount(); i++) {
                RadioButton button = (RadioButton) contentGroup.getChildAt(i);
                // Matched by the button's text, so a stored content that is not in the array
                // leaves the first content checked.
                if (button.getText().toString().equals(receipt.getContent())) {
                    contentGroup.check(button.getId());
                }
            }
        }
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.receipt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        int checked = categoryGroup.getCheckedRadioButtonId();
        // Anything other than none or personal counts as company, category 2.
        int category = checked == R.id.receipt_none ? 0 : checked == R.id.receipt_personal ? 1 : 2;
        // Title and tax number are read only for a company; other categories send empty strings.
        String title = category == 2 ? titleEdit.getText().toString().trim() : "";
        String taxNo = category == 2 ? taxNoEdit.getText().toString().trim() : "";
        // Example: a company with a name but a blank tax number stops at the second check.
        if (category == 2 && StringUtils.isEmpty(title)) {
            showToast("请填写单位名称");
        } else if (category == 2 && StringUtils.isEmpty(taxNo)) {
            showToast("请填写纳税人识别号");
        } else {
            RadioButton content = (RadioButton) findViewById(contentGroup.getCheckedRadioButtonId());
            // For category 0 the content is empty, even though a content button stays checked.
            Receipt receipt = new Receipt(category, title, category == 0 ? "" : content.getText().toString());
            // Set after construction; non-company invoices store an empty taxNo.
            receipt.setIdentification(taxNo);
            setResult(RESULT_OK, new Intent().putExtra("receipt", receipt));
            finish();
        }
    }
}
