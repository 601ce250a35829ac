/*
 * Error type for ad loading and showing whose domain is the fixed string "GMA". The two factories
 * build not-loaded and missing-query-info errors. Each passes the placement id, its query info and
 * the formatted message as additional data.
 */
package com.unity3d.scar.adapter.common;

import metadata.PlacementInfo;

public final class ScarAdError extends ScarError {
    @Override
    public final String getDomain() {
        return "GMA";
    }

    public ScarAdError(
            ScarErrorCode code,
            String message,
            Object... additionalData) {
        super(code, message, additionalData);
    }

    public ScarAdError(Object... additionalData) {
        // With no code given, the error defaults to SCAR_NOT_PRESENT with a null message.
        this(ScarErrorCode.SCAR_NOT_PRESENT, null, additionalData);
    }

    public static ScarAdError notLoadedError(PlacementInfo adMetadata) {
        String message = String.format("Cannot show ad that is not loaded for placement %s", adMetadata.placementId);
        return new ScarAdError(
                ScarErrorCode.AD_NOT_LOADED_ERROR,
                message,
                adMetadata.placementId, adMetadata.queryInfo, message
        );
    }

    public static ScarAdError missingQueryInfoError(PlacementInfo placementInfo) {
        String message = String.format("Missing queryInfoMetadata for ad %s", placementInfo.placementId);
        return new ScarAdError(
                ScarErrorCode.QUERY_NOT_FOUND_ERROR,
                message,
                placementInfo.placementId, placementInfo.queryInfo, message
        );
    }
}
