/*
 * Callback that receives a single FileItem result through onResult.
 */
package app.billing;

import app.resource.FileItem;

public interface ResultListener {
    void onResult(FileItem item);
}
