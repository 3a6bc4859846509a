/*
 * Keeps the geotagged-media settings as preference objects: two folder lists, a date filter stored
 * as a JSON string, and two flags. The folder lists and the date string are built lazily on first
 * access and then cached in the object, so the accessors keep handing back one instance. The date
 * filter's setter writes it through a Moshi build carrying DateSelectionMoshiAdapter. The read
 * side maps each stored string back through the same adapter, and a parse failure becomes null
 * with a warning log. The StateFlow builders take their starting value from the preference's
 * current value and collect the underlying flow only while subscribed.
 */
package com.dradenia.android.library.geotaggedMedia.view.settings

import com.dradenia.android.library.core.utils.data.UtilsJsonK

import com.dradenia.android.library.androidCore.settings.values.PrefString
import media.selection.SelectedMediaFolder
import app.datepicker.*
import com.dradenia.kmp.logger.*
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.CoroutineScope
import com.squareup.moshi.FromJson
import kotlinx.coroutines.flow.SharingStarted
import app.datepicker.DateFilter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.Flow
import com.dradenia.android.library.androidCore.settings.values.PrefListItem
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson
import com.squareup.moshi.JsonWriter

object PrefsGtm {

    /**
     * Built once, on first access, by calling read(). read() itself makes a fresh pref on every
     * call, so the cached instance is reached only through AudioAttributesImplApi26Parcelizer.
     */
    private val hiddenFoldersLazy = lazy { read() }
    fun AudioAttributesImplApi26Parcelizer(): PrefListItem<SelectedMediaFolder> {
        return hiddenFoldersLazy.value as PrefListItem<SelectedMediaFolder>
    }

    private val selectedFoldersLazy = lazy { AudioAttributesCompatParcelizer() }
    fun AudioAttributesImplBaseParcelizer(): PrefListItem<SelectedMediaFolder> {
        return selectedFoldersLazy.value as PrefListItem<SelectedMediaFolder>
    }

    private val dateSelectionLazy = lazy { IconCompatParcelizer() }
    /**
     * This is the single PrefString holding the date filter's JSON; the setter and every reader
     * below go through it.
     */
    private val dateSelectionPref: PrefString
        get() = dateSelectionLazy.value as PrefString

    private val serviceStartAuto = PrefBoolean(
            "KEY_B_PREF_GEOTAGGED_PHOTO_SERVICE_START_AUTO",
            false)
    /**
     * Returns the same cached flag on every call. The flag defaults to false.
     */
    fun write(): PrefBoolean {
        return serviceStartAuto
    }

    private val mapOverlayHintPref = PrefBoolean(
            "KEY_B_PREF_GEOTAGGED_PHOTO_MAP_OVERLAY_HINT_VISIBLE",
            true)
    /**
     * Returns the same cached flag on every call. The flag defaults to true.
     */
    fun MediaBrowserCompatItemReceiver(): PrefBoolean {
        return mapOverlayHintPref
    }

    fun read() = createHiddenFolders()

    fun IconCompatParcelizer() = createDateSelection()

    fun AudioAttributesCompatParcelizer() = createSelectedFolders()

    /**
     * Each call builds a new StateFlow in the given scope. Its first value is the list read right
     * now. The pref's dataFlow is collected only while at least one subscriber is present, and
     * with the default WhileSubscribed settings it stops as soon as the last one leaves.
     */
    fun AudioAttributesCompatParcelizer(dispatcher: CoroutineScope): StateFlow<List<SelectedMediaFolder>> {
        return (AudioAttributesImplApi26Parcelizer().dataFlow as Flow<List<SelectedMediaFolder>>).stateIn(
                dispatcher,
                SharingStarted.WhileSubscribed(),
                AudioAttributesImplApi26Parcelizer().currentValue)
    }

    fun IconCompatParcelizer(dispatcher: CoroutineScope): StateFlow<List<SelectedMediaFolder>> {
        return (AudioAttributesImplBaseParcelizer().dataFlow as Flow<List<SelectedMediaFolder>>).stateIn(
                dispatcher,
                SharingStarted.WhileSubscribed(),
                AudioAttributesImplBaseParcelizer().currentValue)
    }

