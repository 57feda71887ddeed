/*
 * Builds share texts from a baby's title and a running record, then sends a web link to a WeChat
 * chat or the timeline, or to QQ or Qzone through the Tencent SDK. The constructor formats title
 * and summary once and every share reuses them, so a null baby or running leaves that field null
 * in each request. WeChat shares send a 150x150 JPEG thumbnail made from the icon file. QQ shares
 * pass the icon path and a QqShareListener that reports the result as toasts.
 */
package com.velralix.android.csw.others.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.comm.types.RunningHistory;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareUtils {

    /**
     * Package-private so QqShareListener can show toasts with it. shareToQq and shareToQzone cast
     * it to Activity, so those two need an Activity context.
     */
    Context context;

    private String notInstalledMessage, versionTooLowMessage;
    private String titleFormat, summaryFormat;
    private String title, summary;

    public ShareUtils(Context context, BabyInfor baby, RunningHistory running) {
        this.context = context;
        notInstalledMessage = context.getResources().getString(R.string.message_wexin_not_installed);
        versionTooLowMessage = context.getResources().getString(R.string.message_wexin_version_too_low);

        titleFormat = context.getString(R.string.text_share_title);
        summaryFormat = context.getString(R.string.text_share_summary);
        // title stays null when there is no baby or its title is empty.
        if (baby != null) {
            String name = baby.getBabyTitle();
            if (!TextUtils.isEmpty(name)) {
                title = String.format(titleFormat, name);
            }
        }

        if (running != null) {
            // summaryFormat gets, in order: the string from TimeFormatter.formatSpeed(distance,
            // 2), whole hours, remaining minutes, and the pace from TimeFormatter.formatPace.
            String speed = TimeFormatter.formatSpeed(running.distance, 2);
            // runTime is split as seconds: 5000 gives 1 hour and 23 minutes (5000 / 60 = 83, 83 %
            // 60 = 23), and leftover seconds are dropped.
            int hours = running.runTime / 3600;
            int mins = running.runTime / 60 % 60;
            String averagePace = TimeFormatter.formatPace(running.distance, running.runTime);
            summary = String.format(summaryFormat, speed, hours, mins, averagePace);
        }
    }

    /**
     * type 0 sends to a chat session; any other value sends to the timeline.
     */
    private SendMessageToWX.Req buildWebpageRequest(String url, String iconPath, byte type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = title;
        msg.description = summary;
        // The icon is scaled to 150x150 and the full-size original is recycled at once;
        // compressBitmap recycles the scaled copy after encoding. decodeFile returns null for an
        // unreadable path, which createScaledBitmap cannot accept.
        Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
        Bitmap bbb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        msg.thumbData = compressBitmap(bbb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current millisecond clock; a blank type
        // gives the millis alone.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (type == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        return req;
    }

    private String buildTransaction(final String type) {
        return (StringUtils.isBlank(type)) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }
    
    // Copies the top-left square of the image into an RGB_565 bitmap and encodes it as JPEG.
    public static byte[] compressBitmap(Bitmap image, boolean needRecycle) {
        int sampleHeight;
        int sampleWidth;

        // The side is the smaller dimension, so a 150-wide, 200-high image yields its top-left
        // 150x150 square.
        if (image.getHeight() > image.getWidth()) {
            sampleHeight = image.getWidth();
            sampleWidth = image.getWidth();
        } else {
            sampleHeight = image.getHeight();
            sampleWidth = image.getHeight();
        }

        Bitmap bp = Bitmap.createBitmap(sampleHeight, sampleWidth, Bitmap.Config.RGB_565);
        Canvas cas = new Canvas(bp);

        while (true) {
            cas.drawBitmap(image, new Rect(0, 0, sampleHeight, sampleWidth),
                    new Rect(0, 0, sampleHeight, sampleWidth), null);

            // With needRecycle true, the caller's bitmap can't be used after this call.
            if (needRecycle) {
                image.recycle();
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encoded as JPEG at quality 100. The RGB_565 target starts zero-filled and has no
            // alpha, so transparent source areas come out black.
            bp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bp.recycle();
            byte[] result = baos.toByteArray();

            try {
                baos.close();
                return result;
            } catch (Exception e) {
                sampleHeight = image.getHeight();
                sampleWidth = image.getHeight();
            }
        }
    }
    
    /**
     * Registers the app id on every call, then shows a toast instead of sharing if WeChat isn't
     * installed.
     */
    public void shareToWeChat(String url, String iconPath) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER");
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        if (!wxApi.isWXAppInstalled()) {
            TipUtil.showToast(context, notInstalledMessage, 2);
        } else {
            SendMessageToWX.Req req = buildWebpageRequest(url, iconPath, (byte) 0);
            wxApi.sendReq(req);
        }
    }

    public void shareToWeChatTimeline(String url, String iconPath) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER");
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        if (!wxApi.isWXAppInstalled()) {
            TipUtil.showToast(context, notInstalledMessage, 2);
        } else if (wxApi.getWXAppSupportAPI() < 0x21020001) {
            TipUtil.showToast(context, versionTooLowMessage, 2);
        } else {
            SendMessageToWX.Req req = buildWebpageRequest(url, iconPath, (byte) 1);
            wxApi.sendReq(req);
        }
    }

    /**
     * Passes req_type 1 with title, summary, targetUrl and imageLocalUrl to shareToQQ; the result
     * goes to a new QqShareListener, and the Tencent instance is returned to the caller.
     */
    public Tencent shareToQq(String url, String iconPath) {
        Tencent mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", context.getApplicationContext());
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        params.putString("imageLocalUrl", iconPath);
        mTencent.shareToQQ((Activity)context, params, new QqShareListener(this));
        return mTencent;
    }

    /**
     * Differs from shareToQq by adding cflag 1 and by sending the icon path as a one-element
     * imageUrl list instead of imageLocalUrl.
     */
    public Tencent shareToQzone(String url, String iconPath) {
        Tencent mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", context.getApplicationContext());
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putInt("cflag", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(iconPath);
        params.putStringArrayList("imageUrl", imageList);
        mTencent.shareToQzone((Activity)context, params, new QqShareListener(this));
        return mTencent;
    }
}
