/*
 * Holds one StorageFile reference in a final public field named result.
 */
package app.events3;

import app.file.StorageFile;

public final class ResultWrapper {
    public final StorageFile result;

    public ResultWrapper(StorageFile args) {
        this.result = args;
    }
}
