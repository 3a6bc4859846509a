/*
 * Packs many unrelated small callbacks into one Function1 class. The kind code picks a branch of
 * invoke, first and second hold the objects captured when the callback was created, and arg is the
 * value supplied when it runs. Every branch casts first, second and arg to the types it needs, so
 * the stored pair must match the kind or the cast throws ClassCastException. Most branches return
 * Unit, but some return a value: true, a disposer or unregister action, a list of pairs or a built
 * item.
 */
package app.calendar

import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable

import androidx.activity.result.ActivityResult

import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.android.library.geocaching.data.network.model.GcUserDto
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView
import com.dradenia.locus.settings.SettingsCategory
import com.dradenia.locus.settings.ui.SettingsActivity
import com.dradenia.locus.settings.ui.SettingsCategoryId
import com.dradenia.locus.settings.values.PrefMapIconPack
import com.dradenia.locus.settings.values.soundVibrateNotify.APrefSoundVibrateNotify

import g3.b2_2
import g3.k2_2

import java.io.File
import java.util.concurrent.CancellationException

import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

import weltatra.android.locus.R

import app.content.TaskAction2
import app.activity2.BaseActivity
import app.bitmaps.BitmapUtils
import app.map.camera.CenteringMode
import app.casters.CasterSelection
import app.colors.TintMode
import app.containers.ContainerEntry
import app.containers.ItemsContainer
import app.ui6.DrawableImage
import app.ui6.ResourceImage
import com.dradenia.locus.settings.SettingsItem
import app.dashboard5.DashboardBinder
import app.ui4.DialogBuilder
import app.dialogs.DialogItem
import app.ui4.DialogType
import app.drawables.DrawableUtils
import app.effects.EffectDisposer
import app.effects.FilterScreens
import app.errors.ErrorFormatter
import app.events.MainThreadEventHandler
import app.file.StorageFile
import app.files.FileUtils
import app.filter.FilterOpenAction
import app.filter.FilterOpenCallback
import app.filter.FilterType
import app.fragments.BaseFragment
import geocaching.auth.GeocachingErrorHandler
import app.geocaching.login.LoginFragment
import app.geodata.PointChecks
import app.geometry.AreaUtils
import app.keys.ItemKeyFactory
import app.listitems.ListItemParams
import app.lists.ItemContent
import app.lists.ItemKeyProvider
import app.listtypes.ItemTypeProvider
import app.drarino.request.Category2
import app.drarino.settings.DrariNoSettingsFragment
import app.map.action.MapContent
import app.map.layers.OnlineManager
import app.map.online.MapSetResult
import app.mapitems.DeleteContainerAction
import app.geocaching.mapitems.MapItemsAdapter
import app.dratatra.DrataTraFragment
import app.menu.ActionItem
import app.callbacks2.CasterStore
import app.points.PointsFilter
import app.actions2.ProfileClickHandler
import app.progress.ProgressState
import app.map.camera.CameraListener
import app.requests.RequestState
import app.review.ReviewsFragment
import app.routeplanner.RouteItemAction
import routeplanner.RoutePlannerDialogAction
import app.routing.RouteFailure
import app.routing.RouteResult
import app.search.OfflinePlacesSource
import app.search.SearchFragment
import app.search.SearchResult
import app.bluetooth3.SensorValue
import app.holder3.ServiceHolder
import app.store.items.AbstractPurchaseItem
import app.subscriptions.UnregisterAction
import app.tasks.ImportJob
import app.updates.StateUpdateAction
import app.context.AppContextHolder
import app.context.FormatUtils
import app.utils.ImageDefaults
import app.context.IntentHelper
import app.utils.Strings
import ntrip.entity.CasterEntity

/**
 * The secondary constructors reorder or drop their arguments: the Track one stores showArea in
 * first and the track in second, and the scaled-size one discards its scope, so only scale and
 * size reach invoke.
 */
