/*
 * Base type for objects that report an integer version through getVersion.
 */
package web.compat;

public abstract class Versioned {
  public abstract int getVersion();
}
