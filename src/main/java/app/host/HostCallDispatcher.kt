/*
 * Acts as a listener for three callback interfaces and picks its behaviour from the type code
 * given at construction. A value change stores two integers as the minimum and maximum overlay
 * zoom-scale preferences and re-applies the overlay parameters after each write. With type 16, a
 * dialog button click opens the store activity from the current activity with a search extra. A
 * validation result posts an event on the default EventBus when it is valid, and shows an invalid
 * notice when it is invalid. The companion object holds static helpers, each of which builds a
 * message from its arguments and throws a specific exception type, so a caller can raise an error
 * in one call.
 */
package app.host

import android.content.Intent
import androidx.car.app.AppManager
import androidx.car.app.CarContext
import app.activity2.ValueChangeListener
import app.context.AppContextHolder
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import org.greenrobot.eventbus.EventBus as MessageBus
import app.dispatch2.ClickAction
import app.dispatch2.ValidationListener
import app.events3.EventMessage
import app.locus.background.PaidStorage
import app.mapoverlay.MapOverlayManager
import app.toast.Toaster
import com.dradenia.locus.features.store.gui.StoreActivity
import java.security.InvalidParameterException
import java.util.concurrent.RejectedExecutionException
import svg.render.SvgParseException

/**
 * type chooses the branch in onClick and onValidationChanged; in onValidationChanged, 27 takes the
 * same steps as the default branch.
 */
class HostCallDispatcher(val type: Int) : ValueChangeListener, OnDialogButtonClick, ValidationListener {

    override fun onChange(oldValue: Number, newValue: Number) {
        // Both casts to Int throw ClassCastException for any other Number subtype, and they run
        // before any preference is written.
        val min = oldValue as Int
        val max = newValue as Int
        // The minimum is written and applied before the maximum, so the first applyOverlayParams
        // call sees the new minimum together with the stored maximum.
        PaidStorage.prim.putPref(min, "KEY_I_MAP_OVERLAY_ZOOM_SCALE_MIN")
        MapOverlayManager.applyOverlayParams()
        PaidStorage.prim.putPref(max, "KEY_I_MAP_OVERLAY_ZOOM_SCALE_MAX")
        MapOverlayManager.applyOverlayParams()
    }

    override fun onClick(dialog: AppDialog, id: Int): Boolean {
        // Every type returns true; only type 16 has a side effect.
        return when (type) {
            16 -> {
                // !! throws NullPointerException when no current activity is held, before any
                // intent is built.
                val currentActivity = AppContextHolder.currentActivity!!
                val activity = Intent(currentActivity, StoreActivity::class.java)
                activity.putExtra("search", "Jane Example")
                currentActivity.startActivity(activity)
                true
            }

            else -> true
        }
    }

    override fun onValidationChanged(result: ClickAction) {
        val toaster = Toaster
        // Only VALID and INVALID_NOTIFY act; every other ClickAction is ignored.
        val INVALID = ClickAction.INVALID_NOTIFY
        val VALID = ClickAction.VALID
        when (type) {
            27 -> {
                result.let { result ->
                    when (result) {
                        VALID -> {
                            // A fresh EventMessage with no arguments is posted for each valid
                            // result.
                            MessageBus.getDefault().post(EventMessage())
                            return
                        }

                        INVALID -> {
                            toaster.notifyInvalid()
                            return
                        }

                        else -> {
                            // Results other than VALID and INVALID_NOTIFY return with no effect.
                            return
                        }
                    }
                }
            }

            else -> {
                result.let { result ->
                    when (result) {
                        VALID -> {
                            MessageBus.getDefault().post(EventMessage())
                            return
                        }

                        INVALID -> {
                            toaster.notifyInvalid()
                            return
                        }

                        else -> {
                            return
                        }
                    }
                }
            }
        }
    }

