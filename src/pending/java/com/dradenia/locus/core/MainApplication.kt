/*
 * Abstract application base that owns one subclass-made platform helper and one init process
 * object, and adds file, bitmap and UTM helpers. Subclasses supply the helper through
 * `PlaybackStateCompat$CustomAction` and the process through `_access$001`. The helper is built
 * through contentViewProvider, and the process is built once, under the instance lock, in
 * createFullyDrawnExecutor, which also hands it to the helper. ParcelableVolumeInfo starts the
 * process only from NO_STATE, and addMenuProvider reports whether it ended FINISHED_OK.
 * `MediaSessionCompat$ResultReceiverWrapper` clears processInfo, so a later call builds a fresh
 * process.
 */
package com.dradenia.locus.core

import android.graphics.Bitmap
import weltatra.android.locus.core.utils.Native
import java.io.File
import o.CameraEffectTextures
import o.IntentFilter
import o.JsonEOFException
import o.RelativeSizeSpan
import o.ShortcutInfo
import o.UpdateMetadataRequestEntity
import o.dEH
import o.dEK
import o.dOM
import o.dhE
import o.diK
import o.fp
import o.gZ
import o.getMethod
import o.glBindTexture
import o.glGetIntegerv
import o.glUniform4i
import o.glUniformMatrix2fv
import o.hC
import o.onLiveChatUserStatusChanged
import o.pQ
import o.pR
import o.qC
import o.qI
import o.sQ
import o.sX
import o.setChipStrokeWidthResource
import o.setLayerType
import o.setMinimumScale
import o.setZOrderOnTop
import o.tD
import o.tE
import o.tG
import o.tb
import o.tw
import o.uV
import o.uW
import o.ui
import o.vW
import o.vk
import o.vq
import o.wj
import o.wl
import o.wo
import o.wp
import o.wr
import o.xh
import o.xk
import o.zzadp
import o.zzadr
import o.StringResolver
import o.zzbjx
import o.zzbsa
import o.zzbst
import o.zzbu

