// Stand-in for Google's User Messaging Platform (not served by the registry): a consent error.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
