package com.dradenia.locus.basic.geocaching.toolsScreen

import app.geocaching.actions.GeocachingViewModel
import app.geocaching.actions.UserActionHandler

/**
 * Starts loading of the trackable with the given code. The load runs once a Geocaching user is
 * known (the user is loaded first if needed) and reports through the model's loading state.
 */
fun GeocachingViewModel.loadTrackable(code: String) {
    actionWithUser(UserActionHandler(this, code, 1))
}
