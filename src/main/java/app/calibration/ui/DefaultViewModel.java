/*
 * An EventViewModel subclass that adds no members of its own.
 */
package app.calibration.ui;

import app.dialog.EventViewModel;

public final class DefaultViewModel extends EventViewModel {
}
