/*
 * Holds gallery state rebuilt from a SavedStateHandle: a list of attachments decoded from a saved
 * byte array, their total size, a start position and an offset. Two EventBus handlers run on the
 * main thread. One reacts only to events carrying this instance's random uuid. The other reacts to
 * events carrying the parent uuid and replaces the attachment list and size.
 */
package com.dradenia.android.library.attachments.presentation.feature.gallery

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.MutableStateFlow
import o.AttachmentUnsupportedAttachmentException
import o.AuthenticatorResponse
import o.lM
import o.zzaak
import o.zzaou
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID
import javax.inject.Inject

class GalleryViewModel @Inject constructor(
    val handle: SavedStateHandle
) : zzaak() {

    // parent UUID (attachment section)
    val parentUuid: String? =
        handle["parent_uuid"]
    // unique VM UUID
    val uuid = UUID.randomUUID().toString()
    // attachments list
    val attachments = MutableStateFlow<List<AttachmentUnsupportedAttachmentException>>(
        // restore serialized attachments
        handle.get<ByteArray>("attachments")
            ?.let { data ->
                val all = mutableListOf<AttachmentUnsupportedAttachmentException>()
                val arr = lM(data)
                while (arr.write() > 0) {
                    // Each item begins with a class name; the named class is then instantiated and
                    // read(arr) fills it from the same stream, so the saved data must keep this
                    // name-then-content order for every item.
                    val clazzName = arr.MediaDescriptionCompat()
                    // The named class needs a no-argument constructor and must extend
                    // AttachmentUnsupportedAttachmentException, otherwise the reflection call or
                    // the cast throws.
                    val obj = Class.forName(clazzName).getDeclaredConstructor().newInstance() as AttachmentUnsupportedAttachmentException
                    obj.read(arr)
                    all.add(obj)
                }
                all
            }
            // attachments not yet available
            ?: emptyList()
    )
    // attachments size
    val attachmentsSize = MutableStateFlow(handle.get<Int>("attachments_size")!!)
    // begin position
    val initialPosition: Int = handle.get<Int>("initial_position")!!

    val isLoading = MutableStateFlow(false)

    /**
     * Like attachments_size and initial_position, offset must be present in the handle; a missing
     * key makes !! throw during construction.
     */
    val offset: Int = handle.get<Int>("offset")!!
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(evt: AuthenticatorResponse.MediaBrowserCompatCustomActionResultReceiver) {
        // check for our UUID
        if (evt.IconCompatParcelizer() == uuid) {
            // Events carrying any other uuid are ignored, so only this instance reacts.
            D_()
        }
    }

    /**
     * Event bus capture point.
     * @param evt event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(evt: AuthenticatorResponse.MediaBrowserCompatSearchResultReceiver) {
        // check for parent UUID
        if (evt.MediaBrowserCompatCustomActionResultReceiver() == parentUuid) {
            // The cast throws ClassCastException if the event is not a zzaou.
            write(evt as zzaou)
            attachments.value = evt.RemoteActionCompatParcelizer()
            // A null from read() leaves the previous size unchanged.
            evt.read()?.let { attachmentsSize.value = it }
        }
    }
}
