/*
 * Runs one of thirty unrelated actions, or builds one of several values, chosen by an integer kind
 * fixed at construction and applied to a target cast to the type that kind expects. The longer
 * branches hand off to the private helpers below: inflating a floating menu from a stub, filling a
 * handler registry, deriving a highlight line style, rendering an SVG document to a sized bitmap,
 * and collecting classpath roots. Each invoke call re-runs the chosen branch, and a kind paired
 * with a target of the wrong type fails with ClassCastException.
 */
package app.lorlevik.segments

import android.app.Activity
import android.app.RemoteAction
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewStub
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Size
import app.context.AppContextHolder
import app.context.ResourceUtils
import chat.ChatActionListener
import app.cache.dialog.ClearDataFragment
import app.cache.dialog.ClearDataTask
import app.cache.dialog.LambdaDispatcher
import androidx.core.graphics.ColorUtils
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu
import com.dradenia.android.library.notifications.data.local.NotificationsDatabase_Impl
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.basic.app.ApplicationMap
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity
import com.dradenia.locus.basic.features.parking.ParkingActivity
import com.dradenia.locus.feature.lorlevik.view.SelectSegmentsMapActivity
import com.dradenia.locus.features.store.gui.StoreActivity
import com.dradenia.locus.maps.selection.`MapSelectionParams$isComputeAreaEnabled$2$1`
import components.AppComponents
import config.Config
import dialogs.ClearDataDialog
import app.taskstatus.GcOfflinizerInfoFragment
import geometry.GeometryUtils
import handlers.TypeHandler
import holders.ContextHolder
import app.locus.intents.IntentApiHelper
import app.map3.MapLayer
import locus.api.objects.styles.LineStyle
import weltatra.android.locus.R
import com.dradenia.android.library.notifications.data.local.NotificationDao_Impl
import app.hint.PickAppFragment
import playservices.PlayServicesUtils
import registry.HandlerRegistry
import registryimpl.DefaultHandlerRegistry
import app.draw2.SelectionConfig
import selection.SelectionController
import selection.SelectionPoints
import selection.SelectionState
import services.AppServices
import app.share2.ShareDataFragment
import app.storeitems.LoadingSwitcher
import throttle.Debouncer
import map.tile.TileGeometry2
import utils.DialogUtils
import java.io.File
import java.net.URI
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Action-only branches return Unit, builders return what they build, and branches that call
 * ThrowHelpers.illegalArgument return null after that call.
 */
