/*
 * Holds the settings of one showcase: title text and style, focus shape and geometry, animation
 * timing, touch behavior and listeners. The no-argument constructor sets every val that has no
 * initializer, and the var fields can be changed afterwards. The vals with an initializer keep
 * their 0 or null for good. equals, hashCode and toString walk the same fields in the same order,
 * and hashCode and toString also keep slots for five names that are not fields and are fixed as
 * null.
 */
package showcase

import listener.QueueListener
import listener.ViewInflateListener
import shape.ShowcaseShape

class ShowcaseProperties {

    // title
    val title: String?
    val fancyId: String?

    // focus
    val focusCircleRadiusFactor: Double
    val focusRectSizeFactor: Double
    var backgroundColor: Int = 0
    /**
     * Set by its initializer and never reassigned, this stays 0, as do focusBorderSize, centerX,
     * centerY and the focus rectangle size; fancyImageView likewise stays null.
     */
    val focusBorderColor: Int = 0

    var titleGravity: Int = 0
    var titleStyle: Int = 0
    val titleSize: Int
    val titleSizeUnit: Int
    var customViewRes: Int = 0

    val focusBorderSize: Int = 0
    val roundRectRadius: Int

    val closeOnTouch: Boolean
    val enableTouchOnFocusedView: Boolean
    val fitSystemWindows: Boolean

    /**
     * Nullable even though the constructor sets CIRCLE; equals and hashCode both handle a null
     * shape.
     */
    var focusShape: ShowcaseShape? = null
    val delay: Long
    val autoPosText: Boolean
    val animationDuration: Int
    val focusAnimationMaxValue: Double
    val focusAnimationStep: Double
    val centerX: Int = 0
    val centerY: Int = 0

    /**
     * The focus position and circle radius can be reassigned after construction, unlike the
     * rectangle size.
     */
    var focusPositionX: Int = 0
    var focusPositionY: Int = 0
    var focusCircleRadius: Int = 0
    val focusRectangleWidth: Int = 0
    val focusRectangleHeight: Int = 0
    val focusAnimationEnabled: Boolean

    var viewInflateListener: ViewInflateListener? = null
    val fancyImageView: FancyImageHolder? = null

    var queueListener: QueueListener? = null

    /**
     * Kotlin requires every val without an initializer to be assigned exactly once here, so adding
     * such a val without setting it in this constructor does not compile.
     */
    constructor() {
        this.title = null
        this.fancyId = null
        this.focusCircleRadiusFactor = 1.0
        this.focusRectSizeFactor = 1.0

        this.roundRectRadius = 20

        this.closeOnTouch = true
        this.enableTouchOnFocusedView = false
        this.fitSystemWindows = false
        this.autoPosText = false

        this.focusCircleRadius = 0
        this.delay = 0
        this.animationDuration = 400
        this.focusAnimationEnabled = true
        this.focusAnimationMaxValue = 20.0
        this.focusAnimationStep = 1.0

        // customViewRes, backgroundColor and titleStyle get the same 0 their initializers gave,
        // while titleGravity moves from 0 to -1 and focusShape moves from null to CIRCLE.
        this.customViewRes = 0
        this.backgroundColor = 0
        this.titleStyle = 0
        this.titleGravity = -1
        this.titleSize = -1
        this.titleSizeUnit = -1
        this.focusShape = ShowcaseShape.CIRCLE
    }

