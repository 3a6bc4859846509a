/*
 * Implements click handling for several screens in one class: the constructor captures up to four
 * values and an integer case, and onClick casts the captured values to the types that case expects
 * before acting. Case 0 toggles the altitude range fields and records the choice in the line
 * style. Case 1 shows a loading label and launches a background task. Case 2 dispatches a menu
 * action with a source chosen by menu type, and every other value opens a two-item icon chooser
 * popup.
 */
package app.draw

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.cardview.widget.CardView
import app.actions5.ActionSource
import app.actions7.ActionItem
import app.actions7.MenuType
import app.activity2.RadioChoiceGroup
import app.context.ResourceUtils
import app.dialog.BaseDrawerActivity
import app.form.CoroutineLaunchers
import app.dashboard.panel.UiActionHandler
import app.layout.compose.ErrorReporter
import app.popup.PopupMenuHelper
import app.popup.addItemWithDefaults
import app.quicksettings.ActionLambda
import app.settings.AppSettings
import app.tasks.CoroutineTask
import app.ui.actions.PointDetailViewModel
import app.views.ViewUtils
import com.dradenia.locus.basic.features.premium.uiPurchase.PremiumScreen
import com.dradenia.locus.basic.gui.views.InputTextWithIconAndAvatar
import kotlin.jvm.internal.Ref.ObjectRef
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import ui.animation.HeightAnimation
import ui.animation.TransitionStyle

/**
 * An `OnClickListener` that needs 1+ extra local variables that are set before `onClick(View)` triggers.
 * The meaning of the captured values depends on [case].
 */
class MultiClickListener(

    val localVar1: Any?,

    val localVar2: Any?,

    val localVar3: Any?,

    val localVar4: Any?,

    val case: Int,

    ) : View.OnClickListener

{
    override fun onClick(view: View) {

        // Each branch casts localVar1 to localVar4 without checks, so a listener built with values
        // of other types throws ClassCastException on the first click.
        when (case) {
            0 -> {
                val action = localVar1 as ViewGroup
                val currentButton = localVar2 as RadioButton
                val freeTextEdit = localVar3 as LineStyleEditDialog
                val oldState = localVar4 as RadioChoiceGroup
                // Enable the altitude min/max edit fields only if the clicked view is the given radio button.
                action.findViewById<View>(R.id.edit_text_min).isEnabled = view === currentButton
                action.findViewById<View>(R.id.edit_text_max).isEnabled = view === currentButton
                // Stores "alt_man" as the string "true" or "false", taken from whether the group's
                // selected index is 1, not from which view was clicked.
                freeTextEdit.lineStyle!!.b(
                    "alt_man",
                    (oldState.selectedIndex == 1).toString(),
                )
            }

            1 -> {
                val nameBtn = localVar1 as Button
                // An ObjectRef is a mutable holder, so the task and the code that built this
                // listener share one slot through it.
                val newSpellingResult = localVar2 as ObjectRef<Any?>
                val nameInput = localVar3 as EditText
                val nameDefault = localVar4 as CharSequence
                // The loading label is set before the task is launched, so the button changes at
                // once.
                nameBtn.setText(R.string.loading)
                val task = CoroutineTask(
                    newSpellingResult,
                    nameInput,
                    nameBtn,
                    nameDefault,
                    null,
                    2,
                )
                // Runs the task on Dispatchers.Default, so its work happens off the main thread
                // within CoroutineLaunchers.scope.
                CoroutineLaunchers.launchInScope(
                    CoroutineLaunchers.scope,
                    kotlinx.coroutines.Dispatchers.Default,
                    task,
                )
            }

            2 -> {
                val type = localVar1 as MenuType
                val action = localVar2 as ActionItem
                val host = localVar3 as BaseDrawerActivity
                val btn = localVar4 as View
                // The menu type picks the ActionSource that is reported. MENU_MORE maps to
                // MENU_FUNCTIONS. Any other type is reported as unexpected and no action runs.
                when (type) {
                    MenuType.MENU_MAIN -> {
                        action.dispatchClick(host, btn, ActionSource.MAIN_MENU, null)
                    }

                    MenuType.MENU_MORE -> {
                        action.dispatchClick(host, btn, ActionSource.MENU_FUNCTIONS, null)
                    }

                    MenuType.FUNCTIONS_PANEL -> {
                        action.dispatchClick(host, btn, ActionSource.FUNCTIONS_PANEL, null)
                    }

                    else -> {
                        ErrorReporter.reportUnexpectedValue()
                    }
                }
            }

            else -> {
                // Reached for case 3 and any other value not handled above; localVar2 may be null.
                val activityContext = localVar1 as BaseDrawerActivity
                val image = localVar2 as Uri?
                val field = localVar3 as InputTextWithIconAndAvatar
                val refresh = localVar4 as () -> Unit
                val iconChooserMenu = PopupMenuHelper(
                    activityContext,
                    view,
                    0,
                    0,
                ).apply {
                    val provider = addItemWithDefaults(
                        id = 1L,
                        label = ResourceUtils.getStringRes(R.string.icon_chooser_option_user_picture),
                    )
                    // The user-picture item, id 1, is enabled only when an image Uri was captured;
                    // the icons item, id 2, is added with defaults.
                    provider.enabled = image != null
                    addItemWithDefaults(
                        id = 2L,
                        label = ResourceUtils.getStringRes(R.string.icon_chooser_option_locus_icons),
                    )
                    // The ActionLambda built with case 2 receives the image, the input field, the
                    // refresh callback and the activity, and is set as the menu's host.
                    host = ActionLambda(
                        image,
                        field,
                        refresh,
                        activityContext,
                        2,
                    )
                }
                iconChooserMenu.show(false)
            }
        }
    }
}
