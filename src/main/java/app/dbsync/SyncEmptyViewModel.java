/*
 * An EventViewModel that adds no state or behaviour.
 */
package app.dbsync;

import app.dialog.EventViewModel;

public final class SyncEmptyViewModel extends EventViewModel {
}
