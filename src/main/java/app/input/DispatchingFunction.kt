/*
 * Bundles many small callbacks behind one Function1<Any, Any>, with the integer type fixed at
 * construction choosing the branch on every invoke. Each branch casts its argument to the type
 * that code expects. It then either returns a derived value or changes the argument, or the shared
 * network snapshot state, and returns Unit. The derived values are upper-cased text, a validation
 * result, a localized name, a delay, a byte count or an inflated view. A wrong argument type fails
 * with ClassCastException, and codes not listed fall through to the last branch.
 */
package app.input

import app.activity5.ActivityRegistry
import app.click.ItemClickAction
import app.colors.IconTints
import app.context.ResourceUtils
import app.form.InvalidResult
import app.form.ValidResult
import app.images.resourceImage
import app.list.ListItemParams
import app.network.NetworkParameters
import app.network.NetworkSnapshots
import app.network.NetworkState
import app.storeitems.ContainerBuilder
import app.storeitems.InnerViewType
import app.storeitems.PanelButtonsStyle
import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.wsLibrary.data.network.model.BasicResponseEntity
import android.content.Context
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import weltatra.android.locus.R
import java.io.File
import java.util.Locale

class DispatchingFunction(val type: Int): Function1<Any, Any> {
    override fun invoke(p1: Any): Any = when (type) {
        0 -> {
            // Only casts, so an argument that is not a List throws; otherwise nothing happens and
            // Unit is returned.
            p1 as List<*>
            Unit
        }
        2 -> {
            // The array is stored first, and the three flags below are read back from the shared
            // NetworkSnapshots.networks.
            val networks = p1 as Array<NetworkParameters>
            NetworkSnapshots.networks = networks

            // connected: any network with internet access or a validated connection
            val hasInternet = NetworkSnapshots.networks.any { network ->
                val caps = network.networkCapabilities
                // Networks with null capabilities never count, so an empty array gives false for
                // all three flags.
                caps != null && (
                        caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ||
                                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
            }
            // Transport flags are independent of the internet check: one Wi-Fi network with only
            // INTERNET gives NetworkState(true, false, true).
            val hasMobile = NetworkSnapshots.networks.any { network -> network.networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true }
            val hasWifi = NetworkSnapshots.networks.any { network -> network.networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true }
            NetworkSnapshots.state.value = NetworkState(hasInternet, hasMobile, hasWifi)
            Unit
        }
        3 -> {
            p1 as Bundle
            Unit
        }
        // Locale.ROOT keeps the result independent of the device language, so "gc12" becomes
        // "GC12".
        4 -> (p1 as String).uppercase(Locale.ROOT)
        5 -> {
            val value = p1 as String
            // The prefix check is case-sensitive: "GC1" is valid, while "gc1" yields the
            // invalid_value result.
            if (value.startsWith("GC", false).not()) {
                InvalidResult(AnnotatedText(R.string.invalid_value))
            } else {
                ValidResult(value, null)
            }
        }
        7 -> {
            val tileData = p1 as ByteArray
            // Returns the byte count as text, so a 256-byte array gives "256".
            tileData.size.toString()
        }
        10 -> {
            p1 as BasicResponseEntity
            Unit
        }
        11 -> {
            p1 as BasicResponseEntity
            Unit
        }
        12 -> {
            val activityType = p1 as Int
            // Resolves the activity for the given code and returns its localized name.
            ResourceUtils.getStringRes(ActivityRegistry.getActivity2(activityType).nameRes)
        }
        13 -> {
            val (file, _) = p1 as Pair<File?, String?>
            // A missing file gives 300L and any present file gives 0L; the String half of the pair
            // is ignored.
            if (file == null) 300L else 0L
        }
        14 -> {
            // The payload must be a no-argument function; any other payload throws at the cast.
            val params = p1 as ListItemParams
            (params.payload as () -> Unit).invoke()
            Unit
        }
        15 -> {
            val params = p1 as ListItemParams
            // Codes 15 to 18 each fill one menu row with an icon, a subtitle and an
            // ItemClickAction whose code (12, 11, 14, 13) identifies the click.
            params.indicator = ResourceImage(R.drawable.ic_social_rate_us, 4, IconTints.rateUs)
            params.subtitle = AnnotatedText(R.string.rate_it)
            params.payload = ItemClickAction(12)
            Unit
        }
        16 -> {
            val params = p1 as ListItemParams
            params.indicator = params.resourceImage(R.drawable.ic_info_outline)
            params.subtitle = AnnotatedText(R.string.knowledge_base)
            params.payload = ItemClickAction(11)
            Unit
        }
        17 -> {
            val params = p1 as ListItemParams
            params.indicator = params.resourceImage(R.drawable.ic_addons)
            params.subtitle = AnnotatedText(R.string.addons)
            params.payload = ItemClickAction(14)
            Unit
        }
        18 -> {
            val params = p1 as ListItemParams
            params.indicator = params.resourceImage(R.drawable.ic_co_apps)
            params.subtitle = AnnotatedText(R.string.co_apps)
            params.payload = ItemClickAction(13)
            Unit
        }
        19 -> {
            val cxt = p1 as Context
            // Inflating with a null parent means no container layout params are applied until the
            // view is attached somewhere.
            LayoutInflater.from(cxt).inflate(R.layout.item_on_map_desc, null)
        }
        // Type 20 (a FixSoundTimer check) stands in DispatchingFunctionUnresolved: no site builds it.
        20 -> throw IllegalArgumentException("type $type stands in DispatchingFunctionUnresolved")
        21 -> {
            val builder = p1 as ContainerBuilder
            // Codes 21 to 24 are identical and only enable loading on the builder.
            builder.loadingEnabled = true
            Unit
        }
        22 -> {
            val builder = p1 as ContainerBuilder
            builder.loadingEnabled = true
            Unit
        }
        23 -> {
            val builder = p1 as ContainerBuilder
            builder.loadingEnabled = true
            Unit
        }
        24 -> {
            val builder = p1 as ContainerBuilder
            builder.loadingEnabled = true
            Unit
        }
        25 -> {
            val view = p1 as ListItemView
            view.setMultiline(true)
            // Adds end padding taken from the component_padding dimension in pixels, on top of
            // multiline text.
            view.innerPaddingEnd = ResourceUtils.getDimenPixels(R.dimen.component_padding)
            Unit
        }
        26 -> {
            val containerBuilder = p1 as ContainerBuilder
            // Uses scroll view content with flat panel buttons; code 28 instead uses a recycler
            // view and leaves the button style unchanged.
            containerBuilder.innerType = InnerViewType.SCROLL_VIEW
            containerBuilder.loadingEnabled = true
            containerBuilder.buttonsStyle = PanelButtonsStyle.FLAT
            Unit
        }
        27 -> {
            val view = p1 as ListItemView
            view.setMultiline(true)
            Unit
        }
        28 -> {
            val builder = p1 as ContainerBuilder
            builder.innerType = InnerViewType.RECYCLER_VIEW
            builder.loadingEnabled = true
            Unit
        }
        else -> {
            // Every unlisted code, such as 1, 6 or 29, lands here and treats the argument as a
            // ListItemView, exactly like code 27.
            val view = p1 as ListItemView
            view.setMultiline(true)
            Unit
        }
    }
}
