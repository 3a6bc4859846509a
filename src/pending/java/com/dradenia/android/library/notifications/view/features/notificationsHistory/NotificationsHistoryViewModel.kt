package com.dradenia.android.library.notifications.view.features.notificationsHistory

import o.AuthenticatorSelectionCriteria
import o.ErrorCode
import o.PublicKeyCredentialDescriptor
import o.RegisterRequest
import o.WarningGeometry
import kotlin.collections.emptyList
import o.getContextClassLoader
import o.getDefaultUncaughtExceptionHandler
import androidx.lifecycle.viewModelScope
import o.log1p
import o.setLineBreakWordStyle
import javax.inject.Inject
import kotlinx.coroutines.launch

class NotificationsHistoryViewModel @Inject constructor(
    private val repository: PublicKeyCredentialDescriptor,
    private val store: ErrorCode
) : o.NotificationsHistoryViewModel() {

    val historyFlow: getDefaultUncaughtExceptionHandler<List<AuthenticatorSelectionCriteria>> = log1p.write(
        repository.IconCompatParcelizer(Unit),
        this.viewModelScope,
        getContextClassLoader.RemoteActionCompatParcelizer.AudioAttributesCompatParcelizer(getContextClassLoader.RemoteActionCompatParcelizer_3, 0L, 0L, 3, null),
        emptyList()
    )

    fun startDelayedSequence() {
        this.viewModelScope.launch(block = {
            // loading state, short pause, then the store action
            RemoteActionCompatParcelizer(RegisterRequest.read)
            setLineBreakWordStyle.RemoteActionCompatParcelizer(400L)
            store.read(Unit)
            RemoteActionCompatParcelizer(WarningGeometry)
        })
    }
}
