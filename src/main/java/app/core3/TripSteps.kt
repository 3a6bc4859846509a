package app.core3

import androidx.car.app.navigation.model.Step
import androidx.car.app.navigation.model.TravelEstimate
import androidx.car.app.navigation.model.Trip

/**
 * Adds a leg of the car screen's trip (ActionDispatcher kind 28) when it has a step.
 * CarNavigationUtils.createStep gives none for a manoeuvre it can't show (and reports it); that
 * leg is then left out of the trip, as a leg whose point is missing is.
 */
internal fun Trip.Builder.addStep(step: Step?, stepTravelEstimate: TravelEstimate): Trip.Builder =
    if (step != null) addStep(step, stepTravelEstimate) else this
