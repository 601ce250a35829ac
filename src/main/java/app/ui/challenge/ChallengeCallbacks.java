package app.ui.challenge;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import splash.SplashDestination;

import com.dratafen.android.leagueofquiz.old.ui.splash.SplashActivity;
import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import web.compat.InvocationContext;
import web.compat.WebMessage;
import web.compat.WebMessageHelper;

import org.json.JSONException;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import persistence.DbUtils;

import push.PushHandler;

/**
 * One class serves several listener interfaces. Each method casts target to the type its interface
 * expects, so target must match the interface this instance is registered for.
 */
public final class ChallengeCallbacks implements SwipeRefreshLayout.OnRefreshListener, ConsentInformation.OnConsentInfoUpdateSuccessListener, DbUtils.DatabaseFunction, OnSuccessListener, WebMessageHelper.MessageCallback {
    public final Object target;

    public ChallengeCallbacks(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onRefresh() {
        ChallengeFragment fragment = (ChallengeFragment) this.target;

        // isRefresh=true keeps the list visible and reloads only if the last load is over 2
        // seconds old.
        fragment.loadChallenges(false, true);
    }

    @Override
    public final Object apply(Object obj) {
        DbUtils store = (DbUtils) this.target;
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        // getClass() throws NullPointerException on a null target before either statement runs.
        store.getClass();
        SQLiteStatement compileStatement = sQLiteDatabase.compileStatement("DELETE FROM log_event_dropped");
        compileStatement.execute();
        // The clock time is concatenated into the SQL as a number.
        SQLiteStatement compileStatement2 = sQLiteDatabase.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime());
        compileStatement2.execute();
        return null;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        SplashActivity splashActivity = (SplashActivity) this.target;
        splashActivity.getClass();
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(splashActivity, new SplashDestination());
    }

    @Override
    public final void onPostMessage(WebView view, WebMessage message, Uri sourceOrigin, boolean isMainFrame, InvocationContext invocationContext) throws JSONException {
        ((WebViewBridgeInterface) this.target).onHandleInvocation(view, message, sourceOrigin, isMainFrame, invocationContext);
    }

    @Override
    public final void onSuccess(Object obj) {
        Object obj_ret = this.target;
        FirebaseMessaging messaging = (FirebaseMessaging) obj_ret;
        CloudMessage msg = (CloudMessage) obj;
        messaging.getClass();
        // A null message is ignored. g() runs only after PushHandler has seen the payload.
        if (msg != null) {
            PushHandler.handle(msg.a);
            messaging.g();
        }
    }
}
