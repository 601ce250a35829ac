/*
 * Checked exception whose message reads "KEY <message> is null".
 */
package app.game.timer;

public final class KeyNullException extends Exception {

    public KeyNullException(String message) {

        super("KEY " + message + " is null");
    }
}
