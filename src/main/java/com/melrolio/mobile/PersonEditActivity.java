/*
 * Lets the signed-in member edit their profile. On create it wires up the form, and a
 * MemberLoadTask fetches the member in the background and fills in the fields. The shared member
 * field is the working copy: the sex spinner, date picker and region picker write into it as the
 * user acts, and the save button copies the text fields into it and posts it from a new thread.
 * The save result comes back to a Handler on the main thread, which shows a toast and closes the
 * screen on success. The pickers and the save button only write to member once it is non-null.
 */
package com.melrolio.mobile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.model.Member;
import com.melrolio.mobile.model.Region;
import com.melrolio.mobile.utils.DateUtils;
import com.melrolio.mobile.utils.HttpUtils;
import com.melrolio.mobile.utils.PhoneUtils;
import com.melrolio.mobile.utils.StringUtils;
import com.melrolio.mobile.utils.view.ContainsEmojiEditText;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人资料
 * 
 * 
 */
public class PersonEditActivity extends BaseActivity {

	
	private ImageView backButton;

	private ContainsEmojiEditText nameEt;
	private Spinner sexSpinner;
	private ArrayAdapter<String> sexAdapter;                // 性别适配器
	/**
	 * An index into this array plus one is the sex code stored on the member: index 0 gives 1 and
	 * index 1 gives 2.
	 */
	private static final String[] genderOptions = { "男","女"};  //性别选项
	private EditText provinceEt;
	private RelativeLayout  provinceLayout,birthdayLayout;
	private ContainsEmojiEditText addressEt;
	private EditText  zipcodeEt,mobileEt, telEt;
	private Button changeButton;
	private TextView birthdayText;
	
	private Activity activity;
	
