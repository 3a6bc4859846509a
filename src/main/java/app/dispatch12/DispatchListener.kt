/*
 * Routes many unrelated callbacks to one target object: fragment results, dialog buttons, task
 * continuations, pan mode, permission results, menu clicks, list clicks and activity results. The
 * target is chosen with an int kind code that is fixed at construction. Callbacks that serve
 * several sites switch on kind and cast target to the type that code stands for; the others ignore
 * kind and cast target directly. The class keeps no state beyond target and kind, so each instance
 * answers for one site. If a target is paired with a kind of another type, nothing fails until the
 * callback fires and its cast throws a ClassCastException.
 */
package app.dispatch12

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.car.app.OnRequestPermissionsListener
import androidx.car.app.navigation.model.PanModeListener
import actions.ClickAction
import app.graphics.BitmapHelper
import androidx.fragment.app.FragmentResultListener as ResultCallback
import app.auto.screens.MapControlScreen
import app.auto.screens.NavigationScreen
import app.auto.CarSession
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.parking.ParkingActivity
import com.dradenia.locus.data.directions.nogo.NoGoPlace
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import app.locus.util2.LocusUtils
import app.dialog2.MainCloseDialog
import app.dialog2.StartTestFailedDialog
import app.activity2.BaseActivity
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import app.ui.content.ActionDispatcher
import app.events3.NoGoPlaceRemoved
import folder.action.FolderAction
import app.taskstatus.GcOfflinizerInfoFragment
import app.geometry2.Rect2
import app.dispatch11.OptionsSectionLambda
import app.geo.intent.PointUtils
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import java.io.File
import java.sql.SQLException
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import locus.api.objects.geoData.Point
import app.map.action.MapContent
import weltatra.android.locus.R
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener as MenuItemClickListener
import app.nogo.NoGoPlaceManager
import app.nogo.NoGoSettingsFragment
import app.elbedor.ui.DistanceNotifyEditor
import app.elbedor.ui.TimeNotifyEditor
import points.ItemClickHolder
import app.progress.ProgressDialogFragment
import app.compose3.IndexedProvider
import app.context.ResourceUtils
import app.livetracking.rooms.RoomEditForm
import app.livetracking.rooms.RoomsManagerFragment
import app.cache.dialog.ClearDataFragment
import androidx.collection.SparseArrayCompat as IdMap
import app.library.TrackResetAction
import app.ui4.ViewUtils

/**
 * target is read only through casts inside each callback, so its runtime type must match the kind
 * given here, or the type that a kind-less callback expects.
 */
