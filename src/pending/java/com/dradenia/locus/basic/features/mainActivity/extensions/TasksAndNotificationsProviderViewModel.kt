package com.dradenia.locus.basic.features.mainActivity.extensions

import com.dradenia.locus.core.basic.R
import o.AuthenticatorSelectionCriteria
import o.BrowserPublicKeyCredentialRequestOptions
import androidx.compose.runtime.Composer as CarLocation
import o.GoogleThirdPartyPaymentExtension
import o.ICarHostDefault
import o.NavigationManager
import androidx.lifecycle.ViewModel
import o.OnContentRefreshDelegateImplOnContentRefreshListenerStubExternalSyntheticLambda0
import o.PrePurchaseRequestParams
import o.PremiumSubsStateDto
import androidx.compose.ui.Modifier as SearchTemplateSearchCallback
import o.addChildrenForAccessibility
import kotlin.collections.emptyList
import androidx.compose.runtime.isTraceInProgress
import o.getChallenge
import o.getContextClassLoader
import o.getDefaultUncaughtExceptionHandler
import androidx.lifecycle.viewModelScope
import o.getNextSubsParams
import o.getScreenStack
import o.getStorePayload
import kotlin.Function3
import o.log1p
import o.onMediaClickedEvent
import javax.inject.Inject
import o.setRoundaboutExitAngle
import o.zzaC
import o.zzbvs
import o.zzki

class TasksAndNotificationsProviderViewModel @Inject constructor(repository: GoogleThirdPartyPaymentExtension) : ViewModel() {

    class TaskProgressRenderer internal constructor(private val task: zzaC) : Function3<ICarHostDefault, CarLocation, Int, Unit> {
        override fun invoke(p1: ICarHostDefault, p2: CarLocation, p3: Int) {
            // nothing changed, skip recomposition
            if ((p3 and 0x11) == 16 && p2.PlaybackStateCompatCustomAction()) {
                p2.PlaybackStateCompat()
                return
            }
            isTraceInProgress()
            if (task.AudioAttributesImplApi26Parcelizer() > 0) {
                p2.read(531123971)
                val strokeWidth = getChallenge.AudioAttributesCompatParcelizer(2.0f)
                val color = getNextSubsParams.write(p2, getNextSubsParams.read).MediaBrowserCompatSearchResultReceiver()
                val strokeCap = setRoundaboutExitAngle.write.RemoteActionCompatParcelizer()
                val gapSize = getChallenge.AudioAttributesCompatParcelizer(0.0f)
                val modifier = getScreenStack.RemoteActionCompatParcelizer(SearchTemplateSearchCallback, 0.0f, 1, null)
                p2.read(5004770)
                val changed = p2.read(task)
                var progress = p2.ResultReceiver()
                if (changed || progress == CarLocation.Empty) {
                    progress = zzbvs(task)
                    p2.RemoteActionCompatParcelizer(progress)
                }
                p2.MediaBrowserCompatItemReceiver()
                onMediaClickedEvent.AudioAttributesCompatParcelizer(progress as () -> Float, modifier, 0L, strokeWidth, color, strokeCap, gapSize, p2, 1575984, 4)
                p2.MediaBrowserCompatItemReceiver()
            } else {
                p2.read(531644120)
                val strokeWidth = getChallenge.AudioAttributesCompatParcelizer(2.0f)
                onMediaClickedEvent.IconCompatParcelizer(getScreenStack.RemoteActionCompatParcelizer(SearchTemplateSearchCallback, 0.0f, 1, null), 0L, strokeWidth, 0L, 0, p2, 390, 26)
                p2.MediaBrowserCompatItemReceiver()
            }
            isTraceInProgress()
        }

        companion object {
            // task progress is kept in percent
            @JvmStatic
            fun percentOf(c: zzaC): Float {
                return (c.AudioAttributesImplApi26Parcelizer().toFloat()) / 100f
            }
        }
    }

    val notificationsFlow: getDefaultUncaughtExceptionHandler<List<AuthenticatorSelectionCriteria>> = log1p.write(
        repository.IconCompatParcelizer(Unit),
        this.viewModelScope,
        getContextClassLoader.RemoteActionCompatParcelizer.AudioAttributesCompatParcelizer(getContextClassLoader.RemoteActionCompatParcelizer_3, 0L, 0L, 3, null),
        emptyList()
    )

    val tasksFlow: getDefaultUncaughtExceptionHandler<List<zzaC>> = log1p.write(
        zzki.write(),
        this.viewModelScope,
        getContextClassLoader.RemoteActionCompatParcelizer.AudioAttributesCompatParcelizer(getContextClassLoader.RemoteActionCompatParcelizer_3, 0L, 0L, 3, null),
        emptyList()
    )

