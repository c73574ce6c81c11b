/*
 * Pays an order through the WeChat SDK. The constructor publishes this handler in the static
 * WXPayEntryActivity.payHandler, which is how the payment answer reaches onPayResp. pay() parses
 * the server's JSON into WeChartPayParam with Gson, copies the fields into a PayReq, and sends it.
 * onPayResp maps the answer to status 1 or 2 on the callback. release() clears the static
 * reference.
 */
package com.melrolio.mobile.payment2;

import android.content.Context;

import cn.welriro.shop.wxapi.WXPayEntryActivity;

import com.melrolio.mobile.model.Payment;
import com.melrolio.mobile.model.WeChartPayParam;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付 <br>
 */
public class WeChatPayHandler extends PaymentHandler {

    private String appId = "";
    public String partnerId = "";
    public String extraToken = "";
    private IWXAPI wxApi = null;

    private Context context;

    public WeChatPayHandler(Payment payment, PaymentCallback callback) {
        super(payment, callback);
        WXPayEntryActivity.payHandler = this;
        // The callback must be a Context. Anything else makes this cast throw in the constructor.
        context = (Context) callback;
    }

    /**
     * Copies the seven signed fields one to one. The appId sent is the one from the server
     * parameters, not the appId field.
     */
    private void fillRequest(PayReq req, WeChartPayParam wpo) {

        req.appId = wpo.getAppid();
        req.partnerId = wpo.getPartnerid();
        req.prepayId = wpo.getPrepayid();
        req.packageValue = wpo.getPackageX();
        req.nonceStr = wpo.getNoncestr();
        req.timeStamp = wpo.getTimestamp();
        req.sign = wpo.getSign();
    }

    @Override
    public void release() {
        WXPayEntryActivity.payHandler = null;
    }

    /**
     * response对象
     *
     * @param response
     */
    public void onPayResp(final PayResp response) {
        // Only ERR_OK gives status 1. A cancel and every other error code give status 2, with
        // different messages.
        switch (response.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                callback.onPayResult(2, "您取消了支付");
                break;
            case BaseResp.ErrCode.ERR_OK:
                callback.onPayResult(1, "订单支付成功！");
                break;
            default:
                callback.onPayResult(2, "支付失败，请您重试！");
                break;
        }
    }

    @Override
    public void pay(String payParam) {
        // A new IWXAPI is created and registered on each pay() call.
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        appId = "YOUR_WECHAT_APP_ID";
        partnerId = "YOUR_WECHAT_PARTNER_ID";

        Gson gson = new Gson();
        // Malformed JSON makes Gson throw out of pay(), and no request is sent.
        WeChartPayParam wpo = gson.fromJson(payParam, WeChartPayParam.class);
        PayReq req = new PayReq();
        fillRequest(req, wpo);

        // Sending only starts the payment. The outcome arrives later, through WXPayEntryActivity,
        // in onPayResp.
        wxApi.sendReq(req);
    }
}
