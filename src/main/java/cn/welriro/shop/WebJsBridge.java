/*
 * Exposes native shop actions to JavaScript running in a WebView: pages call the annotated methods
 * to navigate to goods, lists, tabs and login, open web pages, share, and act on orders. Calls
 * arrive off the main thread, so most methods post their work to the host activity with
 * runOnUiThread before touching dialogs or starting activities. Order actions go to one lazily
 * created OrderOperator, which reports back through onOrderUpdated, and that in turn asks the
 * host's ActionListener to refresh. Logout and comment submission run their HTTP request on a new
 * thread and return the parsed result code to a main-thread Handler, which dismisses the progress
 * dialog and shows the outcome.
 */
package cn.welriro.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.melrolio.mobile.GoodsActivity;
import com.melrolio.mobile.GoodsListActivity;
import com.melrolio.mobile.LoginActivity;
import com.melrolio.mobile.MainActivity;
import com.melrolio.mobile.MemberCenterH5Activity;
import com.melrolio.mobile.OrderOperator;
import com.melrolio.mobile.base.App;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.auth.ThirdPartyAuthListener;
import com.melrolio.mobile.ui.H5ShareActivity;
import com.melrolio.mobile.utils.HttpUtils;
import com.melrolio.mobile.utils.StringUtils;

