/*
 * Loads story group data, one caller at a time. Each load request is queued, and only the head of
 * the queue runs: it first delivers any cached response (from memory or a private file) as a
 * non-final Local result, then posts a request to the API and delivers the decoded reply as the
 * final result. Every decode follows the same path: placeholders from the init user data are
 * filled in, groups still holding placeholders are dropped, expired items are filtered out, seen
 * flags are restored, personalized template groups are merged in, and the list is sorted. The list
 * is then handed to onGroupsChanged. storyGroups, cachedResponse and pendingGroups are shared
 * state, rewritten by each decode and by each assignment of storylyUserTemplateData.
 */
package com.fentavio.storyly.data

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.fentavio.storyly.StorylyDataSource
import com.fentavio.storyly.StorylyInit
import com.fentavio.storyly.ad.StorylyAdViewListener
import com.fentavio.storyly.analytics.AnalyticsEvent
import com.fentavio.storyly.analytics.StorylyTracker
import com.fentavio.storyly.cache.CacheKeyBuilder
import com.fentavio.storyly.util.StorylyLogger
import com.synera.android.network.VolleySingleton
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.io.File
import kotlin.properties.Delegates
import org.json.JSONArray
import org.json.JSONObject

/**
 * The two ad callbacks are only captured here and handed to the lazily built AdLoader.
 */
