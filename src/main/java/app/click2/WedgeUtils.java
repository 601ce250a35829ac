/*
 * Static helpers for a seven-wedge category board and related player display. A score is read as a
 * bit mask, where bit i decides whether the wedge for category i gets its colour or gray.
 * mapWedgeIndex translates category order to child position. Other helpers remove one user from
 * the map stored by GameListManager, derive a day marker from a day count, and set a status icon
 * from a state code.
 */
package app.click2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;

import app.model.IntTriple;
import app.model.ToggleCounter;
import app.util2.QuizHelpers;

import java.util.BitSet;
import java.util.HashMap;

public final class WedgeUtils {
    /**
     * Loads the saved map, removes the entry keyed by userId as a string, and saves the map back.
     * When nothing was loaded, an empty map is saved instead.
     */
    public static void removeEntry(int userId, Context context) {
        HashMap<String, IntTriple> data = GameListManager.loadMap(context);
        if (data == null)
            data = new HashMap<>();
        else
            data.remove(String.valueOf(userId));

        GameListManager.saveMap(context, data);
    }

    /**
     * Sets bit i for each 1 bit of score, from the lowest up: 5 (binary 101) gives bits 0 and 2.
     * The unsigned shift lets a negative score end after 32 steps, with bit 31 set.
     */
    public static BitSet toBitSet(int score) {
        BitSet bits = new BitSet(7);
        int i = 0;
        while (score != 0L) {
            if (score % 2L != 0) {
                bits.set(i);
            }
            ++i;
            score = score >>> 1;
        }
        return bits;
    }

    /**
     * Tints the seven wedge children, coloured where the matching score bit is set and gray
     * otherwise. When layout has exactly 8 children, every position shifts by one, so child 0 is
     * left untouched.
     */
    public static void tintWedges(Context context, int score, RelativeLayout layout) {
        BitSet bits = toBitSet(score);
        for (int i = 0; i < 7; i++) {
            int wedgeIdx = mapWedgeIndex(i);
            if (layout.getChildCount() == 8) {
                wedgeIdx++;
            }
            ImageView wedgeImg = (ImageView) layout.getChildAt(wedgeIdx);
            // mutate gives this view its own drawable state, so the tint does not leak into other
            // views sharing the drawable.
            Drawable wedgeDr = DrawableCompat.wrap(wedgeImg.getDrawable()).mutate();
            if (bits.get(i)) {
                DrawableCompat.setTint(wedgeDr,
                        QuizHelpers.getCategoryColor(i, context, R.color.wedge_gray));
            } else {
                DrawableCompat.setTint(wedgeDr, ContextCompat.getColor(context, R.color.wedge_gray));
            }
            wedgeImg.setImageDrawable(wedgeDr);
        }
    }

    /**
     * Does the same tinting as tintWedges, with no child offset. It also rotates each wedge by
     * i*180, so odd categories end upside down: i=3 gives 540, the same as 180.
     */
    public static void tintWedgesRotated(Context context, int score, LinearLayout layout) {
        BitSet bits = toBitSet(score);
        for (int i = 0; i < 7; i++) {
            int wedgeIdx = mapWedgeIndex(i);
            ImageView wedgeImg = (ImageView) layout.getChildAt(wedgeIdx);
            Drawable wedgeDr = DrawableCompat.wrap(wedgeImg.getDrawable()).mutate();
            if (bits.get(i)) {
                DrawableCompat.setTint(wedgeDr,
                        QuizHelpers.getCategoryColor(i, context, R.color.wedge_gray));
            } else {
                DrawableCompat.setTint(wedgeDr, ContextCompat.getColor(context, R.color.wedge_gray));
            }
            wedgeImg.setImageDrawable(wedgeDr);
            wedgeImg.setRotation(i * 180);
        }
    }

    /**
     * Returns null for negative days. enabled is true only on multiples of 7, and remainders 2 and
     * 5 get count -1. Multiples of 7 up to 42 have fixed counts, larger multiples fall back to day
     * 0. Other remainders reuse the count of a multiple of 7 shifted by a per-remainder offset.
     */
    public static ToggleCounter getDayInfo(int days) {
        if (days < 0)
            return null;
        ToggleCounter dayData = new ToggleCounter();
        dayData.enabled = days % 7 == 0;
        if (days % 7 == 2 || days % 7 == 5) {
            dayData.count = -1;
            return dayData;
        } else if (days == 0) {
            dayData.count = 0;
        } else if (days == 7) {
            dayData.count = 1;
        } else if (days == 14) {
            dayData.count = 6;
        } else if (days == 21) {
            dayData.count = 3;
        } else if (days == 28) {
            dayData.count = 2;
        } else if (days == 35) {
            dayData.count = 5;
        } else if (days == 42) {
            dayData.count = 4;
        } else if (days % 7 == 1) {
            // Days 8 gives (1+6)%7=0, so it takes day 0's count of 0. Days 15 gives (2+6)%7=1, so
            // it takes day 7's count of 1.
            days = ((days / 7) + 6) % 7;
            days *= 7;
            dayData.count = WedgeUtils.getDayInfo(days).count;
        } else if (days % 7 == 3) {
            days = ((days / 7) + 3) % 7;
            days *= 7;
            dayData.count = WedgeUtils.getDayInfo(days).count;
        } else if (days % 7 == 4) {
            days = ((days / 7) + 5) % 7;
            days *= 7;
            dayData.count = WedgeUtils.getDayInfo(days).count;
        } else if (days % 7 == 6) {
            days = ((days / 7) + 2) % 7;
            days *= 7;
            dayData.count = WedgeUtils.getDayInfo(days).count;
        } else {
            // remaining multiples of 7 resolve to day 0
            dayData.count = WedgeUtils.getDayInfo(0).count;
        }
        return dayData;
    }

    /**
     * Maps category 0-6 to a child position, a permutation of 0-6; category 2 is drawn at position
     * 4. Any other input returns -1.
     */
    public static int mapWedgeIndex(int index) {
        switch (index) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 4;
            case 3:
                return 3;
            case 4:
                return 6;
            case 5:
                return 5;
            case 6:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * States -2 and -1 show a close icon tinted dark red, and 3 and 4 show drawable d1. Any other
     * state leaves the icon's visibility and image as they were.
     */
    public static void setStatusIcon(int state, Context context, ImageView icon) {
        switch (state) {
            case -2:
            case -1:
                icon.setVisibility(View.VISIBLE);
                Drawable closeDr = DrawableCompat.wrap(
                        ContextCompat.getDrawable(context, R.drawable.ic_close_white_36dp)).mutate();
                DrawableCompat.setTint(closeDr, ContextCompat.getColor(context, R.color.redDark));
                icon.setImageDrawable(closeDr);
                break;
            case 3:
            case 4:
                icon.setVisibility(View.VISIBLE);
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.d1));
                break;
            default:
                break;
        }
    }
}
