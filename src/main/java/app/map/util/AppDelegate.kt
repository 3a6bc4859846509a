/*
 * Gathers unrelated platform callbacks and helpers in one open class that implements many
 * listener, filter and resolver interfaces, with static helpers in its companion. The companion
 * builds typefaces, reads a remote-config mode, packs fragment arguments for the route-type and
 * public-profile dialogs, and parses a mount-point JSON string. Instance members add window-inset
 * padding, binder lookup for a callback interface, an app-set ID request, font lookups, character
 * and JSON-quoting checks, an icon preview popup and a page transform. The font path runs
 * createTypefaceForWeight into the companion's createTypeface, and the class holds no instance
 * fields of its own.
 */
package app.map.util

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.view.View
import app.account2.UserManager2
import app.dialog.BaseDrawerActivity
import app.enums2.WelcomeGiftsMode as DataPolicy
import app.geocaching2.GeocachingUtils
import app.icons.IconLoader
import app.icons.IconPickerAdapter
import app.listing.ItemViewListener
import app.listing.ListItemParams
import app.routeplanner.ui.RouteMode
import app.routeplanner.ui.SetupDirectionsProfileFragment
import app.ui.compose.PublicProfileFragment
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.ViewUtils
import app.util7.AppUtils
import app.util7.FontResolver
import app.util7.FontResources
import app.files2.FileUtils
import xmlescape.CharValidator
import appset.AppSetClient
import appset.AppSetParcels
import appset.AppSetServiceProxy
import callbacks.AppSetIdCallback
import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.gms.appset.zza
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.tasks.TaskCompletionSource
import androidx.core.view.WindowInsetsCompat
import java.util.UUID
import json.JsonCharacters
import json.QuoteCheck
import app.json.JsonFactory
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener
import com.google.android.material.internal.ViewUtils.RelativePadding
import app.camera6.FrameFilter
import app.camera7.RouteStats
import ads.binder.AbstractCallbackStub
import ads.binder.AdsCallbackProxy
import ads.binder.IAdsCallback
import app.binder.BinderConverter
import app.context.AppContextHolder
import app.remoteconfig.RemoteConfigKeys
import androidx.viewpager.widget.ViewPager
import app.platform.StateHolder
import app.presentation.PresentationFragment
import weltatra.android.locus.R

