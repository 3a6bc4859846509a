/*
 * Five storage setup outcomes, from all ready to a missing permission.
 */
package app.library.compose;

public enum StorageSetupState {
    ALL_READY,
    CANNOT_CREATE_ROOT,
    ROOT_DIR_CHANGED,
    ROOT_DIR_CHOOSE,
    MISSING_PERMISSION;

    StorageSetupState() {
    }
}
