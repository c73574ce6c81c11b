/*
 * Shows a member's delivery addresses in a list, one row per Address with name, phone, a combined
 * address line and default, edit and delete controls. Each button carries its row position as a
 * tag and sends clicks to the adapter's single onClick, which forwards them to an
 * AddressActionListener. The adapter holds the caller's list directly, so setDefaultAddress and
 * removeAddress change that list and then ask the list view to redraw.
 */
package com.melrolio.mobile.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.AddressActivity;
import com.melrolio.mobile.model.Address;
import com.melrolio.mobile.utils.StringUtils;

import java.util.List;

/**
 * 会员收货地址列表适配器
 */
public class AddressAdapter extends BaseAdapter implements View.OnClickListener {

	private AddressActivity activity;
	private List<Address> addresses;
	private AddressActionListener listener;
	/**
	 * When false, rows hide the delete button and no click handler is attached to it.
	 */
	private boolean showDelete = true;

	public AddressAdapter(AddressActivity activity, List<Address> addresses) {
		this.activity = activity;
		this.addresses = addresses;
	}

	/**
	 * Returns null rather than throwing for a position outside 0..size-1; getItem goes through
	 * this as well.
	 */
	public Address getAddress(int position) {
		if (position >= 0 && position < addresses.size()) {
			return addresses.get(position);
		}
		return null;
	}
	
	public void setActionListener(AddressActionListener listener){
		this.listener = listener;
	}
	
	public void setShowDelete(boolean showDelete){
		this.showDelete = showDelete;
	}
	
	/**
	 * Clears the flag on every address first and then sets it on one, so at most one address is
	 * the default afterwards; the position must be in range, because getAddress returns null
	 * otherwise.
	 */
	public void setDefaultAddress(int position){
		for (int i = 0; i < addresses.size(); i++) {
			Address address = addresses.get(i);
			address.setDef_addr(0);
		}
		
		Address address = getAddress(position);
		address.setDef_addr(1);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Removes from the list passed to the constructor, so the caller's list loses the entry too.
	 */
	public void removeAddress(int position){
		addresses.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return getAddress(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		if(view == null){
			view = activity.getLayoutInflater().inflate(R.layout.activity_address_item, null);
		}
		
		Address address = getAddress(position);
		TextView textViewAddressName = (TextView)view.findViewById(R.id.textview_address_name);
		textViewAddressName.setText(address.getName());
		
		TextView textViewAddressPhone = (TextView)view.findViewById(R.id.textview_address_phone);
		// Prefers the mobile number and falls back to the landline only when mobile is empty.
		if(!StringUtils.isEmpty(address.getMobile())){
			textViewAddressPhone.setText(address.getMobile());
		}
		else{
			textViewAddressPhone.setText(address.getTel());
		}
		
		TextView textViewAddressAddress = (TextView)view.findViewById(R.id.textview_address_address);
		// Joins four parts with commas, in the order province, city, region, street address.
		textViewAddressAddress.setText(String.format("%s, %s, %s, %s",address.getProvince(), address.getCity(), address.getRegion(), address.getAddr()));
		
		CheckBox addressDefaultBtn = (CheckBox)view.findViewById(R.id.address_default_btn);
		TextView addressDefaultTxt = (TextView)view.findViewById(R.id.address_default_txt);
		// onClick reads this tag back to learn which address was touched; it is set again on every
		// bind because a recycled view can move to another position.
		addressDefaultBtn.setTag(position);
		addressDefaultBtn.setOnClickListener(this);
		
		// A default row shows a checked, disabled box, so it cannot be clicked again, with red
		// label text; any other row shows an unchecked, clickable box with black text.
		if(address.getDef_addr().equals(1)){
			addressDefaultBtn.setChecked(true);
			addressDefaultBtn.setEnabled(false);
			addressDefaultTxt.setText(R.string.address_default_title);
			addressDefaultTxt.setTextColor(Color.parseColor("#FF0000"));
		}
		else{
			addressDefaultBtn.setChecked(false);
			addressDefaultBtn.setEnabled(true);
			addressDefaultTxt.setText(R.string.address_set_default);
			addressDefaultTxt.setTextColor(Color.parseColor("#000000"));
		}
		
		View addressEditBtn = view.findViewById(R.id.address_edit_btn);
		addressEditBtn.setTag(position);
		addressEditBtn.setOnClickListener(this);
		
		View addressDeleteBtn = view.findViewById(R.id.address_del_btn);
		if(showDelete){
			addressDeleteBtn.setVisibility(View.VISIBLE);
			addressDeleteBtn.setTag(position);
			addressDeleteBtn.setOnClickListener(this);
		}
		else{
			addressDeleteBtn.setVisibility(View.GONE);
		}
		
		return view;
	}

	@Override
	public void onClick(View view) {
		if(listener != null){
			// With a listener set, onItemClick fires first for any tagged button, and then one
			// specific callback is chosen by the view id; without a listener the click is ignored.
			Integer position = (Integer)view.getTag();
			listener.onItemClick(position);
			switch (view.getId()) {
			case R.id.address_del_btn:
				listener.onDeleteClick(position);
				break;
			case R.id.address_default_btn:
				listener.onDefaultClick(position);
				break;
			case R.id.address_edit_btn:
				listener.onEditClick(position);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Each callback receives the row position taken from the clicked button's tag.
	 */
	public interface AddressActionListener{
		void onItemClick(int position);
		void onDefaultClick(int position);
		void onEditClick(int position);
		void onDeleteClick(int position);
	}
}