class TaskDispatcherUnbuiltCases(private val kind: Int, private val target: Any?) : () -> Any? {
  override fun invoke(): Any? {
    return when (kind) {
      0 -> {
        (target as SelectSegmentsMapActivity).closeActivity()
        Unit
      }
      1 -> {
        val item = target as StoreDataItem
        // The !! throws NullPointerException when no activity is current, so this branch needs a
        // foreground activity; the same holds for the clear-data branch.
        val activity: Activity = AppContextHolder.currentActivity!!
        val itemId = item.itemId
        val intent = Intent(activity, StoreActivity::class.java)
        intent.putExtra("item_id", itemId)
        activity.startActivity(intent)
        Unit
      }
      2 -> GeometryUtils.toGeometry((target as TileGeometry2).source)
      3 -> {
        val span = target as q5.d_2
        val size: Size = span.c.value
        // A shader is built only for a known, non-empty size; for example Size(0f, 40f) is empty,
        // so the result is null.
        if (size == Size.Unspecified || size.isEmpty()) null else span.a.createShader(size)
      }
      4 -> inflateFab(target as LoadingSwitcher)
      5 -> {
        val context = (target as ContextHolder).context as Context
        // Only an Activity can be finished, so any other context goes to illegalArgument instead.
        if (context is Activity) {
          context.finish()
          Unit
        } else {
          util.ThrowHelpers.illegalArgument("Missing correct context")
          null
        }
      }
      6 -> {
        val view = target as TopAppBarView
        // The safe cast turns a context that is not a ComponentActivity into the logging path
        // rather than a crash.
        val activity = view.context as? ComponentActivity
        if (activity == null) {
          val category = LogCategory.CORE
          // The warning is built and written only when the category's minimum priority is 5 or
          // lower.
          if (category.minLevel.priority <= 5) {
            (Logger.logger ?: LoggerDefault).w(
              Logger.tag(category, null),
              "setIconBack(), context " + view.context + " handles no back press",
              null
            )
          }
        } else {
          activity.onBackPressedDispatcher.onBackPressed()
        }
        Unit
      }
      7 -> {
        PlayServicesUtils.release(target as com.google.android.gms.common.api.internal.v_2)
        Unit
      }
      8 -> NotificationDao_Impl(target as NotificationsDatabase_Impl)
      9 -> createRegistry(target as Config)
      10 -> ChatActionListener(target as LiveTrackingChatActivity, 1)
      11 -> (target as t2.d_2).v()
      12 -> {
        (target as p2.g_2).close()
        Unit
      }
      13 -> {
        r2.g_2.f(r2.n_2.g(target as RemoteAction))
        Unit
      }
      14 -> {
        val fragment = target as PickAppFragment
        val actions = AppServices.get().actions()
        actions.execute(fragment.act, 76)
        Unit
      }
      15 -> {
        val layer = target as MapLayer
        Debouncer(layer.owner, layer.scope(), 50L)
      }
      16 -> decodeSvg(target as rc.d_2)
      17 -> {
        val fragment = target as ClearDataFragment
        // The task captures the four option values as they stand now, in this order, so later
        // changes in the view model do not reach it.
        val task = ClearDataTask(
          fragment.viewModel().firstOption.value,
          fragment.viewModel().secondOption.value,
          fragment.viewModel().thirdOption.value,
          fragment.viewModel().fourthOption.value
        )
        val activity = AppContextHolder.currentActivity!!
        val dialog = ClearDataDialog()
        dialog.setTask(task)
        DialogUtils.showDialog(activity, dialog, "DIALOG_TAG_CLEAR_DATA")
        Unit
      }
      18 -> {
        (target as ParkingActivity).cameraHelper.capture(File(ParkingActivity.PHOTO_FILE_PATH), null)
        Unit
      }
      19 -> {
        (target as ShareDataFragment).shareLogs()
        Unit
      }
      20 -> AppComponents(target as ApplicationMap)
      21 -> {
        val node = target as s2.j_2
        if (node.I0) s2.h_2.b(node) else p2.c_2.b
      }
      22 -> createHighlightStyle(target as LineStyle)
      23 -> {
        val config = target as SelectionConfig
        val computeArea = ResourceUtils.getBoolean(R.bool.DEFAULT_SELECTION_COMPUTE_AREA, true)
        `MapSelectionParams$isComputeAreaEnabled$2$1`(config, computeArea)
      }
      24 -> SelectionPoints((target as SelectionState).points)
      25 -> {
        (target as SelectionController).update(true)
        Unit
      }
      26 -> listClasspathRoots(target as sp0.f_2)
      27 -> {
        val dialog = (target as GcOfflinizerInfoFragment).dialogContent
        if (dialog != null) {
          // A null dialogContent leaves the button label unchanged.
          dialog.getButtons().setButtonText(-1, R.string.close)
        }
        Unit
      }
      28 -> {
        val state = target as z2.t8_2
        // Only IllegalStateException is turned into 0.0f; any other exception propagates.
        try {
          state.a.e()
        } catch (e: IllegalStateException) {
          0.0f
        }
      }
      else -> {
        val holder = target as t3.a_2
        val saver = holder.a
        val value = holder.d
        // A null value must not be saved, so the holder has to be filled before this branch runs.
        if (value != null) {
          saver.b(holder, value)
        } else {
          util.ThrowHelpers.illegalArgument("Value should be initialized")
          null
        }
      }
    }
  }
}

/**
 * The stub leaves the view tree once inflated, so a second call on the same container cannot find
 * it and fails; run this once per container.
 */
