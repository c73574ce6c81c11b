/*
 * Runs a customer-service chat screen on top of MessageFragment. Before attachment, configure
 * stores the title, source and account in the fragment arguments. onActivityCreated reads them
 * back, builds the action bar and evaluation menu, registers observers and works out a starting
 * integer status from SessionManager state. That status field is the state every path shares:
 * custom notifications, the login observer, the consult listener and refreshSessionStatus write
 * it, and updateViewState turns it into the title, tips, actions, input mode and evaluation menu.
 * Observers registered in onActivityCreated are removed in onDestroy, so the two must stay paired.
 */
package com.qiyukf.unicorn.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qiyukf.nim.uikit.UIKitCache;
import com.qiyukf.nim.uikit.session.SessionCustomization;
import com.qiyukf.nim.uikit.session.fragment.MessageFragment;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.StatusCode;
import com.qiyukf.nimlib.sdk.auth.AuthService;
import com.qiyukf.nimlib.sdk.auth.AuthServiceObserver;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.util.NetworkUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycle;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.pop.SessionListEntrance;
import com.qiyukf.unicorn.api.pop.SessionPopupCallback;
import com.qiyukf.unicorn.model.attachment.config.EvaluationSettings.EvaluationConfig;
import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.GroupSelectAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.QueueStatusAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.SessionCloseAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.SessionResultAttachment;
import com.qiyukf.unicorn.protocol.attach.request.EvaluationTemplate;
import com.qiyukf.unicorn.protocol.attach.request.ProductAttachment;
import com.qiyukf.unicorn.protocol.attach.request.QuitRequest;
import com.qiyukf.unicorn.protocol.attach.request.SessionNotifyRequest;
import com.qiyukf.unicorn.session.SessionManager;
import com.qiyukf.unicorn.session.SessionMessenger;
import com.qiyukf.unicorn.storage.SessionPrefs;
import com.qiyukf.unicorn.ui.action.ActionAdapter;
import com.qiyukf.unicorn.ui.action.ActionItem;
import com.qiyukf.unicorn.ui.action.ActionItem.ActionType;
import com.qiyukf.unicorn.ui.evaluation.EvaluationMenuController;
import com.qiyukf.unicorn.util.ToastUtil;
import com.qiyukf.unicorn.widget.dialog.AlertDialogs;
import com.qiyukf.unicorn.widget.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class ConsultFragment extends MessageFragment {

	/**
	 * Static, so every instance of the class shares it. handleSessionResponse compares it with the
	 * current session time so that one session-time value triggers the product auto-send at most
	 * once.
	 */
	private static long lastRequestTime = 0;

	private ActionAdapter actionAdapter;
	private ViewGroup container;
	private SessionLifeCycleOptions lifeCycleOptions;
	/**
	 * Created in onActivityCreated with the account known at that moment. statusObserver updates
	 * its session id if the account is filled in only after login.
	 */
	EvaluationMenuController evaluationMenu;
	/**
	 * Set by the consult listener's two-argument onConsultEnded. refreshSessionStatus and the
	 * post-login consult pass it to tryConsult, and a type 2 notification clears it.
	 */
	private GroupSelectAttachment.Option groupOption;
	private ConsultSource consultSource;

	SessionLifeCycle sessionLifeCycle;

	/**
	 * Starts at 0 and is never assigned 0 again. The other values written are -1 and 1 through 8,
	 * and they are set only in onCustomNotification, handleSessionResponse, refreshSessionStatus,
	 * statusObserver, the consult listener and onActivityCreated.
	 */
	int status = 0;

	/**
	 * Set by sendProductDetail. The auto-send in updateViewState runs only while this is false,
	 * but the auto-send in handleSessionResponse does not check it.
	 */
	private boolean productSent = false;

	/**
	 * Set in onActivityCreated when no account is logged in yet. statusObserver clears it on the
	 * next LOGINED event and then starts the deferred consult.
	 */
	private boolean waitingLogin = false;

	private Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
		@Override
		public void onEvent(CustomNotification customNotification) {
			// Only notifications for this fragment's account with session type Ysf are handled.
			// Other sessions' notifications pass through untouched.
			if (TextUtils.equals(account, customNotification.getSessionId()) && customNotification.getSessionType() == SessionTypeEnum.Ysf) {
				onCustomNotification(customNotification);
			}
		}
	};

	private Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
		@Override
		public void onEvent(StatusCode statusCode) {
			// While status is 7, every login-status event is ignored. Status 7 is therefore left
			// only through notifications, the consult listener or refreshSessionStatus.
			if (status == 7) {
				return;
			}

			if (statusCode == StatusCode.LOGINED) {
				// The account may still be empty if the screen opened before login. It is then
				// read from SessionPrefs and written into the evaluation menu and the arguments,
				// so later reads see the same id before the session is reloaded.
				if (waitingLogin) {
					waitingLogin = false;
					if (TextUtils.isEmpty(account)) {
						setAccount(SessionPrefs.getAccount());
						evaluationMenu.setSessionId(account);
						Bundle arguments = getArguments();
						if (arguments != null) {
							arguments.putString("account", account);
						}
					}
					reloadSession();
					// 重新连接
					UnicornManager.getSessionManager().tryConsult(account, false, groupOption);
				} else if (isResumed() || status == -1) {
					// Other LOGINED events refresh only when the fragment is resumed or in the
					// error state. This is how the -1 set below recovers once the connection
					// returns.
					refreshSessionStatus();
				}
			} else if (statusCode.wontAutoLogin() || statusCode.shouldReLogin()) {
				// For statuses the client will not recover from by itself, status becomes -1.
				// updateViewState then shows the error text with a retry link, or the timeout text
				// when there is no network.
				status = -1;
				updateViewState(null);
			}
		}
	};

	/**
	 * Dispatches on the attachment type number and casts to the class for that type, so the number
	 * and the class must agree. Unlisted types and a null attachment do nothing.
	 */
	protected final void onCustomNotification(CustomNotification notification) {
		UnicornAttachment attachment = notification.getAttachment();
		if (attachment == null) {
			return;
		}
		switch (attachment.getType()) {
			case 2:
				final SessionResultAttachment response = (SessionResultAttachment) attachment;
				if (response.getCode() == 200) {
					handleSessionResponse(response);
				} else {
					// A 200 result is applied at once. Any other code is applied after 1000 ms,
					// and handleSessionResponse maps the code to a status in both cases.
					postDelayed(new Runnable() {
						@Override
						public void run() {
							handleSessionResponse(response);
						}
					}, 1000);
				}
				// Cleared right away so a later refreshSessionStatus does not pass the same
				// group option to tryConsult again.
				groupOption = null;
				break;
			case 6:
				SessionCloseAttachment closeAttachment = (SessionCloseAttachment) attachment;
				// Status 8 keeps the evaluation action and a disabled close action in
				// updateViewState. Close types other than 1 also shake the evaluation icon.
				status = 8;
				if (closeAttachment.getCloseType() != 1) {
					evaluationMenu.shakeIcon();
				}
				updateViewState(null);
				break;
			case 90:
				status = 7;
				updateViewState(null);
				break;
			case 15:
				QueueStatusAttachment queue = (QueueStatusAttachment) attachment;
				// Queue updates are dropped once status is 1. Code 200 only redraws the queue
				// text, and showQueueStatus does that only when status is already 4. Code 301 sets
				// 1, 302 sets 3 with the server message, and any other code sets -1.
				if (status == 1) {
					return;
				}
				if (queue.getCode() == 200) {
					showQueueStatus();
				} else if (queue.getCode() == 301) {
					status = 1;
					updateViewState(null);
				} else if (queue.getCode() == 302) {
					status = 3;
					updateViewState(queue.getMessage());
				} else {
					status = -1;
					updateViewState(null);
				}
				break;
		}
	}

	/**
	 * Must run before onActivityCreated, which reads "source" from the arguments and uses the
	 * action container. The account is stored lowercased, so "ABC" becomes "abc". A null source
	 * leaves sessionLifeCycle null.
	 */
	public void configure(String title, ConsultSource source, ViewGroup actionContainer) {
		Bundle arguments = getArguments();
		if (arguments == null) {
			arguments = new Bundle();
			this.setArguments(arguments);
		}
		this.container = actionContainer;
		arguments.putString("title", title);
		if (source != null) {
			arguments.putSerializable("source", source);
			if (!TextUtils.isEmpty(source.account)) {
				arguments.putString("account", source.account.toLowerCase());
			}
			if (source.lifeCycleOptions != null) {
				sessionLifeCycle = source.lifeCycleOptions.getLifeCycle();
			}
		}
		// The session type is always Ysf, whatever the source says.
		arguments.putSerializable("type", SessionTypeEnum.Ysf);
		// Only the background URI and background color are copied from the UI customization into
		// the session customization.
		if (UnicornManager.getConfig().uiCustomization != null) {
			SessionCustomization customization = new SessionCustomization();
			customization.backgroundUri = UnicornManager.getConfig().uiCustomization.backgroundUri;
			customization.backgroundColor = UnicornManager.getConfig().uiCustomization.backgroundColor;
			arguments.putSerializable("customization", customization);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The app's own entry names no account in its source. A user already logged in consults on
		// the stored account, as the login observer below does after a later login; without it no
		// staff request would go out.
		if (TextUtils.isEmpty(account) && UnicornManager.getAccountManager().isLoggedIn()) {
			setAccount(SessionPrefs.getAccount());
			reloadSession();
		}

		// Relies on the arguments existing, as configure ensures. A missing source becomes an
		// empty ConsultSource, so later reads of its fields need no null checks.
		consultSource = (ConsultSource) getArguments().getSerializable("source");
		if (consultSource == null) {
			consultSource = new ConsultSource(null, null, null);
		}
		// Falls back to default lifecycle options so that the close and queue-menu checks always
		// have an object to query.
		if (consultSource.lifeCycleOptions == null) {
			lifeCycleOptions = new SessionLifeCycleOptions();
		} else {
			lifeCycleOptions = consultSource.lifeCycleOptions;
		}
		UnicornManager.getSessionManager().setConsultSource(consultSource);

		actionAdapter = new ActionAdapter(UnicornManager.getConfig().uiCustomization);
		evaluationMenu = new EvaluationMenuController(account);

		// Registered after evaluationMenu is created, because the observers and the consult
		// listener call into it.
		registerObservers(true);

		// With no container, no click listener is attached. updateViewState still passes its items
		// to the adapter.
		if (container != null) {
			actionAdapter.setContainer(container);
			actionAdapter.setEvaluationMenu(evaluationMenu);
			actionAdapter.setOnActionClickListener(new ActionAdapter.OnActionClickListener() {
				@Override
				public void onActionClick(ActionItem item) {
					switch (item.getType()) {
						case PRODUCT: {
							SessionPopupCallback popupCallback = UnicornManager.getConfig().popupCallback;
							if (popupCallback != null) {
								popupCallback.show(getContext(), account);
							}
							break;
						}
						case EVALUATION:
							evaluationMenu.openDialog();
							break;
						case RECONNECT: {
							// Reconnect calls tryConsult with true and no group option, unlike the
							// automatic refresh, which passes false and any pending option.
							UnicornManager.getSessionManager().tryConsult(account, true, null);
							break;
						}
						case CLOSE: {
							// Close does something only at status 1 or 4. The confirm handler
							// checks status again because it can change while the dialog is open;
							// for example, a queue that ends in the meantime makes the quit a
							// no-op.
							if (status == 1 || status == 4) {
								final boolean inQueue = (status == 4);
								int message = inQueue ? R.string.ysf_dialog_quit_queue : R.string
										.ysf_dialog_close_session;
								AlertDialogs.showConfirm(getContext(), getString(message), new AlertDialogs.OnItemClickListener() {
									@Override
									public void onItemClick(int selection) {
										if (selection == 0) {
											// The quit request carries the session start time. On
											// 200, the request itself is saved to local history as
											// a successful custom message; otherwise the progress
											// dialog briefly shows the failure text. isAdded skips
											// all of this if the fragment has gone.
											if (!inQueue && status == 1) {
												long startTime = UnicornManager.getSessionManager().getSessionTime(
														account);
												final ProgressDialog dialog = new ProgressDialog(getContext());
												dialog.show();
												final QuitRequest request = new QuitRequest();
												request.setStartTime(startTime);
												SessionMessenger.sendRequest(request, account, false).setCallback(
														new RequestCallbackWrapper() {
															@Override
															public void onResult(int code, Object result,
																                 Throwable exception) {
																if (isAdded()) {
																	dialog.cancel();
																	if (code == 200) {
																		IMMessage reply = MessageBuilder.createCustomMessage(account,
																				SessionTypeEnum.Ysf, request);
																		reply.setStatus(MsgStatusEnum.success);
																		NIMClient.getService(MsgService.class).saveMessageToLocal(reply, true);
																	} else {
																		dialog.hideProgress();
																		dialog.setMessage(UnicornManager.getContext().
																				getString(R.string.ysf_msg_quit_session_failed));
																		dialog.showBriefly();
																	}
																}
															}
														}
												);
											} else if (inQueue && status == 4) {
												// Leaving the queue uses the queue's start time
												// rather than the session time, then goes through
												// queueQuit.
												long startTime = UnicornManager.getSessionManager().getQueueInfo(account)
														.getStartTime();
												queueQuit(startTime);
											}
										}
									}
								});
							}
							break;
						}
						case HIDE_KEYBOARD: {
							Activity activity = getActivity();
							if (activity != null) {
								InputMethodManager inputMethodManager = (InputMethodManager) activity.
										getSystemService(Context.INPUT_METHOD_SERVICE);
								// Hiding the keyboard needs the focused view's window token. With
								// nothing focused, nothing happens.
								if (inputMethodManager != null && activity.getCurrentFocus() != null) {
									inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().
											getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								}
							}
							break;
						}
					}
				}
			});
		}

		// The entrance button defaults to TOP_RIGHT. A resId of 0 or less picks the right or left
		// icon from the position, and the gravity is END for TOP_RIGHT and START otherwise.
		if (consultSource.sessionListEntrance != null) {
			SessionListEntrance entrance = consultSource.sessionListEntrance;
			ImageView entranceButton = (ImageView) rootView.findViewById(R.id.ysf_session_list_entrance);
			entranceButton.setVisibility(View.VISIBLE);
			SessionListEntrance.Position position = entrance.getPosition();
			int resId = entrance.getIconResId();
			if (position == null) {
				position = SessionListEntrance.Position.TOP_RIGHT;
			}
			if (resId <= 0) {
				resId = position == SessionListEntrance.Position.TOP_RIGHT ? R.drawable
						.ysf_session_list_entrance_right : R.drawable.ysf_session_list_entrance_left;
			}
			// The cast requires the button's parent in the layout to be a FrameLayout.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) entranceButton.getLayoutParams();
			params.gravity = (position == SessionListEntrance.Position.TOP_RIGHT ? Gravity.END : Gravity.START);
			entranceButton.setLayoutParams(params);
			entranceButton.setImageResource(resId);
			entranceButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SessionPopupCallback popupCallback = UnicornManager.getConfig().popupCallback;
					if (popupCallback != null) {
						// Unlike the PRODUCT action, this calls show without an account.
						popupCallback.show(getContext());
					}
				}
			});
		}

		UICustomization customization = UnicornManager.getConfig().uiCustomization;
		if (customization != null) {
			// A value of 0 for either color, or a size of 0 or less, keeps the default tips
			// styling.
			if (customization.tipsBackgroundColor != 0) {
				tipsView.setBackgroundColor(customization.tipsBackgroundColor);
			}
			if (customization.tipsTextColor != 0) {
				tipsView.setTextColor(customization.tipsTextColor);
			}
			if (customization.tipsTextSize > 0) {
				tipsView.setTextSize(customization.tipsTextSize);
			}
		}
		// From API 23 on, only the permissions not yet granted are requested, in one call with
		// request code 1.
		if (Build.VERSION.SDK_INT >= 23) {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				List<String> permissions = new ArrayList<>();
				String[] originals = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
						Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
				for (String permission : originals) {
					if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
						permissions.add(permission);
					}
				}
				if (!permissions.isEmpty()) {
					ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), 1);
				}
			}
		}

		SessionManager sessionManager = UnicornManager.getSessionManager();
		// The first matching check sets the starting status: stored session message gives 7, queue
		// position above 0 gives 4, session state 1 gives 6, pending task gives 2, and session
		// time above 0 gives 1. With no match, status stays 0. A queued account that also has a
		// session time therefore gets 4.
		if ((SessionManager.getSessionMessage(account)) != null) {
			status = 7;
		} else if (sessionManager.getQueuePosition(account) > 0) {
			status = 4;
		} else if (UnicornManager.getSessionManager().getSessionState(account) == 1) {
			status = 6;
		} else if (sessionManager.isTaskPending(account)) {
			status = 2;
		} else if (sessionManager.getSessionTime(account) > 0) {
			status = 1;
		}
		updateViewState(null);

		NIMClient.getService(AuthService.class).setOnlineMode(1);

		// Before login, the screen shows the requesting state. statusObserver continues the flow
		// on LOGINED.
		if (!UnicornManager.getAccountManager().isLoggedIn()) {
			waitingLogin = true;
			status = 2;
			updateViewState(null);
		} else {
			resendFailedMessages();
			boolean needRefresh = true;
			// With a queue count above 0, no consult is requested. If the cached status is 1, the
			// evaluation config is restored, and so is the last message when it holds an
			// EvaluationTemplate.
			int queueCount = UnicornManager.getQueueStats().getQueueCount(account);
			if (queueCount > 0) {
				needRefresh = false;
				if (SessionPrefs.getCachedStatus(account) == 1) {
					EvaluationConfig config = SessionPrefs.getEvaluationConfig(account);
					UnicornManager.getSessionManager().getSessionDispatcher().setConfig(account, config);
					IMMessage message = NIMClient.getService(MsgService.class).queryLastMessage(account, sessionType);
					if (message != null && message.getAttachment() instanceof EvaluationTemplate) {
						UnicornManager.getSessionManager().getSessionDispatcher().setSessionMessage(account, message);
					}
				}
			}
			if (needRefresh) {
				refreshSessionStatus();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reopens the evaluation dialog after a configuration change, using the menu created in
		// onActivityCreated.
		evaluationMenu.restoreDialog();
	}

	@Override
	public void onDestroy() {
		// Unregisters first so that no notification reaches the fragment while the consult source,
		// the UI cache and the dialog are being torn down.
		registerObservers(false);
		UnicornManager.getSessionManager().setConsultSource(null);
		UIKitCache.clear();
		evaluationMenu.dismissDialog();
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Input is resumed only when the fragment becomes visible again.
		if (!hidden) {
			inputStateController.resumeInput();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public boolean trySendMessage() {
		// Sending is refused only when status is neither 1 nor 6 and refreshSessionStatus leaves
		// it at 2 or 7. That call may itself start a consult request.
		if (status != 1 && status != 6 && refreshSessionStatus()) {
			ToastUtil.show(R.string.ysf_send_message_disallow_as_requesting);
			return false;
		}
		return super.trySendMessage();
	}

	/**
	 * Returns true only when the queue dialog was shown, which requires status 4 and an enabled
	 * queue menu. The empty menu title falls back to the built-in string.
	 */
	public boolean showQueueMenu() {
		if (status == 4 && lifeCycleOptions.isQueueMenuEnabled()) {
			String message = lifeCycleOptions.getQueueMenuTitle();
			if (TextUtils.isEmpty(message)) {
				message = getString(R.string.ysf_dialog_message_queue);
			}
			String[] items = getResources().getStringArray(R.array.ysf_dialog_items_queue);
			AlertDialogs.showList(getContext(), message, items, new AlertDialogs.OnItemClickListener() {
				@Override
				public void onItemClick(int selection) {
					switch (selection) {
						case 0:
							if (sessionLifeCycle != null) {
								sessionLifeCycle.trigger();
							}
							break;
						case 1:
							// Status is checked again because the queue may have ended while the
							// list dialog was open.
							if (status == 4) {
								long startTime = UnicornManager.getSessionManager().getQueueInfo(account).getStartTime();
								queueQuit(startTime);
							}
							break;
					}
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * From status 7, a consult is tried only when the source has a positive queue or session time;
	 * the stored group-select message is first marked sent and saved. From any status other than 2
	 * or 3, tryConsult runs with the pending groupOption. Returns true when status ends at 2 or 7,
	 * so status 7 with both times 0 returns true without a request.
	 */
	final boolean refreshSessionStatus() {
		int prevStatus = status;
		if (status == 7) {
			if (consultSource.queueTime > 0 || consultSource.sessionTime > 0) {
				IMMessage message = SessionManager.getSessionMessage(account);
				((GroupSelectAttachment) message.getAttachment()).markSent();
				NIMClient.getService(MsgService.class).updateMessageToLocal(message, true);
				if (UnicornManager.getSessionManager().tryConsult(account, false, null)) {
					status = 2;
				}
			}
		} else {
			if (status != 2 && status != 3) {
				if (UnicornManager.getSessionManager().tryConsult(account, false, groupOption)) {
					status = 2;
				}
			}
		}
		// The view is redrawn only when the status actually changed.
		if (status != prevStatus) {
			updateViewState(null);
		}
		return status == 2 || status == 7;
	}

	/**
	 * Code 200 gives 6 if the session state is 1, otherwise 1. Then 201 gives 3, 203 gives 4, 204
	 * gives 5, and anything else gives -1. The server message is passed to updateViewState for the
	 * status-3 text.
	 */
	private void handleSessionResponse(SessionResultAttachment response) {
		if (response.getCode() == 200) {
			status = UnicornManager.getSessionManager().getSessionState(account) == 1 ? 6 : 1;
			// Auto-send here fires once per session time. Two 200 responses with the same session
			// time send the product only once, because lastRequestTime already matches.
			if (status == 1 && consultSource.productDetail != null && consultSource.productDetail.isAutoSend()) {
				long requestTime = UnicornManager.getSessionManager().getSessionTime(account);
				if (requestTime != lastRequestTime) {
					sendProductDetail(consultSource.productDetail);
					lastRequestTime = requestTime;
				}
			}
			if (status == 6) {
				UnicornManager.getSessionManager().setProductTags(account, response.getProductTags());
			}
		} else if (response.getCode() == 201) {
			status = 3;
		} else if (response.getCode() == 203) {
			status = 4;
		} else if (response.getCode() == 204) {
			status = 5;
		} else {
			status = -1;
		}
		updateViewState(response.getMessage());
	}

	/**
	 * Registering and unregistering mirror each other for all four hooks. Unregistering sets the
	 * SessionManager listener to null rather than removing only this fragment's listener.
	 */
	private void registerObservers(boolean register) {
		if (register) {
			UnicornManager.getSessionManager().setListener(new SessionManager.ConsultListener() {
				@Override
				public void onConsultEnded(String sessionId) {
					if (TextUtils.equals(account, sessionId)) {
						evaluationMenu.refresh();
					}
				}

				@Override
				public void onConsultEnded(String sessionId, GroupSelectAttachment.Option consultInfo) {
					if (TextUtils.equals(account, sessionId)) {
						status = 2;
						groupOption = consultInfo;
						updateViewState(null);
					}
				}
			});
		} else {
			UnicornManager.getSessionManager().setListener(null);
		}
		UnicornManager.getSessionManager().setOnline(account, register);
		NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
		NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, register);
	}

	/**
	 * The lifecycle callback fires at once, without waiting for the quit result. A failed quit
	 * only shows a toast.
	 */
	private void queueQuit(long startTime) {
		final QuitRequest request = new QuitRequest();
		request.setStartTime(startTime);
		SessionMessenger.sendRequest(request, account, false).setCallback(new RequestCallbackWrapper() {
			@Override
			public void onResult(int code, Object result, Throwable exception) {
				if (code != 200) {
					ToastUtil.show(R.string.ysf_msg_quit_queue_failed);
				}
			}
		});
		if (sessionLifeCycle != null) {
			sessionLifeCycle.trigger();
		}
	}

	/**
	 * Does nothing while detached from an activity. The title is reset to the configured one on
	 * each call, and status 2 then replaces it with the requesting text.
	 */
	private void updateViewState(String message) {
		if (getActivity() != null) {
			getActivity().setTitle(getArguments().getString("title"));
			if (status == 2) {
				tipsView.setVisibility(View.GONE);
				getActivity().setTitle(R.string.ysf_requesting_staff);
			} else if (status == 3) {
				tipsView.setVisibility(View.VISIBLE);
				tipsView.setText(TextUtils.isEmpty(message) ? getString(R.string.ysf_service_offline) : message);
			} else if (status == -1) {
				tipsView.setVisibility(View.VISIBLE);
				if (NetworkUtil.isNetAvailable(getContext())) {
					SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.ysf_some_error_happened));
					SpannableString span = new SpannableString(getString(R.string.ysf_retry_connect));
					span.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							refreshSessionStatus();
						}
					}, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.append(span);
					tipsView.setText(builder);
				} else {
					tipsView.setText(R.string.ysf_request_timeout);
				}
			} else if (status == 4) {
				showQueueStatus();
			} else if (status == 5) {
				tipsView.setVisibility(View.VISIBLE);
				tipsView.setText(R.string.ysf_service_product_invalid);
			} else {
				tipsView.setVisibility(View.GONE);
			}

			// The action list is rebuilt on every call. Evaluation appears at status 0, 1 or 8,
			// reconnect at 6 when the session is ready, an enabled close at 1 or 4, and a disabled
			// close at 8.
			List<ActionItem> actions = new ArrayList<>();
			if (consultSource.productEntry != null) {
				actions.add(new ActionItem(ActionType.PRODUCT, consultSource.productEntry.getTitle(),
						consultSource.productEntry.getUrl(), true));
			}
			if (status == 1 || status == 0 || status == 8) {
				actions.add(new ActionItem(ActionType.EVALUATION));
			}
			boolean canReconnect = status == 6 && UnicornManager.getSessionManager().isSessionReady(account);
			if (canReconnect) {
				actions.add(new ActionItem(ActionType.RECONNECT));
			}
			if (status == 1 && lifeCycleOptions.isCloseEnabled()) {
				actions.add(new ActionItem(ActionType.CLOSE, true));
			} else if (status == 4 && lifeCycleOptions.isQueueMenuEnabled()) {
				actions.add(new ActionItem(ActionType.CLOSE, true));
			} else if (status == 8 && lifeCycleOptions.isCloseEnabled()) {
				actions.add(new ActionItem(ActionType.CLOSE, false));
			}
			actionAdapter.setItems(actions);

			// At status 2, the input panel and controller keep their previous consult mode.
			if (status != 2) {
				inputPanel.setConsultActive(status == 6);
				inputStateController.setConsultActive(status == 6);
			}
			// Status 6 resets the unread state to 0 and shows the stored product tags. Every other
			// status clears the tags.
			if (status == 6) {
				SessionPrefs.setUnreadState(account, 0);
				inputPanel.setProductTags(UnicornManager.getSessionManager().getProductTags(account));
			} else {
				inputPanel.setProductTags(null);
			}

			evaluationMenu.setActive(status == 1 || status == 0 || status == 8);

			// This auto-send needs status 1, no earlier send by this instance, a valid detail, and
			// a detail different from the one already stored for the account.
			if (status == 1 && !productSent && consultSource.productDetail != null && consultSource.productDetail.isAutoSend()) {
				if (consultSource.productDetail.isValid() && !consultSource.productDetail.equals(UnicornManager.getSessionManager().getProductDetail(account))) {
					sendProductDetail(consultSource.productDetail);
				}
			}
		}
	}

	private void showQueueStatus() {
		if (getActivity() != null) {
			SessionManager.QueueInfo info = UnicornManager.getSessionManager().getQueueInfo(account);
			if (info != null && status == 4) {
				tipsView.setVisibility(View.VISIBLE);
				String message;
				// Transferable queues show the position. Otherwise the group name is shown, or a
				// generic text when the name is empty.
				if (info.isTransferable()) {
					message = getString(R.string.ysf_service_in_queue, info.getPosition());
				} else {
					String groupName = info.getGroupName();
					message = TextUtils.isEmpty(groupName) ? getString(R.string
							.ysf_service_in_queue_hide_length) : groupName;
				}
				tipsView.setText(message);
			}
		}
	}

	/**
	 * Only the first message of the batch decides whether this session is affected. An unread
	 * state of -1 skips the evaluation refresh.
	 */
	@Override
	public void onMessagesReceived(List<IMMessage> messages) {
		IMMessage message = messages.get(0);
		if (message.getSessionType() == SessionTypeEnum.Ysf && TextUtils.equals(account, message.getSessionId())) {
			resendFailedMessages();
			if (SessionPrefs.getUnreadState(account) != -1) {
				evaluationMenu.refresh();
			}
		}
	}

	/**
	 * Marks the product as sent and stores it at once, then builds the attachment 250 ms later.
	 * Show type 1 is only appended locally as a successful message, and any other type is sent as
	 * a request.
	 */
	private void sendProductDetail(final ProductDetail detail) {
		productSent = true;
		UnicornManager.getSessionManager().setProductDetail(account, detail.getProductDetail());
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (detail != null) {
					ProductAttachment attachment = new ProductAttachment();
					attachment.setTitle(detail.getTitle());
					attachment.setDesc(detail.getDesc());
					attachment.setPicture(detail.getPicture());
					attachment.setUrl(detail.getUrl());
					attachment.setNote(detail.getNote());
					attachment.setShowType(detail.getShowType());
					if (detail.getShowType() == 1) {
						IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.Ysf, attachment);
						message.setStatus(MsgStatusEnum.success);
						appendMessage(message, false);
					} else {
						SessionMessenger.sendRequest(attachment, account, false);
					}
				}
			}
		}, 250);
	}

	/**
	 * The pending ids are a comma-separated list, and each one gets its own notify request sent
	 * from this account. With "a,b" where only b fails, the list ends as "b".
	 */
	private void resendFailedMessages() {
		String sessionIds = SessionPrefs.getPendingSessionIds();
		if (!TextUtils.isEmpty(sessionIds)) {
			// The pending list is cleared before sending. A failed send then adds its own id back
			// to the list.
			SessionPrefs.setPendingSessionIds(null);
			for (final String pendingAccount : TextUtils.split(sessionIds, ",")) {
				RequestCallbackWrapper callback = new RequestCallbackWrapper() {
					@Override
					public void onResult(int code, Object result, Throwable exception) {
						if (code != 200) {
							String failedIds = SessionPrefs.getPendingSessionIds();
							SessionPrefs.setPendingSessionIds(TextUtils.isEmpty(failedIds) ? pendingAccount
									: failedIds + "," + pendingAccount);
						}
					}
				};
				SessionMessenger.sendRequest(new SessionNotifyRequest(pendingAccount, 2), account, false).setCallback(callback);
			}
		}
	}

}
