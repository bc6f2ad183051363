/*
 * Hands the result of an OkHttp call to one of two callbacks: success gets the response body as a
 * string, and failed gets an IOException holding a message the user can read. Transport errors,
 * non-2xx replies and success handlers that throw all end in failed. A 401 reply also posts
 * ExpiredAction to the main thread.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;
import java.net.UnknownHostException;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ApiCallback implements Callback {
   final Function1 failed;
   final Function1 success;

   @Override
   public void onFailure(Call call, IOException e) {
      Function1 callback;
      IOException error;
      if (e != null) {
         // A host that can't be resolved is reported with the same no-network text that
         // ApiClient.enqueue uses when the device is offline.
         if (e instanceof UnknownHostException) {
            callback = this.failed;
            error = new IOException("Oops，无可用网络，检查Voyaro网络连接权限及当前网络状态。");
         } else {
            callback = this.failed;
            error = e;
         }
      } else {
         callback = this.failed;
         error = new IOException("未知错误");
      }

      callback.invoke(error);
   }

   @Override
   public void onResponse(Call call, Response response) throws IOException {
      if (response == null) {
         this.failed.invoke(new IOException("未知错误"));
         return;
      }

      ResponseBody body = response.body();
      if (response.isSuccessful() && body != null) {
         // string() reads the whole body and closes it, so the body cannot be read a second time.
         String result = body.string();
         try {
            // If the success handler throws partway through, failed runs as well, so a caller may
            // see both callbacks.
            this.success.invoke(result);
         } catch (Exception e) {
            // A reply that its parser can't read, such as a body that is not JSON, fails the call.
            this.failed.invoke(new IOException("出错了", e));
         }
      } else {
         IOException error;
         if (body == null) {
            // The status code only chooses the text when the error reply has no body, and then
            // only 401 gets the login-expired text. When a body is present, the text comes from
            // its JSON, even for a 401.
            error = response.code() == 401 ? new IOException("登录过期，请重新登录")
                  : new IOException("未知错误");
         } else {
            String result = body.string();
            try {
               JSONObject json = new JSONObject(result);
               // Prefer "message", then "errMsg", then a text for the numeric "code"
               String message = CommonUtils.getStringOr(json, "message", null);
               if (message == null || message.length() == 0) {
                  message = CommonUtils.getStringOr(json, "errMsg", null);
               }

               if (message == null || message.length() == 0) {
                  // Example: a 400 reply of {"code":3} has neither message field, so
                  // errorMessage(3) supplies the wrong-verification-code text.
                  int code = CommonUtils.getIntOr(json, "code", -1);
                  if (code != -1) {
                     message = ApiClient.instance.errorMessage(code);
                  }
               }

               error = new IOException(message);
            } catch (JSONException ex) {
               error = new IOException("未知错误");
            }
         }

         this.failed.invoke(error);
         // The broadcast is posted after failed has run. It goes through the main thread because
         // this callback runs on an OkHttp worker thread.
         if (response.code() == 401) {
            UiHelper.post2(ExpiredAction.instance);
         }
      }
   }

   ApiCallback(Function1 failed, Function1 success) {
      this.failed = failed;
      this.success = success;
   }
}
