package com.fentavio.storyly.ad

// Receives an ad view for an ad group; no ad source is wired in this build.
internal interface StorylyAdViewListener
