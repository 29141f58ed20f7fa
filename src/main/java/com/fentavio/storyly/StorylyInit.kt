package com.fentavio.storyly

/**
 * What the stories endpoint is asked for: the instance token (storylyId), the user's segments, a
 * custom parameter and the test-mode flag. userData fills "@{key}" placeholders in the response.
 */
class StorylyInit @JvmOverloads constructor(
    val storylyId: String,
    val segmentation: StorylySegmentation = StorylySegmentation(emptySet()),
    val customParameter: String? = null,
    val isTestMode: Boolean = false,
    val userData: Map<String, String> = emptyMap()
) {
    constructor(storylyId: String, segmentation: StorylySegmentation, isTestMode: Boolean) :
        this(storylyId, segmentation, null, isTestMode)
}

class StorylySegmentation(val segments: Set<String>)