    /**
     * Listeners are compared with their own equals, so two instances holding distinct listener
     * objects differ unless those listener types define equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShowcaseProperties) return false
        // The Double fields use compareTo, which orders values totally: NaN equals NaN and -0.0
        // differs from 0.0, in line with Double.hashCode.
        return title == other.title && fancyId == other.fancyId &&
                focusCircleRadiusFactor.compareTo(other.focusCircleRadiusFactor) == 0 &&
                focusRectSizeFactor.compareTo(other.focusRectSizeFactor) == 0 &&
                backgroundColor == other.backgroundColor && focusBorderColor == other.focusBorderColor &&
                titleGravity == other.titleGravity && titleStyle == other.titleStyle &&
                titleSize == other.titleSize && titleSizeUnit == other.titleSizeUnit &&
                customViewRes == other.customViewRes && focusBorderSize == other.focusBorderSize &&
                roundRectRadius == other.roundRectRadius && closeOnTouch == other.closeOnTouch &&
                enableTouchOnFocusedView == other.enableTouchOnFocusedView &&
                fitSystemWindows == other.fitSystemWindows && focusShape == other.focusShape &&
                delay == other.delay && autoPosText == other.autoPosText &&
                animationDuration == other.animationDuration &&
                focusAnimationMaxValue.compareTo(other.focusAnimationMaxValue) == 0 &&
                focusAnimationStep.compareTo(other.focusAnimationStep) == 0 &&
                centerX == other.centerX && centerY == other.centerY &&
                focusPositionX == other.focusPositionX && focusPositionY == other.focusPositionY &&
                focusCircleRadius == other.focusCircleRadius &&
                focusRectangleWidth == other.focusRectangleWidth &&
                focusRectangleHeight == other.focusRectangleHeight &&
                focusAnimationEnabled == other.focusAnimationEnabled &&
                viewInflateListener == other.viewInflateListener &&
                fancyImageView == other.fancyImageView &&
                queueListener == other.queueListener
    }

    /**
     * Folds each field, in equals order, into a running Int as result * 31 + term, and overflow
     * wraps. Null references and false add 0, and true adds 1. For example, if result is 5 and
     * closeOnTouch is true, that step gives 5 * 31 + 1 = 156.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = result * 31 + (fancyId?.hashCode() ?: 0)
        result = result * 31 + focusCircleRadiusFactor.hashCode()
        result = result * 31 + focusRectSizeFactor.hashCode()
        result = result * 31 + backgroundColor
        result = result * 31 + focusBorderColor
        result = result * 31 + titleGravity
        result = result * 31 + titleStyle
        result = result * 31 + titleSize
        result = result * 31 + titleSizeUnit
        result = result * 31 + customViewRes
        result = result * 31 + focusBorderSize
        // dashedLineInfo is always null
        result = result * 31
        result = result * 31 + roundRectRadius
        result = result * 31 + (if (closeOnTouch) 1 else 0)
        result = result * 31 + (if (enableTouchOnFocusedView) 1 else 0)
        result = result * 31 + (if (fitSystemWindows) 1 else 0)
        result = result * 31 + (focusShape?.hashCode() ?: 0)
        // delay is a Long, so its hashCode folds the high and low 32 bits into one Int.
        result = result * 31 + delay.hashCode()
        result = result * 31 + (if (autoPosText) 1 else 0)
        result = result * 31 + animationDuration
        result = result * 31 + focusAnimationMaxValue.hashCode()
        result = result * 31 + focusAnimationStep.hashCode()
        result = result * 31 + centerX
        result = result * 31 + centerY
        result = result * 31 + focusPositionX
        result = result * 31 + focusPositionY
        result = result * 31 + focusCircleRadius
        result = result * 31 + focusRectangleWidth
        result = result * 31 + focusRectangleHeight
        result = result * 31 + (if (focusAnimationEnabled) 1 else 0)
        result = result * 31 + (viewInflateListener?.hashCode() ?: 0)
        // animationListener is always null
        result = result * 31
        result = result * 31 + (fancyImageView?.hashCode() ?: 0)
        // dismissListener is always null
        result = result * 31
        result = result * 31 + (queueListener?.hashCode() ?: 0)
        // focusedView and clickableView are always null
        result = result * 31
        result = result * 31
        return result
    }

    /**
     * Prints each field as name=value in hashCode order, with literal null for the five names that
     * are not fields; the label reads Properties, not the class name.
     */
    override fun toString(): String {
        // String concatenation prints a null title, fancyId or listener as the text null.
        return "Properties(title=" + title + ", fancyId=" + fancyId +
                ", focusCircleRadiusFactor=" + focusCircleRadiusFactor +
                ", focusRectSizeFactor=" + focusRectSizeFactor + ", backgroundColor=" + backgroundColor +
                ", focusBorderColor=" + focusBorderColor + ", titleGravity=" + titleGravity +
                ", titleStyle=" + titleStyle + ", titleSize=" + titleSize + ", titleSizeUnit=" + titleSizeUnit +
                ", customViewRes=" + customViewRes + ", focusBorderSize=" + focusBorderSize +
                ", dashedLineInfo=null, roundRectRadius=" + roundRectRadius + ", closeOnTouch=" + closeOnTouch +
                ", enableTouchOnFocusedView=" + enableTouchOnFocusedView + ", fitSystemWindows=" + fitSystemWindows +
                ", focusShape=" + focusShape + ", delay=" + delay + ", autoPosText=" + autoPosText +
                ", animationDuration=" + animationDuration + ", focusAnimationMaxValue=" + focusAnimationMaxValue +
                ", focusAnimationStep=" + focusAnimationStep + ", centerX=" + centerX + ", centerY=" + centerY +
                ", focusPositionX=" + focusPositionX + ", focusPositionY=" + focusPositionY +
                ", focusCircleRadius=" + focusCircleRadius + ", focusRectangleWidth=" + focusRectangleWidth +
                ", focusRectangleHeight=" + focusRectangleHeight + ", focusAnimationEnabled=" + focusAnimationEnabled +
                ", viewInflateListener=" + viewInflateListener + ", animationListener=null, fancyImageView=" +
                fancyImageView + ", dismissListener=null, queueListener=" + queueListener +
                ", focusedView=null, clickableView=null)"
    }
}
