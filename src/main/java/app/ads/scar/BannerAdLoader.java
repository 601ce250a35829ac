/*
 * Loads a banner into a caller-supplied RelativeLayout. The AdView is created in the constructor,
 * but it is added to the layout, sized and loaded only in startLoad. Mode 0 means the base class
 * takes the request from the sc.a_2 factory.
 */
package app.ads.scar;

import android.content.Context;
import android.widget.RelativeLayout;

import b7.AdRequest;
import b7.AdSize;
import b7.AdView;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;

public final class BannerAdLoader extends AdLoaderBase {
   public final RelativeLayout container;
   public final int width;
   public final int height;
   public final AdView adView;

   public BannerAdLoader(Context context, RelativeLayout container, sc.a_2 requestFactory, mc.c_2 adLoadConfig, int width, int height, com.unity3d.scar.adapter.common.c_2 errorHandler, ScarBannerAdHandler handler) {
      super(context, adLoadConfig, requestFactory, errorHandler, 0);
      this.container = container;
      this.width = width;
      this.height = height;
      this.adView = new AdView(context);
      this.listener = new BannerAdListener(handler, this);
   }

   @Override
   public final void startLoad(AdRequest request) {
      // With a null container the method returns without loading or reporting anything.
      RelativeLayout parent = this.container;
      if (parent != null) {
         AdView view = this.adView;
         if (view != null) {
            // The view is added before loading, and BannerAdListener removes it again if the load
            // fails. Width and height go straight into AdSize, so 320 and 50 give a 320 by 50
            // size.
            parent.addView(view);
            view.setAdSize(new AdSize(this.width, this.height));
            view.setAdUnitId(this.adLoadConfig.c);
            view.setAdListener(((BannerAdListener) this.listener).adListener);
            view.loadAd(request);
         }
      }
   }
}