    // Shared helpers that build an error message and throw.
    companion object {

        @JvmStatic
        fun throwIllegalArgumentIndexedPair(first: Int, second: Int, firstValue: Any?, secondValue: Any?, prefix: String) {
            // The parts are appended with no separators; for example, prefix "Bad ", 1, "a", 2,
            // "b" gives "Bad 1a2b".
            val message = StringBuilder(prefix).append(first).append(firstValue).append(second).append(secondValue).toString()
            throw IllegalArgumentException(message)
        }

        @JvmStatic
        fun throwNullSubfield(index: Int, value: Any?) {
            // A null value is rendered as the text null by string concatenation.
            val message = "Source subfield " + index + " is present but null: " + value
            throw IllegalStateException(message)
        }

        @JvmStatic
        fun throwIllegalArgumentWithInt(value: Int, prefix: String) {
            val message = StringBuilder(prefix).append(value).toString()
            throw IllegalArgumentException(message)
        }

        @JvmStatic
        fun throwUtf8LengthOverflow(length: Long) {
            // Takes a Long so that a length above Int.MAX_VALUE can appear in full in the message.
            val message = "UTF-8 length does not fit in int: " + length
            throw IllegalArgumentException(message)
        }

        @JvmStatic
        fun throwShuttingDown(executor: Any?) {
            // A null executor yields "null is shutting down", because Any?.toString() returns
            // "null".
            throw RejectedExecutionException(executor.toString() + " is shutting down")
        }

        @JvmStatic
        fun throwIllegalArgumentWithTwo(first: Any?, second: Any?, prefix: String) {
            throw IllegalArgumentException(StringBuilder(prefix).append(first).append(second).toString())
        }

        @JvmStatic
        fun throwInvalidParameter(value: Any?, prefix: String) {
            throw InvalidParameterException(StringBuilder(prefix).append(value).toString())
        }

        @JvmStatic
        fun throwSneaky(message: String) {
            // The message is passed through unchanged, with no prefix.
            throw SvgParseException(message)
        }

        @JvmStatic
        fun throwIllegalArgumentWithChar(prefix: String, charCode: Int, value: Any?) {
            // charCode is turned into a character and appended after value; for example, prefix
            // "at ", value 3 and charCode 41 give "at 3)".
            throw IllegalArgumentException(StringBuilder(prefix).append(value).append(charCode.toChar()).toString())
        }

        @JvmStatic
        fun throwRuntimeWithValueAndCause(prefix: String, value: Any?, cause: Throwable?) {
            throw RuntimeException(StringBuilder(prefix).append(value).toString(), cause)
        }

        @JvmStatic
        fun throwRuntimeWithCause(message: String, cause: Throwable?) {
            throw RuntimeException(message, cause)
        }

        @JvmStatic
        fun throwFormattedIllegalArgument(format: String, args: Array<Any?>) {
            // A format that does not match args throws IllegalFormatException here, which is
            // itself an IllegalArgumentException.
            val message = String.format(format, *args)
            throw IllegalArgumentException(message)
        }

        /** Same as [throwFormattedIllegalArgument], under the name ServerHelper calls. */
        @JvmStatic
        fun throwFormatted(format: String, args: Array<Any?>) {
            throwFormattedIllegalArgument(format, args)
        }

        @JvmStatic
        fun throwUnsupported(value: Any?, prefix: String) {
            // The message is prefix followed by value, with no separator.
            throw UnsupportedOperationException(StringBuilder(prefix).append(value).toString())
        }

        @JvmStatic
        fun throwIllegalStateWithChar(prefix: String, charCode: Int, value: Any?) {
            // The character comes last, as in throwIllegalArgumentWithChar, but an
            // IllegalStateException is thrown.
            val message = StringBuilder(prefix).append(value).append(charCode.toChar()).toString()
            throw IllegalStateException(message.toString())
        }

        @JvmStatic
        fun throwIllegalArgument(value: Any?, prefix: String) {
            val message = StringBuilder(prefix).append(value).toString()
            throw IllegalArgumentException(message)
        }

        @JvmStatic
        fun throwRuntimeWithValue(value: Any?, prefix: String) {
            // A null cause is not recorded; only the combined message is set.
            throw RuntimeException(StringBuilder(prefix).append(value).toString())
        }
    }
}
