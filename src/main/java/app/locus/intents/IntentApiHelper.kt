/*
 * Collects the static helpers that turn intents from other apps into points, tracks, searches,
 * navigation and store screens, along with view, parcel, logging and parsing utilities. An
 * incoming intent goes from handleIntent to handleRequestDirect, manageIntentExtra,
 * handlePointsIntent or handleTracksIntent; those build map data, store it in MapItemCache and
 * queue camera moves or guidance. The Parcel readers share one pattern: readSize takes a field's
 * length from its header, each reader reads the value, and then jumps to the end of the field. The
 * companion fields loCoinFactor, currencyFormat, productDetails and loadState are store price
 * state that formatLoCoins and getSubscriptionItems read and that a started LoadProductsTask is
 * expected to fill. The abstract class part has subclasses implement parseFileContent, which parse
 * wraps between the importer's start and end calls.
 */
package app.locus.intents

import app.account2.UserManager2
import app.callbacks3.DispatchingFunction
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.actionlist.TrackActions
import app.progress.ProgressDialogFragment
import apierrors.IntentReadException
import app.base.BaseApplication as LocusApp
import app.attachments.AttachmentType
import app.activity2.BaseActivity
import app.base2.MainActivityBase
import app.compose.BoundLambda
import app.geo.IntentUriHandler
import app.graphics.BitmapHelper as BitmapUtils
import app.icons.IconCache
import ui.animation.TransitionStyle
import ui.animation.TransitionTask
import app.dispatch8.DispatchRunnable
import com.dradenia.android.library.androidCore.settings.values.PrefList
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.attachments.data.BaseAttachment
import com.dradenia.android.library.attachments.presentation.feature.panel.AttachmentsPanelView
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.android.library.store.domain.model.product.ProductType
import com.dradenia.android.library.store.domain.model.product.TimePeriod
import com.dradenia.android.library.store.billing.domain.model.purchase.ActiveSubscriptionParams
import com.dradenia.android.library.store.domain.model.purchase.ProductPurchaseInfo
import com.dradenia.android.library.store.billing.domain.model.purchase.SubscriptionState
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LogPriority
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.mapManager.old.MapManagerActivity
import com.dradenia.locus.features.store.gui.StoreActivity
import com.dradenia.locus.maps.services.Type
import com.dradenia.locus.settings.PrefsExpert
import app.kml.KmlParseContext
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.slider.Slider
import app.picker.StoragePaths
import config.LoadProductsTask
import app.context.AppContextHolder as AppContext
import app.context.IntentHelper
import app.dialog.BaseDrawerActivity
import app.context.ResourceUtils
import app.action2.MultiActionHandler
import app.jobs.BackgroundTask
import app.events2.ActionTask
import entities.WaypointIds
import extras.ExtraUtils
import fabinsets.FabInsetsHandler
import app.files2.FileUtils
import app.device.FileEncoding
import geocaching.auth.OAuthHolder
import gclog.LogTypeInfo
import app.geocache.WaypointUtils
import app.geocache4.GeocacheUtils
import bounds.MapBuilder
import bounds.CoordType
import ui.path.PathItem
import app.net2.HtmlUtils
import app.mapimport.GroupCountSource
import app.mapimport.ImportSource
import importers.IntentImports
import app.importer.DataImportAnalyzer
import app.importer.FileImporter
import app.importer.ImportStats
import insets.PaddingInsetsHandler
import app.dashboard4.DashboardActionListener
import json.JsonArray
import json.JsonObject
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flowOf
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.withContext
import labels.LabelFormatterAdapter
import ui.layout.LayoutListener as VisibilityLayoutListener
import listeners.AttachStateAdapter
import listeners.LayoutOnceListener
import listeners.SliderChangeAdapter
import listeners.SliderTouchAdapter
import app.listing.ListItemParams
import app.icons.IconLoader
import app.locus.background.AppLanguage
import app.locus.background.LocaleUtils
import app.locus.util2.LocusUtils as Services
import app.logging2.CompositeLogger
import app.logging2.ConsoleLogger
import app.logging2.FileLogger
import app.logging.BuildMode
import app.logging.LogCategories
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import locus.api.android.objects.PackPoints
import locus.api.objects.extra.Location
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.geocaching.GeocachingData
import locus.api.objects.geocaching.GeocachingLog
import locus.api.objects.styles.GeoDataStyle
import app.map.action.MapContent
import app.map.action.QueueMode
import animation.FitLocationsAction
import app.overlay.OverlayGroup
import app.overlay.PointLayer
import app.overlay.TrackItem
import app.mapitems.MapItemCache
import weltatra.android.locus.R
import app.tasks2.TaskHandler
import app.location.guidance.TrackNavigator
import app.location.guidance.NavigationFactory
import notes.NoteText
import oauth.FacebookAuth
import overlay.OverlayRenderer
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException as ParcelParseException
import app.lorlevik.LorleVikSettingsAction
import app.geo.intent.PointUtils
import app.actionitem.PointSelection
import app.importer2.BaseImporter
import app.graphics.DefaultOptions
import app.map.style.Paints
import app.graphics.ThemeColors
import roomschema.ForeignKeyEntry
import androidx.room.util.TableInfo.Index as IndexInfo
import androidx.room.util.getColumnIndex
import app.search.SearchFragment
import app.search.SearchParams
import app.ads.appendStyledText as appendStyled
import app.compare.KindComparator
import androidx.sqlite.SQLiteConnection as SqlConnection
import androidx.sqlite.SQLiteStatement as SqlStatement
import app.common.AppUtils
import app.store.ui.StoreGridItemViewHolder as SmallItemHolder
import styles.DefaultStyles
import app.form.CoroutineLaunchers
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.activity2.DispatchTouchListener
import app.helpers.AppHelpers
import app.track4.TrackUtils
import app.track4.TrackUtils2
import app.navigation.voice.NavigationTextFormatter2
import app.errors.CodedException
import ttsdata.TtsAssets
import app.errors.TemplateException
import app.geocaching2.GeocachingUtils
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.SliderListener as SliderCallback
import app.coords2.Coordinate
import wkt.Ring
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Objects
import java.util.UUID
import com.dradenia.android.library.logger.Logger as AppLogger

/**
 * Subclasses supply parseFileContent and onResult. Callers use parse, which reports start and end
 * to the BaseImporter around the content parse and turns any exception into an end message.
 */
abstract class IntentApiHelper {

    /**
     * The base reports FileEncoding.BINARY; a subclass overrides this to declare another encoding
     * for its input.
     */
    open fun getFormat(): FileEncoding {
        return FileEncoding.BINARY
    }

    /**
     * parse never calls this, so the code that drives a subclass decides when the ImportStats and
     * path are delivered.
     */
    abstract fun onResult(stats: ImportStats, path: String)

