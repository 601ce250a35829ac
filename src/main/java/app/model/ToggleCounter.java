/*
 * Mutable flag and counter, starting as false and 0.
 */
package app.model;

public final class ToggleCounter {
    public boolean enabled;
    public int count;
}
