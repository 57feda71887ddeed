/*
 * Shares one fixed text, the share_content string followed by shareUrl, in one of three ways:
 * through the WeChat SDK to a chat or the timeline, through the QQ SDK, or by SMS. onCreate loads
 * the strings, wires the share buttons to listener classes that receive this activity, then
 * creates both SDK objects. As a result, wxApi and tencentApi are set only once onCreate has
 * finished. QQ share results come back through onActivityResult, which passes them to the Tencent
 * object.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.tauth.Tencent;

public class ShareActivity extends BaseFragmentActivity {
    final String shareUrl = "http://share.example/app";
    private IWXAPI wxApi;
    private Tencent tencentApi;
    private String shareContent;
    private String wxNotInstalledMessage;
    private String wxTimelineUnsupportedMessage;
    private String qqShareTitle;

    /**
     * Builds a WeChat transaction id from the type and the current time in milliseconds; "text"
     * with 1234 gives "text1234", and a blank type gives the time alone.
     */
    private String createMessageId(String type){
        String messageId;

        if (StringUtils.isBlank(type)){
            messageId = String.valueOf(System.currentTimeMillis());
        } else {
            messageId = type + System.currentTimeMillis();
        }

        return messageId;
    }

    /**
     * Read once into fields, so the share methods only use these cached strings.
     */
    private void loadShareStrings(Context context){
        shareContent = context.getResources().getString(R.string.share_content);
        wxNotInstalledMessage = context.getResources().getString(R.string.share_wx_not_installed);
        wxTimelineUnsupportedMessage = context.getResources().getString(R.string.share_wx_timeline_unsupported);
        qqShareTitle= context.getResources().getString(R.string.share_qq_title);
    }

    static void callSendToWeChat(ShareActivity activity, boolean isSession) {
        activity.sendToWeChat(isSession);
    }

    /**
     * send to wechat
     * @param isSession, true as WXSceneSession, false as WXSceneTimeline
     */
    private void sendToWeChat(boolean isSession){
        // Without WeChat installed, only a toast is shown and nothing is sent.
        if(!wxApi.isWXAppInstalled()){
            String message = wxNotInstalledMessage;
            TipUtil.showToast(this, message, 2);
        }else{
            String text = shareContent + shareUrl;

            // init a WXTextObject instance
            WXTextObject textObject = new WXTextObject();
            textObject.text = text;

            // packaging
            WXMediaMessage message = new WXMediaMessage();
            message.mediaObject = textObject;
            // The same text goes into both the text object and the message description.
            message.description = text;

            // build Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createMessageId("text");
            req.message = message;

            if(isSession) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                // Timeline sharing needs the installed app's supported API value to be at least
                // this constant; below it, a toast is shown and the request is not sent.
                if(wxApi.getWXAppSupportAPI() < 0x21020001) {
                    TipUtil.showToast(this, wxTimelineUnsupportedMessage, 2);
                    return;
                }
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            wxApi.sendReq(req);
        }
    }

    private void initSdks(){
        // init wechat api
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");

        // init qq api
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    private void bindShareButtons(){
        ImageView qrcodeView = (ImageView) findViewById(R.id.qr_code_view);
        // The QR-code listener is registered on the view tree, so it runs on global layout passes,
        // after the image view has been laid out.
        ViewTreeObserver vto = qrcodeView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ShareQrCodeLayoutListener(this, qrcodeView));

        findViewById(R.id.share_to_wx_conv).setOnClickListener(new ShareEnableClickListener(this));
        findViewById(R.id.share_to_wx_moment).setOnClickListener(new ShareDisableClickListener(this));
        findViewById(R.id.share_to_qzone).setOnClickListener(new SharePanelClickListener(this));
        findViewById(R.id.share_to_message).setOnClickListener(new ShareRefreshClickListener(this));
        findViewById(R.id.top_id_left_linearlayout).setOnClickListener(new ShareCloseClickListener(this));
    }

    final void shareBySms(){
        // The smsto: URI and the sms_body extra put the same share text into a new message.
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("sms_body", shareContent + shareUrl);
        intent.setType("vnd.android-dir/mms-sms");
        startActivity(intent);
    }

    public void shareToQQ(){
    final Bundle params = new Bundle();
    // req_type 1 and the title, summary and targetUrl keys are passed as-is to Tencent.shareToQQ,
    // and ShareUiListener gets the outcome.
    params.putInt("req_type", 1);
    params.putString("title", qqShareTitle);
    params.putString("summary", shareContent);
    params.putString("targetUrl", shareUrl);
    tencentApi.shareToQQ(this, params, new ShareUiListener(this));
}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The null check covers a result that arrives while the QQ object has not been created.
        if(tencentApi != null) {
            tencentApi.onActivityResult (requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share);
        loadShareStrings(getApplicationContext());
        bindShareButtons();
        initSdks();
    }

}