    fun RemoteActionCompatParcelizer(dispatcher: CoroutineScope): StateFlow<DateFilter?> {
        val flow = RemoteActionCompatParcelizer()
        val started = SharingStarted.WhileSubscribed()
        // Parses the stored JSON at once to get the initial value. For example, stored
        // {"type":"last_month"} starts the flow at LastMonthPreset, while text that throws while
        // parsing is logged and starts it at null.
        val json = dateSelectionPref.currentValue as String
        val moshi = UtilsJsonK.buildMoshi(arrayOf(DateSelectionMoshiAdapter()))
        val initial = try {
            moshi.adapter(DateFilter::class.java).fromJson(json)
        } catch (e: Exception) {
            val logger = LogCategory.CORE
            // The log message is built only when the CORE category's minimum priority lets
            // warnings through.
            if (logger.minPriority.value <= LogPriority.WARN.value) {
                logW("fromJson($json)", logger, e)
            }
            null
        }
        return flow.stateIn(dispatcher, started, initial)
    }

    fun RemoteActionCompatParcelizer(): Flow<DateFilter?> {
        // Raw stored strings go through DateSelectionFlow, so each string the pref emits becomes
        // either a parsed filter or null.
        return DateSelectionFlow(dateSelectionPref.dataFlow as Flow<String>)
    }

    /**
     * A null filter is stored as the JSON literal null, which reads back as null.
     */
    fun RemoteActionCompatParcelizer(value: DateFilter?) {
        val json = UtilsJsonK.buildMoshi(arrayOf(DateSelectionMoshiAdapter()))
                .adapter(DateFilter::class.java).toJson(value)
        dateSelectionPref.setValue(json)
    }

    private fun createHiddenFolders(): HiddenFoldersPref {
        val folders = emptyList<SelectedMediaFolder>()
        return HiddenFoldersPref(folders)
    }

    private fun createDateSelection(): PrefString {
        return PrefString("KEY_S_GEOTAGGED_MEDIA_DATE_SELECTION", "")
    }

    private fun createSelectedFolders(): SelectedFoldersPref {
        // The default selection is DCIM and DCIM/Camera under each of three volume names, six
        // entries in all.
        val folders = listOf(
                SelectedMediaFolder("internal", "DCIM"),
                SelectedMediaFolder("internal", "DCIM/Camera"),
                SelectedMediaFolder("external", "DCIM"),
                SelectedMediaFolder("external", "DCIM/Camera"),
                SelectedMediaFolder("external_primary", "DCIM"),
                SelectedMediaFolder("external_primary", "DCIM/Camera"))
        return SelectedFoldersPref(folders)
    }

    /**
     * Stores the selected folders under its own key, with each item as a separate JSON string from
     * a plain Moshi build. An item whose JSON fails to parse deserializes to null and logs a
     * warning.
     */
    class SelectedFoldersPref(list: List<SelectedMediaFolder>) : PrefListItem<SelectedMediaFolder>(
            "KEY_L_GEOTAGGED_MEDIA_SELECTED_FOLDERS_V2",
            list) {
        override fun serialize(value: SelectedMediaFolder): String {
            return UtilsJsonK.buildMoshi(emptyArray<Any>()).adapter(SelectedMediaFolder::class.java).toJson(value)
        }

        override fun deserialize(value: String): SelectedMediaFolder? {
            val moshi = UtilsJsonK.buildMoshi(emptyArray<Any>())
            return try {
                moshi.adapter(SelectedMediaFolder::class.java).fromJson(value)
            } catch (e: Exception) {
                val logger = LogCategory.CORE
                if (logger.minPriority.value <= LogPriority.WARN.value) {
                    logW("fromJson($value)", logger, e)
                }
                null
            }
        }
    }

    /**
     * Uses the same per-item JSON format as SelectedFoldersPref, under the hidden-folders key,
     * with an empty default list.
     */
    class HiddenFoldersPref(list: List<SelectedMediaFolder>) : PrefListItem<SelectedMediaFolder>(
            "KEY_L_GEOTAGGED_MEDIA_HIDDEN_FOLDERS",
            list) {
        override fun serialize(value: SelectedMediaFolder): String {
            return UtilsJsonK.buildMoshi(emptyArray<Any>()).adapter(SelectedMediaFolder::class.java).toJson(value)
        }

        override fun deserialize(value: String): SelectedMediaFolder? {
            val moshi = UtilsJsonK.buildMoshi(emptyArray<Any>())
            return try {
                moshi.adapter(SelectedMediaFolder::class.java).fromJson(value)
            } catch (e: Exception) {
                val logger = LogCategory.CORE
                if (logger.minPriority.value <= LogPriority.WARN.value) {
                    logW("fromJson($value)", logger, e)
                }
                null
            }
        }
    }

