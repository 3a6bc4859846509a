/*
 * Exception that carries an IabResult and takes its message from that result's description. The
 * constructors that take a response code and a message build the result themselves.
 */
package com.dradenia.locus.features.iaBilling;

import o.IabResult;

public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(createResult(response, message));
    }

    public IabException(IabResult r, Exception cause) {
        super(r.getDescription().toString(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(createResult(response, message), cause);
    }

    public IabResult getResult() {
        return mResult;
    }

    /**
     * The description is fixed to "IabException", and the caller's text is stored as the result's
     * message.
     */
    private static IabResult createResult(int code, String message) {
        IabResult iabR = new IabResult(code, "IabException");
        iabR.setMessage(message);
        return iabR;
    }
}
