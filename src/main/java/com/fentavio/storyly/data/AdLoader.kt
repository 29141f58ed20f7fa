package com.fentavio.storyly.data

import com.fentavio.storyly.ad.StorylyAdViewListener

// Holds the ad callbacks of the data manager; no ad source is wired in this build.
internal class AdLoader(
    val onAdRequest: (StorylyAdViewListener) -> Unit,
    val onAdLoad: (StoryGroup, StoryGroup) -> Unit
)
