/*
 * Stores a section header's text with the text and background colour resource ids, looked up by
 * kind in two parallel tables of five entries each.
 */
package state;

import com.dratafen.android.leagueofquiz.R;

/**
 * Section header of the games list; kind 1..5 picks the colour pair (colour resource ids).
 */
public final class ColorLabel {
    private static final int[] TEXT = {R.color.label1_text, R.color.label2_text, R.color.label3_text, R.color.label4_text, R.color.label5_text};
    private static final int[] BACKGROUND = {R.color.label1_background, R.color.label2_background, R.color.label3_background, R.color.label4_background, R.color.label5_background};

    public final String text;
    public final int textColor;
    public final int backgroundColor;

    public ColorLabel(String text, int kind) {
        this.text = text;
        // kind is 1-based: kind 1 reads index 0 and kind 5 reads index 4, and any kind outside
        // 1..5 throws ArrayIndexOutOfBoundsException.
        this.textColor = TEXT[kind - 1];
        this.backgroundColor = BACKGROUND[kind - 1];
    }
}
