package app.library;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.ui4.ElmeVioEvent;

/**
 * An event the library screen's view model sends that carries its own action: the activity
 * collecting the view model's events hands itself to {@link #onActivityAttached}, so the action
 * runs with the screen that is alive at that moment (after a recreation too).
 */
public abstract class ActivityAwareBase implements ElmeVioEvent {

    /** Runs the event's action on the library screen that received it. */
    public abstract void onActivityAttached(MyLibraryActivity activity);
}
