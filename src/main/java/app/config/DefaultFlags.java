/*
 * Holds a single shared default Boolean, set to false.
 */
package app.config;

public final class DefaultFlags {

   public static final Boolean defaultValue = Boolean.FALSE;

}