import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class WebJsBridge implements OrderOperator.OrderActionListener {
    /**
     * Callbacks back to the host screen; the bridge checks for null before every call, so passing
     * no listener just drops refresh and quantity events.
     */
    public interface ActionListener {
        void onRefresh();
        void onGoodsNumSelected(int goodsNum);
    }

    /**
     * Host activity that every dialog, intent, result and finish() in this class goes through.
     */
    private Activity activity = null;
    /**
     * Created on first use by getOrderHelper and then reused, so its state lasts for the life of
     * this bridge.
     */
    private OrderOperator orderHelper = null;
    private ActionListener listener = null;
    public WebJsBridge(Activity act, ActionListener l){
        activity = act;
        listener = l;
    }
    /**
     * Result code 1 from the server clears the saved login state and closes the host with
     * RESULT_OK; any other code, an empty response or a parse error (all mapped to -1) only shows
     * the failure toast and leaves the screen open.
     */
    private void doLogout() {
        final ProgressDialog progressDialog = ProgressDialog.show(activity,null, "退出登录中…");
        // Built on the thread that runs doLogout, which is the main thread when reached from the
        // confirm button, so handleMessage can safely dismiss the dialog and finish the activity.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Dismissed before the switch so the dialog closes on every outcome, success or
                // failure.
                progressDialog.dismiss();
                switch (msg.what) {
                    case 1:
                        BaseActivity.clearLoginState();
                        Toast.makeText(App.getInstance().getApplicationContext(), "退出登录成功！", Toast.LENGTH_SHORT).show();
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                        break;
                    default:
                        Toast.makeText(App.getInstance().getApplicationContext(), "退出登录失败！", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                // The request runs on its own thread because a network call is not allowed on the
                // main thread; an empty string is treated as a failed request.
                String content = HttpUtils.get("/api/mobile/member!logout.do");
                if ("".equals(content)) handler.sendEmptyMessage(-1);
                else {
                    try {
                        JSONObject json = new JSONObject(content);
                        if (json == null) handler.sendEmptyMessage(-1);
                        else handler.sendEmptyMessage(json.getInt("result"));
                    } catch (Exception e) {
                        Log.e("Logout", e.getMessage());
                        handler.sendEmptyMessage(-1);
                    }
                }
            }
        }.start();
    }

    /**
     * Lazily builds the single OrderOperator with this bridge as its listener; every caller in
     * this class runs it inside runOnUiThread, so creation always happens on the main thread.
     */
    private OrderOperator getOrderHelper() {
        if(orderHelper==null)
            orderHelper = new OrderOperator(this.activity, this);

        return orderHelper;
    }
    @Override
    public void onOrderUpdated(byte status, String orderId) {
        if(listener!=null)listener.onRefresh();
    }

    @JavascriptInterface
    public void addComment(final int goodsId,final String orderId,final String content) {
        if (!StringUtils.isEmpty(content)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final ProgressDialog progressDialog = ProgressDialog.show(activity,null, "提交评论中…");
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            progressDialog.dismiss();
                            switch (msg.what) {
                                case 1:
                                    Toast.makeText(App.getInstance().getApplicationContext(), "提交成功,等待管理员审核！", Toast.LENGTH_SHORT).show();
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                    break;
                                case 0:
                                    Toast.makeText(App.getInstance().getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(App.getInstance().getApplicationContext(), "提交失败！", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    };
                    new Thread() {
                        @Override
                        public void run() {
                            // Only the comment text is URI-encoded; orderId and goodsId go into
                            // the query unchanged and commenttype is always 1.
                            String c = HttpUtils.get("/api/shop/commentApi!add.do?order_id="+orderId+"&goods_id="+goodsId+"&commenttype=1&content="+Uri.encode(content));
                            if ("".equals(c)) handler.sendEmptyMessage(-1);
                            else {
                                try {
                                    JSONObject json = new JSONObject(c);
                                    if (json == null) handler.sendEmptyMessage(-1);
                                    else {
                                        Message msg = new Message();
                                        // getString throws if "message" is absent, which lands in
                                        // the catch below and reports -1 even when "result" was
                                        // present.
                                        msg.obj = json.getString("message");
                                        msg.what = json.getInt("result");
                                        handler.sendMessage(msg);
                                    }
                                } catch (Exception e) {
                                    Log.e("Logout", e.getMessage());
                                    handler.sendEmptyMessage(-1);
                                }
                            }
                        }
                    }.start();
                }
            });
        }
    }

    @JavascriptInterface
    public void cancelOrder(final String orderId,final int payType)  {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Confirmation and cancellation are handled inside OrderOperator; completion comes
                // back through onOrderUpdated.
                getOrderHelper().confirmCancel(orderId,payType);
            }
        });

    }

    @JavascriptInterface
    public void changeTab(final int index) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the host is already MainActivity the tab switches in place; otherwise
                // MainActivity is started with action "toIndex" plus the index and the current
                // screen is finished, so the back stack does not keep the web page.
                if(activity instanceof MainActivity) {
                    ((MainActivity) activity).selectTab(index);
                } else {
                    Intent mIntent = new Intent(activity, MainActivity.class);
                    mIntent.putExtra("action", "toIndex");
                    mIntent.putExtra("index", index);
                    activity.startActivity(mIntent);
                    activity.finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void closeWeb() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void confirmOrder(final String orderId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getOrderHelper().confirmReceipt(orderId);
            }
        });
    }

    @JavascriptInterface
    public void deleteOrder(final String orderId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getOrderHelper().confirmDelete(orderId);
            }
        });
    }

    @JavascriptInterface
    public void getShareParame(String title, String content, String imgSrc, String url) {
        if(activity instanceof ThirdPartyAuthListener) {
            ((ThirdPartyAuthListener)activity).onAuthResult(url,imgSrc,title,content);
        }
    }

    @JavascriptInterface
    public void logout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Asks for confirmation first; only the positive button starts doLogout, the
                // negative one just closes the dialog.
                new AlertDialog.Builder(activity)
                        .setTitle("退出登录")
                        .setMessage("您确认要退出登录吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doLogout();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    @JavascriptInterface
    public void openAdv(String url,String title) {
        if(!StringUtils.isEmpty(url)) {
            if(url.contains("goods-")) {
                try {
                    showGoods(Integer.parseInt(url.substring(url.indexOf("goods-")+"goods-".length(), url.lastIndexOf(".html"))));
                } catch (Exception e) { }
            } else if(url.contains("goods_new-")) {
                try {
                    int goods_id = Integer.parseInt(url.substring(url.indexOf("goods_new-")+"goods_new-".length(), url.lastIndexOf(".html")));
                    Intent intent = new Intent(activity, GoodsActivity.class);
                    intent.putExtra("goods_id", goods_id);
                    activity.startActivity(intent);
                } catch (Exception e) { }
            } else if(!url.equals("https://m.shop.example")&&!url.equals("https://m.shop.example")) {
                H5ShareActivity.start(activity, url, title, true);
            }
        }
    }

    @JavascriptInterface
    public void openShare(String url, String title) {
        if(!StringUtils.isEmpty(url)) {
            H5ShareActivity.start(activity, url, title, true);
        }
    }

    @JavascriptInterface
    public void openShareNoIcon(String url, String title) {
        if(!StringUtils.isEmpty(url)) {
            H5ShareActivity.start(activity, url, title, false);
        }
    }

    @JavascriptInterface
    public void openSharePanel(String title, String content, String imgSrc, String url) {
        if(activity instanceof ThirdPartyAuthListener) {
            ((ThirdPartyAuthListener)activity).onAuthResult(url,imgSrc,title,content);
            ((ThirdPartyAuthListener)activity).onAuthCancel();
        }
    }

    @JavascriptInterface
    public void openUrl(final String url, final String title) {
        // matches() must cover the whole string, so only a bare name like "goods-42.html" opens
        // goods 42 natively; a full URL ending in that name goes to the H5 screen instead.
        if(!StringUtils.isEmpty(url) && url.matches("goods-\\d+.html")) {
            showGoods(Integer.parseInt(url.substring(url.indexOf("goods-") + "goods-".length(), url.lastIndexOf(".html"))));
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Opens the URL in MemberCenterH5Activity for result with request code 101,
                    // falling back to a default title when none is given.
                    Intent intent = new Intent(activity, MemberCenterH5Activity.class);
                    if(StringUtils.isEmpty(title)) {
                        intent.putExtra("title", "商城");
                    } else {
                        intent.putExtra("title", title);
                    }
                    intent.putExtra("url", url);
                    activity.startActivityForResult(intent, 101);
                }
            });
        }
    }

    @JavascriptInterface
    public void payOrder(final String orderId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Paying starts by loading the order detail through OrderOperator rather than
                // opening a payment screen directly.
                getOrderHelper().loadOrderDetail(orderId);
            }
        });
    }

    @JavascriptInterface
    public void refresh() {
        // Called straight on the bridge thread, unlike most methods here; the listener must switch
        // threads itself if it touches views.
        if(listener!=null)listener.onRefresh();
    }

    @JavascriptInterface
    public void selectGoodsNum(int goodsNum) {
        // Also runs on the bridge thread and passes the quantity through unchecked.
        if(listener!=null) listener.onGoodsNumSelected(goodsNum);
    }

    @JavascriptInterface
    public void showBrand(final int brandId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Brand listing is requested with category id 0; showList does the reverse,
                // passing a category with brand 0.
                Intent intent = new Intent(activity, GoodsListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("cid",0);
                intent.putExtra("brand", brandId);
                activity.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void showGoods(final int gid) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No animation flag here, unlike the group-buy and seckill variants that open the
                // same screen.
                Intent intent = new Intent(activity, GoodsActivity.class);
                intent.putExtra("goods_id", gid);
                activity.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void showGoodsList() {
        // Goods list is tab index 2 in MainActivity, reached through changeTab's in-place or
        // restart path.
        changeTab(2);
    }

    @JavascriptInterface
    public void showGroupbuy(final int goodsId,final int gbId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same goods screen as showGoods, with the group-buy id added as an extra.
                Intent intent = new Intent(activity, GoodsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("goods_id", goodsId);
                intent.putExtra("groupbuy_id",gbId);
                activity.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void showList(final int categoryId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, GoodsListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("cid", categoryId);
                intent.putExtra("brand",0);
                activity.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void showLogin() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts LoginActivity with request code 101, clears stored login state, and marks
                // the host RESULT_OK, but leaves the host open so it can react when login returns.
                Toast.makeText(App.getInstance().getApplicationContext(), "登陆过期，请重新登录！", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(intent, 101);
                BaseActivity.clearLoginState();
                activity.setResult(Activity.RESULT_OK);
            }
        });
    }

    @JavascriptInterface
    public void showSeckill(final int goodsId, final int actId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same goods screen, with the seckill activity id passed as "act_id".
                Intent intent = new Intent(activity, GoodsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("goods_id", goodsId);
                intent.putExtra("act_id", actId);
                activity.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void showSeckillList() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reuses GoodsListActivity with only the "seckill" extra set to 1 and no category
                // or brand extras.
                Intent intent = new Intent(activity, GoodsListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("seckill", 1);
                activity.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void watchDelivery(final String orderId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Logistics display is delegated to OrderOperator for the given order id.
                getOrderHelper().showLogistics(orderId);
            }
        });
    }
}