    // maps stored JSON strings to parsed date selections
    private class DateSelectionFlow(
            private val source: Flow<String>
    ) : Flow<DateFilter?> {
        /**
         * The flow is cold: each collect starts a new collection of source. Every source string
         * gives exactly one downstream emission, and that emission is null when parsing fails.
         */
        override suspend fun collect(collector: FlowCollector<DateFilter?>) {
            source.collect(DateSelectionCollector(collector))
        }

        private class DateSelectionCollector(private val downstream: FlowCollector<DateFilter?>) : FlowCollector<String> {
            override suspend fun emit(value: String) {
                // A Moshi instance with the date adapter is built for each emitted value.
                val moshi = UtilsJsonK.buildMoshi(arrayOf(DateSelectionMoshiAdapter()))
                val dateSelection = try {
                    moshi.adapter(DateFilter::class.java).fromJson(value)
                } catch (e: Exception) {
                    val logger = LogCategory.CORE
                    if (logger.minPriority.value <= LogPriority.WARN.value) {
                        logW("fromJson($value)", logger, e)
                    }
                    null
                }
                downstream.emit(dateSelection)
            }
        }
    }

    class DateSelectionMoshiAdapter {
        private val fromAdapter = UtilsJsonK.buildMoshi().adapter(FromDate::class.java)
        private val toAdapter = UtilsJsonK.buildMoshi().adapter(ToDate::class.java)
        private val customAdapter = UtilsJsonK.buildMoshi().adapter(CustomRange::class.java)

        @FromJson
        fun fromJson(reader: JsonReader): DateFilter? {
            // Reads the whole value as a tree first, so the type tag can be checked before an
            // adapter is chosen. A value that is not an object, or has no string type, gives null.
            // For example, {"type":"from",...} is handed with all its keys to fromAdapter, and an
            // unknown tag also gives null.
            val map = reader.readJsonValue() as? Map<*, *> ?: return null
            return when (map["type"] as? String ?: return null) {
                "today" -> NoDateSelection
                "yesterday" -> PastYearSelection
                "this_month" -> PastMonthSelection
                "last_month" -> LastMonthPreset
                "custom" -> customAdapter.fromJsonValue(map)
                "from" -> fromAdapter.fromJsonValue(map)
                "to" -> toAdapter.fromJsonValue(map)
                else -> null
            }
        }

        @ToJson
        fun toJson(writer: JsonWriter, value: DateFilter?) {
            // A null filter is written as a JSON null rather than an object.
            if (value == null) {
                writer.nullValue()
                return
            }

            // check by type
            when (value) {
                // The tag strings written here must match the ones fromJson checks, or the stored
                // value reads back as null.
                NoDateSelection -> {
                    writer.beginObject()
                    writer.name("type").value("today")
                    writer.endObject()
                }

                PastYearSelection -> {
                    writer.beginObject()
                    writer.name("type").value("yesterday")
                    writer.endObject()
                }

                PastMonthSelection -> {
                    writer.beginObject()
                    writer.name("type").value("this_month")
                    writer.endObject()
                }

                LastMonthPreset -> {
                    writer.beginObject()
                    writer.name("type").value("last_month")
                    writer.endObject()
                }

                is FromDate -> {
                    // The field adapter's output is a map tree whose entries are copied after the
                    // tag. Any key named type is skipped so the tag appears once. Each value goes
                    // through as? Long, so a value that is not a Long is written as JSON null.
                    val map = fromAdapter.toJsonValue(value) as Map<*, *>
                    writer.beginObject()
                    writer.name("type").value("from")
                    // copy remaining fields as numbers, skipping the type key
                    map.entries.forEach { me ->
                        val key = me.key as String
                        if (key != "type") {
                            writer.name(key)
                            writer.value(me.value as? Long)
                        }
                    }
                    writer.endObject()
                }

                is ToDate -> {
                    // Copies the fields the same way as the FromDate branch, under the tag "to".
                    val map = toAdapter.toJsonValue(value) as Map<*, *>
                    writer.beginObject()
                    writer.name("type").value("to")
                    map.entries.forEach { me ->
                        val key = me.key as String
                        if (key != "type") {
                            writer.name(key)
                            writer.value(me.value as? Long)
                        }
                    }
                    writer.endObject()
                }

                is CustomRange -> {
                    // Copies the fields the same way as the FromDate branch, under the tag
                    // "custom", which fromJson sends to customAdapter.
                    val map = customAdapter.toJsonValue(value) as Map<*, *>
                    writer.beginObject()
                    writer.name("type").value("custom")
                    map.entries.forEach { me ->
                        val key = me.key as String
                        if (key != "type") {
                            writer.name(key)
                            writer.value(me.value as? Long)
                        }
                    }
                    writer.endObject()
                }
            }
        }
    }
}