class DispatchFunctionUnbuiltCases(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function1<Any?, Any?> {

    // dashboard item showing either the track length or its area
    constructor(track: Track, showArea: g3.a1_2) : this(7, showArea, track)

    // scaled size tracking
    constructor(scope: z2.v9_2, scale: v1.n1_2, size: g3.a1_2) : this(0, scale, size)

    override fun invoke(arg: Any?): Any? {
        // Kinds 0 to 28 have their own branch; any other value, including a negative one, falls
        // through to the caster update in the else branch.
        when (kind) {
            0 -> {
                // Arg packs two floats into one Long, the first in the upper 32 bits and the
                // second in the lower 32, and both are multiplied by the scale value; a packed
                // (3f, 4f) with scale 2 gives (6f, 8f).
                val scale = first as k2_2
                val size = second as g3.a1_2
                val packed = arg as c4.e_2
                val floatValue = (scale.value as Number).toFloat()
                val width = Float.fromBits((packed.a shr 32).toInt()) * floatValue
                val height = Float.fromBits((packed.a and 0xffffffffL).toInt()) * floatValue
                // The size state is written only when either scaled float differs from what it
                // holds, so repeating the same input leaves it untouched.
                if (Float.fromBits(((size.value as c4.e_2).a shr 32).toInt()) != width
                        || Float.fromBits(((size.value as c4.e_2).a and 0xffffffffL).toInt()) != height) {
                    // The results are repacked the same way, and the lower half is masked so the
                    // sign-extended bits of a negative float cannot overwrite the upper half.
                    val bits = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
                    size.value = c4.e_2(bits)
                }
                return Unit
            }
            1 -> {
                val mapContent = first as MapContent
                val result = second as MapSetResult
                // Only a false arg acts: the result is logged as a warning when the core category
                // allows that level, then the map falls back to OnlineManager's default map with
                // false as the second argument.
                if (!(arg as Boolean)) {
                    val category = LogCategory.CORE
                    if (category.minLevel.priority <= 5) {
                        (Logger.instance ?: LoggerDefault)
                                .w(Logger.tag(category, null),
                                "initialize(), setOnlineMapValidated, online map set result: " + result, null)
                    }
                    mapContent.selectMap(OnlineManager.getDefaultMap(), false)
                }
                return Unit
            }
            2 -> {
                // Arg is ignored here; the callback receives the captured category.
                val callback = first as Function1<Any?, *>
                val category = second as SettingsCategory
                callback.invoke(category)
                return Unit
            }
            3 -> {
                val activity = first as SettingsActivity
                val category = second as SettingsCategory
                // The category is opened by its id, with null as the second SettingsCategoryId
                // argument.
                activity.getViewModel().openCategory(SettingsCategoryId(category.id, null))
                return Unit
            }
            4 -> {
                val pointsFilter = first as PointsFilter
                val result = second as ArrayList<Point>
                val point = arg as Point
                // Points are appended to the shared list: every point when the filter is ALL,
                // otherwise only points for which PointChecks.isHidden returns false.
                if (pointsFilter == PointsFilter.ALL || !PointChecks.isHidden(point)) {
                    result.add(point)
                }
                return Unit
            }
            5 -> {
                val activity = first as RoutePlannerActivity
                val item = second as DialogItem
                // The dialog item must be a RouteItemAction; its item is what the activity
                // selects.
                activity.selectItem((item as RouteItemAction).item)
                return Unit
            }
            6 -> {
                val routeResult = first as RouteResult
                val activity = second as RoutePlannerActivity
                val dialog = arg as DialogBuilder
                // The route result must be a RouteFailure; the title is its error code as a
                // decimal string and the message comes from ErrorFormatter.
                val failure = routeResult as RouteFailure
                val title = failure.error.code.toString()
                dialog.title = title
                dialog.message = ErrorFormatter.describe(failure.error)
                // Only the negative button is set, labelled close and bound to a
                // RoutePlannerDialogAction for the activity with code 0.
                val closeAction = RoutePlannerDialogAction(activity, 0)
                dialog.negativeText = R.string.close
                dialog.negativeAction = closeAction
                return Unit
            }
            7 -> {
                val track = second as Track
                val showArea = first as k2_2
                val view = arg as DashboardItemBasicView
                // A false flag shows the distance icon with track.L0.d in distance format; true
                // shows the area icon with the value AreaUtils computes from track.G0.
                if (!(showArea.value as Boolean)) {
                    DashboardBinder.setIcon(view, R.drawable.ic_symbol_distance)
                    DashboardBinder.setValue(view, FormatUtils.distanceFormat(), track.L0.d.toDouble(), true)
                } else {
                    DashboardBinder.setIcon(view, R.drawable.ic_compute_area)
                    DashboardBinder.setValue(view, FormatUtils.areaFormat(), AreaUtils.computeArea(track.G0), true)
                }
                return Unit
            }
            8 -> {
                val dispatcher = first as g.b_2
                val callback = second as f.f_2
                // The callback is registered before the EffectDisposer is built, and the disposer
                // receives those same dispatcher and callback instances, with code 3 here and 4 in
                // the next branch.
                dispatcher.a(callback)
                return EffectDisposer(3, dispatcher, callback)
            }
            9 -> {
                val dispatcher = first as g.b_2
                val callback = second as f.h_2
                dispatcher.a(callback)
                return EffectDisposer(4, dispatcher, callback)
            }
            10 -> {
                val source = first as OfflinePlacesSource
                val fragment = second as SearchFragment
                val result = arg as ActivityResult
                // A null parse result leaves the fragment alone; otherwise the point is delivered
                // as a SearchResult tagged OFFLINE_PLACES with a null first field.
                val point = source.resultParser.invoke(result) as Point?
                if (point != null) {
                    fragment.onResultSelected(SearchResult(null, "OFFLINE_PLACES", point))
                }
                return Unit
            }
            11 -> {
                val fragment: androidx.fragment.app.b_2 = first as PrefMapIconPack.IconPackFragment
                val file = second as File
                // Passes the fragment's I0() result, the file and request code 12 to IntentHelper,
                // then returns true rather than Unit.
                IntentHelper.openFile(fragment.I0(), file, 12)
                return true
            }
            12 -> {
                val onDone = first as Function0<*>
                val fragment = second as BaseFragment
                val params = arg as ListItemParams
                // Title and description are fixed English texts, and the item data is a
                // TaskAction2 holding onDone and the fragment with code 2.
                params.title = SettingsItem("Test notifications system", null, 0L, 0L, null, 254)
                params.description = SettingsItem("Test various notifications", null, 0L, 0L, null, 254)
                params.data = TaskAction2(onDone, fragment, 2)
                return Unit
            }
            13 -> {
                val items = first as List<*>
                val reviews = second as ReviewsFragment
                val scope = arg as f2.i_2
                // The scope's f receives the item count, a key provider and a type provider over
                // the same items, and the content built for the reviews fragment; the fixed
                // numbers pass through unchanged.
                val keyFactory = ItemKeyFactory(24, 0.toByte())
                val size = items.size
                val keyProvider = ItemKeyProvider(12, keyFactory, items)
                val typeProvider = ItemTypeProvider(items, 10)
                val content = ItemContent(1, reviews, items, items)
                scope.f(size, keyProvider, typeProvider, q3.d_2(content, true, 2039820996))
                return Unit
            }
            14 -> {
                (first as kotlin.jvm.internal.Ref.ObjectRef).element = (second as SensorValue).convert(arg)
                return Unit
            }
            15 -> {
                val adapter = first as MapItemsAdapter
                val container = second as ItemsContainer
                val itemId = (arg as ActionItem).id.toInt()
                // Action id 0 deletes the file of every entry loaded from the container and then
                // reloads the adapter; id 1 shows one of two dialogs; any other id does nothing,
                // yet every case returns true.
                if (itemId == 0) {
                    for (entry in container.loadEntries() as ArrayList<ContainerEntry>) {
                        val storageFile = entry.file
                        FileUtils.delete(File(storageFile.getPath()))
                    }
                    adapter.reload()
                } else if (itemId == 1) {
                    val entries = container.entries
                    val size = entries.size
                    val activity = adapter.activity
                    // A container that still has entries only gets an info dialog about the
                    // non-empty directory; an empty one gets a delete dialog named after it, with
                    // DeleteContainerAction as the positive action.
                    if (size > 0) {
                        val dialog = DialogBuilder(activity, DialogType.INFO)
                        dialog.setMessage(R.string.directory_is_not_empty)
                        DialogBuilder.show(dialog)
                    } else {
                        val dialog = DialogBuilder(activity, DialogType.DELETE)
                        dialog.setText(container.getName())
                        dialog.positiveAction = DeleteContainerAction(container, 1)
                        DialogBuilder.show(dialog)
                    }
                }
                return true
            }
            16 -> {
                val fragment = first as DrataTraFragment
                val storageFile = second as StorageFile
                val model = fragment.model
                val progress = model.progress
                val text = Strings.get(R.string.importing)
                // The importing progress is set on the model first; only then is an ImportJob for
                // the file passed to un0.e0_2.v together with a scope obtained from the model.
                ProgressState.show(progress, 0, text, null, null, 13)
                val scope = androidx.lifecycle.a1_2.k(model)
                un0.e0_2.v(scope, co0.d_2.c, null, ImportJob(model, storageFile, null, 9), 2)
                return true
            }
            17 -> {
                val title = first as SettingsItem
                val handler = second as ProfileClickHandler
                val params = arg as ListItemParams
                // The captured title fills the item, and the handler supplies the icon and also
                // serves as the item's data.
                params.title = title
                params.icon = handler.getIcon()
                params.data = handler
                return Unit
            }
            18 -> {
                val spanProvider = first as g2.v_2
                val lineProvider = second as dj0.a0_2
                // Expands one line: it gives its first item index and each item's span, and each
                // item is paired with constraints for its starting slot and span, the slot
                // advancing by the span. First index 5 with spans 2 and 1 yields (5, slot 0, span
                // 2) and (6, slot 2, span 1).
                val line = spanProvider.b(arg as Int)
                var itemIndex = line.a
                val spans = line.b
                val list = ArrayList<Any?>(spans.size)
                val size = spans.size
                var slot = 0
                for (i in 0 until size) {
                    val span = (spans.get(i) as g2.d_2).a.toInt()
                    val index = itemIndex
                    val constraints = lineProvider.b(slot, span)
                    list.add(Pair(index, s5.a_2(constraints)))
                    itemIndex++
                    slot += span
                }
                return list
            }
            19 -> {
                val lineProvider = first as dj0.a0_2
                val itemProvider = second as g2.n_2
                val index = arg as Int
                val spanProvider = lineProvider.f as g2.v_2
                val slots = spanProvider.i
                // A single item is built alone, always from slot 0 with the span looked up for its
                // index, and whatever itemProvider.B4 returns is the result.
                val span = spanProvider.e(index)
                val constraints = lineProvider.b(0, span)
                return itemProvider.B4(index, 0, span, itemProvider.d, constraints)
            }
            20 -> {
                val recomposer = first as g3.y0_2
                val continuation = second as wn0.x_2
                // Arg and the captured continuation are wrapped together and appended to the
                // recomposer's e collection; nothing else happens here.
                recomposer.e.add(g3.v0_2(arg, continuation))
                return Unit
            }
            21 -> {
                val state = first as g3.q_2
                val listener = second as s1.j0_2?
                state.z(arg)
                if (listener != null) {
                    listener.a(arg)
                }
                return Unit
            }
            22 -> {
                val recomposer = first as g3.q1_2
                var cause = second as Throwable?
                var error = arg as Throwable?
                synchronized(recomposer.d) {
                    if (cause != null) {
                        if (error != null) {
                            if (error is CancellationException) {
                                error = null
                            }
                            if (error != null) {
                                on0.f_2.c(cause, error)
                            }
                        }
                    } else {
                        cause = null
                    }
                    recomposer.f = cause
                    val stateFlow = recomposer.v
                    // Whatever the inputs, the state flow is finally moved to ShutDown, with null
                    // as the first argument.
                    stateFlow.n(null, g3.n1_2.ShutDown)
                }
                return Unit
            }
            23 -> {
                val mode = first as CenteringMode
                val listener = second as CameraListener
                val state = arg as RequestState
                // Copies the captured centering mode and camera listener onto the request state
                // given as arg.
                state.mode = mode
                state.listener = listener
                return Unit
            }
            24 -> {
                val pref: PrefCustom = first as APrefSoundVibrateNotify
                val fragment = second as BaseFragment
                pref.openDialog(fragment)
                return Unit
            }
            25 -> {
                val pref = first as APrefSoundVibrateNotify
                val state = second as b2_2
                // The preference and a StateUpdateAction for the state are wrapped in a
                // MainThreadEventHandler and passed to up0.d_2.b().l; the returned
                // UnregisterAction is built from that same handler instance.
                val handler = MainThreadEventHandler(pref, StateUpdateAction(state, 3))
                up0.d_2.b().l(handler)
                return UnregisterAction(handler, 5)
            }
            26 -> {
                val resolveInfo = first as ResolveInfo
                val packageManager = second as PackageManager
                val params = arg as ListItemParams
                // The title is the activity's own label loaded through the package manager; the
                // application label is compared against it just below.
                params.title = SettingsItem(resolveInfo.loadLabel(packageManager).toString(), null, 0L, 0L, null, 254)
                val label: CharSequence = packageManager.getApplicationLabel(resolveInfo.activityInfo.applicationInfo)
                // the application label is only shown when it adds something to the title
                val applicationLabel: CharSequence? =
                        if (label.isBlank() || label == params.title.content.text) null else label
                if (applicationLabel != null) {
                    params.description = SettingsItem(applicationLabel.toString(), null, 0L, 0L, null, 254)
                }
                // An icon resource of 0 means none is declared, so no app drawable is tried and
                // the code goes straight to loadIcon.
                val iconResource = resolveInfo.getIconResource()
                val number: Int? = if (iconResource == 0) null else iconResource
                var drawable: Drawable? = if (number != null) {
                    try {
                        val resourcesForApplication =
                                packageManager.getResourcesForApplication(resolveInfo.activityInfo.packageName)
                        val theme = AppContextHolder.get().theme
                        // The icon comes from the other package's resources with this app's theme,
                        // is converted to a bitmap, tinted with the fixed colour and wrapped back
                        // into a drawable.
                        val appDrawable = resourcesForApplication.getDrawable(number, theme)
                        if (appDrawable != null) {
                            DrawableUtils.toDrawable(
                                    BitmapUtils.tint(DrawableUtils.toBitmap(appDrawable, null), -16777216, TintMode.STANDARD),
                                    null)
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        val category = LogCategory.CORE
                        if (category.minLevel.priority <= 6) {
                            val logger = Logger.instance ?: LoggerDefault
                            val tag = Logger.tag(category, null)
                            val packageName = resolveInfo.activityInfo.packageName
                            logger.e(tag, "getAsLip2(" + packageManager + "), packageName: " + packageName, e)
                        }
                        null
                    }
                } else {
                    null
                }
                // Fallback order: tinted app drawable, then the ResolveInfo's own icon, and if
                // that is null too, the question-circle resource.
                if (drawable == null) {
                    drawable = resolveInfo.loadIcon(packageManager)
                }
                params.icon = if (drawable != null) DrawableImage(drawable, ImageDefaults.DEFAULT, 4)
                        else ResourceImage(R.drawable.ic_question_circle, 6, null)
                params.data = resolveInfo
                return Unit
            }
            27 -> {
                val activity = first as BaseActivity
                val filterType = second as FilterType
                val filter = arg as SearchFilter
                // Id -1 depends on a signed-in geocaching user: with one,
                // AbstractPurchaseItem.checkAccount gets the filter text and a FilterOpenAction
                // for the activity; without one, a LoginFragment carrying a FilterOpenCallback for
                // -1 is passed with the activity to on0.f_2.l0.
                if (filter.id == -1L) {
                    if ((GeocachingErrorHandler.user.value as GcUserDto?) != null) {
                        val services = ServiceHolder.instance
                        val text = Strings.get(R.string.filter)
                        AbstractPurchaseItem.checkAccount(services, text, FilterOpenAction(activity, -1L, 1))
                    } else {
                        val loginFragment = LoginFragment()
                        loginFragment.setOnLogin(FilterOpenCallback(-1L))
                        on0.f_2.l0(loginFragment, activity)
                    }
                } else {
                    // Any other filter id goes straight to FilterScreens.open for the filter
                    // type's target.
                    FilterScreens.open(filterType.target, filter.id, false, false, 14)
                }
                return Unit
            }
            28 -> {
                val fragment = first as DrariNoSettingsFragment
                val category = second as Category2
                val enabled = arg as Boolean
                // The toggled Boolean becomes the category's new enabled flag in the fragment's
                // view model.
                fragment.getViewModel().setCategoryEnabled(category, enabled)
                return Unit
            }
            else -> {
                // Every kind not matched above ends here; the repository update receives the
                // selection first and the caster second.
                val casterStore = first as CasterStore
                val caster = second as CasterEntity
                val selection = arg as CasterSelection
                casterStore.repository.update(selection, caster)
                return Unit
            }
        }
    }

}
