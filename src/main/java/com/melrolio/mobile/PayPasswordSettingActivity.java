/*
 * Screen for entering a six-digit payment password on an in-app 3x4 keypad, reused for several
 * steps of one flow chosen by the "from" and "isAgain" intent extras. Key taps in the RecyclerView
 * go to inputDigit, which fills or clears the six passwordBoxes in order, and a watcher on the
 * sixth box rebuilds password from all six. The button hands password to PasswordPresenter to
 * verify, reset or set it. The callbacks onVerified and onReset restart this activity with new
 * extras for the next step, and onPasswordSet ends the flow. onCreate must build passwordBoxes and
 * read the extras before updateStepView and setupKeyboard run.
 */
package com.melrolio.mobile;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.base.mvp.BasePresenterActivity;
import com.melrolio.mobile.presenter.PasswordPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 支付密码设置
 */
public class PayPasswordSettingActivity extends BasePresenterActivity implements PasswordPresenter.PasswordView2 {

    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.bt_yellow)
    Button btYellow;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.tv_setting_text)
    TextView tvSettingText;
    @Bind(R.id.rb1)
    RadioButton rb1;
    @Bind(R.id.rb2)
    RadioButton rb2;
    @Bind(R.id.rb3)
    RadioButton rb3;

    /**
     * Stays null until the sixth box first changes, and is recomputed only when that box changes.
     */
    private String password;
    private String firstPassword;
    /**
     * One of NONE, RESET, SET or MODIFY_SAFE_PHONE, taken from the "from" extra.
     */
    private int step;
    private ArrayList<Map<String, String>> keyItems;

    /**
     * Six boxes in entry order; index i shows the (i+1)th digit.
     */
    private TextView[] passwordBoxes;
    /**
     * Index of the last filled box, so -1 means empty and 5 means full. After typing 3 then 7 it
     * is 1.
     */
    private int filledCount = -1;
    boolean isAgain;
    boolean confirmMode;
    /**
     * Reuses convertView through a KeyHolder tag and styles positions 9 and 11 the same way as
     * recyclerAdapter.
     */
    BaseAdapter gridAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return keyItems.size();
        }

        @Override
        public Object getItem(int position) {
            return keyItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            KeyHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(PayPasswordSettingActivity.this, R.layout.item_password_gride, null);

                holder = new KeyHolder();
                holder.keyText = (TextView) convertView
                        .findViewById(R.id.btn_keys);
                convertView.setTag(holder);
            } else {
                holder = (KeyHolder) convertView.getTag();

            }

            holder.keyText.setText(keyItems.get(position).get("name"));
            if (position == 9) {
                holder.keyText.setBackgroundResource(R.drawable.selector_key_del);
                holder.keyText.setEnabled(false);
            }
            if (position == 11) {
                holder.keyText.setBackgroundResource(R.drawable.selector_key_del);
                try {
                    holder.keyText.setText(Html.fromHtml("<img src='" + R.drawable.wallet_key_delete + "'>", new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            int id = Integer.parseInt(source);
                            Drawable d = getResources().getDrawable(id);
                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight() + 5);
                            return d;
                        }
                    }, null));
                } catch (Exception e) {
                }
            }
            return convertView;
        }


    };

    /**
     * Keypad adapter set on rv, one cell per keyItems entry.
     */
    RecyclerView.Adapter recyclerAdapter = new RecyclerView.Adapter() {
        @Override
        public int getItemCount() {
            return keyItems.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            KeyViewHolder keyViewHolder = (KeyViewHolder) holder;
            keyViewHolder.keyText.setText(keyItems.get(position).get("name"));
            // Position 9 is the blank key below 7 and is disabled.
            if (position == 9) {
                keyViewHolder.keyText.setBackgroundResource(R.drawable.selector_key_del);
                keyViewHolder.keyText.setEnabled(false);
            }
            // Position 11 is the delete key. Its label is an HTML img whose src is the drawable
            // id, which the ImageGetter parses back to load the icon, 5 pixels taller than its
            // intrinsic height.
            if (position == 11) {
                keyViewHolder.keyText.setBackgroundResource(R.drawable.selector_key_del);
                try {
                    keyViewHolder.keyText.setText(Html.fromHtml("<img src='" + R.drawable.wallet_key_delete + "'>", new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            int id = Integer.parseInt(source);
                            Drawable d = getResources().getDrawable(id);
                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight() + 5);
                            return d;
                        }
                    }, null));
                } catch (Exception e) {
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(PayPasswordSettingActivity.this, R.layout.item_password_gride, null);
            KeyViewHolder viewHolder = new KeyViewHolder(view);

            return viewHolder;
        }

        class KeyViewHolder extends RecyclerView.ViewHolder {

            public TextView keyText;

            public KeyViewHolder(View itemView) {
                super(itemView);
                keyText = (TextView) itemView
                        .findViewById(R.id.btn_keys);

                keyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //密码键盘点击事件
                        int position = getPosition();

                        inputDigit(position);
                    }
                });
            }
        }
    };


    public final class KeyHolder {
        public TextView keyText;
    }

    private void inputDigit(int position) {
        // Non-digit keys: only position 11 deletes, and only while at least one box is filled
        // (filledCount is 0 or more).
        if ((position >= 11 || position == 9)) {
            if (position == 11 && filledCount - 1 >= -1) {
                // Clears the last filled box, then moves the index back; from 1 it clears box 1
                // and leaves 0.
                passwordBoxes[filledCount--].setText("");
            }
        } else {
            // Digits are ignored once all six boxes are full (filledCount 5); otherwise the next
            // box gets the key's label.
            if (filledCount >= -1 && filledCount < 5) {
                passwordBoxes[++filledCount].setText(keyItems.get(position).get("name"));
            }
        }
    }

    /**
     * Read from the "from" extra. RESET checks the old password, and onVerified reopens this
     * screen with SET. SET and NONE take a new password. MODIFY_SAFE_PHONE and isAgain mark the
     * confirm screen.
     */
    private static final int NONE = 0;
    private static final int RESET = 1;
    private static final int SET = 2;
    private static final int MODIFY_SAFE_PHONE = 3;


    /**
     * 修改tab 提示文字
     */
    private void updateStepView() {
        if (step == RESET) {
            tvSettingText.setText("输入原支付密码，验证身份");
            rb1.setText("1.验证身份");
            rb1.setChecked(true);
            titleText.setText("验证身份");
            btYellow.setText("下一步");
        } else if (step == SET) {
            rb1.setText("1.验证身份");
            rb2.setChecked(true);
            tvSettingText.setText("输入6位支付密码");
            titleText.setText("设置密码");
            btYellow.setText("下一步");

        } else if (step == MODIFY_SAFE_PHONE) {
            rb1.setText("1.验证身份");
            rb3.setChecked(true);

            // On the confirm screen the first entry comes from the "password" extra that onReset
            // put there.
            firstPassword = getIntent().getStringExtra("password");
            tvSettingText.setText("确认6位支付密码");
            titleText.setText("确认密码");
            btYellow.setText("提交");
        } else {
            // NONE and any unknown step land here; isAgain tells the confirm screen apart from
            // first entry.
            if (isAgain) {
                rb3.setChecked(true);
                firstPassword = getIntent().getStringExtra("password");
                tvSettingText.setText("确认6位支付密码");
                titleText.setText("确认密码");
                btYellow.setText("提交");
            } else {
                rb2.setChecked(true);
                tvSettingText.setText("输入6位支付密码");
                titleText.setText("设置密码");
                btYellow.setText("下一步");
            }
        }
    }

    private void setupKeyboard() {
        // i runs 1 to 12 and fills indices 0 to 11: "1" to "9", then a blank, "0" and another
        // blank for delete.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<String, String>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", "");
            } else if (i == 12) {
                map.put("name", "");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            }
            keyItems.add(map);
        }

        // Three columns give four rows of keys.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(recyclerAdapter);



        // Only the last box is watched, so password is rebuilt when the sixth digit is typed or
        // deleted.
        passwordBoxes[passwordBoxes.length - 1].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Concatenates all six boxes; after the sixth is cleared this yields five
                // characters, which onClick rejects.
                password = "";
                for (int i = 0; i < 6; i++) {
                    password += passwordBoxes[i].getText().toString().trim();
                }
            }
        });
    }

    protected PasswordPresenter createPasswordPresenter() {
        return new PasswordPresenter(this);
    }

    /**
     * Called after verifyPassword succeeds; replaces this screen with a fresh one in SET mode.
     */
    @Override
    public void onVerified() {
        Intent intent = new Intent(PayPasswordSettingActivity.this, PayPasswordSettingActivity.class);
        intent.putExtra("from", SET);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the confirm screen carrying the first entry, which the new screen compares against in
     * onClick.
     */
    @Override
    public void onReset() {
        Intent intent = new Intent(this, PayPasswordSettingActivity.class);
        intent.putExtra("password", password);
        intent.putExtra("isAgain", true);
        // A SET flow carries MODIFY_SAFE_PHONE to the confirm screen. A NONE flow leaves "from"
        // unset, so the next screen only has isAgain true.
        if(step==SET){
            intent.putExtra("from",MODIFY_SAFE_PHONE);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Marks the logged-in user as having a payment password and posts a "modify_finish" event
     * before closing.
     */
    @Override
    public void onPasswordSet() {
        getLoginUser().setSetPayPassword("1");
        EventBus.getDefault().post(PayPasswordModifyPhoneActivity.settingOk, "modify_finish");
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createPasswordPresenter();
    }

    @OnClick({R.id.title_back, R.id.bt_yellow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.bt_yellow:
                // A null password means the sixth box was never filled.
                if (TextUtils.isEmpty(password)) {
                    showToast("必须为6位支付密码");
                    return;
                }
                // Five digits can remain in password after the sixth box is deleted.
                if (password.length() < 6) {
                    showToast("必须为6位支付密码");
                    return;
                }
                // RESET only verifies the old password; onVerified moves on to the next step.
                if (step == RESET) {//重置密码
                    ((PasswordPresenter) presenter).verifyPassword(password);
                } else {//重置密码第二步或者设置密码
                    // Confirm screen: both entries must match before the password is set.
                    if (isAgain) {
                        if (!TextUtils.equals(firstPassword, password)) {
                            showToast("密码输入不一致");
                            return;
                        }
                        if(step==MODIFY_SAFE_PHONE){//修改手机
                            // confirmMode becomes true only on the MODIFY_SAFE_PHONE confirm
                            // screen and is sent to setPassword.
                            confirmMode=true;
                        }
                        ((PasswordPresenter) presenter).setPassword(password,confirmMode);
                    } else {
                        // First entry in SET or NONE mode; onReset then opens the confirm screen.
                        if(step==SET){
                            ((PasswordPresenter) presenter).resetPassword(password);
                        }else{
                            ((PasswordPresenter) presenter).resetPassword(password);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password_setting);
        ButterKnife.bind(this);
        keyItems = new ArrayList<>();
        passwordBoxes = new TextView[6];
        passwordBoxes[0] = (TextView) findViewById(R.id.tv_pass1);
        passwordBoxes[1] = (TextView) findViewById(R.id.tv_pass2);
        passwordBoxes[2] = (TextView) findViewById(R.id.tv_pass3);
        passwordBoxes[3] = (TextView) findViewById(R.id.tv_pass4);
        passwordBoxes[4] = (TextView) findViewById(R.id.tv_pass5);
        passwordBoxes[5] = (TextView) findViewById(R.id.tv_pass6);
        // Both extras default to first entry in NONE mode when the activity is opened without
        // them.
        isAgain = getIntent().getBooleanExtra("isAgain", false);

        step = getIntent().getIntExtra("from", NONE);

        // Needs step, isAgain and the bound views set above.
        updateStepView();
        // Needs keyItems and passwordBoxes created above.
        setupKeyboard();

    }
}
