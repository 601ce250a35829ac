/*
 * Empty subclass that adds nothing to k9.c_2; all its behaviour is inherited.
 */
package app.dynamite.stub;

public final class DynamiteCallbackStub extends k9.c_2 {
}
