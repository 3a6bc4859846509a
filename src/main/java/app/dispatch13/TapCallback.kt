package app.dispatch13

import app.storeitems.NumberStepperView
import app.ui4.TouchCallback

/**
 * Touch callback of a [NumberStepperView] button: kind 18 is the minus button, kind 13 the plus
 * button. A click steps the value once by the stepper's step; while the button is held, the
 * LongPressDetector reports onLongPress again and again, and each report steps once more.
 */
class TapCallback(private val stepper: NumberStepperView, private val kind: Int) : TouchCallback {

    override fun onClick() {
        stepOnce()
    }

    override fun onLongPress() {
        stepOnce()
    }

    private fun stepOnce() {
        when (kind) {
            18 -> stepper.decrement(stepper.step)
            13 -> stepper.increment(stepper.step)
            else -> throw IllegalArgumentException("unknown stepper button kind $kind")
        }
    }
}
