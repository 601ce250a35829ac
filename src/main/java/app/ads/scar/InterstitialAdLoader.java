/*
 * Loads an interstitial with InterstitialAd.load using the config's string c, and shows it on an
 * activity through method a. The ad field is filled only by the listener's load success. Calling a
 * before that sends an error built from the config to the error handler instead.
 */
package app.ads.scar;

import android.app.Activity;
import android.content.Context;

import b7.AdRequest;

import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

import m7.InterstitialAd;
import m7.InterstitialAdLoadCallback;

public final class InterstitialAdLoader extends AdLoaderBase implements mc.a_2 {
   public InterstitialAdLoader(Context context, sc.a_2 requestFactory, mc.c_2 adLoadConfig, com.unity3d.scar.adapter.common.c_2 errorHandler, ScarInterstitialAdHandler handler) {
      super(context, adLoadConfig, requestFactory, errorHandler, 0);
      this.listener = new InterstitialAdListener(handler, this);
   }

   @Override
   public final void a(final Activity activity) {
      Object obj = this.ad;
      if (obj != null) {
         ((InterstitialAd) obj).show(activity);
      } else {
         // The error is built from the same config that the load used.
         this.errorHandler.handleError(com.unity3d.scar.adapter.common.a_2.a(this.adLoadConfig));
      }
   }

   @Override
   public final void startLoad(AdRequest request) {
      Context context = this.context;
      String str = this.adLoadConfig.c;
      InterstitialAdLoadCallback interstitialAdLoadCallback = ((InterstitialAdListener) this.listener).loadCallback;
      // The result arrives later through the listener's loadCallback, not as a return value.
      InterstitialAd.load(context, str, request, interstitialAdLoadCallback);
   }
}
