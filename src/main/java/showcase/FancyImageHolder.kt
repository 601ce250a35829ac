/*
 * Draws the dimmed layer of a showcase, reading the colour, shape and focus values from the shared
 * ShowcaseProperties on every draw. The full view rectangle and the focus circle go into one path
 * with the even-odd fill rule, so the circle stays unpainted. The view's own screen position is
 * subtracted from the focus point to place the circle.
 */
package showcase

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import shape.ShowcaseShape

/**
 * Dims the whole view with the background colour except the focus circle (focus position in
 * screen coordinates, radius times focusCircleRadiusFactor).
 */
@SuppressLint("ViewConstructor")
class FancyImageHolder(context: Context, private val properties: ShowcaseProperties) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private val location = IntArray(2)

    override fun onDraw(canvas: Canvas) {
        // A backgroundColor of exactly 0 is taken as unset and replaced by DEFAULT_BACKGROUND.
        paint.color = if (properties.backgroundColor != 0) properties.backgroundColor else DEFAULT_BACKGROUND
        getLocationOnScreen(location)
        path.reset()
        // With EVEN_ODD, the area inside both the rectangle and the circle counts as outside the
        // path, so drawPath leaves the circle undrawn.
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        if (properties.focusShape == ShowcaseShape.CIRCLE) {
            // Example: focus at screen (500, 800) with this view at screen (0, 100) puts the
            // circle's centre at (500, 700) in view coordinates.
            path.addCircle((properties.focusPositionX - location[0]).toFloat(),
                (properties.focusPositionY - location[1]).toFloat(),
                (properties.focusCircleRadius * properties.focusCircleRadiusFactor).toFloat(), Path.Direction.CW)
        }
        canvas.drawPath(path, paint)
    }

    private companion object {
        const val DEFAULT_BACKGROUND = 0xBB000000.toInt()
    }
}
