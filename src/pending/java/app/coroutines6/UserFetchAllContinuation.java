/*
 * Coroutine continuation for the user's fetchAll that stores the value it was resumed with and
 * re-enters fetchAll with itself as continuation.
 */
package app.coroutines6;

import java.util.HashMap;
import java.util.Iterator;

public final class UserFetchAllContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final AuthUser owner;
    /**
     * The map and iterator slots let fetchAll keep its progress across a suspension.
     */
    public HashMap map;
    public Iterator iterator;
    public Object data;
    public int label;

    public UserFetchAllContinuation(AuthUser owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.data = result;
        // Sets the sign bit of label and keeps the lower bits, which hold the resume point.
        this.label |= Integer.MIN_VALUE;
        return owner.fetchAll(null, this);
    }
}
