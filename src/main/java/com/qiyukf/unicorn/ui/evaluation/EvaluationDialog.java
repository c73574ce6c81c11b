/*
 * Builds and runs a bottom-sheet rating dialog. A constructor loads a rating config, either from
 * the given template or from the evaluation manager by session id, and turns its items into a row
 * of two, three or five icon options. Tapping an option checks it by label and stores its position
 * in selectedIndex, which enables submit; the value 5 means nothing is chosen. Submit and close go
 * out through EvaluationDialogListener, and the caller drives the button back through
 * setSubmitEnabled, setSubmitting and resetForm. Keyboard callbacks from the scroll view compact
 * the form in landscape and scroll it to the bottom or back to the top.
 */
package com.qiyukf.unicorn.ui.evaluation;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qiyukf.nim.uikit.common.util.screen.DensityUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.model.attachment.config.EvaluationSettings.EvaluationConfig;
import com.qiyukf.unicorn.protocol.attach.request.EvaluationTemplate;
import com.qiyukf.unicorn.widget.ResizeScrollView;

import java.util.ArrayList;
import java.util.List;

public final class EvaluationDialog extends Dialog implements View.OnClickListener, ResizeScrollView.KeyboardListener {

    /**
     * evaluationTemplate must be assigned before initViews, because initViews chooses the config
     * source from it.
     */
    public EvaluationDialog(Context context, EvaluationTemplate evaluationTemplate) {
        super(context, R.style.ysf_popup_dialog_style);
        this.context = context;
        this.evaluationTemplate = evaluationTemplate;
        initViews();
    }

    /**
     * Leaves evaluationTemplate null, so initViews asks the evaluation manager for this session's
     * config instead.
     */
    public EvaluationDialog(Context context, String sessionId) {
        super(context, R.style.ysf_popup_dialog_style);
        this.context = context;
        this.sessionId = sessionId;
        initViews();
    }

    /**
     * Runs once from either constructor and needs evaluationTemplate or sessionId set beforehand.
     * It wires close, submit and the keyboard listener to this dialog, then builds one
     * EvaluationOption per config item.
     */
    private void initViews() {
        List<EvaluationItem> options = new ArrayList<EvaluationItem>();
        // Created here, the handler binds to the looper of the thread that builds the dialog, and
        // it later posts the delayed scrolls in the keyboard callbacks.
        handler = new Handler();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ysf_dialog_evaluation, null);
        scrollView = (ResizeScrollView) view.findViewById(R.id.ysf_evaluation_dialog);
        closeButton = (ImageView) view.findViewById(R.id.ysf_evaluation_dialog_close);
        remarkInput = (EditText) view.findViewById(R.id.ysf_evaluation_dialog_et_remark);
        submitButton = (Button) view.findViewById(R.id.ysf_btn_submit);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        scrollView.setKeyboardListener(this);
        EvaluationConfig config;
        // A non-null template takes precedence over the session id.
        if (evaluationTemplate != null) {
            config = evaluationTemplate.getEvaluationConfig();
        } else {
            config = UnicornManager.getInstance().getEvaluationManager().getEvaluationConfig(sessionId);
        }
        int optionCount = config.getOptionCount();
        List<EvaluationConfig.Item> configItems = config.getItems();
        optionsGroup = (LinearLayout) view.findViewById(R.id.ysf_evaluation_dialog_radio_group);
        // Icons follow the option count, not item content, and items are read by position, so item
        // 0 always gets the leftmost icon. Example: a count of 3 maps items 0, 1 and 2 to
        // satisfied, common and dissatisfied. Any count other than 2 or 3 takes the five-icon
        // branch and reads items 0 to 4.
        if (optionCount == 2) {
            options.add(new EvaluationItem(configItems.get(0).getName(), R.drawable.ysf_evaluation_satisfied));
            options.add(new EvaluationItem(configItems.get(1).getName(), R.drawable.ysf_evaluation_dissatisfied));
        } else if (optionCount == 3) {
            options.add(new EvaluationItem(configItems.get(0).getName(), R.drawable.ysf_evaluation_satisfied));
            options.add(new EvaluationItem(configItems.get(1).getName(), R.drawable.ysf_evaluation_common));
            options.add(new EvaluationItem(configItems.get(2).getName(), R.drawable.ysf_evaluation_dissatisfied));
        } else {
            options.add(new EvaluationItem(configItems.get(0).getName(), R.drawable.ysf_evaluation_very_satisfied));
            options.add(new EvaluationItem(configItems.get(1).getName(), R.drawable.ysf_evaluation_satisfied));
            options.add(new EvaluationItem(configItems.get(2).getName(), R.drawable.ysf_evaluation_common));
            options.add(new EvaluationItem(configItems.get(3).getName(), R.drawable.ysf_evaluation_dissatisfied));
            options.add(new EvaluationItem(configItems.get(4).getName(), R.drawable.ysf_evaluation_very_dissatisfied));
        }

