/*
 * Packs many unrelated deferred actions into one Function0. Each invoke casts payload to the type
 * its kind expects, then either performs a side effect and returns Unit or builds and returns a
 * value, such as an iterator, a Handler, an SQLite helper, a sensor layout or an HTTP cache.
 * Nothing is cached, so every call repeats its work and returns fresh objects. Kinds 0 to 28 have
 * explicit branches, and any other value falls through to the WMS cache branch.
 */
package app.ui5

import android.os.Handler
import android.os.HandlerThread
import app.ads.ProgressCallback
import app.billing.BillingFlow
import app.billingresults.BillingResults
import app.bluetooth.device.BluetoothSensor
import app.bluetooth.BluetoothSensorLayout
import app.bluetooth.device.ThreatsSensorA
import app.bluetooth.device.ThreatsSensorB
import app.camera.session.CameraSession
import app.camerapipe.CameraResources
import app.camerapipe.ResourceKind
import app.compass.CompassFragment
import app.compassactions.CompassAction
import app.editor.EditorState
import app.editor.EditorStateHolder
import app.eventitems.EventItem
import app.events.EventDispatcher
import app.executors.ExecutorProvider
import app.geocaching.mapitems.BackgroundTask
import app.geometry2.Rect2
import app.icons.ZippedIconSource
import app.items.ItemEntry
import app.jobrunner.JobRunner
import app.jobs.Job
import altitude.GnssSourceManager
import app.files2.FileUtils
import app.locus.util.AppHelpers
import app.context.ResourceUtils
import app.locus.util2.ItemSerializer
import app.locus.util2.LocusUtils
import app.locus.util2.MapFileInfo
import app.map.action.MapContent
import app.map.camera.MapProjector
import app.map.camera.ZoomValue
import app.dispatch8.OnlineMapUtils
import app.prefs.PrefStore
import app.refs.ReferenceHolder
import app.registry.FeatureRegistry
import app.review.ReviewsFragment
import app.dispatch.ReviewDetailsNavigation
import app.rowextras.ExtraRowItem
import app.rowitems.RowItem
import app.rowlayouts.SensorRowLayout
import app.rows.LayoutMode
import app.session.CameraSessionHolder
import app.sqlite.SqliteHelperFactory
import app.sqlite.SqliteOpenHelperImpl
import app.startup.StartupTask
import app.state.MutableValue
import app.tasks.TaskRunner
import app.threads.ThreadReleaser
import app.toggles.Toggle
import app.trajectory.TrajectoryScreen
import app.triggers.RefreshTrigger
import app.wms.WmsSource
import app.wmsconfig.WmsServiceConfig
import app.zoom.ZoomRange
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.settings.values.PrefMapSource
import com.dradenia.locus.features.skyplotScreen.GpsCompassActivity
import com.dradenia.locus.maps.core.MapConfig
import com.google.android.gms.internal.ads.mi0_2
import java.io.File
import java.util.Objects
import java.util.concurrent.Executor
import weltatra.android.locus.R
import okhttp3.Cache

/**
 * Lazily produces one of several values; [kind] selects which one is built from [payload].
 */