    /**
     * request.b is cast to File? and request.c to String. A c that is not a String throws
     * ClassCastException before the listener hears of the file, and that exception is not caught
     * here.
     */
    open fun parse(request: KmlParseContext, listener: BaseImporter) {
        val file = request.b as File?
        if (file == null) {
            // Without a file the start notice carries only the name, with no path and no
            // DataImportAnalyzer.
            listener.onInnerFileStart2(null, request.c as String, null)
        } else {
            val absolutePath = file.absolutePath
            val name = request.c as String
            val paths = arrayOf(absolutePath)
            // The analyzer is given a one-element array holding just this file's absolute path.
            listener.onInnerFileStart2(absolutePath, name, DataImportAnalyzer(paths))
        }
        // Whatever parseFileContent returns, null included, goes unchanged to onInnerFileEnd. Only
        // a thrown Exception changes the value.
        val result: String? = try {
            parseFileContent(request, listener)
        } catch (e: Exception) {
            // The error is logged only when category.b.a is at most 6; the failure text below is
            // built whether or not anything is logged.
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "parse($request, $listener)", e)
            }
            // With a file, the message names only file.name and not the full path, for example
            // "problem with file X" filled with "tracks.gpx".
            if (file == null) {
                ResourceUtils.getStringRes(R.string.process_unsuccessful)
            } else {
                ResourceUtils.getStringFormat(arrayOf<Any>(file.name), R.string.problem_with_file_X)
            }
        }
        // This runs on both the success and the failure path, so each start notice above is
        // followed by exactly one end notice.
        listener.onInnerFileEnd(result)
    }

    /**
     * Subclasses may throw CodedException or IOException; parse catches every Exception, so none
     * of these reach parse's caller.
     */
    @Throws(CodedException::class, IOException::class)
    abstract fun parseFileContent(request: KmlParseContext, listener: BaseImporter): String?

    companion object {

        const val DEFAULT_STATE = 0

        // factor used to convert LoCoins to the local currency, 0 until loaded
        @JvmField
        var loCoinFactor = 0.0

        // This is the format pattern formatLoCoins passes to String.format, with the already
        // formatted amount as its single argument. It is read only once loCoinFactor is nonzero.
        @JvmField
        var currencyFormat = ""

        // This stays null until a product load stores it. getSubscriptionItems only filters it and
        // never changes it.
        @JvmField
        var productDetails: ArrayList<ProductDetail>? = null

        // -1 = not loaded yet
        @JvmField
        var loadState = -1

        const val DEFAULT_MODE = 0

        // This is meant for the end value that validateObjectHeader returns. A reader that stopped
        // short of that end, or ran past it, makes the position differ, and a ParcelParseException
        // is thrown.
        @JvmStatic
        fun ensureAtEnd(parcel: Parcel, end: Int) {
            if (parcel.dataPosition() != end) {
                // 26 is the length of "Overread allowed size end=", so for end=120 the builder is
                // sized 29. The capacity only presizes the buffer; a wrong value would not change
                // the message.
                val capacity = end.toString().length + 26
                val message = StringBuilder(capacity).append("Overread allowed size end=").append(end).toString()
                throw ParcelParseException(message, parcel)
            }
        }

        // This hides the view with no transition style and discards the Boolean telling whether a
        // change was scheduled.
        @JvmStatic
        fun hideView(view: View) {
            hideViewWithCallback(view, null)
        }

        // Returns false when the view is already GONE. Otherwise it returns true, and the change
        // itself happens later on the main thread (see setVisibilityAnimated).
        @JvmStatic
        fun hideViewWithCallback(view: View, callback: TransitionStyle?): Boolean {
            return setVisibilityAnimated(view, View.GONE, callback)
        }

        // A loCoinFactor of 0 means prices are not known. The first such call starts a product
        // load and returns an empty string. Later calls with the factor still 0 return an empty
        // string without starting another load, because only this method moves loadState off -1,
        // and only to 0.
        @JvmStatic
        fun formatLoCoins(amount: Int): String {
            val factor = loCoinFactor
            // Any nonzero factor, negative included, goes to the formatting branch.
            if (factor == 0.0) {
                // loadState of 0 or any other value except -1 counts as a load already started, so
                // this branch only logs.
                if (loadState != -1) {
                    val category = LogCategory.f
                    if (category.b.a <= 3) {
                        val logger = Logger.a ?: LoggerDefault.a
                        val tag = Logger.a(category, null)
                        app.logformat.LogHelpers.debugAppend("formatLoCoinsToCurrency(), already load(ing), state: ", loadState.toString(), logger, tag, null)
                    }
                    return ""
                }
                // loadState is set before the launch, so a second call that arrives while the
                // coroutine is starting sees 0 and does not launch again.
                loadState = 0
                CoroutineLaunchers.launchInScope(CoroutineLaunchers.scope, Dispatchers.Default, LoadProductsTask(2, 7, null))
                return ""
            }
            val format = currencyFormat
            val currentFactor = loCoinFactor
            // With amount 50 and factor 0.05 the product is 2.5, formatted with 1 decimal because
            // the factor is below 0.1. With factor 0.4 the product 20 gets 0 decimals. The result
            // is "~" followed by currencyFormat applied to that number.
            return "~" + String.format(
                format,
                com.dradenia.locus.utils.FormatUtils.formatNumber(amount * currentFactor, if (currentFactor < 0.1) 1 else 0)
            )
        }

        // layoutParams must already be set, or this throws NullPointerException. requestLayout is
        // needed because writing the field alone does not trigger a new measure pass.
        @JvmStatic
        fun setHeight(height: Int, view: View) {
            view.layoutParams.height = height
            view.requestLayout()
        }

        // Returns the subscription from the profile store whose productId matches detail's
        // product, or null when there is no store or no match. Only the first matching entry is
        // considered.
        @JvmStatic
        fun getActiveSubscription(detail: ProductDetail, info: ProductPurchaseInfo?): ActiveSubscriptionParams? {
            // With no profile store there is nothing to match, so null comes back before the list
            // is read.
            val store = UserManager2.getProfileStore() ?: return null
            var params: ActiveSubscriptionParams? = null
            // The loop stops at the first match; later entries with the same productId are never
            // looked at.
            for (subscription in store.premiumSubscriptions) {
                if (subscription.productId == detail.product.productId) {
                    params = subscription
                    break
                }
            }
            if (params == null) {
                return null
            }
            // A PAUSED or ON_HOLD subscription is returned whatever info holds. Every other state
            // needs the next check to pass.
            if (params.subscriptionState != SubscriptionState.PAUSED
                && params.subscriptionState != SubscriptionState.ON_HOLD
            ) {
                // A null info or product gives a null id here, and that equals params.productId
                // only when that id is null too; any other mismatch returns null.
                if (params.productId != info?.product?.productId) {
                    return null
                }
            }
            return params
        }

        // A null drawable clears the image, and the view is still made visible. Animatable
        // drawables are started before the visibility change is posted, so the animation is
        // already running when the view appears.
        @JvmStatic
        fun demoSetImageDrawable(view: ImageView, drawable: Drawable?) {
            view.setImageDrawable(drawable)
            if (drawable is Animatable) {
                drawable.start()
            }
            setVisibilityAnimated(view, View.VISIBLE, null)
        }

        // When detailed is false, the row's text and icon are not set here, so the caller must
        // have filled them. The display mode, edge symbol and attachment panel are applied in both
        // cases.
        @JvmStatic
        fun setupFieldNoteView(note: FieldNote, view: ListItemView, detailed: Boolean) {
            if (detailed) {
                val item = createFieldNoteItem(note, detailed)
                // An item whose subtitle shows as empty text gets a single space before
                // setupFromItem reads it.
                if (app.ui4.ViewUtils.toDisplayTextDefault(item.subtitle).length == 0) {
                    item.subtitle = " "
                }
                view.setupFromItem(item)
            }
            // Display mode 2 and multiline are set on every call, whatever detailed is.
            view.displayMode = 2
            view.setMultiline(true)
            // When note.Y is true the edge symbol takes the theme's highlight color. Otherwise it
            // is set to 0.
            if (note.Y) {
                view.setEdgeSymbol(ThemeColors.getHighlightColor())
            } else {
                view.setEdgeSymbol(0)
            }
            // The edge image's width is fixed at 6 dp in pixels. Its layoutParams must be
            // MarginLayoutParams, or the cast throws.
            val symbolView = view.edgeImage
            val params = symbolView.layoutParams as ViewGroup.MarginLayoutParams
            params.width = app.context.DisplayUtils.getDpPixels(6.0f).toInt()
            symbolView.layoutParams = params
            val attachments = ArrayList<BaseAttachment>()
            // Each entry of note.Z is looked up by its a value. Entries with no stored image are
            // skipped, so the attachment count can be lower than the size of note.Z.
            for (image in note.Z) {
                val storedImage = fieldnotes.getFieldNoteImage(image.a)
                if (storedImage != null) {
                    val file = File(
                        AppUtils.getDir(StoragePaths.FIELD_NOTES),
                        "img_" + storedImage.a + ".jpeg"
                    )
                    // An image file is written only when it does not exist yet. The first call for
                    // an id writes img_<id>.jpeg, and later calls reuse that file unchanged. The
                    // !! throws if storedImage.e is null at the moment it has to be written.
                    if (!FileUtils.exists5(file)) {
                        FileUtils.saveBytes3(storedImage.e!!, file, false)
                    }
                    val uri = "file://" + file.absolutePath
                    val thumbnailUri = "file://" + file.absolutePath
                    val description = storedImage.c
                    attachments.add(
                        BaseAttachment("", uri, thumbnailUri, null, AttachmentType.PHOTO, description)
                    )
                }
            }
            var extraView: View? = null
            // The extra view is inflated only when at least one image was found. Its coordinates
            // button is hidden each time, and the panel shows the attachments at 64 by 64 dp.
            if (attachments.isNotEmpty()) {
                val context = AppContext.context
                extraView = LayoutInflater.from(context).inflate(R.layout.view_list_item_gc_logs_extra, null)
                extraView.findViewById<AttachmentsPanelView>(R.id.gc_attachments)!!
                    .set(flowOf(attachments), null, null, Dp(64.0f), Dp(64.0f))
                val coordinatesButton = extraView.findViewById<View>(R.id.button_log_coordinates)!!
                hideViewWithCallback(coordinatesButton, null)
            }
            // extraView is still null when no image was found, and that null is passed on.
            view.setBottomExtra(extraView)
            view.setBottomExtraFullWidth()
        }

        // Maps a geocache type number from 0 to 22 to its drawable and cache key; any other number
        // gives null. Types 11 and 15 share gc_type_gps and the key "type_gps_adventure", so both
        // get the same cached bitmap. Type 2 uses gc_type_uknown under the key "type_mystery".
        @JvmStatic
        fun getGeocacheTypeIcon(type: Int): Bitmap? {
            return when (type) {
                0 -> loadIcon(R.drawable.gc_type_tradi, "type_tradi")
                1 -> loadIcon(R.drawable.gc_type_multi, "type_multi")
                2 -> loadIcon(R.drawable.gc_type_uknown, "type_mystery")
                3 -> loadIcon(R.drawable.gc_type_virtual, "type_virtual")
                4 -> loadIcon(R.drawable.gc_type_earth, "type_earth")
                5 -> loadIcon(R.drawable.gc_type_ape, "type_project_ape")
                6 -> loadIcon(R.drawable.gc_type_post, "type_letterbox")
                7 -> loadIcon(R.drawable.gc_type_where, "type_wherigo")
                8 -> loadIcon(R.drawable.gc_type_event, "type_event")
                9 -> loadIcon(R.drawable.gc_type_mega, "type_mega_event")
                10 -> loadIcon(R.drawable.gc_type_trash, "type_cache_in_trash_out")
                11 -> loadIcon(R.drawable.gc_type_gps, "type_gps_adventure")
                12 -> loadIcon(R.drawable.gc_type_webcam, "type_webcam")
                13 -> loadIcon(R.drawable.gc_type_loc, "type_locationless")
                14 -> loadIcon(R.drawable.gc_type_benchmark, "type_benchmark")
                15 -> loadIcon(R.drawable.gc_type_gps, "type_gps_adventure")
                16 -> loadIcon(R.drawable.gc_type_waymark, "type_waymark")
                17 -> loadIcon(R.drawable.gc_type_hq_cache, "type_gc_hq")
                18 -> loadIcon(R.drawable.gc_type_cce, "type_community_celebration")
                19 -> loadIcon(R.drawable.gc_type_hq_celebration, "type_gc_hq_celebration")
                20 -> loadIcon(R.drawable.gc_type_giga, "type_giga_event")
                21 -> loadIcon(R.drawable.gc_type_lab, "type_lab")
                22 -> loadIcon(R.drawable.gc_type_hq_block_party, "type_gc_hq_block_party")
                else -> null
            }
        }

        // A view whose params are not MarginLayoutParams counts as having margin 0. So a margin of
        // 0 is a no-op for it, while any other value reaches updateMargins, whose cast then throws
        // ClassCastException.
        @JvmStatic
        fun setBottomMargin(margin: Int, view: View) {
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams
            if (margin != (params?.bottomMargin ?: 0)) {
                // Flags 7 sets bits 1 and 2, so updateMargins drops start and top and applies only
                // the bottom. The 4 bit in 7 is not read there.
                updateMargins(view, null, null, margin, 7)
            }
        }

        // The order is: cache by name, then an icon file from the icon set named by generalPref25,
        // then the resource, then a placeholder. Every result is cached under name, so once a name
        // is cached later calls return that bitmap even if the icon set setting changes.
        @JvmStatic
        fun loadIcon(resId: Int, name: String): Bitmap? {
            val cached = IconCache.get(name)
            if (cached != null) {
                return cached
            }
            // currentValue of generalPref25 is cast to CharSequence. Its length decides whether an
            // external icon set is tried at all.
            val iconsPref = PrefsExpert.generalPref25
            val length = ((iconsPref.value as PrefList).currentValue as CharSequence).length
            var loaded: Bitmap? = null
            // With a set value "pack1" and name "type_tradi", the request is
            // "file:pack1:type_tradi.png". A hit is scaled by scaleToSize with 96 before it is
            // cached.
            if (length != 0 && name.length != 0) {
                val raw = IconLoader.getIcon2(
                    "file:" + (iconsPref.value as PrefList).currentValue + ":" + name + ".png", null, true
                )
                if (raw != null) {
                    loaded = BitmapUtils.scaleToSize(raw, 96)
                }
            }
            if (loaded != null) {
                IconCache.put(name, loaded)
                return loaded
            }
            // resId 0 means no resource fallback. A resource that gives a null bitmap also falls
            // through to the placeholder.
            if (resId != 0) {
                val bitmap = BitmapUtils.getImageBitmap(resId)
                if (bitmap != null) {
                    IconCache.put(name, bitmap)
                    return bitmap
                }
            }
            // A placeholder is cached under name as well, so a name with no icon is not looked up
            // again.
            IconCache.put(name, BitmapUtils.getPlaceholder())
            return BitmapUtils.getPlaceholder()
        }

        // Writes the left margin only when it differs from the current one (0 for non-margin
        // params). A non-margin params with a nonzero value fails at the cast below with
        // ClassCastException.
        @JvmStatic
        fun setLeftMargin(leftMargin: Int, view: View) {
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams
            if (leftMargin != (params?.leftMargin ?: 0)) {
                // Assigning layoutParams back makes the view request a new layout. Changing the
                // field on its own would not do that.
                val marginParams = view.layoutParams as ViewGroup.MarginLayoutParams
                marginParams.leftMargin = leftMargin
                view.layoutParams = marginParams
            }
        }

        // Double-checked creation of one shared FacebookAuth instance. The fast path reads
        // FacebookAuth.instance without locking, and creation happens only inside the lock after a
        // second check, so two racing callers get the same object.
        @JvmStatic
        fun getSharedInstance(): FacebookAuth {
            val current = FacebookAuth.instance
            if (current == null) {
                // The lock is the interned string literal "OAuthFacebook". Any other code that
                // synchronizes on the same literal shares this monitor.
                synchronized("OAuthFacebook") {
                    var created = FacebookAuth.instance
                    if (created == null) {
                        created = FacebookAuth()
                        FacebookAuth.instance = created
                    }
                    return created
                }
            }
            return current
        }

        // flags: 1 = skip start, 2 = skip top, 8 = skip bottom
        @JvmStatic
        fun updateMargins(view: View, start: Int?, top: Int?, bottom: Int?, flags: Int) {
            // A null argument leaves that margin as it is, and a set flag drops its argument even
            // when it is not null. For example, flags 2 with (8, 16, 24) sets start 8 and bottom
            // 24 and keeps top. The view's params must be MarginLayoutParams, or the cast throws.
            var marginStart = start
            var marginTop = top
            var marginBottom = bottom
            if ((flags and 1) != 0) {
                marginStart = null
            }
            if ((flags and 2) != 0) {
                marginTop = null
            }
            if ((flags and 8) != 0) {
                marginBottom = null
            }
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            if (marginStart != null) {
                params.marginStart = marginStart
            }
            if (marginTop != null) {
                params.topMargin = marginTop
            }
            if (marginBottom != null) {
                params.bottomMargin = marginBottom
            }
            view.layoutParams = params
        }

        // Adds value as a new paragraph to the text held by the Ref and keeps isHtml in step, so
        // one pair of Refs can collect several paragraphs across calls. Once isHtml becomes true
        // it is never set back to false here.
        @JvmStatic
        fun appendParagraph(text: Ref.ObjectRef<String>, isHtml: Ref.BooleanRef, value: String) {
            // The trim removes every char up to and including a space, control chars as well. A
            // value that is blank after that adds nothing and leaves both Refs unchanged.
            val trimmed = value.trim { it <= ' ' }
            if (trimmed.isBlank()) {
                return
            }
            // When HTML is detected, every newline already in the text becomes <br />. So "a\nb"
            // followed by an HTML value turns into "a<br />b<br /><br />" plus the value.
            if (HtmlUtils.isHtml(trimmed)) {
                text.element = (text.element as CharSequence).replace(Regex("\n"), "<br />")
                isHtml.element = true
            }
            // Text that is still blank gets no separator, so the first paragraph starts the text
            // directly. The separator is chosen after the HTML switch, so it matches the new mode.
            if (!(text.element as CharSequence).isBlank()) {
                val separator = if (isHtml.element) "<br /><br />" else "\n\n"
                text.element = text.element + separator
            }
            text.element = text.element + trimmed
        }

        // setPadding is called only when the bottom value changes; the other three paddings are
        // passed through unchanged.
        @JvmStatic
        fun setPaddingBottom(padding: Int, view: View) {
            if (view.paddingBottom != padding) {
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, padding)
            }
        }

        // Returns the caller's position in the form ".(MapScreen.kt:42) onCreate()". The caller
        // must call this directly.
        @JvmStatic
        fun getCallerLocation(): String {
            // Index 0 is this method's own frame, so index 1 is the direct caller. Calling it
            // through another helper would report that helper instead.
            val element = Throwable().stackTrace[1]
            return ".(" + element.fileName + ":" + element.lineNumber + ") " + element.methodName + "()"
        }

        // Like setPaddingBottom, this skips setPadding when the top padding already equals the
        // requested value.
        @JvmStatic
        fun setPaddingTop(layout: LinearLayout, padding: Int) {
            if (layout.paddingTop != padding) {
                layout.setPadding(layout.paddingLeft, padding, layout.paddingRight, layout.paddingBottom)
            }
        }

        // Same as getCallerLocation but without the method name, for example ".(MapScreen.kt:42)".
        @JvmStatic
        fun getCallerFileLine(): String {
            val element = Throwable().stackTrace[1]
            return ".(" + element.fileName + ":" + element.lineNumber + ")"
        }

        // false means GONE, not INVISIBLE, so the view gives up its layout space.
        @JvmStatic
        fun setVisibleAnimated(view: View, visible: Boolean, callback: TransitionStyle?) {
            if (visible) {
                setVisibilityAnimated(view, View.VISIBLE, callback)
                return
            }
            setVisibilityAnimated(view, View.GONE, callback)
        }

        // The drawing rect is in the view's own coordinates, scroll offset included, and is
        // shifted into group's coordinates. group must be an ancestor of view; the framework
        // throws IllegalArgumentException otherwise.
        @JvmStatic
        fun getRectInParent(view: View, group: ViewGroup): Rect {
            val rect = Rect()
            view.getDrawingRect(rect)
            group.offsetDescendantRectToMyCoords(view, rect)
            return rect
        }

        // Returns false without posting anything when the view already has the target visibility.
        // Otherwise it posts the change and returns true, so right after the call isVisible and
        // isGone still report the old state.
        @JvmStatic
        fun setVisibilityAnimated(view: View, visibility: Int, callback: TransitionStyle?): Boolean {
            // The check reads the current value only. Two calls before the posted task runs both
            // pass it and both post, and the last one to run decides.
            if (view.visibility == visibility) {
                return false
            }
            // without a transition style the visibility changes at once
            app.ui4.ViewUtils.runOnMainThreadDelayed(0L) {
                if (callback != null) TransitionTask(visibility, view, callback, null).invoke() else view.visibility = visibility
            }
            return true
        }

        // -1 gives "UNKNOWN". An id the resources do not know gives "?" plus the id, for example
        // "?17". A known id gives its entry name without package or type.
        @JvmStatic
        fun getResourceName(context: Context, resId: Int): String {
            return try {
                if (resId != -1) {
                    context.resources.getResourceEntryName(resId)
                } else {
                    "UNKNOWN"
                }
            } catch (e: Exception) {
                "?" + resId
            }
        }

        // Returns false when the view is already VISIBLE; otherwise it posts the change, as
        // setVisibilityAnimated does.
        @JvmStatic
        fun showViewWithCallback(view: View, callback: TransitionStyle?): Boolean {
            return setVisibilityAnimated(view, View.VISIBLE, callback)
        }

        // A view without an id has id -1, which getResourceEntryName rejects, so it also ends up
        // as "UNKNOWN".
        @JvmStatic
        fun getViewIdName(view: View): String {
            return try {
                view.context.resources.getResourceEntryName(view.id)
            } catch (e: Exception) {
                "UNKNOWN"
            }
        }

        // Needs non-null layoutParams, like setHeight, and requests a new layout so the new width
        // is measured.
        @JvmStatic
        fun setWidth(width: Int, view: View) {
            view.layoutParams.width = width
            view.requestLayout()
        }

        // Returns the Parcelable under key when it is an instance of clazz; when it is absent or
        // of another class the result is null.
        @JvmStatic
        fun getParcelableCompat(bundle: Bundle, key: String, clazz: Class<*>): Any? {
            // From API 34 the typed overload is used and the class is passed to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return bundle.getParcelable(key, clazz)
            }
            // Older releases read the value untyped and filter it with isInstance afterwards.
            val parcelable = bundle.getParcelable<Parcelable>(key)
            if (clazz.isInstance(parcelable)) {
                return parcelable
            }
            return null
        }

        // The slider always starts at 0. value must lie within 0 to valueTo and sit on a step of
        // stepSize counted from 0, which the Material Slider checks. All three listener adapters
        // and the touch listener report to the same callback.
        @JvmStatic
        fun setupSlider(slider: Slider, value: Float, valueTo: Float, stepSize: Float, callback: SliderCallback) {
            // Each call adds listeners with addOn…, so running it twice on one slider leaves two
            // change and two touch listeners in place.
            slider.valueFrom = 0.0f
            slider.valueTo = valueTo
            slider.value = value
            slider.stepSize = stepSize
            slider.addOnChangeListener(SliderChangeAdapter(callback))
            slider.addOnSliderTouchListener(SliderTouchAdapter(callback))
            slider.setLabelFormatter(LabelFormatterAdapter(callback))
            slider.setOnTouchListener(DispatchTouchListener(slider, 4))
        }

        // Collects PackPoints from the array extra first and then appends the single-pack extra. A
        // null intent or one with neither extra gives an empty list.
        @JvmStatic
        fun getPointsFromIntent(intent: Intent?): ArrayList<PackPoints> {
            if (intent == null) {
                return ArrayList()
            }
            var packPointsArray: ArrayList<PackPoints>? = null
            // parseList decodes the whole byte array into a list of PackPoints.
            if (intent.hasExtra("INTENT_EXTRA_POINTS_DATA_ARRAY")) {
                val buffer = intent.getByteArrayExtra("INTENT_EXTRA_POINTS_DATA_ARRAY")
                packPointsArray = locus.api.objects.Storable.Companion.parseList(PackPoints::class.java, buffer)
                intent.removeExtra("INTENT_EXTRA_POINTS_DATA_ARRAY")
            }
            // When both extras are present, the single pack comes after all packs from the array.
            if (intent.hasExtra("INTENT_EXTRA_POINTS_DATA")) {
                if (packPointsArray == null) {
                    packPointsArray = ArrayList()
                }
                val packPoints = PackPoints()
                packPoints.read(intent.getByteArrayExtra("INTENT_EXTRA_POINTS_DATA"))
                packPointsArray.add(packPoints)
                intent.removeExtra("INTENT_EXTRA_POINTS_DATA")
            }
            // Both extras are removed once read, so calling this again with the same Intent
            // returns an empty list.
            return packPointsArray ?: ArrayList()
        }

        // Opens the point screen for the geocache parent of point. When PointUtils reports no
        // parent, it only logs a warning.
        @JvmStatic
        fun showCacheParent(activity: BaseActivity, point: Point) {
            if (!PointUtils.hasGeocachingParent(point)) {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault.a)
                        .c(Logger.a(category, null), "showCacheParent($activity, $point), invalid point", null)
                }
                return
            }
            // The value of e("default") is cast to Point. Any other type there throws
            // ClassCastException.
            val parent = point.e("default") as Point
            // A copy held in MapItemCache under parent.a is preferred. The parent object itself is
            // used only when the cache has none.
            val stored = MapItemCache.findPointById(parent.a)
            val target = stored ?: parent
            val actions = Services.getDataStore()!!
            actions.openPoint(activity, target, -1, "basic")
        }

        // Returns the subscription products from productDetails, or null while they are not
        // loaded. A null result means the caller has to ask again later.
        @JvmStatic
        fun getSubscriptionItems(): ArrayList<ProductDetail>? {
            val defaultLogger = LoggerDefault.a
            val storeCategory = LogCategories.billing
            if (storeCategory.b.a <= 3) {
                val logger = Logger.a ?: defaultLogger
                val tag = Logger.a(storeCategory, null)
                app.logformat.LogHelpers.debugAppend("getSubsItems(), state: ", loadState.toString(), logger, tag, null)
            }
            // Once loaded, a new list is built on each call, and it is empty when no product is of
            // type SUBSCRIPTION.
            val details = productDetails
            if (details != null) {
                val items = ArrayList<ProductDetail>()
                for (detail in details) {
                    if (detail.product.type == ProductType.SUBSCRIPTION) {
                        items.add(detail)
                    }
                }
                return items
            }
            // loadState other than -1 means a load has already been started, and the result is
            // null whatever happens in the logging branch.
            if (loadState != -1) {
                val category = LogCategory.f
                if (category.b.a <= 3) {
                    (Logger.a ?: defaultLogger).b(Logger.a(category, null), "getSubsItems(), already load(ing)", null)
                    return null
                }
            } else {
                // This is the only path here that starts a load, and it moves loadState to 0
                // first, so later calls take the branch above.
                loadState = 0
                CoroutineLaunchers.launchInScope(CoroutineLaunchers.scope, Dispatchers.Default, LoadProductsTask(2, 7, null))
                // The load was only launched on Dispatchers.Default, so productDetails is usually
                // still null here. A list comes back only if it was filled in the meantime.
                val loaded = productDetails
                if (loaded != null) {
                    val items = ArrayList<ProductDetail>()
                    for (detail in loaded) {
                        if (detail.product.type == ProductType.SUBSCRIPTION) {
                            items.add(detail)
                        }
                    }
                    return items
                }
            }
            return null
        }

        // actionId selects the task: 1 and 2 open the log screen with mode 1 or 2, 3 starts the
        // log activity with mode 3, and 4 asks for confirmation before deleting. note.a is passed
        // as the field note's id in each case.
        @JvmStatic
        fun handleFieldNoteAction(
            activity: Activity,
            point: Point,
            note: FieldNote,
            callback: () -> Any,
            actionId: Long
        ) {
            // These are plain equality checks on a Long, so 1L matches only the exact value 1.
            if (actionId == 1L) {
                GeocacheUtils.openLogGeocache(activity, point, 1, note.a)
                return
            }
            if (actionId == 2L) {
                GeocacheUtils.openLogGeocache(activity, point, 2, note.a)
                return
            }
            if (actionId == 3L) {
                GeocacheUtils.startLogGeocacheActivity(activity, point, 3, note.a)
                return
            }
            if (actionId == 4L) {
                // The delete extra view is offered only when the log type allows deleting and
                // OAuthHolder reports a login. Action ids other than 1 to 4 do nothing.
                val view: View? = if (WaypointUtils.isFinalLocationType(note.d) && OAuthHolder.getInstance().hasAccessToken()) {
                    View.inflate(activity, R.layout.gc_logging_delete_bottom, null)
                } else {
                    null
                }
                // The custom view may be null, and the dialog then shows just the title and its
                // buttons.
                val dialog = DialogBuilder(activity, DialogType.DELETE, null)
                val title = ResourceUtils.getStringRes(R.string.field_notes)!!
                dialog.title = title
                dialog.customView = view
                // The positive button's handler gets the note, the point, the optional extra view
                // and callback. Running callback after the delete is left to MultiActionHandler.
                dialog.positiveListener = MultiActionHandler(note, point, view, callback, 5)
                DialogBuilder.show(dialog)
            }
        }

        // Prepares a track for display and returns it together with its bounds and a restart flag.
        // A null track, or one with an empty G0, gives null.
        @JvmStatic
        fun getTrackObject(track: Track?): TrackIntentInfo? {
            if (track == null) {
                return null
            }
            // A negative track.a is replaced by updateIdFromMiddle before anything else reads the
            // id.
            if (track.a < 0L) {
                TrackUtils2.updateIdFromMiddle(track)
            }
            // A track without style f gets a new GeoDataStyle filled with the default track style,
            // so every returned track has a style.
            if (track.f == null) {
                val style = GeoDataStyle("")
                DefaultStyles.applyTrackStyle(style)
                track.f = style
            }
            // The bounds take E0 and Z of every entry of G0, in that argument order.
            val bounds = MapBuilder(CoordType.SPHERICAL)
            for (location in track.G0) {
                bounds.addPoint(location.E0, location.Z, true)
            }
            TrackUtils.revalidateTrack(track, null)
            // When the current guide is a TrackNavigator on a track with the same b, basic
            // guidance is stopped and the flag asks the caller to start it again on this copy.
            val current = app.locus.util2.LocusUtils.getCache().currentGuide
            val canNavigateDirectly: Boolean
            // Only the b values are compared, so a fresh Track object with the same b counts as
            // the guided track.
            if (current is TrackNavigator && current.track.b == track.b) {
                app.locus.util2.LocusUtils.getCache().stopBasicGuidance()
                canNavigateDirectly = true
            } else {
                canNavigateDirectly = false
            }
            // The empty check comes after the guidance stop, so an empty track with the guided
            // track's b stops guidance and then returns null.
            if (track.G0.isNotEmpty()) {
                // The info holds the track, its bounds, and whether navigation should start again.
                val info = TrackIntentInfo()
                info.track = track
                info.bounds = bounds
                info.restartNavigation = canNavigateDirectly
                return info
            }
            AppLogger.logError("getTrackObject(), empty track:$track")
            return null
        }

        // readSize may consume one more int when the size follows the header. After that the
        // position moves forward by size, so a header with size 8 skips 8 bytes.
        @JvmStatic
        fun skipUnknownField(parcel: Parcel, header: Int) {
            val size = readSize(parcel, header)
            parcel.setDataPosition(parcel.dataPosition() + size)
        }

        // Reads <root>/data/tts/<name>.tts as UTF-8 text. A missing file, a null load result and
        // an empty file all give null.
        @JvmStatic
        fun getExternalTtsData(name: String): String? {
            val defaultLogger = LoggerDefault.a
            val category = LogCategory.f
            if (category.b.a <= 3) {
                (Logger.a ?: defaultLogger)
                    .debug(Logger.buildTag(category, null), "getExternalTtsData(" + name + ")", null)
            }
            // name is used as given, so "de" looks for data/tts/de.tts under the root directory.
            var file: File? = File(app.locus.util2.LocusUtils.getRootDirectory(), "data/tts/" + name + ".tts")
            if (!FileUtils.exists5(file!!)) {
                file = null
            }
            if (file != null) {
                var bytes = FileUtils.loadBytes3(-1, file)
                if (bytes != null) {
                    // Only a zero-length file counts as missing. A file that holds only whitespace
                    // is returned as text.
                    if (bytes.size == 0) {
                        bytes = null
                    }
                    if (bytes != null) {
                        if (category.b.a <= 3) {
                            (Logger.a ?: defaultLogger)
                                .debug(Logger.buildTag(category, null), "getExternalTtsData(" + name + "), found!", null)
                        }
                        return String(bytes, Charsets.UTF_8)
                    }
                }
            }
            return null
        }

        // The passed intent is changed: it gets the app's own package name as
        // INTENT_EXTRA_PACKAGE_NAME before it is started.
        @JvmStatic
        fun startApiActivity(activity: BaseDrawerActivity, intent: Intent, newTask: Boolean) {
            // The cast throws if AppContext.app is not a LocusApp.
            intent.putExtra("INTENT_EXTRA_PACKAGE_NAME", (AppContext.app as LocusApp).packageName)
            IntentHelper.startActivityOptions(activity, intent, null, newTask)
        }

        // Runs block in a new coroutine while the broadcast stays pending through goAsync. This
        // must be called from onReceive, because goAsync is valid only there.
        @JvmStatic
        fun goAsync(
            receiver: BroadcastReceiver,
            context: CoroutineContext,
            block: suspend CoroutineScope.() -> Unit
        ) {
            val scope = CoroutineScope(SupervisorJob() + context)
            // goAsync has to be called before the coroutine starts, because the PendingResult can
            // only be obtained during onReceive.
            val result = receiver.goAsync()
            scope.launch {
                try {
                    block()
                } finally {
                    // finish sits in finally, so the broadcast is released on normal return, on
                    // exception and on cancellation. A PendingResult that is never finished keeps
                    // the broadcast pending until the system times it out.
                    result.finish()
                }
            }
        }

        // Returns the title-case form of c as a String, which can be longer than one char.
        @JvmStatic
        fun titlecaseChar(c: Char): String {
            val upper = c.toString().uppercase(Locale.ROOT)
            if (upper.length > 1) {
                if (c == '\u0149') {
                    return upper
                }
                val first = upper[0]
                val rest = upper.substring(1).lowercase(Locale.ROOT)
                return first + rest
            }
            // A one-char uppercase goes through Character.toTitleCase instead, which differs from
            // uppercase for digraph letters, for example 'ǆ' becomes 'ǅ'.
            return Character.toTitleCase(c).toString()
        }

        // This and handleTracksIntent are both @Synchronized in this companion, so two point or
        // track intents are handled one at a time. Points are either imported, or shown as cached
        // layers with an optional camera fit.
        @JvmStatic
        @Synchronized
        fun handlePointsIntent(activity: BaseActivity?, intent: Intent, earlyImportPhase: Boolean) {
            // Both flags default to false, so an intent without them shows its points without
            // importing or centering.
            val callImport = intent.getBooleanExtra("INTENT_EXTRA_CALL_IMPORT", false)
            val centerOnData = intent.getBooleanExtra("INTENT_EXTRA_CENTER_ON_DATA", false)
            var packs: List<PackPoints> = getPointsFromIntent(intent)
            // A file path or URI is read only when the byte-array extras gave nothing, so when
            // both are present the extras win.
            if (packs.isEmpty()
                && (intent.hasExtra("INTENT_EXTRA_POINTS_FILE_PATH") || intent.hasExtra("INTENT_EXTRA_POINTS_FILE_URI"))
            ) {
                packs = IntentImports.readPackPoints(activity, intent)
            }
            if (packs.isEmpty()) {
                return
            }
            // Points are given ids and geocache data is prepared before either branch uses them.
            prepareTrackPoints(packs)
            // Import happens only outside the early phase and only with INTENT_EXTRA_CALL_IMPORT
            // set. During the early phase the points are always shown instead.
            if (if (earlyImportPhase) false else callImport) {
                val data = ArrayList<GeoData>()
                for (i in packs.indices) {
                    // The pack's shown layer is removed from the cache first, so imported points
                    // do not also stay on the map as a layer under LOCUS_API_PACK_WAYPOINTS_<id>.
                    MapItemCache.removeItem("LOCUS_API_PACK_WAYPOINTS_" + packs[i].a)
                    val pack = packs[i]
                    val icon = pack.c
                    // An icon bitmap takes precedence over the pack's b style. With a style, it
                    // replaces each point's own f.
                    val style: GeoDataStyle? = if (icon != null) {
                        locus.api.objects.extra.GeoDataStyles.fromBitmap(icon, false)
                    } else {
                        pack.b
                    }
                    val points = pack.d.toTypedArray()
                    if (points.size != 0) {
                        for (point in points) {
                            val geoData: GeoData = point
                            if (style != null) {
                                geoData.f = style
                            }
                            data.add(geoData)
                        }
                    }
                }
                // With a null activity or no points nothing is imported, although the pack layers
                // were already removed from the cache above.
                if (activity != null && data.isNotEmpty()) {
                    activity.runOnUiThread(ActionTask(14, activity, data))
                }
            } else {
                // Display path: each pack becomes a layer in MapItemCache, and all points extend
                // one set of bounds.
                val bounds = MapBuilder(CoordType.SPHERICAL)
                var count = 0
                for (i in packs.indices) {
                    val pack = packs[i]
                    count += pack.d.toTypedArray().size
                    addPacketPointsToTrack(pack, bounds)
                }
                // The camera is moved only when centering was asked for and at least one point
                // exists; packs of 3 and 0 points give 3 and center. The move is posted to the
                // main looper.
                if (centerOnData && count > 0) {
                    Handler(Looper.getMainLooper()).post(DispatchRunnable(bounds, 18))
                }
            }
        }

        // Builds {"id", "title", "history", "isRoot"} for item and recursively for each history
        // entry, so the nesting of the JSON follows the history tree. Each entry must be a
        // PathItem, or the cast throws.
        @JvmStatic
        fun historyToJson(item: PathItem): JsonObject {
            val json = JsonObject()
            json.put("id", item.itemId)
            json.put("title", item.title)
            val history = JsonArray()
            for (child in item.entryHistory) {
                history.add(historyToJson(child as PathItem))
            }
            json.put("history", history)
            json.put("isRoot", item.isRoot)
            return json
        }

        /**
         * Executes what an intent that reached an activity asks for. The map screen's start and
         * new intents (MainActivityBase.startActionIntent) and a scanned QR link (BaseActivity)
         * come here. A notification's resume code (EXTRA_RESUME_TO) resumes its screen or action,
         * ACTION_VIEW and ACTION_SEND go to [IntentUriHandler], the older SHOW_POINTS and
         * SHOW_RADAR actions to [manageIntentExtra] and the guiding start, and the add-on API's
         * request actions to [handleRequestDirect], whose ACTION_DISPLAY_DATA shows or imports
         * the sent points and tracks through [handleTracksIntent] and [handlePointsIntent].
         *
         * @return true when a handler took the intent, false when it asks for nothing known (the
         * launcher's MAIN intent among them)
         */
        @JvmStatic
        fun handleIntent(activity: BaseActivity, intent: Intent): Boolean {
            // A notification tap opens the map screen with the id of the screen or action to
            // resume. Only the map screen knows these ids, and the action of such an intent is
            // not read.
            val resumeTo = intent.getIntExtra("EXTRA_RESUME_TO", -1)
            // Only positive ids count; 0 and the default -1 fall through to normal action
            // handling.
            if (resumeTo > 0) {
                if (activity is MainActivityBase) {
                    BoundLambda(resumeTo, activity, 9).invoke()
                    return true
                }
                AppLogger.logWarning("handleIntent($activity, $intent), resume id $resumeTo outside the map screen")
                return false
            }
            // An intent without an action, and without a resume id, is not handled.
            val action = intent.action ?: return false
            when (action) {
                // The launcher intent asks for nothing, so it returns false without reaching
                // handleRequestDirect.
                Intent.ACTION_MAIN -> return false

                Intent.ACTION_VIEW -> {
                    IntentUriHandler.handleActionView2(activity, intent)
                    return true
                }

                Intent.ACTION_SEND -> {
                    IntentUriHandler.handleActionSend2(activity, intent)
                    return true
                }

                // points sent as a byte array in the "data" extra, in the layout of type 1 of
                // manageIntentExtra
                "android.intent.action.SHOW_POINTS" -> {
                    // A missing "data" extra reaches manageIntentExtra as null, which does
                    // nothing, and the intent still counts as handled.
                    manageIntentExtra(intent.getByteArrayExtra("data"))
                    return true
                }

                // a radar request for one location goes the way of the API's guiding start
                "com.google.android.radar.SHOW_RADAR" -> {
                    // Missing latitude or longitude extras become 0.0 and are sent on as real
                    // coordinates, because the new request always carries both extras.
                    val request = Intent("locus.api.android.ACTION_GUIDING_START")
                    request.putExtra("INTENT_EXTRA_NAME", intent.getStringExtra("name"))
                    request.putExtra("INTENT_EXTRA_LATITUDE", intent.getFloatExtra("latitude", 0f).toDouble())
                    request.putExtra("INTENT_EXTRA_LONGITUDE", intent.getFloatExtra("longitude", 0f).toDouble())
                    return handleRequestDirect(request)
                }
            }
            // Any other action is offered to the API request handler, and only a false result from
            // it ends in the warning below.
            if (handleRequestDirect(intent)) {
                return true
            }
            AppLogger.logWarning("handleIntent($activity, $intent), action '$action' not handled")
            return false
        }

        // Returns true for every action listed here, even when the request fails with a toast or
        // log, and false only for an unknown action. Most branches use AppContext.fallbackActivity
        // and assert it non-null where needed.
        @JvmStatic
        fun handleRequestDirect(intent: Intent): Boolean {
            val activity = AppContext.fallbackActivity
            val action = intent.action ?: ""
            intent.toString()
            when (action) {
                "locus.api.android.ACTION_DISPLAY_DATA" -> {
                    // The work happens in BackgroundTask(4, activity, intent) while the progress
                    // dialog is shown under the fixed tag DIALOG_TAG_LOCUS_API_HANDLER.
                    val dialog = ProgressDialogFragment()
                    dialog.setProgressSource(BackgroundTask(4, activity, intent))
                    app.geocaching2.GeocachingUtils.showFragment(activity!!, dialog, "DIALOG_TAG_LOCUS_API_HANDLER")
                    return true
                }

                "locus.api.android.ACTION_DISPLAY_STORE_ITEM" -> {
                    // A missing item id still returns true, after an error log and an alert toast
                    // naming the missing parameter.
                    if (!intent.hasExtra("INTENT_EXTRA_ITEM_ID")) {
                        AppLogger.logError("handleRequestDirect($intent), missing ITEM_ID parameter")
                        val toast = ToastBuilder(MessageType.ALERT, ToastDuration.MEDIUM)
                        toast.text = "locus.api.android.ACTION_DISPLAY_STORE_ITEM, missing INTENT_EXTRA_ITEM_ID parameter"
                        toast.show(0L)
                        return true
                    }
                    val itemId = intent.getLongExtra("INTENT_EXTRA_ITEM_ID", 0L)
                    val labelIds = IntArray(0)
                    val storeIntent = Intent(activity!!, StoreActivity::class.java)
                    // A negative id opens the store without the item_id extra, so -1 shows the
                    // store's default screen.
                    if (itemId >= 0L) {
                        storeIntent.putExtra("item_id", itemId)
                    }
                    if (labelIds.size != 0) {
                        storeIntent.putExtra("label_ids", labelIds)
                    }
                    activity.startActivity(storeIntent)
                    return true
                }

                "locus.api.android.ACTION_PICK_LOCATION" -> {
                    // Without an installed app that can receive ACTION_RECEIVE_LOCATION the pick
                    // is not started, since its result would have nowhere to go.
                    if (!IntentHelper.canHandleAction(
                            AppContext.app as LocusApp, "locus.api.android.ACTION_RECEIVE_LOCATION"
                        )
                    ) {
                        AppLogger.logError("handleIntentPickLocation($intent), no app, that can handle result!")
                        return true
                    }
                    // This branch uses AppContext.currentActivity, not the fallback activity. The
                    // handler is built before the non-null assertion on host.
                    val host = AppContext.currentActivity
                    val params = SearchParams()
                    val handler = LorleVikSettingsAction(host, 3)
                    host!!
                    // The unique request key ties this search fragment to this listener only, so
                    // results of other searches do not reach it.
                    val requestKey = app.strings.uniqueString()
                    // The result listener is registered before the fragment is shown, so a result
                    // the fragment sets is delivered to the OpcodeCallback for this key.
                    host.supportFragmentManager.setFragmentResultListener(
                        requestKey, host, app.callbacks.OpcodeCallback(5, handler, host, requestKey)
                    )
                    // The search parameters and the request key travel in the fragment's arguments
                    // bundle.
                    val fragment = SearchFragment()
                    val bundle = params.toBundle()
                    bundle.putString("request_key", requestKey)
                    fragment.arguments = bundle
                    // A random UUID in the tag keeps the fragment tags distinct, so several
                    // searches can be open without tag clashes.
                    app.geocaching2.GeocachingUtils.showFragment(host, fragment, "SearchFragment_" + UUID.randomUUID())
                    return true
                }

                "locus.api.android.ACTION_NAVIGATION_START", "locus.api.android.ACTION_GUIDING_START" -> {
                    // The point comes from the first source present: latitude and longitude
                    // extras, then address text, then an item id, then a point encoded in the
                    // intent.
                    val point: Point?
                    if (intent.hasExtra("INTENT_EXTRA_LATITUDE") && intent.hasExtra("INTENT_EXTRA_LONGITUDE")) {
                        val name = intent.getStringExtra("INTENT_EXTRA_NAME")
                        val location = Location()
                        location.y(intent.getDoubleExtra("INTENT_EXTRA_LATITUDE", 0.0))
                        location.A(intent.getDoubleExtra("INTENT_EXTRA_LONGITUDE", 0.0))
                        point = Point(name, location)
                    } else if (intent.hasExtra("INTENT_EXTRA_ADDRESS_TEXT")) {
                        // Address text does not give a point directly. It opens a search prefilled
                        // with the text and returns true at once, and the result goes to
                        // DispatchingFunction(activity, 6).
                        val text = intent.getStringExtra("INTENT_EXTRA_ADDRESS_TEXT")
                        val params = SearchParams(text ?: "")
                        val handler = DispatchingFunction(activity, 6)
                        activity!!
                        val requestKey = app.strings.uniqueString()
                        activity.supportFragmentManager.setFragmentResultListener(
                            requestKey, activity, app.callbacks.OpcodeCallback(5, handler, activity, requestKey)
                        )
                        val fragment = SearchFragment()
                        val bundle = params.toBundle()
                        bundle.putString("request_key", requestKey)
                        fragment.arguments = bundle
                        app.geocaching2.GeocachingUtils.showFragment(activity, fragment, "SearchFragment_" + UUID.randomUUID())
                        return true
                    } else if (intent.hasExtra("INTENT_EXTRA_ITEM_ID")) {
                        // An id not found in MapItemCache leaves point null, which leads to the
                        // "Incorrect INTENT" toast below.
                        point = MapItemCache.findPointById(intent.getLongExtra("INTENT_EXTRA_ITEM_ID", -1L))
                    } else {
                        // Read failures are printed and turned into null, so they end in the same
                        // toast instead of escaping.
                        point = try {
                            ExtraUtils.readPointFromIntent(activity, intent)
                        } catch (e: IntentReadException) {
                            e.printStackTrace()
                            null
                        }
                    }
                    // A null point still returns true after the toast, so the caller does not try
                    // another handler.
                    if (point == null) {
                        val toast = ToastBuilder(MessageType.ALERT, ToastDuration.SHORT)
                        toast.text = "Incorrect INTENT"
                        toast.show(0L)
                        return true
                    }
                    // NAVIGATION_START sends the target as a JSON task, while GUIDING_START starts
                    // guidance on the point directly.
                    if (action == "locus.api.android.ACTION_NAVIGATION_START") {
                        val name = point.b
                        val location = point.G0
                        // The request has the shape {"navigate_to": {"name": "Hut", "lon": E0,
                        // "lat": Z}}; a null name leaves out the "name" key.
                        val request = JsonObject()
                        val target = JsonObject()
                        if (name != null) {
                            target.put("name", name)
                        }
                        target.put("lon", location.E0)
                        target.put("lat", location.Z)
                        request.put("navigate_to", target)
                        // The task JSON is handed to TaskHandler with flag 4 and the fallback
                        // activity, which must be non-null here.
                        TaskHandler.handleTasksWithFlags(activity!!, request, 4)
                    } else {
                        // A point with no positive id gets an id before guidance to it
                        // starts.
                        if (point.a <= 0L) {
                            PointUtils.assignHashId(point)
                        }
                        app.util3.navigateToPoint(point, null, false)
                    }
                    return true
                }

                "locus.api.android.ACTION_ADD_NEW_WMS_MAP" -> {
                    // The URL extra may be null and is passed on unchecked, with empty strings for
                    // the last two arguments.
                    MapManagerActivity.startAddNewMap(
                        activity, Type.WMS, intent.getStringExtra("INTENT_EXTRA_ADD_NEW_WMS_MAP_URL"), "", ""
                    )
                    return true
                }

                "locus.api.android.ACTION_DISPLAY_POINT_SCREEN" -> {
                    // A missing id extra becomes -1, which normally finds nothing and leads to the
                    // warning toast.
                    val itemId = intent.getLongExtra("INTENT_EXTRA_ITEM_ID", -1L)
                    val point = MapItemCache.findPointById(itemId)
                    if (point == null) {
                        val message = "E: Unable to locate waypoint with ID:" + itemId
                        val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
                        toast.text = message
                        toast.show(0L)
                        AppLogger.logError("handleRequestDirect($intent), unable to locate waypoint with ID:$itemId")
                        return true
                    }
                    val data = PointSelection(point)
                    intent.getStringExtra("TAG_EXTRA_CALLBACK")!!
                    // The point is wrapped in a PointSelection and dispatched with the code 12430
                    // and the "basic" mode.
                    Services.getDataStore()!!.dispatch(activity!!, data, 12430, "basic")
                    return true
                }

                else -> return false
            }
        }

        // For mode 3 this returns "OperatingMode(mode=3)".
        @JvmStatic
        fun operatingModeToString(mode: Int): String {
            return "OperatingMode(mode=" + mode + ')'
        }

        // Reads tracks from one of three sources and then imports them, or shows them with
        // optional centering and guidance. One track and several tracks follow different paths.
        @JvmStatic
        @Synchronized
        fun handleTracksIntent(activity: BaseActivity?, intent: Intent, earlyImportPhase: Boolean) {
            // Like handlePointsIntent, all flags default to false, so a bare track intent only
            // shows the track.
            val callImport = intent.getBooleanExtra("INTENT_EXTRA_CALL_IMPORT", false)
            val centerOnData = intent.getBooleanExtra("INTENT_EXTRA_CENTER_ON_DATA", false)
            val startNavigation = intent.getBooleanExtra("INTENT_EXTRA_START_NAVIGATION", false)
            // The sources are checked in a fixed order: single, then multi, then file URI. Only
            // the first one present is read.
            val packTracks = ArrayList<Track>()
            // INTENT_EXTRA_TRACKS_SINGLE holds one serialized Track that read fills in.
            if (intent.hasExtra("INTENT_EXTRA_TRACKS_SINGLE")) {
                val track = Track()
                track.read(intent.getByteArrayExtra("INTENT_EXTRA_TRACKS_SINGLE"))
                packTracks.add(track)
            } else if (intent.hasExtra("INTENT_EXTRA_TRACKS_MULTI")) {
                val buffer = intent.getByteArrayExtra("INTENT_EXTRA_TRACKS_MULTI")
                packTracks.addAll(locus.api.objects.Storable.Companion.parseList(Track::class.java, buffer))
            } else if (intent.hasExtra("INTENT_EXTRA_TRACKS_FILE_URI")) {
                // A file URI needs a non-null activity because of the !! assertion.
                packTracks.addAll(AppHelpers.readTracksFromIntent(activity!!, intent) as List<Track>)
            }
            packTracks.size
            // No tracks at all ends the call without a log.
            if (packTracks.size == 0) {
                return
            }

            // single track
            if (packTracks.size == 1) {
                // getTrackObject returns null for an empty track, so this return covers that case
                // as well.
                val tif = getTrackObject(packTracks[0]) ?: return
                val track = tif.track as Track? ?: return
                if (track.G0.size > 0) {
                    // In the single path, import outside the early phase goes to FileImporter.
                    // With a null activity nothing is imported and the track is not shown either.
                    if (!earlyImportPhase && callImport) {
                        val tracks = ArrayList<Track>()
                        tracks.add(tif.track as Track)
                        if (activity != null) FileImporter.importTracks(activity, ArrayList<GeoData>(tracks))
                        return
                    }
                    // The key uses the track's b value, so a second intent with the same b
                    // replaces the earlier cached track.
                    MapItemCache.addItem("LOCUS_API_TRACK_" + (tif.track as Track).b, TrackItem(tif.track as Track))
                    // Unlike the multi-track path, this camera fit also runs in the early phase.
                    // It clears queued camera actions first.
                    if (centerOnData) {
                        val camera = app.locus.util2.LocusUtils.getMapContent()
                        val rect = (tif.bounds as MapBuilder).corners
                        camera.enqueueAction(FitLocationsAction(rect), QueueMode.FORCE_CLEAR_QUEUE)
                    }
                    // Guidance starts when the track was being guided before (see getTrackObject)
                    // or when the intent asks for it.
                    if (!tif.restartNavigation && !startNavigation) {
                        return
                    }
                    // resetProgress makes guidance start from the beginning of the track rather
                    // than from any saved progress.
                    val navigation = NavigationFactory(tif.track as Track).create2()
                    navigation.resetProgress()
                    app.locus.util2.LocusUtils.getCache().startGuidance(navigation, null, true)
                    (MapContent.currentInstance ?: app.locus.util2.LocusUtils.getMapContent()).repaintView()
                    return
                }
                AppLogger.logError("handleTrack(), empty track:$track")
                return
            }

            // multiple tracks
            val data = ArrayList<GeoData>()
            // One bounds object collects the rectangles of all shown tracks for the camera fit
            // after the loop.
            val bounds = MapBuilder(CoordType.SPHERICAL)
            // Each track is checked on its own, so one empty track is logged and the rest still go
            // through.
            for (track in packTracks) {
                // A null result skips that track; the rest of the batch is still handled.
                val tif = getTrackObject(track) ?: continue
                val infoTrack = tif.track as Track? ?: continue
                if (infoTrack.G0.size > 0) {
                    data.add(tif.track as Track)
                    // When import is requested outside the early phase, tracks are only
                    // collected for it and are not bounded, shown or navigated here.
                    if (earlyImportPhase || !callImport) {
                        // Two corners of each track's rectangle are added, so the combined bounds
                        // enclose every shown track.
                        val trackBounds = (tif.bounds as MapBuilder).computeBounds()
                        bounds.addPoint(trackBounds.left, trackBounds.top, true)
                        bounds.addPoint(trackBounds.right, trackBounds.bottom, true)
                        MapItemCache.addItem("LOCUS_API_TRACK_" + (tif.track as Track).b, TrackItem(tif.track as Track))
                        // Guidance is started once for every track that qualifies, in list order,
                        // and the map is repainted after each start.
                        if (tif.restartNavigation || startNavigation) {
                            val navigation = NavigationFactory(tif.track as Track).create2()
                            navigation.resetProgress()
                            app.locus.util2.LocusUtils.getCache().startGuidance(navigation, null, true)
                            var screen = MapContent.currentInstance
                            if (screen == null) {
                                screen = app.locus.util2.LocusUtils.getMapContent()
                            }
                            screen.repaintView()
                        }
                    }
                } else {
                    AppLogger.logError("handleTrack(), empty track:$tif")
                }
            }
            // Import and centering for several tracks happen only after the early phase. In that
            // phase the tracks are shown, but the camera does not move.
            if (!earlyImportPhase) {
                // data holds every non-empty track. It is used only on this import path, where
                // each track gets the byte 48 before being grouped.
                if (callImport && activity != null) {
                    for (i in data.indices.reversed()) {
                        app.map.util.LocusUtils.setGeoDataByte(data[i], 48.toByte())
                    }
                    // All tracks go into a single folder keyed -1. The import source is marked not
                    // editable before the session is bound to the activity.
                    val folders = HashMap<Long, List<GeoData>>()
                    folders[-1L] = data
                    val importData: ImportSource = GroupCountSource(folders)
                    importData.editable = false
                    (AppContext.app as app.runtime.AppBase).bindSession(activity, importData, null)
                } else if (centerOnData) {
                    // Centering requires at least one track to have been shown, because bounds is
                    // otherwise still empty.
                    val camera = app.locus.util2.LocusUtils.getMapContent()
                    val rect = bounds.corners
                    camera.enqueueAction(FitLocationsAction(rect), QueueMode.FORCE_CLEAR_QUEUE)
                }
            }
        }

        // Reads an object header and returns the position where the object ends, which the caller
        // later checks with ensureAtEnd.
        @JvmStatic
        fun validateObjectHeader(parcel: Parcel): Int {
            // The header int is consumed first, and readSize may then consume a second int, so
            // start is the position after both.
            val header = parcel.readInt()
            val size = readSize(parcel, header)
            val start = parcel.dataPosition()
            // toChar keeps only the header's low 16 bits, and those must equal the fixed id. The
            // exception shows the whole header in hex.
            if (header.toChar() != '\u4f45') {
                val message = "Expected object header. Got 0x" + Integer.toHexString(header)
                throw ParcelParseException(message, parcel)
            }
            // With start 100 and size 32, end is 132, which is valid only if dataSize is at least
            // 132.
            val end = size + start
            // end < start catches an int overflow of size + start. The second test catches an
            // object that claims more bytes than the parcel holds.
            if (end < start || end > parcel.dataSize()) {
                val capacity = start.toString().length + 32 + end.toString().length
                val message = StringBuilder(capacity).append("Size read is invalid start=").append(start).append(" end=").append(end).toString()
                throw ParcelParseException(message, parcel)
            }
            return end
        }

        // Installs a CompositeLogger built from a console or default logger plus an optional daily
        // file logger, then sets the minimum priorities. Production keeps the global category at
        // WARN; every other mode opens it to VERBOSE.
        @JvmStatic
        fun setupLogging(
            mode: BuildMode,
            categories: Array<LogCategory>,
            logsFolder: File?,
            logMax: Int,
            extraText: String
        ) {
            // WARN is both the production level of the global category and the floor raised for
            // quieter categories below.
            val minimalPriority = LogPriority.WARN
            var targetLogger: ILogger = LoggerDefault.a
            val loggers = ArrayList<ILogger>()
            // The mapping uses the ordinal, so reordering BuildMode changes which logger each mode
            // gets. Ordinal 1 keeps LoggerDefault.a.
            when (mode.ordinal) {
                0 -> targetLogger = ConsoleLogger(1)
                1 -> {}
                2 -> targetLogger = ConsoleLogger(0)
                else -> throw NoWhenBranchMatchedException()
            }
            loggers.add(targetLogger)
            // Without a folder only the one logger chosen above is installed.
            if (logsFolder != null) {
                // The file logger is named after today's date in the form yyyy-MM-dd, so each day
                // gets its own file name.
                val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val fileLogger = FileLogger(Objects.requireNonNull(sdf.format(Date())), logMax, logsFolder)
                // A non-blank extraText is written once as the first line, with a timestamp and a
                // tab. A failed write is printed and does not stop the setup.
                if (!extraText.isBlank()) {
                    val line = extraText + "\n"
                    try {
                        fileLogger.logFile.appendText(fileLogger.dateFormat.format(Date()) + "\t" + line)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                loggers.add(fileLogger)
            }
            // The new composite replaces the logger that was installed before, for every later log
            // call.
            Logger.install(CompositeLogger(loggers))

            // enable global debug outside of production
            val globalCategory = LogCategory.f
            val production = BuildMode.PRODUCTION
            // In any mode but PRODUCTION the global category logs everything from VERBOSE up.
            val priority = if (mode == production) minimalPriority else LogPriority.VERBOSE
            globalCategory.updateMinPriority(priority)
            // Only categories whose b.a is below 5 are raised to WARN in production. Categories
            // already at 5 or higher keep their level.
            if (mode == production) {
                for (category in categories) {
                    if (category.b.a < 5) {
                        category.updateMinPriority(minimalPriority)
                    }
                }
            }
        }

        // Reads the field size from header and throws unless it equals expected. readInt uses 4,
        // readLong uses 8.
        @JvmStatic
        fun ensureFieldSize(parcel: Parcel, header: Int, expected: Int) {
            val size = readSize(parcel, header)
            if (size == expected) {
                return
            }
            val hex = Integer.toHexString(size)
            // 19 covers "Expected size " and " got ", 4 covers " (0x" and 1 covers ")". Size 8
            // against 4 gives "Expected size 4 got 8 (0x8)".
            val capacity = hex.length + (expected.toString().length + 19 + size.toString().length + 4) + 1
            val builder = StringBuilder(capacity)
            builder.append("Expected size ").append(expected).append(" got ").append(size)
            val message = builder.append(" (0x").append(hex).append(")").toString()
            throw ParcelParseException(message, parcel)
        }

        // Shows up to maxCount log type icons for data's logs, or hides the layout when data is
        // null or has no Q0 entries.
        @JvmStatic
        fun showGeocacheLogIcons(layout: LinearLayout, data: GeocachingData?, iconStyle: DefaultOptions, maxCount: Int) {
            // The show is posted, so the layout becomes visible after this call, while the icons
            // are added right away.
            if (data != null && data.Q0.size > 0) {
                showViewWithCallback(layout, null)
                // The existing children are first passed to unbindViews, and then the new icons
                // are added.
                app.ui4.ViewUtils.unbindViews(layout, false)
                // The logs are sorted with KindComparator(2) and only the first ones are kept: 7
                // logs with maxCount 5 give 5 icons.
                val logs = data.Q0.sortedWith(KindComparator(2))
                // A maxCount of 0 or less leaves the layout shown but empty.
                val count = Math.min(logs.size, maxCount)
                for (i in 0 until count) {
                    val log = logs[i] as GeocachingLog
                    val view = ImageView(layout.context)
                    val bitmap = LogTypeInfo.getIcon(log.b)!!
                    view.setImageBitmap(BitmapUtils.scaleToSize(bitmap, iconStyle.size))
                    layout.addView(view)
                }
                return
            }
            hideViewWithCallback(layout, null)
        }

        // Like ensureFieldSize, but for a size that was already read, as in the Object readers
        // after their zero check.
        @JvmStatic
        fun ensureSize(parcel: Parcel, size: Int, expected: Int) {
            if (size == expected) {
                return
            }
            val hex = Integer.toHexString(size)
            val capacity = hex.length + (expected.toString().length + 19 + size.toString().length + 4) + 1
            val builder = StringBuilder(capacity)
            builder.append("Expected size ").append(expected).append(" got ").append(size)
            val message = builder.append(" (0x").append(hex).append(")").toString()
            throw ParcelParseException(message, parcel)
        }

        // packs two floats into a single long, first value in the upper 32 bits
        @JvmStatic
        fun packFloats(first: Float, second: Float): Long {
            // The first float's raw IEEE bits go into the high word.
            val high = first.toRawBits().toLong()
            // The mask stops sign extension. For -1.0f the bits 0xBF800000 would otherwise fill
            // the upper word with ones; with 1.0f and -1.0f the result is 0x3F800000BF800000.
            return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }

        @JvmStatic
        fun isGone(view: View): Boolean {
            return view.visibility == View.GONE
        }

        // Attaches the onInsets handler and a visibility layout listener to the view. If the view
        // is not attached yet, this waits for attachment through an attach-state listener.
        @JvmStatic
        fun addInsetsListener(view: View, onInsets: Function2<*, *, *>) {
            // Every call builds new listeners, so calling this twice for one view registers two of
            // each.
            val insetsCallback = DashboardActionListener(5, view, onInsets)
            val layoutListener = VisibilityLayoutListener(1, view)
            // When attached, the current visibility (VISIBLE with nonzero width and height) is
            // stored in is_visible_tag before the listeners start.
            if (view.isAttachedToWindow) {
                view.setTag(
                    R.id.is_visible_tag,
                    view.visibility == View.VISIBLE && view.width > 0 && view.height > 0
                )
                val observer = view.viewTreeObserver
                observer.addOnGlobalLayoutListener(layoutListener)
                androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(view, insetsCallback)
                // If the view was detached while the listeners were being added, both are removed
                // again and no detach listener is added.
                if (!view.isAttachedToWindow) {
                    androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(view, null)
                    (if (!observer.isAlive) view.viewTreeObserver else observer)
                        .removeOnGlobalLayoutListener(layoutListener)
                    return
                }
                // The attach-state listener receives the observer and the layout listener, so it
                // can remove them when the view detaches.
                view.addOnAttachStateChangeListener(AttachStateAdapter(view, view, observer, layoutListener))
                return
            }
            // For a view that is not attached, the listener receives the layout listener and the
            // insets callback instead of an observer.
            view.addOnAttachStateChangeListener(AttachStateAdapter(view, view, layoutListener, insetsCallback))
        }

        // Returns true when the view's horizontal gravity resolves to the right edge in the
        // current layout direction.
        @JvmStatic
        fun isGravityRight(view: View): Boolean {
            // The default is END. Non-FrameLayout params, and FrameLayout params with unspecified
            // gravity, keep it.
            var gravity = Gravity.END
            val params = view.layoutParams
            // With FrameLayout's unspecified gravity the fixed default is kept.
            if (params is FrameLayout.LayoutParams && params.gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                gravity = params.gravity
            }
            // START and END are resolved by layout direction: END is RIGHT in left-to-right and
            // LEFT in right-to-left layouts. CENTER_HORIZONTAL is never counted as right.
            return (Gravity.getAbsoluteGravity(gravity, view.layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT
        }

        // A shortcut for addInsetsListener that applies insets as padding through
        // PaddingInsetsHandler.
        @JvmStatic
        fun applyInsetsPadding(view: View, applyPadding: Boolean) {
            addInsetsListener(view, PaddingInsetsHandler(applyPadding, view))
        }

        // Returns false and logs a warning when name is empty or PointUtils rejects the point. A
        // name of spaces only counts as valid.
        @JvmStatic
        fun isUserDataValid(name: String, point: Point): Boolean {
            if (name.length == 0 || !PointUtils.isValid(point)) {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault.a)
                        .c(Logger.a(category, null), "isUserDataValid($name, $point), invalid parameters", null)
                }
                return false
            }
            return true
        }

        // A shortcut for addInsetsListener with a FabInsetsHandler for the button.
        @JvmStatic
        fun applyFabInsets(button: FloatingActionButton) {
            addInsetsListener(button, FabInsetsHandler())
        }

        @JvmStatic
        fun isVisible(view: View): Boolean {
            return view.visibility == View.VISIBLE
        }

        /**
         * Sets the click listener of [view]; null removes the one it had (a recycled list row
         * clears the listener of its earlier item this way).
         */
        @JvmStatic
        fun setOnClick(view: View, listener: View.OnClickListener?) {
            view.setOnClickListener(listener)
        }

        // Prepares every point of every pack in place before display or import: assigns ids, sets
        // a byte, and keeps or drops geocache data.
        @JvmStatic
        fun prepareTrackPoints(packPoints: List<PackPoints>) {
            val size = packPoints.size
            for (i in 0 until size) {
                for (point in packPoints[i].d.toTypedArray()) {
                    // Only -1 means no id. Other negative ids are kept as they are.
                    if (point.a == -1L) {
                        PointUtils.assignHashId(point)
                    }
                    // Each point gets the byte 51 from setGeoDataByte, the same value
                    // manageIntentExtra gives its points.
                    app.map.util.LocusUtils.setGeoDataByte(point, 51.toByte())
                    val data = point.H0
                    // When H0 is present and H0.e() is true, the point's temporary id is reset and
                    // its geocache data is updated using its cache code. In every other case H0 is
                    // set to null.
                    if (data != null && data.e()) {
                        WaypointIds.resetTemporaryId(point)
                        PointUtils.updateGeocache(point, app.geocache.WaypointUtils.getCacheCode(point), null)
                    } else {
                        point.H0 = null
                    }
                }
            }
        }

        // Maps each thread-safety mode to the matching lazy overload. The when covers all three
        // enum values.
        @JvmStatic
        fun <T> createLazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> {
            // SYNCHRONIZED uses plain lazy, whose default mode is the same.
            return when (mode) {
                LazyThreadSafetyMode.SYNCHRONIZED -> lazy(initializer)
                LazyThreadSafetyMode.PUBLICATION -> lazy(LazyThreadSafetyMode.PUBLICATION, initializer)
                LazyThreadSafetyMode.NONE -> lazy(LazyThreadSafetyMode.NONE, initializer)
            }
        }

        // Java sees createSynchronizedLazy as the LazyValue form below; Kotlin keeps this one.
        @JvmName("createSynchronizedKotlinLazy")
        @JvmStatic
        fun <T> createSynchronizedLazy(initializer: () -> T): Lazy<T> {
            // Same as createLazy with SYNCHRONIZED.
            return lazy(initializer)
        }

        /**
         * A synchronized lazy holder (lazy's default mode) as the project's LazyValue: Prefs keeps
         * its setting holders in LazyValue fields and reads them with getValue().
         */
        @JvmName("createSynchronizedLazy")
        @JvmStatic
        fun createSynchronizedLazyValue(initializer: () -> Any?): app.values.LazyValue {
            return app.values.LazyValue(initializer)
        }

        // Runs action now if the view has been laid out since it was attached, and otherwise once
        // after its next global layout.
        @JvmStatic
        fun doOnLayout(view: View, action: () -> Unit) {
            // isLaidOut stays true while a new layout is pending, so a view that was laid out once
            // runs action at once with its old size.
            if (view.isLaidOut) {
                action.invoke()
                return
            }
            // The listener receives this observer so it can remove itself after the first call.
            val observer = view.viewTreeObserver
            observer.addOnGlobalLayoutListener(LayoutOnceListener(view, observer, action))
        }

        // Reads a Bundle field and then jumps to the field's end. A size of 0 gives null. This
        // read-then-jump pattern is shared by all the variable-size readers below.
        @JvmStatic
        fun readBundle(parcel: Parcel, header: Int): Bundle? {
            val size = readSize(parcel, header)
            // position is taken after readSize, so it points at the first byte of the field's
            // value.
            val position = parcel.dataPosition()
            // With size 0 the position already sits at the field's end, so nothing needs to be
            // skipped.
            if (size == 0) {
                return null
            }
            val bundle = parcel.readBundle()
            // The jump ignores how many bytes readBundle consumed. A field of size 40 always ends
            // 40 bytes after position, so a short read cannot shift the fields that follow.
            parcel.setDataPosition(position + size)
            return bundle
        }

        // Reads a byte array field the same way as readBundle: null for size 0, otherwise the
        // array and then a jump to the field's end.
        @JvmStatic
        fun readByteArray(parcel: Parcel, header: Int): ByteArray? {
            val size = readSize(parcel, header)
            val position = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            val bytes = parcel.createByteArray()
            parcel.setDataPosition(position + size)
            return bytes
        }

        // Reads an array of byte arrays. Each entry may itself be null, depending on what
        // createByteArray reads.
        @JvmStatic
        fun readByteArrayArray(parcel: Parcel, header: Int): Array<ByteArray?>? {
            val size = readSize(parcel, header)
            val position = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            // An int count comes first, then that many byte arrays. The array has exactly count
            // slots.
            val count = parcel.readInt()
            val arrays = arrayOfNulls<ByteArray>(count)
            for (i in 0 until count) {
                arrays[i] = parcel.createByteArray()
            }
            // The jump covers the whole field, whatever the nested reads consumed.
            parcel.setDataPosition(position + size)
            return arrays
        }

        // Parses WKT POLYGON or MULTIPOLYGON text into Rings, keeping only the first (outer) ring
        // of each polygon. Anything else, or an unexpected shape, gives an empty list.
        @JvmStatic
        fun parseWktPolygons(wkt: String): List<Ring> {
            var body: String
            // The prefix check is case-sensitive, so "polygon (...)" gives an empty list.
            if (wkt.startsWith("MULTIPOLYGON", false)) {
                body = wkt.replace("MULTIPOLYGON", "", false).trim()
                // The outer parentheses of a MULTIPOLYGON are removed. "MULTIPOLYGON
                // (((a)),((b)))" leaves "((a)),((b))", which the loop below reads as two polygons.
                if (body.startsWith("(", false) && body.endsWith(")", false)) {
                    body = body.substring(1, body.length - 1)
                }
            } else {
                // A POLYGON body keeps its own parentheses, as in "((a))".
                if (!wkt.startsWith("POLYGON", false)) {
                    return emptyList()
                }
                body = wkt.replace("POLYGON", "", false).trim()
            }
            // The body must begin with "((" and end with "))", or the result is empty.
            if (body.startsWith("((", false) && body.endsWith("))", false)) {
                val polygons = ArrayList<List<String>>()
                val starts = ArrayList<Int>()
                val ends = ArrayList<Int>()
                // depth counts open parentheses. After a '(' depth 2 marks a ring start, after a
                // ')' depth 1 marks a ring end, and a ')' down to depth 0 closes one polygon.
                var depth = 0
                var position = 0
                for (i in 0 until body.length) {
                    val ch = body[i]
                    if (ch == '(') {
                        depth++
                    }
                    if (ch == ')') {
                        depth--
                    }
                    // The start is one char after the '(', so a ring's text excludes its
                    // parentheses.
                    if (depth == 2 && ch == '(') {
                        starts.add(position + 1)
                    }
                    // A ring ends at its ')' when that ')' brings the depth back to 1.
                    if (depth == 1 && ch == ')') {
                        ends.add(position)
                    }
                    // Each start is paired with the end at the same index, and the pair lists are
                    // cleared for the next polygon.
                    if (depth == 0 && ch == ')') {
                        val rings = ArrayList<String>()
                        val count = starts.size
                        for (j in 0 until count) {
                            rings.add(body.substring(starts[j], ends[j]).trim())
                        }
                        if (rings.isNotEmpty()) {
                            polygons.add(rings)
                        }
                        starts.clear()
                        ends.clear()
                    }
                    position++
                }
                // For "POLYGON ((0 0, 1 0, 1 1, 0 0))" the single polygon has one ring, "0 0, 1 0,
                // 1 1, 0 0", which gives four coordinates.
                val result = ArrayList<Ring>()
                for (rings in polygons) {
                    if (rings.isNotEmpty()) {
                        // Only the first ring of each polygon is read; any inner rings are
                        // ignored.
                        val coordinates = rings.first().split(',')
                        val points = ArrayList<Coordinate>()
                        val iterator = coordinates.iterator()
                        while (true) {
                            var ring: Ring? = null
                            if (iterator.hasNext()) {
                                val parts = iterator.next().trim().split(' ')
                                // A coordinate that does not split into exactly two parts, for
                                // example one with a third value or a double space, ends the loop
                                // with ring still null, so this polygon adds nothing.
                                if (parts.size == 2) {
                                    points.add(Coordinate(parts[0].toDouble(), parts[1].toDouble()))
                                    continue
                                }
                            } else if (points.isNotEmpty()) {
                                // A ring is built only after all coordinates were read.
                                ring = Ring(points)
                            }
                            // The ring needs more than 3 points and a first and last point that
                            // compare equal. Four points, with the first and last equal, is the
                            // smallest accepted ring.
                            if (ring != null) {
                                val ringPoints = ring.points
                                // only closed rings are accepted
                                if (ringPoints.size > 3 && ringPoints.first() == ringPoints.last()) {
                                    result.add(ring)
                                }
                            }
                            break
                        }
                    }
                }
                return result
            }
            return emptyList()
        }

        // Returns a new ARGB_8888 bitmap the size of source, with source drawn (in grayscale if
        // asked) and overlay drawn on top. Neither input bitmap is changed.
        @JvmStatic
        fun drawBitmapOverlay(source: Bitmap, overlay: Bitmap, grayscale: Boolean): Bitmap {
            val matrix = Matrix()
            val defaultPaint = Paints.defaultPaint
            // The copy always uses ARGB_8888, whatever the source's own config is.
            val newBitmap = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(newBitmap)
            // Grayscale is done with a color matrix of saturation 0. The identity matrix keeps
            // source at its original position and size.
            if (grayscale) {
                val paint = Paint()
                val colorMatrix = ColorMatrix()
                colorMatrix.setSaturation(0.0f)
                paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
                canvas.drawBitmap(source, matrix, paint)
            } else {
                canvas.drawBitmap(source, matrix, defaultPaint)
            }
            // The overlay is drawn through OverlayRenderer at 0,0 with source's width and height.
            val renderer = OverlayRenderer()
            renderer.begin(canvas, true, null)
            // The overlay is drawn after source, so it covers it where the two overlap.
            renderer.draw(defaultPaint, matrix, 0.0f, 0.0f, overlay, source.width, source.height)
            return newBitmap
        }

        // Builds a list item for a field note. In the compact form the title carries note.b and
        // note.c and the subtitle carries type, time and text; in the detailed form the title
        // carries type and time and the subtitle only the text.
        @JvmStatic
        fun createFieldNoteItem(note: FieldNote, detailed: Boolean): ListItemParams {
            val item = ListItemParams(note.a)
            val title = SpannableStringBuilder()
            // Compact title: note.b at 0.75 scale, " - ", the trimmed note.c, and a trailing ", ",
            // for example "GC1234 - Old Mill, ".
            if (!detailed) {
                title.appendStyled(note.b, scaleFactor = 0.75f)
                title.append(" - ")
                title.append(note.c.trim { it <= ' ' })
                title.append(", ")
            } else {
                // getName is asserted non-null, so an unknown note.d throws here. The date is the
                // formatted note.e at 0.75 scale.
                val typeName = LogTypeInfo.getName(note.d)!!
                title.appendStyled(typeName, color = ThemeColors.getAccentColor())
                title.append(", ")
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = note.e
                title.appendStyled(app.context.FormatUtils.formatDateTimeSpanned(calendar.timeInMillis), scaleFactor = 0.75f)
            }
            item.title = title
            val description = SpannableStringBuilder()
            // The detailed subtitle is only the formatted note.f turned into spanned HTML text.
            if (detailed) {
                description.append(HtmlUtils.toSpannedText(NoteText.formatNote(note.f)))
            } else {
                val typeName = LogTypeInfo.getName(note.d)!!
                description.appendStyled(typeName, color = ThemeColors.getAccentColor())
                description.append(", ")
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = note.e
                description.appendStyled(app.context.FormatUtils.formatDateTimeSpanned(calendar.timeInMillis), scaleFactor = 0.9f)
                description.append("\n")
                description.append(HtmlUtils.toSpannedText(NoteText.formatNote(note.f)))
            }
            item.subtitle = description
            // The icon follows note.d, and value keeps the note itself for later use by the
            // caller.
            item.icon = LogTypeInfo.getIcon(note.d)
            item.value = note
            return item
        }

        // Builds the navigation text formatter for locale from the first TTS text found, or
        // returns null when none is found or building it fails.
        @JvmStatic
        fun createTtsGenerator(locale: Locale): NavigationTextFormatter2? {
            val defaultLogger = LoggerDefault.a
            var generator: NavigationTextFormatter2? = null
            var text: String?
            try {
                // The sources are tried in order: an external file named by localeToName, an
                // external file named by the normalized language code, a bundled asset by
                // localeToName, and a bundled asset by language.
                text = getExternalTtsData(LocaleUtils.localeToName(locale))
                if (text == null) {
                    text = getExternalTtsData(AppLanguage.normalizeLanguageCode(locale.language))
                    if (text == null) {
                        text = TtsAssets.loadText(LocaleUtils.localeToName(locale))
                        // A blank asset counts as missing, while an external file counts as
                        // missing only when it has zero bytes.
                        if (text == null || text.isBlank()) {
                            text = null
                        }
                        if (text == null) {
                            val language = locale.language
                            text = TtsAssets.loadText(language)
                            if (text == null || text.isBlank()) {
                                text = null
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 6) {
                    (Logger.a ?: defaultLogger).d(Logger.a(category, null), "getTtsTextForGenerator($locale)", e)
                }
                text = null
            }
            // An exception in the lookup already set text to null, so no generator is attempted.
            if (text != null && text.length != 0) {
                try {
                    generator = NavigationTextFormatter2(text, locale)
                } catch (e: Exception) {
                    // Only TemplateException shows a toast with the problem's message. Every
                    // failure is logged, and null is returned.
                    if (e is TemplateException) {
                        val message = ("Problem with TTS setup " + e.message).trimIndent()
                        val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
                        toast.text = message
                        toast.show(0L)
                    }
                    val category = LogCategory.f
                    if (category.b.a <= 6) {
                        (Logger.a ?: defaultLogger).d(Logger.a(category, null), "createGenerator($locale)", e)
                    }
                }
            }
            return generator
        }

        // Reads an int array field: null for size 0, otherwise the array and then a jump to the
        // field's end.
        @JvmStatic
        fun readIntArray(parcel: Parcel, header: Int): IntArray? {
            val size = readSize(parcel, header)
            val position = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            val values = parcel.createIntArray()
            parcel.setDataPosition(position + size)
            return values
        }

        // Reads an int list field with a count first. Size 0 gives null, while a count of 0 gives
        // an empty list.
        @JvmStatic
        fun readIntegerList(parcel: Parcel, header: Int): ArrayList<Int>? {
            val size = readSize(parcel, header)
            val position = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            val list = ArrayList<Int>()
            // The count comes from the parcel and is not compared with size here; the jump below
            // still lands on the field's end.
            val count = parcel.readInt()
            for (i in 0 until count) {
                list.add(parcel.readInt())
            }
            parcel.setDataPosition(position + size)
            return list
        }

        // type 1 = list of points, type 2 = groups of points shown by their centers
        @JvmStatic
        fun manageIntentExtra(data: ByteArray?) {
            // A null or empty array does nothing, so an intent without data is silently ignored.
            if (data == null || data.size == 0) {
                return
            }
            try {
                // The data starts with an int type. Type 1 is a flat list of points, type 2 holds
                // groups with one layer each, and any other type is ignored without a log.
                val stream = DataInputStream(ByteArrayInputStream(data))
                val type = stream.readInt()
                val mode = QueueMode.FORCE_CLEAR_QUEUE
                if (type == 1) {
                    // The point count of type 1 is read with a plain readInt and is not checked
                    // with readLength. Each icon size inside it is checked.
                    val count = stream.readInt()
                    val points = ArrayList<Point>()
                    for (i in 0 until count) {
                        // Each point is stored as: icon length, icon bytes, name, description and
                        // extra as UTF strings, then two doubles.
                        val iconSize = readLength(stream)
                        val icon = ByteArray(iconSize)
                        stream.read(icon)
                        val name = stream.readUTF()
                        val description = stream.readUTF()
                        val extra = stream.readUTF()
                        val latitude = stream.readDouble()
                        val longitude = stream.readDouble()
                        val location = Location()
                        location.y(latitude)
                        location.A(longitude)
                        val point = Point(name, location)
                        // Points get the byte 51, the description under 30 and a non-empty extra
                        // under 20.
                        app.map.util.LocusUtils.setGeoDataByte(point, 51.toByte())
                        point.a(30, description)
                        PointUtils.applyLocation(point, location, true, false)
                        // An icon length of 0 means no icon; otherwise the bytes are decoded into
                        // a bitmap style.
                        if (iconSize != 0) {
                            val bitmap = BitmapFactory.decodeByteArray(icon, 0, iconSize)
                            point.f = locus.api.objects.extra.GeoDataStyles.fromBitmap(bitmap, false)
                        }
                        if (!extra.isEmpty()) {
                            point.a(20, extra)
                        }
                        val pointLocation = point.G0
                        // A point is added only when both Z and E0 are nonzero, so a point with
                        // either value 0 is dropped.
                        if (pointLocation.Z != 0.0 && pointLocation.E0 != 0.0) {
                            PointUtils.updatePointInMap(point, false)
                            points.add(point)
                        }
                    }
                    // The camera fits all kept points and clears any queued camera actions first.
                    app.locus.util2.LocusUtils.getMapContent().enqueueAction(FitLocationsAction(points, null), mode)
                    return
                }
                // Type 2 is: a key, a group count, and per group an icon, a point count and the
                // points. Only the group count and the icon lengths are checked with readLength.
                if (type == 2) {
                    val key = stream.readUTF()
                    // The group count is bounded by the bytes left, so a corrupt count fails with
                    // IOException before a huge array is allocated.
                    val count = readLength(stream)
                    val centers = arrayOfNulls<Location>(count)
                    val group = OverlayGroup()
                    for (i in 0 until count) {
                        val iconSize = readLength(stream)
                        val icon = ByteArray(iconSize)
                        stream.read(icon)
                        val pointCount = stream.readInt()
                        val points = ArrayList<Point>()
                        var latitudeSum = 0.0
                        var longitudeSum = 0.0
                        var validCount = 0
                        for (j in 0 until pointCount) {
                            val name = stream.readUTF()
                            val description = stream.readUTF()
                            val extra = stream.readUTF()
                            val latitude = stream.readDouble()
                            val longitude = stream.readDouble()
                            // Here a point is skipped only when both doubles are 0. A point with
                            // one of them 0 is kept, unlike in type 1.
                            if (latitude != 0.0 || longitude != 0.0) {
                                val location = Location(latitude, longitude)
                                location.B(ResourceUtils.getStringRes(R.string.point))
                                val point = Point(name, location)
                                app.map.util.LocusUtils.setGeoDataByte(point, 51.toByte())
                                point.a(30, description)
                                if (extra.length > 0) {
                                    point.a(20, extra)
                                }
                                PointUtils.applyLocation(point, location, true, false)
                                points.add(point)
                                latitudeSum += latitude
                                longitudeSum += longitude
                                validCount++
                            }
                        }
                        // The center is the plain average of the kept points: (10, 20) and (12,
                        // 24) give (11, 22). A group with no kept point leaves its center null.
                        if (validCount > 0) {
                            val center = Location()
                            center.B(ResourceUtils.getStringRes(R.string.point))
                            val divisor = validCount.toDouble()
                            center.y(latitudeSum / divisor)
                            center.A(longitudeSum / divisor)
                            centers[i] = center
                        }
                        val item: PointLayer
                        // A group without an icon gets a layer with a null style.
                        if (iconSize != 0) {
                            val bitmap = BitmapFactory.decodeByteArray(icon, 0, iconSize)
                            val style = locus.api.objects.extra.GeoDataStyles.fromBitmap(bitmap, false)
                            item = PointLayer(style)
                        } else {
                            item = PointLayer(null as Any?)
                        }
                        item.addPoints(points)
                        // Groups are stored under their index as a string ("0", "1" and so on)
                        // inside one OverlayGroup, which is saved as "intent:" plus the key.
                        group.addLayer(i.toString(), item)
                    }
                    // The group replaces any earlier one cached under the same "intent:" key.
                    MapItemCache.addItem("intent:$key", group)
                    // Null centers are dropped, so the camera fits only the groups that have
                    // points.
                    app.locus.util2.LocusUtils.getMapContent().enqueueAction(
                        FitLocationsAction(centers.filterNotNull().toTypedArray<Location?>()), mode
                    )
                    return
                }
            } catch (e: Exception) {
                // Any exception, whether a short stream, a bad length or a bad string, is logged
                // with the whole byte array, and nothing more happens.
                AppLogger.logError(e, "manageIntentExtra(), data:" + Arrays.toString(data))
            }
        }

        // reads a length or count that can not exceed the bytes still left in the stream
        private fun readLength(stream: DataInputStream): Int {
            // For a ByteArrayInputStream available() is the exact number of bytes left. With 10
            // bytes left, a length of 50 fails as "Invalid length: 50".
            val length = stream.readInt()
            if (length < 0 || length > stream.available()) {
                throw IOException("Invalid length: $length")
            }
            return length
        }

        // Reads a Parcelable through creator, or null for size 0, and always ends at the field's
        // end.
        @JvmStatic
        fun readParcelable(parcel: Parcel, header: Int, creator: Parcelable.Creator<*>): Parcelable? {
            val size = readSize(parcel, header)
            val position = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            val parcelable = creator.createFromParcel(parcel) as Parcelable
            parcel.setDataPosition(position + size)
            return parcelable
        }

        // The field must be exactly 4 bytes; any nonzero int reads as true.
        @JvmStatic
        fun readBoolean(parcel: Parcel, header: Int): Boolean {
            ensureFieldSize(parcel, header, 4)
            return parcel.readInt() != 0
        }

        // Reads a string field, or null for size 0, and jumps past any padding after it.
        @JvmStatic
        fun readString(parcel: Parcel, header: Int): String? {
            val size = readSize(parcel, header)
            val position = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            val value = parcel.readString()
            parcel.setDataPosition(position + size)
            return value
        }

        // Unlike readBoolean, a size of 0 means null. Any other size must be exactly 4.
        @JvmStatic
        fun readBooleanObject(parcel: Parcel, header: Int): Boolean? {
            val size = readSize(parcel, header)
            if (size == 0) {
                return null
            }
            // size was already read, so ensureSize only compares it and reads nothing more.
            ensureSize(parcel, size, 4)
            return parcel.readInt() != 0
        }

        // Reads a string array field, or null for size 0, and then jumps to the field's end.
        @JvmStatic
        fun readStringArray(parcel: Parcel, header: Int): Array<String>? {
            val size = readSize(parcel, header)
            val position = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            val values = parcel.createStringArray()
            parcel.setDataPosition(position + size)
            return values
        }

        // Reads every row of statement as a ForeignKeyEntry with id, seq, from and to, and returns
        // them sorted by the entries' natural order. The statement is stepped to its end here but
        // is not closed.
        @JvmStatic
        fun readForeignKeyFields(statement: SqlStatement): List<ForeignKeyEntry> {
            val idColumn = getColumnIndex(statement, "id")
            val seqColumn = getColumnIndex(statement, "seq")
            val fromColumn = getColumnIndex(statement, "from")
            val toColumn = getColumnIndex(statement, "to")
            // id and seq are read as longs and narrowed to Int.
            return buildList {
                while (statement.step()) {
                    add(
                        ForeignKeyEntry(
                            statement.getLong(idColumn).toInt(),
                            statement.getLong(seqColumn).toInt(),
                            statement.getText(fromColumn),
                            statement.getText(toColumn)
                        )
                    )
                }
            }.sorted()
        }

        // Reads a string list field, or null for size 0, and then jumps to the field's end.
        @JvmStatic
        fun readStringList(parcel: Parcel, header: Int): ArrayList<String>? {
            val size = readSize(parcel, header)
            val position = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            val list = parcel.createStringArrayList()
            parcel.setDataPosition(position + size)
            return list
        }

        // Reads a strong binder field, or null for size 0, and then jumps to the field's end.
        @JvmStatic
        fun readBinder(parcel: Parcel, header: Int): IBinder? {
            val size = readSize(parcel, header)
            val position = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            val binder = parcel.readStrongBinder()
            parcel.setDataPosition(position + size)
            return binder
        }

        // Reads a typed array field through creator, or null for size 0, and then jumps to the
        // field's end.
        @JvmStatic
        fun <T> readTypedArray(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): Array<T>? {
            val size = readSize(parcel, header)
            val position = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            val values = parcel.createTypedArray(creator)
            parcel.setDataPosition(position + size)
            return values
        }

        @JvmStatic
        fun readIndex(connection: SqlConnection, name: String, unique: Boolean): IndexInfo? {
            // The name is quoted in backticks inside the SQL text.
            val statement = connection.prepare("PRAGMA index_xinfo(`$name`)")
            // use closes the statement on every exit, including the early null return.
            statement.use {
                val seqColumn = getColumnIndex(statement, "seqno")
                val cidColumn = getColumnIndex(statement, "cid")
                val nameColumn = getColumnIndex(statement, "name")
                val descColumn = getColumnIndex(statement, "desc")
                // getColumnIndex gives -1 for a column the result does not have.
                if (seqColumn == -1 || cidColumn == -1 || nameColumn == -1 || descColumn == -1) {
                    return null
                }
                val columnsMap = LinkedHashMap<Int, String>()
                val ordersMap = LinkedHashMap<Int, String>()
                while (statement.step()) {
                    // Rows with a negative cid are skipped; SQLite uses those for the rowid and
                    // for expressions, which are not table columns.
                    if (statement.getLong(cidColumn).toInt() < 0) {
                        continue
                    }
                    val seq = statement.getLong(seqColumn).toInt()
                    val columnName = statement.getText(nameColumn)
                    // Any desc value above 0 counts as DESC.
                    val order = if (statement.getLong(descColumn) > 0L) "DESC" else "ASC"
                    columnsMap[seq] = columnName
                    ordersMap[seq] = order
                }
                // Sorting by seqno gives the columns in the index's own order, whatever order the
                // rows arrived in.
                val columns = columnsMap.entries.sortedBy { it.key }.map { it.value }.toList()
                val orders = ordersMap.entries.sortedBy { it.key }.map { it.value }.toList()
                return IndexInfo(name, unique, columns, orders)
            }
        }

        // Reads a typed list field through creator, or null for size 0, and then jumps to the
        // field's end.
        @JvmStatic
        fun <T> readTypedList(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): ArrayList<T>? {
            val size = readSize(parcel, header)
            val position = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            val list = parcel.createTypedArrayList(creator)
            parcel.setDataPosition(position + size)
            return list
        }

        // The field must be exactly 4 bytes, otherwise ensureFieldSize throws before anything is
        // read.
        @JvmStatic
        fun readInt(parcel: Parcel, header: Int): Int {
            ensureFieldSize(parcel, header, 4)
            return parcel.readInt()
        }

        // Builds one store list row from the given texts and icon. The row is inflated with layout
        // as parent but not attached, so the caller must add it.
        @JvmStatic
        fun createSmallItemView(
            layout: LinearLayout,
            iconRes: Int,
            title: String,
            subtitle: String,
            label: String,
            listener: View.OnClickListener?
        ): View {
            // Passing layout as parent with attachToRoot false makes the row's layout params come
            // from that parent type.
            val view = LayoutInflater.from(layout.context)
                .inflate(R.layout.store_screen_item_list_small, layout, false)
            val holder = SmallItemHolder(Objects.requireNonNull(view))
            // reset runs before the fields are set, so a reused holder keeps none of its earlier
            // values.
            holder.reset()
            holder.setTitle(19, title)
            holder.setSubTitle(subtitle)
            val icon = holder.iconView
            // R.drawable.var_empty means no icon: the icon view is hidden rather than showing an
            // empty drawable.
            if (iconRes == R.drawable.var_empty) {
                hideViewWithCallback(icon, null)
            } else {
                icon.setImageResource(iconRes)
                showViewWithCallback(icon, null)
            }
            holder.priceView.text = label
            holder.setClickListener(listener)
            return view
        }

        // Size 0 means null, and any other size must be exactly 4.
        @JvmStatic
        fun readIntegerObject(parcel: Parcel, header: Int): Int? {
            val size = readSize(parcel, header)
            if (size == 0) {
                return null
            }
            ensureSize(parcel, size, 4)
            return parcel.readInt()
        }

        // Ordinals 9 to 12 give the year text and every other ordinal gives the month text, so the
        // result depends on the enum's order. A null period gives an empty string.
        @JvmStatic
        fun getPeriodName(period: TimePeriod?): String {
            if (period != null) {
                return when (period.ordinal) {
                    9, 10, 11, 12 -> ResourceUtils.getStringRes(R.string.year)!!
                    else -> ResourceUtils.getStringRes(R.string.month_1)!!
                }
            }
            return ""
        }

        // The field must be exactly 8 bytes.
        @JvmStatic
        fun readLong(parcel: Parcel, header: Int): Long {
            ensureFieldSize(parcel, header, 8)
            return parcel.readLong()
        }

        // Turns one pack into a point layer cached under LOCUS_API_PACK_WAYPOINTS_<pack a>, and
        // adds E0 and Z of each of its points to bounds.
        @JvmStatic
        fun addPacketPointsToTrack(pp: PackPoints, bounds: MapBuilder) {
            val uuid = pp.a
            val icon = pp.c
            // An icon bitmap takes precedence over pack.b. The chosen style belongs to the layer,
            // and the points' own styles are left as they are.
            val style: GeoDataStyle? = if (icon != null) {
                locus.api.objects.extra.GeoDataStyles.fromBitmap(icon, false)
            } else {
                pp.b
            }
            val dataFolder = if (style != null) {
                PointLayer(style)
            } else {
                PointLayer(null as Any?)
            }
            // Every point is added, whatever its location; bounds grow by each one.
            for (point in pp.d.toTypedArray()) {
                dataFolder.addPoint(point)
                val location = point.G0
                bounds.addPoint(location.E0, location.Z, true)
            }
            // Adding under the same key replaces the pack's earlier layer, the same key
            // handlePointsIntent removes before an import.
            MapItemCache.addItem("LOCUS_API_PACK_WAYPOINTS_" + uuid, dataFolder)
        }

        // Size 0 means null, and any other size must be exactly 8.
        @JvmStatic
        fun readLongObject(parcel: Parcel, header: Int): Long? {
            val size = readSize(parcel, header)
            if (size == 0) {
                return null
            }
            ensureSize(parcel, size, 8)
            return parcel.readLong()
        }

        // size is stored in the upper 16 bits of the header, or follows it when those bits are all set
        @JvmStatic
        fun readSize(parcel: Parcel, header: Int): Int {
            // Masking with the inverse of 0xffff keeps the upper 16 bits. They equal -65536 only
            // when all are set, and then the size is the next int; otherwise header 0x00100003
            // gives size 16.
            val size = if ((header and 0xffff.inv()) != -65536) {
                (header shr 16) and 0xffff
            } else {
                parcel.readInt()
            }
            // A negative size, or one running past dataSize from the current position, throws
            // "Invalid field size: N". 20 is the length of that prefix.
            if (size < 0 || parcel.dataPosition() + size > parcel.dataSize()) {
                val capacity = size.toString().length + 20
                val message = StringBuilder(capacity).append("Invalid field size: ").append(size).toString()
                throw ParcelParseException(message, parcel)
            }
            return size
        }

        // Lets the window draw behind the system bars: decor no longer fits the system windows,
        // the bars become transparent, and cutouts and contrast are adjusted on newer releases.
        @JvmStatic
        fun enableEdgeToEdge(window: Window) {
            Objects.requireNonNull(window)
            // Reading decorView installs the window decor before the flags and colors below are
            // set.
            window.decorView
            setDecorFitsSystemWindows(window, false)
            window.statusBarColor = 0
            window.navigationBarColor = 0
            val sdk = Build.VERSION.SDK_INT
            // Cutout mode exists from API 28. The attributes are written back only when the mode
            // changes.
            if (sdk >= 28) {
                // API 30 and up gets cutout mode 3, while API 28 and 29 get mode 1.
                val cutoutMode = if (sdk >= 30) 3 else 1
                val attributes = window.attributes
                if (attributes.layoutInDisplayCutoutMode != cutoutMode) {
                    attributes.layoutInDisplayCutoutMode = cutoutMode
                    window.attributes = attributes
                }
            }
            // From API 29 the system's contrast scrim would otherwise tint the transparent bars.
            if (sdk >= 29) {
                window.isStatusBarContrastEnforced = false
                window.isNavigationBarContrastEnforced = false
            }
        }

        // On API 30 and up this calls the window's own method. Older releases toggle the decor's
        // systemUiVisibility bits instead.
        @JvmStatic
        fun setDecorFitsSystemWindows(window: Window, fits: Boolean) {
            val sdk = Build.VERSION.SDK_INT
            // Both branches make the same call; every release from 30 up goes through it.
            if (sdk >= 35) {
                window.setDecorFitsSystemWindows(fits)
                return
            }
            if (sdk >= 30) {
                window.setDecorFitsSystemWindows(fits)
                return
            }
            // On older releases the bits in 0x700 are cleared for fits and set otherwise, and all
            // other bits are kept.
            val decorView = window.decorView
            val visibility = decorView.systemUiVisibility
            // Starting from 0 with fits false gives 0x700. Starting from 0x702 with fits true
            // gives 0x2.
            decorView.systemUiVisibility = if (fits) visibility and 0x700.inv() else visibility or 0x700
        }
    }
}
