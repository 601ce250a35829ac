/*
 * Maps quiz category ids to the colors, drawables and strings used to show them, formats round
 * numbers as labels, and holds small byte, hex, range and JSON helpers. Category ids -1 through 6
 * each have a fixed entry in every category getter, and the list builders reuse the same resource
 * pairings per id, so a change to one mapping usually needs matching changes in the others. The
 * class itself serves as a chart value formatter and as an object constructor that yields sorted
 * sets. All helpers sit in the companion object and are exposed as Java statics, keeping no state
 * beyond the companion fields.
 */
package app.util2

import com.github.mikephil.charting.formatter.ValueFormatter
import android.app.UiModeManager
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.model.LabeledItem
import com.dratafen.android.leagueofquiz.R
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.gson.internal.ObjectConstructor
import java.io.Closeable
import java.util.HashMap
import java.util.TreeSet
import texts.NameTables

/**
 * One instance can be handed both to a chart as its value formatter and to JSON deserialization as
 * the factory for a set-typed field.
 */
class QuizHelpers : ValueFormatter(), ObjectConstructor<Any?> {

    /**
     * Converts with toInt, which truncates toward zero, so 3.9 shows as "3" and -2.7 as "-2", with
     * no rounding or decimal places.
     */
    override fun getFormattedValue(value: Float): String {
        return value.toInt().toString()
    }

    /**
     * Returns a new, empty TreeSet on every call, so no two callers share a set; TreeSet has no
     * comparator here, so elements added later must be mutually comparable.
     */
    override fun construct(): Any? {
        return TreeSet<Any>()
    }

