package app.filemanager2

// Cases 1-5, 9, 10, 12, 14, 20, 22-27 of LambdaDispatch.invoke and the first commit's body of its
// default branch, kept out of the build with their lines unchanged; LambdaDispatch throws "case N
// not written" for the cases.
// - 1-5, 9, 10, 12, 20, 22-27: no file builds them. They read classes that stand in no file
//   (SharedInstance, SheetHolder, FieldOffset, SizeSource, PurchaseFlowSource, CatchingFlow,
//   StatsDaoImpl, RouterActions, VM and others) or members that this version's classes lack.
// - 14: its only builder, app.filter2.RuleFilter, is a copy of a camera library that is not in the
//   build; RuleFilter.state() stands in no file.
// - default (29): the calibration's take-photo button builds it as the capture-access callback;
//   this body notifies another version's navigation observer (navigationObserver, RES_NAV_KILL
//   stand in no file). LambdaDispatch's default now starts the calibrator's camera capture.

import billing.PurchaseFlowSource
import com.dradenia.android.library.drariNoV1.`LopAutomaticHandler$enabled$1`
import app.poi.PoiMapSession
import flowhandlers.FlowErrorHandler
import flows.CatchingFlow
import flows.FlowOps
import http.CallFactoryClient
import instances.SharedInstance
import drarino.DrariNoData
import measure.PackedSize
import measure.SizeSource
import providers.Provider
import routeractions.RouterActions
import sheet.SheetHolder
import states.EventTrigger
import statsdao.StatsDaoImpl
import textfield.FieldOffset
import app.coroutines.layout.TextFieldState
import viewmodels.VM
import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator
import app.filter2.RuleFilter
import app.layout.compose.ErrorReporter as Checks
import android.content.Intent
import app.context.ResourceUtils
import app.dialog.BaseViewModelFragment
import app.dbsync.DbSyncSettingsFragment
import app.dialog2.WebViewFragment
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.location2.RouteResult
import app.location2.RouteResultAction
import app.store.items.AbstractPurchaseItem
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import com.dradenia.android.library.dbData.sync.stats.StatsDatabase_Impl
import okhttp3.Call
import permission.PermissionRequester
import permission.ui.PermissionsFragment
import weltatra.android.locus.R

internal class LambdaDispatchUnresolved(
    private val target: Any,
    private val caseNumber: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (caseNumber) {
            1 -> {
                // Returns the target itself, typed as SharedInstance.
                target as SharedInstance
            }
            2 -> {
                val viewHolder = target as SheetHolder
                FieldOffset(viewHolder, 0.0f)
            }
            3 -> {
                val fieldState = target as TextFieldState
                fieldState.snapshot()
            }
            4 -> {
                val source = target as SizeSource
                PackedSize(source.packedSize())
            }
            5 -> {
                val lopHandler = target as PoiMapSession
                val result = Unit
                // The update and the event emit happen only when the enabled check returns true.
                // Otherwise nothing changes and Unit is still returned.
                if ((lopHandler.c as `LopAutomaticHandler$enabled$1`).i() as Boolean) {
                    lopHandler.a(lopHandler.j as DrariNoData)
                    (lopHandler.e as EventTrigger).emit(result)
                }
                result
            }
            9 -> {
                val factory = (target as Provider<*>).invoke() as Call.Factory
                CallFactoryClient(factory)
            }
            10 -> {
                val item = target as AbstractPurchaseItem
                val purchaseFlow = item.purchaseFlow()
                val source = PurchaseFlowSource(8, purchaseFlow, item)
                val errorHandler = FlowErrorHandler(3, 5, null)
                // The purchase flow is wrapped with FlowErrorHandler(3, 5, null) so errors are
                // caught inside the flow instead of thrown to the collector.
                FlowOps.wrap(CatchingFlow(source, errorHandler, 1))
            }
            12 -> {
                val database = target as StatsDatabase_Impl
                StatsDaoImpl(database)
            }
            14 -> {
                val filter = target as RuleFilter

                // Maps enum ordinals 0..4 to the same ints, so reordering the enum changes the
                // result. Any other ordinal is reported through Checks.noWhenBranch and gives
                // null.
                when (filter.state().ordinal) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    else -> {
                        Checks.noWhenBranchMatched()
                        null
                    }
                }
            }
            20 -> {
                val routeResult = target as RouteResult
                var byMessage: CharSequence = routeResult.msg
                val builder = ToastBuilder(MessageType.WARNING_TOP, ToastDuration.MEDIUM)

                // check if we want to offer problem solving action
                if (routeResult.offerOtherRouter) {
                    // The generic text replaces an empty message only in the router branch. The
                    // other branch shows the message as is.
                    if (byMessage.isEmpty()) {
                        byMessage = ResourceUtils.getStringRes(R.string.track_cannot_be_computed)
                    }
                    val resErr = ResourceUtils.getStringRes(R.string.guidance_error_offer_router)
                    // Message and router offer are separated by a blank line, e.g. "Route
                    // failed\n\n<offer text>".
                    builder.text = "${byMessage}\n\n$resErr"
                    val warningIcon = IconBuilder.of(R.drawable.ic_warning)
                    val color = ThemeColors.onWarning
                    warningIcon.color = color
                    builder.icon = warningIcon.buildDrawable()
                    val actionIcon = IconBuilder.of(R.drawable.ic_configure)
                    actionIcon.color = color
                    builder.actionIcon = actionIcon.buildDrawable()
                    builder.actionHandler = RouterActions(28)
                } else {
                    builder.text = byMessage
                    // The action is attached only when both an icon resource (non-zero) and an
                    // action exist. Otherwise it is a plain text warning.
                    if (routeResult.extraBtnImg != 0 && routeResult.extraBtnOnClick != null) {
                        val warningIcon = IconBuilder.of(R.drawable.ic_warning)
                        val color = ThemeColors.onWarning
                        warningIcon.color = color
                        builder.icon = warningIcon.buildDrawable()
                        val actionIcon = IconBuilder.of(routeResult.extraBtnImg)
                        actionIcon.color = color
                        builder.actionIcon = actionIcon.buildDrawable()
                        builder.actionHandler = RouteResultAction(routeResult, 0)
                    }
                }
                // Both branches end in this single show.
                builder.show(0L)
                Unit
            }
            22 -> {
                val viewHolder = target as WebViewFragment
                viewHolder.checkForExtraInteractions(false, false)
                Unit
            }
            23 -> {
                val viewModel = target as VM<*>
                viewModel.data
            }
            24 -> {
                val fragment = target as BaseViewModelFragment<*>
                fragment.getVm()
            }
            25 -> {
                val fragment = target as DbSyncSettingsFragment
                fragment.resetSchedule()
                Unit
            }
            26 -> {
                val handler = target as PermissionRequester
                handler.request()
                Unit
            }
            27 -> {
                val fragment = target as PermissionsFragment
                fragment.resetView()
                Unit
            }
            else -> {
                // notify navigation observer
                val coordinator = target as OnBoardMapCalibrator
                // Default branch for every unlisted caseNumber.
                coordinator.navigationObserver.onEvent(OnBoardMapCalibrator.RES_NAV_KILL, null)
                Unit
            }
        }
    }
}
