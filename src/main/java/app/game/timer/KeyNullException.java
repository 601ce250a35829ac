package app.game.timer;

import androidx.activity.StringConcat;

public final class KeyNullException extends Exception {

    public KeyNullException(String message) {

        // The message is built from "KEY ", the given text and " is null".
        super(StringConcat.concat("KEY ",message, " is null") );
    }
}
