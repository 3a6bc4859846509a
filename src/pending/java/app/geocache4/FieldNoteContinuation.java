/*
 * Holds the note, text, iterator, last result and label of one publishCacheLog2 call while it is
 * suspended, and re-enters that call when resumed.
 */
package app.geocache4;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

import locus.api.android.features.geocaching.fieldNotes.FieldNote;

/**
 * Continuation keeping the state of {@link FieldNotePublisher#publishCacheLog2} between suspensions.
 */
public final class FieldNoteContinuation extends ContinuationImpl {
    public FieldNote note;
    public String text;
    public Iterator iterator;

    //Saved return value of [invokeSuspend]
    public Object result;

    public int label;
    public final FieldNotePublisher configuration;

    public FieldNoteContinuation(FieldNotePublisher owner, ContinuationImpl completion) {
        super(completion);
        configuration = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label before re-entering, and passes this continuation so the call
        // can restore its saved fields.
        label |= 0x80000000;
        return configuration.publishCacheLog2(null, this);
    }
}
