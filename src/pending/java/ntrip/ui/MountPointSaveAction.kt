/*
 * Validates the caster form held by NtripEditParamsFragment's view model and then acts on it
 * according to mode. Mode 0 checks every field, then updates the existing caster or inserts a new
 * one, and closes the form. Any other mode checks only the name (for a new caster), host and port.
 * It saves a new caster with a placeholder mount point and sends a MountPointSelection event built
 * from the current form values. Host and mount point checks write their error straight into the
 * field's error flow; the other fields go through validate or validateAll.
 */
package ntrip.ui

import com.dradenia.android.library.ntrip.service.model.NtripCasterParams
import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr
import kotlinx.coroutines.flow.updateAndGet
import weltatra.android.locus.R
import ntrip.entity.CasterEntity
import prefs.NtripPrefs
import text.isValidAddress
import app.ui6.AnnotatedText as UiText

class MountPointSaveAction(
    val host: NtripEditParamsFragment,
    val mode: Int
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                val formViewModel = host.createViewModel()
                val protocolState = formViewModel.protocolState

                // The name fails when it is blank or when isNameUsed reports it as taken, for
                // example a second caster given an existing caster's name.
                val nameValid = formViewModel.nameState.validateAll(
                    UiText(R.string.field_cannot_be_empty) to { value: String -> value.isBlank() },
                    UiText(R.string.name_already_in_use) to { value: String -> formViewModel.isNameUsed(value) }
                )

                val hostState = formViewModel.hostState
                val invalidHost = UiText(R.string.invalid_value)
                // updateAndGet stores the new error and returns it, so a null result means the
                // host passed isValidAddress and any earlier error is cleared.
                val hostValid = hostState.error.updateAndGet {
                    if (!isValidAddress(hostState.input.value)) invalidHost else null
                } == null

                // The predicate returns true for invalid input: "abc" or "" gives toIntOrNull() ==
                // null and fails, while "2101" passes. Saving only after this passes keeps the
                // later toInt() calls from throwing.
                val portValid = formViewModel.portState.validate(UiText(R.string.invalid_value)) { value: String ->
                    value.toIntOrNull() == null
                }

                val mountPointState = formViewModel.mountPointState
                val emptyMountPoint = UiText(R.string.field_cannot_be_empty)
                // The DUMMY placeholder counts as an empty field, since it is what a caster holds
                // before a mount point is picked (see the other branch).
                val mountPointValid = mountPointState.error.updateAndGet {
                    if (mountPointState.input.value == MountPointStr.DUMMY) emptyMountPoint else null
                } == null

                // isCredentialMissing decides for each value whether it counts as missing, and
                // user and password use the same rule.
                val userValid = formViewModel.userState.validate(UiText(R.string.field_cannot_be_empty)) { value: String ->
                    formViewModel.isCredentialMissing(value)
                }
                val passwordValid = formViewModel.passwordState.validate(UiText(R.string.field_cannot_be_empty)) { value: String ->
                    formViewModel.isCredentialMissing(value)
                }

                // All six checks have already run, so every invalid field shows its message at
                // once, and saving goes ahead only if all of them passed.
                if (!listOf(nameValid, hostValid, portValid, mountPointValid, userValid, passwordValid).all { it }) {
                    return
                }

                val caster = formViewModel.caster
                val casterStore = formViewModel.casterStore
                // A non-null caster means the form edits an existing record, which is updated in
                // place by its id.
                if (caster != null) {
                    val id = caster.id
                    casterStore.updateCaster(
                        formViewModel.nameState.input.value,
                        protocolState.value,
                        hostState.input.value,
                        formViewModel.portState.input.value.toInt(),
                        mountPointState.input.value,
                        formViewModel.userState.input.value,
                        formViewModel.passwordState.input.value,
                        id
                    )
                    // If the selected-caster preference matches this caster's id, it is rewritten
                    // with the current name.
                    if (NtripPrefs.selectedCaster.get() == id) {
                        NtripPrefs.selectedCaster.set(formViewModel.nameState.input.value)
                    }
                } else {
                    val entity = CasterEntity(
                        formViewModel.nameState.input.value,
                        protocolState.value,
                        hostState.input.value,
                        formViewModel.portState.input.value.toInt(),
                        mountPointState.input.value,
                        false,
                        formViewModel.userState.input.value,
                        formViewModel.passwordState.input.value
                    )
                    casterStore.insertCaster(entity)
                }
                // The form closes only after a successful save; any failed check returns above and
                // leaves it open.
                formViewModel.close()
            }
            else -> {
                // In this mode user, password and mount point are not checked, so the event may
                // carry DUMMY as its mount point.
                val formViewModel = host.createViewModel()
                val protocolState = formViewModel.protocolState
                val nameState = formViewModel.nameState

                val hostState = formViewModel.hostState
                val invalidHost = UiText(R.string.invalid_value)
                val hostValid = hostState.error.updateAndGet {
                    if (!isValidAddress(hostState.input.value)) invalidHost else null
                } == null

                val portValid = formViewModel.portState.validate(UiText(R.string.invalid_value)) { value: String ->
                    value.toIntOrNull() == null
                }

                // A new caster is saved first with the DUMMY mount point. Assigning
                // formViewModel.caster makes later calls skip both this insert and the name check.
                if (formViewModel.caster == null) {
                    val nameValid = nameState.validateAll(
                        UiText(R.string.field_cannot_be_empty) to { value: String -> value.isBlank() },
                        UiText(R.string.name_already_in_use) to { value: String -> formViewModel.isNameUsed(value) }
                    )
                    if (!listOf(nameValid, hostValid, portValid).all { it }) {
                        return
                    }
                    val entity = CasterEntity(
                        nameState.input.value,
                        protocolState.value,
                        hostState.input.value,
                        formViewModel.portState.input.value.toInt(),
                        MountPointStr.DUMMY,
                        false,
                        formViewModel.userState.input.value,
                        formViewModel.passwordState.input.value
                    )
                    formViewModel.casterStore.insertCaster(entity)
                    formViewModel.caster = entity
                }

                // An existing caster skipped the block above, so host and port are checked here;
                // for a new caster this repeats a check that already passed.
                if (!listOf(hostValid, portValid).all { it }) {
                    return
                }

                // The event is built from the current form values, not from the stored entity, so
                // unsaved edits to an existing caster are what it carries.
                formViewModel.sendEvent(
                    MountPointSelection(
                        NtripCasterParams(
                            nameState.input.value,
                            protocolState.value,
                            hostState.input.value,
                            formViewModel.portState.input.value.toInt(),
                            formViewModel.mountPointState.input.value,
                            false,
                            formViewModel.userState.input.value,
                            formViewModel.passwordState.input.value
                        )
                    )
                )
            }
        }
    }
}
