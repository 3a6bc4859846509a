package app.dispatch

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import app.chart.track.TrackChartFragment
import app.dispatch4.TrackRecordFragment
import app.draw.LineStyleEditDialog
import app.fragment.DeleteBravaLioPhotoFragment
import app.fragment2.ReportReviewFragment
import app.hilt.ReportPhotoFragment
import app.layout.compose.ErrorReporter
import app.mapoverlay.MapOffsetFragment
import app.notification.NotificationsFragment
import app.notify.DebugScreen
import app.owner.FactoryOwnerFragment
import app.rateus.RateUsFragment
import app.routeplanner.ui.SetupDirectionsProfileFragment
import app.sensor.dialog.ConnectSensorFragment
import app.settings.SettingsScreen
import app.settings2.CategorySettingsFragment
import app.settings2.SettingsSearchFragment
import app.share.ShareTrackAsGpxFragment
import app.ui2.GeotaggedMediaOverlayFoldersFragment
import app.ui2.GeotaggedMediaOverlayFragment
import app.ui3.ComposeFragment
import app.ui4.Log2
import app.weather.ui.WeatherFragment
import com.dradenia.android.library.weather.api.domain.model.Event
import com.dradenia.android.library.weather.api.domain.model.dayBest
import com.google.android.gms.internal.ads.ea0_2
import com.google.android.gms.internal.ads.g61

