/*
 * Declares a final, empty subclass of EventViewModel that adds no members of its own.
 */
package app.dispatch4;

import app.dialog.EventViewModel;

public final class BaseTrackFragment extends EventViewModel {}
