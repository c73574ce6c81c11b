/*
 * Shows the text translation of one audio message while blocking the host activity. The message
 * travels in the fragment's arguments, onCreate takes its audio attachment, and onActivityCreated
 * hides the soft keyboard, wires the back-navigation clicks and starts the translation request.
 * The callback hides the progress bar and cancel button and then shows either the text or a
 * failure notice. The cancel button's visibility records whether the request is still running:
 * taps on the root view close the fragment only once it is GONE, and onDetach cancels the request
 * only while it is not.
 */
package com.qiyukf.unicorn.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.util.screen.DensityUtil;
import com.qiyukf.nim.uikit.common.titlebar.BaseActivity;
import com.qiyukf.unicorn.R;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.attachment.AudioAttachment;

public class AudioTranslateFragment extends Fragment {

    private AudioAttachment audioAttachment;

    private TextView translatedText;
    private ProgressBar progressBar;
    Button cancelButton;
    /**
     * Held so onDetach can cancel a translation that has not finished.
     */
    private com.qiyukf.nimlib.sdk.CancelableRequest<String> request;


    /**
     * Stores the message as a Serializable under the "msg" key; its attachment must be an
     * AudioAttachment, because onCreate casts it.
     */
    public static AudioTranslateFragment newInstance(IMMessage message) {
        AudioTranslateFragment fragment = new AudioTranslateFragment();
        Bundle args = new Bundle();
        args.putSerializable("msg", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            IMMessage message = (IMMessage) getArguments().getSerializable("msg");
            if (message != null) {
                audioAttachment = (AudioAttachment) message.getAttachment();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ysf_fragment_translate, container, false);
        cancelButton = view.findViewById(R.id.ysf_translate_cancel_button);
        translatedText = view.findViewById(R.id.ysf_translated_text);
        progressBar = view.findViewById(R.id.message_item_progress);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // setInteractive(false) here is paired with setInteractive(true) in onDetach.
            if (getActivity() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.setInteractive(false);
            }

            // Hides the soft keyboard using the decor view's window token, if the decor view
            // exists yet.
            View focusView = getActivity().getWindow().peekDecorView();
            if (focusView != null) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }

            cancelButton.setOnClickListener(new BackClickListener(this));
            if (getView() != null) {
                getView().setOnClickListener(new ConditionalBackClickListener(this));
            }
        }


        // Starts the translation from the attachment's URL, local path and duration. This runs
        // even without an activity, and callback is already non-null because field initializers
        // run at construction.
        request = NIMClient.getService(MsgService.class)
                .translateAudio(audioAttachment.getUrl(), audioAttachment.getPath(), audioAttachment.getDuration());
        request.setCallback(callback);
    }

    @Override
    public void onDetach() {
        // The cancel button stays visible while the translation is still running
        if (cancelButton.getVisibility() != View.GONE && request != null) {
            request.cancel();
        }

        if (getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.setInteractive(true);
        }
        super.onDetach();
    }


    /**
     * Runs when the request completes; hiding the cancel button marks the translation as finished
     * for the root-view tap listener and for onDetach.
     */
    private RequestCallback<String> callback = new RequestCallback<String>() {
        @Override
        public void onResult(int code, String msg, Throwable tr) {
            progressBar.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            // Code 200 means success, and msg then holds the translated text, shown at 22 sp; any
            // other code shows a failure message at 15 sp.
            if (code == 200) {
                translatedText.setTextSize(22);
                translatedText.setText(msg);
            } else {
                Drawable failLeft = ContextCompat.getDrawable(translatedText.getContext(),
                        R.drawable.ysf_ic_failed);
                int size = DensityUtil.dpToPx(24f);
                // setCompoundDrawables draws a drawable only within its own bounds, so the icon
                // first gets a square of dpToPx(24f) per side, followed by dpToPx(6f) of padding
                // before the text.
                failLeft.setBounds(0, 0, size, size);
                translatedText.setCompoundDrawables(failLeft, null, null, null);
                translatedText.setCompoundDrawablePadding(DensityUtil.dpToPx(6f));
                translatedText.setText(getString(R.string.ysf_audio_translate_failed));
                translatedText.setTextSize(15);
            }
        }
    };
}
