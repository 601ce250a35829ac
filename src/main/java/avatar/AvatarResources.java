/*
 * Holds three parallel lookup tables of bundled drawables, each indexed by an integer id from 0 to
 * 47: avatar images, the avatar resource names as text, and profile background images. The tables
 * have no accessors, so callers index the public arrays directly, and an id outside 0 to 47 throws
 * ArrayIndexOutOfBoundsException. Index i follows the same numbering in every table. For example,
 * id 5 gives R.drawable.avatar_5, the name "avatar_5" and R.drawable.profile_background_5.
 */
package avatar;

import com.dratafen.android.leagueofquiz.R;

/**
 * Bundled images by id: avatars (UserInfo level, preference "b") and profile backgrounds
 * (UserInfo country, preference "l").
 */
public final class AvatarResources {

    /**
     * Avatar drawables in id order, 48 entries: position i holds avatar_i. A new avatar must be
     * appended at the next index so that existing ids keep pointing at the same image.
     */
    public static final int[] avatarResIds = {
            R.drawable.avatar_0, R.drawable.avatar_1, R.drawable.avatar_2, R.drawable.avatar_3,
            R.drawable.avatar_4, R.drawable.avatar_5, R.drawable.avatar_6, R.drawable.avatar_7,
            R.drawable.avatar_8, R.drawable.avatar_9, R.drawable.avatar_10, R.drawable.avatar_11,
            R.drawable.avatar_12, R.drawable.avatar_13, R.drawable.avatar_14, R.drawable.avatar_15,
            R.drawable.avatar_16, R.drawable.avatar_17, R.drawable.avatar_18, R.drawable.avatar_19,
            R.drawable.avatar_20, R.drawable.avatar_21, R.drawable.avatar_22, R.drawable.avatar_23,
            R.drawable.avatar_24, R.drawable.avatar_25, R.drawable.avatar_26, R.drawable.avatar_27,
            R.drawable.avatar_28, R.drawable.avatar_29, R.drawable.avatar_30, R.drawable.avatar_31,
            R.drawable.avatar_32, R.drawable.avatar_33, R.drawable.avatar_34, R.drawable.avatar_35,
            R.drawable.avatar_36, R.drawable.avatar_37, R.drawable.avatar_38, R.drawable.avatar_39,
            R.drawable.avatar_40, R.drawable.avatar_41, R.drawable.avatar_42, R.drawable.avatar_43,
            R.drawable.avatar_44, R.drawable.avatar_45, R.drawable.avatar_46, R.drawable.avatar_47
    };

    /**
     * Text names of the same 48 avatars, kept in step with avatarResIds: entry i is the resource
     * name of avatarResIds[i]. Adding, removing or reordering an entry in one array without the
     * other breaks that match.
     */
    public static final String[] avatarNames = {
            "avatar_0", "avatar_1", "avatar_2", "avatar_3", "avatar_4", "avatar_5", "avatar_6",
            "avatar_7", "avatar_8", "avatar_9", "avatar_10", "avatar_11", "avatar_12", "avatar_13",
            "avatar_14", "avatar_15", "avatar_16", "avatar_17", "avatar_18", "avatar_19",
            "avatar_20", "avatar_21", "avatar_22", "avatar_23", "avatar_24", "avatar_25",
            "avatar_26", "avatar_27", "avatar_28", "avatar_29", "avatar_30", "avatar_31",
            "avatar_32", "avatar_33", "avatar_34", "avatar_35", "avatar_36", "avatar_37",
            "avatar_38", "avatar_39", "avatar_40", "avatar_41", "avatar_42", "avatar_43",
            "avatar_44", "avatar_45", "avatar_46", "avatar_47"
    };

    /**
     * Profile background drawables, 48 entries numbered like the avatars: position i holds
     * profile_background_i, so a stored background id selects the entry at that index.
     */
    public static final int[] DRAWABLES = {
            R.drawable.profile_background_0, R.drawable.profile_background_1,
            R.drawable.profile_background_2, R.drawable.profile_background_3,
            R.drawable.profile_background_4, R.drawable.profile_background_5,
            R.drawable.profile_background_6, R.drawable.profile_background_7,
            R.drawable.profile_background_8, R.drawable.profile_background_9,
            R.drawable.profile_background_10, R.drawable.profile_background_11,
            R.drawable.profile_background_12, R.drawable.profile_background_13,
            R.drawable.profile_background_14, R.drawable.profile_background_15,
            R.drawable.profile_background_16, R.drawable.profile_background_17,
            R.drawable.profile_background_18, R.drawable.profile_background_19,
            R.drawable.profile_background_20, R.drawable.profile_background_21,
            R.drawable.profile_background_22, R.drawable.profile_background_23,
            R.drawable.profile_background_24, R.drawable.profile_background_25,
            R.drawable.profile_background_26, R.drawable.profile_background_27,
            R.drawable.profile_background_28, R.drawable.profile_background_29,
            R.drawable.profile_background_30, R.drawable.profile_background_31,
            R.drawable.profile_background_32, R.drawable.profile_background_33,
            R.drawable.profile_background_34, R.drawable.profile_background_35,
            R.drawable.profile_background_36, R.drawable.profile_background_37,
            R.drawable.profile_background_38, R.drawable.profile_background_39,
            R.drawable.profile_background_40, R.drawable.profile_background_41,
            R.drawable.profile_background_42, R.drawable.profile_background_43,
            R.drawable.profile_background_44, R.drawable.profile_background_45,
            R.drawable.profile_background_46, R.drawable.profile_background_47
    };
}
