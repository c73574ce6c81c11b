// Stand-in for the customer-service SDK's title-bar actions: one icon-and-title view per action in
// the host's container. The evaluation view is handed to its controller, which shows or hides it;
// a disabled action shows dimmed and does nothing.
package com.qiyukf.unicorn.ui.action;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.ui.evaluation.EvaluationMenuController;

import java.util.List;

public class ActionAdapter {

    public interface OnActionClickListener {
        void onActionClick(ActionItem item);
    }

    private ViewGroup container;
    private EvaluationMenuController evaluationMenu;
    private OnActionClickListener listener;

    public ActionAdapter(UICustomization customization) {
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setEvaluationMenu(EvaluationMenuController evaluationMenu) {
        this.evaluationMenu = evaluationMenu;
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ActionItem> items) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        for (final ActionItem item : items) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.ysf_action_menu_item, container, false);
            ImageView icon = (ImageView) view.findViewById(R.id.ysf_action_menu_icon);
            TextView title = (TextView) view.findViewById(R.id.ysf_action_menu_title);
            switch (item.getType()) {
                case EVALUATION:
                    icon.setImageResource(R.drawable.ysf_action_menu_evaluation);
                    if (evaluationMenu != null) {
                        evaluationMenu.bindView(view);
                    }
                    break;
                case PRODUCT:
                    title.setText(item.getTitle());
                    break;
                case RECONNECT:
                    title.setText(R.string.ysf_action_reconnect);
                    break;
                case CLOSE:
                    title.setText(R.string.ysf_action_close);
                    break;
                default:
                    title.setText(R.string.ysf_action_hide_keyboard);
                    break;
            }
            if (item.getType() != ActionItem.ActionType.EVALUATION) {
                icon.setImageResource(R.drawable.ysf_action_menu_icon);
            }
            view.setEnabled(item.isEnabled());
            view.setAlpha(item.isEnabled() ? 1f : 0.4f);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isEnabled() && listener != null) {
                        listener.onActionClick(item);
                    }
                }
            });
            container.addView(view);
        }
    }
}
