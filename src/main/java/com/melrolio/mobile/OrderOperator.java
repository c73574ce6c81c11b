/*
 * Runs the order actions a member can take in the app: cancel, delete and confirm receipt, each
 * behind a yes/no dialog, plus opening the payment and logistics screens. Each network action
 * builds a GET path from the order's sn or id and fetches it off the UI thread through HttpUtils.
 * It reads the JSON "result" field and reports back on the thread that started the action, showing
 * a toast. On success the shared OrderActionListener, if set, is told which action ran through a
 * byte code and an order value. Loading an order's detail fetches the order and hands it straight
 * to the payment screen.
 */
package com.melrolio.mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.payment.PaymentActivity;
import com.melrolio.mobile.utils.HttpUtils;
import com.melrolio.mobile.utils.LoadingDialog;
import com.melrolio.mobile.utils.ToastUtils;

import org.json.JSONObject;

public class OrderOperator {

	/**
	 * Codes sent by this class: 2 after a cancel with the order id as text, 3 after a confirmed
	 * receipt with the order id, and 5 after a delete with a null value.
	 */
	public interface OrderActionListener {
		/**
		 * 订单信息更新
		 * 
		 * @param status
		 *            订单更新动作
		 * @param value
		 *            订单信息
		 */
		void onOrderUpdated(byte status, String value);
	}

	private Context context;
	/**
	 * Used by cancel and receipt confirmation: shown before the request and dismissed in the
	 * handler whatever the outcome; delete and detail loading do not show it.
	 */
	private LoadingDialog progress;
	/**
	 * May be null; every call site checks it before calling.
	 */
	private OrderActionListener listener;

	public OrderOperator(Context context, OrderActionListener listener) {
		this.context = context;
		this.listener = listener;
		progress = new LoadingDialog(context);
	}

