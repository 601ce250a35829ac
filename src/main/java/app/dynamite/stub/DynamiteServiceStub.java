/*
 * Empty subclass that adds nothing to l9.a_2; all its behaviour is inherited.
 */
package app.dynamite.stub;

public final class DynamiteServiceStub extends l9.a_2 {
}
