/*
 * An ImageView clipped to an oval by its outline provider, with a stroked circle drawn over the
 * image in onDraw. The ring colour comes from the theme at construction. borderColor's setter
 * copies each new value into the paint and invalidates, so a later colour change is redrawn.
 */
package com.fentavio.storyly.util.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import com.fentavio.storyly.styling.StorylyTheme

// A round icon with a ring of borderColor around it.
internal class BorderView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    storylyTheme: StorylyTheme
) : ImageView(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    var borderColor: Int = 0
        set(value) {
            field = value
            paint.color = value
            invalidate()
        }

    init {
        borderColor = storylyTheme.headerIconBorderColor()
        scaleType = ScaleType.CENTER_CROP
        (2 * paint.strokeWidth).toInt().let { setPadding(it, it, it, it) }
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) = outline.setOval(0, 0, view.width, view.height)
        }
        clipToOutline = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is centred on its path, so the radius loses half the stroke width. At density
        // 1, a 100×80 view has a 2 px stroke and radius 40 − 1 = 39, so the ring's outer edge
        // touches the shorter side.
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f - paint.strokeWidth / 2, paint)
    }
}
