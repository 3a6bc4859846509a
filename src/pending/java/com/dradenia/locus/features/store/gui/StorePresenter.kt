package com.dradenia.locus.features.store.gui

import a30.UserEvent

import android.os.Bundle

import cd.HttpUrlBuilder

import presenter.BasePresenter

import com.dradenia.locus.api.v2.server.data.AStoreData
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail
import com.dradenia.locus.api.v2.server.data.StoreDataLabel
import com.dradenia.locus.api.v2.server.data.StoreDataRegion

import du.LabelFilter

import fl.TaskScheduler

import app.connectivity.StringUtils
import app.context.ResourceUtils

import i00.GeometryUtils

import java.util.ArrayList

import app.ui6.AnnotatedText as ErrorMessage

import weltatra.android.locus.R

import n90.SearchUtils

import oj.DelayedAction

import org.greenrobot.eventbus.ThreadMode

import p20.LoadMode
import p20.StoreManager

import org.greenrobot.eventbus.EventBus as EventDispatcher
import pm0.EventHandler

import py.ContentType
import com.dradenia.locus.features.store.gui.StoreContent

import q40.GeometrySerializer

import qy.DefaultContentProducer
import qy.ExecuteRequestProducer
import qy.InitialContentProducer
import qy.StoreActivityAction
import qy.StoreCachedFragment
import qy.StoreRequestProducer

import tm0.Geometry

import ty.RequestBuilder
import ty.RequestType

import logging.LogWriter

import logutils.LogHelper

import logconfig.LogSettings

class StorePresenter : BasePresenter<StoreActivity>() {

    companion object {

        /**
         * Is current request same as previous one? Only parameter "offset" is excluded from
         * comparing.
         */
        fun isSameRequest(id1: String, id2: String): Boolean {
            // if both id's equals, there is no need to check content
            if (id1.isNotBlank() && id2.isNotBlank() && id1 == id2) {
                // Blank ids never take this shortcut; they go through URL parsing, where a parse
                // failure makes the result false.
                return true
            }

            // An id that is not a parsable URL is never the same request as anything, not even an
            // identical one if it is blank.
            val url1 = try {
                HttpUrlBuilder().apply { parse(null, id1) }.build()
            } catch (e: IllegalArgumentException) {
                null
            }

            // if one of urls is null, we cannot compare them
            if (null == url1) {
                return false
            }

            val url2 = try {
                HttpUrlBuilder().apply { parse(null, id2) }.build()
            } catch (e: IllegalArgumentException) {
                null
            }
            if (null == url2) {
                return false
            }

            // if url is not in same path very likely it will be different request, but not sure
            if (url1.host != url2.host) {
                return false
            }
            if (url1.encodedPath != url2.encodedPath) {
                return false
            }

            // validate each parameter separately
            for (pn in url1.queryParameterNames + url2.queryParameterNames) {
                if (pn == "offset") {
                    continue
                }
                if (url1.getQueryParameter(pn) != url2.getQueryParameter(pn)) {
                    return false
                }
            }
            return true
        }

        fun buildRequest(type: RequestType, content: StoreContent?): RequestBuilder {
            // add default group if exists
            val requestBuilder = RequestBuilder(type)
            content?.request?.let { group ->
                requestBuilder.services.clear()
                group.services.forEach { serviceId ->
                    requestBuilder.addService(serviceId)
                }
                if (group.regions.isNotEmpty()) {
                    // Only the last region of the group is used; the others are ignored.
                    requestBuilder.setRegion(group.regions.last())
                }
            }
            return requestBuilder
        }
    }

    // action for actual launching, default: none
    var actionId = 0

    // featured item id
    var itemId = -1L

    // array of label id's that should be shown for current content, used for request creation
    var labelIds: IntArray? = null

    // id of region which should be used for content, used for request creation
    var regionId = -1

    // all data that are loaded for UI are part of this ArrayList
    val contents = ArrayList<StoreContent>()

    // initialized helper var
    var initialized = false

    // initial geometry area that this content is showing POIs for, also could be null (global data)
    var area: Geometry? = null

    // store helper values
    var cachedContent: StoreContent? = null
    var pendingContent: StoreContent? = null
    var searchActive = false

    /**
     * Creates a search request based on passed content (by default the latest one).
     */
    fun buildDefaultRequest(
            type: RequestType = RequestType.SEARCH,
            content: StoreContent? = getLatestContent()
    ): RequestBuilder {
        return buildRequest(type, content)
    }

