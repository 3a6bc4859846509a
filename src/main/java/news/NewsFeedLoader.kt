/*
 * Downloads an RSS-style feed over HTTP and turns each new, accepted and recent item into a system
 * notification. refreshNews2 fetches feedUrl and passes the UTF-8 body to parseFeeds2. An XML
 * reader fills a list through RssFeedHandler, and each item is then checked in turn for a valid
 * http link, not being seen before, acceptance by filter, and an age of at most 28 days. Seen
 * items are stored as hashes of their ids in a string list under readKey, which debug builds
 * suffix so they keep a separate list. As a result, an item is not posted again on later
 * refreshes.
 */
package news

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import o.AppVersion
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import entrypoints.NotificationsEntryPoint
import feed.FeedItem
import app.hash.sha1Hex
import helpers.AppHelpers
import html.toSpannedText
import weltatra.android.locus.R
import notifications.LibCtx
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import app.locus.background.PaidStorage
import app.context.ResourceUtils
import app.ads.appendStyledText
import app.error.ErrorInfo
import app.xml.XmlReader
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

class NewsFeedLoader(
    @JvmField val source: String,
    prefsKey: String,
    val feedUrl: String,
    val filter: (item: FeedItem) -> Boolean
) {

    companion object {
        /**
         * The English locale keeps day and month abbreviations such as Mon or Jan matching the
         * pattern, whatever the device language.
         */
        @JvmField
        val DATE_FORMAT = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH)
    }

    /**
     * Key, where saved and handled already read news.
     */
    val readKey: String = if (!AppVersion.isDebug()) {
        "${prefsKey}_READ"
    } else {
        "${prefsKey}_READ" + "10"
    }

    /**
     * Parse news feed and notify about new items.
     */
    suspend fun parseFeeds2(context: Context, feedData: String) {
        // An empty body ends processing without touching the read list.
        if (feedData.isEmpty()) {
            return
        }

        // prepare container for parsed feeds
        val feeds = ArrayList<FeedItem>()

        // perform processing
        try {
            XmlReader(feedData).parseElements(RssFeedHandler(this, feeds))
        } catch (e: Exception) {
            // A parse failure is logged, not thrown, and any items already in feeds are still
            // processed below.
            if (LogCategory.f.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(LogCategory.f, null), "parseFeeds()", e)
            }
        }

        // add items one by one
        for (feedItem in feeds) {
            val link = feedItem.link
            // Items without a valid http link are skipped and never marked read, so they are checked
            // again on every refresh.
            val url = link?.toHttpUrlOrNull()
            if (url == null) {
                if (LogCategory.f.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(
                        Logger.a(LogCategory.f, null),
                        "onNewDataReceived(), feed: $feedItem, invalid link",
                        null
                    )
                }
                continue
            }

            // check if we don't already managed this feed
            val md5 = feedItem.id.sha1Hex()
            // Seen items are skipped before the filter runs, so the filter only ever sees unseen
            // items.
            if (PaidStorage.prim.getStringList(readKey).contains(md5)) {
                if (LogCategory.f.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(
                        Logger.a(LogCategory.f, null),
                        "onNewDataReceived(), feed: $feedItem, already added",
                        null
                    )
                }
                continue
            }

            // perform check by the filter
            if (!filter(feedItem)) {
                if (LogCategory.f.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(
                        Logger.a(LogCategory.f, null),
                        "onNewDataReceived(), feed: $feedItem, invalid by extension",
                        null
                    )
                }
                // Items rejected by the filter are not marked read, so they are evaluated again on
                // each refresh.
                continue
            }

            // remember this item as read
            val readItems = ArrayList(PaidStorage.prim.getStringList(readKey))
            if (!readItems.contains(md5)) {
                readItems.add(md5)
            }
            // Marking happens before the age check, so an item that is too old is still recorded
            // and is skipped on later refreshes too.
            PaidStorage.prim.setStringList(readKey, readItems)

            // check if feed is not too old
            val graceThresholdMillis = 28 * DateUtils.DAY_IN_MILLIS
            // An item created 30 days ago is outside the 28-day window and gets no notification.
            // One created 27 days ago passes.
            if (System.currentTimeMillis() > feedItem.created + graceThresholdMillis) {
                if (LogCategory.f.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(
                        Logger.a(LogCategory.f, null),
                        "onNewDataReceived(), item too old: $link",
                        null
                    )
                }
                continue
            }

            // log this action
            if (LogCategory.f.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a).b(
                    Logger.a(LogCategory.f, null),
                    "onNewDataReceived(), adding: $link",
                    null
                )
            }

            // build notification text, description is cut near 200 characters on a space
            val ssb = SpannableStringBuilder().apply {
                appendStyledText(
                    feedItem.title,
                    typeface = Typeface.DEFAULT_BOLD
                )
                append("\n\n")
                // The search for a space starts at index 200 and runs backward. With a space at
                // index 197 the text keeps 197 characters, and with no space it keeps 200. The
                // ellipsis is appended in either case.
                val cutIndex = feedItem.description.toSpannedText().findLastAnyOf(listOf(" "), 200)?.first ?: 200
                append(feedItem.description.toSpannedText().take(cutIndex))
                append("…")
            }.toString()

            // process notification intent url
            val urlBuilder = url.newBuilder()
            // If the name cannot be read, the failure is logged and App is used instead.
            val appName: String = try {
                ResourceUtils.getStringRes(R.string._app_name)
            } catch (e: Exception) {
                if (LogCategory.f.b.a <= 6) {
                    (Logger.a ?: LoggerDefault.a).d(Logger.a(LogCategory.f, null), "appName", e)
                }
                "App"
            }
            // Spaces in the app name become underscores, so My App yields the utm_source value
            // My_App_Android.
            val appNameWithBar = Pattern.compile(" ").matcher(appName).replaceAll("_")
            urlBuilder.addQueryParameter("utm_source", "${appNameWithBar}_Android")
            if (!"system_notification".isBlank()) {
                urlBuilder.addQueryParameter("utm_medium", "system_notification")
            }
            // The parameters are added to the item's own link, so its path and existing query stay
            // in place.
            val notUrl = urlBuilder.build().toUrl().toString()

            // inform user about new item
            AppHelpers.getEntryPoint(context, NotificationsEntryPoint::class.java)
                .notificationSender()
                .post(
                    LibCtx.createNotification(
                        ssb,
                        feedItem.imageUri,
                        notUrl
                    )
                )
        }
    }

    /**
     * Download news feed and process its items.
     */
    suspend fun refreshNews2(context: Context): Any? {
        if (LogCategory.f.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(LogCategory.f, null), "refreshNews()", null)
        }

        // download OKHttp data
        val result = HttpUtils.executeGet(feedUrl)
        // A failed response returns an error result built from it, with no parsing and no change
        // to the read list.
        if (!result.isSuccessful) {
            return ResponseUtils.buildErrorResult(null, result)
        }

        // parse feed
        val bytes = ResponseUtils.bodyAsBytes(result)
        // A missing body is not treated as an error: nothing is parsed and the ok result is still
        // returned.
        if (bytes != null) {
            parseFeeds2(context, bytes.toString(Charsets.UTF_8))
        }

        // return positive result
        return ErrorInfo.ok()
    }
}
