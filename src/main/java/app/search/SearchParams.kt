package app.search

import android.os.Bundle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.getlocation.GetLocationParams

/**
 * Data class that holds request parameters.
 *
 * @param textFieldValue search query together with its selection
 * @param typeId optional identifier of search type
 * @param metadata optional metadata
 * @param startImmediately whether the initial search is supposed to start immediately
 * @param excludeCustomLocations whether custom locations should be excluded from location search
 * @param getLocationParams parameters for location search
 */
data class SearchParams(
    val textFieldValue: TextFieldValue = TextFieldValue(),
    val typeId: String? = null,
    val metadata: String? = null,
    @JvmField val startImmediately: Boolean = false,
    @JvmField val excludeCustomLocations: Boolean = false,
    val getLocationParams: GetLocationParams = GetLocationParams(),
) {
    /**
     * Helper constructor
     */
    constructor(
        query: String,
        selectionStart: Int = query.length,
        selectionEnd: Int = query.length,
        typeId: String? = null,
        metadata: String? = null,
        startImmediately: Boolean = false,
        excludeCustomLocations: Boolean = false,
        getLocationParams: GetLocationParams = GetLocationParams(),
    ) : this(
        textFieldValue = TextFieldValue(query, TextRange(selectionStart, selectionEnd)),
        typeId = typeId,
        metadata = metadata,
        startImmediately = startImmediately,
        excludeCustomLocations = excludeCustomLocations,
        getLocationParams = getLocationParams
    )

    /**
     * Only the text; the selection is not part of this value.
     */
    val query: String
        get() = textFieldValue.text

    /**
     * The keys here must match whatever reads this bundle back. Null typeId and metadata are
     * stored as null strings, and location params are nested as their own bundle.
     */
    fun toBundle(): Bundle {
        return Bundle().apply {
            putString("query", textFieldValue.text)
            // With the helper constructor's defaults, the query "cafe" stores start 4 and end 4,
            // which puts the cursor at the end.
            putInt("selection_start", textFieldValue.selection.start)
            putInt("selection_end", textFieldValue.selection.end)
            putString("type_id", typeId)
            putString("metadata", metadata)
            putBoolean("start_immediately", startImmediately)
            putBoolean("exclude_custom_locations", excludeCustomLocations)
            putBundle("get_location_params", getLocationParams.toBundle())
        }
    }
}
