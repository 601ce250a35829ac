package app.util2

import com.github.mikephil.charting.formatter.ValueFormatter
import app.util.z_2
import android.app.UiModeManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import com.dratafen.android.leagueofquiz.R
import com.dratafen.android.leagueofquiz.old.manager.LocaleManager
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.measurement.zznm
import com.unity3d.ads.core.data.datasource.VolumeSettingsChange
import i2.v_2
import java.io.Closeable
import java.nio.charset.Charset
import java.nio.charset.CharsetEncoder
import java.util.Collections
import java.util.EnumMap
import java.util.HashMap
import java.util.TreeSet
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.locks.LockSupport
import models.CategoryItem
import texts.NameTables
import vd.c2_2
import vd.d1_2
import vd.e0_2
import vd.i2_2
import vd.k1
import vd.l0_2
import vd.n1_2
import vd.p0_2
import vd.q0_2
import vd.q1_2
import vd.u_2
import vd.y0_2
import vd.y_2
import vd.z1_2
import z8.h2_2
import z8.k2_2

class QuizHelpers : ValueFormatter(), jb.f, e6.d_2, h2_2 {

    override fun getFormattedValue(value: Float): String {
        return value.toInt().toString()
    }

    override fun b(contents: String, format: jb.a_2, hints: EnumMap<*, *>): lb.b_2 {
        if (format != jb.a_2.PDF_417) {
            throw IllegalArgumentException("Can only encode PDF_417, but got $format")
        }
        @Suppress("UNCHECKED_CAST")
        val hintMap = hints as Map<jb.c_2, Any?>
        val encoder = qb.d_2()
        val compact = jb.c_2.PDF417_COMPACT
        if (hintMap.containsKey(compact)) {
            encoder.b = hintMap[compact]!!.toString().toBoolean()
        }

        val compaction = jb.c_2.PDF417_COMPACTION
        if (hintMap.containsKey(compaction)) {
            encoder.c = androidx.activity.r_2.d(hintMap[compaction]!!.toString())
        }

        val dimensions = jb.c_2.PDF417_DIMENSIONS
        if (hintMap.containsKey(dimensions)) {
            hintMap[dimensions] as qb.c_2
            encoder.f = 0
            encoder.e = 0
            encoder.g = 0
            encoder.h = 0
        }

        val marginKey = jb.c_2.MARGIN
        val margin = if (hintMap.containsKey(marginKey)) {
            Integer.parseInt(hintMap[marginKey]!!.toString())
        } else {
            30
        }

        val errorCorrectionKey = jb.c_2.ERROR_CORRECTION
        val errorCorrectionLevel = if (hintMap.containsKey(errorCorrectionKey)) {
            Integer.parseInt(hintMap[errorCorrectionKey]!!.toString())
        } else {
            2
        }

        val charsetKey = jb.c_2.CHARACTER_SET
        if (hintMap.containsKey(charsetKey)) {
            encoder.d = Charset.forName(hintMap[charsetKey]!!.toString())
        }

        if (errorCorrectionLevel < 0 || errorCorrectionLevel > 8) {
            throw IllegalArgumentException("Error correction level must be between 0 and 8!")
        }
        val errorCorrectionCount = 1 shl (errorCorrectionLevel + 1)
        val compactionMode = encoder.c
        var encoding: Charset? = encoder.d
        val highLevel = StringBuilder(contents.length)
        val defaultEncoding: Charset = qb.e_2.e
        if (encoding == null) {
            encoding = defaultEncoding
        } else if (defaultEncoding != encoding) {
            // Emit an ECI marker for a non-default character set
            val eci = lb.c_2.d[encoding.name()] as lb.c_2?
            if (eci != null) {
                val eciValue = eci.a[0]
                if (eciValue >= 0 && eciValue < 900) {
                    highLevel.append('\u039f')
                    highLevel.append(eciValue.toChar())
                } else if (eciValue < 810900) {
                    highLevel.append('\u039e')
                    highLevel.append((eciValue / 900 - 1).toChar())
                    highLevel.append((eciValue % 900).toChar())
                } else {
                    if (eciValue >= 811800) {
                        throw jb.g_2("ECI number not in valid range from 0..811799, but was $eciValue")
                    }
                    highLevel.append('\u039d')
                    highLevel.append((810900 - eciValue).toChar())
                }
            }
        }

        val length = contents.length
        when (w.g_2.b(compactionMode)) {
            1 -> {
                qb.e_2.c(contents, 0, length, highLevel, 0)
            }

            2 -> {
                val bytes = contents.toByteArray(encoding)
                qb.e_2.a(bytes, bytes.size, 1, highLevel)
            }

            3 -> {
                highLevel.append('\u0386')
                qb.e_2.b(0, length, contents, highLevel)
            }

            else -> {
                // Automatic mode: switches between numeric, byte and text compaction
                var position = 0
                var encodingMode = 0
                var textSubMode = 0
                while (position < length) {
                    val numericLength = contents.length
                    var numericCount = 0
                    if (position < numericLength) {
                        var ch = contents[position]
                        var index = position
                        while ((ch >= '0' && ch <= '9') && index < numericLength) {
                            numericCount++
                            index++
                            if (index < numericLength) {
                                ch = contents[index]
                            }
                        }
                    }
                    if (numericCount >= 13) {
                        highLevel.append('\u0386')
                        qb.e_2.b(position, numericCount, contents, highLevel)
                        position += numericCount
                        encodingMode = 2
                        textSubMode = 0
                        continue
                    }

                    val textLength = contents.length
                    var textIndex = position
                    var textCount = 0
                    while (true) {
                        if (textIndex < textLength) {
                            var ch = contents[textIndex]
                            var digits = 0
                            while (digits < 13 && (ch >= '0' && ch <= '9') && textIndex < textLength) {
                                digits++
                                textIndex++
                                if (textIndex < textLength) {
                                    ch = contents[textIndex]
                                }
                            }
                            if (digits >= 13) {
                                textCount = textIndex - position - digits
                                break
                            }
                            if (digits > 0) {
                                continue
                            }
                            val textChar = contents[textIndex]
                            if (textChar == '\t' || textChar == '\n' || textChar == '\r'
                                || (textChar >= ' ' && textChar <= '~')
                            ) {
                                textIndex++
                                continue
                            }
                        }
                        textCount = textIndex - position
                        break
                    }

                    if (textCount < 5 && numericCount != length) {
                        val charsetEncoder: CharsetEncoder = encoding.newEncoder()
                        val byteLength = contents.length
                        var byteIndex = position
                        while (byteIndex < byteLength) {
                            var ch = contents[byteIndex]
                            var digits = 0
                            while (digits < 13 && (ch >= '0' && ch <= '9')) {
                                digits++
                                val next = byteIndex + digits
                                if (next >= byteLength) {
                                    break
                                }
                                ch = contents[next]
                            }
                            if (digits >= 13) {
                                break
                            }
                            val byteChar = contents[byteIndex]
                            if (!charsetEncoder.canEncode(byteChar)) {
                                throw jb.g_2(
                                    "Non-encodable character detected: " + byteChar +
                                        " (Unicode: " + byteChar.code + ")"
                                )
                            }
                            byteIndex++
                        }
                        var byteCount = byteIndex - position
                        if (byteCount == 0) {
                            byteCount = 1
                        }
                        val byteEnd = byteCount + position
                        val bytes = contents.substring(position, byteEnd).toByteArray(encoding)
                        if (bytes.size == 1 && encodingMode == 0) {
                            qb.e_2.a(bytes, 1, 0, highLevel)
                        } else {
                            qb.e_2.a(bytes, bytes.size, encodingMode, highLevel)
                            encodingMode = 1
                            textSubMode = 0
                        }
                        position = byteEnd
                        continue
                    }

                    if (encodingMode != 0) {
                        highLevel.append('\u0384')
                        textSubMode = 0
                        encodingMode = 0
                    }
                    textSubMode = qb.e_2.c(contents, position, textCount, highLevel, textSubMode)
                    position += textCount
                }
            }
        }

        val highLevelText = highLevel.toString()
        val sourceCodeWords = highLevelText.length
        var columnCount = encoder.e
        var ratio = 0.0f
        var dimension: IntArray? = null
        // Pick the column/row layout whose aspect ratio is closest to 3
        while (columnCount <= encoder.f) {
            val total = sourceCodeWords + 1 + errorCorrectionCount
            var rowCount = total / columnCount + 1
            if (columnCount * rowCount >= total + columnCount) {
                rowCount--
            }
            if (rowCount < encoder.h) {
                break
            }
            if (rowCount <= encoder.g) {
                val newRatio = (columnCount * 17 + 69) * 0.357f / (rowCount * 2.0f)
                if (dimension == null || !(Math.abs(newRatio - 3.0f) > Math.abs(ratio - 3.0f))) {
                    dimension = intArrayOf(columnCount, rowCount)
                    ratio = newRatio
                }
            }
            columnCount++
        }

        if (dimension == null) {
            val minColumns = encoder.e
            val total = sourceCodeWords + 1 + errorCorrectionCount
            val estimatedRows = total / minColumns + 1
            val rowCount = if (minColumns * estimatedRows >= total + minColumns) estimatedRows - 1 else estimatedRows
            val minRows = encoder.h
            if (rowCount < minRows) {
                dimension = intArrayOf(minColumns, minRows)
            }
        }
        if (dimension == null) {
            throw jb.g_2("Unable to fit message in columns")
        }

        val columns = dimension[0]
        val rows = dimension[1]
        val capacity = columns * rows - errorCorrectionCount
        val padCount = if (capacity > sourceCodeWords + 1) {
            capacity - sourceCodeWords - 1
        } else {
            0
        }
        if (errorCorrectionCount + sourceCodeWords + 1 > 929) {
            throw jb.g_2(
                "Encoded message contains too many code words, message too big (" + contents.length +
                    " bytes)"
            )
        }
        val dataLength = sourceCodeWords + padCount + 1
        val data = StringBuilder(dataLength)
        data.append(dataLength.toChar())
        data.append(highLevelText)
        for (padIndex in 0 until padCount) {
            data.append('\u0384')
        }
        val dataCodewords = data.toString()

        if (errorCorrectionLevel < 0 || errorCorrectionLevel > 8) {
            throw IllegalArgumentException("Error correction level must be between 0 and 8!")
        }
        // Reed-Solomon error correction codewords over GF(929)
        val errorCorrection = CharArray(errorCorrectionCount)
        val codewordCount = dataCodewords.length
        for (index in 0 until codewordCount) {
            val codeword = dataCodewords[index]
            var j = errorCorrectionCount - 1
            val t1 = (codeword.code + errorCorrection[j].code) % 929
            val coefficients = androidx.activity.t_2.s_2
            while (j > 0) {
                val t2 = 929 - coefficients[errorCorrectionLevel][j] * t1 % 929
                val previous = j - 1
                errorCorrection[j] = ((errorCorrection[previous].code + t2) % 929).toChar()
                j = previous
            }
            errorCorrection[0] = ((929 - t1 * coefficients[errorCorrectionLevel][0] % 929) % 929).toChar()
        }
        val errorCorrectionText = StringBuilder(errorCorrectionCount)
        var reverseIndex = errorCorrectionCount
        while (--reverseIndex >= 0) {
            val value = errorCorrection[reverseIndex]
            if (value != '\u0000') {
                errorCorrection[reverseIndex] = (929 - value.code).toChar()
            }
            errorCorrectionText.append(errorCorrection[reverseIndex])
        }
        val errorCorrectionCodewords = errorCorrectionText.toString()

        encoder.a = qb.a_2(rows, columns)
        val fullCodewords = androidx.activity.m_2.c(dataCodewords, errorCorrectionCodewords)
        val barcodeMatrix = encoder.a
        var codewordIndex = 0
        for (y in 0 until rows) {
            val cluster = y % 3
            barcodeMatrix.b++
            qb.d_2.a(130728, 17, barcodeMatrix.a())
            val left: Int
            val right: Int
            if (cluster == 0) {
                val base = y / 3 * 30
                left = (rows - 1) / 3 + base
                right = columns - 1 + base
            } else if (cluster != 1) {
                val base = y / 3 * 30
                left = columns - 1 + base
                right = errorCorrectionLevel * 3 + base + (rows - 1) % 3
            } else {
                val base = y / 3 * 30
                left = errorCorrectionLevel * 3 + base + (rows - 1) % 3
                right = (rows - 1) / 3 + base
            }
            val codewordTable = qb.d_2.i
            qb.d_2.a(codewordTable[cluster][left], 17, barcodeMatrix.a())
            for (x in 0 until columns) {
                qb.d_2.a(codewordTable[cluster][fullCodewords[codewordIndex].code], 17, barcodeMatrix.a())
                codewordIndex++
            }
            if (encoder.b) {
                qb.d_2.a(260649, 1, barcodeMatrix.a())
            } else {
                qb.d_2.a(codewordTable[cluster][right], 17, barcodeMatrix.a())
                qb.d_2.a(260649, 18, barcodeMatrix.a())
            }
        }

        var matrixBits = encoder.a.b(1, 4)
        val rotated: Boolean
        if (matrixBits[0].size < matrixBits.size) {
            matrixBits = rotateMatrix(matrixBits)
            rotated = true
        } else {
            rotated = false
        }
        var scale = 200 / matrixBits[0].size
        val scaleY = 200 / matrixBits.size
        if (scale >= scaleY) {
            scale = scaleY
        }
        val output: lb.b_2
        if (scale > 1) {
            val scaledBits = encoder.a.b(scale, scale shl 2)
            output = toBitMatrix(if (rotated) rotateMatrix(scaledBits) else scaledBits, margin)
        } else {
            output = toBitMatrix(matrixBits, margin)
        }
        return output
    }

