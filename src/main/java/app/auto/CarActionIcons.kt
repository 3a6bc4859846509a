package app.auto

import androidx.car.app.model.Action
import androidx.car.app.model.CarColor

/**
 * Sets the icon of the car action being built from the app's drawable [resId], tinted with [tint]
 * when one is given (see [CarUiHelper.setActionIcon]).
 */
fun Action.Builder.setActionIcon(resId: Int, tint: CarColor?) {
    CarUiHelper.setActionIcon(this, resId, tint)
}
