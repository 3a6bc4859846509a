/*
 * Runs one of several unrelated callback bodies from a single function object, choosing the body
 * by caseIndex. Each body casts receiver, extra and the invoke argument to the types that branch
 * expects, so a mismatch throws ClassCastException at call time. The bodies cover Room-style reads
 * and writes over an SQLiteConnection, lazy-list item setup, saving preferences, orientation
 * calibration, list sheet setup, a delete-confirmation dialog, sanitizing input text and browsing
 * storage. Branch 7 reaches the orientation sensor only through the lazy accessor, so that branch
 * shares one sensor object.
 */
package app.callbacks2

import app.persistent3.asComposable
import kotlinx.coroutines.launch
import android.graphics.Color
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.activity2.BaseActivity
import app.camera4.SuspendTaskLambda
import app.compass.CalibrationTarget
import app.compass.calibration.OrientationSensor
import app.context.AppPrefs
import app.dispatch7.DispatcherElement
import app.dispatch7.ExternalMapsFragment
import app.filebrowser.model.FileEntry
import app.filebrowser.model.StorageProvider
import app.filebrowser2.FileBrowserViewModel
import app.filebrowser2.StorageRemoteFragment
import kotlin.jvm.functions.Function1
import app.geotagged.GeotaggedMediaModule
import app.graphics.ColorUtils
import app.colorpicker.ChannelSpec
import app.listing.ListBuilder
import app.listing.setItems
import app.listing.ListItemParams
import app.track5.TrackRecordProfile
import app.map.util.GeoHelper
import app.map.util.AppDelegate
import ntrip.entity.CasterEntity
import ntrip.entity.MountPointEntity
import app.locus.background.PaidStorage
import bridemex.BrideMexFragment
import app.ui2.ItemsLambda
import app.ui4.DialogBuilder
import app.ui4.DialogType
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.skyplotScreen.CompassView
import com.dradenia.locus.settings.ListItemRenderer
import java.io.File
import java.util.Locale
import java.util.Objects

/**
 * caseIndex is fixed at construction and selects the branch for every later call. receiver and
 * extra are captured values whose meaning differs per branch, and either may go unused, as extra
 * does in branches 0, 2, 15 and 17.
 */
