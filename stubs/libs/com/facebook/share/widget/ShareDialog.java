// Stand-in for the Facebook SDK (not served by the registry): link content can always be shown; the
// last content shown is kept for tests, and nothing is posted.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    /** Stand-in: the content of the last show, null before any. */
    public static ShareContent lastShown;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public static void show(Activity activity, ShareContent content) {
        lastShown = content;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }
}