private fun inflateFab(switcher: LoadingSwitcher): FloatingActionMenu {
  val stub = switcher.container.findViewById<View>(R.id.view_stub_fam_loading_switcher) as ViewStub
  val menu = stub.inflate() as FloatingActionMenu
  IntentApiHelper.hideViewWithCallback(menu, null)
  return menu
}

/**
 * Handlers go into the registry's list in the order 0, 1, 2, then the two-argument handler, so
 * list order follows these calls.
 */
private fun createRegistry(config: Config): HandlerRegistry {
  val registry: HandlerRegistry = DefaultHandlerRegistry(config)
  val handlers = registry.handlers
  handlers.add(TypeHandler(0))
  handlers.add(TypeHandler(1))
  handlers.add(TypeHandler(2))
  handlers.add(TypeHandler(5, 3))
  return registry
}

/**
 * Every field change goes to the result of getCopy, while the dotted test below reads the
 * lineStyle that was passed in.
 */
private fun createHighlightStyle(lineStyle: LineStyle): LineStyle {
  val style = lineStyle.getCopy() as LineStyle
  val color = style.b
  // symbol color takes half of the base color's alpha
  style.d = ColorUtils.setAlphaComponent(color, ((color ushr 24) / 2.0).toInt())
  // Both paths set a = false and c = true; a style already dotted with c set turns into ARROW_2,
  // any other becomes DOTTED, so repeated calls alternate DOTTED, ARROW_2, DOTTED.
  if (lineStyle.c && lineStyle.e == cp0.d_2.DOTTED) {
    style.a = false
    style.c = true
    style.e = cp0.d_2.ARROW_2
  } else {
    style.a = false
    style.c = true
    style.e = cp0.d_2.DOTTED
  }
  return style
}

/**
 * Works out the document's natural size, scales it to the requested bitmap size within optional
 * limits, and renders the document into a bitmap of that size.
 */