abstract class MainApplication : CameraEffectTextures(),
    UpdateMetadataRequestEntity.write {

    /**
     * The companion is named write and holds the UTM helpers, so they can be called without an
     * application instance.
     */
    companion object write {

        /**
         * Append default UTM params to the given uri.
         */
        fun IconCompatParcelizer(uri: String): String {
            // The true branch joins the params with "&", for a uri that already carries a query;
            // the false branch starts a query with "?".
            return if (dEK.`MediaBrowserCompat$CustomActionResultReceiver`(uri, "?")) {
                "$uri&${utmParams()}"
            } else {
                "$uri?${utmParams()}"
            }
        }

        /**
         * Get default UTM params
         */
        private fun utmParams(): String {
            // utm_source is fixed to "application". Only utm_medium varies: it comes from dEH("
            // ").read applied to zzadp.read.RemoteActionCompatParcelizer() with "_".
            val titleExt = dEH(" ").read(zzadp.read.RemoteActionCompatParcelizer(), "_")
            return "utm_source=application&utm_medium=$titleExt"
        }
    }

    /**
     * Platform specific helper, created lazily on first use.
     */
    private val contentViewProvider = diK.RemoteActionCompatParcelizer(
        initializer = {
            `PlaybackStateCompat$CustomAction`()
        }
    )

    /**
     * Current init process instance.
     */
    private var processInfo: ShortcutInfo? = null

    /**
     * Method for creating new platform specific helper instance.
     * @return instance specific for running Android platform
     */
    protected abstract fun `PlaybackStateCompat$CustomAction`(): glBindTexture

    /**
     * Method for creating new platform specific init process instance.
     */
    protected abstract fun `_access$001`(): ShortcutInfo

    /**
     * Get instance of platform specific helper.
     */
    fun addContentView(): glBindTexture {
        return contentViewProvider.read()
    }

    /**
     * Root directory, or null if it is not defined.
     */
    override fun IconCompatParcelizer(): File? {
        // When the tw.write check on sX.IconCompatParcelizer fails the result is null. Otherwise
        // the directory is whatever sX.RemoteActionCompatParcelizer(this) returns, not the field
        // that was checked.
        return if (!tw.write(sX.IconCompatParcelizer)) {
            null
        } else {
            sX.RemoteActionCompatParcelizer(this)
        }
    }

    override fun read(): File? {
        // The cache directory depends on the root. When the xk check rejects rootDir the result is
        // null; otherwise it is a "cache" child of the root, so a root of /r gives /r/cache.
        val rootDir = IconCompatParcelizer()
        return if (!xk.read.`MediaBrowserCompat$SearchResultReceiver`(rootDir)) {
            null
        } else {
            File(rootDir, "cache/")
        }
    }

    /**
     * The value argument is ignored, and both calls always run in this order.
     */
    override fun IconCompatParcelizer(value: Any) {
        tb.`MediaBrowserCompat$CustomActionResultReceiver`().read()
        hC.read()
    }

    override fun `MediaBrowserCompat$ItemReceiver`(): zzbst {
        // This is an unchecked Kotlin cast: if uV returns any other type, it throws
        // ClassCastException rather than returning null.
        return uV.IconCompatParcelizer() as zzbst
    }

    override fun `MediaBrowserCompat$MediaItem`(): zzbsa {
        // A new ui instance is built on every call.
        return ui()
    }

    override fun `MediaBrowserCompat$SearchResultReceiver`(): String {
        return setLayerType.RemoteActionCompatParcelizer.read().read()
    }

    override fun write(uri: String): Bitmap? {
        // uW is tried first. If it gives null, vk is tried only when dEK.write(uri, "http") is
        // false; otherwise the result is null.
        return uW.IconCompatParcelizer(uri) ?: if (!dEK.write(uri, "http")) {
            vk.IconCompatParcelizer(uri)
        } else {
            null
        }
    }

    override fun read(name: String): Int {
        // Names that pass the xh check all map to one value from zzbu.write_3; every other name
        // falls back to the superclass.
        return if (xh.IconCompatParcelizer.read(name)) {
            zzbu.write_3.`MediaBrowserCompat$MediaItem`()
        } else {
            super.read(name)
        }
    }

    override fun `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`() {
        // super runs before the helper receives the application, so the helper sees the base setup
        // already done.
        super.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`()
        addContentView().RemoteActionCompatParcelizer(this)
    }

    override fun IconCompatParcelizer(receiver: dOM.CustomActionResultReceiver) {
        receiver.IconCompatParcelizer(vq.CustomActionResultReceiver())
        receiver.IconCompatParcelizer(vq.write())
    }

    override fun `MediaSessionCompat$QueueItem`() {
        // fp.RatingCompat(false) and the vW call run before the Native.isValid check on this
        // instance.
        fp.RatingCompat(false)
        vW.IconCompatParcelizer.`MediaBrowserCompat$CustomActionResultReceiver`(this)

        // check if this is valid instance
        Native.isValid(this)
    }

    override fun IconCompatParcelizer(error: JsonEOFException) {
        // The error is not inspected; the same tb call as in IconCompatParcelizer(value) runs.
        tb.`MediaBrowserCompat$CustomActionResultReceiver`().read()
    }

    override fun IconCompatParcelizer(activity: setMinimumScale) {
        super.IconCompatParcelizer(activity)
        // The activity's own window is passed on after the superclass has handled the activity.
        qC.RemoteActionCompatParcelizer_5.RatingCompat().IconCompatParcelizer(activity.window)
    }

    override fun `MediaSessionCompat$ResultReceiverWrapper`() {
        // The helper teardown and pR call happen before processInfo is cleared, so the next
        // createFullyDrawnExecutor creates, times and registers a new process.
        super.`MediaSessionCompat$ResultReceiverWrapper`()

        addContentView().write(this)
        pR.`MediaBrowserCompat$CustomActionResultReceiver`.`MediaBrowserCompat$CustomActionResultReceiver`(this)

        // release current init process instance
        processInfo = null
    }

    open fun write(integerv: glGetIntegerv) {
        // nothing to do by default
    }

    override fun write(): UpdateMetadataRequestEntity {
        // The object from dhE for the read interface is cast to onLiveChatUserStatusChanged; if it
        // is not one, the cast throws.
        return UpdateMetadataRequestEntity.read()
            .write(
                dhE.`MediaBrowserCompat$CustomActionResultReceiver`(this, MainApplication.read::class.java)
                    .write() as onLiveChatUserStatusChanged
            )
            .write()
    }

    /**
     * Only its class is used here, as the key passed to dhE in write().
     */
    interface read {
        fun write(): getMethod
    }

    /**
     * Get the init process instance (and create a new one if not created yet).
     * @return init process instance
     */
    fun createFullyDrawnExecutor(): ShortcutInfo = synchronized(this) {
        // The JVM monitor is reentrant, so ParcelableVolumeInfo can call this while already
        // holding the same lock without deadlocking.
        var flag = processInfo

        if (flag == null) {
            // The timing covers both creation and registration with the helper; for example, a
            // start at 1000 and an end at 1042 logs 42ms.
            val st = System.currentTimeMillis()
            flag = `_access$001`()

            // processInfo is set before the helper call, so if addContentView().read throws, the
            // instance stays stored and is not recreated.
            processInfo = flag
            addContentView().read(flag)

            // calculate diff
            val diff = System.currentTimeMillis() - st
            zzbjx.IconCompatParcelizer.RemoteActionCompatParcelizer()
                .write("MainApplication, getInitProcessInstance(), process created after ${diff}ms")
        }

        flag
    }

    /**
     * Start main initialization, if it is not running or finished yet.
     */
    fun ParcelableVolumeInfo() {
        synchronized(this) {
            val instance = createFullyDrawnExecutor()
            // The state is read inside the lock, so two concurrent callers cannot both see
            // NO_STATE and start the process twice.
            val state =  instance.RemoteActionCompatParcelizer()

            // check state
            when (state) {
                ShortcutInfo.CustomActionResultReceiver.RUNNING -> {
                    // initialization is running
                    setChipStrokeWidthResource.read("MainApplication", "doMainInit(),initialization is running")
                    return
                }

                ShortcutInfo.CustomActionResultReceiver.FINISHED_OK -> {
                    // initialization already finished
                    setChipStrokeWidthResource.read("MainApplication", "doMainInit(),initialization finished successfully")
                    return
                }

                ShortcutInfo.CustomActionResultReceiver.FINISHED_FAIL -> {
                    // initialization already finished with an error
                    setChipStrokeWidthResource.read("MainApplication", "doMainInit(),initialization finished with a problem")
                    return
                }

                ShortcutInfo.CustomActionResultReceiver.NO_STATE -> {
                    // initialization has just begun
                    zzbjx.IconCompatParcelizer.RemoteActionCompatParcelizer()
                        .write("MainApplication, doMainInit(), initialization started")
                    // Only the NO_STATE branch starts the process; the other three states only log
                    // and return.
                    instance.IconCompatParcelizer()
                }
            }
        }
    }

    /**
     * Check if the init process instance was already created.
     */
    fun initViewTreeOwners(): Boolean {
        // This check is not synchronized and does not create the process.
        return processInfo != null
    }

    fun addMenuProvider(): Boolean {
        // The result is false while processInfo is null, because the safe call yields null, which
        // is not FINISHED_OK.
        return processInfo?.RemoteActionCompatParcelizer() == ShortcutInfo.CustomActionResultReceiver.FINISHED_OK
    }

    /**
     * Initialization of the application components, skipped for type 2001.
     */
    fun onDestroy(type: Int) {
        // check if it is correct
        if (type != 2001) {
            // For type 2001 only the invalid-type log runs. For any other type the whole chain
            // runs in this fixed order, and sX.RemoteActionCompatParcelizer(this) comes before the
            // log that reads sX.IconCompatParcelizer.
            zzadr.RemoteActionCompatParcelizer(this)
            tE.read.read(this)
            tG.read.RemoteActionCompatParcelizer()
            IntentFilter.read.RemoteActionCompatParcelizer()
            wl.`MediaBrowserCompat$CustomActionResultReceiver`.RemoteActionCompatParcelizer()
            sX.RemoteActionCompatParcelizer(this)
            setChipStrokeWidthResource.`MediaBrowserCompat$CustomActionResultReceiver`(
                "MainApplication",
                "Finished init, fbId: ${StringResolver.getString(R.string.project_id)}, root dir: ${sX.IconCompatParcelizer}"
            )
            gZ.read.IconCompatParcelizer()
            pR.`MediaBrowserCompat$CustomActionResultReceiver`.write(this)
            setZOrderOnTop.read.IconCompatParcelizer()
            sQ.`MediaBrowserCompat$CustomActionResultReceiver`()
            glUniform4i.read_3.RemoteActionCompatParcelizer()
            glUniformMatrix2fv.IconCompatParcelizer.RemoteActionCompatParcelizer()
            RelativeSizeSpan.RemoteActionCompatParcelizer.RemoteActionCompatParcelizer()
            pQ.read.IconCompatParcelizer().IconCompatParcelizer(this)
            tD.RemoteActionCompatParcelizer.IconCompatParcelizer(this)

            // debug log of the Prefs init call
            val logger = wo.write.read()
            // The Prefs message is written only when the logger's level value is at most the value
            // of wr.DEBUG.
            if (logger.RemoteActionCompatParcelizer().RemoteActionCompatParcelizer() <= wr.DEBUG.RemoteActionCompatParcelizer()) {
                wj.write(
                    null,
                    wp.`MediaBrowserCompat$CustomActionResultReceiver`.IconCompatParcelizer(logger, null),
                    "call Prefs 'init methods'"
                )
            }

            // force init of the companion instances
            qC.RemoteActionCompatParcelizer_5.hashCode()
            // The hashCode results are discarded; the calls exist only to touch these objects.
            qI.IconCompatParcelizer_3.hashCode()
        } else {
            // invalid type
            setChipStrokeWidthResource.`MediaBrowserCompat$CustomActionResultReceiver`("onDestroy($type), invalid type")
        }
    }
}
