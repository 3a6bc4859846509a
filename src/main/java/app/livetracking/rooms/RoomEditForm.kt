package app.livetracking.rooms

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.Spinner
import rooms.RoomChatMode as ChatMode
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.locus.gui.views.InputTextLayoutWithIcon
import app.dialog.DialogBuilder
import app.listing.ListItemParams
import app.calibration.ui.TaskCallbackHandler
import weltatra.android.locus.R
import app.context.Texts
import app.livetracking.rooms.RoomsManagerFragment

/**
 * Form container for editing room information.
 *
 * @param fragment Fragment that shows this form.
 */
class RoomEditForm(val fragment: RoomsManagerFragment) {

    companion object {

        // default chat mode
        @JvmField
        val defaultChatMode: ChatMode = ChatMode.ENABLED

        /**
         * Get chat modes, refer to [ListItemParams].
         */
        @JvmStatic
        fun getChatModes(): List<ListItemParams> {
            // Item ids are chat mode values. The editor reads the selection back by position in a
            // fresh list, so this order must match the spinner.
            return listOf(
                ListItemParams(ChatMode.ENABLED.value.toLong()).apply {
                    this.title = Texts.getString(R.string.enabled)
                },
                ListItemParams(ChatMode.DISABLED.value.toLong()).apply {
                    this.title = Texts.getString(R.string.disabled)
                },
                ListItemParams(ChatMode.GUEST_READ.value.toLong()).apply {
                    this.title = Texts.getString(R.string.lt_chat_mode_guest_read)
                }
            )
        }

        /**
         * Get elements for snail trail spinner.
         */
        @JvmStatic
        fun getSnailTrailItems(): List<ListItemParams> {
            // Ids are minutes, and 0 disables the trail. The editor stores the id as a byte, so
            // values must stay at or below 127. For example, id 5 formats as "5" in the minutes
            // string.
            return listOf(
                ListItemParams(0).apply {
                    this.title = Texts.getString(R.string.disabled)
                },
                ListItemParams(5).apply {
                    this.title = Texts.formatString(arrayOf<Any>(this.itemId), R.string.format_time_minutes)
                },
                ListItemParams(10).apply {
                    this.title = Texts.formatString(arrayOf<Any>(this.itemId), R.string.format_time_minutes)
                },
                ListItemParams(15).apply {
                    this.title = Texts.formatString(arrayOf<Any>(this.itemId), R.string.format_time_minutes)
                }
            )
        }

        /**
         * Get elements for user timeout spinner.
         */
        @JvmStatic
        fun getUserTimeoutItems(): List<ListItemParams> {
            // Ids are minutes, and `Int.MAX_VALUE` stands for unlimited. The editor stores the id
            // with `toInt()`, so every value must fit an `Int`.
            return listOf(
                ListItemParams(10).apply {
                    this.title = Texts.formatString(arrayOf<Any>(this.itemId), R.string.format_time_minutes)
                },
                ListItemParams(30).apply {
                    this.title = Texts.formatString(arrayOf<Any>(this.itemId), R.string.format_time_minutes)
                },
                ListItemParams(60).apply {
                    this.title = Texts.formatString(arrayOf<Any>(this.itemId), R.string.format_time_minutes)
                },
                ListItemParams(240).apply {
                    this.title = Texts.formatString(arrayOf<Any>(this.itemId), R.string.format_time_minutes)
                },
                ListItemParams(Int.MAX_VALUE.toLong()).apply {
                    this.title = Texts.getString(R.string.unlimited)
                }
            )
        }

        /**
         * Helper method for selecting item in spinner based on given data and filter.
         *
         * @param spinner Spinner where item is selected.
         * @param items Items that are shown.
         * @param defaultIdx Default item index.
         * @param matchFunc Function that decides if selected item is what the user want.
         */
        @JvmStatic
        inline fun selectSpinnerItem(
            spinner: Spinner,
            items: List<ListItemParams>,
            defaultIdx: Int,
            matchFunc: (i: ListItemParams) -> Boolean
        ) {
            // When no item matches, `defaultIdx` is selected, so it must be a valid position in
            // the spinner.
            items.indexOfFirst { matchFunc(it) }.also {
                spinner.setSelection(if (it < 0) defaultIdx else it)
            }
        }
    }

    // name input layout
    lateinit var itNameIcon: InputTextLayoutWithIcon

    // description input layout
    lateinit var itDesc: InputTextLayout

    // chat mode spinner
    lateinit var spinnerChatMode: Spinner

    // snail trail spinner
    lateinit var spinnerSnailTrail: Spinner

    // user timeout spinner
    lateinit var spinnerUserTimeout: Spinner

    // button for changing password
    lateinit var btnPassword: Button

    // check-box for using password protection
    lateinit var chckPassword: CheckBox

    // temp cached password
    @JvmField
    var password: String? = null

    // true if we're changing state of check-box for password
    @JvmField
    var updatingPasswordCheckbox: Boolean = false

    // special modifiers we can use
    @JvmField
    var roomId: Long = -1
    /**
     * This starts as `true` and the editor resets it to `true` after every save, so the password
     * is written unless a flow clears it.
     */
    @JvmField
    var passwordChanged: Boolean = true

    /**
     * Set state of `Protect group password` check-box.
     * This method will trigger UI update.
     *
     * @param checked `true` if password should be checked.
     */
    fun setPasswordChecked(checked: Boolean) {
        // The flag lets a check-box listener tell code-driven changes from user clicks. It is set
        // before `isChecked` and cleared right after, so only a listener that runs synchronously
        // sees it as `true`.
        updatingPasswordCheckbox = true
        chckPassword.apply {
            isChecked = checked
            updatingPasswordCheckbox = false
        }
        btnPassword.apply {
            // The password button is usable only while protection is checked.
            isEnabled = checked
        }
    }

    /**
     * Show dialog for changing password.
     */
    fun showPasswordDialog(newPassword: Boolean) {
        val fragment = this.fragment
        val inflater = View.inflate(
            fragment.requireContext(),
            R.layout.live_tracking_rooms_password_change, null
        )
        val etNewPw = inflater.findViewById<InputTextLayout>(R.id.input_text_password_new).apply {
            // Counter bounds of 4 and 32 apply to the new password field only. The repeat field
            // has no counter.
            setCounter(4, 32, null)
        }
        val etRepeatPw =
            inflater.findViewById<InputTextLayout>(R.id.input_text_password_repeat)

        // show dialog
        DialogBuilder(fragment.requireContext(), true).apply {
            setTitle(R.string.password_new, R.drawable.ic_edit)
            contentView = inflater
            scrollable = true

            // The confirm handler gets both fields and the form, so it can compare the entries and
            // write the result back. `newPassword` and action id 1 are passed through.
            setPositiveButton(
                R.string.confirm,
                TaskCallbackHandler(etNewPw, etRepeatPw, this@RoomEditForm, newPassword, 1)
            )
            // Cancel also receives `newPassword` and the form.
            setNegativeButton(R.string.cancel, MapSelectionCallback(newPassword, this@RoomEditForm))
        }.let {
            DialogBuilder.show(it)
        }
    }
}
