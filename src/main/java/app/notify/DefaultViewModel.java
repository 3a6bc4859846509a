/*
 * A final subclass of EventViewModel that adds no members of its own.
 */
package app.notify;

import app.dialog.EventViewModel;

public final class DefaultViewModel extends EventViewModel {
}
