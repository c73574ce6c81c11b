/*
 * Receives WeChat's payment callbacks: the incoming intent is handed to the SDK, which calls
 * onResp, and only pay-type answers are forwarded to the static payHandler. The activity finishes
 * right after handing the intent over.
 */
package cn.welriro.shop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melrolio.mobile.payment2.WeChatPayHandler;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat answers a payment (WeChat opens the package's wxapi.WXPayEntryActivity): the
 * PayResp goes to the waiting WeChatPayHandler. Shows nothing and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The payment waiting for WeChat's answer; WeChatPayHandler sets and clears it.
     */
    public static WeChatPayHandler payHandler;

    /**
     * Built in onCreate; onNewIntent reuses it.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent() reflects the latest answer.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other answer types are ignored, and so is a payment answer when no handler is set. The
        // PayResp cast relies on the type check before it.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && payHandler != null) {
            payHandler.onPayResp((PayResp) resp);
        }
    }
}
