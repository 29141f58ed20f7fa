package com.fentavio.storyly.analytics

enum class StorylyEvent { StoryGroupOpened, StoryGroupClosed, StoryViewed, StoryShared }