    companion object {

        /**
         * Nullable and mutable; nothing in this file assigns it, so readers must handle null.
         */
        @JvmField
        var uiModeManager: UiModeManager? = null

        @JvmField
        val hexDigitChars = charArrayOf()

        @JvmField
        val hexDigitTable = charArrayOf()

        /**
         * Three flags, all false until some caller sets them.
         */
        @JvmField
        val stateFlags = BooleanArray(3)

        /**
         * A shared instance for callers that need an object; construct still returns a new set
         * each time.
         */
        @JvmField
        val INSTANCE = QuizHelpers()

        /**
         * Fifteen property names in one array; reservedUserPropertyKeys below has the same count
         * of entries.
         */
        @JvmField
        val reservedUserProperties = arrayOf(
            "firebase_last_notification", "first_open_time", "first_visit_time",
            "last_deep_link_referrer", "user_id", "last_advertising_id_reset", "first_open_after_install",
            "lifetime_user_engagement", "session_user_engagement", "non_personalized_ads", "ga_session_number",
            "ga_session_id", "last_gclid", "session_number", "session_id"
        )

        @JvmField
        val reservedUserPropertyKeys = arrayOf(
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", ""
        )

        /**
         * Unlike the other category getters, the fallback for unknown ids comes from the caller:
         * defaultCategoryColor must be a color resource id, not a resolved color int, because it
         * is passed to ContextCompat.getColor like the fixed entries.
         */
        @JvmStatic
        fun getCategoryColor(
            category: Int,
            context: Context,
            defaultCategoryColor: Int
        ): Int {
            when (category) {
                -1 -> {
                    return ContextCompat.getColor(context, R.color.button_gray)
                }
                0 -> {
                    return ContextCompat.getColor(context, R.color.button_red)
                }
                1 -> {
                    return ContextCompat.getColor(context, R.color.button_lightblue)
                }
                2 -> {
                    return ContextCompat.getColor(context, R.color.button_pink)
                }
                3 -> {
                    return ContextCompat.getColor(context, R.color.button_yellow)
                }
                4 -> {
                    return ContextCompat.getColor(context, R.color.button_brown)
                }
                5 -> {
                    return ContextCompat.getColor(context, R.color.button_green)
                }
                6 -> {
                    return ContextCompat.getColor(context, R.color.button_orange)
                }
                else -> {
                    return ContextCompat.getColor(context, defaultCategoryColor)
                }
            }
        }

        /**
         * Unknown ids, including the board id -2 used by buildCategoryList, fall back to the gray
         * selector, the same drawable as id -1.
         */
        @JvmStatic
        fun getCategoryButtonDrawable(category: Int, context: Context): Drawable? {
            when (category) {
                -1 -> {
                    return ContextCompat.getDrawable(context, R.drawable.button_shape_selector_gray)
                }
                0 -> {
                    return ContextCompat.getDrawable(context, R.drawable.button_shape_selector_red)
                }
                1 -> {
                    return ContextCompat.getDrawable(context, R.drawable.button_shape_selector_lightblue)
                }
                2 -> {
                    return ContextCompat.getDrawable(context, R.drawable.button_shape_selector_pink)
                }
                3 -> {
                    return ContextCompat.getDrawable(context, R.drawable.button_shape_selector_yellow)
                }
                4 -> {
                    return ContextCompat.getDrawable(context, R.drawable.button_shape_selector_brown)
                }
                5 -> {
                    return ContextCompat.getDrawable(context, R.drawable.button_shape_selector_green)
                }
                6 -> {
                    return ContextCompat.getDrawable(context, R.drawable.button_shape_selector_orange)
                }
                else -> {
                    return ContextCompat.getDrawable(context, R.drawable.button_shape_selector_gray)
                }
            }
        }

        /**
         * Unknown ids fall back to the general icon (id 0), not the all-topics icon that id -1
         * uses.
         */
        @JvmStatic
        fun getCategoryIconDrawable(category: Int, context: Context): Drawable? {
            when (category) {
                -1 -> {
                    return ContextCompat.getDrawable(context, R.drawable.icon_topic_all_black)
                }
                0 -> {
                    return ContextCompat.getDrawable(context, R.drawable.icon_topic_general_black)
                }
                1 -> {
                    return ContextCompat.getDrawable(context, R.drawable.icon_topic_geography_black)
                }
                2 -> {
                    return ContextCompat.getDrawable(context, R.drawable.icon_topic_tv_black)
                }
                3 -> {
                    return ContextCompat.getDrawable(context, R.drawable.icon_topic_history_black)
                }
                4 -> {
                    return ContextCompat.getDrawable(context, R.drawable.icon_topic_literature_black)
                }
                5 -> {
                    return ContextCompat.getDrawable(context, R.drawable.icon_topic_science_black)
                }
                6 -> {
                    return ContextCompat.getDrawable(context, R.drawable.icon_topic_sports_black)
                }
                else -> {
                    return ContextCompat.getDrawable(context, R.drawable.icon_topic_general_black)
                }
            }
        }

        /**
         * Unknown ids fall back to the all-categories label, the same string as id -1.
         */
        @JvmStatic
        fun getCategoryLabel(category: Int, context: Context): String {
            when (category) {
                -1 -> {
                    return context.getString(R.string.category_todas)
                }
                0 -> {
                    return context.getString(R.string.category_general)
                }
                1 -> {
                    return context.getString(R.string.category_geografia)
                }
                2 -> {
                    return context.getString(R.string.category_espectaculos)
                }
                3 -> {
                    return context.getString(R.string.category_historia)
                }
                4 -> {
                    return context.getString(R.string.category_arteliteratura)
                }
                5 -> {
                    return context.getString(R.string.category_ciencia)
                }
                6 -> {
                    return context.getString(R.string.category_deportes)
                }
                else -> {
                    return context.getString(R.string.category_todas)
                }
            }
        }

        /**
         * Unknown ids fall back to the same progress color that id 0 uses.
         */
        @JvmStatic
        fun getCategoryProgressColor(category: Int, context: Context): Int {
            when (category) {
                -1 -> {
                    return ContextCompat.getColor(context, R.color.cat_all_roundprogress)
                }
                0 -> {
                    return ContextCompat.getColor(context, R.color.cat_todos_roundprogress)
                }
                1 -> {
                    return ContextCompat.getColor(context, R.color.cat_geografia_roundprogress)
                }
                2 -> {
                    return ContextCompat.getColor(context, R.color.cat_espectaculos_roundprogress)
                }
                3 -> {
                    return ContextCompat.getColor(context, R.color.cat_historia_roundprogress)
                }
                4 -> {
                    return ContextCompat.getColor(context, R.color.cat_arte_roundprogress)
                }
                5 -> {
                    return ContextCompat.getColor(context, R.color.cat_ciencia_roundprogress)
                }
                6 -> {
                    return ContextCompat.getColor(context, R.color.cat_deportes_roundprogress)
                }
                else -> {
                    return ContextCompat.getColor(context, R.color.cat_todos_roundprogress)
                }
            }
        }

        /**
         * Only the old format names rounds by bracket size; otherwise every value, including 0 or
         * negative, goes through the numbered jornadaN string.
         */
        @JvmStatic
        fun getRoundLabel(context: Context, round: Int, isOldFormat: Boolean): String {
            if (isOldFormat) {
                // Bracket sizes 2, 3, 4, 8 and 16 get named labels; 3 has its own label separate
                // from the final at 2.
                when (round) {
                    2 -> {
                        return context.getString(R.string.round_final)
                    }
                    3 -> {
                        return context.getString(R.string.round_tercercuarto)
                    }
                    4 -> {
                        return context.getString(R.string.round_semifinal)
                    }
                    8 -> {
                        return context.getString(R.string.round_cuartos)
                    }
                    16 -> {
                        return context.getString(R.string.round_octavos)
                    }
                    else -> if (round < 2) {
                        return "-"
                    } else {
                        return context.getString(R.string.round_otros, round)
                    }
                }
            }
            return context.getString(R.string.jornadaN, round)
        }

        /**
         * Checks the stored language against the prefixes in order and returns the entry at index
         * from the first table whose prefix matches; index is not range-checked, so an
         * out-of-range value throws from the array access.
         */
        @JvmStatic
        fun getLocalizedName(index: Int): String {
            val language = AppPreferences.getInstance().getLanguage()
            if (language.startsWith("")) {
                return NameTables.tablePrimary[index]
            } else if (language.startsWith("")) {
                return NameTables.tableSecondary[index]
            } else if (language.startsWith("")) {
                return NameTables.tableTertiary[index]
            } else if (language.startsWith("")) {
                return NameTables.tableQuaternary[index]
            } else if (language.startsWith("")) {
                return NameTables.tableQuinary[index]
            } else {
                return NameTables.tableDefault[index]
            }
        }

        /**
         * Uses the same prefix order as getLocalizedName, so getLocalizedNameTable()[i] and
         * getLocalizedName(i) return the same entry; the table itself is returned, not a copy made
         * here.
         */
        @JvmStatic
        fun getLocalizedNameTable(): Array<String> {
            val language = AppPreferences.getInstance().getLanguage()
            if (language.startsWith("")) {
                return NameTables.tablePrimary
            } else if (language.startsWith("")) {
                return NameTables.tableSecondary
            } else if (language.startsWith("")) {
                return NameTables.tableTertiary
            } else if (language.startsWith("")) {
                return NameTables.tableQuaternary
            } else if (language.startsWith("")) {
                return NameTables.tableQuinary
            } else {
                return NameTables.tableDefault
            }
        }

        /**
         * Builds a new list in display order: the optional board entry (id -2) first, then ids -1
         * through 6, giving 9 items when showBoard is true and 8 otherwise.
         */
        @JvmStatic
        fun buildCategoryList(context: Context, showBoard: Boolean): ArrayList<LabeledItem> {
            val categoryList = ArrayList<LabeledItem>()
            if (showBoard) {
                // Id -2 appears only here; the single-id getters above have no case for it and
                // return their fallbacks.
                categoryList.add(LabeledItem(-2, R.color.button_green, context.getString(R.string.category_tablero), R.drawable.ic_board))
            }
            categoryList.add(LabeledItem(
                -1,
                R.color.button_gray,
                context.getString(R.string.category_todas),
                R.drawable.icon_topic_all_black
            ))
            categoryList.add(LabeledItem(
                0,
                R.color.button_red,
                context.getString(R.string.category_general),
                R.drawable.icon_topic_general_black
            ))
            categoryList.add(LabeledItem(
                1,
                R.color.button_lightblue,
                context.getString(R.string.category_geografia),
                R.drawable.icon_topic_geography_black
            ))
            categoryList.add(LabeledItem(
                2,
                R.color.button_pink,
                context.getString(R.string.category_espectaculos),
                R.drawable.icon_topic_tv_black
            ))
            categoryList.add(LabeledItem(
                3,
                R.color.button_yellow,
                context.getString(R.string.category_historia),
                R.drawable.icon_topic_history_black
            ))
            categoryList.add(LabeledItem(
                4,
                R.color.button_brown,
                context.getString(R.string.category_arteliteratura),
                R.drawable.icon_topic_literature_black
            ))
            categoryList.add(LabeledItem(
                5,
                R.color.button_green,
                context.getString(R.string.category_ciencia),
                R.drawable.icon_topic_science_black
            ))
            categoryList.add(LabeledItem(
                6,
                R.color.button_orange,
                context.getString(R.string.category_deportes),
                R.drawable.icon_topic_sports_black
            ))
            return categoryList
        }

        /**
         * Same entries as buildCategoryList for ids 0 through 6, without the board and
         * all-categories items, so it always has 7 items.
         */
        @JvmStatic
        fun buildTopicList(context: Context): ArrayList<LabeledItem> {
            val topicList = ArrayList<LabeledItem>()
            topicList.add(LabeledItem(
                0,
                R.color.button_red,
                context.getString(R.string.category_general),
                R.drawable.icon_topic_general_black
            ))
            topicList.add(LabeledItem(
                1,
                R.color.button_lightblue,
                context.getString(R.string.category_geografia),
                R.drawable.icon_topic_geography_black
            ))
            topicList.add(LabeledItem(
                2,
                R.color.button_pink,
                context.getString(R.string.category_espectaculos),
                R.drawable.icon_topic_tv_black
            ))
            topicList.add(LabeledItem(
                3,
                R.color.button_yellow,
                context.getString(R.string.category_historia),
                R.drawable.icon_topic_history_black
            ))
            topicList.add(LabeledItem(
                4,
                R.color.button_brown,
                context.getString(R.string.category_arteliteratura),
                R.drawable.icon_topic_literature_black
            ))
            topicList.add(LabeledItem(
                5,
                R.color.button_green,
                context.getString(R.string.category_ciencia),
                R.drawable.icon_topic_science_black
            ))
            topicList.add(LabeledItem(
                6,
                R.color.button_orange,
                context.getString(R.string.category_deportes),
                R.drawable.icon_topic_sports_black
            ))
            return topicList
        }

        /**
         * When cause is null, an exception from close propagates to the caller; when cause is set,
         * a close failure is attached to cause as suppressed and not thrown, so the caller can
         * rethrow cause unchanged.
         */
        @JvmStatic
        fun closeWithException(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (closeException: Throwable) {
                        cause.addSuppressed(closeException)
                    }
                }
            }
        }

        /**
         * Range check comes first, so (5, 10, 0) throws even though 5 lies between the bounds;
         * otherwise (15, 0, 10) gives 10, (-3, 0, 10) gives 0 and (7, 0, 10) gives 7.
         */
        @JvmStatic
        fun coerceInLong(coerceInLong: Long, minimumValue: Long, maximum: Long): Long {
            if (minimumValue > maximum) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimumValue + ".")
            } else {
                return if (coerceInLong < minimumValue) minimumValue else (if (coerceInLong > maximum) maximum else coerceInLong)
            }
        }

        /**
         * Builds the half-open range start until endExclusive as an inclusive IntRange, e.g. (0,
         * 5) gives 0..4 and (3, 3) gives the empty 3..2.
         */
        @JvmStatic
        fun createIntRange(start: Int, endExclusive: Int): IntRange {
            // Subtracting 1 from Int.MIN_VALUE would wrap to Int.MAX_VALUE and yield a huge range,
            // so that case returns the empty range.
            return if (endExclusive <= Int.MIN_VALUE) IntRange.EMPTY else IntRange(start, endExclusive - 1)
        }

        /**
         * A status carrying a resolution becomes a ResolvableApiException so callers can start the
         * resolution from it; any other status becomes a plain ApiException.
         */
        @JvmStatic
        fun toApiException(status: Status): ApiException {
            if (status.resolution != null) {
                return ResolvableApiException(status)
            }
            return ApiException(status)
        }

        /**
         * True only when every bit set in selectedFeatures is also set in options, e.g. options
         * 0b1011 with 0b0011 is true and with 0b0100 is false; a selectedFeatures of 0 is always
         * true.
         */
        @JvmStatic
        fun hasAllFlags(options: Int, selectedFeatures: Int): Boolean {
            return (options and selectedFeatures) == selectedFeatures
        }

        /**
         * Maps round numbers 1 through 13 to indexes 1 through 6, several rounds sharing an index
         * (e.g. 3, 5, 8 and 12 all give 5); anything else, including 0 and negatives, gives 0.
         */
        @JvmStatic
        fun roundToStageIndex(round: Int): Int {
            return when (round) {
                1 -> 1
                2, 9, 11 -> 2
                3, 5, 8, 12 -> 5
                4 -> 3
                6, 7, 13 -> 4
                10 -> 6
                else -> 0
            }
        }

        /**
         * Rotates a rectangular matrix 90 degrees clockwise: an r-by-c input becomes c-by-r, with
         * input row i written to output column r-1-i, e.g. [[1,2,3],[4,5,6]] becomes
         * [[4,1],[5,2],[6,3]].
         */
        @JvmStatic
        fun rotateMatrix(bytes: Array<ByteArray>): Array<ByteArray> {
            // Output dimensions come from row 0, so an empty outer array throws here, and every
            // row must be at least as long as row 0.
            val rotated = Array(bytes[0].size) { ByteArray(bytes.size) }
            for (i in bytes.indices) {
                val k = bytes.size - i - 1
                for (p in bytes[0].indices) {
                    rotated[p][k] = bytes[i][p]
                }
            }
            return rotated
        }

        /**
         * Writes two characters per byte, high nibble then low nibble, each looked up by index 0
         * to 15 in hexDigitChars; the result length is twice the byte count.
         */
        @JvmStatic
        fun bytesToHexString(bytes: ByteArray): String {
            val lut = hexDigitChars
            val hex = StringBuilder(bytes.size * 2)
            for (i in bytes.indices) {
                // Masking with 0xff turns a negative byte into 0 to 255 so both lookups stay
                // within 0 to 15, e.g. -1 becomes 255 and indexes 15 twice.
                val v = bytes[i].toInt() and 0xff
                hex.append(lut[v ushr 4])
                hex.append(lut[v and 0x0f])
            }
            return hex.toString()
        }

        /**
         * Same nibble order as bytesToHexString but reads hexDigitTable and fills a fixed char
         * array, so the two methods can differ in output only through their tables.
         */
        @JvmStatic
        fun bytesToHex(bytes: ByteArray): String {
            val lut = hexDigitTable
            val out = CharArray(bytes.size * 2)
            var outIndex = 0
            for (i in bytes.indices) {
                val v = bytes[i].toInt() and 0xff
                out[outIndex++] = lut[v ushr 4]
                out[outIndex++] = lut[v and 0x0f]
            }
            return String(out)
        }

        /**
         * Reverses the two-characters-per-byte encoding; an odd length is rejected before any
         * parsing, so no partial array is returned.
         */
        @JvmStatic
        fun hexToBytes(hex: String): ByteArray {
            val len = hex.length
            if (len % 2 != 0) {
                throw IllegalArgumentException("Hex string has odd number of characters")
            } else {
                val out = ByteArray(len / 2)

                for (i in 0 until len step 2) {
                    // Each pair is parsed in base 16, so a non-hex character throws
                    // NumberFormatException; toByte then wraps 128 to 255 into negatives, e.g.
                    // "ff" gives 255 and stores -1.
                    val v = hex.substring(i, i + 2).toInt(16)
                    out[i / 2] = v.toByte()
                }
                return out
            }
        }

        /**
         * Appends the map as one object of quoted keys, e.g. {"a":"x","b":null}, with entries in
         * the map's iteration order and "{}" for an empty map.
         */
        @JvmStatic
        fun appendJsonMap(builder: StringBuilder, map: HashMap<String, *>) {
            builder.append("{")
            var first = true

            for (key in map.keys) {
                // The first flag puts a comma between entries but never before the first one or
                // after the last.
                if (!first) {
                    builder.append(",")
                }

                // Values are cast to String, so any other value type throws ClassCastException; a
                // null value is written as the bare word null rather than a quoted string.
                val value = map[key] as String?
                builder.append("\"").append(key).append("\":")
                if (value == null) {
                    builder.append("null")
                } else {
                    builder.append("\"").append(value).append("\"")
                }

                first = false
            }

            builder.append("}")
        }
    }
}
