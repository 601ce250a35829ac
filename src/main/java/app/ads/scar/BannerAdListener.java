/*
 * Forwards a banner AdView's listener events to a ScarBannerAdHandler, one handler call per event.
 * On a failed load it first removes the loader's AdView from its container and then passes on the
 * error's field a and field b. Instances are created by BannerAdLoader, which hands adListener to
 * its view in startLoad.
 */
package app.ads.scar;

import android.view.ViewGroup;

import b7.AdListener;
import b7.AdView;
import b7.LoadAdError;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;

import i2.z_2;

public final class BannerAdListener extends z_2 {
   /**
    * Each callback runs the AdListener default first, then forwards the event.
    */
   public final AdListener adListener = new AdListener() {
      @Override
      public final void onAdClicked() {
         super.onAdClicked();
         BannerAdListener.this.handler.onAdClicked();
      }

      @Override
      public final void onAdClosed() {
         super.onAdClosed();
         BannerAdListener.this.handler.onAdClosed();
      }

      @Override
      public final void onAdFailedToLoad(LoadAdError error) {
         super.onAdFailedToLoad(error);
         BannerAdLoader loader = BannerAdListener.this.loader;
         ViewGroup container = loader.container;
         AdView bannerView = loader.adView;
         // Removal is skipped if either the container or the view is null;
         // BannerAdLoader.startLoad adds the view only when both exist.
         if (!(container == null || bannerView == null)) {
            container.removeView(bannerView);
         }
         com.unity3d.scar.adapter.common.f loadCallback = BannerAdListener.this.handler;
         String str = error.b;
         loadCallback.onAdFailedToLoad(error.a, str);
      }

      @Override
      public final void onAdImpression() {
         super.onAdImpression();
         BannerAdListener.this.handler.onAdImpression();
      }

      @Override
      public final void onAdLoaded() {
         super.onAdLoaded();
         BannerAdListener.this.handler.onAdLoaded();
      }

      @Override
      public final void onAdOpened() {
         super.onAdOpened();
         BannerAdListener.this.handler.onAdOpened();
      }
   };

   public final com.unity3d.scar.adapter.common.f handler;
   /**
    * Gives the failure path access to the container and view it must detach.
    */
   public final BannerAdLoader loader;

   public BannerAdListener(ScarBannerAdHandler handler, BannerAdLoader loader) {
      super(4);
      this.handler = handler;
      this.loader = loader;
   }
}
