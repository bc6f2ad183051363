/*
 * Sends web page and mini-program shares from one Activity to WeChat and Sina Weibo through their
 * SDKs. The constructor creates both API objects and the Weibo AuthInfo from Config. Each share
 * method builds the platform's message, using the launcher icon as the thumbnail for web pages,
 * and hands it to the SDK. Weibo results arrive when the Activity passes the result intent to
 * handleWeiboIntent. The SDK then calls this object's WbShareCallback methods, and each shows a
 * toast.
 */
package com.jalmenia.android.app.jalmenia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalmenia.android.app.jalmenia.R;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShareHelper implements WbShareCallback {
    public static final Companion Companion = new Companion(null);
    /**
     * The Activity the SDKs start from, also used for thumbnails and toasts.
     */
    private final Activity activity;
    private final AuthInfo authInfo;
    private final IWBAPI weiboApi;
    private final IWXAPI wxApi;

    /**
     * 各平台 App ID（注册后填入）
     */
    private static class Config {
        static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
        static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
        static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
        static final String WEIBO_SCOPE = "";
    }

    public ShareHelper(Activity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.activity = context;
        // Registered with the Weibo API on each shareToWeibo call.
        this.authInfo = new AuthInfo(context, Config.WEIBO_APP_KEY, Config.WEIBO_REDIRECT_URL, Config.WEIBO_SCOPE);
        this.weiboApi = WBAPIFactory.createWBAPI(context);
        this.wxApi = WXAPIFactory.createWXAPI(context, Config.WEIXIN_APP_ID);
    }

    /**
     * 新浪微博：构建分享消息
     */
    private final WebpageObject buildWebpageObject(String title, String desc, String url) {
        WebpageObject wb = new WebpageObject();
        // Each message gets a fresh random identify, so repeated shares of the same page are
        // distinct objects.
        wb.identify = UUID.randomUUID().toString();
        wb.title = title;
        wb.description = desc;

        // The thumbnail comes from the launcher icon, compressed to JPEG at quality 85. If
        // compression throws, the error is printed and the message goes out without thumbData.
        Bitmap thumb = BitmapFactory.decodeResource(this.activity.getResources(), R.mipmap.ic_launcher);
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            wb.thumbData = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        wb.actionUrl = url;
        return wb;
    }

    /**
     * 微信：构建分享请求
     */
    private final SendMessageToWX.Req buildWxWebpageReq(String title, String desc, String url) {
        // Registers with WeChat each time a request is built, before the message is assembled.
        this.wxApi.registerApp("YOUR_WEIXIN_APP_ID");

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;

        // setThumbImage turns the bitmap into the message's thumbnail bytes.
        msg.setThumbImage(BitmapFactory.decodeResource(this.activity.getResources(), R.mipmap.ic_launcher));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the prefix plus the current millisecond time, so requests built in
        // different milliseconds get different ids.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // scene is left unset here; each public share method sets it before sendReq.
        return req;
    }

    /**
     * 微信：销毁 API 实例
     */
    public final void unregisterWeChat() {
        this.wxApi.unregisterApp();
    }

    /**
     * 分享到微信朋友圈
     */
    public final void shareToTimeline(String title, String desc, String url) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(desc, "desc");
        Intrinsics.checkNotNullParameter(url, "url");
        SendMessageToWX.Req req = buildWxWebpageReq(title, desc, url);
        // Only the scene differs from shareToSession: Timeline posts to Moments, while Session
        // sends to a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        this.wxApi.sendReq(req);
    }

    /**
     * 分享到微信聊天
     */
    public final void shareToSession(String title, String desc, String url) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(desc, "desc");
        Intrinsics.checkNotNullParameter(url, "url");
        SendMessageToWX.Req req = buildWxWebpageReq(title, desc, url);
        req.scene = SendMessageToWX.Req.WXSceneSession;
        this.wxApi.sendReq(req);
    }

    /**
     * 微信小程序分享
     */
    public final void shareMiniProgram(String title, String desc, byte[] thumb, String url, String userName, String path) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(desc, "desc");
        Intrinsics.checkNotNullParameter(thumb, "thumb");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(path, "path");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.miniprogramType = 0;
        miniProgramObj.webpageUrl = url;
        String str = userName;
        // A null or empty userName falls back to the fixed default id; otherwise the caller's id
        // is used.
        if (str == null || str.length() == 0) {
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
        } else {
            miniProgramObj.userName = userName;
        }
        miniProgramObj.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = desc;
        // thumb bytes are used exactly as given, whereas web page shares take their thumbnail from
        // the launcher icon.
        msg.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Mini-program shares always go to a chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        this.wxApi.sendReq(req);
    }

    /**
     * 新浪微博：分享
     */
    public final void shareToWeibo(String title, String desc, String url) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(desc, "desc");
        Intrinsics.checkNotNullParameter(url, "url");
        // Registers with Weibo before each share, so the SDK holds the AuthInfo when shareMessage
        // runs.
        this.weiboApi.registerApp(this.activity, this.authInfo);
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.mediaObject = buildWebpageObject(title, desc, url);
        this.weiboApi.shareMessage(this.activity, message, false);
    }

    /**
     * 新浪微博：处理分享回调
     */
    public final void handleWeiboIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // The SDK reads the result from the intent and calls onComplete, onCancel or onError on
        // this object.
        this.weiboApi.doResultIntent(intent, this);
    }


    @Override // com.sina.weibo.sdk.share.WbShareCallback
    public void onCancel() {
        CommonUtils.showToast(this.activity, "分享取消");
    }

    @Override // com.sina.weibo.sdk.share.WbShareCallback
    public void onComplete() {
        CommonUtils.showToast(this.activity, "分享成功");
    }

    @Override // com.sina.weibo.sdk.share.WbShareCallback
    public void onError(UiError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // The error details are not shown; every failure gives the same toast.
        CommonUtils.showToast(this.activity, "分享失败");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final void init(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
        }
    }
}
