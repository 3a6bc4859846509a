/*
 * Backs a form for creating or editing one NTRIP caster entry. Each field lives in its own state
 * holder, seeded from the stored caster whose name came in through the saved state, or from
 * defaults when none or more than one matches. selectMountPoint checks only host and port before
 * handing off a parameter set, and a mount point chosen elsewhere comes back through onEvent,
 * matched by this instance's uuid. validateAndSave checks every field, then either replaces the
 * stored caster at its old position or adds a new one. finish compares the current fields with the
 * stored caster to choose between two exit paths.
 */
package com.dradenia.android.library.ntrip.gui

import com.dradenia.android.library.ntrip.service.model.NtripCasterParams
import com.dradenia.android.library.ntrip.service.model.Protocol
import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr
import o.TokenBindingUnsupportedTokenBindingStatusException
import app.context.getFormat
import androidx.lifecycle.ViewModel
import o.getWebViewRendererClient
import javax.inject.Inject
import o.setHideMotionSpec
import kotlinx.coroutines.flow.MutableStateFlow
import o.setStretchDirection
import androidx.lifecycle.SavedStateHandle
import o.zzV
import o.zzao
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID

class NtripEditParamsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    // caster being edited, null when a new one is created
    private val initialParams = zzao.MediaBrowserCompatItemReceiver()
        .AudioAttributesCompatParcelizer()
        .singleOrNull { it.name == savedStateHandle.get<String>("name") }

    /**
     * Fresh for each instance and exposed through uuid(), so an event carrying a mount point can
     * be tied to the editor that asked for it.
     */
    private val uuid = UUID.randomUUID().toString()

    /**
     * A new caster starts on NTRIP_REV_2, while its text fields start empty.
     */
    private val protocolState = MutableStateFlow(initialParams?.protocol ?: Protocol.NTRIP_REV_2)
    private val nameState = setStretchDirection.write(this, initialParams?.name ?: "")
    private val hostState = setStretchDirection.write(this, initialParams?.hostName ?: "")
    private val portState = setStretchDirection.write(this, initialParams?.port?.toString() ?: "")
    /**
     * DUMMY stands for "nothing chosen yet", and validateAndSave rejects it with the empty-field
     * message.
     */
    private val mountPointState =
        setStretchDirection.write(this, initialParams?.mountPoint ?: MountPointStr.DUMMY)
    private val userState = setStretchDirection.write(this, initialParams?.username ?: "")
    private val passwordState = setStretchDirection.write(this, initialParams?.password ?: "")

    fun nameState() = nameState

    fun passwordState() = passwordState

    fun userState() = userState

    fun protocolState() = protocolState

    fun hostState() = hostState

    fun portState() = portState

    fun uuid() = uuid

    fun mountPointState() = mountPointState

    /**
     * Reads each holder's current value. Port goes through toInt, which throws on non-numeric
     * text, so both callers invoke this only after the port check has passed.
     */
    private fun buildParams(authorizationRequired: Boolean) =
        NtripCasterParams(
            name = nameState.AudioAttributesCompatParcelizer(),
            protocol = protocolState.AudioAttributesCompatParcelizer(),
            hostName = hostState.AudioAttributesCompatParcelizer(),
            port = portState.AudioAttributesCompatParcelizer().toInt(),
            mountPoint = mountPointState.AudioAttributesCompatParcelizer(),
            authorizationRequired = authorizationRequired,
            username = userState.AudioAttributesCompatParcelizer(),
            password = passwordState.AudioAttributesCompatParcelizer(),
        )

    // only host and port are needed to ask the caster for its mount points
    fun selectMountPoint() {
        // The list is built in full before all{} is applied, so every field runs its check even
        // when an earlier one fails. Each check's lambda returns true for a bad value, and the
        // list entry is true when its field passes.
        val state = listOf(
            hostState.IconCompatParcelizer(
                getFormat.RemoteActionCompatParcelizer(com.dradenia.android.library.ntrip.R.string.invalid_value)
            ) { host: String -> !setHideMotionSpec.read(host) },
            portState.IconCompatParcelizer(
                getFormat.RemoteActionCompatParcelizer(com.dradenia.android.library.ntrip.R.string.invalid_value)
            ) { port: String ->
                port.toIntOrNull()
                    ?.let {
                        // Example: "8080" passes, while "0", "65536" and "abc" all fail; "abc"
                        // fails because toIntOrNull yields null and the elvis gives true.
                        it <= 0 || it >= 65_536
                    } ?: true
            }
        )
        if (state.all { it }) {
            // The parameters always carry authorizationRequired false here, and name, mount point
            // and credentials go in unchecked.
            IconCompatParcelizer(
                TokenBindingUnsupportedTokenBindingStatusException.MediaBrowserCompatItemReceiver(buildParams(false))
            )
        }
    }

    fun validateAndSave() {
        // This uses the same list-first pattern as selectMountPoint, so each field gets its check.
        // The name has two checks: blank and duplicate. The duplicate check first removes the
        // edited caster's own name. Example: with stored names A and B while editing A, typing A
        // passes and typing B fails.
        val state = listOf(
            nameState.RemoteActionCompatParcelizer(
                getWebViewRendererClient.IconCompatParcelizer(
                    getFormat.RemoteActionCompatParcelizer(com.dradenia.android.library.ntrip.R.string.field_cannot_be_empty),
                    { name: String -> name.isBlank() }
                ),
                getWebViewRendererClient.IconCompatParcelizer(
                    getFormat.RemoteActionCompatParcelizer(com.dradenia.android.library.ntrip.R.string.name_already_in_use),
                    { name: String ->
                        (zzao.MediaBrowserCompatItemReceiver().AudioAttributesCompatParcelizer()
                            .map { it.name } - initialParams?.name)
                            .contains(name)
                    }
                )
            ),
            hostState.IconCompatParcelizer(
                getFormat.RemoteActionCompatParcelizer(com.dradenia.android.library.ntrip.R.string.invalid_value)
            ) { host: String -> !setHideMotionSpec.read(host) },
            portState.IconCompatParcelizer(
                getFormat.RemoteActionCompatParcelizer(com.dradenia.android.library.ntrip.R.string.invalid_value)
            ) { port: String ->
                port.toIntOrNull()
                    ?.let {
                        it <= 0 || it >= 65_536
                    } ?: true
            },
            mountPointState.IconCompatParcelizer(
                getFormat.RemoteActionCompatParcelizer(com.dradenia.android.library.ntrip.R.string.field_cannot_be_empty)
            ) { mountPoint: MountPointStr -> mountPoint == MountPointStr.DUMMY },
            userState.IconCompatParcelizer(
                getFormat.RemoteActionCompatParcelizer(com.dradenia.android.library.ntrip.R.string.field_cannot_be_empty)
            ) { user: String -> user.isBlank() && initialParams?.authorizationRequired == true },
            passwordState.IconCompatParcelizer(
                getFormat.RemoteActionCompatParcelizer(com.dradenia.android.library.ntrip.R.string.field_cannot_be_empty)
            ) { password: String -> password.isBlank() && initialParams?.authorizationRequired == true }
        )
        // User and password are required only when the edited caster already needed authorization,
        // so a new caster passes with blank credentials.
        if (state.all { it }) {
            // An existing caster is overwritten at the index it held in the stored list and keeps
            // its own authorizationRequired, while a new one is added with false.
            if (initialParams != null) {
                zzao.write(
                    zzao.MediaBrowserCompatItemReceiver().AudioAttributesCompatParcelizer()
                        .indexOf(initialParams),
                    buildParams(initialParams.authorizationRequired)
                )
            } else {
                zzao.IconCompatParcelizer(buildParams(false))
            }
            // This is the same call finish makes when nothing changed, reached here only after a
            // successful save.
            MediaBrowserCompatMediaItem()
        }
    }

    // leaves directly only when no value differs from the edited caster
    fun finish() {
        // With no edited caster, the first comparison is null against a protocol, which is false,
        // so a new caster always takes the else branch. Port is compared as a number, so "0080"
        // counts as unchanged from 80.
        if (initialParams?.protocol == protocolState.AudioAttributesCompatParcelizer() &&
            initialParams.name == nameState.AudioAttributesCompatParcelizer() &&
            initialParams.hostName == hostState.AudioAttributesCompatParcelizer() &&
            initialParams.port == portState.AudioAttributesCompatParcelizer().toIntOrNull() &&
            initialParams.mountPoint == mountPointState.AudioAttributesCompatParcelizer() &&
            initialParams.username == userState.AudioAttributesCompatParcelizer() &&
            initialParams.password == passwordState.AudioAttributesCompatParcelizer()
        ) {
            MediaBrowserCompatMediaItem()
        } else {
            IconCompatParcelizer(TokenBindingUnsupportedTokenBindingStatusException.AudioAttributesImplApi21Parcelizer)
        }
    }

    /**
     * EventBus delivers this on the main thread, so the state update below runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: zzV.AudioAttributesImplApi26Parcelizer) {
        // the selected mount point belongs to this editor only when the id matches
        if (uuid != event.IconCompatParcelizer()) return
        // This overwrites any mount point set before, including DUMMY.
        mountPointState.IconCompatParcelizer(event.AudioAttributesCompatParcelizer())
    }
}