    override fun d(): Any? {
        return TreeSet<Any>()
    }

    override fun zza(): Any? {
        k2_2.a
        return zznm.zzk()
    }

    companion object {

        @JvmField
        var uiModeManager: UiModeManager? = null

        @JvmField
        val hexDigitChars = charArrayOf()

        @JvmField
        val hexDigitTable = charArrayOf()

        @JvmField
        val stateFlags = BooleanArray(3)

        @JvmField
        val INSTANCE = QuizHelpers()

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

        @JvmStatic
        fun getCategoryColor(
            category: Int,
            context: Context,
            defaultCategoryColor: Int
        ): Int {
            when (category) {
                -1 -> {
                    return h0.b_2.getColor(context, R.color.button_gray)
                }
                0 -> {
                    return h0.b_2.getColor(context, R.color.button_red)
                }
                1 -> {
                    return h0.b_2.getColor(context, R.color.button_lightblue)
                }
                2 -> {
                    return h0.b_2.getColor(context, R.color.button_pink)
                }
                3 -> {
                    return h0.b_2.getColor(context, R.color.button_yellow)
                }
                4 -> {
                    return h0.b_2.getColor(context, R.color.button_brown)
                }
                5 -> {
                    return h0.b_2.getColor(context, R.color.button_green)
                }
                6 -> {
                    return h0.b_2.getColor(context, R.color.button_orange)
                }
                else -> {
                    return h0.b_2.getColor(context, defaultCategoryColor)
                }
            }
        }

        @JvmStatic
        fun getCategoryButtonDrawable(category: Int, context: Context): Drawable? {
            when (category) {
                -1 -> {
                    return h0.b_2.getDrawable(context, R.drawable.button_shape_selector_gray)
                }
                0 -> {
                    return h0.b_2.getDrawable(context, R.drawable.button_shape_selector_red)
                }
                1 -> {
                    return h0.b_2.getDrawable(context, R.drawable.button_shape_selector_lightblue)
                }
                2 -> {
                    return h0.b_2.getDrawable(context, R.drawable.button_shape_selector_pink)
                }
                3 -> {
                    return h0.b_2.getDrawable(context, R.drawable.button_shape_selector_yellow)
                }
                4 -> {
                    return h0.b_2.getDrawable(context, R.drawable.button_shape_selector_brown)
                }
                5 -> {
                    return h0.b_2.getDrawable(context, R.drawable.button_shape_selector_green)
                }
                6 -> {
                    return h0.b_2.getDrawable(context, R.drawable.button_shape_selector_orange)
                }
                else -> {
                    return h0.b_2.getDrawable(context, R.drawable.button_shape_selector_gray)
                }
            }
        }

        @JvmStatic
        fun getCategoryIconDrawable(category: Int, context: Context): Drawable? {
            when (category) {
                -1 -> {
                    return h0.b_2.getDrawable(context, R.drawable.icon_topic_all_black)
                }
                0 -> {
                    return h0.b_2.getDrawable(context, R.drawable.icon_topic_general_black)
                }
                1 -> {
                    return h0.b_2.getDrawable(context, R.drawable.icon_topic_geography_black)
                }
                2 -> {
                    return h0.b_2.getDrawable(context, R.drawable.icon_topic_tv_black)
                }
                3 -> {
                    return h0.b_2.getDrawable(context, R.drawable.icon_topic_history_black)
                }
                4 -> {
                    return h0.b_2.getDrawable(context, R.drawable.icon_topic_literature_black)
                }
                5 -> {
                    return h0.b_2.getDrawable(context, R.drawable.icon_topic_science_black)
                }
                6 -> {
                    return h0.b_2.getDrawable(context, R.drawable.icon_topic_sports_black)
                }
                else -> {
                    return h0.b_2.getDrawable(context, R.drawable.icon_topic_general_black)
                }
            }
        }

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

        @JvmStatic
        fun getCategoryProgressColor(category: Int, context: Context): Int {
            when (category) {
                -1 -> {
                    return h0.b_2.getColor(context, R.color.cat_all_roundprogress)
                }
                0 -> {
                    return h0.b_2.getColor(context, R.color.cat_todos_roundprogress)
                }
                1 -> {
                    return h0.b_2.getColor(context, R.color.cat_geografia_roundprogress)
                }
                2 -> {
                    return h0.b_2.getColor(context, R.color.cat_espectaculos_roundprogress)
                }
                3 -> {
                    return h0.b_2.getColor(context, R.color.cat_historia_roundprogress)
                }
                4 -> {
                    return h0.b_2.getColor(context, R.color.cat_arte_roundprogress)
                }
                5 -> {
                    return h0.b_2.getColor(context, R.color.cat_ciencia_roundprogress)
                }
                6 -> {
                    return h0.b_2.getColor(context, R.color.cat_deportes_roundprogress)
                }
                else -> {
                    return h0.b_2.getColor(context, R.color.cat_todos_roundprogress)
                }
            }
        }

        @JvmStatic
        fun getRoundLabel(context: Context, round: Int, isOldFormat: Boolean): String {
            if (isOldFormat) {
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

        @JvmStatic
        fun getLocalizedName(index: Int): String {
            val language = LocaleManager.getInstance().getLanguage()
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

        @JvmStatic
        fun getLocalizedNameTable(): Array<String> {
            val language = LocaleManager.getInstance().getLanguage()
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

        @JvmStatic
        fun buildCategoryList(context: Context, showBoard: Boolean): ArrayList<CategoryItem> {
            val categoryList = ArrayList<CategoryItem>()
            if (showBoard) {
                categoryList.add(CategoryItem(-2, R.color.button_green, context.getString(R.string.category_tablero), R.drawable.ic_board))
            }
            categoryList.add(CategoryItem(
                -1,
                R.color.button_gray,
                context.getString(R.string.category_todas),
                R.drawable.icon_topic_all_black
            ))
            categoryList.add(CategoryItem(
                0,
                R.color.button_red,
                context.getString(R.string.category_general),
                R.drawable.icon_topic_general_black
            ))
            categoryList.add(CategoryItem(
                1,
                R.color.button_lightblue,
                context.getString(R.string.category_geografia),
                R.drawable.icon_topic_geography_black
            ))
            categoryList.add(CategoryItem(
                2,
                R.color.button_pink,
                context.getString(R.string.category_espectaculos),
                R.drawable.icon_topic_tv_black
            ))
            categoryList.add(CategoryItem(
                3,
                R.color.button_yellow,
                context.getString(R.string.category_historia),
                R.drawable.icon_topic_history_black
            ))
            categoryList.add(CategoryItem(
                4,
                R.color.button_brown,
                context.getString(R.string.category_arteliteratura),
                R.drawable.icon_topic_literature_black
            ))
            categoryList.add(CategoryItem(
                5,
                R.color.button_green,
                context.getString(R.string.category_ciencia),
                R.drawable.icon_topic_science_black
            ))
            categoryList.add(CategoryItem(
                6,
                R.color.button_orange,
                context.getString(R.string.category_deportes),
                R.drawable.icon_topic_sports_black
            ))
            return categoryList
        }

        @JvmStatic
        fun buildTopicList(context: Context): ArrayList<CategoryItem> {
            val topicList = ArrayList<CategoryItem>()
            topicList.add(CategoryItem(
                0,
                R.color.button_red,
                context.getString(R.string.category_general),
                R.drawable.icon_topic_general_black
            ))
            topicList.add(CategoryItem(
                1,
                R.color.button_lightblue,
                context.getString(R.string.category_geografia),
                R.drawable.icon_topic_geography_black
            ))
            topicList.add(CategoryItem(
                2,
                R.color.button_pink,
                context.getString(R.string.category_espectaculos),
                R.drawable.icon_topic_tv_black
            ))
            topicList.add(CategoryItem(
                3,
                R.color.button_yellow,
                context.getString(R.string.category_historia),
                R.drawable.icon_topic_history_black
            ))
            topicList.add(CategoryItem(
                4,
                R.color.button_brown,
                context.getString(R.string.category_arteliteratura),
                R.drawable.icon_topic_literature_black
            ))
            topicList.add(CategoryItem(
                5,
                R.color.button_green,
                context.getString(R.string.category_ciencia),
                R.drawable.icon_topic_science_black
            ))
            topicList.add(CategoryItem(
                6,
                R.color.button_orange,
                context.getString(R.string.category_deportes),
                R.drawable.icon_topic_sports_black
            ))
            return topicList
        }

        @JvmStatic
        fun resolveMatchConstraint(constraintWidget: z.e_2, linearSystem: w.d_2, dimensionRow: z.d_2) {
            dimensionRow.p = -1
            dimensionRow.q = -1
            val horizontalBehaviour = constraintWidget.V[0]
            val behaviours = dimensionRow.V
            if (horizontalBehaviour != 2 && behaviours[0] == 4) {
                val left = dimensionRow.K
                val margin = left.g
                val width = constraintWidget.o()
                val right = dimensionRow.M
                val margin2 = width - right.g
                left.i = linearSystem.k(left)
                right.i = linearSystem.k(right)
                linearSystem.d(left.i, margin)
                linearSystem.d(right.i, margin2)
                dimensionRow.p = 2
                dimensionRow.b0 = margin
                val num = margin2 - margin
                dimensionRow.X = num
                val num2 = dimensionRow.e0
                if (num < num2) {
                    dimensionRow.X = num2
                }
            }
            if (constraintWidget.V[1] != 2 && behaviours[1] == 4) {
                val top = dimensionRow.L
                val topMargin = top.g
                val height = constraintWidget.i()
                val bottom = dimensionRow.N
                val bottomMargin = height - bottom.g
                top.i = linearSystem.k(top)
                bottom.i = linearSystem.k(bottom)
                linearSystem.d(top.i, topMargin)
                linearSystem.d(bottom.i, bottomMargin)
                if (dimensionRow.d0 > 0 || dimensionRow.j0 == 8) {
                    val baseline = dimensionRow.O
                    baseline.i = linearSystem.k(baseline)
                    linearSystem.d(baseline.i, dimensionRow.d0 + topMargin)
                }
                dimensionRow.q = 2
                dimensionRow.c0 = topMargin
                val e0 = bottomMargin - topMargin
                dimensionRow.Y = e0
                val i4 = dimensionRow.f0
                if (e0 < i4) {
                    dimensionRow.Y = i4
                }
            }
        }

        @JvmStatic
        fun cancelJob(context: dd.f, cause: CancellationException?) {
            val job = context.get(k1.b_2.a)
            job?.c(cause)
        }

        @JvmStatic
        fun closeWithException(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (closeException: Throwable) {
                        androidx.activity.s.b(cause, closeException)
                    }
                }
            }
        }

        @JvmStatic
        fun coerceInLong(coerceInLong: Long, minimumValue: Long, maximum: Long): Long {
            if (minimumValue > maximum) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimumValue + ".")
            } else {
                return if (coerceInLong < minimumValue) minimumValue else (if (coerceInLong > maximum) maximum else coerceInLong)
            }
        }

        @JvmStatic
        fun createDeferred(coroutineScope: e0_2, block: md.p_2): l0_2<Any?> {
            val context2 = y_2.b(coroutineScope, dd.g_2.a)
            val deferred = l0_2<Any?>(context2, true)
            deferred.n0(1, deferred, block)
            return deferred
        }

        @JvmStatic
        fun createEmptyState(): n1_2 {
            return n1_2(null)
        }

        @JvmStatic
        fun createIntRange(start: Int, endExclusive: Int): qd.f {
            return if (endExclusive <= Int.MIN_VALUE) qd.f.d else qd.f(start, endExclusive - 1)
        }

        @JvmStatic
        fun ensureActive(coroutineContext: dd.f) {
            val job = coroutineContext.get(k1.b_2.a)
            if (job != null && !job.isActive()) {
                throw job.E()
            }
        }

        @JvmStatic
        fun toApiException(status: Status): ApiException {
            if (status.c != null) {
                return ResolvableApiException(status)
            }
            return ApiException(status)
        }

        @JvmStatic
        fun hasAllFlags(options: Int, selectedFeatures: Int): Boolean {
            return (options and selectedFeatures) == selectedFeatures
        }

        @JvmStatic
        fun isFeatureSupported(featureName: String?): Boolean {
            @Suppress("UNUSED_VARIABLE")
            val startupFeature = v_2.a
            @Suppress("UNCHECKED_CAST")
            val features = Collections.unmodifiableSet(i2.a_2.c) as Collection<i2.n_2>
            val matching = HashSet<i2.n_2>()
            for (element in features) {
                if (element.a() == featureName) {
                    matching.add(element)
                }
            }

            if (matching.isEmpty()) {
                throw RuntimeException("Unknown feature $featureName")
            }
            for (element in matching) {
                if (element.isSupported()) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun launchCoroutine(
            coroutineScope: e0_2,
            coroutineContext: dd.a_2?,
            coroutineStart: Int,
            start: md.p_2,
            defaultsMask: Int
        ): z1_2 {
            var context: dd.f? = coroutineContext
            var startMode = coroutineStart
            if ((defaultsMask and 1) != 0) {
                context = dd.g_2.a
            }
            if ((defaultsMask and 2) != 0) {
                startMode = 1
            }

            val newContext = y_2.b(coroutineScope, context)
            val coroutine: z1_2 = if (startMode == 2) q1_2(newContext, start) else z1_2(
                newContext,
                true
            )
            coroutine.n0(startMode, coroutine, start)
            return coroutine
        }

        @JvmStatic
        fun logOmidError(event: String?, exception: Exception?) {
            if (tb.a_2.a) {
                TextUtils.isEmpty(event)
            }

            Log.e("OMIDLIB", event, exception)
        }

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

        @JvmStatic
        fun rotateMatrix(bytes: Array<ByteArray>): Array<ByteArray> {
            val rotated = Array(bytes[0].size) { ByteArray(bytes.size) }
            for (i in bytes.indices) {
                val k = bytes.size - i - 1
                for (p in bytes[0].indices) {
                    rotated[p][k] = bytes[i][p]
                }
            }
            return rotated
        }

        @JvmStatic
        fun runBlocking(context: dd.f, start: md.p_2): Any? {
            val currentThread = Thread.currentThread()
            val contextInterceptor: dd.e_2? = context.get(dd.e_2.a_2.a)
            val globalScope = d1_2.a
            val eventLoop: y0_2?
            val newContext: dd.f
            if (contextInterceptor == null) {
                eventLoop = c2_2.a()
                newContext = y_2.b(globalScope, context.plus(eventLoop))
            } else {
                if (contextInterceptor is y0_2) {
                    @Suppress("UNUSED_VARIABLE")
                    val interceptorLoop: y0_2 = contextInterceptor
                }
                eventLoop = c2_2.a.get()
                newContext = y_2.b(globalScope, context)
            }

            val newCoroutine = vd.e_2<Any?>(newContext, currentThread, eventLoop)
            newCoroutine.n0(1, newCoroutine, start)
            val coroutineLoop = newCoroutine.e
            if (coroutineLoop != null) {
                coroutineLoop.J0(false)
            }

            try {
                while (true) {
                    if (Thread.interrupted()) {
                        val interrupted = InterruptedException()
                        newCoroutine.z(interrupted)
                        throw interrupted
                    }
                    val timeoutNanos = coroutineLoop?.L0() ?: Long.MAX_VALUE
                    if (newCoroutine.t0()) {
                        break
                    }
                    LockSupport.parkNanos(newCoroutine, timeoutNanos)
                }
            } finally {
                if (coroutineLoop != null) {
                    coroutineLoop.H0(false)
                }
            }

            val state = x9.b_2.i(newCoroutine.O())
            val failure = state as? u_2
            if (failure != null) {
                throw failure.a
            }
            return state
        }

        @JvmStatic
        fun runBlocking(start: md.p_2): Any? {
            val defaultDispatcher = dd.g_2.a
            return runBlocking(defaultDispatcher, start)
        }

        @JvmStatic
        fun toBitMatrix(bits: Array<ByteArray>, margin: Int): lb.b_2 {
            val marginSize = margin * 2
            val width = marginSize + bits[0].size
            val height = marginSize + bits.size
            val outputWidth = width
            val outputHeight = height
            val output = lb.b_2(outputWidth, outputHeight)
            val bitArray = output.d
            for (i in bitArray.indices) {
                bitArray[i] = 0
            }
            var yOutput = outputHeight - margin - 1
            for (y in bits.indices) {
                val bitsY = bits[y]
                for (x in bits[0].indices) {
                    if (bitsY[x].toInt() == 1) {
                        output.b(x + margin, yOutput)
                    }
                }
                yOutput--
            }
            return output
        }

        @JvmStatic
        fun awaitVolumeChange(channel: xd.r_2, targetType: VolumeSettingsChange) {
            val result = channel.p(targetType)
            if (result is xd.j.b_2) {
                @Suppress("UNUSED_VARIABLE")
                val sendResult = (runBlocking(xd.l_2(channel, targetType, null)) as xd.j).a
            }
        }

        @JvmStatic
        fun bytesToHexString(bytes: ByteArray): String {
            val lut = hexDigitChars
            val hex = StringBuilder(bytes.size * 2)
            for (i in bytes.indices) {
                val v = bytes[i].toInt() and 0xff
                hex.append(lut[v ushr 4])
                hex.append(lut[v and 0x0f])
            }
            return hex.toString()
        }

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

        @JvmStatic
        fun dispatchResume(task: q0_2, state: dd.d_2, undispatched: Boolean) {
            val taskState: Any? = task.j()
            val exception: Throwable? = task.e(taskState)
            val result: Any? = if (exception != null) {
                k2.q0_2.d(exception)
            } else {
                task.f(taskState)
            }

            if (undispatched) {
                val continuation = state as ae.h_2
                val owner = continuation.e
                val context = owner.getContext()
                val oldValue = z_2.c(context, continuation.n)
                var undispatchedCompletion: i2_2<*>? = null
                if (oldValue !== z_2.a_5) {
                    undispatchedCompletion = y_2.c(owner, context, oldValue)
                }

                try {
                    continuation.e.resumeWith(result)
                } finally {
                    if (undispatchedCompletion == null || undispatchedCompletion.p0()) {
                        z_2.a(context, oldValue)
                    }
                }
            } else {
                state.resumeWith(result)
            }
        }

        @JvmStatic
        fun hexToBytes(hex: String): ByteArray {
            val len = hex.length
            if (len % 2 != 0) {
                throw IllegalArgumentException("Hex string has odd number of characters")
            } else {
                val out = ByteArray(len / 2)

                for (i in 0 until len step 2) {
                    val v = hex.substring(i, i + 2).toInt(16)
                    out[i / 2] = v.toByte()
                }
                return out
            }
        }

        @JvmStatic
        fun withContextUndispatched(continuation: dd.d_2, context: dd.f, block: md.p_2): Any? {
            val oldContext = continuation.getContext()
            val needsMerge = context.fold(java.lang.Boolean.FALSE, vd.z_2.a) as Boolean
            val combined = if (!needsMerge) oldContext.plus(context) else y_2.a(oldContext, context, false)
            ensureActive(combined)

            if (combined === oldContext) {
                val coroutine = ae.v_2<Any?>(continuation, combined)
                return k2.q0_2.o(coroutine, coroutine, block)
            }

            val interceptorKey = dd.e_2.a_2.a
            if (combined.get(interceptorKey) != oldContext.get(interceptorKey)) {
                val dispatched = p0_2<Any?>(continuation, combined)
                try {
                    val intercepted = k2.q0_2.h(k2.q0_2.c(dispatched, dispatched, block))
                    ae.i_2.q(ad.n_2.a, null, intercepted)
                } catch (startFailure: Throwable) {
                    dispatched.resumeWith(k2.q0_2.d(startFailure))
                    throw startFailure
                }

                // 0 = undecided, 1 = suspended, 2 = already resumed
                var suspended = false
                while (true) {
                    @Suppress("UNCHECKED_CAST")
                    val decision = p0_2.e as AtomicIntegerFieldUpdater<Any>
                    val current = decision.get(dispatched)
                    if (current != 0) {
                        if (current != 2) {
                            throw IllegalStateException("Already suspended")
                        }
                        break
                    }
                    if (decision.compareAndSet(dispatched, 0, 1)) {
                        suspended = true
                        break
                    }
                }
                if (suspended) {
                    return ed.a_2.COROUTINE_SUSPENDED
                }
                val state = x9.b_2.i(dispatched.O())
                if (state is u_2) {
                    throw state.a
                }
                return state
            }

            val cont = i2_2<Any?>(continuation, combined)
            val contContext = cont.c
            val oldValue = z_2.c(contContext, null)

            val var15: Any? = try {
                k2.q0_2.o(cont, cont, block)
            } finally {
                z_2.a(contContext, oldValue)
            }

            return var15
        }

        @JvmStatic
        fun appendJsonMap(builder: StringBuilder, map: HashMap<String, *>) {
            builder.append("{")
            var first = true

            for (key in map.keys) {
                if (!first) {
                    builder.append(",")
                }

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
