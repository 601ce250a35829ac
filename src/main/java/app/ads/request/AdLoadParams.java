/*
 * Carries the settings for one ad load as final fields copied from a Builder. The Builder fixes
 * the unit id and type when it is constructed, but leaves its request and count public so callers
 * can change them before the copy is made.
 */
package app.ads.request;

import b7.AdRequest;

public final class AdLoadParams {
   public final String adUnitId;

   public final AdRequest adRequest;

   public final int count;

   public final b7.c_2 adType;

   public AdLoadParams(final Builder builder) {
      this.adUnitId = builder.adUnitId;
      this.adType = builder.adType;
      this.adRequest = builder.adRequest;
      this.count = builder.count;
   }

   public static final class Builder {
      public final String adUnitId;
      public final b7.c_2 adType;
      public AdRequest adRequest;
      public int count;

      public Builder(final String adUnitId,
            final b7.c_2 adType) {
         this.adUnitId = adUnitId;
         // Starts with a request built from an empty AdRequest.Builder, so callers need not supply
         // one. The count stays 0 unless set.
         final b7.a_2 builder = new AdRequest.Builder();
         this.adRequest = new AdRequest(builder);
         this.adType = adType;
      }
   }
}
