/*
 * Runs code on the main thread and loads images with Glide using the session cookie. post2 and
 * postDelayed2 each create a Handler on the main looper and run the block there, postDelayed2
 * after delay milliseconds. loadUrlFull builds a GlideUrl that carries the cookie and chooses
 * caching and placeholder from its arguments.
 */
package com.jalmenia.android.app.jalmenia.network;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.jalmenia.android.app.jalmenia.IFApp;
import com.jalmenia.android.app.jalmenia.util.AccountManager;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class UiHelper {
   public static final void postDelayed2(long delay, final Function0<Unit> block) {
      (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
         @Override
         public final void run() {
            block.invoke();
         }
      }, delay);
   }

   public static final void loadUrl(ImageView imageView, String url, int placeholder) {
      loadUrlFull(imageView, url, placeholder, false);
   }

   public static final void loadUrlFull(ImageView imageView, String url, int placeholder, boolean reinit) {
      // The session cookie is sent with the image request
      final Map<String, String> headers = MapsKt.mapOf(new Pair<>("Cookie", "SESSION=\"" + AccountManager.INSTANCE.getSession() + "\""));
      final Headers glideHeaders = new Headers() {
         @Override
         public final Map<String, String> getHeaders() {
            return headers;
         }
      };
      // When reinit is true, the memory cache is skipped and both source data and transformed
      // results are cached on disk. When it is false, the memory cache stays in use and only
      // source data is stored on disk.
      DiskCacheStrategy strategy = reinit ? DiskCacheStrategy.ALL : DiskCacheStrategy.DATA;
      RequestBuilder<Drawable> requestBuilder;
      RequestOptions options;
      if (placeholder == 0) {
         // Loading through the application instance ties the request to the app's lifecycle, not
         // to the screen that holds imageView.
         requestBuilder = Glide.with(IFApp.Companion.getInstance()).load(new GlideUrl(url, glideHeaders));
         // A zero placeholder keeps the view's current drawable showing until the new image
         // arrives. Integer.MIN_VALUE is Glide's original-size value, so the image is not scaled
         // down to fit the view.
         options = (new RequestOptions()).placeholder(imageView.getDrawable()).skipMemoryCache(reinit).diskCacheStrategy(strategy).override(Integer.MIN_VALUE);
         requestBuilder.apply(options);
         requestBuilder.into(imageView);
      } else {
         requestBuilder = Glide.with(IFApp.Companion.getInstance()).load(new GlideUrl(url, glideHeaders));
         options = (new RequestOptions()).placeholder(placeholder).skipMemoryCache(reinit).diskCacheStrategy(strategy).override(Integer.MIN_VALUE);
         requestBuilder.apply(options);
         requestBuilder.into(imageView);
      }
   }

   public static final void post2(final Function0<Unit> block) {
      (new Handler(Looper.getMainLooper())).post(new Runnable() {
         @Override
         public final void run() {
            block.invoke();
         }
      });
   }
}
