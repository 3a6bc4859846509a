/*
 * Packs an integer kind code and two untyped values into a no-argument function, and invoke picks
 * its behaviour by that code. Nearly every kind reads arg as a Lazy to get an optional
 * ViewModelStoreOwner. It returns that owner's default ViewModel factory when there is one, and
 * otherwise returns the factory of the fragment held in target, cast to the class that branch
 * names. Kind 11 differs: it updates weather state on a view model obtained from a WeatherFragment
 * and returns Unit. Every branch casts without checking, so pairing a kind with values of the
 * wrong types fails only when invoke runs, not at construction.
 */
package app.dispatch

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import app.chart.track.TrackChartFragment
import app.dispatch4.TrackRecordFragment
import app.draw.LineStyleEditDialog
import app.fragment.DeleteBravaLioPhotoFragment
import app.fragment2.ReportReviewFragment
import app.hilt.ReportPhotoFragment
import app.mapoverlay.MapOffsetFragment
import app.notification.NotificationsFragment
import app.rateus.RateUsFragment
import app.routeplanner.ui.SetupDirectionsProfileFragment
import app.sensor.dialog.ConnectSensorFragment
import androidx.fragment.app.Fragment
import app.settings2.SettingsSearchFragment
import app.share.ShareTrackAsGpxFragment
import app.ui2.GeotaggedMediaOverlayFoldersFragment
import app.ui2.GeotaggedMediaOverlayFragment
import app.weather.ui.WeatherFragment
import com.dradenia.android.library.weather.api.domain.model.Event
import com.dradenia.android.library.weather.api.domain.model.dayBest

// DispatchingInvoker: generic indirection via explicit invocation-kind codes.
class DispatchingInvoker(
    val kind: Int, // dispatch code identifying the invocation shape
    val target: Any?, // first bound value (meaning depends on kind)
    val arg: Any?, // second bound value (meaning depends on kind)
) : () -> Any? {


    /**
     * The result is either a ViewModelProvider.Factory or Unit, depending on kind, so callers must
     * know which kind they built. The object holds nothing but its three constructor values, so
     * each call reads the lazy and the target again.
     */
    override fun invoke(): Any? {
        // Most kinds resolve a default ViewModel factory: the lazily resolved owner's own if it
        // provides one, otherwise the one of the fragment held in target.
        when (kind) {
            // Example: if arg is a Lazy yielding an activity that implements
            // HasDefaultViewModelProviderFactory, this branch returns the activity's factory. If
            // the Lazy yields null or an owner without that interface, the target fragment's
            // factory is returned instead.
            0 -> {
                // Reading value runs the Lazy's initializer on first access. If arg is null or is
                // not a Lazy, the cast throws here before target is read. A null owner is accepted
                // and simply leads to the fallback.
                val vo = (arg as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    // Because of the safe call, a null factory from the owner also falls through
                    // to the target fragment.
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                // Target must be a non-null Fragment, or this cast throws.
                return (target as Fragment).defaultViewModelProviderFactory
            }

            // Behaves exactly like kind 0: the same cast on arg, the same fallback to a plain
            // Fragment.
            1 -> {
                val vo = (arg as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as Fragment).defaultViewModelProviderFactory
            }

            // From here on each factory branch keeps the same owner-then-target order. They differ
            // only in the class target is cast to, so passing a different fragment class throws,
            // even though every Fragment has this property.
            2 -> {
                val vo = (arg as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as MapOffsetFragment).defaultViewModelProviderFactory
            }

            3 -> {
                val vo = (arg as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as GeotaggedMediaOverlayFoldersFragment).defaultViewModelProviderFactory
            }

            4 -> {
                val vo = (arg as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as GeotaggedMediaOverlayFragment).defaultViewModelProviderFactory
            }

            5 -> {
                val vo = (arg as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as DeleteBravaLioPhotoFragment).defaultViewModelProviderFactory
            }




            // Copying arg into a local first changes nothing; resolution matches the earlier
            // kinds, with the fallback cast to NotificationsFragment.
            9 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as NotificationsFragment).defaultViewModelProviderFactory
            }


            // The only kind shown that returns no factory. It uses target as a WeatherFragment and
            // arg as the selected Event.
            11 -> {
                val safeLevel = target as WeatherFragment
                // createViewModel is called on every invocation, and the instance it returns is
                // the one whose state holders are written below.
                val settings = safeLevel.createViewModel()
                val configuration = arg as Event
                // A null lookup result means no day events were found for this Event. In that case
                // neither state holder changes, so both keep their previous values.
                val definition = settings.findDayEvents(configuration)
                if (definition != null) {
                    // Both holders are written only together. currentWeatherState receives the
                    // Event that was passed in, and forecastState receives dayBest of the
                    // definition found for it.
                    val state = settings.currentWeatherState
                    state.value = configuration
                    settings.forecastState.value = definition.dayBest
                }
                // Returning Unit means a caller of this kind gets no usable value back, only the
                // side effect on the view model's state.
                return Unit
            }

            12 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as WeatherFragment).defaultViewModelProviderFactory
            }

            13 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as TrackChartFragment).defaultViewModelProviderFactory
            }

            14 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as Fragment).defaultViewModelProviderFactory
            }


            // Same owner-then-fragment resolution as kind 14, with the fallback cast to a plain
            // Fragment.
            16 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                (target as Fragment).defaultViewModelProviderFactory.let {
                    return it
                }
            }

            17 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as RateUsFragment).defaultViewModelProviderFactory
            }

            18 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as ShareTrackAsGpxFragment).defaultViewModelProviderFactory
            }

            19 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as LineStyleEditDialog).defaultViewModelProviderFactory
            }

            20 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as ReportPhotoFragment).defaultViewModelProviderFactory
            }

            21 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as ConnectSensorFragment).defaultViewModelProviderFactory
            }

            22 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as SetupDirectionsProfileFragment).defaultViewModelProviderFactory
            }

            23 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as TrackRecordFragment).defaultViewModelProviderFactory
            }

            24 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as Fragment).defaultViewModelProviderFactory
            }

            25 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as SettingsSearchFragment).defaultViewModelProviderFactory
            }
            // This code always throws, so constructing an invoker with kind 26 fails as soon as it
            // is invoked.
            26 -> throw IllegalStateException("DispatchingInvoker: kind 26 (DebugScreen) is built by no site")

            27 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                // This is the last code with a branch. Every other value, including 6 to 8, 10,
                // 15, anything negative and anything above 27, reaches else and throws an
                // IllegalStateException naming the code.
                return (target as ReportReviewFragment).defaultViewModelProviderFactory
            }

            else -> throw IllegalStateException("DispatchingInvoker: unknown kind $kind")
        }
    }
}
