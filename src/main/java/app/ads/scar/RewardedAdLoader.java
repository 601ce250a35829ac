/*
 * Loads a rewarded ad with RewardedAd.load using the config's string c, and shows it through
 * method a. Showing needs the ad stored by the listener's load success; without it, an error built
 * from the config goes to the error handler.
 */
package app.ads.scar;

import android.app.Activity;
import android.content.Context;

import b7.AdRequest;

import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import v7.RewardedAd;
import v7.RewardedAdLoadCallback;

public final class RewardedAdLoader extends AdLoaderBase implements mc.a_2 {
   public RewardedAdLoader(Context context, sc.a_2 requestFactory, mc.c_2 adLoadConfig, com.unity3d.scar.adapter.common.c_2 errorHandler, ScarRewardedAdHandler handler) {
      super(context, adLoadConfig, requestFactory, errorHandler, 0);
      this.listener = new RewardedAdListener(handler, this);
   }

   @Override
   public final void a(final Activity activity) {
      Object obj = this.ad;
      if (obj != null) {
         ((RewardedAd) obj).show(activity, ((RewardedAdListener) this.listener).rewardListener);
      } else {
         this.errorHandler.handleError(com.unity3d.scar.adapter.common.a_2.a(this.adLoadConfig));
      }
   }

   @Override
   public final void startLoad(AdRequest request) {
      Context context = this.context;
      String str = this.adLoadConfig.c;
      RewardedAdLoadCallback rewardedAdLoadCallback = ((RewardedAdListener) this.listener).loadCallback;
      // The loaded ad comes back through the listener's loadCallback.
      RewardedAd.load(context, str, request, rewardedAdLoadCallback);
   }
}
