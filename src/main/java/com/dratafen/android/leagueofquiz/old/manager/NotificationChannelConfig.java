/*
 * Builds an Android notification channel whose id and name encode the importance, vibration, sound
 * and lights flags, so each flag combination gets its own channel.
 */
package com.dratafen.android.leagueofquiz.old.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannelConfig {

    public boolean important = false;
    public boolean vibrate = false;
    public boolean sound = false;
    public boolean lights = true;

    public final String channelId() {
        // E.g. the default flags give "def_channel_d_l".
        return "def_channel_" + (important ? "i" : "d") + (vibrate ? "_v" : "") + (sound ? "_s" : "") + (lights ? "_l" : "");
    }

    public final NotificationChannel createChannel() {
        int importance = important ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(channelId(),
                "LoQ " + (important ? "Important" : "Default") + (vibrate ? "_v" : "") + (sound ? "_s" : "") + (lights ? "_l" : ""), importance);
        channel.enableVibration(vibrate);
        channel.enableLights(lights);
        if (!sound) {
            // Without this the channel would play the default notification sound.
            channel.setSound(null, null);
        }
        return channel;
    }

}
