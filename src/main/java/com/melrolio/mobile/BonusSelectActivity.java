/*
 * Shows the coupons passed in the launching intent as usable and unusable rows. The user can apply
 * one usable coupon or a typed code, or clear whichever is applied, and the outcome goes back to
 * the caller. A coupon and a code exclude each other, so every request and its result handler
 * share bonusState: switching sets an interim state and clears the current choice first, and the
 * handler that sees that state chains the second request. Each request is an HTTP GET run in an
 * AsyncTask. Its handler hides the loading view and toasts the server message when "result" is not
 * 1; on success it calls returnResult, which sets RESULT_OK and finishes.
 */
package com.melrolio.mobile;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.utils.StringUtils;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.model.Bonus;
import com.melrolio.mobile.utils.DateUtils;
import com.melrolio.mobile.utils.HttpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠劵选择页
 */
public class BonusSelectActivity extends BaseActivity {

    private EditText codeInput;
    private TextView useCodeButton;
    private List<Bonus> bonusList;
    /**
     * Holds the clicked coupon, or for a code a new Bonus whose type_name carries the trimmed
     * text; the request methods read it from the background thread.
     */
    private Bonus selectedBonus;

    private int bonusState = 0; // 0：未选中优惠劵， 1：选中优惠券， 2：选中优惠码
    private String usedCode = null;// 已使用的优惠码(如果有)

