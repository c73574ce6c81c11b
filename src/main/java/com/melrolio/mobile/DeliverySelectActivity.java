/*
 * Lets the user pick one shipping method from a list passed in the launching Intent and hands the
 * choice back to the caller. onCreate wires the views and listeners first, then reads the current
 * choice and the list, then addShippingOptions builds one radio button per entry. The group's
 * checked listener is the single place that moves the selection icon, updates the fee text and
 * sets selectedShipping, which the confirm button returns with RESULT_OK.
 */
package com.melrolio.mobile;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.model.Shipping;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送方式选择
 * 
 * 传输参数：1.已选择配送方式，2.可选配送方式列表 
 * 返回参数：选择后的配送方式
 * 
 */
public class DeliverySelectActivity extends BaseActivity {
    private ImageView titleBackView;
	private Drawable pickupIcon; // 选中的配送图标
	private RadioGroup shippingGroup;
	private TextView noticeView;
	private Button selectButton;
	private Shipping selectedShipping;
	private List<Shipping> shippingList = new ArrayList<Shipping>();
	
	/*
	 * 添加配送方式选择项
	 */
	private void addShippingOptions() {
		for (int i = 0; i < this.shippingList.size(); i++) {
			Shipping tmpShipping = shippingList.get(i);

			// 自定义按钮
			final RadioButton radioButton = (RadioButton) this.getLayoutInflater().inflate(
					R.layout.activity_delivery_radiobutton, null);
			radioButton.setText(tmpShipping.getName());
			radioButton.setTag(tmpShipping);

			RadioGroup.LayoutParams params= new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			// Leaves a 3-pixel gap below each option.
			params.setMargins(0, 0, 0, 3);
			shippingGroup.addView(radioButton, params);

			// 初始化
			if (this.selectedShipping != null) {
				if (this.selectedShipping.getType_id() == tmpShipping.getType_id()) {
					// The button is already in the group, so checking it fires the group listener,
					// which draws the icon; this is why addView must come first.
					radioButton.setChecked(true);
					noticeView.setText("快递费用："+ this.selectedShipping.getPrice());
				}
			} else if (i == 0) {
				this.selectedShipping = tmpShipping;
				radioButton.setChecked(true);
				noticeView.setText("快递费用："+ this.selectedShipping.getPrice());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_select);
		titleBackView = (ImageView) findViewById(R.id.title_back);
		titleBackView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Finishing without setResult gives the caller RESULT_CANCELED.
				DeliverySelectActivity.this.finish();
			}
		});		
		pickupIcon = getResources().getDrawable(R.drawable.order_pickup_butn_seleted_icon);
		// setCompoundDrawables draws using the drawable's own bounds, so they are fixed once here
		// at its minimum size.
		pickupIcon.setBounds(0, 0, pickupIcon.getMinimumWidth(), pickupIcon.getMinimumHeight());
		
		noticeView = (TextView) findViewById(R.id.tv_shipping_notice);
		shippingGroup = (RadioGroup) findViewById(R.id.shipping_radiogroup);
		shippingGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// 清除原来的选择状态
						for (int i = 0; i < group.getChildCount(); i++) {
							RadioButton button = (RadioButton) group.getChildAt(i);
							button.setCompoundDrawables(null, null, null, null);
						}

						RadioButton checkedButton = (RadioButton) findViewById(checkedId);
						checkedButton.setCompoundDrawables(pickupIcon, null, null, null);
						// The tag is the Shipping attached in addShippingOptions.
						selectedShipping = (Shipping) checkedButton.getTag();
						noticeView.setText("快递费用："+ selectedShipping.getPrice());
					}
				});

		selectButton = (Button) findViewById(R.id.select_delivery_type_button);
		selectButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// If the incoming choice matched no listed option, it is returned unchanged.
				intent.putExtra("shipping", selectedShipping);
				DeliverySelectActivity.this.setResult(RESULT_OK, intent);
				DeliverySelectActivity.this.finish();
			}
		});

		
		Intent intent = getIntent();
		// Extras are read after the listeners are set, so preselection runs through the checked
		// listener.
		this.selectedShipping = (Shipping)intent.getSerializableExtra("shipping");
		this.shippingList = (List<Shipping>) intent.getSerializableExtra("shippingList");
		this.addShippingOptions();
	}
}
