package app.links;

import okhttp3.HttpUrl;

import app.coroutines.BaseContinuation;

public final class ResolveUrlContinuation extends BaseContinuation {

    public final DeepLinkHandler owner;

    public Object lastResult;

    public int labelState;

    /**
     * link, parsedUrl and delayMs hold values that must survive across suspension points of
     * handleUri3.
     */
    public String link;

    public HttpUrl parsedUrl;

    public long delayMs;

    public ResolveUrlContinuation(DeepLinkHandler owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        lastResult = obj;
        // The sign bit marks resumption; the low bits of labelState keep the step.
        labelState |= Integer.MIN_VALUE;
        return owner.handleUri3(null, this);
    }
}
