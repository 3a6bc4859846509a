/*
 * Suspension frame for MyListsViewModel.downloadPocketQuery. Its fields keep the file, the lists
 * and the selected list across suspensions, and invokeSuspend re-enters the function with this
 * frame.
 */
package app.lists;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.dradenia.android.library.geocaching.data.network.model.GcListDto;

import java.io.File;
import java.util.ArrayList;

public final class ListImportContinuation extends ContinuationImpl {
    public File file;
    public ArrayList lists;
    public final MyListsViewModel owner;
    public GcListDto selectedList;
    public int state;
    /**
     * Value the last suspension resumed with, stored by invokeSuspend before re-entry.
     */
    public Object result;

    public ListImportContinuation(MyListsViewModel myListsViewModel, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = myListsViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the call as a resumption.
        this.state |= Integer.MIN_VALUE;
        return this.owner.downloadPocketQuery(null, null, this);
    }
}
