package app.webserver

import android.location.Address
import android.location.Geocoder
import android.view.Window
import androidx.compose.runtime.MutableState
import androidx.core.view.WindowInsetsCompat
import app.core3.LocationPickerViewModel
import app.core3.SetResult
import app.geocode.AndroidGeocoder
import app.ui4.SystemBarsColors
import geocoding.AddressConverter
import locus.api.objects.geoData.Point
import view.WindowUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.logE
import java.io.IOException
import kotlin.coroutines.Continuation

/*
 * The built cases of the first commit's BackgroundTask, the suspend block that several coroutines
 * share. BackgroundTask.kt keeps every case in BackgroundTaskUnbuiltCases (out of the build), as
 * a decompiled SuspendLambda. The built class is the same block as a plain two-argument function:
 * a site hands it on as `suspend CoroutineScope.() -> Unit` (launch, LaunchedEffect), and the
 * coroutine machinery then calls invoke with the block's receiver (the CoroutineScope) and the
 * continuation; the cases below do not suspend, so they run to their end and return Unit.
 *
 * Built cases, each as its site builds it:
 * - 20: ActionDialogKt's window effect, BackgroundTask(window, systemBarsStyle, insetsState): the
 *   window's system bars are styled for the insets that the state holds at that moment;
 * - 22: ActionRunner's contact geocoding, BackgroundTask(contactsViewModel, address, name): the
 *   address text is geocoded (one result) and the view model is sent the contact's result. The
 *   first commit's geocoder `search` and view model `sendEvent` are this version's
 *   ConfigFactory.geocode (same arguments) and EventViewModel.dispatchEvent.
 * Case 26 (FileMoveViewModel.startActionMove's directory move) is written as moveCustomDirectory in
 * DirectoryMoveCase.kt; it is wired in here once RootMoveActions, which it moves the files with,
 * compiles, so that cases 20 and 22 don't wait on it:
 *   26 -> moveCustomDirectory(receiver as PrefSetDirectory, firstArg as FileMoveViewModel,
 *       secondArg as (TaskState) -> Any?)
 */
class BackgroundTask(
    var receiver: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    completion: Continuation<Any?>?,
    val stateIndex: Int,
) : (Any?, Any?) -> Any? {

    /**
     * The receiver is left null here; the block's receiver (its first argument) takes its place
     * when the block runs.
     */
    constructor(firstArg: Any?, secondArg: Any?, completion: Continuation<Any?>?, stateIndex: Int) :
        this(null, firstArg, secondArg, completion, stateIndex)

    /**
     * Runs the case when the block is started with its receiver [p1] and continuation [p2]. The
     * built cases keep the receiver given at construction, so [p1] is not read.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = invokeSuspend(Result.success(Unit))

    /**
     * Runs the case at once, as the first commit's block does when it is started with a
     * successful [result]. Case 28 (the store map's items) is the function of the same name in
     * StoreMapItemsTask.kt, which the store map calls without building this class.
     */
    fun invokeSuspend(result: Result<Any?>): Any? {
        when (stateIndex) {
            20 -> applyWindowStyle()
            22 -> geocodeAddress()
            else -> throw IllegalStateException("BackgroundTask: case $stateIndex not written")
        }
        return Unit
    }

    private fun applyWindowStyle() {
        val window = this.receiver as Window
        val insetsState = this.secondArg as MutableState<*>
        // The inset state is read once, at the moment of the call.
        WindowUtils.applySystemBars(window, insetsState.value as WindowInsetsCompat, this.firstArg as SystemBarsColors)
    }

    private fun geocodeAddress() {
        val viewModel = this.receiver as LocationPickerViewModel
        viewModel.isLoading.value = true
        val query = this.firstArg as String
        val title = this.secondArg as String
        val arrayList = ArrayList<Address>()
        if (Geocoder.isPresent()) {
            // At most one result is requested. With no geocoder, no match or a failed lookup, the
            // event is still sent with a null point.
            try {
                AndroidGeocoder().geocode(query, 1, null, arrayList)
            } catch (e: IOException) {
                logE("geocodeAddress($query)", LogCategory.CORE, e)
            }
        }
        val address = arrayList.firstOrNull()
        val point: Point? = if (address != null) AddressConverter.toPoint(address) else null
        viewModel.dispatchEvent(SetResult(query, title, point))
    }
}
