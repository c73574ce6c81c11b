/*
 * Drives the rating entry in an action menu. bindView attaches the menu item view, and setActive
 * and refresh derive a state from SessionPrefs: 0 hides the item, 1 allows the dialog and the
 * shake, and 2 shows the completed title. The dialog listener maps the chosen index to a config
 * item value and submits it against the stored evaluation message or against the session. On code
 * 200 it closes the dialog; otherwise it re-enables submit. openDialog, setActive, refresh and
 * shakeIcon do nothing until bindView has supplied a view.
 */
package com.qiyukf.unicorn.ui.evaluation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.titlebar.BaseActivity;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.storage.SessionPrefs;
import com.qiyukf.unicorn.util.ToastUtil;
import com.qiyukf.unicorn.util.ViewUtil;
import com.qiyukf.unicorn.widget.dialog.AlertDialogs;

public final class EvaluationMenuController {

    /**
     * Shown level: the stored evaluation state while active, otherwise 0. It also selects the
     * icon's image level.
     */
    private int state;
    private boolean active;
    Context context;
    String sessionId;
    EvaluationDialog dialog;
    private View itemView;
    private ImageView iconView;
    private TextView titleView;
    /**
     * True from a submit until it succeeds or a close clears the form. A failed reply shows its
     * toast only while this is still true, so a failure arriving after such a close stays silent.
     */
    boolean showErrors;

    public EvaluationMenuController(String sessionId) {
        this.state = 0;
        this.active = false;
        this.showErrors = false;
        this.sessionId = sessionId;
    }