	/**
	 * Holds the date the birthday picker opens on. It is moved to the loaded birthday and to each
	 * picked date, so reopening the picker starts from the last value.
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * 我的会员
	 */
	private Member member;
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one used when opening SelectAddressActivity from the region row.
		if (requestCode == 1 && resultCode == this.RESULT_OK && member != null) {
			Region  province = (Region) data.getSerializableExtra("province");
			Region  city = (Region) data.getSerializableExtra("city");
			Region  county = (Region) data.getSerializableExtra("county");
			String provinceName = province.getLocal_name();
			String  cityName = city!=null?city.getLocal_name():"";
			String  countyName = county!=null?county.getLocal_name():"";
			// The names are joined with no separator, and a missing city or county adds nothing.
			// For example, province "A" with city "B" and no county shows "AB".
			provinceName = provinceName+cityName+countyName;
			provinceEt.setText(provinceName);
			if (province != null) {
				member.setProvince_id(province.getRegion_id());
				member.setProvince(province.getLocal_name());
			}
			// When the picker returns no city or county, the member keeps its earlier city or
			// county id and name.
			if (city != null) {
				member.setCity_id(city.getRegion_id());
				member.setCity(city.getLocal_name());
			}
			if (county != null) {
				member.setRegion_id(county.getRegion_id());
				member.setRegion(county.getLocal_name());

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_edit);
		this.activity = this;
		backButton=(ImageView) this.findViewById(R.id.title_back);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				PersonEditActivity.this.finish();
			}
		});

		nameEt=(ContainsEmojiEditText) this.findViewById(R.id.name_et);
		birthdayText=(TextView)this.findViewById(R.id.birthday_et);
		
		birthdayLayout=(RelativeLayout) this.findViewById(R.id.birthday_layout);
		birthdayLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker datePicker, int year, int month, int day) {
						if (member == null) {
							return;
						}
						// Only the date parts are set, so the time of day already in calendar is
						// kept.
						calendar.set(year, month, day);  
						Date d = calendar.getTime(); 
						// The birthday is stored in whole seconds: milliseconds are divided by
						// 1000 here, and showMember multiplies by 1000 when reading it back.
						member.setBirthday(d.getTime()/1000);
						birthdayText.setText(DateUtils.format(member.getBirthday(), "yyyy-MM-dd"));
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.show();
				
			}
		});
		
		
		
		
		sexSpinner=(Spinner) this.findViewById(R.id.sex_spinner);
		
		sexAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,genderOptions);
		//设置下拉列表的风格   
		sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		//将adapter 添加到spinner中   
		sexSpinner.setAdapter(sexAdapter); 
		
		sexSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			@SuppressWarnings("rawtypes")
			@Override
			public void onItemSelected(AdapterView<?> spinner, View arg1,
					int pos, long arg3) {
				//pos+1  因为  0 表示 未知
				// The first report comes on first layout, before the profile has loaded.
				if (member != null) {
					// Position 0 stores 1 and position 1 stores 2, which matches the reverse
					// mapping in showMember.
					member.setSex(pos+1);
				}
			}
			@SuppressWarnings("rawtypes")
			@Override
			public void onNothingSelected(AdapterView spinner) {
				
			}	
		});
		    
		
		
		provinceEt=(EditText) this.findViewById(R.id.province_et);
		
		provinceLayout=(RelativeLayout) this.findViewById(R.id.province_layout);
		provinceLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonEditActivity.this, SelectAddressActivity.class);
				// The chosen regions arrive in onActivityResult under request code 1.
				startActivityForResult(intent, 1);
				
			}
		});
		
		
		
		addressEt=(ContainsEmojiEditText) this.findViewById(R.id.address_et);
		zipcodeEt=(EditText) this.findViewById(R.id.zipcode_et);
		mobileEt=(EditText) this.findViewById(R.id.mobile_et);
		telEt=(EditText) this.findViewById(R.id.tel_et);
		
		// The load runs while the rest of the form is wired. Until it finishes, member is null and
		// a save is refused with a failure toast.
		new MemberLoadTask().execute();

		changeButton = (Button) this.findViewById(R.id.change_btn);
		changeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String nameStr=nameEt.getText().toString().trim();
				if("".equals(nameStr)){
					showToast("姓名不能为空！");
					return;
				}
				
				
				String zipcodeStr=zipcodeEt.getText().toString().trim();
				// After trimming, the postcode must be exactly six characters long. Its content is
				// not checked.
				if("".equals(zipcodeStr)||zipcodeStr.length()!= 6){
					showToast("请输入正确的邮政编码！");
					return;
				}
				

				String  mobileStr=mobileEt.getText().toString().trim();
				String  telStr=telEt.getText().toString().trim();
				// The joined string is empty only when both fields are empty, so filling in either
				// mobile or landline is enough.
				if(StringUtils.isEmpty(mobileStr+telStr)){
					showToast("电话和手机必须填写一项！");
					return ;
				}
				
				// Only a non-empty mobile number is validated; the landline number is sent as
				// typed.
				if(!StringUtils.isEmpty(mobileStr) && !PhoneUtils.isMobileNumber(mobileStr)){
					showToast("请输入正确的手机号码！");
					return ;
				}
				
				// No profile was loaded (the request failed or is still running).
				if (member == null) {
					showToast("修改资料失败，请您重试！");
					return;
				}
				// Name, postcode and phone numbers are trimmed, but the address is stored as
				// typed.
				member.setName(nameStr);
				member.setAddress(addressEt.getText().toString());
				member.setZip(zipcodeStr);
				member.setMobile(mobileStr);
				member.setTel(telStr);

				showLoading("");
				
				
				// Created inside the click handler on the main thread, so handleMessage runs there
				// and may touch views after the worker thread posts. A what of -1 means a network
				// or parse failure, 0 means a server refusal carrying its text, and 1 means
				// success.
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						hideLoading();
						
						switch (msg.what) {
							case -1:
								showToast("修改资料失败，请您重试！");
								break;
							case 0:
								showToast(msg.obj.toString());
								break;
							case 1:
								showToast("修改资料成功！");
								PersonEditActivity.this.finish();
								break;
							default:
								break;
						}
						
						super.handleMessage(msg);
					}

				};
				

				new Thread() {

					@Override
					public void run() {
						// Null numeric fields are sent as "0" and null text fields as "", so every
						// key is always present in the request.
						Map<String, String> params = new HashMap<String, String>();

						params.put("member.name", member.getName());
						params.put("member.sex", member.getSex()==null ? "0" : member.getSex().toString() );
						params.put("member.birthday", member.getBirthday()==null ? "0" : member.getBirthday().toString() );
						params.put("member.province", member.getProvince()==null ? "" : member.getProvince());
						params.put("member.province_id", member.getProvince_id()==null ? "0" : member.getProvince_id().toString());
						params.put("member.city", member.getCity()==null ? "" : member.getCity());
						params.put("member.city_id", member.getCity_id()==null ? "0" : member.getCity_id().toString());
						params.put("member.region", member.getRegion()==null ? "" : member.getRegion());
						params.put("member.region_id", member.getRegion_id()==null ? "0" : member.getRegion_id().toString() );
						params.put("member.address", member.getAddress()==null ? "" : member.getAddress());
						
						params.put("member.mobile", member.getMobile()==null ? "" : member.getMobile());
						params.put("member.tel", member.getTel()==null ? "" : member.getTel());
						params.put("member.zip", member.getZip()==null ? "" : member.getZip());
								
								
								
						String jsonStr = HttpUtils.post("/api/mobile/member!save.do", params);

						// An empty reply is treated as a failure and reported with -1.
						if ("".equals(jsonStr)) {
							handler.sendEmptyMessage(-1);
						} else {
							try {
								JSONObject json = new JSONObject(jsonStr);
								
								if(json== null ) {
									handler.sendEmptyMessage(-1);
								} else {
								
								int isOk = json.getInt("result");
								Message message=Message.obtain();
								// A result of 0 is a refusal whose message is shown to the user;
								// any other value counts as success and closes the screen.
								if(isOk == 0 ){
									message.what=0;
									message.obj=json.getString("message");
									
								}else{
									message.what=1;
								}
								
								handler.sendMessage(message);
								}
									
									
								} catch (Exception e) {
									// A parse error or a missing "result" or "message" key ends up
									// here and is reported as a failure.
									Log.e("edit member info" , e.getMessage());
									handler.sendEmptyMessage(-1);
								}
						}

					}
				}.start();
			}
		});
	}

	
	/**
	 * Fetches the member off the main thread and displays it on the main thread: doInBackground
	 * delegates to loadMember, and onPostExecute delegates to showMember.
	 */
	private class MemberLoadTask extends AsyncTask<Integer, Integer, Member> {
		
		/**
		  * 加载会员信息  
		  */
		protected Member loadMember(Integer... params) {
			// Expects a JSON body whose "data" object holds the member.
			String content =HttpUtils.get("/api/mobile/member!info.do");
			Member member=null;
			try {
				JSONObject memberJSON = new JSONObject(content).getJSONObject("data");
				 member = Member.toMember(memberJSON);
				// The outer field is assigned here on the worker thread, before showMember runs.
				PersonEditActivity.this.member=member;
					
			} catch (Exception e) {
				// On any failure null is returned, and the outer member field keeps whatever it
				// held before.
				Log.e("load member detail" , e.getMessage());
			}
			
			return member;
		}
		
		
		/**
		 * 显示会员信息数据  
		 * @param member 会员信息    
		 * @return void    返回类型 
		 */
		protected void showMember(Member member){
			if(member !=null){
				nameEt.setText(member.getName());
				
				// Sex codes other than 1 or 2 leave the spinner on its default entry.
				if(member.getSex()!=null){
					if (member.getSex()==1){
						sexSpinner.setSelection(0);
					}else if (member.getSex()==2){
						sexSpinner.setSelection(1);
					}
				}
				if(member.getBirthday()!=null){
					birthdayText.setText(DateUtils.format(member.getBirthday(), "yyyy-MM-dd"));
					// Converts seconds back to milliseconds, so the picker opens on the saved
					// birthday.
					calendar.setTime(new Date(member.getBirthday()*1000));
				}
				// The region line is shown only when a province is set. City and region are
				// appended to it with no separator.
				if(!StringUtils.isEmpty(member.getProvince())){
					String provinceStr=member.getProvince();
					provinceStr+=!StringUtils.isEmpty(member.getCity())? member.getCity():"";
					provinceStr+=!StringUtils.isEmpty(member.getRegion())? member.getRegion():"";
					provinceEt.setText(provinceStr);
				}
				
				// Empty server values leave the field as it is rather than clearing it.
				if(!StringUtils.isEmpty(member.getAddress())){
					addressEt.setText(member.getAddress());
				}
				if(!StringUtils.isEmpty(member.getZip())){
					zipcodeEt.setText(member.getZip());
				}
				if(!StringUtils.isEmpty(member.getMobile())){
					mobileEt.setText(member.getMobile());
				}
				if(!StringUtils.isEmpty(member.getTel())){
					telEt.setText(member.getTel());
				}
				
			}
			super.onPostExecute(member);
		}
		
		
		
		
		
		@Override
		protected Member doInBackground(Integer... params) {
			return this.loadMember(params);
		}

		@Override
		protected void onPostExecute(Member data) {
			this.showMember(data);
			
		}
	}

	
	
	
}