internal class StorylyDataManager(
    private val context: Context,
    storylyInit: StorylyInit,
    private var storylyTracker: StorylyTracker,
    onAdRequest: (StorylyAdViewListener) -> Unit,
    onAdLoad: (adStoryGroupIndex: StoryGroup, pinnedAdStoryGroupIndex: StoryGroup) -> Unit
) {

    internal val adLoader: AdLoader by lazy {
        AdLoader(
            onAdRequest = onAdRequest,
            onAdLoad = onAdLoad
        )
    }

    /**
     * Holds the last good response text in cacheName and builds the file name used for the on-disk
     * copy of that text.
     */
    private val localStorage: CacheKeyBuilder by lazy {
        CacheKeyBuilder(
            context = context,
            storylyInit = storylyInit
        )
    }

    /**
     * The one decoder used both for the placeholder-substituted text and for the raw fallback in
     * decodeAndApply.
     */
    private val jsonSerializer: Json by lazy {
        Json(builderAction = storylyJsonConfig)
    }

    /**
     * Null until the first successful decode. It is replaced by each decode and again by
     * reindexGroups, which builds a new sorted list.
     */
    internal var storyGroups: MutableList<StoryGroup>? = null
    internal var cachedResponse: StorylyData? = null
    /**
     * Template groups from the last decode, kept so that personalized groups can be rebuilt
     * whenever the template data changes.
     */
    private var pendingGroups: List<StoryGroup>? = null
    internal var dataLoaded: Boolean = false

    /**
     * Keeps localStorage on the same init object, so cache naming follows the current settings.
     */
    internal var storylyInit: StorylyInit by Delegates.observable(storylyInit) { _, _, newValue ->
        localStorage.storylyInit = newValue
    }

    /**
     * Any assignment, even of an equal list, rebuilds the personalized groups and re-sorts, which
     * ends in an onGroupsChanged call.
     */
    internal var storylyUserTemplateData: List<Map<String, Any>> by Delegates.observable<List<Map<String, Any>>>(
        arrayListOf()
    ) { _, _, _ ->
        mergePendingGroups()
        reindexGroups()
    }
    /**
     * Receives the sorted list after every reindex, including reindexes caused by decodes during a
     * load.
     */
    internal var onGroupsChanged: ((List<StoryGroup>) -> Unit)? = null

    /**
     * Stores one true flag per seen story, under the key "groupId_storyId".
     */
    private val seenStateSharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(
            "stryly-seen-state",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Every access to items is wrapped in synchronized(networkQueue); the head item is the one
     * currently loading.
     */
    private inner class NetworkQueue {
        val items = ArrayList<NetworkQueueItem>()
    }

    private data class NetworkQueueItem(
        val onDataLoaded: (List<StoryGroup>, StorylyDataSource, Boolean) -> Unit,
        val onDataLoadFailed: (String) -> Unit
    )

    private val networkQueue: NetworkQueue by lazy {
        NetworkQueue()
    }

    /**
     * The item stays at the head of the queue until a final success or a failure arrives. Only
     * then is it removed and the next item started, so loads never overlap.
     */
    private fun processQueueItem(queueItem: NetworkQueueItem) {
        // Removes the finished item from the queue and starts the next one
        fun finishQueueItem() {
            // A failed removal means the item was already finished. For example, when the API
            // reply can't be decoded but cached data existed, handleResponse reports the failure
            // and then a final Local result. The second call returns here, so the next item is not
            // started twice.
            val nextItem = synchronized(networkQueue) {
                if (!networkQueue.items.remove(queueItem)) {
                    return
                }
                networkQueue.items.firstOrNull()
            }
            // The next item is started outside the lock, in the same callback that ended the
            // previous one.
            nextItem?.let { processQueueItem(it) }
        }

        fetchFromNetwork(
            { storyGroups, dataSource, isFinal ->
                queueItem.onDataLoaded(storyGroups, dataSource, isFinal)
                // The early Local delivery has isFinal false, so the item keeps the queue busy
                // until the API answers.
                if (isFinal) {
                    finishQueueItem()
                }
            },
            { message ->
                queueItem.onDataLoadFailed(message)
                finishQueueItem()
            }
        )
    }

    /**
     * Decodes the API reply, persists it if the decode worked, and delivers the result.
     */
    private fun handleResponse(
        onDataLoaded: (List<StoryGroup>, StorylyDataSource, Boolean) -> Unit,
        onDataLoadFailed: (String) -> Unit,
        isDataLoadedBeforeRemoteRequest: Boolean,
        response: JSONObject
    ) {
        // The same text is both decoded and stored verbatim, so a later cached decode sees exactly
        // this reply.
        val responseText = response.toString()
        // Parsing data for preloading it
        val parsingSuccessful = this.decodeAndApply(responseText)

        if (parsingSuccessful) {
            // Saving data to local storage
            localStorage.cacheName = responseText
            // The in-memory copy is set before the file write, so it stays in effect for this
            // process even if the write throws.
            try {
                localStorage.context.openFileOutput(localStorage.buildCacheName(), Context.MODE_PRIVATE).use { stream ->
                    stream.write(responseText.toByteArray())
                    stream.flush()
                }
            } catch (e: Exception) {
                // A failed write keeps only the in-memory copy
            }
        } else {
            // A failed decode throws before storyGroups is reassigned, so any groups from the
            // earlier cached decode are still there for the delivery below.
            onDataLoadFailed.invoke("Unexpected error has occurred. Data couldn't be decoded.")
            // Without cached data only the failure is reported, and that alone finishes the queue
            // item.
            if (isDataLoadedBeforeRemoteRequest) {
                onDataLoaded.invoke(storyGroups ?: listOf(), StorylyDataSource.Local, true)
            }
        }

        // Sending loaded data to the caller
        if (parsingSuccessful) {
            // The groups here come from the decode just done, reported as API data and final.
            onDataLoaded.invoke(storyGroups ?: listOf(), StorylyDataSource.API, true)
            return
        }
    }

    /**
     * Logs and tracks the network failure, then finishes the load with either cached data or a
     * failure message.
     */
    private fun handleError(
        isDataLoadedBeforeRemoteRequest: Boolean,
        onDataLoaded: (List<StoryGroup>, StorylyDataSource, Boolean) -> Unit,
        onDataLoadFailed: (String) -> Unit,
        error: VolleyError
    ) {
        // When Volley has no network response, 500 is reported as the status code.
        StorylyLogger.log("API data load failed:$error:${error.networkResponse?.statusCode ?: 500}")
        storylyTracker.track(
            AnalyticsEvent.ApiLoadFailed,
            null,
            null,
            properties = buildJsonObject {
                put("error", "$error:${error.networkResponse?.statusCode ?: "500"}")
            }
        )

        // With no cached data the failure itself is delivered, which also ends the queue item.
        if (isDataLoadedBeforeRemoteRequest) {
            // With cached data the caller gets the cached groups again as a final Local result and
            // receives no failure callback.
            onDataLoaded.invoke(storyGroups ?: listOf(), StorylyDataSource.Local, true)
        } else {
            onDataLoadFailed.invoke("API data load failed: $error")
        }
    }

    /**
     * Returns null on any error, and decodeAndApply then decodes the unsubstituted text instead.
     */
    private fun parseStoryGroups(storyGroupsJson: String): StorylyData? {
        var parsedStoryGroupsJson = storyGroupsJson
        // Each user data entry replaces its "@{key}" placeholder, allowing at most one whitespace
        // character on each side, as in "@{ key }". The key is regex-escaped and the value
        // replacement-escaped, so a value such as "A$1" is inserted literally.
        storylyInit.userData.forEach { entry ->
            parsedStoryGroupsJson =
                parsedStoryGroupsJson.replace(
                    Regex("@\\{\\s?${Regex.escape(entry.key)}\\s?\\}"),
                    Regex.escapeReplacement(entry.value)
                )
        }

        return try {
            val skippedTemplateStoryGroups = ArrayList<Int>()

            val jsonObject = JSONObject(parsedStoryGroupsJson)
            // A missing or non-array "story_groups" makes the cast throw, and the whole parse
            // returns null.
            for (i in 0 until (jsonObject["story_groups"] as JSONArray).length()) {
                val storyGroupJsonData = (jsonObject["story_groups"] as JSONArray)[i]
                if (storyGroupJsonData is JSONObject) {
                    val storyGroupTemplate =
                        if (storyGroupJsonData.has("template")) {
                            storyGroupJsonData["template"] as? JSONObject
                        } else {
                            null
                        }

                    // A group with no template object that still contains a placeholder lacked a
                    // user data entry, so its group_id is recorded and the group is dropped after
                    // decoding.
                    if (storyGroupTemplate == null &&
                        Regex("@\\{\\s?\\w+\\s?\\}").containsMatchIn(storyGroupJsonData.toString())
                    ) {
                        // A group without an integer group_id makes getInt throw, which also ends
                        // in the raw fallback decode.
                        skippedTemplateStoryGroups.add(storyGroupJsonData.getInt("group_id"))
                    }
                }
            }

            val storylyData: StorylyData =
                jsonSerializer.decodeFromString(StorylyData.serializer(), parsedStoryGroupsJson)

            // Recorded ids are matched against each decoded group's id.
            storylyData.groups = storylyData.groups.filter {
                !skippedTemplateStoryGroups.contains(it.id)
            }

            storylyData
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }
    }

    /**
     * Removes items whose endTime is not later than now, changing the groups in place. It then
     * keeps only groups that are unexpired and still have items, and returns an empty list for
     * null input. An endTime equal to the current millisecond counts as expired.
     */
    private fun filterExpired(storyGroups: List<StoryGroup>?): List<StoryGroup> {
        storyGroups?.forEach { storyGroup ->
            storyGroup.items = storyGroup.items.filter { item ->
                item.endTime?.let {
                    it > System.currentTimeMillis()
                } ?: true
            }
        }

        return storyGroups?.filter { storyGroup ->
            val active = storyGroup.expireTime?.let {
                it > System.currentTimeMillis()
            } ?: true
            return@filter active && storyGroup.items.isNotEmpty()
        } ?: listOf()
    }

    /**
     * Rebuilds personalized groups from pendingGroups and the template data, inserting those that
     * are complete into storyGroups.
     */
    @Synchronized
    private fun mergePendingGroups() {
        // Nothing is done before the first decode, or when the last decode had no template groups.
        val originGroups = pendingGroups?.map { it.copy() } ?: return
        if (originGroups.isEmpty()) {
            return
        }
        // Template groups from the decode and from any earlier merge are removed first, so
        // repeated merges don't stack duplicates.
        storyGroups?.removeAll { it.template != null }

        // With empty template data, the template groups stay removed and none are added.
        if (storylyUserTemplateData.isEmpty()) {
            return
        }

        // One counter for the whole merge gives generated stories distinct ids -1, -2, -3 and so
        // on, across all groups.
        var id: Int = -1
        originGroups.forEach { storyGroup ->
            val template = storyGroup.template ?: return
            // Counts the group-level fields (title, icon) that must be personalized; the result is
            // 0, 1 or 2.
            var fieldsNeedReferenceCount = 0
            if (storyGroup.isTitleTemplate) {
                fieldsNeedReferenceCount++
            }
            if (storyGroup.isIconTemplate) {
                fieldsNeedReferenceCount++
            }

            // Every generated story is copied from the first item, so a template group with no
            // items throws here.
            val storyTemplate = storyGroup.items[0]

            // Number of stories to build from the personalization data
            val storyDataCountToBeLoaded =
                minOf(storylyUserTemplateData.size, template.maxStoryCount)

            // Example: with 5 data rows and maxStoryCount 3, rows 0 to 2 are tried and at most 3
            // stories are built.
            var passedStoryGroupFieldCount = 0
            val filteredStories = ArrayList<StorylyItem>()

            // Populate story group data for each data item
            (0 until storyDataCountToBeLoaded).forEach { dataIndex ->
                // Create personalized story and override default field values with personalized values
                val personalizedStory = storyTemplate.copy().apply {
                    order = dataIndex

                    // The group's current title is used as the key into the data row, and a match
                    // overwrites the title.
                    val titleValue = storylyUserTemplateData[dataIndex][storyGroup.title] as? String
                    if (storyGroup.isTitleTemplate && titleValue != null) {
                        storyGroup.title = titleValue
                        passedStoryGroupFieldCount++
                    }

                    val iconValue = storylyUserTemplateData[dataIndex][storyGroup.iconUrl] as? String
                    if (storyGroup.isIconTemplate && iconValue != null) {
                        storyGroup.iconUrl = iconValue
                        passedStoryGroupFieldCount++
                    }

                    // A templated story title with no value in the row drops this row's story,
                    // because return@forEach exits the row loop before the add.
                    val storyTitleValue = storylyUserTemplateData[dataIndex][this.title] as? String
                    if (isTemplateStoryTitle && storyTitleValue != null) {
                        this.title = storyTitleValue
                    } else if (isTemplateStoryTitle) {
                        return@forEach
                    } else {
                        // When the story title is not templated but an icon value was found, that
                        // value becomes the title of the template, of this story and of every
                        // story already kept.
                        if (storyGroup.isIconTemplate && iconValue != null) {
                            storyTemplate.title = iconValue
                            this.title = iconValue
                            filteredStories.forEach { story -> story.title = iconValue }
                        }
                    }

                    // Each enabled layer counts toward the total. The story is kept only if every
                    // enabled layer received a value, so an enabled layer of a type not handled
                    // below, or a non-image media layer, always drops the story.
                    var totalFieldCount = 0
                    var passedFieldCount = 0

                    media.layerItems?.forEach { layer ->
                        layer ?: return@forEach
                        if (layer.isEnabled) {
                            totalFieldCount++
                        }

                        // Each branch looks up the layer's current field value as the key in the
                        // data row and overwrites the field on a match.
                        when (val storylyLayerItem = layer.content) {
                            is TextLayer -> {
                                val personalizedText =
                                    storylyUserTemplateData[dataIndex][storylyLayerItem.text] as? String
                                if (layer.isEnabled && personalizedText != null) {
                                    passedFieldCount++
                                    storylyLayerItem.text = personalizedText
                                }
                            }
                            is ButtonLayer -> {
                                val personalizedLabel =
                                    storylyUserTemplateData[dataIndex][storylyLayerItem.label] as? String
                                val personalizedUrl =
                                    storylyUserTemplateData[dataIndex][storylyLayerItem.url] as? String
                                // A button counts only when both its label and its url are found.
                                if (layer.isEnabled && personalizedLabel != null && personalizedUrl != null) {
                                    passedFieldCount++
                                    storylyLayerItem.label = personalizedLabel
                                    storylyLayerItem.url = personalizedUrl
                                }
                            }
                            is LinkLayer -> {
                                val personalizedUrl =
                                    storylyUserTemplateData[dataIndex][storylyLayerItem.url] as? String
                                if (layer.isEnabled && personalizedUrl != null) {
                                    passedFieldCount++
                                    storylyLayerItem.url = personalizedUrl
                                }
                            }
                            is MediaLayer -> {
                                // Only image-URL media is personalized.
                                if (storylyLayerItem.type == MediaLayer.MediaType.ImageUrl) {
                                    val personalizedMediaUrl =
                                        storylyUserTemplateData[dataIndex][storylyLayerItem.url] as? String
                                    if (layer.isEnabled && personalizedMediaUrl != null) {
                                        passedFieldCount++
                                        storylyLayerItem.url = personalizedMediaUrl
                                    }
                                }
                            }
                            is TitleLayer -> {
                                val personalizedText =
                                    storylyUserTemplateData[dataIndex][storylyLayerItem.text] as? String
                                if (layer.isEnabled && personalizedText != null) {
                                    passedFieldCount++
                                    storylyLayerItem.text = personalizedText
                                }
                            }
                            is ColorLayer -> {
                                val personalizedColor =
                                    storylyUserTemplateData[dataIndex][storylyLayerItem.color] as? String
                                if (layer.isEnabled && personalizedColor != null) {
                                    passedFieldCount++
                                    storylyLayerItem.color = personalizedColor
                                }
                            }
                        }
                    }

                    // If there is a missing personalization, exclude the story.
                    if (passedFieldCount != totalFieldCount) {
                        return@forEach
                    }

                    // Assign a negative placeholder item id.
                    storyId = id
                    id--
                }

                // Rows skipped by return@forEach above never reach this add.
                filteredStories.add(personalizedStory)
            }

            // The group is inserted only if its group-level fields matched the count and at least
            // one story survived; it enters pinned and not ready.
            if (passedStoryGroupFieldCount == fieldsNeedReferenceCount && filteredStories.isNotEmpty()) {
                storyGroup.items = filteredStories
                storyGroup.isReady = false
                storyGroup.isPinned = true
                // The walk inserts before the first group with a higher order or before the first
                // unpinned group, or after the last group. return@forEach ends the walk right
                // after the insert, so the list isn't iterated after it changes.
                this@StorylyDataManager.storyGroups?.forEachIndexed { index, item ->
                    if (item.order > storyGroup.order) {
                        this@StorylyDataManager.storyGroups?.add(index, storyGroup)
                        return@forEach
                    }

                    if (!item.isPinned) {
                        this@StorylyDataManager.storyGroups?.add(index, storyGroup)
                        return@forEach
                    }

                    if (this@StorylyDataManager.storyGroups?.size == index + 1) {
                        this@StorylyDataManager.storyGroups?.add(index + 1, storyGroup)
                        return@forEach
                    }
                }

                // An empty list has no element to walk, so the group goes in at position 0.
                if (this@StorylyDataManager.storyGroups?.isEmpty() == true) {
                    this@StorylyDataManager.storyGroups?.add(0, storyGroup)
                }
            }
        }
    }

    /**
     * Appends the request to the queue and starts it only if it became the sole item; otherwise it
     * waits for the running load to finish.
     */
    internal fun handleLoadData(
        onDataLoaded: (List<StoryGroup>, StorylyDataSource, Boolean) -> Unit,
        onDataLoadFailed: (String) -> Unit
    ) {
        NetworkQueueItem(
            onDataLoaded = onDataLoaded,
            onDataLoadFailed = onDataLoadFailed
        ).also { queue ->
            val currentItem = synchronized(networkQueue) {
                networkQueue.items.add(queue)
                if (networkQueue.items.size == 1) {
                    networkQueue.items.first()
                } else {
                    null
                }
            }

            currentItem?.let {
                // The first item is started from a post to the main looper rather than from the
                // caller's stack.
                Handler(context.mainLooper).post { processQueueItem(it) }
            }
        }
    }

    private fun fetchFromNetwork(
        onDataLoaded: (List<StoryGroup>, StorylyDataSource, Boolean) -> Unit,
        onDataLoadFailed: (String) -> Unit
    ) {
        // A blank id fails at once, which also finishes the queue item.
        if (storylyInit.storylyId.isBlank()) {
            val errorMessage = "Please set storylyId to a valid value. storylyId is ${storylyInit.storylyId}"
            onDataLoadFailed.invoke(errorMessage)
            return
        }

        // Flags are written first because the decode below rebuilds the groups and reads seen
        // flags back from preferences.
        saveSeenState()

        // Retrieve local storage data
        val cachedResponseText = localStorage.cacheName
            ?: if (File(localStorage.context.filesDir, localStorage.buildCacheName()).exists()) {
                // The file is read only when no copy is in memory, and what is read is kept in
                // memory for later loads.
                localStorage.context.openFileInput(localStorage.buildCacheName()).use { stream ->
                    stream.bufferedReader().readText()
                }.also { localStorage.cacheName = it }
            } else {
                null
            }
        // True means cached groups were applied and are sent now as a non-final Local result.
        val isDataLoadedBeforeRemoteRequest: Boolean = decodeAndApply(cachedResponseText)
        if (isDataLoadedBeforeRemoteRequest) {
            onDataLoaded.invoke(storyGroups ?: listOf(), StorylyDataSource.Local, false)
        }

        // Start remote request for retrieving data from API
        var apiUrl = StorylyEndpoints.API_URL
        // The storyly id is put in place of the "{token}" placeholder in the endpoint.
        apiUrl = apiUrl.replace("{token}", storylyInit.storylyId)

        val listener = Response.Listener<JSONObject> { response ->
            handleResponse(
                onDataLoaded,
                onDataLoadFailed,
                isDataLoadedBeforeRemoteRequest,
                response
            )
        }

        val errorListener = Response.ErrorListener { error ->
            handleError(
                isDataLoadedBeforeRemoteRequest,
                onDataLoaded,
                onDataLoadFailed,
                error
            )
        }

        // A POST whose body is built on each getBody call, so it reflects storylyInit as it is
        // when Volley sends the request.
        object : JsonObjectRequest(Request.Method.POST, apiUrl, null, listener, errorListener) {
            override fun getBody(): ByteArray {
                val bodyJsonObject =
                    RequestBodyBuilder.build(context, storylyInit, null, null, null)
                        .toString()
                return bodyJsonObject.toByteArray()
            }

            override fun getHeaders(): Map<String, String> = mapOf(
                "Content-Type" to "application/json",
                "Accept" to "application/json"
            )
        }.also { request ->
            request.retryPolicy = DefaultRetryPolicy(
                10000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            // Volley's response cache is off; responses are cached only through localStorage and
            // the file.
            request.setShouldCache(false)
        }.also { request ->
            // The app's queue, whose connections follow the store URL setting.
            VolleySingleton.getInstance().requestQueue.add(request)
        }
    }

    /**
     * Applies a response text to the shared state and returns whether it decoded. Null text
     * returns false without touching that state.
     */
    private fun decodeAndApply(responseText: String?): Boolean {
        if (responseText == null) {
            return false
        }
        try {
            cachedResponse = parseStoryGroups(responseText) ?: jsonSerializer.decodeFromString(
                StorylyData.serializer(),
                responseText
            )
            // When the substituted parse returned null, the raw text is decoded here; if that
            // throws, the failure is tracked and the previous state stays.
            storyGroups = filterExpired(cachedResponse?.groups).toMutableList()
        } catch (e: Exception) {
            e.printStackTrace()
            storylyTracker.track(
                event = AnalyticsEvent.ParseFailed,
                null,
                null,
                properties = buildJsonObject {
                    put("error", e.localizedMessage)
                }
            )
            return false
        }

        // Seen flags are restored from preferences, with false for stories not stored.
        val seenStoriesJsons = seenStateSharedPreferences.all

        storyGroups?.forEach {
            it.items.forEach { story ->
                story.hasSeen = seenStoriesJsons["${it.id}_${story.storyId}"] as? Boolean ?: false
            }

            it.refresh()
        }

        // At this point storyGroups still includes the template groups; the merge removes them and
        // inserts personalized copies.
        pendingGroups = storyGroups?.filter { it.template != null }
        mergePendingGroups()
        reindexGroups()

        return true
    }

    /**
     * Only true flags are written, so a stored seen flag is never cleared here.
     */
    private fun saveSeenState() {
        seenStateSharedPreferences.edit().also { editor ->
            storyGroups?.forEach { storyGroup ->
                storyGroup.items.forEach { story ->
                    if (story.hasSeen) {
                        editor.putBoolean("${storyGroup.id}_${story.storyId}", true)
                    }
                }
            }
        }.also {
            it.apply()
        }.apply()
    }

    /**
     * Sorts pinned groups first; among unpinned groups, not-ready ones come before ready ones;
     * order breaks ties. Example: an unpinned ready group with order 1 sorts after an unpinned
     * not-ready group with order 5. Each group's index is then set to its new position.
     */
    private fun reindexGroups() {
        this.storyGroups?.forEach { it.refresh() }
        val sortedGroups = this.storyGroups?.sortedWith(
            compareBy<StoryGroup>(
                { !it.isPinned },
                { !it.isPinned && it.isReady },
                { it.order }
            )
        )
        this.storyGroups = sortedGroups?.mapIndexed { index, item -> item.apply { this.index = index } }?.toMutableList()
        this.storyGroups?.also { onGroupsChanged?.invoke(it) }
    }
}
