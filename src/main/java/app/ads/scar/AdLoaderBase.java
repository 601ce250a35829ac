/*
 * Shared base for the banner, interstitial and rewarded loaders: it holds the context, load
 * config, request source and error handler, builds an AdRequest, and hands it to the subclass's
 * startLoad. The mode chosen in the constructor decides how the request is built and how the
 * optional completion callback is attached to the listener; each subclass shown passes 0.
 * Subclasses set listener in their constructor, because loadAd casts it whenever a callback is
 * given.
 */
package app.ads.scar;

import android.content.Context;
import android.os.Bundle;

import b7.AdRequest;

import i2.z_2;

public abstract class AdLoaderBase {
   public final Context context;
   public final mc.c_2 adLoadConfig;
   public Object ad;
   public Object listener;
   public final Object requestFactory;
   public final com.unity3d.scar.adapter.common.c_2 errorHandler;
   /**
    * Selects the branch in loadAd. Any value other than 0 takes the default branch, which expects
    * requestFactory to be a wc.a_2 and listener to be a pc.b_2.
    */
   public final int mode;

   public AdLoaderBase(Context context, mc.c_2 adLoadConfig, Object callbackCtx, com.unity3d.scar.adapter.common.c_2 loadCallback, int i) {
      this.mode = i;
      this.context = context;
      this.adLoadConfig = adLoadConfig;
      this.requestFactory = callbackCtx;
      this.errorHandler = loadCallback;
   }

   /**
    * Mode 0 asks the sc.a_2 factory for a request keyed by config.d. Any other mode assembles one
    * by hand: it copies a string from the factory, adds a bundle with a query_info_type entry, and
    * sets config.d on the builder. Either way, a non-null callback is attached to the listener
    * before startLoad runs, so it is in place before any load result can arrive.
    */
   public final void loadAd(mc.b_2 callback) {
      int i = this.mode;
      mc.c_2 config = this.adLoadConfig;
      Object obj = this.requestFactory;
      switch (i) {
         case 0:
            AdRequest request = ((sc.a_2) obj).a(config.d);
            if (callback != null) {
               ((z_2) this.listener).a = callback;
            }
            startLoad(request);
            break;
         default:
            b7.a_2 builder = new AdRequest.Builder();
            wc.a_2 factory = (wc.a_2) obj;
            String str = config.d;
            String str2 = factory.a.a;
            builder.a.i = str2;
            Bundle bundle = new Bundle();
            bundle.putString("query_info_type", "requester_type_5");
            b7.a_2 extrasBuilder = builder.a(bundle);
            extrasBuilder.a.l = str;
            AdRequest request2 = new AdRequest(extrasBuilder);
            if (callback != null) {
               ((pc.b_2) this.listener).a(callback);
            }
            startLoad(request2);
            break;
      }
   }

   public abstract void startLoad(AdRequest request);

   /**
    * Both branches store the ad the same way. The show methods of the full-screen loaders read
    * this field and report an error while it is still null.
    */
   public final void setAd(Object ad) {
      int i = this.mode;
      switch (i) {
         case 0:
            this.ad = ad;
            break;
         default:
            this.ad = ad;
            break;
      }
   }
}