    private int cartType; // 购物车类型，随优惠券/优惠码请求一起提交
    /**
     * Intent key for cartType; when the extra is absent cartType is 0.
     */
    public static String EXTRA_TYPE = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_select);
        Intent intent = getIntent();

        cartType = intent.getIntExtra(EXTRA_TYPE, 0);

        // 可用优惠券列表
        bonusList = (List<Bonus>) intent.getSerializableExtra("bonusList");
        // Rows are built only for a non-empty list; when the extra is missing the list stays null,
        // and onCancelCodeResult then reports a count of 0.
        if (bonusList != null && bonusList.size() > 0) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.layout_bonus_list);
            View bonusItemView;
            for (Bonus bonus : bonusList) {
                bonusItemView = getLayoutInflater().inflate(R.layout.bonus_list_item, null);
                // The tag lets the shared click handler recover which coupon the tapped row stands
                // for.
                bonusItemView.setTag(bonus);
                ((ImageView) bonusItemView.findViewById(R.id.bonus_item_bg)).setImageResource(R.drawable.bonus_bg);
                ((TextView) bonusItemView.findViewById(R.id.bonus_title)).setText(bonus.getType_name());
                ((TextView) bonusItemView.findViewById(R.id.bonus_content)).setText(bonus.getUseGoodsDesc()
                        + " " + bonus.getLimitInfo());
                TextView validTextView = ((TextView) bonusItemView.findViewById(R.id.bonus_valid));

                // Dates are compared in seconds, so the gap is divided by 86400 to give days as a
                // float. Example: an end 10.5 days ahead gives 10.5, above 7, so the full
                // start-end range is shown; 3.5 days ahead shows the end date and "仅剩3.5天",
                // printed unrounded.
                float timeLeft = (bonus.getUse_end_date() - (System.currentTimeMillis() / 1000)) / (60 * 60 * 24f);
                if (timeLeft > 7) {
                    validTextView.setText("有效期: "
                            + DateUtils.format(bonus.getUse_start_date(), "yyyy.MM.dd") + "-"
                            + DateUtils.format(bonus.getUse_end_date(), "yyyy.MM.dd"));
                } else {
                    validTextView.setText(DateUtils.format(bonus.getUse_end_date(), "yyyy.MM.dd") + "到期 (仅剩" + timeLeft + "天)");
                }

                // 是否已选择的优惠券
                View selectedTagView = bonusItemView.findViewById(R.id.bonus_item_select_tag);
                // A coupon flagged as used is the one already applied, so the state becomes 1 and
                // "not use" clears it instead of just closing.
                if (bonus.isUsed()) {
                    bonusState = 1;
                    selectedTagView.setVisibility(View.VISIBLE);
                } else {
                    selectedTagView.setVisibility(View.GONE);
                }

                bonusItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bonus currBonus = (Bonus) v.getTag();
                        selectedBonus = currBonus;
                        // Goes through useSelectedBonus so an applied code is cancelled before the
                        // coupon is sent.
                        useSelectedBonus();
                    }
                });

                layout.addView(bonusItemView);
            }
        }

        // 不可用优惠券列表
        List<Bonus> disableBonusList = (List<Bonus>)intent.getSerializableExtra("disableBonusList");
        // Unusable rows get no tag and no click listener, so they only display; their section is
        // shown only when at least one exists.
        if(disableBonusList!= null && disableBonusList.size()>0) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.layout_unavailable_bonus_list);
            layout.setVisibility(View.VISIBLE);
            View bonusItemView;
            for (Bonus bonus : disableBonusList){
                bonusItemView = getLayoutInflater().inflate(R.layout.bonus_list_item, null);
                ((ImageView) bonusItemView.findViewById(R.id.bonus_item_bg)).setImageResource(R.drawable.bonus_unavilable_bg);
                ((TextView) bonusItemView.findViewById(R.id.bonus_title)).setText(bonus.getType_name());
                ((TextView) bonusItemView.findViewById(R.id.bonus_content)).setText(bonus.getUseGoodsDesc()
                        + " " + bonus.getLimitInfo());
                TextView validTextView = ((TextView) bonusItemView.findViewById(R.id.bonus_valid));

                float timeLeft = (bonus.getUse_end_date() - (System.currentTimeMillis() / 1000)) / (60 * 60 * 24f);
                if (timeLeft > 7) {
                    validTextView.setText("有效期: "
                            + DateUtils.format(bonus.getUse_start_date(), "yyyy.MM.dd") + "-"
                            + DateUtils.format(bonus.getUse_end_date(), "yyyy.MM.dd"));
                } else {
                    validTextView.setText(DateUtils.format(bonus.getUse_end_date(), "yyyy.MM.dd") + "到期 (仅剩" + timeLeft + "天)");
                }

                layout.addView(bonusItemView);
            }
        }

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        findViewById(R.id.btn_not_use_bonus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action follows what is applied: state 1 clears the coupon, state 2 cancels
                // the code, and state 0 closes without setting a result.
                switch (bonusState) {
                    case 1://已选择优惠券
                        unselectBonus();
                        break;
                    case 2://已选择优惠码
                        cancelCode(usedCode);
                        break;
                    default://无操作
                        finish();
                        break;
                }
            }
        });

        codeInput = (EditText) findViewById(R.id.bonus_code_input);
        useCodeButton = (TextView) findViewById(R.id.btn_use_code);
        // This check runs after the coupon loop, so an applied code overrides a coupon flagged as
        // used and the state ends at 2; the input stays locked until the code is cancelled.
        if (intent.hasExtra("bonus_code")) {
            usedCode = intent.getStringExtra("bonus_code");
            codeInput.setText(usedCode);
            codeInput.setEnabled(false);
            useCodeButton.setText("已使用");
            useCodeButton.setEnabled(false);
            bonusState = 2;
        }
        useCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is locked while the request runs; useCode unlocks it at once for an empty
                // code, otherwise a result handler does.
                useCodeButton.setEnabled(false);
                codeInput.setEnabled(false);
                String targetCode = codeInput.getText().toString().trim();
                selectedBonus = new Bonus();
                selectedBonus.setType_name(targetCode);
                useCode();
            }
        });
    }

    private void useCode() {
        // An empty or all-space entry sends nothing.
        if (StringUtils.isEmpty(selectedBonus.getType_name())) {
            showToast("优惠码不能为空");
            useCodeButton.setEnabled(true);
            codeInput.setEnabled(true);
        } else if (bonusState == 1) { // 先取消优惠券再使用优惠码
            // The state is set to 2 before clearing the coupon. onUnselectResult sees 2, resets it
            // to 0 and calls useCode again, which then sends the request; if the coupon was not
            // cleared, it goes back to 1.
            bonusState = 2;
            unselectBonus();
        } else { // 使用优惠码
            showLoading("");
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    JSONObject result = null;
                    String content = HttpUtils.get("/api/mobile/bonus!useSn.do?sn=" +
                            selectedBonus.getType_name() + "&cartType=" + cartType);
                    // An empty body or unparsable JSON yields null; the handler then only hides
                    // the loading view and unlocks the input, with no message.
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            result = new JSONObject(content);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Object o) {
                    onUseCodeResult((JSONObject) o);
                }
            }.execute();

        }
    }

    private void onUseCodeResult(JSONObject result) {
        hideLoading();
        // Controls are unlocked before the outcome is checked, so after a failed or empty response
        // the user can edit and retry.
        useCodeButton.setEnabled(true);
        codeInput.setEnabled(true);
        if (result != null) {
            try {
                // A missing "result" or "message" key throws JSONException, which is only printed.
                if (result.getInt("result") != 1) {
                    showToast(result.getString("message"));
                } else {
                    // usedCode is saved before finishing and is the content handed back with type
                    // 2.
                    usedCode = selectedBonus.getType_name();
                    returnResult(2, usedCode);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 返回使用结果
     */
    private void returnResult(int bonusType, String content) {
        returnResult(bonusType, content, null);
    }

    /**
     * The id is added only when non-empty, so coupon results carry bonus_id while code results,
     * which pass null, do not.
     */
    private void returnResult(int bonusType, String content, String bonusId) {
        Intent data = new Intent();
        data.putExtra("content", content);
        data.putExtra("bonus_type", bonusType);
        if (!StringUtils.isEmpty(bonusId))
            data.putExtra("bonus_id", bonusId);
        setResult(RESULT_OK, data);
        finish();
    }

    private void cancelCode(final String code) {
        showLoading("");
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                JSONObject result = null;
                // The cancel request sends only the code, with no cart type.
                String content = HttpUtils.get("/api/mobile/bonus!cancelSn.do?sn=" + code);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        result = new JSONObject(content);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object o) {
                onCancelCodeResult((JSONObject) o);
            }
        }.execute();
    }

    private void onCancelCodeResult(JSONObject result) {
        hideLoading();
        // Only the button is unlocked here; the input keeps its state.
        useCodeButton.setEnabled(true);
        if (result != null) {
            try {
                if (result.getInt("result") != 1) {
                    showToast(result.getString("message"));
                } else {
                    if (bonusState == 1) { // 清理优惠码后使用优惠券
                        // Resetting to 0 first makes the following useSelectedBonus send the
                        // coupon rather than start another cancel.
                        bonusState = 0;
                        useSelectedBonus();
                    } else {
                        // Type 0 reports how many coupons are available, e.g. 3 coupons gives "3
                        // 张", and no list gives "0 张".
                        returnResult(0, (bonusList == null ? 0 : bonusList.size()) + " 张");
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // Still 1 here only when the code was not cancelled: it stays applied.
        if (bonusState == 1) {
            bonusState = 2;
        }
    }

    /**
     * With a code applied (state 2) the code is cancelled first and onCancelCodeResult then
     * applies the coupon; otherwise the coupon is sent right away.
     */
    private void useSelectedBonus() {
        if (bonusState == 2) { // 先取消优惠码再使用优惠券
            // The state is set to 1 before cancelling so that onCancelCodeResult goes on to apply
            // the coupon, or goes back to 2 if the code was not cancelled.
            bonusState = 1;
            cancelCode(usedCode);
        } else { // 使用优惠券
            showLoading("");
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    JSONObject result = null;
                    String content = HttpUtils.get("/api/mobile/bonus!useOne.do?bonusid=" +
                            selectedBonus.getBonus_id() + "&cartType=" + cartType);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            result = new JSONObject(content);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Object o) {
                    onUseOneResult((JSONObject) o);
                }
            }.execute();

        }
    }

    private void onUseOneResult(JSONObject result) {
        hideLoading();
        if (result != null) {
            try {
                // On failure the screen stays open and bonusState is unchanged, so the previous
                // choice still counts as applied.
                if (result.getInt("result") != 1) {
                    showToast(result.getString("message"));
                } else {
                    returnResult(1, selectedBonus.getType_name(), selectedBonus.getBonus_id());
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void unselectBonus() {
        showLoading("");
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                JSONObject result = null;
                // Sending bonus id 0 to the coupon endpoint clears the applied coupon; no cart
                // type is sent.
                String content = HttpUtils.get("/api/mobile/bonus!useOne.do?bonusid=0");
                if (!StringUtils.isEmpty(content)) {
                    try {
                        result = new JSONObject(content);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object o) {
                onUnselectResult((JSONObject) o);
            }
        }.execute();
    }

    private void onUnselectResult(JSONObject result) {
        hideLoading();
        if (result != null) {
            try {
                if (result.getInt("result") != 1) {
                    showToast(result.getString("message"));
                } else {
                    // Switching from coupon to code: useCode set 2 before calling here, and
                    // success resets it to 0 so useCode now takes its request branch, whose result
                    // finishes the screen.
                    if (bonusState == 2) {
                        bonusState = 0;
                        useCode();
                    } else {
                        // Type 0 returns the number of usable coupons as content, e.g. "2 张" for
                        // two rows.
                        returnResult(0, bonusList.size() + " 张");
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // Still 2 here only when the coupon was not cleared: it stays applied, and the code can be
        // tried again.
        if (bonusState == 2) {
            bonusState = 1;
            useCodeButton.setEnabled(true);
            codeInput.setEnabled(true);
        }
    }
}