open class AppDelegate :
    AuthUser, BinderConverter, ItemViewListener, DismissListener,
    FontResolver, CharValidator, QuoteCheck, OptionsSectionLambda, FixSoundTimer,
    RemoteCall<Any, Any>,
    FrameFilter, StatsFilter, DialogHost, OnApplyWindowInsetsListener, ViewPager.PageTransformer {

    companion object {

        @JvmField
        var instance: AppDelegate? = null

        @JvmStatic
        fun createTypeface(family: String?, weight: FontWeight, style: Int): Typeface? {
            // Plain, normal-weight requests with no family return the shared default typeface at
            // once, without computing a style.
            if (style == 0 && weight == FontWeight.Normal &&
                (family == null || family.isEmpty())
            ) {
                return Typeface.DEFAULT
            }
            val typefaceStyle = AppUtils.getAndroidTypefaceStyle(weight, style)
            // A null or empty family uses the default family in the computed style, and any other
            // name goes to Typeface.create with that style.
            return if (family == null || family.isEmpty()) {
                Typeface.defaultFromStyle(typefaceStyle)
            } else {
                Typeface.create(family, typefaceStyle)
            }
        }

        @JvmStatic
        val currentMode: DataPolicy
            get() {
                // The configured integer is matched against each entry's id, and an id with no
                // matching entry falls back to CURRENT rather than failing.
                val modeId = RemoteConfigKeys.welcomeGiftsVariant.integer
                return DataPolicy.entries.firstOrNull { it.id == modeId }
                    ?: DataPolicy.CURRENT
            }

        fun showComputeRouteTypeDialog(
            activity: BaseDrawerActivity,
            routeMode: RouteMode,
            computeSource: Int = -1,
            computeType: Int,
            allowNoCompute: Boolean,
            allowRecalculateAll: Boolean = false,
            differentRoutingTypes: Boolean = false
        ) {
            val fragment = SetupDirectionsProfileFragment()
            val bundle = Bundle()
            // The route mode travels as its ordinal, so reordering RouteMode entries changes how
            // already-built arguments are read back.
            bundle.putInt("mode", routeMode.ordinal)
            // The request code is always 0 here, whatever the caller passes.
            bundle.putInt("requestCode", 0)
            bundle.putInt("computeSource", computeSource)
            bundle.putInt("computeType", computeType)
            bundle.putBoolean("allowNoCompute", allowNoCompute)
            bundle.putBoolean("allowRecalculateAll", allowRecalculateAll)
            bundle.putBoolean("differentRoutingTypes", differentRoutingTypes)
            fragment.setArguments(bundle)
            GeocachingUtils.showFragment(
                activity,
                fragment,
                "DIALOG_TAG_COMPUTE_ROUTE_TYPE"
            )
        }

        @JvmStatic
        fun showAuthDialog(activity: BaseDrawerActivity, uuid: UUID) {
            val user = UserManager2.findCurrentUser(false)
            // True only when a current user exists and its uidAs equals the UUID string; with no
            // user the comparison is against null, so auth is false.
            val auth = user?.uidAs == uuid.toString()

            val category = LogCategory.DEFAULT
            // The level check comes before building the message, so the string with the activity
            // and UUID is formatted only when debug output can be emitted.
            if (category.level.priority <= 3) {
                // Falls back to the default logger when no global logger has been installed.
                val logger: ILogger = Logger.instance ?: LoggerDefault.instance
                logger.debug(Logger.tag(category, null), "show($activity, $uuid, $auth)", null)
            }

            val fragment : PublicProfileFragment = PublicProfileFragment()

            // create args
            val args = Bundle()
            args.putString("user_uuid", uuid.toString())
            args.putBoolean("auth", auth)

            // show fragment
            fragment.setArguments(args)
            GeocachingUtils.showDialogForClass(fragment, activity)
        }

        @JvmStatic
        fun parseMountPoint(mountPoint: String): MountPointStr {
            var result: Any? = null
            val json = JsonFactory.create()
            try {
                result = json.adapter<MountPointStr>(MountPointStr::class.java, emptySet(), null)
                    .fromJson(mountPoint)
            } catch (e: Exception) {
                val category = LogCategory.DEFAULT
                // Only the input length is logged, not the content, so large or private
                // source-table text stays out of the log.
                if (category.level.priority <= 5) {
                    val logger: ILogger = Logger.instance ?: LoggerDefault.instance
                    logger.warn(
                        Logger.tag(category, null),
                        "fromJson(MountPointStr, ${mountPoint.length} chars)",
                        e
                    )
                }
            }
            // fails if the content could not be parsed
            return result as MountPointStr
        }

    }

    override fun shouldHandle(callback: Dismissible): Boolean {
        return false
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
        geometryCounter: RelativePadding
    ): WindowInsetsCompat {
        //compute layout
        geometryCounter.bottom = geometryCounter.bottom + insets.systemWindowInsetBottom
        //left-right
        val rtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // Start and end are mapped by layout direction: in RTL with a left inset of 10 and a right
        // inset of 20, start grows by 20 and end by 10.
        geometryCounter.start = geometryCounter.start + (if (rtl) insets.systemWindowInsetRight else insets.systemWindowInsetLeft)
        geometryCounter.end = geometryCounter.end + (if (rtl) insets.systemWindowInsetLeft else insets.systemWindowInsetRight)
        view.setPaddingRelative(
            geometryCounter.start,
            geometryCounter.top,
            geometryCounter.end,
            geometryCounter.bottom
        )
        // The insets are returned unchanged, so views further down still see them.
        return insets
    }


    override fun asInterface(binder: IBinder?): Any? {
        val descriptorId = AbstractCallbackStub.DEFAULT_VALUE
        // A null binder yields null, so callers get no proxy for a missing service.
        if (binder == null) return null
        val localInterface: IInterface? = binder.queryLocalInterface("com.google.android.play.core.hsdp.protocol.IHpoaService")
        // When the binder lives in the same process, its local object is returned directly instead
        // of wrapping it in a proxy.
        if (localInterface is IAdsCallback) return localInterface
        return AdsCallbackProxy(binder, "com.google.android.play.core.hsdp.protocol.IHpoaService", 8)
    }


    override fun accept(client: Any, source: Any) {
        val appSetService = ((client as AppSetClient).getRemoteService() as AppSetServiceProxy)
        val requestParams = zza(null, null)
        val callback = AppSetIdCallback(1, source as TaskCompletionSource<*>)
        val parcel = Parcel.obtain()
        // The write order must match what the remote service reads: interface token, a 1 flag
        // marking that a parcelable follows, the request parameters, then the callback binder.
        parcel.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService")
        val marker = AppSetParcels.marker
        parcel.writeInt(1)
        requestParams.writeToParcel(parcel, 0)
        parcel.writeStrongBinder(callback)
        val parcel2 = Parcel.obtain()
        try {
            // The result comes back later through the callback, which completes the
            // TaskCompletionSource; readException rethrows any error the remote side reported.
            appSetService.remote.transact(1, parcel, parcel2, 0)
            parcel2.readException()
        } finally {
            // Both parcels are recycled in finally, so they return to the pool even when the
            // transaction throws.
            parcel.recycle()
            parcel2.recycle()
        }
    }

    override fun onDismissed(callback: Dismissible, fromTask: Boolean) {
    }

    override fun findResourceFont(context: Context, name: String?, bold: Boolean): Int {
        return FontResources.findFont(context, name, bold)
    }

    override fun createTypefaceForWeight(
        family: GenericFontFamily,
        weight: FontWeight,
        style: Int
    ): Typeface? {
        var name = family.name

        // try to be too obvious and use proper style
        val weightId = weight.weight / 100
        if (weightId in 0..1) {
            name += "-thin"
        } else if (weightId in 2..3) {
            name += "-light"
        } else if (weightId == 4) {
            // skip (to default)
        } else if (weightId == 5) {
            name += "-medium"
        } else if (weightId in 6..7) {
            // skip (to default)
        } else if (weightId in 8..10) {
            name += "-black"
        }

        // try to load found typeface
        var font: Typeface? = null
        if (name.length != 0) {
            val tmp = createTypeface(name, weight, style)
            // A suffixed name that resolves to the same typeface as the default family in this
            // style counts as not found, so a result equal to either default is discarded.
            if (tmp != Typeface.create(Typeface.DEFAULT, AppUtils.getAndroidTypefaceStyle(weight, style))
                && tmp != createTypeface(null, weight, style)
            ) {
                font = tmp
            }
        }
        // With no distinct suffixed font, the bare family name is tried in the requested style.
        return font ?: createTypeface(family.name, weight, style)
    }

    override fun createDefaultTypeface(weight: FontWeight, style: Int): Typeface? {
        return createTypeface(null, weight, style)
    }

    override fun accept2(stats: RouteStats): Boolean {
        return false
    }

    override fun getResourceId(context: Context, name: String?): Int {
        return FontResources.findResourceId(context, name)
    }

    override fun getTime(): Long {
        return System.currentTimeMillis()
    }

    fun getScaleFactor(displayScale: Float): Float {
        // Returns 1.0 for any display scale, so the argument has no effect.
        return 1.0f
    }

    override fun isValid(ch: Int): Boolean {
        // Code point 0 is rejected first.
        if (ch == 0) return false
        if (ch <= 0xD7FF) return true  // below the surrogate range
        // Surrogate code points from 0xD800 to 0xDFFF are rejected as single characters.
        if (ch < 0xE000) return false  // Surrogates
        if (ch <= 0xFFFD) return true  // Private Use Area + rest of BMP
        // 0xFFFE and 0xFFFF fall through to here and return false, while anything from 0x10000 up
        // is accepted.
        return ch >= 0x10000       // Above BMP (emoji, etc.)
    }

    /**
     * Show message with given message. If message is null, dialog is not displayed.
     *
     * @param msg     message to show
     * @param closeAn if true current are should be closed
     */
    fun showMessage(msg: String?, closeAn: Boolean) {
        val activity = AppContextHolder.currentActivity
        if (closeAn) {
            // When closing, the message is ignored and the current activity is finished, and with
            // no activity the call just returns.
            activity?.finish() ?: return
        } else {
            // A dialog needs a live activity and a non-empty message, otherwise nothing is shown.
            if (activity == null || msg == null || msg.length <= 0) return
            DialogBuilder(activity, DialogType.INFO, null).apply {
                message = msg
                DialogBuilder.show(this)
            }
        }
    }


    override fun needsQuotes(s: String?): Boolean {
        if (s == null) return false

        val len = s!!.length
        // An empty string needs quotes so it is not read as a missing value.
        if (len == 0) return true //empty strings

        // strings with whitespace around them
        if (s!!.trim() != s) {
            return true
        }

        // quick check first character
        var ch: Char = s!!.get(0)
        if (JsonCharacters.isStructural(ch) || JsonCharacters.needsEscape(ch)) {
            return true
        }

        var i = 1
        while (i < len) {
            ch = s!!.get(i)
            // After the first position, only closing brackets, commas, colons and characters
            // needing escape force quotes.
            if (ch == '}' || ch == ']' || ch == ',' || ch == ':' || JsonCharacters.needsEscape(
                    ch
                )
            ) {
                return true
            }
            ++i
        }

        // Special case: JSON literal values?
        if (JsonCharacters.isLiteral(s!!)) {
            return true
        }

        // Is it a valid number?
        ch = s!!.get(0)
        // From here on, a string that reads as a JSON number needs quotes, and anything not
        // starting with a digit or '-' does not.
        if ((ch < '0' || ch > '9') && ch != '-') {
            return false
        }

        i = 1
        while (i < len) {
            ch = s!!.get(i)
            if (ch < '0' || ch > '9') {
                break
            }
            i++
        }
        // All digits, such as "123" or "-42", returns true.
        if (i == len) {
            return true
        }

        // optional fractions
        if (ch == '.') {
            i++
            while (i < len) {
                ch = s!!.get(i)
                if (ch < '0' || ch > '9') {
                    break
                }
                i++
            }
            if (i == len) {
                return true
            }
        }
        // But may be exponent indicator
        if (ch == 'E' || ch == 'e') {
            ++i
            // A bare exponent marker, as in "1.5e", returns false because no digits follow.
            if (i == len) {
                return false
            }
            ch = s!!.get(i)
            if (ch == '-' || ch == '+') {
                ++i
                if (i == len) {
                    return false
                }
                ch = s!!.get(i)
            }
            // The loop re-reads the character at the current index, so after "1e+5" the sign is
            // skipped and only the 5 is checked; any non-digit returns false.
            while (i < len) {
                ch = s!!.get(i)
                if (ch < '0' || ch > '9') {
                    return false
                }
                i++
            }
            return i == len
        }
        return false
    }

    override fun onViewAction(adapter: IconPickerAdapter, item: ListItemParams, actionId: View) {
        val name = item.payload as String
        // create generic name for display
        var displayName = name.replace("ic_type_", "")
        displayName = displayName.replace("|0.0", "")
        // load icon and show popup dialog
        val drawable = IconLoader.getIcon2(name, null, true)
        // No popup is shown when the icon cannot be loaded.
        if (drawable != null) {
            ViewUtils.showIconTextPopup(actionId, drawable, FileUtils.generateName2(displayName))
        }
    }

    /**
     * As the presentation pager's page transformer (PresentationPagerFragment): the page's items
     * (the state holders that its PresentationFragment keeps in pageState, each working on the
     * page's image_view_hand) move sideways with the page at half its speed, a parallax against
     * the page's text. From its callers: the page view is tagged with its fragment
     * (R.id.st_page_fragment) for this transformer, and the other version's presentation pages move
     * the same image_view_hand layer by half the page width (WizardPanel ratio 2); a page without
     * the tag is left as it is.
     */
    override fun transformPage(page: View, position: Float) {
        val fragment = page.getTag(R.id.st_page_fragment) as? PresentationFragment ?: return
        val items = fragment.pageState?.items as? Array<*> ?: return
        // With a width of 1000 and position -0.5 the items shift by -250; at position 0 the
        // centred page's items sit at 0.
        val translation = page.width / 2f * position
        for (item in items) {
            (item as? StateHolder)?.target?.translationX = translation
        }
    }
}