// DispatchingInvoker: generic indirection via explicit invocation-kind codes.
class DispatchingInvoker(
    val kind: Int, // dispatch code identifying the invocation shape
    val target: Any?, // first bound value (meaning depends on kind)
    val arg: Any?, // second bound value (meaning depends on kind)
) : () -> Any? {

    /**
     * Binds kind 15, so scope goes into target and ref into arg, matching the casts in that
     * branch.
     */
    constructor(scope: cm0.x_2, context: ql0.t_2, ref: kotlin.jvm.internal.b0_2) : this(15, scope, ref)

    /**
     * Each kind expects particular runtime types in target and arg, and a mismatch throws
     * ClassCastException here rather than at construction. Any kind not listed below, including
     * negative ones, falls through to the supertype lookup in the else branch. Kinds 0–5, 9, 12–14
     * and 16–27 all use the same factory fallback.
     */
    override fun invoke(): Any? {
        // Most kinds resolve a default ViewModel factory: the lazily resolved owner's own if it
        // provides one, otherwise the one of the fragment held in target.
        when (kind) {
            0 -> {
                // Reading the Lazy value forces its initializer on the first invoke. A null owner,
                // or one without a default factory, falls through to the fragment's factory.
                val vo = (arg as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    // The owner's factory wins only when it is non-null. A null factory is treated
                    // the same as having no factory at all.
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as MapSourceAdapter).defaultViewModelProviderFactory
            }

            1 -> {
                val vo = (arg as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as SettingsScreen).defaultViewModelProviderFactory
            }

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

            6 -> {
                // Kinds 6 and 7 differ only in the third argument: kind 6 passes the annotations
                // of arg, while kind 7 passes arg itself.
                val safeLevel = target as ph0.m
                val mutCol = arg as kl0.f_2
                return yl0.b_2.b(
                    (safeLevel.b as bm0.a_2).j as yl0.b_2,
                    (safeLevel.d as Lazy<*>).value as yl0.r_2,
                    mutCol.annotations,
                )
            }

            7 -> {
                val safeLevel = target as ph0.m
                val mutCol = arg as ll0.h_2
                return yl0.b_2.b(
                    (safeLevel.b as bm0.a_2).j as yl0.b_2,
                    (safeLevel.d as Lazy<*>).value as yl0.r_2,
                    mutCol,
                )
            }

            8 -> {
                val safeLevel = target as bm0.c_2
                val filesList = arg as ql0.x_2
                return cm0.o_2(
                    safeLevel.a,
                    filesList,
                )
            }

            9 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as NotificationsFragment).defaultViewModelProviderFactory
            }

            10 -> {
                val safeLevel = target as bn0.j_2
                val mutCol = arg as im0.w_2
                // toList returns a List, whatever collection l produced.
                return ((safeLevel.G0.a as ea0_2).e as zm0.a_2).l(
                    safeLevel.P0,
                    mutCol,
                ).toList()
            }

            11 -> {
                val safeLevel = target as WeatherFragment
                // A view model is obtained on every invoke of this kind. Nothing is cached on this
                // object.
                val settings = safeLevel.createViewModel()
                val configuration = arg as Event
                val definition = settings.findDayEvents(configuration)
                // When the event has no matching day events, neither state is changed, but Unit is
                // still returned.
                if (definition != null) {
                    val state = settings.currentWeatherState
                    // The current weather state is updated before forecastState receives the day's
                    // best value.
                    state.n(null, configuration)
                    settings.forecastState.value = definition.dayBest
                }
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
                return (target as FactoryOwnerFragment).defaultViewModelProviderFactory
            }

            15 -> {
                val scope = target as cm0.x_2
                val ref = arg as kotlin.jvm.internal.b0_2
                // Both expressions are evaluated and their results discarded. This kind always
                // returns null, but the cast on ref.a still throws if it holds the wrong type.
                scope.b.b
                ref.a as kl0.i0_2
                return null
            }

            16 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                (target as ComposeFragment).defaultViewModelProviderFactory.let {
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
                return (target as CategorySettingsFragment).defaultViewModelProviderFactory
            }

            25 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as SettingsSearchFragment).defaultViewModelProviderFactory
            }
            26 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as DebugScreen).defaultViewModelProviderFactory
            }

            27 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as ReportReviewFragment).defaultViewModelProviderFactory
            }

            28 -> {
                // Finds the single function of the container whose JVM signature matches.
                val owner = target as el0.m
                val name = arg as String
                val members = owner.Y
                // "<init>" is the JVM name for constructors, so constructors are listed instead of
                // looking the name up among members.
                val selected: Iterable<*> = if (name == "<init>") {
                    (members.J() as Iterable<*>).toList()
                } else {
                    members.L(nm0.e_2.e(name)) as Iterable<*>
                }
                // Only candidates whose computed JVM signature equals owner.Z are kept. Name
                // lookup alone can return several overloads.
                val filtered = selected.filter { candidate2 ->
                    el0.v4_2.c(
                        candidate2 as kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor,
                    ).e() == owner.Z
                }
                // Both zero matches and more than one match throw. For example, three overloads
                // with none matching produce a message listing all three, one per line. An empty
                // candidate list produces " no members found" instead.
                if (filtered.size != 1) {
                    val joined = selected.joinToString("\n", transform = el0.b_2.Q0)
                    throw g61(
                        "Function '" + name + "' (JVM signature: " + owner.Z + ") not resolved in " + members + ':' + (if (joined.length == 0) {
                            " no members found"
                        } else {
                            "\n" + joined
                        })
                    )
                }
                // single cannot fail here because the size was checked to be exactly 1.
                return filtered.single() as kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
            }
            else -> {
                // Finds the Java reflection type of the supertype's class.
                val safeLevel = target as dn0.z_2
                val candidate = arg as el0.r2_2
                // Only a classifier that is nl0.y_2 can be mapped to a Java class. Anything else
                // is reported, and null is returned.
                val vo = safeLevel.n().k()
                var z: Any? = null
                if (vo is nl0.y_2) {
                    val x = el0.e5_2.q(vo)
                    if (x != null) {
                        val ca = candidate.b
                        // The generic form keeps type arguments that superclass alone would erase.
                        if (ca.superclass == x) {
                            z = ca.genericSuperclass
                        } else {
                            val i = ca.interfaces
                            // getInterfaces and getGenericInterfaces list entries in the same
                            // declaration order, so one index serves both arrays.
                            val ix = i.indexOf(x)
                            if (ix >= 0) {
                                z = ca.genericInterfaces[ix]
                            } else {
                                // The mapped class is neither the superclass nor a direct
                                // interface of candidate.b. The miss is logged, and z stays null.
                                Log2.log(
                                    "No superclass of ",
                                    candidate,
                                    " in Java reflection for ",
                                    vo,
                                )
                            }
                        }
                    } else {
                        Log2.log(
                            "Unsupported superclass of ",
                            candidate,
                            ": ",
                            vo,
                        )
                    }
                } else {
                    ErrorReporter.report(vo, "Supertype not a class: ")
                }
                // Null is returned on every path where no Java type was found.
                return z
            }
        }
    }
}
