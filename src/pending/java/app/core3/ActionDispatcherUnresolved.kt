package app.core3

// Cases of ActionDispatcher from other versions of the code: no site in the program builds them, and
// they need types or members that exist nowhere in this code; kept out of the build. Cases 0, 1, 4,
// 10, 24 and 25 and the default (a GcaTrackableLogType target) came here from ActionDispatcher,
// which throws for a case it does not hold.

import android.view.TextureView
import app.locus.ui.CoordinateFormats
import app.crs3.CoordinateSystemChooserFragment
import crssettings.CrsSettings
import formatting.FileFormatter
import reportbuilder.ReportBuilder
import app.dispatch11.TaggedHolder
import app.util3.getStringOrEmpty
import autoclose.AutoCloseHolder
import contactfields.ContactFieldHolder
import app.actions7.ActionItem
import app.contact.ContactFieldType
import app.search3.SearchCacheGcCodeFragment
import app.ui6.AnnotatedText as TextInputState
import android.graphics.SurfaceTexture
import android.view.Surface
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import com.dradenia.android.library.geocaching.view.model.GcaTrackableLogType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
private fun unresolvedCases(caseIndex: Int, target: Any?, obj: Any?): Any? {
        val outcome = when (caseIndex) {
            2 -> {
                val receiver = target as l1.d_2
                val view = obj as TextureView

                // Only act when the internal listener is still installed.
                if (view.surfaceTextureListener is l1.d_2) {
                    val provider = receiver.e
                    // The c flag makes this call happen at most once for the provider.
                    if (provider != null && !provider.c) {
                        provider.b.c()
                        provider.c = true
                    }
                }

                // Null out the SurfaceTextureListener so that our callbacks won't be triggered anymore.
                view.surfaceTextureListener = null

                Unit
            }
            11 -> {
                val receiver = target as CoordinateSystemChooserFragment

                (obj as Int?)?.let { code ->
                    val vm = receiver.viewModel()
                    val recentCodes = CrsSettings.recentCodes().get()

                    // Remember the selected code
                    if (code !in recentCodes) {
                        CrsSettings.recentCodes().set(recentCodes + code)
                    }

                    // Refresh the whole list
                    val list = CoordinateFormats.itemsProvider?.invoke(true) ?: emptyList()
                    vm.items.value = list
                }

                Unit
            }
            21 -> {
                val receiver = target as m2.m1_2

                val value = obj as Float
                val start = receiver.a
                val end = receiver.b

                // The delta is clamped so start.j() stays within 0..end.j(). For example, with
                // start 8 and end 10, a value of 5 gives 2, and a value of -12 gives -8.
                val delta = if (start.j() + value > end.j()) {
                    // over the edge up
                    end.j() - start.j()
                } else if (start.j() + value < 0f) {
                    // over the edge down
                    -start.j()
                } else {
                    value
                }
                start.k(start.j() + delta)
                // Returns the amount actually applied, which can be smaller than the requested
                // value.
                delta
            }
            22 -> {
                val receiver = target as TaggedHolder

                // files must be an ArrayList. Each entry goes through FileFormatter(0) and the
                // results are joined with the default ", " separator.
                val files = (receiver.files as ArrayList<*>).joinToString(transform = FileFormatter(0))
                (obj as ReportBuilder).put("files", files)
                Unit
            }
            0 -> {
                val receiver = target as ContactPickerFragment
                val result = obj as ActivityResult

                // If the result contains a valid contact it should return this URI
                val uri = result.data?.data
                // A cancelled picker or one with no data ends the flow at once with a null result.
                if (uri == null) {
                    // no contact selected
                    receiver.returnResult(null)
                    return Unit
                }

                // Attempt to resolve the contact and its details from the content provider
                receiver.createViewModel()

                val cursor = receiver.requireContext().applicationContext
                    .contentResolver
                    .query(uri, arrayOf("contact_id", "display_name", "data1"), null, null, null)
                val contact = cursor?.takeIf { it.moveToNext() }?.let {
                    val id = it.getStringOrEmpty("contact_id")
                    val name = it.getStringOrEmpty("display_name")
                    val phone = it.getStringOrEmpty("data1")

                    Contact(id, TextInputState(name), TextInputState(phone), null)
                }

                // Close the cursor to release resources
                cursor?.close()

                if (contact != null) {
                    val vm = receiver.createViewModel()
                    val phone = contact.address.value.text
                    val name = contact.name.value.text

                    // The lookup runs on the IO dispatcher inside viewModelScope, so it is
                    // cancelled together with the view model.
                    vm.viewModelScope.launch(Dispatchers.IO) {
                        vm.loadContact(phone, name)
                    }
                } else {
                    // No contact was found - end the flow with no result
                    receiver.returnResult(null)
                }

                Unit
            }
            1 -> {
                val receiver = target as l1.c_2

                // Release the Surface first, then its SurfaceTexture.
                (obj as Surface).release()
                (receiver.d as SurfaceTexture).release()

                Unit
            }
            4 -> {
                val receiver = target as ContactFieldHolder

                val actionItem = obj as ActionItem
                // Ids other than 1, 2 and 3 are ignored, but the click still reports as handled.
                when (actionItem.actionId.toInt()) {
                    1 -> {
                        receiver.addContactRow(
                            receiver.emailContainer as LinearLayout,
                            null,
                            type = ContactFieldType.EMAIL,
                            focusInputField = true
                        )
                    }

                    2 -> {
                        receiver.addContactRow(
                            receiver.phoneContainer as LinearLayout,
                            null,
                            type = ContactFieldType.PHONE,
                            focusInputField = true
                        )
                    }

                    3 -> {
                        receiver.addContactRow(
                            receiver.urlContainer as LinearLayout,
                            null,
                            type = ContactFieldType.URL,
                            focusInputField = true
                        )
                    }
                }

                true
            }
            10 -> {
                val receiver = target as SearchCacheGcCodeFragment

                receiver.getViewModel().search()
                Unit
            }
            24 -> {
                val receiver = target as nb.w_2
                val connection = obj as androidx.sqlite.SQLiteConnection

                val stmt = connection.prepare(
                    "SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, " +
                            "requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, " +
                            "initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, " +
                            "next_schedule_time_override, stop_reason FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)"
                )
                try {
                    // SQLite-style binding is 1-based, so this fills the single "name=?"
                    // placeholder.
                    stmt.bindText(1, "upload_lo_point_photo_worker")

                    val tagsMap = androidx.collection.ArrayMap<String, ArrayList<String>>(0)
                    val progressMap = androidx.collection.ArrayMap<String, ArrayList<androidx.work.Data>>(0)

                    // first pass: prepare containers for related rows
                    while (stmt.step()) {
                        val workId = stmt.getText(0)
                        if (!tagsMap.containsKey(workId)) {
                            tagsMap[workId] = ArrayList()
                        }
                        val progressId = stmt.getText(0)
                        if (!progressMap.containsKey(progressId)) {
                            progressMap[progressId] = ArrayList()
                        }
                    }
                    // The statement is rewound so the second loop reads the same rows again from
                    // the start.
                    stmt.reset()

                    receiver.b(connection, tagsMap)
                    receiver.a(connection, progressMap)
                    val result = ArrayList<androidx.work.impl.model.WorkSpec.WorkInfoPojo>()

                    // Column indices follow the order of the SELECT list, so adding or moving a
                    // column there shifts every index below.
                    while (stmt.step()) {
                        val id = stmt.getText(0)
                        val state = androidx.work.impl.model.WorkTypeConverters.intToState(stmt.getLong(1).toInt())
                        val output = zc.b_2.q(stmt.getBlob(2))
                        val runAttemptCount = stmt.getLong(3).toInt()
                        val generation = stmt.getLong(4).toInt()
                        val initialDelay = stmt.getLong(14)
                        val intervalDuration = stmt.getLong(15)
                        val flexDuration = stmt.getLong(16)
                        val backoffPolicy = androidx.work.impl.model.WorkTypeConverters.intToBackoffPolicy(stmt.getLong(17).toInt())
                        val backoffDelayDuration = stmt.getLong(18)
                        val lastEnqueueTime = stmt.getLong(19)
                        val periodCount = stmt.getLong(20).toInt()
                        val nextScheduleTimeOverride = stmt.getLong(21)
                        val stopReason = stmt.getLong(22).toInt()
                        val requiredNetworkType = androidx.work.impl.model.WorkTypeConverters.intToNetworkType(stmt.getLong(5).toInt())
                        val requiredNetworkRequest = h90.n_2.k0(stmt.getBlob(6))
                        // Integer columns are read as flags, and any non-zero value counts as
                        // true.
                        val requiresCharging = stmt.getLong(7).toInt() != 0
                        val requiresDeviceIdle = stmt.getLong(8).toInt() != 0
                        val requiresBatteryNotLow = stmt.getLong(9).toInt() != 0
                        val requiresStorageNotLow = stmt.getLong(10).toInt() != 0
                        val contentTriggerUpdateDelay = stmt.getLong(11)
                        val contentTriggerMaxDelay = stmt.getLong(12)
                        val contentUriTriggers = androidx.work.impl.model.WorkTypeConverters.byteArrayToSetOfTriggers(stmt.getBlob(13))
                        val constraints = fb.f_2(
                            requiredNetworkRequest,
                            requiredNetworkType,
                            requiresCharging,
                            requiresDeviceIdle,
                            requiresBatteryNotLow,
                            requiresStorageNotLow,
                            contentTriggerUpdateDelay,
                            contentTriggerMaxDelay,
                            contentUriTriggers,
                        )
                        // getValue cannot miss here, because the first pass added an entry under
                        // every id this statement returns.
                        val wmTags = tagsMap.getValue(stmt.getText(0))
                        val progressValue = progressMap.getValue(stmt.getText(0))

                        result.add(
                            androidx.work.impl.model.WorkSpec.WorkInfoPojo(
                                id,
                                state,
                                output,
                                initialDelay,
                                intervalDuration,
                                flexDuration,
                                constraints,
                                runAttemptCount,
                                backoffPolicy,
                                backoffDelayDuration,
                                lastEnqueueTime,
                                periodCount,
                                generation,
                                nextScheduleTimeOverride,
                                stopReason,
                                wmTags,
                                progressValue,
                            )
                        )
                    }
                    result
                } finally {
                    stmt.close()
                }
            }
            25 -> {
                val receiver = target as AutoCloseHolder

                // Closes only on true; false leaves the holder open.
                if (obj as Boolean) {
                    receiver.close()
                }
                Unit
            }
            else -> GcaTrackableLogType.handleAction(target as GcaTrackableLogType, obj as ActionItem)
        }
        return outcome
}
