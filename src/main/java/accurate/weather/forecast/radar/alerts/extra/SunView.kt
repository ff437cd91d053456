package accurate.weather.forecast.radar.alerts.extra

import accurate.weather.forecast.radar.alerts.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The sun's path over the day: a half arc from sunrise (left) to sunset (right), with the sun on
 * it. [state] is how far along the arc the sun is, as a number from "0" (sunrise) to "1"
 * (sunset). An empty or unreadable state draws the arc alone.
 */
class SunView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var state: String = ""
        set(value) {
            field = value
            invalidate()
        }

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = Color.argb(160, 255, 255, 255)
    }
    private val sunPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.SunText)
    }
    private val arcBounds = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sunRadius = 8 * resources.displayMetrics.density
        val left = paddingLeft + sunRadius
        val right = width - paddingRight - sunRadius
        val bottom = (height - paddingBottom).toFloat()
        val radius = min((right - left) / 2, bottom - paddingTop - sunRadius)
        if (radius <= 0) return
        val centerX = (left + right) / 2
        arcBounds.set(centerX - radius, bottom - radius, centerX + radius, bottom + radius)
        canvas.drawArc(arcBounds, 180f, 180f, false, arcPaint)

        val fraction = state.toFloatOrNull() ?: return
        val angle = Math.PI * (1 - fraction.coerceIn(0f, 1f))
        val sunX = centerX + radius * cos(angle).toFloat()
        val sunY = bottom - radius * sin(angle).toFloat()
        canvas.drawCircle(sunX, sunY, sunRadius, sunPaint)
    }
}
