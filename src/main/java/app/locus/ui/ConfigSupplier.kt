/*
 * Builds one of many values chosen by the constructor's id each time it is invoked, so one class
 * can serve as the initializer of many Kotlin lazy values, as ProjTransformer does with id 0 for
 * its operation factory. Some cases only read a resource flag or return a constant, others build
 * preferences, Proj objects or graphics state. Side-effect cases such as stopping guidance or
 * showing a toast return Unit. Any id without its own case falls through to the else branch and
 * returns a fresh string map.
 */
package app.locus.ui

import android.bluetooth.BluetoothAdapter
import androidx.compose.runtime.mutableStateOf
import com.dradenia.locus.settings.trackRec.PrefTrackRecTrainingManager
import com.dradenia.locus.settings.values.PrefStringEncrypt
import weltatra.android.locus.core.utils.Native
import app.common.AppUtils
import app.context.AppContextHolder
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.crs.CrsRegistry
import app.actions7.ActionRegistry2
import app.guide.mode.StopReason
import app.locus.util2.LocusUtils
import locus.StoreAccess
import org.mapsforge.map.model.DisplayModel
import app.maps.MapFeatures
import weltatra.android.locus.R
import app.feedback.NotificationHelper
import org.osgeo.proj.CoordinateOperationContext
import org.osgeo.proj.GridAvailabilityUse
import org.osgeo.proj.Proj
import app.locus.background.PaidStorage
import app.picker.StoragePaths
import app.dispatch3.AbstractPreference
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import app.loader.BaseMapRenderer
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import java.util.UUID
import kotlin.random.Random

/**
 * Initializers of lazily created values, the one to run is selected by [id].
 */
class ConfigSupplier(@JvmField val id: Int) : () -> Any? {

  /**
   * (The constructor that took a ZoomHost stands in ConfigSupplierUnresolved: no site builds it.)
   */

  override fun invoke(): Any? = when (id) {
    // operation factory that discards operations whose grids are missing
    0 -> {
      val context = CoordinateOperationContext()
      context.setGridAvailabilityUse(GridAvailabilityUse.DISCARD_OPERATION_IF_MISSING_GRID)
      Proj.getOperationFactory(context)
    }

    // Android's getDefaultAdapter returns null on a device without Bluetooth, so holders of this
    // value must allow null.
    1 -> BluetoothAdapter.getDefaultAdapter()

    2 -> false

    // Initializers that no site in the program builds; their lines stand in ConfigSupplierUnresolved
    4, 6, 8, 9, 17, 24 -> throw IllegalStateException("case $id not written")

    3 -> {
      val pref: AbstractPreference =
          PrefTrackRecTrainingManager(R.string.audio_coach, R.string.audio_coach_desc)
      // The !! throws if action 10303 is not registered; a null featureLimit keeps the
      // preference's own current state.
      val featureLimit = ActionRegistry2.getAction(10303L)!!.featureLimit
      pref.prefState = featureLimit ?: pref.prefState
      pref
    }


    5 -> {
      // Guidance is stopped first, then an info notification with the auto-stop title and text is
      // posted on "channel_info".
      LocusUtils.getCache().stopGuidance(StopReason.BASIC)
      val title = ResourceUtils.getStringRes(R.string.guidance_auto_stopped_title)
      val text = ResourceUtils.getStringRes(R.string.guidance_auto_stopped_standing_still)
      NotificationHelper.displayNotification(null, 0, "channel_info", title, text, 0, null, 2019)
      Unit
    }


    7 -> {
      // The version type as the licence enum app.locus.util2.ConfigHolder, which stays unwritten
      // (its lines stand in ConfigSupplierUnresolved); no site builds this case.
      throw IllegalStateException("case 7 not written")
    }



    10 -> ResourceUtils.getBooleanRes(R.bool.param_in_app_billing_amazon, true)

    11 -> ResourceUtils.getBooleanRes(R.bool.param_in_app_billing_google_play, true)

    12 -> ResourceUtils.getBooleanRes(R.bool.param_store_allow, true)

    // True only when StoreAccess allows it and the resource flag is true; && skips the resource
    // read when access is denied.
    13 -> StoreAccess.isAllowed() && ResourceUtils.getBooleanRes(R.bool.param_store_random_access, true)

    14 -> ResourceUtils.getBooleanRes(R.bool.param_store_allow_locoins, true)

    15 -> ResourceUtils.getBooleanRes(R.bool.param_store_allow_my_locus_labels, true)

    // An encrypted string preference with empty title and description resources, key
    // "KEY_SE_GRPD_CONFIRM" and default "", kept in PaidStorage.prim.
    16 -> PrefStringEncrypt(
        R.string._empty,
        R.string._empty,
        "KEY_SE_GRPD_CONFIRM",
        "",
        prefs = PaidStorage.prim
    )


    // Each invocation gives a new key, "color_picker_" followed by a random UUID.
    18 -> "color_picker_" + UUID.randomUUID()

    // The !! throws if the registry holds no metadata for code 3857.
    19 -> CrsRegistry.getCrsMetadata(3857)!!.crsIdentifier

    20 -> {
      val duration = ToastDuration.MEDIUM
      val text = ResourceUtils.getStringRes(R.string.problem_with_map_adding)
      val toast = ToastBuilder(MessageType.WARNING, duration)
      toast.text = text
      toast.show(0L)
      Unit
    }

    // nextInt gives 0..2147418111, so the result lies in 65536..2147483647, for example 0 gives
    // 65536.
    21 -> Random.nextInt(2147418112) + 65536

    22 -> {
      // Assigned first, so the following steps reach the new queue through AndroidGraphicFactory.instance.
      AndroidGraphicFactory.createInstance(AppContextHolder.app)
      val density = DisplayUtils.density
      // The scale factor is set while the DisplayModel class is locked, so other code locking the
      // same class sees it whole.
      synchronized(DisplayModel::class.java) {
        DisplayModel.setDeviceScaleFactor(density)
      }
      AndroidGraphicFactory.INSTANCE.setSvgCacheDir(AppUtils.getCacheDir(StoragePaths.MAP_VECTOR_SVG))
      val labelConfig = BaseMapRenderer.labelConfig
      // The current tile size is read first, then pinned as the fixed size and the config is
      // refreshed under the same lock.
      val size = synchronized(labelConfig) { labelConfig.tileSize }
      synchronized(labelConfig) {
        labelConfig.setFixedTileSize(size)
        labelConfig.refresh()
      }
      AndroidGraphicFactory.INSTANCE
    }

    23 -> null


    // A Compose state holder whose value starts as false.
    25 -> mutableStateOf(false)

    // This case and the two after it each ask CrsTransforms for a transform from code 4326 to one
    // target code.
    26 -> CrsTransforms.getTransform(4326, 21781)

    27 -> CrsTransforms.getTransform(4326, 29903)

    28 -> CrsTransforms.getTransform(4326, 5179)

    else -> hashMapOf(
        "7" to "가",
        "8" to "나",
        "9" to "다",
        "10" to "라",
        "11" to "마",
        "12" to "바",
        "13" to "사"
    )
  }
}
