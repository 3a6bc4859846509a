package app.bravalio;

/**
 * State of the photo upload screen: InitialState (no photo picked yet), CaptionState (a photo is
 * chosen and waits for its caption), DoneState (uploaded, with the message to show) and CheckError
 * (the upload cannot go on, with the reason).
 */
public abstract class UploadState {
}
