/*
 * Fixed header styling for stories. headerStyling builds a new HeaderStyling on each call, with
 * the icon, text and close button shown and no custom icons. The other functions return one
 * colour, one typeface and no thematic label. StorylyConfiguration's share text defaults to the
 * StorylyEndpoints.SHARE_URL constant.
 */
package com.fentavio.storyly.styling

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.fentavio.storyly.data.StorylyEndpoints

// The look of the bar and the story header; a null icon means the bundled drawable.
internal class StorylyTheme {
    class HeaderStyling(
        val isIconVisible: Boolean = true,
        val isTextVisible: Boolean = true,
        val isCloseButtonVisible: Boolean = true,
        val closeButtonIcon: Drawable? = null,
        val shareButtonIcon: Drawable? = null
    )

    fun headerStyling() = HeaderStyling()

    fun headerTextColor() = Color.WHITE

    fun headerTypeface(): Typeface = Typeface.DEFAULT_BOLD

    fun headerIconBorderColor() = Color.parseColor("#E91E63")

    fun headerThematicIconLabel(): String? = null
}

internal class StorylyConfiguration(val shareText: String = StorylyEndpoints.SHARE_URL)