    /**
     * GLOBAL EVENTS
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        EventDispatcher.getDefault().register(this)
    }

    override fun onDestroy() {
        EventDispatcher.getDefault().unregister(this)
    }

    override fun onTakeView(view: StoreActivity?) {
        // log value
        val logSettings = LogSettings.current
        if (LogHelper.priority(logSettings.level) <= 3) {
            LogWriter.log(null, LogHelper.formatTag(0, logSettings.tag, StringBuilder()),
                    "onTakeView($view), msgPos: $msgPos, msgNeg: $msgNeg, task: $task")
        }

        // check if activity instance is valid (important one)
        if (null == view) {
            return
        }

        // check if there is pending error
        error?.also {
            // get error out of presenter
            error = null

            // show error to user
            if (it.isMessageOnly()) {
                view.showMessage(ErrorMessage(it.message.toString()))
            } else {
                view.showError(it)
            }
            // The error is cleared before being shown, so it is displayed once and no other state
            // is shown in the same call.
            return
        }

        // check if there is pending message
        if (StringUtils.hasText(msgPos)) {
            view.showMessage(ErrorMessage(msgPos.toString()))
            // Cleared so the message is shown only once.
            msgPos = ""
            return
        }

        // get latest content object (if any)
        val latestContent = getLatestContent()

        // check latest content if it is that one we should show now (maybe initial searching)
        if (null != latestContent && !searchActive && latestContent.type == ContentType.MAP) {
            view.showContent(latestContent, false)
            return
        }

        // check presenter task status
        task?.also {
            // unless the running task is a background one, show loading state
            val taskCallback = it.producer
            // Background-only request tasks do not block the UI; the flow continues as if no task
            // were running.
            if (taskCallback !is StoreRequestProducer || !taskCallback.backgroundOnly) {
                // While a task runs, a skeleton is preferred over a plain loading view.
                if (null != latestContent && latestContent.type == ContentType.SKELETON) {
                    view.showContent(latestContent, searchActive)
                    return
                }

                if (!initialized) {
                    view.showLoading(ResourceUtils.getStringRes(
                            R.string.initializing))
                } else {
                    view.showLoading(ResourceUtils.getStringRes(R.string.loading))
                }
                return
            }
        }

        // first launch: load initial content
        if (!initialized) {
            // Set before loading, so later calls do not start initial loading a second time.
            initialized = true
            loadRequest(InitialContentProducer(false), true, true)
            return
        }

        // start executing pending action
        when (actionId) {
            1 -> {
                StoreManager.loadData(20291, null, LoadMode.CACHED, 6)
            }

            2 -> {
                // Runs after a delay of 1000 ms rather than immediately.
                TaskScheduler.runDelayed(1000L, StoreActivityAction(view, 1))
            }
        }
        // Reset so the pending action runs only once per intent.
        actionId = 0

        // check possibly pending content
        pendingContent?.also { pending ->
            (if (searchActive) pending else null)?.also {
                view.showContent(it, true)
                return
            }
        }

        // check latest content which isn't for any pending request
        if (null != latestContent) {
            // validate user and reload contents if required
            if (validateUser(latestContent)) {
                view.showContent(latestContent, false)
            }
            return
        }

        // check if there is preliminary cached data that should be shown now
        cachedContent?.also {
            if (it.labels.isNotEmpty()) {
                view.loadingSwitcher.lock(true)

                // show cached data
                val fragment = view.getCurrentFragment()
                // An existing cached fragment is refreshed instead of being replaced.
                if (fragment is StoreCachedFragment) {
                    fragment.refreshContent()
                } else {
                    view.showFragment(
                            StoreCachedFragment(),
                            false,
                            ""
                    )
                }

                return
            }
        }

        // check if there is pending item which should be shown again (if exists)
        if (itemId >= 0) {
            loadItemDetail(StoreDataItemDetail().apply {
                itemId = this@StorePresenter.itemId
            })
            return
        }

        // check if initial search is requested for specific labels
        labelIds?.also { ids ->
            if (ids.isNotEmpty()) {
                // build an appropriate request
                val request = buildDefaultRequest()
                for (id in ids) {
                    request.addService(id)
                }

                // add region if is set
                if (regionId >= 0) {
                    request.setRegion(regionId)
                }

                // add bounds from map view if area is not null
                area?.also {
                    // Bounds become null when no bounding box can be derived from the area.
                    request.bounds = GeometryUtils.toBoundingBox(it)?.toBounds()
                }

                // reset param and load data
                labelIds = null
                executeRequest(request = request)
                return
            }
        }

        // In other case load initial data
        loadRequest(DefaultContentProducer(this), true, true)
    }

    override fun onViewCreated(view: StoreActivity, savedInstanceState: Bundle?) {
        // get data from intents
        view.intent.apply {
            // Current values serve as defaults, so missing extras leave them unchanged.
            actionId = getIntExtra("action_id", actionId)
            itemId = getLongExtra("item_id", itemId)
            // Unlike the other fields, this is overwritten with null when the extra is missing.
            labelIds = getIntArrayExtra("label_ids")
            regionId = getIntExtra("region_id", regionId)

            // bounds of map at time of loading
            area = if (hasExtra("area")) {
                GeometrySerializer.fromBytes(getByteArrayExtra("area"))
            } else {
                null
            }

            // check for search string
            getStringExtra("search")
                    ?.takeIf { SearchUtils.isValidQuery(it) }
                    ?.takeIf { StringUtils.hasText(it) }
                    ?.run {
                        // build a new search request with the passed search text
                        executeRequest(request = RequestBuilder(RequestType.SEARCH).apply {
                            searchString = this@run
                        })
                    }
        }
    }

    /**
     * Execute request for appropriate object.
     */
    fun executeRequest(
            request: RequestBuilder,
            baseContent: StoreContent? = null
    ) {
        // log value
        val logSettings = LogSettings.current
        if (LogHelper.priority(logSettings.level) <= 3) {
            LogWriter.log(null, LogHelper.formatTag(0, logSettings.tag, StringBuilder()),
                    "executeRequest($request, $baseContent)")
        }

        // we want to load data
        loadContent(false)

        // load all remote data
        loadRequest(
                ExecuteRequestProducer(this, request, baseContent, baseContent != null),
                true,
                true
        )
    }

