/*
 * Builds and sends the app's HTTP requests through one shared OkHttp client, whose dispatcher runs
 * a single request at a time. Each public send method resolves the URL, adds the common headers
 * from addHeaders and attaches any body or extra headers. It then hands the request to enqueue,
 * which fails at once when the device is offline and otherwise wraps the two callbacks in an
 * ApiCallback. Replies arrive as a string on success or as an IOException on failure. errorMessage
 * turns the server's numeric codes into display text for ApiCallback.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.util.AccountManager;
import com.jalmenia.android.app.jalmenia.util.CryptoHelper;
import com.jalmenia.android.app.jalmenia.util.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class ApiClient {
   private static final OkHttpClient client;
   private static final MediaType mediaTypeForm;
   private static final MediaType mediaTypeImage;
   private static final MediaType mediaTypeJson;
   public static final ApiClient instance = new ApiClient();
   private static final boolean debug = false;

   private final void addHeaders(Request.Builder req) {
      req.addHeader("User-Agent", "Voyaro-Android");
      // A real session is used before a pending one. When neither exists, the cookie is still
      // sent, with the literal text (null) as its value.
      String cookie = "SESSION=\"(null)\"";
      if (AccountManager.INSTANCE.getSession() != null) {
         cookie = "SESSION=\"" + AccountManager.INSTANCE.getSession() + '"';
      } else if (AccountManager.INSTANCE.getPendingSession() != null) {
         cookie = "SESSION=\"" + AccountManager.INSTANCE.getPendingSession() + '"';
      }

      req.addHeader("Cookie", cookie);
      Calendar calendar = Calendar.getInstance();
      long target = calendar.getTimeInMillis();
      // Encrypted current time followed by a random 8-character suffix
      CryptoHelper.Companion crypto = CryptoHelper.Companion;
      // The plaintext is the time in milliseconds joined to eight random characters: time 1000
      // with suffix abcdefgh gives 1000abcdefgh. The validation header is left out when encrypt
      // returns null.
      String t = crypto.encrypt(target + crypto.randomString(8));
      if (t != null) {
         req.addHeader("validation", t);
      }

   }

   // Relative paths are resolved against the API base URL
   private final String resolveUrl(String name) {
      return !StringsKt.startsWith(name, "http", false) ? this.baseUrl() + name : backend(name);
   }

   // With the system property jalmenia.backend (e.g. http://127.0.0.1:41234) set, the API, shop and
   // seo hosts all go to that one server: <backend>/..., <backend>/shop/..., <backend>/seo/...
   private static String backend(String url) {
      String b = System.getProperty("jalmenia.backend");
      // Each pattern is anchored at the start and has escaped dots, so only those exact prefixes
      // are rewritten. With the property unset, every URL is returned unchanged.
      return b == null ? url : url.replaceFirst("^https://api\\.voyaro\\.example", b)
            .replaceFirst("^https://api\\.shop\\.example", b + "/shop").replaceFirst("^https://www\\.voyaro\\.example/seo", b + "/seo");
   }

   private final void enqueue(Request request, Function1<? super String, Unit> success, Function1<? super IOException, Unit> failure) {
      // When offline, failure runs synchronously on the caller's thread and no call is made.
      // Otherwise both callbacks run later on an OkHttp thread.
      if (!DeviceInfo.instance.isNetworkConnected()) {
         failure.invoke(new IOException("Oops，无可用网络，检查Voyaro网络连接权限及当前网络状态。"));
      } else {
         client.newCall(request).enqueue(new ApiCallback(failure, success));
      }
   }

   public final String errorMessage(int code) {
      String message;
      // Codes 1 to 12 each have their own text. Any other value, including a negative one, yields
      // the unknown-error text.
      switch(code) {
      case 1:
         message = "该手机号已注册，您可直接登录";
         break;
      case 2:
         message = "密码错误，请重新输入";
         break;
      case 3:
         message = "验证码错误，请重新输入";
         break;
      case 4:
         message = "验证码已过期，请重新获取";
         break;
      case 5:
         message = "确认密码输入错误，请重新输入";
         break;
      case 6:
         message = "该手机号暂未注册，您可前往注册";
         break;
      case 7:
         message = "您的网络未连接，请检查网络后重试";
         break;
      case 8:
         message = "服务器出错了，请稍后重试";
         break;
      case 9:
         message = "密码重置成功";
         break;
      case 10:
         message = "注册成功";
         break;
      case 11:
         message = "Oops，无可用网络，检查Voyaro网络连接权限及当前网络状态。";
         break;
      case 12:
         message = "发送验证码间隔过短或超次数";
         break;
      default:
         message = "未知错误";
      }

      return message;
   }

   public final String baseUrl() {
      // Because this goes through backend, the jalmenia.backend property can redirect every
      // relative API path, since resolveUrl and uploadFile both build on this value.
      return backend(!debug ? "https://api.voyaro.example/" : "https://api.voyaro.example/");
   }

   public final String seoUrl() {
      return backend(!debug ? "https://www.voyaro.example/seo/" : "https://www.voyaro.example/seo/");
   }

   public final void getWithParams(String url, HashMap<String, String> params, Function1<? super String, Unit> success, Function1<? super IOException, Unit> failure) {
      final String fullUrl = this.resolveUrl(url);
      final Request.Builder builder = new Request.Builder();
      this.addHeaders(builder);
      if (params != null) {
         // The params map becomes request headers, not query parameters. addHeader appends, so a
         // key matching a common header such as Cookie sends both values.
         for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
         }
      }

      builder.get();
      builder.url(fullUrl);
      final Request request = builder.build();
      this.enqueue(request, success, failure);
   }

   public final void get(final String url, Function1<? super String, Unit> success, Function1<? super IOException, Unit> failure) {
      getWithParams(url, null, success, failure);
   }

   public final void postForm(final String url, final String param, Function1<? super String, Unit> success, Function1<? super IOException, Unit> failure) {
      final String fullUrl = this.resolveUrl(url);
      // param is sent as raw UTF-8 bytes with no encoding applied here. Each value in it should
      // already be escaped with formEncode, and the pairs joined with &.
      final RequestBody body = RequestBody.create(mediaTypeForm, param.getBytes(Charsets.UTF_8));
      final Request.Builder builder = new Request.Builder();
      this.addHeaders(builder);
      builder.post(body);
      builder.url(fullUrl);
      final Request request = builder.build();
      this.enqueue(request, success, failure);
   }

   // Encodes one value of a postForm body as UTF-8.
   static String formEncode(String value) {
      try {
         // Example: a b&c becomes a+b%26c. The catch is not reached in practice, because every
         // Java platform must support UTF-8.
         return URLEncoder.encode(value, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         throw new IllegalStateException(e);
      }
   }

   public final void uploadFile(String url, String name, File file, Function1<? super String, Unit> success, Function1<? super IOException, Unit> failure) {
      // Unlike the other send methods, this one always prefixes baseUrl, so url has to be a
      // relative path. The file part is labelled image/jpg whatever the file contains.
      String fullUrl = this.baseUrl() + url;
      RequestBody fileBody = RequestBody.create(mediaTypeImage, file);
      MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
      multipartBuilder.setType(MultipartBody.FORM);
      multipartBuilder.addFormDataPart(name, file.getName(), fileBody);
      MultipartBody reqBody = multipartBuilder.build();
      Request.Builder builder = new Request.Builder();
      this.addHeaders(builder);
      builder.url(fullUrl);
      builder.post(reqBody);
      Request request = builder.build();
      this.enqueue(request, success, failure);
   }

   public final void postJsonWithParams(final String url, final String param, HashMap<String, String> headers, Function1<? super String, Unit> success, Function1<? super IOException, Unit> failure) {
      final String fullUrl = this.resolveUrl(url);
      // Extra headers are appended after the common ones and can duplicate them, as in
      // getWithParams.
      final RequestBody body = RequestBody.create(mediaTypeJson, param.getBytes(Charsets.UTF_8));
      final Request.Builder builder = new Request.Builder();
      this.addHeaders(builder);
      if (headers != null) {
         for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
         }
      }

      builder.post(body);
      builder.url(fullUrl);
      final Request request = builder.build();
      this.enqueue(request, success, failure);
   }

   public final void postJson(final String url, final String param, Function1<? super String, Unit> success, Function1<? super IOException, Unit> failure) {
      postJsonWithParams(url, param, null, success, failure);
   }

   private ApiClient() {
   }

   static {
      MediaType mediaType = MediaType.parse("application/json");
      mediaTypeJson = mediaType;
      mediaType = MediaType.parse("application/x-www-form-urlencoded");
      mediaTypeForm = mediaType;
      mediaType = MediaType.parse("image/jpg");
      mediaTypeImage = mediaType;
      OkHttpClient httpClient = (new OkHttpClient()).newBuilder().connectTimeout(30L, TimeUnit.SECONDS).build();
      client = httpClient;
      Dispatcher dispatcher = httpClient.dispatcher();
      // Only one request runs at a time, so every call, uploads included, waits behind any slower
      // call already in flight. Connection attempts give up after 30 seconds.
      dispatcher.setMaxRequests(1);
   }
}