	/**
	 * 取消订单
	 * 
	 */
	private void cancelOrder(final String sn, final int orderId) {
		progress.show();
		// Built with no explicit Looper, so it binds to the calling thread's looper. The method
		// must be called from a thread that has one, normally the UI thread, and the toasts and
		// dismiss below run there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progress.dismiss();
				// The server's "result" becomes msg.what: 1 is success, and 0 is a failure with
				// the server's message in msg.obj. -1 is a failed request or an unreadable answer
				// and carries no obj.
				switch (msg.what) {
				case -1:
					ToastUtils.showToast("取消失败");
					break;
				case 0:
					Toast.makeText(context, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					if (listener != null) {
						// For orderId 42 the listener gets status 2 and the value "42".
						listener.onOrderUpdated((byte) 2,
								orderId + "");
					}
					ToastUtils.showToast("取消订单成功");
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		new Thread() {

			public void run() {
				// The reason is sent empty; for sn ABC the path is
				// /api/mobile/order!cancel.do?sn=ABC&reason=.
				String url = "/api/mobile/order!cancel.do?sn=" + sn
						+ "&reason=";

				String json = HttpUtils.get(url);
				// An empty body from HttpUtils.get counts as a failed request.
				if ("".equals(json)) {
					handler.sendEmptyMessage(-1);
				} else {
					try {
						JSONObject jsonObject = new JSONObject(json);
						if (jsonObject == null) {
							handler.sendEmptyMessage(-1);
						} else {
							Message msg = Message.obtain();
							// getInt and getString throw if their key is missing, and the catch
							// turns that into -1.
							msg.what = jsonObject.getInt("result");
							msg.obj = jsonObject.getString("message");
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						Log.e("Cancel Order:", e.getMessage());
						handler.sendEmptyMessage(-1);
					}
				}
			}

		}.start();
	}

	/**
	 * 删除订单
	 * 
	 */
	private void deleteOrder(final String sn) {

		// Delete uses an AsyncTask instead of a Thread and Handler. doInBackground runs query off
		// the UI thread, and onPostExecute passes its Boolean to handleResult on the UI thread,
		// with no progress dialog.
		new AsyncTask<Integer, Integer, Boolean>() {

			protected Boolean query(Integer... arg0) {

				Boolean operResult = false;
				String url = "/api/mobile/order!delete.do?sn=" + sn;
				String json = HttpUtils.get(url);
				if ("".equals(json)) {
					operResult = false;
				} else {
					try {

						JSONObject jsonObject = new JSONObject(json);
						if (jsonObject == null) {
							operResult = false;
						} else {

							// Only result 1 counts as success; any other value, a parse error or a
							// missing key leaves operResult false.
							if (jsonObject.getInt("result") == 1) {
								operResult = true;
							} else {
								operResult = false;
							}
						}

					} catch (Exception e) {
						Log.e("delete Order:", e.getMessage());
					}
				}

				return operResult;

			}

			/*
			 * 操作后的处理
			 */
			protected void handleResult(Boolean operResult) {
				if (operResult) {
					// Delete reports status 5 with a null value, so listeners get no order from
					// it.
					if (listener != null)
						listener.onOrderUpdated((byte) 5, null);
					ToastUtils.showToast("删除成功");
				} else {
					ToastUtils.showToast("删除失败");
				}

			};

			@Override
			protected Boolean doInBackground(Integer... params) {
				return query(params);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				handleResult(result);
			}

		}.execute(new Integer[0]);
	}

	/**
	 * 确认收货
	 * 
	 */
	private void sendConfirmReceipt(final String orderId) {
		progress.show();
		// Same message protocol as cancelOrder: 1 is success, 0 carries the server's message in
		// obj, and -1 is a request or parse failure.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progress.dismiss();
				switch (msg.what) {
				case -1:
					ToastUtils.showToast("确认收货失败");
					break;
				case 0:
					Toast.makeText(context, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					// Status 3 passes the id string unchanged.
					if (listener != null)
						listener.onOrderUpdated((byte) 3,
								orderId);
					ToastUtils.showToast("确认收货成功");
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		new Thread() {

			public void run() {
				// Receipt confirmation uses the order id, where cancel and delete use the sn.
				String url = "/api/mobile/order!rogConfirm.do?orderid="
						+ orderId;

				String json = HttpUtils.get(url);
				if ("".equals(json)) {
					handler.sendEmptyMessage(-1);
				} else {
					try {
						JSONObject jsonObject = new JSONObject(json);
						if (jsonObject == null) {
							handler.sendEmptyMessage(-1);
						} else {
							Message msg = Message.obtain();
							msg.what = jsonObject.getInt("result");
							msg.obj = jsonObject.getString("message");
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						Log.e("rogConfirm Order:", e.getMessage());
						handler.sendEmptyMessage(-1);
					}
				}
			}

		}.start();
	}

	/**
	 * 支付页面
	 * 
	 */
	public void startPayment(Order order) {
		Intent intent = new Intent(context, PaymentActivity.class);
		// Sent as a Parcelable extra under the key "order", so the cast needs Order to implement
		// Parcelable.
		intent.putExtra("order", (Parcelable) order);
		context.startActivity(intent);
	}

	/**
	 * 载入订单详情
	 * 
	 */
	public void loadOrderDetail(final String orderId) {
		// No progress dialog is shown here. On result 1 the handler turns data.order into an Order
		// and opens the payment screen directly.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					ToastUtils.showToast("载入失败");
					break;
				case 0:
					ToastUtils.showToast(msg.obj.toString());
					break;
				case 1:
					JSONObject orderObject = (JSONObject) msg.obj;
					Order order = null;
					try {
						order = Order.toOrder(orderObject
								.getJSONObject("order"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					startPayment(order);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		new Thread() {

			public void run() {
				String url = "/api/mobile/order!detail.do?orderid=" + orderId;

				String json = HttpUtils.get(url);
				if ("".equals(json)) {
					handler.sendEmptyMessage(-1);
				} else {
					try {
						JSONObject jsonObject = new JSONObject(json);
						if (jsonObject == null) {
							handler.sendEmptyMessage(-1);
						} else {
							Message msg = Message.obtain();
							msg.what = jsonObject.getInt("result");
							// Only result 0 reads "message". Any other result reads "data",
							// including codes the handler ignores, and a missing "data" becomes -1
							// through the catch.
							if (msg.what == 0) {
								msg.obj = jsonObject.getString("message");
							} else {
								msg.obj = jsonObject.getJSONObject("data");
							}
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						Log.e("Load Order Detail:", e.getMessage());
						handler.sendEmptyMessage(-1);
					}
				}
			}

		}.start();
	}

	/**
	 * 确认取消
	 * 
	 * @param sn
	 */
	public void confirmCancel(final String sn, final int orderId) {
		// The request starts only from the positive button, and the negative one just dismisses.
		// cancelOrder is private and is reached only through this dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("取消订单")
				.setMessage("您确认要取消此订单吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						cancelOrder(sn, orderId);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	public void showLogistics(String sn) {
		Intent intent = new Intent(context, MemberCenterH5Activity.class);
		intent.putExtra("title", "物流详情");
		// Opens MemberCenterH5Activity with a title and a relative page path that carries the sn
		// as ordersn; no request is made here.
		intent.putExtra("url", "/chakan_wuliu.html?ordersn="+sn);
		context.startActivity(intent);
	}

	/**
	 * 确认删除
	 * 
	 * @param sn
	 */
	public void confirmDelete(final String sn) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("删除订单")
				.setMessage("您确认要删除此订单吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// deleteOrder is private and is reached only after this confirmation.
						deleteOrder(sn);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * 确认收货
	 * 
	 * @param orderId
	 */
	public void confirmReceipt(final String orderId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("确认收货")
				.setMessage("请您确认收到货确再进行此操作，否则会有可能财货两空？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The receipt request goes out only after the user accepts the warning to
						// confirm only once the goods have arrived.
						sendConfirmReceipt(orderId);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

}
