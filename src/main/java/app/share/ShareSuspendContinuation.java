/*
 * Continuation that carries TrackShareViewModel.buildTrackShareUrl across suspensions, keeping a
 * UUID, a SharePrivacy, a label and the last result.
 */
package app.share;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.dradenia.android.library.dbData.sync.domain.model.SharePrivacy;

import java.util.UUID;

public final class ShareSuspendContinuation extends ContinuationImpl {
    public UUID uuid;
    public SharePrivacy privacy;
    public int label;
    public final TrackShareViewModel owner;
    public Object result;

    public ShareSuspendContinuation(TrackShareViewModel owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Saves the resumed value and sets label's sign bit, then re-enters buildTrackShareUrl
        // with null arguments and this object.
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.owner.buildTrackShareUrl(null, null, this);
    }
}
