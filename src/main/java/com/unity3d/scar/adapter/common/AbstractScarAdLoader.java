/*
 * Base for ad loaders that holds the error factory plus mutable ad config, metadata and a
 * thread-safe map keyed by placement; concrete loaders supply the three load methods.
 */
package com.unity3d.scar.adapter.common;

import java.util.concurrent.ConcurrentHashMap;

import config.AdConfig;
import metadata.AdMetadata;

public abstract class AbstractScarAdLoader implements ScarAdLoader {
    public final ScarErrorFactory<ScarError> errorFactory;
    public AdConfig adConfig;
    public AdMetadata adMetadata;
    public final ConcurrentHashMap adsByPlacement = new ConcurrentHashMap<>();

    public AbstractScarAdLoader(ScarErrorFactory<ScarError> errorFactory) {
        this.errorFactory = errorFactory;
    }
}
