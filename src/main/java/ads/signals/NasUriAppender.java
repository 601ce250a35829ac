/*
 * Adds a string as the "nas" query parameter on a fixed base URI.
 */
package ads.signals;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzfuc;

public final class NasUriAppender implements zzfuc {
    public final Uri baseUri;

    public NasUriAppender(final Uri baseUri) {
        this.baseUri = baseUri;
    }

    @Override
    public final Object apply(final Object o) {
        final String s = (String)o;
        Uri result;
        // A null or empty value returns the base URI unchanged, which is the case when
        // NasExtractor finds no "nas" key.
        if (!TextUtils.isEmpty(s)) {
            result = SignalsRepository.appendQueryParameter(this.baseUri, "nas", s);
        }
        else {
            result = this.baseUri;
        }
        return result;
    }
}
