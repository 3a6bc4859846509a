package app.calendar

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable

import androidx.activity.result.ActivityResult

import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView
import com.dradenia.locus.settings.SettingsPage as SettingsCategory
import com.dradenia.locus.settings.ui.SettingsActivity
import com.dradenia.locus.settings.ui.SettingsCategoryId
import com.dradenia.locus.settings.values.PrefMapIconPack
import com.dradenia.locus.settings.values.soundVibrateNotify.APrefSoundVibrateNotify

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State

import java.io.File

import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

import weltatra.android.locus.R

import app.content.TaskAction2
import app.activity2.BaseActivity
import app.bitmaps.BitmapUtils
import app.map.camera.CenteringMode
import app.casters.CasterSelection
import app.colors.TintMode
import entries.FileEntry as ContainerEntry
import entries.FolderEntry as ItemsContainer
import app.ui6.DrawableImage
import app.ui6.ResourceImage
import app.ui6.AnnotatedText as SettingsItem
import app.dashboard5.DashboardBinder
import app.ui4.DialogBuilder
import app.dialogs.DialogItem
import app.ui4.DialogType
import app.locus.util.AppHelpers as DrawableUtils
import app.dispatch3.Disposer as EffectDisposer
import app.dispatch3.AbstractPreference as FilterScreens
import app.error.ErrorInfo as ErrorFormatter
import app.events.MainThreadEventHandler
import app.file.StorageFile
import app.files2.FileUtils
import app.data.DataFiles
import app.filter.FilterOpenAction
import app.filter.FilterOpenCallback
import app.filter.FilterType
import app.dialog.BaseFragment
import geocaching.auth.GeocachingErrorHandler
import app.progress.ProgressDialogFragment as LoginFragment
import app.geodata.PointChecks
import app.geometry.AreaUtils
import app.dispatch4.ComposeSwitchLambda as ItemKeyFactory
import app.list.ListItemParams
import app.lists.ItemContent
import app.lists.ItemKeyProvider
import app.listtypes.ItemTypeProvider
import app.drarino.request.Category2
import app.drarino.settings.DrariNoSettingsFragment
import app.map.action.MapContent
import app.map.layers.OnlineManager
import app.map.online.MapSetResult
import app.mapitems.DeleteContainerAction
import app.geocaching.mapitems.MapSourceAdapter as MapItemsAdapter
import app.dratatra.DrataTraFragment
import app.listing.ListItemParams as ActionItem
import app.callbacks2.CasterStore
import app.points.PointsFilter
import app.actions2.ProfileClickHandler
import app.form.UiStateHolder as ProgressState
import app.map.camera.CameraListener
import app.requests.RequestState
import app.review.ReviewsFragment
import app.routeplanner.RouteItemAction
import routeplanner.RoutePlannerDialogAction
import app.resource.ResourceError as RouteFailure
import app.resource.FileItem as RouteResult
import app.search.OfflinePlacesItem as OfflinePlacesSource
import app.search.SearchFragment
import app.search.SearchResult
import app.bluetooth3.SensorValue
import app.holder3.ServiceHolder
import app.store.items.AbstractPurchaseItem
import permission.DisposeAction as UnregisterAction
import app.tasks.ImportJob
import app.updates.StateUpdateAction
import app.context.AppContextHolder
import app.context.FormatUtils
import app.locus.lambda.ThemeContentLambda as ImageDefaults
import app.context.IntentHelper
import app.context.Texts as Strings
import ntrip.entity.CasterEntity

// Every kind of the first commit stands in this class, which stays out of the build; the kinds that
// sites of the program build are written in DispatchFunctionBuiltCases.kt under the first-commit class name.
/**
 * Each kind selects one behaviour, and first and second are cast to the types that branch expects,
 * so a mismatch throws ClassCastException. Any kind not listed, including out-of-range values,
 * falls to the caster update.
 */
