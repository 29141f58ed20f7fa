package com.fentavio.storyly.data

import android.content.Context
import android.os.Build
import com.fentavio.storyly.StorylyInit
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

internal object StorylyEndpoints {
    // POST; "{token}" is the StorylyInit's storylyId.
    const val API_URL = "https://stories.fentavio.example/v1/stories/{token}"

    const val SHARE_URL = "https://stories.fentavio.example/share/{story_id}"
}

internal object RequestBodyBuilder {
    fun build(context: Context, storylyInit: StorylyInit, storyGroupId: Int?, storyId: Int?, payload: JSONObject?): JSONObject =
        JSONObject()
            .put("segments", JSONArray(storylyInit.segmentation.segments))
            .put("custom_parameter", storylyInit.customParameter)
            .put("test_mode", storylyInit.isTestMode)
            .put("platform", "android")
            .put("os_version", Build.VERSION.SDK_INT)
            .put("app_package", context.packageName)
            .put("locale", Locale.getDefault().toString())
            .putOpt("story_group_id", storyGroupId)
            .putOpt("story_id", storyId)
            .putOpt("payload", payload)
}
