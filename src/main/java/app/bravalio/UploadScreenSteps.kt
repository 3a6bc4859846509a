package app.bravalio

import app.ui.content.CallbackMutableState

/*
 * The steps back of UploadBravaLioPhotoFragment, on its screen state (collectAsCallbackState of
 * PhotoUploadViewModel.state, whose writes go to the view model's state flow).
 */

/**
 * The caption step's back (the arrow and system back): the photo is left and the screen returns to
 * picking one; PhotoUploadViewModel.processPhotoUri accepts a new photo only in the initial state.
 */
internal fun CallbackMutableState.onBack() {
    value = InitialState.instance
}

/**
 * The done step's close: the confirmation is left and the screen returns to its start, ready for
 * another photo (its confirm button also finishes the activity).
 */
internal fun CallbackMutableState.onClose() {
    value = InitialState.instance
}
