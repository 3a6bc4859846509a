/*
 * Rebuilds the gallery's attachments from saved bytes and reads the page count, start position and
 * offset from saved state. Main-thread bus subscribers react to a Dismiss carrying this instance's
 * uuid, and to UpdateAttachments for the same parent, which replace the list.
 */
package app.gallery.model

import androidx.lifecycle.SavedStateHandle
import app.dialog.EventViewModel
import app.ui.helpers.randomUuid
import locus.api.utils.DataReaderBigEndian
import com.dradenia.android.library.attachments.data.Attachment
import kotlinx.coroutines.flow.MutableStateFlow
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GalleryViewModel(
    val savedStateHandle: SavedStateHandle
) : EventViewModel() {

    // stored as a sequence of class name followed by the serialized attachment
    val attachments = MutableStateFlow(
        savedStateHandle.get<ByteArray>("attachments")?.let { bytes ->
            val reader = DataReaderBigEndian(bytes)
            val list = ArrayList<Attachment>()
            // Each record is a class name followed by that class's own serialized data, and the
            // class needs an accessible no-argument constructor; reading stops when no bytes
            // remain.
            while (reader.available() > 0) {
                val attachment = Class.forName(reader.readString())
                    .getDeclaredConstructor().newInstance() as Attachment
                attachment.read(reader)
                list.add(attachment)
            }
            list
        } ?: emptyList()
    )
    /**
     * The size, start position and offset keys must be present, or creating the view model throws.
     */
    val attachmentsSize = MutableStateFlow(savedStateHandle.get<Int>("attachments_size")!!)

    val initialPosition = savedStateHandle.get<Int>("initial_position")!!
    val showPlaceholder = MutableStateFlow(false)
    val offset = savedStateHandle.get<Int>("offset")!!
    @JvmField
    val parentUuid = savedStateHandle.get<String>("parent_uuid")

    @JvmField
    val uuid = randomUuid()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Dismiss) {
        if (event.uuid == uuid) {
            sendDefaultEvent()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateAttachments) {
        if (event.parentUuid == parentUuid) {
            dispatchEvent(event)
            attachments.value = event.attachments
            event.attachmentsSize?.let { attachmentsSize.value = it }
        }
    }
}
