package com.dradenia.android.library.notifications.view.features.notificationsHistory

import o.AuthenticatorSelectionCriteria
import o.ErrorCode
import o.PublicKeyCredentialDescriptor
import o.RegisterRequest
import o.WarningGeometry
import o.dispatchProvideStructure
import o.getContextClassLoader
import o.getDefaultUncaughtExceptionHandler
import o.getFormattedEnergy
import o.log1p
import o.setLineBreakWordStyle
import javax.inject.Inject
import o.setTrackTintBlendMode

class NotificationsHistoryViewModel @Inject constructor(
    private val repository: PublicKeyCredentialDescriptor,
    private val store: ErrorCode
) : o.NotificationsHistoryViewModel() {

    val historyFlow: getDefaultUncaughtExceptionHandler<List<AuthenticatorSelectionCriteria>> = log1p.write(
        repository.IconCompatParcelizer(Unit),
        getFormattedEnergy.RemoteActionCompatParcelizer(this),
        getContextClassLoader.RemoteActionCompatParcelizer.AudioAttributesCompatParcelizer(getContextClassLoader.RemoteActionCompatParcelizer_3, 0L, 0L, 3, null),
        dispatchProvideStructure.read()
    )

    fun startDelayedSequence() {
        setTrackTintBlendMode.IconCompatParcelizer(getFormattedEnergy.RemoteActionCompatParcelizer(this), block = {
            // loading state, short pause, then the store action
            RemoteActionCompatParcelizer(RegisterRequest.read)
            setLineBreakWordStyle.RemoteActionCompatParcelizer(400L)
            store.read(Unit)
            RemoteActionCompatParcelizer(WarningGeometry)
        })
    }
}
