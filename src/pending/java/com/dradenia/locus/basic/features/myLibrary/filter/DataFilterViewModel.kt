/*
 * Holds the state of a filter editor screen: an editor mode, an optional folder ID taken from the
 * arguments, the filter being edited, a name field and the list of stored filters. On construction
 * a background block loads the starting filter, by folder ID first and by filter ID second, and
 * then loads the list. Edits change only the in-memory current filter until applyFilter or
 * editFilterName pass it to updateFilter or removeFilter. Each of those runs its work in a block
 * started by countStackFrames.AudioAttributesCompatParcelizer and then reloads filterList, so the
 * list follows every write.
 */
package com.dradenia.locus.basic.features.myLibrary.filter

import com.dradenia.android.library.core.utils.exceptions.InvalidParameterException
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.locus.core.basic.R
import o.C
import o.IOUtilReadException
import o.MembersSendWelcomeErrorException
import o.NotificationsDatabase_Impl
import o.accessgetUploadedSizep
import o.countStackFrames
import o.getAndBitwiseXorAcquire
import o.getFormattedTime2
import app.ui6.AnnotatedText
import o.isValidating
import o.lX
import o.onStartTemporaryDetach
import o.readBinary
import o.setAccessibilityHeading
import o.setDrawingCacheEnabled

