package util;

public final class Interpolation {

    private Interpolation() {
    }

    /**
     * Linear interpolation from start towards end: base + t * (end - start). Callers pass start as
     * base, so t = 0 gives start and t = 1 gives end.
     */
    public static float lerp(float end, float start, float t, float base) {
        return base + t * (end - start);
    }
}
