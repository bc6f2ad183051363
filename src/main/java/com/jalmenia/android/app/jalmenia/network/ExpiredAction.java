/*
 * A singleton zero-argument function that, when invoked, sends an app-wide broadcast with the
 * err401 action through the application instance. It sends nothing if that instance is null.
 * ApiCallback posts it to the main thread after a 401 reply.
 */
package com.jalmenia.android.app.jalmenia.network;

import android.app.Application;
import android.content.Intent;

import com.jalmenia.android.app.jalmenia.IFApp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Tells the app that the server answered 401 for the current session
final class ExpiredAction extends Lambda implements Function0 {
   public static final ExpiredAction instance = new ExpiredAction();

   public final void sendUnauthorizedBroadcast() {
      Intent intent = new Intent();
      intent.setAction("com.jalmenia.android.app.jalmenia.err401");
      Application application = IFApp.Companion.getInstance();
      if (application != null) {
         application.sendBroadcast(intent);
      }

   }

   @Override
   public Object invoke() {
      this.sendUnauthorizedBroadcast();
      return Unit.INSTANCE;
   }

   ExpiredAction() {
      super(0);
   }
}
