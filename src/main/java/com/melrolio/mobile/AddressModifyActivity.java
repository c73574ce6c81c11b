/*
 * Edits or creates a delivery address. An incoming Address pre-fills the form and supplies addrId,
 * a region is picked in SelectAddressActivity, and save() validates the fields in order before
 * making one saveAddress call. On success, the server's copy of the address is returned as
 * RESULT_OK with the extra "address" and the screen closes, which makes AddressActivity reload its
 * list.
 */
package com.melrolio.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.model.Address;
import com.melrolio.mobile.model.Region;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.utils.PhoneUtils;
import com.melrolio.mobile.utils.StringUtils;

/**
 * Adds an address, or edits the one passed as "address"; the saved address is returned as
 * "address".
 */
public class AddressModifyActivity extends BaseActivity {

    private static final int REQUEST_REGION = 1;

    private EditText nameEdit;
    private EditText mobileEdit;
    private TextView regionText;
    private EditText addrEdit;
    private CheckBox defaultCheck;
    /**
     * Stays 0 for a new address and otherwise holds the edited address's id; it is passed to
     * saveAddress either way.
     */
    private int addrId;
    /**
     * The deepest region chosen (county, else city, else province); 0 until one is chosen.
     */
    private int regionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_modify);
        nameEdit = (EditText) findViewById(R.id.address_name);
        mobileEdit = (EditText) findViewById(R.id.address_mobile);
        regionText = (TextView) findViewById(R.id.address_region);
        addrEdit = (EditText) findViewById(R.id.address_addr);
        defaultCheck = (CheckBox) findViewById(R.id.address_default);
        // A missing extra means a new address: the fields start blank and regionId stays 0.
        Address address = (Address) getIntent().getSerializableExtra("address");
        ((TextView) findViewById(R.id.title_text)).setText(address == null ? "新增收货地址" : "编辑收货地址");
        if (address != null) {
            addrId = address.getAddr_id();
            regionId = address.getRegion_id();
            nameEdit.setText(address.getName());
            mobileEdit.setText(address.getMobile());
            // Province, city and region names are joined with single spaces.
            regionText.setText(address.getProvince() + " " + address.getCity() + " " + address.getRegion());
            addrEdit.setText(address.getAddr());
            // Integer.valueOf(1).equals(...) treats a null def_addr as not default instead of
            // failing on unboxing.
            defaultCheck.setChecked(Integer.valueOf(1).equals(address.getDef_addr()));
        }
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        regionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AddressModifyActivity.this, SelectAddressActivity.class), REQUEST_REGION);
            }
        });
        findViewById(R.id.address_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled region pick keeps the previous text and regionId.
        if (requestCode == REQUEST_REGION && resultCode == RESULT_OK) {
            StringBuilder text = new StringBuilder();
            // Levels are visited from top to bottom, so regionId ends on the deepest level
            // returned. Example: province A and city B with no county give the text "A B" and B's
            // id.
            for (String level : new String[]{"province", "city", "county"}) {
                Region region = (Region) data.getSerializableExtra(level);
                if (region != null) {
                    // A space goes only between names, never before the first.
                    text.append(text.length() == 0 ? "" : " ").append(region.getLocal_name());
                    regionId = region.getRegion_id();
                }
            }
            regionText.setText(text);
        }
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        String addr = addrEdit.getText().toString().trim();
        // Checks run in form order, and only the first failing one is shown.
        if (StringUtils.isEmpty(name)) {
            showToast("请填写收货人");
        } else if (!PhoneUtils.isMobileNumber(mobile)) {
            showToast("请填写正确的手机号码");
        } else if (regionId == 0) {
            showToast("请选择所在地区");
        } else if (StringUtils.isEmpty(addr)) {
            showToast("请填写详细地址");
        } else {
            showLoading("");
            // The default checkbox is sent as 1 or 0.
            execute(apiService.saveAddress(addrId, name, mobile, regionId, addr, defaultCheck.isChecked() ? 1 : 0),
                    new ApiSubscriber<>(new ResponseCallback<Response<Address>>() {
                        @Override
                        public void onNext(Response<Address> response) {
                            if (response.isSuccess()) {
                                // Returns the server's saved address, not the form values.
                                setResult(RESULT_OK, new Intent().putExtra("address", response.getData()));
                                finish();
                            } else {
                                // A refused save keeps the form so the member can correct it and
                                // try again.
                                showToast(response.getErrReason());
                            }
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            showToast(errMsg);
                        }

                        @Override
                        public void onCompleted() {
                            // Hides the loading indicator shown before the call.
                            hideLoading();
                        }

                        @Override
                        public void onLoginExpired() {
                            onNoLogin(0);
                        }
                    }));
        }
    }
}
