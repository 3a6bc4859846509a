/*
 * Holds the suspended state of DeepLinkHandler.handleUri between resumptions: the label, the last
 * result, and the saved link, parsed URL and delay.
 */
package app.links;

import okhttp3.HttpUrl;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveUrlContinuation extends ContinuationImpl {

    public final DeepLinkHandler owner;

    public Object lastResult;

    public int labelState;

    public String link;

    public HttpUrl parsedUrl;

    public long delayMs;

    public ResolveUrlContinuation(DeepLinkHandler owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        lastResult = obj;
        // Setting the sign bit lets handleUri recognise a resumption and continue from labelState
        // with the saved fields.
        labelState |= Integer.MIN_VALUE;
        return owner.handleUri(null, this);
    }
}
