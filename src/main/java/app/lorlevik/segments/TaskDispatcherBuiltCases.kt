package app.lorlevik.segments

// The kinds of TaskDispatcher that sites of the program build (1, 2, 4, 10, 13, 14, 18, 20, 22, 23
// and 27), with their lines as the first commit wrote them in TaskDispatcher.kt; kind 13 calls the
// platform API that the first commit's library helpers (r2.g_2, r2.n_2) wrap. That file keeps all
// its kinds in class TaskDispatcherUnbuiltCases, which stays out of the build: the other kinds are
// built by no site of the program (or only by library copies: 3, 11, 12; 19's only site,
// share2/ActionButtonContent, is used by nothing), and many of the names they use are declared
// nowhere.

import android.app.Activity
import android.app.ActivityOptions
import android.app.RemoteAction
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewStub
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.livetracking.chat.ChatClickListener as ChatActionListener
import androidx.core.graphics.ColorUtils
import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.basic.app.ApplicationMap
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity
import com.dradenia.locus.basic.features.parking.ParkingActivity
import com.dradenia.locus.features.store.gui.StoreActivity
import com.dradenia.locus.maps.selection.ComputeAreaPref
import components.AppComponents
import app.taskstatus.GcOfflinizerInfoFragment
import geometry.GeometryUtils
import app.locus.intents.IntentApiHelper
import locus.api.objects.styles.LineStyle
import weltatra.android.locus.R
import app.hint.PickAppFragment
import app.draw2.SelectionConfig
import app.locus.util2.LocusUtils
import app.storeitems.LoadingSwitcher
import map.tile.TileGeometry2
import java.io.File

/**
 * One class stands in for many small lambdas: kind picks the branch and target is cast to the type
 * that branch expects, so a mismatched pair throws ClassCastException.
 */
class TaskDispatcher(private val kind: Int, private val target: Any?) : () -> Any? {
  /** The (target, kind) order most first-commit callers construct it with. */
  constructor(target: Any?, kind: Int) : this(kind, target)

  override fun invoke(): Any? {
    return when (kind) {
      1 -> {
        val item = target as StoreDataItem
        // Throws if no activity is current when the store item is opened.
        val activity: Activity = AppContextHolder.currentActivity!!
        val itemId = item.itemId
        val intent = Intent(activity, StoreActivity::class.java)
        intent.putExtra("item_id", itemId)
        activity.startActivity(intent)
        Unit
      }
      2 -> GeometryUtils.toGeometry2((target as TileGeometry2).xCoords)
      4 -> inflateFab(target as LoadingSwitcher)
      10 -> ChatActionListener(target as LiveTrackingChatActivity, 1)
      13 -> {
        // A text classifier's action in the text context menu: its intent is sent. From Android
        // 14 on, a PendingIntent starts an activity from the background only when the sender
        // allows it, as the menu's click does.
        val pendingIntent = (target as RemoteAction).actionIntent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
          val options = ActivityOptions.makeBasic()
          options.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
          pendingIntent.send(options.toBundle())
        } else {
          pendingIntent.send()
        }
        Unit
      }
      14 -> {
        val fragment = target as PickAppFragment
        val actions = LocusUtils.getDataStore().getDataSource()
        actions.openManualFor(fragment.act, 76)
        Unit
      }
      18 -> {
        (target as ParkingActivity).cameraHelper.capture(File(ParkingActivity.PHOTO_FILE_PATH), null)
        Unit
      }
      20 -> AppComponents(target as ApplicationMap)
      22 -> createHighlightStyle(target as LineStyle)
      23 -> {
        val config = target as SelectionConfig
        val computeArea = ResourceUtils.getBooleanRes(R.bool.DEFAULT_SELECTION_COMPUTE_AREA, true)
        ComputeAreaPref(config, computeArea)

      }
      27 -> {
        val dialog = (target as GcOfflinizerInfoFragment).dialogContent
        // Without dialog content the button text is left as it is.
        if (dialog != null) {
          dialog.getButtons().setButtonText(-1, R.string.close)
        }
        Unit
      }
      else -> throw IllegalStateException("case $kind not written")
    }
  }
}

private fun inflateFab(switcher: LoadingSwitcher): FloatingActionMenu {
  val stub = switcher.container.findViewById<View>(R.id.view_stub_fam_loading_switcher) as ViewStub
  val menu = stub.inflate() as FloatingActionMenu
  IntentApiHelper.hideViewWithCallback(menu, null)
  return menu
}

private fun createHighlightStyle(lineStyle: LineStyle): LineStyle {
  val style = lineStyle.getCopy() as LineStyle
  val color = style.b
  // symbol color takes half of the base color's alpha
  style.d = ColorUtils.setAlphaComponent(color, ((color ushr 24) / 2.0).toInt())
  // A base style that is dotted with c set switches to ARROW_2; every other style becomes dotted,
  // so the highlight differs from its base.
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