        for (EvaluationItem item : options) {
            EvaluationOption option = new EvaluationOption(context);
            option.setLabel(item.getText());
            option.setIcon(item.getResId());
            // Width 0 with weight 1 gives every option an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Selection matches on label text, so every option whose label equals the
                    // tapped one is checked, and selectedIndex ends on the last such child. The
                    // value is a position among all children of optionsGroup.
                    option.playBounceAnimation();
                    for (int i = 0; i < optionsGroup.getChildCount(); i++) {
                        View child = optionsGroup.getChildAt(i);
                        if (child instanceof EvaluationOption) {
                            boolean selected = ((EvaluationOption) child).getLabel()
                                    .equals(((EvaluationOption) view).getLabel());
                            ((EvaluationOption) child).setChecked(selected);
                            if (selected) {
                                selectedIndex = i;
                            }
                        }
                    }
                    // Submit only gets enabled here, once a match has moved selectedIndex off the
                    // sentinel 5. Disabling is left to resetForm and setSubmitEnabled.
                    if (selectedIndex != 5) {
                        submitButton.setEnabled(true);
                    }
                }
            });
            this.optionsGroup.addView(option, params);
        }
        // A new dialog starts with nothing chosen and submit disabled; selectedIndex alone would
        // start at 0, the first option.
        resetForm();
        setContentView(view);
    }

    private Context context;
    private Handler handler;
    private ResizeScrollView scrollView;
    private ImageView closeButton;
    private LinearLayout optionsGroup;
    private EditText remarkInput;
    private Button submitButton;
    /**
     * Set through setListener, and onClick reports close and submit to it.
     */
    private EvaluationDialogListener listener;
    private EvaluationTemplate evaluationTemplate;
    private String sessionId;
    /**
     * Child position of the checked option, or 5 when none is checked. Five options use positions
     * 0 to 4, so 5 cannot collide with a real choice.
     */
    private int selectedIndex;

    /**
     * Full width, wrapped height and bottom gravity make this a bottom sheet.
     */
    private void setupWindow() {
        // 设置window的大小与位置
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        getWindow().setAttributes(layoutParams);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    private void hideKeyboard() {
        // Hides the soft keyboard only when some view holds focus, because the window token is
        // taken from that view.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 重置评价表单
     */
    public final void resetForm() {
        // Unchecks every option child, so the selector visuals clear as well.
        for (int i = 0; i < optionsGroup.getChildCount(); i++) {
            View child = optionsGroup.getChildAt(i);
            if (child instanceof EvaluationOption) {
                ((EvaluationOption) child).setChecked(false);
            }
        }
        // 5 is the no-selection sentinel checked by the option listener and by onClick.
        selectedIndex = 5;
        remarkInput.setText("");
        submitButton.setEnabled(false);
        // Also restores the plain submit label in case a submit was in progress.
        setSubmitting(false);
    }

    /**
     * 设置Listener
     *
     * @param listener EvaluationDialogListener
     */
    public final void setListener(EvaluationDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 设置提交按钮是否可用
     *
     * @param enabled 是否可用
     */
    public final void setSubmitEnabled(boolean enabled) {
        // The controller locks submit while a request is in flight and unlocks it on failure.
        submitButton.setEnabled(enabled);
    }

    /**
     * 键盘弹出时调整布局并滚动到底部
     */
    @Override
    public final void onKeyboardShown() {
        // In landscape the form shrinks while the keyboard is up: button margins go from 25 to 10
        // dp vertically, and the remark box goes from 62 to 49 dp.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
            buttonParams.setMargins(DensityUtil.dpToPx(27.0F), DensityUtil.dpToPx(10.0F), DensityUtil.dpToPx(27.0F), DensityUtil.dpToPx(10.0F));
            submitButton.setLayoutParams(buttonParams);
            ViewGroup.LayoutParams remarkParams = remarkInput.getLayoutParams();
            remarkParams.height = DensityUtil.dpToPx(49.0F);
            remarkInput.setLayoutParams(remarkParams);
        }
        // The 50 ms delay gives the resized layout a moment before scrolling. Scrolling by the
        // view's own height then reaches the bottom, where the remark and submit sit.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                scrollView.setSmoothScrollingEnabled(true);
                scrollView.smoothScrollBy(0, scrollView.getHeight());
            }
        }, 50L);
    }

    /**
     * 设置评价提交中的状态
     *
     * @param submitting 是否提交中
     */
    public final void setSubmitting(boolean submitting) {
        // Only the label changes here; enabling the button is a separate call, so the controller
        // calls both.
        submitButton.setText(submitting ? "提交中..." : "提交");
    }

    /**
     * 键盘收起时还原布局并滚动到顶部
     */
    @Override
    public final void onKeyboardHidden() {
        // Undoes onKeyboardShown in landscape, putting back 25 dp margins and the 62 dp remark
        // height.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
            buttonParams.setMargins(DensityUtil.dpToPx(27.0F), DensityUtil.dpToPx(25.0F), DensityUtil.dpToPx(27.0F), DensityUtil.dpToPx(25.0F));
            submitButton.setLayoutParams(buttonParams);
            ViewGroup.LayoutParams remarkParams = remarkInput.getLayoutParams();
            remarkParams.height = DensityUtil.dpToPx(62.0F);
            remarkInput.setLayoutParams(remarkParams);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                scrollView.setSmoothScrollingEnabled(true);
                // Returns to the top so the options are visible again.
                scrollView.smoothScrollTo(0, 0);
            }
        }, 50L);
    }

    /**
     * Re-applies the bottom-sheet window layout; the controller calls this to bring back its
     * dialog.
     */
    public final void showAtBottom() {
        setupWindow();
        if (isShowing()) {
            show();
        }
    }

    @Override
    public final void onClick(View view) {
        // Close hides the keyboard and cancels the dialog before telling the listener, so the
        // listener decides whether to show it again.
        if (view == closeButton) {
            hideKeyboard();
            cancel();
            // modified is true when the remark holds any character, whitespace included, because
            // the length is taken before any trim.
            listener.onClose(remarkInput.length() > 0);
        } else if (view == submitButton) {
            hideKeyboard();
            // Submit needs a listener and a checked option. The remark is trimmed, and the dialog
            // stays open for the listener to close.
            if (listener != null && selectedIndex != 5) {
                String remark = remarkInput.getText().toString().trim();
                listener.onSubmit(selectedIndex, remark);
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the bottom-sheet layout when the dialog is first created.
        setupWindow();
    }

    /**
     * Callbacks for the dialog's two exits. optionIndex is the checked child's position.
     */
    public interface EvaluationDialogListener {
        /**
         * 提交评价
         *
         * @param optionIndex 所选择评价选项下标
         * @param remark 评价备注
         */
        void onSubmit(int optionIndex, String remark);

        /**
         * 关闭评价窗口
         *
         * @param modified 备注是否已填写
         */
        void onClose(boolean modified);
    }
}
