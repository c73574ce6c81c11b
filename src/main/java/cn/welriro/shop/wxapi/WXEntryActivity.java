/*
 * Receives WeChat's callbacks: onCreate or onNewIntent hands the incoming intent to the SDK's
 * handleIntent, which calls back onResp on this handler, and the activity then finishes. Sign-in
 * answers are routed to the static loginHelper, which has to be set before the sign-in starts, or
 * the answer is dropped. Share answers are turned into a result string and posted on EventBus.
 */
package cn.welriro.shop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melrolio.mobile.login.WeChatLoginHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;

/**
 * Where WeChat answers the app (WeChat opens the package's wxapi.WXEntryActivity): a sign-in
 * answer goes to the waiting WeChatLoginHelper, a share answer is posted on the EventBus tag
 * "share_result" for the share screens. Shows nothing and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The sign-in waiting for WeChat's answer; WeChatLoginHelper sets it.
     */
    public static WeChatLoginHelper loginHelper;

    /**
     * Created in onCreate and reused by onNewIntent, which relies on onCreate having run first.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        // Closes only after the intent has been handed to the SDK.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest answer when the activity is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                // With no helper waiting, the sign-in answer is dropped.
                if (loginHelper != null) {
                    loginHelper.onAuthResponse((SendAuth.Resp) resp);
                }
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                EventBus.getDefault().post(shareResult(resp), "share_result");
                break;
        }
    }

    /**
     * The share screens' names for the answer; the transaction starts with the scene
     * (ShareUtils: "wxTimeLine" or "wxSession").
     */
    private static String shareResult(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Example: an OK answer whose transaction starts with "wxTimeLine" yields
                // "shareSuccess". Any other OK answer, including one with a null transaction,
                // yields "shareFriends".
                return resp.transaction != null && resp.transaction.startsWith("wxTimeLine")
                        ? "shareSuccess" : "shareFriends";
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return "shareCancel";
            default:
                // Every code other than OK and user-cancel maps to "shareFailure".
                return "shareFailure";
        }
    }
}
