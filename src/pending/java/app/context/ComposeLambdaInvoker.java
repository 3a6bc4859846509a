/*
 * A singleton two-argument lambda that treats its first argument as a compose context, starts a
 * group with a fixed key, and returns MessageFormatter's output with the default color format.
 */
package app.context;

import composition.ComposeContext;
import composition.ComposeContextImpl;

import datastore.MessageFormatter;

import d4.ColorFormat;

import lambda.Lambda2;

public final class ComposeLambdaInvoker implements Lambda2 {
    public static final ComposeLambdaInvoker INSTANCE = new ComposeLambdaInvoker();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        ComposeContextImpl composeContext = (ComposeContextImpl) ((ComposeContext) obj);
        composeContext.startGroup(-1061500558);
        return MessageFormatter.format(composeContext, false, ColorFormat.DEFAULT);
    }
}