class DispatchListener(@JvmField val target: Any, @JvmField val kind: Int) :
  OnDialogButtonClick,
  ClickAction,
  Continuation<Any?, Any?>,
  OnRequestPermissionsListener,
  PanModeListener,
  MenuItemClickListener,
  ItemClickListener,
  ResultCallback {
  override fun onFragmentResult(requestKey: String, bundle: Bundle) {
    // Kinds 3 to 6 share one branch; any kind not listed, including 0, falls to the
    // TrackResetAction cast.
    when (kind) {
      1 -> {
        val action = target as FolderAction
        action.invoke()
      }
      2 -> {
        val dispatcher = target as ActionDispatcher
        // The dispatcher runs only when the bundle reports success; a missing path arrives as an
        // empty string rather than null.
        if (bundle.getBoolean("success")) {
          val path = bundle.getString("path", "")
          dispatcher.invoke(path)
        }
      }
      3,
      4,
      5,
      6 -> {
        val provider = target as IndexedProvider
        provider.invoke()
      }
      else -> {
        val resetAction = target as TrackResetAction
        resetAction.invoke()
      }
    }
  }


  override fun onClick(dialog: AppDialog, which: Int): Boolean {
    when (kind) {
      // Kinds 8 and 9 do the same removal through the editor's notification helper, on two
      // different editor types.
      8 -> {
        val editor = target as DistanceNotifyEditor
        editor.helper.removeNotification(editor.event)
      }
      9 -> {
        val editor = target as TimeNotifyEditor
        editor.helper.removeNotification(editor.event)
      }
      11 -> {
        val item = target as StartTestFailedDialog
        // The finish dialog is shown only when the failed test asked for the app to finish; the
        // cast assumes the host is a BaseActivity.
        val activity = item.getHostActivity() as BaseActivity
        if (item.requestFinish) {
          MainCloseDialog.showFinishDialog(activity, 2)
        }
      }
      22 -> {
        val settings = target as NoGoSettingsFragment
        var manager = NoGoPlaceManager.instance

        // Lazily creates the shared manager; the second check inside the lock stops two threads
        // that both saw null from each creating and storing a manager.
        if (manager == null) {
          synchronized("NoGoTools") {
            manager = NoGoPlaceManager.instance
            if (manager == null) {
              manager = NoGoPlaceManager()
              NoGoPlaceManager.instance = manager
            }
          }
        }

        val place: NoGoPlace = settings.noGoPlace

        // The place leaves the in-memory list before saving, so savePlaces writes the list without
        // it; the posted event then lets listeners react to the removal.
        manager!!.places.remove(place)
        manager!!.savePlaces()
        org.greenrobot.eventbus.EventBus.getDefault().post(NoGoPlaceRemoved(place))
        val content = MapContent.currentInstance
        // Uses LocusUtils.mapContent() when no MapContent instance exists.
        manager!!.updateMapItems(content ?: LocusUtils.getMapContent())
        // Closes the settings screen only after the map items are updated.
        settings.close(false, false)
      }
      23 -> {
        // Built by no site; the body stands in DispatchListenerUnresolved.kt.
        throw IllegalStateException("case 23 not written")
      }
      25 -> {
        // Built by no site; the body stands in DispatchListenerUnresolved.kt.
        throw IllegalStateException("case 25 not written")
      }
      // Setting isChecked fires any checked-change listener on the button when the state actually
      // changes.
      26 -> {
        (target as CompoundButton).isChecked = true
      }
      27 -> {
        // Site: CheckedChangeListener, the positive button of "password_clear_question" after the
        // user unchecked the room's password box (kind 26, the negative one, checks it again).
        // As in the password dialog's confirm handler (TaskCallbackHandler), a form whose password
        // is kept locally drops it there; otherwise the room's password is removed on the server.
        val form = target as RoomEditForm
        if (form.passwordChanged) {
          form.password = null
        } else {
          form.fragment.viewModel.editRoom(form.roomId, null, true)
        }
        // Both paths end by unchecking the form's password box.
        form.setPasswordChecked(false)
      }
      // Built by no site; the body stands in DispatchListenerUnresolved.kt.
      28 -> throw IllegalStateException("case 28 not written")
      else -> {
        // Only a fragment that holds a service is closed; with a null service the fragment stays
        // open and the click has no effect.
        val fragment = target as GcOfflinizerInfoFragment
        val service: Service? = fragment.service
        if (service != null) {
          service.stopSelf()
          fragment.close(false, false)
        }
      }
    }

    // Every branch that does not throw ends here, so the click is always reported as handled.
    return true
  }

  override fun onActivityResult(result: Any?) {
    // Ignores kind; result must be a Boolean that says whether a photo was taken, and false leaves
    // the activity untouched.
    val activity = target as ParkingActivity
    val taken = result as Boolean

    if (taken) {
      var bitmap: Bitmap?

      try {
        val file = File(ParkingActivity.PHOTO_FILE_PATH)
        // A missing photo file gives a null bitmap instead of an error.
        bitmap = if (file.exists()) {
          BitmapHelper.getDefaultPreview(file, true)
        } else {
          null
        }
      } catch (e: Exception) {
        val category = LogCategory.CORE
        // Any failure while building the preview is logged at error level when the core category's
        // minimum priority is at most 6, then treated as no photo.
        if (category.minLevel.priority <= 6) {
          val logger: ILogger? = Logger.logger
          (logger ?: LoggerDefault).error(Logger.tag(category, null), "takePhotoRequest", e)
        }
        bitmap = null
      }
      // Path, bitmap and preview are set together, and only for a decoded photo, so this method
      // never leaves a path without its bitmap.
      if (bitmap != null) {
        activity.photoPath = ParkingActivity.PHOTO_FILE_PATH
        activity.photoBitmap = bitmap

        val view: ImageView = activity.ivPhoto
        view.setImageBitmap(bitmap)
      }
    }
  }

  override fun onMenuItemClick(item: MenuItem): Boolean {
    // Ignores kind; tertiary holds actions keyed by menu item id, and secondary holds the toolbar
    // the menu belongs to.
    val holder = target as OptionsSectionLambda
    val actions = holder.tertiary as IdMap<*>
    val toolbar = holder.secondary as Toolbar
    val itemId = item.itemId
    @Suppress("UNCHECKED_CAST")
    val action = actions.get(itemId) as ((View) -> Any?)?

    if (action != null) {
      // Falls back to the toolbar's last child when no view has the item's id, so the action still
      // receives a view to act on.
      val view = toolbar.findViewById<View>(item.itemId) ?: toolbar.getChildAt(toolbar.childCount - 1)

      action.invoke(view)
      return true
    } else {
      // An id with no registered action is reported as not handled.
      return false
    }
  }

  override fun onItemClick(list: ListItemAdapter, item: ListItemParams, position: Int) {
    val holder = target as ItemClickHolder
    // The clicked item's payload must be a Point.
    val point = item.payload as Point

    // When the activity was started for a result, the point goes back to the caller with RESULT_OK
    // (-1) and the activity finishes; otherwise the point is opened in place.
    if (holder.activity.callingActivity != null) {
      val intent = Intent()
      PointUtils.putPointExtra(intent, point)
      holder.activity.setResult(-1, intent)
      holder.activity.finish()
    } else {
      val actions = LocusUtils.getDataStore()
      val activity = holder.activity
      actions.openPoint(activity, point)
    }
  }

  override fun onPanModeChanged(isInPanMode: Boolean) {
    // Kind 14 targets NavigationScreen and every other kind targets MapControlScreen; both
    // branches show the hint only on entering pan mode, then store the flag and request a refresh.
    when (kind) {
      14 -> {
        val screen = target as NavigationScreen
        if (isInPanMode) {
          val session = screen.host
          val text = ResourceUtils.getString(R.string.aau_pan_mode_hint)
          session.showToast(0, text)
        }

        // The flag is also stored on leaving pan mode, so the refresh redraws without the pan
        // state.
        screen.panMode = isInPanMode
        screen.requestRefresh()
      }
      else -> {
        val screen = target as MapControlScreen
        if (isInPanMode) {
          val session = screen.host
          val text = ResourceUtils.getString(R.string.aau_pan_mode_hint)
          session.showToast(0, text)
        }
        screen.panMode = isInPanMode
        screen.requestRefresh()
      }
    }
  }

  override fun onRequestPermissionsResult(grantedPermissions: List<String>, rejectedPermissions: List<String>) {
    val session = target as CarSession
    val defaultLogger: ILogger = LoggerDefault
    // A single granted permission counts as success and only logs; the toast appears only when
    // nothing was granted, including when both lists are empty.
    if (!grantedPermissions.isEmpty()) {
      val category = LogCategory.CORE
      // Debug lines are written only when the core category's minimum priority is at most 3.
      if (category.minLevel.priority <= 3) {
        val logger: ILogger? = Logger.logger
        (logger ?: defaultLogger).debug(Logger.tag(category, null), "location permission granted", null)
      }
      return
    }
    val category = LogCategory.CORE
    if (category.minLevel.priority <= 3) {
      val logger: ILogger? = Logger.logger
      (logger ?: defaultLogger).debug(Logger.tag(category, null), "location permission denied", null)
    }
    val text = ResourceUtils.getString(R.string.aau_location_permission_denied_on_phone_when_safe)
    session.showToast(1, text)
  }

  @Throws(Exception::class)
  override fun then(task: Task<Any?>): Any? {
    // Kind 12 releases one count of a waiting latch and yields null. Kind 18 continues with the
    // Task that the Callable returns. Every other kind runs a Runnable and yields an already
    // completed Task with a null result.
    return when (kind) {
      12 -> {
        (target as CountDownLatch).countDown()
        null
      }
      // The cast throws at once if the Callable returns anything other than a Task.
      18 -> (target as Callable<*>).call() as Task<*>
      else -> {
        (target as Runnable).run()
        Tasks.forResult<Any?>(null)
      }
    }
  }
}
