/*
 * One-shot client that loads a caster's source table and reports progress through a callback as
 * ResourceLoading, then ResourceSuccess with the parsed mount points or ResourceError.
 */
package app.ntrip;

import com.dradenia.android.library.ntrip.service.model.NtripCasterParams;

import app.dispatch10.SwitchLambda;
import app.resource.ResourceError;
import app.resource.ResourceLoading;
import app.resource.ResourceSuccess;

/**
 * Client used to load data source table.
 */
public final class TableClient extends NtripClient {

    public final SwitchLambda callback;

    public TableClient(NtripCasterParams casterParams, kotlinx.coroutines.CoroutineScope scope, SwitchLambda callback) {
       super(casterParams, TableMode.LOAD_TABLES, scope);
       this.callback = callback;
    }

    /**
     * TERMINATED reports success with mountPoints when lastProblem is ok and the error otherwise,
     * then calls stop. Stop's own TERMINATED is the same state, so setState does not call back
     * here again. Every other state reports loading.
     */
    @Override
    public final void onStateChanged(ConnectionState state) {
       SwitchLambda callback = this.callback;
       switch (state) {
          case TERMINATED:
             if (this.lastProblem.isOk()) {
                callback.invoke(new ResourceSuccess(null, this.mountPoints));
             } else {
                callback.invoke(new ResourceError(this.lastProblem, null));
             }

             stop();
             return;
          default:
             callback.invoke(new ResourceLoading(0, null, null, null, 15));
             return;
       }
    }
 }
