/*
 * Finds startup initializer classes listed in a metadata bundle and runs each one once, creating
 * its dependencies first. discover collects every key whose value equals the androidx_startup
 * string, keeps those classes that implement Initializer, and passes each one to initialize.
 * initialize builds the class through its no-argument constructor by reflection, recursively
 * initializes the dependencies it reports, then stores what create returns in
 * initializedComponents. A set of classes still in progress is shared through the recursion so
 * that cycles can be detected.
 */
package app.startup;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.dratafen.android.leagueofquiz.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AppInitializer {

    public static final Object lock = new Object();
    public static volatile AppInitializer instance;

    public final Context context;
    public final HashSet<Class<? extends Initializer>> discoveredInitializers;
    /**
     * Maps each initializer class to the value its create returned. A key being present means that
     * class is done and will not be created again.
     */
    public final HashMap<Class<?>, Object> initializedComponents;

    public AppInitializer(Context context) {
        this.context = context.getApplicationContext();
        this.discoveredInitializers = new HashSet<>();
        this.initializedComponents = new HashMap<>();
    }

    public final void discover(Bundle metadata) {
        // The string is read even when metadata is null, before the early return below.
        String startupServiceId = context.getString(R.string.androidx_startup);

        if (metadata == null) return;

        try {
            Class<Initializer> initializerClass = Initializer.class;

            HashSet<Class<?>> initializingComponents = new HashSet<>();

            for (var providerAndInitializerId : metadata.keySet()) {
                // Only keys whose value equals the startup string are treated as class names. All
                // other metadata entries are skipped.
                if (!startupServiceId.equals(metadata.getString(providerAndInitializerId, null)))
                    continue;

                // An unknown class name throws ClassNotFoundException, which stops discovery and
                // is rethrown below wrapped in a StartupException.
                var initializerTypeClass = Class.forName(providerAndInitializerId);

                // Classes that do not implement Initializer are dropped without error.
                if (initializerClass.isAssignableFrom(initializerTypeClass)) {
                    discoveredInitializers.add((Class<? extends Initializer>) initializerTypeClass);
                }
            }

            // All roots share one in-progress set, and components already created by an earlier
            // root are skipped.
            for (var initializer : discoveredInitializers) {
                initialize(initializer, initializingComponents);
            }

        } catch (ClassNotFoundException e) {
            throw new StartupException(e);
        }
    }

    public final void initialize(Class initializerClass, HashSet<Class<?>> initializing) {
        boolean traceEnabled = androidx.tracing.Trace.isEnabled();
        try {
            if (traceEnabled) {
                Trace.beginSection(initializerClass.getSimpleName());
            }

            // If the class is already in the current chain, a cycle exists. For example, if A
            // depends on B and B depends on A, then visiting A a second time throws.
            if (initializing.contains(initializerClass)) {
                String message = String.format(
                        "Cannot initialize %s. Cycle detected.", initializerClass.getName());
                throw new IllegalStateException(message);
            }

            // A component that is already created is skipped. This way, an initializer listed once
            // but also reached as another initializer's dependency is created only once.
            if (!initializedComponents.containsKey(initializerClass)) {
                initializing.add(initializerClass);

                try {
                    Initializer component = (Initializer) initializerClass
                            .getDeclaredConstructor()
                            .newInstance();

                    // Every dependency is created before this component's create is called, so
                    // create can rely on them being there.
                    List dependencies = component.dependencies();

                    if (!dependencies.isEmpty()) {
                        for (Class dependency : (List<Class>) dependencies) {
                            if (!initializedComponents.containsKey(dependency)) {
                                initialize(dependency, initializing);
                            }
                        }
                    }

                    initializedComponents.put(initializerClass, component.create(context));
                    // The class is removed only after it succeeds, so sibling branches that also
                    // depend on it do not trip the cycle check.
                    initializing.remove(initializerClass);
                } catch (Throwable e) {
                    // Any failure, including a cycle detected inside a dependency or a
                    // StartupException from a deeper level, is wrapped again. Errors from nested
                    // initializers therefore arrive as chained StartupExceptions.
                    throw new StartupException(e);
                }

            } else {
                initializedComponents.get(initializerClass);
            }
        } finally {
            Trace.endSection();
        }
    }
}
