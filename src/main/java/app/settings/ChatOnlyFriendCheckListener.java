/*
 * Keeps the chat only-friends switch in step with another toggle. When that toggle turns off, the
 * switch is forced off and disabled. When it turns on, the switch is enabled again but stays off
 * until the user sets it.
 */
package app.settings;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.settings.SettingsActivity;

public class ChatOnlyFriendCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public ChatOnlyFriendCheckListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean uncheckedValue) {
        SwitchCompat onlyFriendSwitch = activity.findViewById(R.id.settings_chat_onlyfriend_switch);
        // uncheckedValue carries the toggle's new checked state, so false here means the toggle
        // was just turned off.
        if (!uncheckedValue) {
            onlyFriendSwitch.setChecked(false);
            onlyFriendSwitch.setEnabled(false);
        } else {
            onlyFriendSwitch.setEnabled(true);
        }
    }
}
