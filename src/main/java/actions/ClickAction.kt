package actions

import androidx.activity.result.ActivityResultCallback

/**
 * The first commit's name for AndroidX's activity-result callback with an untyped result:
 * DispatchListener receives the parking photo capture's result through it (the Boolean of the
 * take-picture contract, as app.callbacks.ResultCallback kind 24 does for ParkingActivity).
 */
typealias ClickAction = ActivityResultCallback<Any?>
