/*
 * Empty final subclass of EventViewModel that adds no members.
 */
package app.folder;

import app.dialog.EventViewModel;

public final class FolderBaseDialog extends EventViewModel {
}
