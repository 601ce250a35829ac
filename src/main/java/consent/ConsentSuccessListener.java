/*
 * Runs once consent information has been updated. It asks the User Messaging Platform to load the
 * consent form and show it only if consent is still required. Any form error goes to the empty
 * callback and is ignored.
 */
package consent;

import com.dratafen.android.leagueofquiz.old.ui.settings.SettingsActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Consent info updated from the settings screen: shows the consent form.
 */
public final class ConsentSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final SettingsActivity activity;

    public ConsentSuccessListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> { });
    }
}