class DeferredFactoryUnbuiltCases(val payload: Any?, val kind: Int) : Function0<Any?> {
    /**
     * Keeps resources as payload and fixes the kind to 14, the camera handler-thread branch.
     */
    constructor(closedSourceReferenceHolder: ProgressCallback, resources: CameraResources) : this(resources, 14)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val toast = payload as ColoredHintView
                toast.dismiss();
                return Unit
            }

            1 -> {
                // Arrays here and iterables in kind 2 both come back as new iterators, so each
                // invoke starts again from the first element.
                val x = payload as Array<Any?>
                return x.iterator();
            }

            2 -> {
                return (payload as Iterable<Any?>).iterator();
            }

            3 -> {
                val rf = payload as ReviewsFragment
                // The host activity and the view model's uid are read at call time and handed to a
                // navigation task that TaskRunner launches; the two nulls fill its remaining
                // arguments.
                val activity = rf.requireHostActivity();
                val uid = rf.createViewModel().uid;
                TaskRunner.launch(
                    task = ReviewDetailsNavigation(
                        activity,
                        uid,
                        null,
                        null
                    )
                )
                return Unit
            }

            4 -> {
                val r = payload as BackgroundTask
                r.run()
                return Unit;
            }

            5 -> {
                val i = payload as CameraSessionHolder
                // The cast is nullable, so an empty reference yields null.
                return i.sessionRef.get() as CameraSession?
            }

            6 -> {
                val f = payload as EditorStateHolder
                // The holder's state must be a MutableValue whose current value is an EditorState;
                // only its content is returned.
                val uiState = (f.state as MutableValue).value as EditorState
                return uiState.content
            }

            7 -> {
                val n = payload as mi0_2
                val mapContent = n.d as MapContent
                val loc = mapContent.gnssSource
                // Selects whichever GNSS source is active at the moment of the call, not when this
                // factory was built.
                loc.select(GnssSourceManager.getActiveGnss())
                return Unit
            }

            8 -> {
                val p = payload as MapProjector
                val mapFl = p.viewport
                val point = MapProjector.projectCoords(p, mapFl.getCenter(5))
                // The corners lie 0.1 either side of the projected centre on both axes. That makes
                // the box 0.2 wide and 0.2 tall, which is why both spans below are divided by 0.2.
                val leftTop = MapProjector.inverseTransformAndUnproject(p, doubleArrayOf(point[0]  -0.1, point[1] + 0.1, point[0] + 0.1, point[1] -0.1))
                val widthInPx = Math.abs(leftTop[2] - leftTop[0])
                val heightInPx = Math.abs(leftTop[3] - leftTop[1])
                val widthDeg = 0.2
                val pxPerDegree = widthInPx / widthDeg
                val pxPerDegree2 = heightInPx / widthDeg
                // Averages the horizontal and vertical ratios. For example, spans of 40 and 36
                // give 200 and 180, so 190.0 is returned.
                return (pxPerDegree + pxPerDegree2) / 2.0;
            }

            9 -> {
                val zv = payload as ZoomValue
                val scale = zv.cameraScale
                val level = zv.level
                // With a set level, the pair is that level and the camera scale divided by the
                // level's base scale; scale 3.0 over base 1.5 gives (level, 2.0). A level of -1
                // instead makes the code search every config from zoomMin to zoomMax for the
                // closest match.
                if (level != -1) {
                    return Pair(
                        level,
                        scale / OnlineMapUtils.getConfig(level).getBaseScale()
                    )
                } else {
                    val levels = ArrayList<Any?>()
                    for (i in ZoomRange.zoomMin..ZoomRange.zoomMax) {
                        levels.add(OnlineMapUtils.getConfig(i))
                    }
                    val ranked = AppHelpers.findClosestZoom(
                        scale,
                        levels
                    )
                    // The winning config supplies the zoom, and the second element of
                    // findClosestZoom's result is passed through unchanged.
                    val config = ranked.first as MapConfig
                    return Pair(
                        config.zoom,
                        ranked.second
                    )
                }
            }

            10 -> {
                val b = payload as ZippedIconSource
                var serializer: ItemSerializer? = null
                // The info XML inside the zip is tried first. A failure while reading or parsing
                // it is logged and then handled like missing XML.
                try {
                    val xmlBytes: ByteArray? = b.readInfoXml()
                    // Null or empty bytes leave serializer null so the fallbacks below run.
                    if (xmlBytes != null && xmlBytes.size != 0) serializer = ItemSerializer(
                        xmlBytes
                    )
                } catch (err: Exception) {
                    (if (LogCategory.CORE.minLevel.priority <= 5) {
                        Logger.instance ?: LoggerDefault
                    } else null)?.error(
                        Logger.buildTag(LogCategory.CORE, null),
                        "initializeItemInfo()",
                        err
                    )
                }

                // The fallback order is XML in the zip, then info read from the file through
                // LocusUtils, then an empty serializer, so the returned value is never null.
                if (serializer == null) serializer = LocusUtils.getInfoItem2(b.file)
                if (serializer == null) serializer = ItemSerializer()
                // When no item was found, a MapFileInfo is attached whose name under tag "def" is
                // the file name with its extension removed. If that name is empty, the
                // invalid-value string is used instead.
                if (serializer.item == null) {
                    val fileName =
                        FileUtils.removeExtension(FileUtils.getFileName(b.file.absolutePath))
                    val item = MapFileInfo()
                    val tag = "def"
                    if (fileName.length == 0) item.names.putValue(
                        ResourceUtils.getStringRes(R.string.invalid_value),
                        tag
                    ) else item.names.putValue(fileName, tag)
                    serializer.item = item
                }

                return serializer;
            }

            11 -> {
                val config = payload as SqliteHelperFactory
                val path = config.name
                // Only a named database with useNoBackupDirectory set is opened by absolute path
                // inside the no-backup files directory. Otherwise the bare name, which may be
                // null, goes to the helper. Both branches pass the same callback, recovery flag
                // and write-ahead logging setting.
                if (path != null && config.useNoBackupDirectory) {
                    val noBackupDir = config.context.noBackupFilesDir
                    // requireNonNull throws if the context reports no no-backup directory.
                    val f = File(Objects.requireNonNull(noBackupDir), path)
                    val context = config.context
                    val absolutePath = f.absolutePath

                    return SqliteOpenHelperImpl(
                        context,
                        absolutePath,
                        ReferenceHolder(24, 0),
                        config.callback,
                        config.allowDataLossOnRecovery
                    ).apply { setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)}
                } else {
                    val context = config.context
                    val fileName = config.name
                    return SqliteOpenHelperImpl(
                        context,
                        fileName,
                        ReferenceHolder(24, 0),
                        config.callback,
                        config.allowDataLossOnRecovery
                    ).apply { setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)}
                }
            }

            12 -> {
                JobRunner.execute(payload as Job)
                return Unit
            }

            13 -> {
                // Returns a new CompassAction bound to the fragment on every call.
                return CompassAction(payload as CompassFragment, 1)
            }

            14 -> {
                val k = payload as CameraResources;
                // Each invoke starts its own handler thread at priority -3 and registers it with
                // the camera resources under ResourceKind.THREAD. start() has to come before
                // looper is read, since HandlerThread.getLooper returns null for a thread that is
                // not alive.
                val ht = HandlerThread("CXCP-Camera-H", -3)
                ht.start();
                k.register(ResourceKind.THREAD, ThreadReleaser(ht, 28));
                return Handler(ht.looper)
            }

            15 -> {
                val blTrajectory = (payload as TrajectoryScreen)
                blTrajectory.refresh()
                return Unit
            }

            16 -> {
                val viewPager = (payload as GpsCompassActivity)
                // Uses the pager's current page index at call time, with isTitle false.
                viewPager.updateToolbarTitle(
                    currentItem = viewPager.viewPager.currentItem,
                    isTitle = false
                )
                return Unit
            }

            17 -> {
                val billingResult = (payload as BillingFlow).result
                // A null billing result is skipped.
                billingResult?.let { BillingResults.handle(it) }
                return Unit;
            }

            18 -> {
                val s = payload as BluetoothSensor
                // Each sensor branch builds a fresh layout per call, and rows are appended in the
                // order they are added here.
                val co = BluetoothSensorLayout(s);
                co.items.add(RowItem(0));
                co.items.add(RowItem(6, 11));
                co.items.add(ExtraRowItem());
                return co;
            }

            // Kinds 19 and 20 both build by-line layouts. They differ only in the second
            // constructor argument (1 or 2) and in their rows: RowItem(2, 5) for one, RowItem(2,
            // 6) and RowItem(2, 7) for the other.
            19 -> {
                val s = payload as ThreatsSensorA
                val co = SensorRowLayout(s, 1);
                co.mode = LayoutMode.BY_LINE;
                co.items.add(RowItem(2, 5));
                return co;
            }

            20 -> {
                val s = payload as ThreatsSensorB
                val co = SensorRowLayout(s, 2);
                co.mode = LayoutMode.BY_LINE;
                co.items.add(RowItem(2, 6));
                co.items.add(RowItem(2, 7));
                return co;
            }

            21 -> {
                val source = payload as PrefMapSource
                // The id is cleared before saving, so the stored preference carries the empty id.
                source.mapId = ""
                PrefStore.save(source, Unit, true, true, 8)
                return Unit
            }

            22 -> {
                val g = payload as ExecutorProvider;
                // The provider is called anew each time, and its result must be an Executor.
                return g.invoke() as Executor
            }

            23 -> {
                (payload as StartupTask).launch()
                return Unit;
            }

            24 -> {
                (payload as Toggle).setEnabled(true)
                return Unit;
            }

            25 -> {
                val b = payload as EventItem
                val eventBus = EventDispatcher.getDefault()
                eventBus.submit(b)
                return Unit;
            }

            26 -> {
                val m = payload as ItemEntry;
                // Keys missing from the registry count as disabled and return false.
                val n = FeatureRegistry.find(m.key)
                if (n != null) {
                    return n.enabled
                }
                return false;
            }

            27 -> {
                // Hands back the payload itself, only cast to Rect2.
                return payload as Rect2;
            }

            28 -> {
                val mutable = payload as RefreshTrigger
                (mutable.state as MutableValue).value = Unit
                return Unit
            }
            else -> {
                // Every kind outside 0 to 28 lands here. The cache directory is resolved from the
                // service's cache root and cache name.
                val xb = payload as WmsSource
                val service = xb.config as WmsServiceConfig;

                val cacheDir: File = AppHelpers.resolveCacheDir(service.getCacheRoot(), service.cacheName)
                // The integer resource is taken in mebibytes and multiplied by 1,048,576 to get
                // bytes; a value of 50 gives 52,428,800.
                val size: Long = ResourceUtils.getIntegerRes(R.integer.params_ws_wms_cache_size).toLong() * 1_048_576L;
                return Cache(cacheDir, size);
            }
        }
    }
}