    fun buildBadge(tasks: List<zzaC>, notifications: List<AuthenticatorSelectionCriteria>, colors: PremiumSubsStateDto, useSecondaryColor: Boolean): PrePurchaseRequestParams? {
        if (tasks.isNotEmpty()) {
            val  task = tasks.singleOrNull { it.MediaBrowserCompatMediaItem() in arrayOf(zzaC.read.WAITING, zzaC.read.RUNNING) }
            val pausedTask: zzaC? = tasks.singleOrNull { it.MediaBrowserCompatMediaItem() == zzaC.read.PAUSED }
            val failedTask: zzaC? = tasks.singleOrNull { it.MediaBrowserCompatMediaItem() in arrayOf(zzaC.read.FINISHED_INVALID, zzaC.read.FINISHED_FAILED) }
            val foregroundColor = if (useSecondaryColor) colors.AudioAttributesImplBaseParcelizer() else colors.MediaBrowserCompatItemReceiver()
            return if (task != null) {
                val topStart2 = PrePurchaseRequestParams.AudioAttributesCompatParcelizer.TOP
                val taskProgress = OnContentRefreshDelegateImplOnContentRefreshListenerStubExternalSyntheticLambda0.write(1273471088, true, TaskProgressRenderer(task))
                PrePurchaseRequestParams.RemoteActionCompatParcelizer(topStart2, taskProgress)
            } else if (pausedTask != null) {
                PrePurchaseRequestParams.IconCompatParcelizer(PrePurchaseRequestParams.AudioAttributesCompatParcelizer.TOP, getStorePayload.AudioAttributesImplApi21Parcelizer(R.drawable.ic_pause_badge, PauseBadge(foregroundColor)))
            } else if (failedTask != null) {
                PrePurchaseRequestParams.IconCompatParcelizer(PrePurchaseRequestParams.AudioAttributesCompatParcelizer.TOP, getStorePayload.AudioAttributesImplApi21Parcelizer(R.drawable.ic_exclamation_badge, ExclamationBadge(foregroundColor)))
            } else {
                PrePurchaseRequestParams.IconCompatParcelizer(PrePurchaseRequestParams.AudioAttributesCompatParcelizer.TOP, getStorePayload.AudioAttributesImplApi21Parcelizer(R.drawable.ic_check_badge, CheckBadge(foregroundColor)))
            }
        } else {
            val unread = notifications.count {
                it.MediaDescriptionCompat() == BrowserPublicKeyCredentialRequestOptions.UNREAD
            }
            return if (unread > 0) {
                PrePurchaseRequestParams.read(PrePurchaseRequestParams.AudioAttributesCompatParcelizer.TOP, unread, colors.MediaBrowserCompatMediaItem(), colors.MediaBrowserCompatCustomActionResultReceiver())
            } else {
                null
            }
        }
    }

    private class PauseBadge(private val textColor: Long) : addChildrenForAccessibility<CarLocation, Int, NavigationManager> {
        override fun invoke(p1: CarLocation, p2: Int): NavigationManager {
            return NavigationManager.AudioAttributesCompatParcelizer(color(p1, p2))
        }

        fun color(p1: CarLocation, i: Int): Long {
            p1.read(-1445858130)
            isTraceInProgress()
            val textColor = textColor
            isTraceInProgress()
            p1.MediaBrowserCompatItemReceiver()
            return textColor
        }
    }

    private class ExclamationBadge(private val textColor: Long) : addChildrenForAccessibility<CarLocation, Int, NavigationManager> {
        override fun invoke(p1: CarLocation, p2: Int): NavigationManager {
            return NavigationManager.AudioAttributesCompatParcelizer(color(p1, p2))
        }

        fun color(p1: CarLocation, i: Int): Long {
            p1.read(614064367)
            isTraceInProgress()
            val textColor = textColor
            isTraceInProgress()
            p1.MediaBrowserCompatItemReceiver()
            return textColor
        }
    }

    private class CheckBadge(private val textColor: Long) : addChildrenForAccessibility<CarLocation, Int, NavigationManager> {
        override fun invoke(p1: CarLocation, p2: Int): NavigationManager {
            return NavigationManager.AudioAttributesCompatParcelizer(color(p1, p2))
        }

        fun color(p1: CarLocation, i: Int): Long {
            p1.read(791821432)
            isTraceInProgress()
            val textColor = textColor
            isTraceInProgress()
            p1.MediaBrowserCompatItemReceiver()
            return textColor
        }
    }
}
