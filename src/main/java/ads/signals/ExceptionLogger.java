/*
 * Logs the exception it is given through AdLogger with an empty message and returns null as its
 * mapped result.
 */
package ads.signals;

import com.google.android.gms.internal.ads.zzfuc;

import java.util.ArrayList;

import logging.AdLogger;

public final class ExceptionLogger implements zzfuc
{
    @Override
    public final Object apply(final Object o) {
        final Exception e = (Exception)o;
        final ArrayList list = SignalsRepository.sharedList;
        AdLogger.error("", e);
        return null;
    }
}
