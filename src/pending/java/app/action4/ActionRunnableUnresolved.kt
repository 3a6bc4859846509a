package app.action4

// Kinds 0, 6, 7, 9, 12, 15, 17, 21, 22, 23, 26 and 28 of ActionRunnable from other versions of
// the code: no site in the program builds them (its sites use 1, 2, 3, 4, 5, 10, 11, 13, 14, 16,
// 19, 20 and 27; kind 9's only site is in app.startscreen.ZenvaRioContentLambda, which nothing
// builds), and the types and members they use (UiSelector1's service manager, ChangeNotifier /
// ChangeSet, TextMenuIntentSender, ConfigFactory / StyleFactory configs, an instance
// ActivityHolder, PointDetailViewModel.setPoint, TaskEvent, RouteItem / RouteGroup /
// RouteWaypoint, SensorReading, ObserverHolder) exist nowhere in this code; kept out of the build
// with their lines unchanged.

import android.app.PendingIntent
import android.content.Context
import android.view.textclassifier.TextClassification
import app.dialog.BaseDrawerActivity
import app.dialog.BaseDrawerActivity as ActivityContext
import app.holder.ActivityHolder
import app.launcher.HomeLauncher
import app.map.search.SearchViewModel
import app.sensor4.SensorReading
import app.tasks3.TaskEvent
import app.textmenu.TextClassificationHelper
import app.textmenu2.TextMenuIntentSender
import app.ui.actions.PointDetailViewModel
import app.ui.actions.PointDetailsUi
import app.ui.actions.PointDetailsAction as PointShowMode
import app.waiter.ObserverHolder
import config.ConfigFactory
import geo.model.RouteGroup
import geo.model.RouteItem
import geo.model.RouteWaypoint
import locus.api.objects.geoData.Point
import androidx.compose.runtime.MutableIntState as IntState
import state.observe.ChangeNotifier
import state.observe.ChangeSet
import styles.StyleFactory

internal class ActionRunnableUnresolved(val kind: Int, val target: Any?, val argument: Any?) {
    fun invoke(): Any {
        when (kind) {
            28 -> {
                (target as ObserverHolder<Any?>).deliver(argument)
            }
            26 -> {
                val handler = target as (SensorReading) -> Unit
                val sensor = argument as SensorReading
                handler.invoke(sensor)
            }
            23 -> {
                val viewModel = target as SearchViewModel
                val waypoint = argument as RouteWaypoint
                viewModel.onItemClicked(waypoint)
            }
            22 -> {
                val viewModel = target as SearchViewModel
                val routeGroup = argument as RouteGroup
                viewModel.onItemClicked(routeGroup)
            }
            21 -> {
                val viewModel = target as SearchViewModel
                val routeItem = argument as RouteItem
                viewModel.onItemClicked(routeItem)
            }
            17 -> {
                val activity = target as ActivityContext
                val passToLocus = argument as (TaskEvent) -> Unit

                // Home is requested with a delay, and the event is passed on right away without
                // waiting for it.
                HomeLauncher.callToHome(activity, actionId = 10060L)
                passToLocus.invoke(TaskEvent.NOTHING)
            }
            15 -> {
                val targetState = target as PointDetailViewModel
                val point = argument as Point
                targetState.setPoint(point)
            }
            12 -> {
                val holder = target as ActivityHolder
                val point = argument as Point
                PointDetailsUi.showPoint(holder.activity as BaseDrawerActivity, point, PointShowMode.NOTHING)
            }
            9 -> {
                val first = target as IntState
                val second = argument as IntState
                // Each state is reset before its own factory notifies, so listeners of that config
                // see the zero value.
                first.intValue = 0
                ConfigFactory.getInstance().getConfig().notifyChanged()
                second.intValue = 0
                StyleFactory.getInstance().getConfig().notifyChanged()
            }
            7 -> {
                val context = target as Context
                val classification = argument as TextClassification
                val label = TextClassificationHelper.getLabel(classification)
                // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
                TextMenuIntentSender.send(PendingIntent.getActivity(
                    context,
                    label?.hashCode() ?: 0,
                    TextClassificationHelper.getIntent(classification),
                    201326592))
            }
            6 -> {
                val notifier = target as ChangeNotifier
                val change = argument as ChangeSet
                notifier.onChange.invoke(change)
            }
            0 -> {
                val selector = target as UiSelector1
                val adapter = argument as BaseDrawerActivity
                // If the service is not running it is only started, and the ready handler and
                // drawer close do not run on this call.
                if (!selector.serviceManager().isRunning()) {
                    // start service
                    selector.serviceManager().start(adapter, "ServiceHandler_${selector.name}")
                } else {
                    selector.onServiceReady(adapter)
                    adapter.closeDrawerIfOpen()
                }
            }
        }
        return Unit
    }
}