class DispatchFunctionUnbuiltCases(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function1<Any?, Any?> {

    // dashboard item showing either the track length or its area
    constructor(track: Track, showArea: androidx.compose.runtime.MutableState<Any?>) : this(7, showArea, track)

    // scaled size tracking
    constructor(scope: z2.v9_2, scale: v1.n1_2, size: androidx.compose.runtime.MutableState<Any?>) : this(0, scale, size)

    /**
     * Most branches return Unit. Kinds 11, 15 and 16 return true, 8, 9 and 25 return a disposer or
     * unregister action, and 18 returns a list.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // The arg packs two floats into one Long, width in the high 32 bits and height in
                // the low 32. Both are scaled by scale.value.
                val scale = first as State<Any?>
                val size = second as androidx.compose.runtime.MutableState<Any?>
                val packed = arg as c4.e_2
                val floatValue = (scale.value as Number).toFloat()
                val width = Float.fromBits((packed.a shr 32).toInt()) * floatValue
                val height = Float.fromBits((packed.a and 0xffffffffL).toInt()) * floatValue
                // The size is written only when a component changed, so an unchanged result never
                // triggers a state write.
                if (Float.fromBits(((size.value as c4.e_2).a shr 32).toInt()) != width
                        || Float.fromBits(((size.value as c4.e_2).a and 0xffffffffL).toInt()) != height) {
                    // Example: width 3.0 and height 4.5 give 0x40400000 and 0x40900000, packed as
                    // 0x4040000040900000. Masking the height stops a negative raw int from
                    // sign-extending over the width half.
                    val bits = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
                    size.value = c4.e_2(bits)
                }
                return Unit
            }
            1 -> {
                val mapContent = first as MapContent
                val result = second as MapSetResult
                // A false arg means the online map set was not validated. It is logged as a
                // warning and the default online map is selected instead.
                if (!(arg as Boolean)) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 5) {
                        (Logger.instance ?: LoggerDefault)
                                .warn(Logger.buildTag(category, null),
                                "initialize(), setOnlineMapValidated, online map set result: " + result, null)
                    }
                    mapContent.selectMap(OnlineManager.getDefaultMap(), false)
                }
                return Unit
            }
            2 -> {
                val callback = first as Function1<Any?, *>
                val category = second as SettingsCategory
                callback.invoke(category)
                return Unit
            }
            3 -> {
                val activity = first as SettingsActivity
                val category = second as SettingsCategory
                activity.viewModel.showPage(SettingsCategoryId(category.id, null))
                return Unit
            }
            4 -> {
                val pointsFilter = first as PointsFilter
                val result = second as ArrayList<Point>
                val point = arg as Point
                // With PointsFilter.ALL every point is kept; any other filter drops points that
                // PointChecks reports as hidden. The shared list is appended in place.
                if (pointsFilter == PointsFilter.ALL || !PointChecks.isHidden(point)) {
                    result.add(point)
                }
                return Unit
            }
            5 -> {
                val activity = first as RoutePlannerActivity
                val item = second as DialogItem
                // The dialog item must be a RouteItemAction.
                activity.selectItem((item as RouteItemAction).item)
                return Unit
            }
            6 -> {
                val routeResult = first as RouteResult
                val activity = second as RoutePlannerActivity
                val dialog = arg as DialogBuilder
                // Only a RouteFailure is expected here. The dialog title is the numeric error code
                // and the only button is close.
                val failure = routeResult as RouteFailure
                val title = failure.error.code.toString()
                dialog.title = title
                dialog.message = ErrorFormatter.buildMessage(failure.error)
                val closeAction = RoutePlannerDialogAction(activity, 0)
                dialog.negativeTextRes = R.string.close
                dialog.negativeListener = closeAction
                return Unit
            }
            7 -> {
                val track = second as Track
                val showArea = first as State<Any?>
                val view = arg as DashboardItemBasicView
                // A false showArea shows the track length. True shows the area computed from the
                // track geometry.
                if (!(showArea.value as Boolean)) {
                    DashboardBinder.bindVariableDefault(view, R.drawable.ic_symbol_distance)
                    DashboardBinder.bindValue(view, FormatUtils.lengthUnits, track.L0.d.toDouble(), true)
                } else {
                    DashboardBinder.bindVariableDefault(view, R.drawable.ic_compute_area)
                    DashboardBinder.bindValue(view, FormatUtils.areaUnits, AreaUtils.computeArea(track.G0), true)
                }
                return Unit
            }
            8 -> {
                val dispatcher = first as app.navigation.BackEventRouter
                val callback = second as app.backhandler.InvokingBackCallback
                // Registration happens on every invoke, and each call returns a new disposer
                // holding the same dispatcher and callback.
                dispatcher.registerCallback(callback)
                return EffectDisposer(3, dispatcher, callback)
            }
            9 -> {
                val dispatcher = first as app.navigation.BackEventRouter
                val callback = second as app.backhandler.CoroutineBackHandler
                dispatcher.registerCallback(callback)
                return EffectDisposer(4, dispatcher, callback)
            }
            10 -> {
                val source = first as OfflinePlacesSource
                val fragment = second as SearchFragment
                val result = arg as ActivityResult
                // The parser may yield no point, and then nothing is selected.
                val point = source.parseResult.invoke(result) as Point?
                if (point != null) {
                    fragment.setResult(SearchResult(null, "OFFLINE_PLACES", point))
                }
                return Unit
            }
            11 -> {
                val fragment: androidx.fragment.app.Fragment = first as PrefMapIconPack.IconPackFragment
                val file = second as File
                // The file is opened with request code 12. Returning true reports the click as
                // handled.
                IntentHelper.viewFile(fragment.requireActivity(), file, false)
                return true
            }
            12 -> {
                val onDone = first as Function0<*>
                val fragment = second as app.dialog.BaseDrawerActivity
                val params = arg as ListItemParams
                params.title = SettingsItem("Test notifications system", null, 0L, 0L, null, 254)
                params.description = SettingsItem("Test various notifications", null, 0L, 0L, null, 254)
                params.payload = TaskAction2(onDone, fragment, 2)
                return Unit
            }
            13 -> {
                val items = first as List<*>
                val reviews = second as ReviewsFragment
                val scope = arg as androidx.compose.foundation.lazy.LazyListScope
                val keyFactory = ItemKeyFactory(24, 0.toByte())
                val size = items.size
                val keyProvider = ItemKeyProvider(12, keyFactory, items)
                val typeProvider = ItemTypeProvider(items, 10)
                val content = ItemContent(1, reviews, items, items)
                // The size, key provider, type provider and content all read the same items list,
                // so the count stays consistent with them.
                scope.items(size, keyProvider, typeProvider, app.persistent3.ComposableLambdaFactory.instance(content, true, 2039820996) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit)
                return Unit
            }
            14 -> {
                (first as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = (second as SensorValue).buildRequest(arg)
                return Unit
            }
            15 -> {
                val adapter = first as MapItemsAdapter
                val container = second as ItemsContainer
                val itemId = (arg as ActionItem).itemId.toInt()
                // Menu id 0 ("Hide all") hides the files of all shown entries from the map and then
                // reloads the adapter.
                // Id 1 deletes the container itself, and other ids do nothing but are still
                // reported as handled.
                if (itemId == 0) {
                    for (entry in container.loadEntries() as ArrayList<ContainerEntry>) {
                        val storageFile = entry.file
                        storageFile.getPath2()?.let { DataFiles.hide(File(it)) }
                    }
                    adapter.notifyDataSetChanged()
                } else if (itemId == 1) {
                    val entries = container.entries
                    val size = entries.size
                    val activity = adapter.activity
                    // A container that still has entries is never deleted; only an info dialog is
                    // shown.
                    if (size > 0) {
                        val dialog = DialogBuilder(activity, DialogType.INFO)
                        dialog.setMessage(R.string.directory_is_not_empty)
                        DialogBuilder.show(dialog)
                    } else {
                        val dialog = DialogBuilder(activity, DialogType.DELETE)
                        dialog.setMessageItemName(container.getName())
                        dialog.positiveListener = DeleteContainerAction(container, 1)
                        DialogBuilder.show(dialog)
                    }
                }
                return true
            }
            16 -> {
                val fragment = first as DrataTraFragment
                val storageFile = second as StorageFile
                val model = fragment.model
                val progress = model.pendingEvents
                val text = Strings.getString(R.string.importing)
                // Progress is shown before the job starts, so it is already visible when the
                // import begins.
                ProgressState.showLoading(progress, 0, text, null, null, 13)
                val scope = model.viewModelScope
                (scope).launch(kotlinx.coroutines.Dispatchers.IO, kotlinx.coroutines.CoroutineStart.DEFAULT, ImportJob(model, storageFile, null, 9) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                return true
            }
            17 -> {
                val title = first as SettingsItem
                val handler = second as ProfileClickHandler
                val params = arg as ListItemParams
                params.title = title
                // The handler serves as both the row's icon source and its click data.
                params.icon = handler.getIcon()
                params.payload = handler
                return Unit
            }
            23 -> {
                val mode = first as CenteringMode
                val listener = second as CameraListener
                val state = arg as RequestState
                state.mode = mode
                state.listener = listener
                return Unit
            }
            24 -> {
                val pref: PrefCustom = first as APrefSoundVibrateNotify
                val fragment = second as BaseFragment
                pref.showDialog(fragment.requireActivity() as app.dialog.BaseDrawerActivity)
                return Unit
            }
            25 -> {
                val pref = first as APrefSoundVibrateNotify
                val state = second as MutableIntState
                val handler = MainThreadEventHandler(pref, StateUpdateAction(state))
                // The handler is registered immediately, and the returned action holds that same
                // handler for later unregistering.
                org.greenrobot.eventbus.EventBus.getDefault().register(handler)
                return UnregisterAction(handler, 5)
            }
            26 -> {
                val resolveInfo = first as ResolveInfo
                val packageManager = second as PackageManager
                val params = arg as ListItemParams
                // The title is the activity label.
                params.title = SettingsItem(resolveInfo.loadLabel(packageManager).toString(), null, 0L, 0L, null, 254)
                val label: CharSequence = packageManager.getApplicationLabel(resolveInfo.activityInfo.applicationInfo)
                // the application label is only shown when it adds something to the title
                val applicationLabel: CharSequence? =
                        if (label.isBlank() || label == params.title?.value?.text) null else label
                if (applicationLabel != null) {
                    params.description = SettingsItem(applicationLabel.toString(), null, 0L, 0L, null, 254)
                }
                // An icon resource of 0 means none is declared, so the loaded icon is used
                // directly.
                val iconResource = resolveInfo.getIconResource()
                val number: Int? = if (iconResource == 0) null else iconResource
                var drawable: Drawable? = if (number != null) {
                    try {
                        val resourcesForApplication =
                                packageManager.getResourcesForApplication(resolveInfo.activityInfo.packageName)
                        val theme = AppContextHolder.app.theme
                        // The drawable is loaded from the other package's resources with this
                        // app's theme. It is then tinted with -16777216, which is 0xFF000000 as an
                        // ARGB int.
                        val appDrawable = resourcesForApplication.getDrawable(number, theme)
                        if (appDrawable != null) {
                            DrawableUtils.createBitmapDrawable(
                                    BitmapUtils.tint(DrawableUtils.drawToBitmap(appDrawable, null), -16777216, TintMode.STANDARD),
                                    null)
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        val category = LogCategory.CORE
                        if (category.minPriority.value <= 6) {
                            val logger = Logger.instance ?: LoggerDefault
                            val tag = Logger.buildTag(category, null)
                            val packageName = resolveInfo.activityInfo.packageName
                            logger.error(tag, "getAsLip2(" + packageManager + "), packageName: " + packageName, e)
                        }
                        null
                    }
                } else {
                    null
                }
                if (drawable == null) {
                    drawable = resolveInfo.loadIcon(packageManager)
                }
                // The question icon is used only when both icon sources gave nothing.
                params.icon = if (drawable != null) DrawableImage(drawable, ImageDefaults.INSTANCE, 4)
                        else ResourceImage(R.drawable.ic_question_circle, 6, null)
                params.payload = resolveInfo
                return Unit
            }
            27 -> {
                val activity = first as BaseActivity
                val filterType = second as FilterType
                val filter = arg as SearchFilter
                // A filter id of -1 takes the account path. With a geocaching user, the account is
                // checked before the filter opens; without one, login comes first and opens it
                // afterwards.
                if (filter.id == -1L) {
                    if ((GeocachingErrorHandler.scope.value as GcUserDto?) != null) {
                        val services = ServiceHolder.sharedInstance
                        val text = Strings.getString(R.string.filter)
                        AbstractPurchaseItem.runIfAvailable(services, text, FilterOpenAction(activity, -1L, 1))
                    } else {
                        val loginFragment = LoginFragment()
                        loginFragment.setProgressSource(FilterOpenCallback(-1L))
                        app.geocaching2.GeocachingUtils.showDialogForClass(loginFragment, activity)
                    }
                } else {
                    // Existing filters open directly with no account check.
                    FilterScreens.setValueWithDefaults(filterType.selectedFilterId, filter.id, false, false, 14)
                }
                return Unit
            }
            28 -> {
                val fragment = first as DrariNoSettingsFragment
                val category = second as Category2
                val enabled = arg as Boolean
                fragment.createViewModel().toggleCategory(category, enabled)
                return Unit
            }
            else -> {
                val casterStore = first as CasterStore
                val caster = second as CasterEntity
                val selection = arg as CasterSelection
                casterStore.repository.update(selection, caster)
                return Unit
            }
        }
    }

}