class DataFilterViewModel @setAccessibilityHeading constructor(
    private val context: IOUtilReadException,
    private val args: readBinary
) : NotificationsDatabase_Impl() {

    /**
     * Modes the editor can be in; saveFilter and editFilterName both return the editor to
     * EDITOR_BASE.
     */
    enum class Mode {
        EDITOR_BASE,
        EDITOR_GC,
        MANAGER
    }

    /** Current state of filter editor. */
    private val editorState: isValidating<Mode> = C.RemoteActionCompatParcelizer(Mode.EDITOR_BASE)

    /** Current folder ID if defined. */
    private val folderId: Long? = if (args.AudioAttributesCompatParcelizer("folderId")) {
        // Read only when the "folderId" key is present, so a missing key leaves folderId null and
        // lets the init block fall through to the "filterId" key.
        args.IconCompatParcelizer<Long>("folderId")
    } else null

    /** Current filter. */
    private val currentFilter: isValidating<DataFilter> = C.RemoteActionCompatParcelizer(DataFilter())

    /** States */
    private val filterName: accessgetUploadedSizep<String> =
        accessgetUploadedSizep.read.RemoteActionCompatParcelizer(this, "")
    /**
     * Starts empty, is filled by the init block and is reloaded after every update or removal.
     */
    private val filterList: isValidating<List<DataFilter>> = C.RemoteActionCompatParcelizer(listOf())

    init {
        countStackFrames.AudioAttributesCompatParcelizer(getFormattedTime2.write(this), getAndBitwiseXorAcquire.read()) {
            // extract filter from arguments
            if (folderId != null) {
                // A folder ID takes precedence, so "filterId" is ignored when both keys are given.
                // A folder with no stored filter starts from an empty DataFilter instead of
                // failing.
                currentFilter.RemoteActionCompatParcelizer(
                    filterDataSource().read(folderId) ?: DataFilter()
                )
            } else if (args.AudioAttributesCompatParcelizer("filterId")) {
                // extract filter id
                val filterIdTemp = args.IconCompatParcelizer<Number>("filterId")!!
                // Any numeric argument type is accepted; for example, an Int 1024 becomes 1024L
                // here and still matches the branches below.
                val filterId = filterIdTemp.toLong()

                // When the data source returns null, only IDs 1024 and 1025 fall back to a new
                // DataFilter carrying that ID.
                currentFilter.RemoteActionCompatParcelizer(filterDataSource().write(filterId) ?: when (filterId) {
                    1024L -> {
                        DataFilter(1024L)
                    }

                    1025L -> {
                        DataFilter(1025L)
                    }

                    else -> {
                        // Any other unknown ID ends the loading block here, before the filter list
                        // below is loaded.
                        throw InvalidParameterException("Unable to load filter $filterId")
                    }
                })
            }

            // update filter list
            filterList.RemoteActionCompatParcelizer(filterDataSource().write())
        }
    }

    /**
     * init, updateFilter and removeFilter all reach the constructor's data source through this
     * method.
     */
    fun filterDataSource() = context

    fun filterDataSourceArgs() = args

    fun editorStateFlow() = editorState
    fun folderIdValue() = folderId

    fun currentFilterFlow() = currentFilter
    fun filterNameFlow() = filterName
    fun filterListFlow() = filterList

    // edit current filter
    fun setCurrentFilter(filter: DataFilter) {
        // store a copy of the given filter
        currentFilter.RemoteActionCompatParcelizer(filter.copy())
    }

    /**
     * Only the in-memory filter changes here, and nothing is sent to the data source until
     * applyFilter runs. For example, if the current filter has ID 7 and saveFilter gets one with
     * ID 0, the stored copy keeps ID 7.
     */
    fun saveFilter(saveFilter: DataFilter) {
        // load currently selected filter
        val filter = currentFilter.read()

        // apply modified filter values and keep original's ID
        currentFilter.RemoteActionCompatParcelizer(saveFilter.copy(id = filter.id))
        editorState.RemoteActionCompatParcelizer(Mode.EDITOR_BASE)
    }

    // apply filter
    fun applyFilter(onResult: setDrawingCacheEnabled<Long, onStartTemporaryDetach>?) {
        // An inactive filter is removed rather than saved, and in that case onResult receives -1L
        // instead of a filter ID.
        if (currentFilter.read().filter.isActive()) {
            // in case filter is active, simply update filter data
            updateFilter(currentFilter.read(), folderId, onResult)
        } else {
            // the filter is not active, remove it
            removeFilter(currentFilter.read(), folderId, onResult)
        }
    }

    // editor - change name
    fun editFilterName(filter: DataFilter? = null) {
        // check if input text is OK
        if (!filterName.AudioAttributesCompatParcelizer(
                AnnotatedText(
                    R.string.value_below_minimum_X,
                    AnnotatedText("3")
                )
            ) {
                // The limit of 3 must stay in step with the "3" in the error text above. If the
                // check reports false, the method returns before any update and the editor mode
                // stays as it is.
                isNameTooShort(it)
            }) {
            // name is not valid, no need to continue
            return
        }

        // update our filter (check if update is in progress or a new filter is required)
        updateFilter(
            if (filter != null) {
                // Takes the ID and name from the given filter and keeps the current filter's other
                // values.
                currentFilter.read().copy(id = filter.id, name = filter.name)
            } else {
                // Uses ID 0 and the typed name. In both branches folderId is passed as null, so
                // this save is not tied to the current folder.
                currentFilter.read().copy(id = 0, name = filterName.read())
            },
            null
        )
        editorState.RemoteActionCompatParcelizer(Mode.EDITOR_BASE)
    }

    /**
     * Rejects names of 0, 1 or 2 characters, while "abc" passes.
     */
    private fun isNameTooShort(string: String): Boolean {
        return (string.length < 3)
    }

    private fun updateFilter(
        filter: DataFilter,
        folderId: Long?,
        onResult: setDrawingCacheEnabled<Long, onStartTemporaryDetach>? = null
    ) {
        countStackFrames.AudioAttributesCompatParcelizer(getFormattedTime2.write(this), getAndBitwiseXorAcquire.read()) {
            // make filter update
            val filterId = filterDataSource().AudioAttributesCompatParcelizer(filter, folderId)
            // The ID returned by the data source, not filter.id, is what is reported here and to
            // onResult.
            lX.RemoteActionCompatParcelizer().IconCompatParcelizer(MembersSendWelcomeErrorException.read(filterId, folderId))
            // onResult is called before filterList is reloaded.
            onResult?.invoke(filterId)

            // update filter list
            filterList.RemoteActionCompatParcelizer(filterDataSource().write())
        }
    }

    fun removeFilter(
        filter: DataFilter,
        folderId: Long? = null,
        onResult: setDrawingCacheEnabled<Long, onStartTemporaryDetach>? = null
    ) {
        // The list is reloaded before the event and the callback below run.
        countStackFrames.AudioAttributesCompatParcelizer(getFormattedTime2.write(this), getAndBitwiseXorAcquire.read()) {
            // drop filter by its ID
            filterDataSource().RemoteActionCompatParcelizer(filter.id)

            // update filter list
            filterList.RemoteActionCompatParcelizer(filterDataSource().write())
            lX.RemoteActionCompatParcelizer().IconCompatParcelizer(MembersSendWelcomeErrorException.read(filter.id, folderId))
            // Always reports -1L rather than the removed filter's ID.
            onResult?.invoke(-1L)
        }
    }
}
