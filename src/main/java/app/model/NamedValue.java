/*
 * Text with an optional number kept as a string and a mutable code; toString returns only the
 * text.
 */
package app.model;

public final class NamedValue {
    public final String text;
    public final String numberText;
    public int code;

    /**
     * Stores the number as its decimal string, so 42 becomes "42", and code stays 0.
     */
    public NamedValue(String text, int number) {
        this.text = text;
        numberText = String.valueOf(number);
    }

    @Override
    public final String toString() {
        return text;
    }

    /**
     * numberText is null here, so readers must handle its absence.
     */
    public NamedValue(String text) {
        this.text = text;
        numberText = null;
    }

    public NamedValue(int code, String text, String numberText) {
        this.text = text;
        this.numberText = numberText;
        this.code = code;
    }
}