private fun decodeSvg(decoder: rc.d_2): Any? {
  val source = decoder.a
  val options = decoder.b
  // use closes the stream once parsing ends, even when parsing throws.
  val result = source.A0().use { qc0.d_2(c80.t1_2.d(it.E0())) }
  val svg = result.b as c80.t1_2
  val viewBox = svg.b()?.let { rc.c_2(it.left, it.top, it.right, it.bottom) }
  var svgWidth: Float
  var svgHeight: Float
  if (viewBox != null) {
    // The size comes from the viewBox edges; a box from (0, 0) to (24, 24) gives 24 by 24.
    svgWidth = viewBox.c - viewBox.a
    svgHeight = viewBox.d - viewBox.b
  } else {
    if (svg.a == null) {
      util.ThrowHelpers.illegalArgument("SVG document is empty")
      return null
    }
    svgWidth = svg.a().d
    if (svg.a == null) {
      util.ThrowHelpers.illegalArgument("SVG document is empty")
      return null
    }
    svgHeight = svg.a().e
  }
  val scale = options.c
  if (options.b == qc.h_2.c) {
    // Only positive dimensions are scaled, so a missing one stays at or below zero and takes the
    // 512 fallback.
    val density = (decoder.c.invoke(options.a) as Number).toFloat()
    if (svgWidth > 0.0f) {
      svgWidth *= density
    }
    if (svgHeight > 0.0f) {
      svgHeight *= density
    }
  }
  // fall back to 512 px when the document has no usable dimension
  val srcWidth = if (svgWidth > 0.0f) svgWidth.roundToInt() else 512
  val srcHeight = if (svgHeight > 0.0f) svgHeight.roundToInt() else 512
  val dstSize: Long = h90.n_2.i(srcWidth, srcHeight, options.b, scale, bc.o_2.f(options, pc.j_2.b) as qc.h_2)
  // dstSize packs the width into the high 32 bits and the height into the low 32; width 100 with
  // height 50 is (100L shl 32) or 50.
  var bitmapWidth = (dstSize shr 32).toInt()
  var bitmapHeight = (dstSize and 0xffffffffL).toInt()
  if (svgWidth > 0.0f && svgHeight > 0.0f) {
    val maxSize = bc.o_2.f(options, pc.j_2.b) as qc.h_2
    val widthPercent = bitmapWidth / svgWidth
    val heightPercent = bitmapHeight / svgHeight
    // Ordinal 0 takes the larger ratio and ordinal 1 the smaller; for a 24 by 12 document and a
    // 100 by 100 target the ratios are 4.17 and 8.33, giving 200 by 100 or 100 by 50.
    var multiplier = when (scale.ordinal) {
      0 -> max(widthPercent, heightPercent)
      1 -> min(widthPercent, heightPercent)
      else -> throw NoWhenBranchMatchedException()
    }
    val maxWidth = maxSize.a
    if (maxWidth is qc.a_2) {
      // A limit applies only when the bound is a qc.a_2; a bound of 64 on a 24-wide document caps
      // the multiplier at 2.67, giving 64 by 32.
      val limit = maxWidth.a / svgWidth
      if (multiplier > limit) {
        multiplier = limit
      }
    }
    val maxHeight = maxSize.b
    if (maxHeight is qc.a_2) {
      val limit = maxHeight.a / svgHeight
      if (multiplier > limit) {
        multiplier = limit
      }
    }
    // toInt truncates, so a product such as 99.99 becomes 99.
    bitmapWidth = (multiplier * svgWidth).toInt()
    bitmapHeight = (multiplier * svgHeight).toInt()
    // Without a viewBox, one spanning the natural width and height from the origin is set on the
    // root.
    if (viewBox == null) {
      val viewBoxWidth = svgWidth - 0.0f
      val viewBoxHeight = svgHeight - 0.0f
      val root = svg.a
      if (root == null) {
        util.ThrowHelpers.illegalArgument("SVG document is empty")
        return null
      }
      root.o = c4.a_2(0.0f, 0.0f, viewBoxWidth, viewBoxHeight, 1)
    }
  }
  val root = svg.a
  if (root == null) {
    util.ThrowHelpers.illegalArgument("SVG document is empty")
    return null
  }
  root.r = c80.o2_2.t("100%")
  val sizedRoot = svg.a
  if (sizedRoot == null) {
    util.ThrowHelpers.illegalArgument("SVG document is empty")
    return null
  }
  sizedRoot.s = c80.o2_2.t("100%")
  val css = bc.o_2.f(options, rc.b_2.a) as String?
  if (css != null) {
    val renderOptions = v2.l_2(10)
    renderOptions.h(css)
    result.c = renderOptions
  }
  // When either natural dimension is not positive, the multiplier step is skipped and the unpacked
  // dstSize values are used as they are.
  val bitmap: Bitmap = bc.o_2.j(rc.e_2(svg, result.c as v2.l_2?, bitmapWidth, bitmapHeight))
  return ec.i_2(bc.a_2(bitmap), true)
}

/**
 * Directory roots come first in the returned list and roots found through jar manifests follow.
 */
private fun listClasspathRoots(fileSystem: sp0.f_2): Any? {
  val classLoader = fileSystem.d
  val systemFileSystem = fileSystem.e
  // Resource URLs whose protocol is not "file" are dropped.
  val fileRoots = classLoader.getResources("").toList().mapNotNull { url ->
    if (url.protocol != "file") {
      null
    } else {
      Pair(systemFileSystem, r00.a_2.m(File(url.toURI())))
    }
  }
  val jarRoots = classLoader.getResources("META-INF/MANIFEST.MF").toList().mapNotNull { url ->
    val urlString = url.toString()
    // For "jar:file:/x/lib.jar!/META-INF/MANIFEST.MF" the index points at "!", and substring(4,
    // index) gives "file:/x/lib.jar"; other URLs get -1 and are dropped.
    val index = if (urlString.startsWith("jar:file:")) urlString.lastIndexOf("!") else -1
    if (index != -1) {
      // strip the leading "jar:" and everything from "!" on
      val zipPath = r00.a_2.m(File(URI.create(urlString.substring(4, index))))
      Pair(sp0.b_2.f(zipPath, systemFileSystem, LambdaDispatcher(17)), sp0.f_2.X)
    } else {
      null
    }
  }
  return fileRoots + jarRoots
}
