package app

import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * The live-tracking profile wizard as its pages see it (LtProfileWizardBasePageFragment.controller is
 * the parent fragment cast to this; LtNewProfileWizard implements it).
 */
interface LtProfileWizardControllable {

    /** What the wizard does after the new profile is saved. */
    enum class FinishAction {
        /** Start live tracking with the saved profile. */
        SAVE_AND_START,

        /** Open the saved profile's full configuration. */
        SAVE_AND_SHOW_CONFIGURATION
    }

    /** Saves the edited profile and runs [finishAction]; the wizard closes afterwards. */
    fun onFinishAction(finishAction: FinishAction)

    /** The wizard's floating button; each page sets its icon and click. */
    fun getFab(): FloatingActionButton

    /** Loads the rooms the room page offers when they are not loaded yet. */
    fun loadRoomsIfNeeded()
}
