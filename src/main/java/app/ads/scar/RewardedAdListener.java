/*
 * Connects a rewarded ad's load, reward and full-screen callbacks to a ScarRewardedAdHandler. On a
 * successful load it tells the handler, attaches the full-screen callback, stores the ad in the
 * loader, and then notifies the completion callback that loadAd placed in the inherited field a.
 * The reward listener is not attached at load time; RewardedAdLoader passes it when showing. The
 * full-screen methods a to e forward click, close, failed show, impression and open.
 */
package app.ads.scar;

import b7.AdError;
import b7.FullScreenContentCallback;
import b7.LoadAdError;
import b7.OnUserEarnedRewardListener;

import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import i2.z_2;

import v7.RewardItem;
import v7.RewardedAd;
import v7.RewardedAdLoadCallback;

public final class RewardedAdListener extends z_2 {
   public final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
      @Override
      public final void onAdFailedToLoad(LoadAdError error) {
         super.onAdFailedToLoad(error);
         // Sends the numeric code and the full toString text of the error.
         RewardedAdListener.this.handler.onAdFailedToLoad(error.a, error.toString());
      }

      @Override
      public final void onAdLoaded(Object obj) {
         RewardedAd rewardedAd = (RewardedAd) obj;
         super.onAdLoaded(rewardedAd);
         RewardedAdListener.this.handler.onAdLoaded();
         FullScreenContentCallback fullScreenContentCallback = RewardedAdListener.this.fullScreenCallback;
         rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
         RewardedAdLoader loader = RewardedAdListener.this.loader;
         // Until this runs, RewardedAdLoader.a finds no ad and reports an error.
         loader.setAd(rewardedAd);
         // Null when loadAd received no callback.
         mc.b_2 loadCallback = (mc.b_2) RewardedAdListener.this.a;
         if (loadCallback != null) {
            loadCallback.onAdLoaded();
         }
      }
   };

   public final OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
      @Override
      public final void onUserEarnedReward(RewardItem item) {
         // The RewardItem is ignored, so the handler learns only that a reward was earned, not its
         // type or amount.
         RewardedAdListener.this.handler.onUserEarnedReward();
      }
   };

   public final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
      @Override
      public final void a() {
         RewardedAdListener.this.handler.onAdClicked();
      }

      @Override
      public final void b() {
         RewardedAdListener.this.handler.onAdClosed();
      }

      @Override
      public final void c(AdError error) {
         ScarRewardedAdHandler ad = RewardedAdListener.this.handler;
         int i = error.a;
         String message = error.toString();
         ad.onAdFailedToShow(i, message);
      }

      @Override
      public final void d() {
         RewardedAdListener.this.handler.onAdImpression();
      }

      @Override
      public final void e() {
         RewardedAdListener.this.handler.onAdOpened();
      }
   };

   public final ScarRewardedAdHandler handler;
   public final RewardedAdLoader loader;

   public RewardedAdListener(ScarRewardedAdHandler handler, RewardedAdLoader loader) {
      super(4);
      this.handler = handler;
      this.loader = loader;
   }
}
