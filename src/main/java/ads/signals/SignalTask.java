/*
 * Runs one of four jobs on the calling thread, chosen by type. Type 0 serializes a signal response
 * into the caching manager's preferences store under the listener's key. Type 1 gives app metadata
 * to the binder's worker, and type 2 reports the current screen to a measurement service. Any
 * other type builds and wires the measurement service's components and then starts it. target and
 * argument are cast by the chosen job, so they must match the type.
 */
package ads.signals;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import client.ClientApi;

import clock.DefaultClock;

import com.google.android.gms.common.internal.m_2;
import com.google.android.gms.measurement.internal.zzq;

import java.nio.charset.StandardCharsets;

import measurement.Config;
import measurement.ConfigProvider;
import measurement.EventProcessor;
import measurement.InstallReferrerHelper;
import measurement.LongPreference;
import measurement.MeasurementBinder;
import measurement.MeasurementHost;
import measurement.MeasurementLogger;
import measurement.MeasurementPrefs;
import measurement.MeasurementService;
import measurement.MeasurementServiceApi;
import measurement.MeasurementServiceConnector;
import measurement.MeasurementStore;
import measurement.MeasurementUtils;
import measurement.ScreenInfo;
import measurement.SessionTracker;
import measurement.UploadController;

import org.json.JSONException;
import org.json.JSONObject;

import runtime.AdsRuntime;