    /**
     * Find content that belongs to the same request as passed ID.
     */
    fun findContentById(id: String): StoreContent? {
        // Because offset is ignored, all pages of one request resolve to the first stored matching
        // content.
        return contents.firstOrNull {
            isSameRequest(it.id, id)
        }
    }

    /**
     * Returns latest content object (most recent one).
     */
    fun getLatestContent(): StoreContent? {
        return contents.lastOrNull()
    }

    /**
     * EVENT RECEIVERS
     */

    @EventHandler(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserEvent) {
        // write debug message
        val logSettings = LogSettings.current
        if (LogHelper.priority(logSettings.level) <= 3) {
            LogWriter.log(null, LogHelper.formatTag(0, logSettings.tag, StringBuilder()),
                    "onEvent, user: " + event.user)
        }

        startSearchIfNeeded()
    }

    /**
     * Helper callback methods.
     */

    /**
     * Executed upon content loaded.
     */
    fun onContentLoaded2(content: StoreContent?, newCoords: Boolean) {
        content?.also {
            // remember user profile for which content was loaded
            it.userProfile = StoreManager.getUserProfile()

            // label filter of recent content
            val latestContent = getLatestContent()
            val filterRecent = latestContent?.labelFilter

            // compute proper label filter for new content
            it.labelFilter = if (filterRecent != null) {
                // create filter
                LabelFilter(ArrayList(filterRecent.labels)).apply {
                    // take care, that new content services are also taken into account
                    it.request!!.services.forEach { serviceId ->
                        addLabel(serviceId)
                    }
                }
            } else {
                // Content must have at least it's own labels
                LabelFilter(it.labels)
            }

            // if those are new general data
            if (newCoords || latestContent == null
                    || latestContent.type != ContentType.MAP) {
                val logSettings = LogSettings.current
                if (LogHelper.priority(logSettings.level) <= 3) {
                    LogWriter.log(null, LogHelper.formatTag(0, logSettings.tag, StringBuilder()),
                            "onContentLoaded(), new general data")
                }

                // data update. Remove all existing contents of the same request
                // (so result = update)
                for (i in contents.indices.reversed()) {
                    val c = contents[i]

                    // same content
                    if (isSameRequest(c.id, it.id)) {
                        contents.remove(c)
                        val removeLogSettings = LogSettings.current
                        if (LogHelper.priority(removeLogSettings.level) <= 3) {
                            LogWriter.log(null,
                                    LogHelper.formatTag(0, removeLogSettings.tag, StringBuilder()),
                                    "onContentLoaded(), removed old content")
                        }
                    }
                }

                // set structure params
                contents.add(it)
            } else {
                val logSettings = LogSettings.current
                if (LogHelper.priority(logSettings.level) <= 3) {
                    LogWriter.log(null, LogHelper.formatTag(0, logSettings.tag, StringBuilder()),
                            "onContentLoaded(), new data for map")
                }
                it.items.forEach { item ->
                    // add items to the recent map content
                    latestContent.addItem(item, true)
                }
            }
        }
    }

