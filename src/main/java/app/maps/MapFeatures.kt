package app.maps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import app.actions5.ActionSource
import app.maptiles.TileBitmaps

import globals.GlobalContext

import map.tile.TileContent

/**
 * Creation of tile contents from the data read from map sources.
 */
object MapFeatures {

    /**
     * The version type of this installation, resolved once from the licence library for the
     * application context ([VersionType.resolve]); without the library it is [VersionType.CRACKED].
     * Java callers read it as `getTrackingState()`.
     */
    @JvmStatic
    val trackingState: VersionType by lazy { VersionType.resolve(GlobalContext.context) }

    /** [trackingState], in the call form of the Kotlin callers that name the getter (TrackRecorder). */
    @JvmName("trackingStateOf")
    fun getTrackingState(): VersionType = trackingState

    /**
     * Content of a raster tile from its encoded image. Missing data mean the map has no tile
     * here ([createPlaceholderRequest]); data that can't be decoded give a valid content showing
     * the "unknown problem" status, so the tile is not requested again.
     *
     * @param id id of the tile request
     * @param data encoded image (PNG, JPEG, WEBP ...)
     */
    @JvmStatic
    fun createRasterRequest(id: Int, data: ByteArray?): TileContent {
        if (data == null || data.isEmpty()) {
            return createPlaceholderRequest(id)
        }
        val content = TileContent(id)
        decodeMapImage2(content, data, null)
        return content
    }

    /**
     * Valid content for a place where the map has no tile.
     */
    @JvmStatic
    fun createPlaceholderRequest(id: Int): TileContent {
        val content = TileContent(id)
        content.image = TileBitmaps.noTileBitmap
        content.isValid = true
        return content
    }

    /**
     * Valid content showing that loading of the tile failed.
     */
    @JvmStatic
    fun createError(id: Int): TileContent {
        val content = TileContent(id)
        content.image = TileBitmaps.errorTileBitmap
        content.isValid = true
        return content
    }

    /**
     * Decode [data] into the image of [content]. If the data are not an image, [content] gets
     * the "unknown problem" status image instead.
     *
     * @param options decoding options, optional
     */
    @JvmStatic
    fun decodeMapImage2(content: TileContent, data: ByteArray, options: BitmapFactory.Options?) {
        val bitmap: Bitmap? = try {
            BitmapFactory.decodeByteArray(data, 0, data.size, options)
        } catch (e: OutOfMemoryError) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
        if (bitmap != null) {
            content.setImage(bitmap, true)
        } else {
            content.image = TileBitmaps.unknownErrorBitmap
            content.isValid = true
        }
    }

    /** The settings screen; started by name, as it is built apart from this object. */
    private const val SETTINGS_ACTIVITY = "com.dradenia.locus.settings.ui.SettingsActivity"

    /**
     * Opens the settings screen on the page [type] (the screen's "type" extra, e.g. 30, 50 the
     * navigation page, 60). With [backMinimize] the screen shows that page alone and back closes
     * it. [source] tells where the request comes from (a menu, a dialog); the settings screen reads
     * no source, so it is not handed on.
     */
    @JvmStatic
    @JvmOverloads
    fun openWithType(
        context: Context,
        type: Long,
        backMinimize: Boolean = false,
        @Suppress("UNUSED_PARAMETER") source: ActionSource? = null,
    ) {
        val intent = Intent().setClassName(context, SETTINGS_ACTIVITY)
        intent.putExtra("type", type)
        intent.putExtra("backMinimize", backMinimize)
        // Android needs a new task when the screen is started from outside an activity.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * [openWithType] in the form of the Java callers (SettingsCallback, AddMapsBackAction and the
     * guidance actions): [defaults] marks the arguments left at their defaults, bit 2 for
     * backMinimize (then false) and bit 3 for [source] (then null), as in Kotlin's calls with
     * default arguments. Every caller leaves backMinimize at its default.
     */
    @JvmStatic
    fun openWithType(context: Context, type: Long, source: ActionSource?, defaults: Int) {
        openWithType(context, type, false, if (defaults and 8 != 0) null else source)
    }

    /** The same as [openWithType] with a mask of defaults, under the name AddMapsBackAction calls. */
    @JvmStatic
    @JvmName("openWithType\$default")
    fun openWithTypeDefaults(context: Context, type: Long, source: ActionSource?, defaults: Int) {
        openWithType(context, type, source, defaults)
    }
}