class ActionDispatcher(
    val caseIndex: Int,
    val receiver: Any?,
    val extra: Any?,
) : (Any?) -> Any? {

    // lazily creates the shared orientation sensor (double-checked locking)
    private fun orientationSensor(): OrientationSensor {
        // This unsynchronized first check skips the lock once an instance exists.
        if (OrientationSensor.instance == null) {
            synchronized(OrientationSensor.lock) {
                // The check is repeated under the lock so that two threads that both passed the
                // first check still create only one sensor.
                if (OrientationSensor.instance == null) {
                    OrientationSensor.instance = OrientationSensor()
                }
            }
        }
        return OrientationSensor.instance!!
    }

    @Suppress("detekt:ComplexMethod", "UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // Looks up a single caster row by name and returns a CasterEntity, or null when no
                // row matches.
                val name = receiver as String
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM caster WHERE name = ?")
                // The finally block closes the statement even when binding, a column lookup or row
                // reading throws.
                return try {
                    statement.bindText(1, name)
                    // All column indexes are resolved before stepping, and getColumnIndexOrThrow
                    // throws when a column is absent from the result.
                    val nameIndex = getColumnIndexOrThrow(statement, "name")
                    val protocolNameIndex = getColumnIndexOrThrow(statement, "protocol")
                    val hostNameIndex = getColumnIndexOrThrow(statement, "host_name")
                    val portIndex = getColumnIndexOrThrow(statement, "port")
                    val mountPointIndex = getColumnIndexOrThrow(statement, "mount_point")
                    val authorizationRequiredIndex = getColumnIndexOrThrow(statement, "authorization_required")
                    val usernameIndex = getColumnIndexOrThrow(statement, "username")
                    val passwordIndex = getColumnIndexOrThrow(statement, "password")
                    // Only the first matching row is read; any further rows with the same name are
                    // ignored.
                    if (statement.step()) {
                        CasterEntity(
                            name = statement.getText(nameIndex),
                            protocol = GeoHelper.parseProtocol(statement.getText(protocolNameIndex)),
                            hostName = statement.getText(hostNameIndex),
                            port = statement.getLong(portIndex).toInt(),
                            mountPoint = AppDelegate.parseMountPoint(statement.getText(mountPointIndex)),
                            authorizationRequired = statement.getLong(authorizationRequiredIndex).toInt() != 0,
                            username = statement.getText(usernameIndex),
                            password = statement.getText(passwordIndex),
                        )
                    } else {
                        null
                    }
                } finally {
                    statement.close()
                }
            }

            1 -> {
                // Hands the insert to the store's queries with the current connection and returns
                // Unit.
                val store = receiver as MountPointStore
                val entity = extra as MountPointEntity
                val connection = p1 as SQLiteConnection
                store.queries.insert(connection, entity)
                Unit
            }

            2 -> {
                // Returns every mount point for the caster name in the order the query yields
                // them, or an empty list when none match.
                val casterName = receiver as String
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM mount_point WHERE caster_name = ?")
                return try {
                    statement.bindText(1, casterName)
                    val nameIndex = getColumnIndexOrThrow(statement, "name")
                    val casterNameIndex = getColumnIndexOrThrow(statement, "caster_name")
                    val messageFormatIndex = getColumnIndexOrThrow(statement, "message_format")
                    val requireNmeaInputIndex = getColumnIndexOrThrow(statement, "require_nmea_input")
                    mutableListOf<MountPointEntity>().apply {
                        while (statement.step()) {
                            add(
                                MountPointEntity(
                                    name = statement.getText(nameIndex),
                                    casterName = statement.getText(casterNameIndex),
                                    messageFormat = GeoHelper.parseMsgFormat(statement.getText(messageFormatIndex)),
                                    requireNmeaInput = statement.getLong(requireNmeaInputIndex).toInt() != 0,
                                )
                            )
                        }
                    }
                } finally {
                    statement.close()
                }
            }



            5 -> {
                val fragment = receiver as BrideMexFragment
                val state = extra as State<*>
                val scope = p1 as androidx.compose.foundation.lazy.LazyListScope
                // The item list is read once, so the number of items registered equals its size at
                // this call.
                val potentialActions = fragment.getViewModel().items
                val potentialActionsSize = potentialActions.size
                val contentType = ItemsLambda(2, potentialActions)
                val content = ListItemRenderer(potentialActions, fragment, state, potentialActions, 1)
                scope.items(potentialActionsSize, null, contentType,
                    app.persistent3.ComposableLambdaFactory.instance(content, true, 2039820996).asComposable<@androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit>()
                )
                Unit
            }

            6 -> {
                // Saves the chosen folder for one recording profile, then reports the folder id
                // through the callback.
                val profile = receiver as TrackRecordProfile
                val callback = extra as Function1<Long?, Unit>
                val item = p1 as Folder
                // The key embeds the profile id; for id 3 it is
                // KEY_L_TRACK_REC_3_PROF_PREFERRED_FOLDER.
                PaidStorage.prim.putPref(
                    item.id,
                    "KEY_L_TRACK_REC_${profile.id}_PROF_PREFERRED_FOLDER"
                )
                callback.invoke(item.getId())
                Unit
            }

            7 -> {
                // Handles a menu choice for a calibration target: item 1 takes the current raw
                // reading as the offset, and item 2 resets the offset to 0.
                val outer = receiver as CompassView
                val target = extra as CalibrationTarget
                val listParamsWrapper = p1 as ListItemParams
                return when (listParamsWrapper.id.toInt()) {
                    1 -> {
                        // Targets are compared by identity, so a target that is neither
                        // outer.pitchTarget nor outer.rollTarget changes nothing.
                        if (target === outer.pitchTarget) {
                            val sensor = orientationSensor()
                            val pitchCalibration = sensor.rawPitch
                            // The same reading is given to putPref under the key and set on the
                            // sensor, so the stored and live offsets match.
                            PaidStorage.prim.putPref(pitchCalibration, "KEY_F_CALIB_PITCH_VALUE")
                            sensor.calibPitch = pitchCalibration
                        } else if (target === outer.rollTarget) {
                            val sensor = orientationSensor()
                            val rollCalibration = sensor.rawRoll
                            PaidStorage.prim.putPref(rollCalibration, "KEY_F_CALIB_ROLL_VALUE")
                            sensor.calibRoll = rollCalibration
                        }
                        true
                    }
                    2 -> {
                        if (target === outer.pitchTarget) {
                            val sensor = orientationSensor()
                            PaidStorage.prim.putPref(0.0f, "KEY_F_CALIB_PITCH_VALUE")
                            sensor.calibPitch = 0.0f
                        } else if (target === outer.rollTarget) {
                            val sensor = orientationSensor()
                            PaidStorage.prim.putPref(0.0f, "KEY_F_CALIB_ROLL_VALUE")
                            sensor.calibRoll = 0.0f
                        }
                        true
                    }
                    else -> {
                        // Unknown item ids change nothing, yet still return true like the other
                        // ids.
                        true
                    }
                }
            }






            13 -> {
                // Fills the sheet with the items, refreshes it, and makes a click close the sheet
                // and go to a DispatcherElement bound to the fragment.
                val items = receiver as ArrayList<*>
                val fragment = extra as ExternalMapsFragment
                val sheet = p1 as ListBuilder
                sheet.setItems(items)
                sheet.update()
                sheet.closeOnClick = true
                sheet.onItemClickListener = DispatcherElement(fragment, 0)
                Unit
            }

            14 -> {
                val fragment = receiver as ExternalMapsFragment
                val file = extra as File
                // The is-check also fails when activity is null, so the dialog is built only for a
                // fragment attached to a BaseActivity.
                return if (fragment.activity != null && fragment.activity is BaseActivity) {
                    val baseActivity = (fragment.activity as BaseActivity)
                    val builder = DialogBuilder(Objects.requireNonNull(baseActivity), DialogType.DELETE, null)
                    builder.setMessageItemName(file.name)
                    builder.onConfirm = app.dialog.DialogConfirmAction(26, file, fragment)
                    DialogBuilder.show(builder)
                    true
                } else {
                    val category = LogCategory.CORE
                    // The error is written only when the category's level priority is 6 or lower.
                    if (category.level.priority <= 6) {
                        // Falls back to LoggerDefault.INSTANCE when no Logger instance is set.
                        val logger = Logger.instance
                        (logger ?: LoggerDefault.INSTANCE).error(
                            Logger.createTag(category, null),
                            "clickDeleteRecord($file), incorrect current activity",
                            null
                        )
                    }
                    // Both outcomes return true.
                    true
                }
            }

            15 -> {
                // Unlike branch 13, this sets a GeotaggedMediaModule on the sheet and leaves
                // close-on-click and the click listener untouched.
                val items = receiver as ArrayList<*>
                val sheet = p1 as ListBuilder
                sheet.setItems(items)
                sheet.module = GeotaggedMediaModule()
                sheet.update()
                return Unit
            }

            16 -> {
                val onColorChanged = receiver as (Any?) -> Any?
                val state = extra as MutableState<String>
                val value = p1 as String
                // Keeps only hex digits, drops one leading # and caps the result at 8 characters.
                // For example, #12ab3z45 becomes 12AB345, which has 7 characters, so no color is
                // sent. #ff8800 becomes FF8800, which is parsed.
                val displayColor = value.removePrefix("#").fold("") { acc, char ->
                    if (char.isDigit() || char in 'a'..'f' || char in 'A'..'F') {
                        acc + char
                    } else {
                        acc
                    }
                }.let { it.take(8) }.uppercase(Locale.ROOT)
                // The state gets the filtered text whether or not it is a valid color, so the
                // field shows what was kept even when the callback is skipped.
                state.value = displayColor
                state.value.let {
                    it.length.let { length ->
                        when (length) {
                            // Only 6 or 8 hex digits are passed to parseColor2, and onColorChanged
                            // runs only when it returns a non-null color.
                            6, 8 -> {
                                ColorUtils.parseColor2(Color.BLACK, it)
                            }

                            else -> {
                                null
                            }
                        }.let { color ->
                            color?.let { onColorChanged(it) }
                        }
                    }
                }

                Unit
            }

            17 -> {
                // Sanitizes numeric text for a channel whose allowed values are holder.range.
                val onValueChanged = receiver as (Any?) -> Any?
                val holder = extra as ChannelSpec
                val digits = (p1 as String).filter { it.isDigit() }
                // Caps the digit count at the length of the range's upper bound. With range
                // 0..255, input 12a345 keeps 12345, then 123, which is in range. Input 999 is
                // coerced to 255.
                val trimmed = digits.take(holder.range.last.toString().length)
                // When no digits remain, the empty string is passed on unchanged, so the caller
                // can show an empty field.
                onValueChanged(
                    trimmed.toIntOrNull()
                        ?.let { it.coerceIn(holder.range).toString() }
                        ?: trimmed
                )
                Unit
            }








            26 -> {
                // Opens the provider in the view model, passing null as the second argument.
                val viewModel = receiver as FileBrowserViewModel
                val provider = extra as StorageProvider
                viewModel.browseTo(provider, null)
                Unit
            }



            else -> {
                val fragment = receiver as StorageRemoteFragment
                val entry = extra as FileEntry
                val listParamsWrapper = p1 as ListItemParams
                // Only item id 1 triggers the entry action; other ids are ignored, and the branch
                // returns true either way.
                if (listParamsWrapper.id == 1L) {
                    fragment.onEntryAction(entry)
                }
                true
            }
        }
    }
}
