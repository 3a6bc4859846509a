/*
 * Selects whether directoryAction2 deletes source files after copying (MOVE) or keeps them.
 */
package app.filemanager;

public enum TransferMode {
    MOVE,
    COPY
}
