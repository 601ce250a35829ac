/*
 * Connects an interstitial's load callback and full-screen callback to a
 * ScarInterstitialAdHandler. On a successful load it tells the handler, attaches the full-screen
 * callback to the new ad, stores the ad in the loader, and then notifies the completion callback
 * that AdLoaderBase.loadAd placed in the inherited field a. Each of the full-screen callback's
 * methods a to e forwards to one handler method: click, close, failed show, impression and open.
 */
package app.ads.scar;

import b7.AdError;
import b7.FullScreenContentCallback;
import b7.LoadAdError;

import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

import i2.z_2;

import m7.InterstitialAd;
import m7.InterstitialAdLoadCallback;

public final class InterstitialAdListener extends z_2 {
   public final InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
      @Override
      public final void onAdFailedToLoad(LoadAdError error) {
         super.onAdFailedToLoad(error);
         // Passes the numeric code and the error's full toString text, not just a message field.
         InterstitialAdListener.this.handler.onAdFailedToLoad(error.a, error.toString());
      }

      @Override
      public final void onAdLoaded(Object obj) {
         InterstitialAd interstitialAd = (InterstitialAd) obj;
         super.onAdLoaded(interstitialAd);
         InterstitialAdListener.this.handler.onAdLoaded();
         FullScreenContentCallback fullScreenContentCallback = InterstitialAdListener.this.fullScreenCallback;
         interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
         InterstitialAdLoader loader = InterstitialAdListener.this.loader;
         // Until this runs, the loader's show method a finds no ad and reports an error instead.
         loader.setAd(interstitialAd);
         // Null when loadAd was called without a callback; in that case only the handler hears of
         // the load.
         mc.b_2 loadCallback = (mc.b_2) InterstitialAdListener.this.a;
         if (loadCallback != null) {
            loadCallback.onAdLoaded();
         }
      }
   };

   public final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
      @Override
      public final void a() {
         InterstitialAdListener.this.handler.onAdClicked();
      }

      @Override
      public final void b() {
         InterstitialAdListener.this.handler.onAdClosed();
      }

      @Override
      public final void c(AdError error) {
         // Show failures carry the same code plus toString pairing as load failures.
         ScarInterstitialAdHandler ad = InterstitialAdListener.this.handler;
         int i = error.a;
         String message = error.toString();
         ad.onAdFailedToShow(i, message);
      }

      @Override
      public final void d() {
         InterstitialAdListener.this.handler.onAdImpression();
      }

      @Override
      public final void e() {
         InterstitialAdListener.this.handler.onAdOpened();
      }
   };

   public final ScarInterstitialAdHandler handler;
   public final InterstitialAdLoader loader;

   public InterstitialAdListener(ScarInterstitialAdHandler handler, InterstitialAdLoader loader) {
      super(4);
      this.handler = handler;
      this.loader = loader;
   }
}