    public final void openDialog() {
        if (itemView != null) {
            // Hides the host activity's keyboard first, but only when the host is a BaseActivity.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showKeyboard(false);
            }
            if (state == 1) {
                // Stops any shake and builds a fresh dialog on every open, replacing the field, so
                // the callbacks below act on the newest instance.
                iconView.clearAnimation();
                dialog = new EvaluationDialog(context, sessionId);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setListener(new EvaluationDialog.EvaluationDialogListener() {
                    @Override
                    public final void onSubmit(int index, String remark) {
                        // Locks submit and shows the in-progress label before the request; both
                        // failure branches undo this.
                        dialog.setSubmitEnabled(false);
                        dialog.setSubmitting(true);
                        showErrors = true;
                        // index is the dialog's option position, used directly as an item index in
                        // the session's current config. With three options, choosing position 1
                        // sends item 1's value. sessionId is read from this controller at submit
                        // time.
                        int optionValue = UnicornManager.getInstance().getEvaluationManager().getEvaluationConfig(sessionId).getItems().get(index).getValue();
                        IMMessage message = UnicornManager.getInstance().getEvaluationManager().getEvaluationMessage(sessionId);
                        // When a stored evaluation message exists the rating is submitted against
                        // it, otherwise against the session id. Both callbacks treat code 200 the
                        // same way.
                        if (message != null) {
                            UnicornManager.getInstance().getEvaluationManager().submitEvaluation(message, optionValue, remark, new RequestCallbackWrapper() {
                                @Override
                                public final void onResult(int code, Object result, Throwable throwable) {
                                    if (code == 200) {
                                        // Clearing before cancelling means restoreDialog, which
                                        // re-shows this same instance, would start from an empty
                                        // form.
                                        dialog.resetForm();
                                        dialog.cancel();
                                        showErrors = false;
                                    } else {
                                        dialog.setSubmitEnabled(true);
                                        dialog.setSubmitting(false);
                                        if(showErrors) {
                                            ToastUtil.showToast(context.getString(R.string.ysf_evaluation_submit_net_error_text));
                                        }
                                    }
                                }
                            });
                        } else {
                            UnicornManager.getInstance().getEvaluationManager().submitSessionEvaluation(sessionId, optionValue, remark, new RequestCallbackWrapper() {
                                @Override
                                public final void onResult(int code, Object result, Throwable throwable) {
                                    if (code == 200) {
                                        dialog.resetForm();
                                        dialog.cancel();
                                        showErrors = false;
                                    } else {
                                        dialog.setSubmitEnabled(true);
                                        dialog.setSubmitting(false);
                                        if(showErrors) {
                                            ToastUtil.showToast(context.getString(R.string.ysf_evaluation_submit_net_error_text));
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public final void onClose(boolean hasContent) {
                        // The dialog is already cancelled when this runs. If the remark had text,
                        // the confirm answer either resets the form (which 0) or shows the dialog
                        // again with the remark kept.
                        if (hasContent) {
                            AlertDialogs.showConfirmDialog(context, context.getString(R.string.ysf_evaluation_dialog_message), "是", "否", false,
                                    new AlertDialogs.OnItemClickListener() {
                                        @Override
                                        public final void onItemClick(int which) {
                                            if (which == 0) {
                                                if (dialog != null) {
                                                    dialog.resetForm();
                                                }
                                                showErrors = false;
                                            } else if (dialog != null) {
                                                dialog.show();
                                            }
                                        }
                                    });
                        } else {
                            // With no remark typed, the close just clears the form and silences
                            // any pending failure toast.
                            showErrors = false;
                            dialog.resetForm();
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * The open dialog keeps the config it loaded, but its submit callbacks read this field when
     * they run.
     */
    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * Null views are ignored. The view's context is reused for dialogs, toasts and resource
     * strings.
     */
    public final void bindView(View view) {
        if (view != null) {
            itemView = view;
            context = view.getContext();
            iconView = (ImageView) view.findViewById(R.id.ysf_action_menu_icon);
            titleView = (TextView) view.findViewById(R.id.ysf_action_menu_title);
        }
    }

    public final void setActive(boolean active) {
        if (itemView != null) {
            this.active = active;
            if (this.active) {
                // A nonzero id that differs from the stored one marks a new session. It is stored,
                // the prompt state goes back to 0 and the evaluation state to 1, so the entry
                // becomes rateable again.
                long latest = UnicornManager.getInstance().getCurrentSessionId(sessionId);
                if (latest != 0L && SessionPrefs.getEvaluationSessionId(sessionId) != latest) {
                    SessionPrefs.setEvaluationSessionId(sessionId, latest);
                    SessionPrefs.setPromptState(sessionId, 0);
                    SessionPrefs.setEvaluationState(sessionId, 1);
                }
            }
            refresh();
        }
    }

    public final void refresh() {
        if (itemView != null) {
            int level = SessionPrefs.getEvaluationState(sessionId);
            if (active) {
                state = level;
            } else {
                state = 0;
            }

            // State 0 hides the item and stops any shake; state 2 switches the title to the
            // completed text.
            ViewUtil.setVisible(itemView, state != 0);
            iconView.setImageLevel(state);
            titleView.setText(state == 2 ?  R.string.ysf_evaluation_complete :  R.string.ysf_evaluation);
            if (state == 0) {
                iconView.clearAnimation();
            }
            // Prompt type 4 requests a shake, and only while active; shakeIcon adds its own
            // checks.
            boolean shouldShake = SessionPrefs.getPromptType(sessionId) == 4;
            if (active && shouldShake) {
                shakeIcon();
            }
        }
    }

    public final void shakeIcon() {
        // Shakes only in state 1 with no dialog on screen, and marks the prompt state -1 whenever
        // it does.
        if (itemView != null && state == 1 && (dialog == null || !dialog.isShowing())) {
            SessionPrefs.setPromptState(sessionId, -1);
            // The icon tilts up to 8 degrees about its centre, three cycles per 400 ms run, five
            // runs in all with repeatCount 4.
            RotateAnimation animation = new RotateAnimation(0.0F, -8.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setInterpolator(new CycleInterpolator(3.0F));
            animation.setDuration(400L);
            animation.setStartOffset(800L);
            animation.setRepeatCount(4);
            iconView.startAnimation(animation);
        }
    }

    /**
     * Cancels without clearing the form, so restoreDialog can show it again as it was.
     */
    public final void dismissDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public final void restoreDialog() {
        if (dialog != null) {
            dialog.showAtBottom();
        }
    }
}