    /**
     * User click on "Feature" view, where could be a lot of categories needed to
     * put into current view.
     *
     * @param items
     * items that should have been hidden previously, but user clicked "more" button.
     */
    fun onItemMoreClicked2(items: ArrayList<AStoreData>?) {
        if (items != null && items.isNotEmpty()) {
            val content = StoreContent().apply {
                moreContent = true
                request = RequestBuilder(RequestType.SEARCH).apply {
                    getLatestContent()?.request?.services?.forEach { addService(it) }
                }
            }

            // The first item decides the kind of the whole list; every item is cast to that type,
            // so a mixed list throws ClassCastException. Items of any other type add nothing.
            if (items[0] is StoreDataLabel) {
                items.forEach {
                    (it as StoreDataLabel).also { l ->
                        if (content.labels.contains(l)) {
                            content.labels.remove(l)
                        }
                        content.labels.add(l)
                    }
                }
            } else if (items[0] is StoreDataRegion) {
                items.forEach {
                    (it as StoreDataRegion).also { r ->
                        if (content.regions.contains(r)) {
                            content.regions.remove(r)
                        }
                        content.regions.add(r)
                    }
                }
            }

            // add new content
            onContentLoaded2(content, true)

            startSearchIfNeeded()
        } else {
            val logSettings = LogSettings.current
            if (LogHelper.priority(logSettings.level) <= 3) {
                LogWriter.log(null, LogHelper.formatTag(0, logSettings.tag, StringBuilder()),
                        "onItemMoreClicked($items), invalid items or content")
            }
        }
    }

    /**
     * Load data for one item by it's detail.
     */
    fun loadItemDetail(storeItem: StoreDataItem) {
        // create base request
        val req = RequestBuilder(RequestType.SEARCH).apply {
            // lock this item for servers
            itemId = storeItem.itemId
        }

        // create temp content from current item
        val detailImage  = StoreDataItemDetail(storeItem).apply {
            // check image
            if (storeItem.isFeatureImage) {
                featuredImgUrl = R.drawable.var_empty.toString()
            }
        }

        // create temporary structure for UI
        val content = StoreContent().apply {
            type = ContentType.SKELETON
            detail = detailImage
            request = req
            // The id omits "lonlat", so requests differing only in location map to the same
            // content.
            id = req.buildUrl().newBuilder().apply {
                removeAllQueryParameters("lonlat")
            }.build().toUrl().toString()
        }

        // submit content to UI immediately
        onContentLoaded2(content, true)

        // queue request
        executeRequest(request = req)
    }

    /**
     * Run request for specific region.
     *
     * @param storeRegion store region of requested data
     * @param searchArea
     * if `true`, request is based on the latest content, otherwise on no content.
     */
    fun loadRegion(storeRegion: StoreDataRegion, searchArea: Boolean) {
        // check if we should search complex data or just simple semi-local
        val latestContent = when {
            // Without searchArea the request starts from defaults, with no services or region from
            // the content.
            searchArea -> getLatestContent()
            else -> null
        }

        // build request according to existing content definition
        val request = buildDefaultRequest(
                content = latestContent
        ).apply {
            // clear other possible search regions, because we want to search only for one
            // specific here
            regions.clear()

            // add requested region
            setRegion(storeRegion.regionId)
        }

        // request data
        executeRequest(request = request)
    }

    /**
     * Start possibly pending search (after user clicked "search" button).
     */
    fun startSearch(initialText: String) {
        // create default content for layouts
        val content = StoreContent().apply {
            type = ContentType.SEARCH
            searchText = initialText
        }

        // set basic structures for later events
        searchActive = true
        // onTakeView shows this content while searchActive is true.
        pendingContent = content

        // initiate loading view
        loadContent(false)

        startSearchIfNeeded()
    }

    /**
     * Check if provided content is valid for current conditions. Otherwise reload it with
     * new condition.
     *
     * @return whether should be content data used and shown or not.
     */
    fun validateUser(content: StoreContent): Boolean {
        val currUser = StoreManager.getUserProfile()
        // Only a logged-in user that differs from the one stored on the content invalidates it;
        // SEARCH content is never invalidated.
        return if (currUser != null
                && content.userProfile != currUser
                && content.type != ContentType.SEARCH) {
            // maybe we still have group filled in
            content.request?.also { group ->
                val logSettings = LogSettings.current
                if (LogHelper.priority(logSettings.level) <= 3) {
                    LogWriter.log(null, LogHelper.formatTag(0, logSettings.tag, StringBuilder()),
                            "onTakeView(), invalid user, reload view")
                }

                // reload a bit later to not replace anything now
                TaskScheduler.runDelayed(
                        500L, DelayedAction(
                        19, this, group
                )
                )
            }

            // status that content should not be filled in
            false
        } else {
            // status that content is valid
            true
        }
    }
}
