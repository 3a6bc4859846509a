/*
 * An EventViewModel subclass that adds no state or behaviour of its own.
 */
package app.about;

import app.dialog.EventViewModel;

public final class InfoViewModel extends EventViewModel {
    public InfoViewModel() {
    }
}
