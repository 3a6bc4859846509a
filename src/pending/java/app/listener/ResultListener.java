/*
 * Callback that receives a result as a DelegatingContext.
 */
package app.listener;

import app.map.state.DelegatingContext;

public interface ResultListener {

    void onResult(DelegatingContext resultMessage);
}
