// Stand-in for Google Mobile Ads (not served by the registry): the (empty) result of initialization.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
