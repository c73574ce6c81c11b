/*
 * Shares a web page link through IWXAPI, either to a chat session or to the timeline. It builds
 * the webpage message and shrinks the thumbnail until its encoded bytes are at most 31000 or the
 * quality runs out. It then sends the request and returns the transaction string it tagged the
 * request with.
 */
package com.melrolio.mobile.utils;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public final class ShareUtils {

    public static String shareWebpage(IWXAPI iwxapi, String url, Bitmap thumb,
                                      String title, String description, boolean toCircle) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        // Encodes the full bitmap first. While the bytes exceed 31000, it recompresses the
        // original thumb at quality 35, 34, 33 and so on until one fits or quality 0 was tried.
        int quality = 35;
        byte[] thumbByte = FileUtils.bitmapToBytes(thumb, false);
        // If even quality 0 leaves more than 31000 bytes, the loop stops with quality at -1, and
        // the last encoding is used whatever its size.
        while(thumbByte.length > 31000 && quality >= 0){
            Bitmap compressed = FileUtils.compressBitmap(thumb, quality);
            thumbByte = FileUtils.bitmapToBytes(compressed, false);
            quality --;
        }

        message.thumbData = thumbByte;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "wxTimeLine" or "wxSession" followed by the current time in
        // milliseconds.
        req.transaction = buildTransaction(toCircle ? "wxTimeLine" : "wxSession");
        req.message = message;
        req.scene = toCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
        return req.transaction;
    }


    /**
     * A null type yields just the millisecond timestamp.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
