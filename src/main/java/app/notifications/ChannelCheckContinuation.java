/*
 * Holds the suspended state of ChannelRepository.checkChannels. When resumed, it stores the
 * delivered result, sets the sign bit of state, and calls checkChannels again with itself as the
 * continuation.
 */
package app.notifications;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelCheckContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final ChannelRepository owner;

    public ChannelCheckContinuation(ChannelRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.checkChannels(this);
    }
}