public final class SignalTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    /**
     * In the cache-write job the listener goes into argument and the response into target.
     */
    public SignalTask(final CacheWriteListener listener, final SignalResponse signalResponse) {
        this.type = 0;
        this.argument = listener;
        this.target = signalResponse;
    }
    
    /**
     * Type 1 expects a MeasurementBinder and a zzq. Type 2 expects a MeasurementServiceConnector
     * and a ScreenInfo or null. Types other than 0, 1 and 2 expect a MeasurementService.
     */
    public SignalTask(final int type, final Object target, final Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }
    
    @Override
    public final void run() {
        switch (this.type) {
            default: {
                final MeasurementService service = (MeasurementService)this.target;
                // Setup must happen on the worker thread. Each component is created, initialized
                // and stored on the service in this order before the service is marked
                // initialized.
                service.zzaz().checkOnWorkerThread();
                service.installReferrer = new InstallReferrerHelper(service);
                final MeasurementStore store = new MeasurementStore(service);
                store.initialize();
                service.store = store;
                final Config config = service.getConfig();
                final ConfigProvider configProvider = service.configProvider;
                m_2.i(configProvider);
                config.provider = configProvider;
                final MeasurementPrefs prefs = new MeasurementPrefs(service);
                prefs.initialize();
                service.prefs = prefs;
                final EventProcessor eventProcessor = new EventProcessor(service);
                eventProcessor.initialize();
                service.eventProcessor = eventProcessor;
                final SessionTracker sessionTracker = new SessionTracker(service);
                sessionTracker.initialize();
                service.sessionTracker = sessionTracker;
                final MeasurementUtils utils = new MeasurementUtils(service);
                utils.initialize();
                service.utils = utils;
                service.uploadController = new UploadController(service);
                // A mismatch between the counted and the expected components is only logged, and
                // the service is still marked initialized.
                if (service.initializedComponents != service.expectedComponents) {
                    service.zzay().errorLog.logWithValues(service.initializedComponents, "Not all upload components initialized", service.expectedComponents);
                }
                service.initialized = true;
                service.zzaz().checkOnWorkerThread();
                MeasurementService.checkComponent(service.store);
                // The store starts only after every component has been assigned. The first-run
                // time is written only while its stored value is still 0, so it is recorded once.
                service.store.startup();
                if (service.prefs.firstRunTime.get() == 0L) {
                    final LongPreference firstRunTime = service.prefs.firstRunTime;
                    ((DefaultClock)service.zzav()).getClass();
                    firstRunTime.set(System.currentTimeMillis());
                }
                service.start();
                return;
            }
            case 2: {
                final MeasurementServiceConnector connector = (MeasurementServiceConnector)this.target;
                final MeasurementServiceApi service = connector.service;
                final MeasurementHost host = connector.host;
                // Without a bound service the screen update is logged and dropped.
                if (service == null) {
                    final MeasurementLogger logger = host.logger;
                    MeasurementHost.checkInitialized(logger);
                    logger.errorLog.logMessage("Failed to send current screen to service");
                    return;
                }
                try {
                    final ScreenInfo screenInfo = (ScreenInfo)this.argument;
                    // A null ScreenInfo still makes the call, sending id 0 with a null name and
                    // class.
                    if (screenInfo == null) {
                        service.setCurrentScreen(0L, null, null, host.context.getPackageName());
                    }
                    else {
                        service.setCurrentScreen(screenInfo.id, screenInfo.name, screenInfo.className, host.context.getPackageName());
                    }
                    // markActive runs only after a successful call; a RemoteException skips it and
                    // is logged instead.
                    connector.markActive();
                }
                catch (RemoteException ex) {
                    final MeasurementLogger logger = connector.host.logger;
                    MeasurementHost.checkInitialized(logger);
                    logger.errorLog.logWithValue(ex, "Failed to send current screen to the service");
                }
                return;
            }
            case 1: {
                final MeasurementBinder binder = (MeasurementBinder)this.target;
                binder.worker.ensureInitialized();
                binder.worker.onAppMetadata((zzq)this.argument);
                return;
            }
            case 0: {
                final CacheWriteListener listener = (CacheWriteListener)this.argument;
                final SignalResponse signalResponse = (SignalResponse)this.target;
                final DiskCachingManager cachingManager = listener.cachingManager;
                final String cacheKey = listener.cacheKey;
                cachingManager.getClass();
                // Nothing is written when the key is empty or the manager reports that caching is
                // disabled.
                if (!TextUtils.isEmpty(cacheKey) && !cachingManager.isCacheDisabled()) {
                    final JSONObject jsonObject = new JSONObject();
                    String signalPayload;
                    // The labelled block produces the string to store. "sr" holds the params and
                    // the signal dictionary, "rs" holds the Base64 render signals and "ts_ms"
                    // holds the write time.
                    build: {
                        try {
                            final JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put("params", signalResponse.params);
                            jsonObject2.put("signal_dictionary", ClientApi.instance.jsonUtils.bundleToJson(signalResponse.dictionary));
                            jsonObject.put("sr", jsonObject2);
                            final String renderSignals = signalResponse.signalPayload;
                            if (TextUtils.isEmpty(renderSignals)) {
                                // Without render signals nothing is written
                                signalPayload = "";
                                break build;
                            }
                            // Flag 10 is Base64.URL_SAFE (8) plus NO_WRAP (2), so the stored text
                            // uses - and _ and has no line breaks.
                            jsonObject.put("rs", Base64.encodeToString(DiskCachingManager.prepareForStorage(renderSignals).getBytes(StandardCharsets.UTF_8), 10));
                            AdsRuntime.instance.clock.getClass();
                            jsonObject.put("ts_ms", System.currentTimeMillis());
                        }
                        catch (JSONException ex) {
                            // After a JSON error the exception is reported and the partly built
                            // object is still written, so that entry may lack rs or ts_ms.
                            AdsRuntime.instance.errorReporter.zzw(ex, "DiskCachingManager.createStringToWrite");
                        }
                        signalPayload = jsonObject.toString();
                    }
                    if (!TextUtils.isEmpty(signalPayload)) {
                        final SharedPreferencesStore store = cachingManager.store;
                        // The store is loaded before its editor is used. The write then runs under
                        // the store's lock with a synchronous commit, so writes through this path
                        // are serialized.
                        store.ensureLoaded();
                        synchronized (store.lock) {
                            store.editor.putString(cacheKey, signalPayload).commit();
                        }
                    }
                }
                return;
            }
        }
    }
}
