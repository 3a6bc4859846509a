/*
 * Wraps a long value and a content lambda as a Function2 that the composition runtime calls with a
 * Composer and changed flags. Each call first checks whether the body may be skipped; if so, it
 * calls skipToGroupEnd instead of emitting anything. Kind 0 renders through
 * SettingsRenderer.renderColored. Every other kind provides the long to ContentColorLocals.local
 * through MessageFormatter.provides and runs the content under it.
 */
package app.calendar;

import datastore.MessageFormatter;
import app.material.ContentColorLocals;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import app.values.Unit2;
import kotlin.jvm.functions.Function2;

public final class CompositionLambda implements Function2 {
    public final int kind;
    /**
     * The long handed to renderColored for kind 0 and provided to ContentColorLocals.local for
     * other kinds.
     */
    public final long size;
    public final Function2 content;

    public CompositionLambda(long l, Function2 function2, int n) {
        this.kind = n;
        this.size = l;
        this.content = function2;
    }

    @Override
    public final Object invoke(Object a, Object b3) {
        int n = this.kind;
        Unit2 instance = Unit2.INSTANCE;
        Function2 content = this.content;
        long size = this.size;
        switch (n) {
            case 0:
                {
                    Composer composer = (Composer) a;
                    int changed = ((Number) b3).intValue();
                    // Flags whose two low bits equal 2 report that no argument changed, so the
                    // body may skip: changed 2 gives false and changed 3 gives true.
                    boolean shouldRun = (changed & 3) != 2;
                    // The lowest bit goes to shouldExecute along with shouldRun, and together they
                    // decide whether the body runs.
                    int skipBit = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, skipBit, shouldRun)) {
                        SettingsRenderer.renderColored(size, content, composerImpl, 0);
                    } else {
                        // A skipped call must still close its group so the composer stays aligned
                        // with the previous composition.
                        composerImpl.skipToGroupEnd();
                    }
                    return instance;
                }
            case 1:
                {
                    Composer composer = (Composer) a;
                    int changed = ((Number) b3).intValue();
                    boolean shouldRun = (changed & 3) != 2;
                    int skipBit = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, skipBit, shouldRun)) {
                        // The 8 is the flags value passed to provide along with the content.
                        ComposerUtils.provide(MessageFormatter.provides(size, ContentColorLocals.local), content, composerImpl, 8);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return instance;
                }
            // This branch repeats kind 1 exactly, so every kind from 1 up behaves the same.
            default:
                {
                    Composer composer = (Composer) a;
                    int changed = ((Number) b3).intValue();
                    boolean shouldRun = (changed & 3) != 2;
                    int skipBit = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, skipBit, shouldRun)) {
                        ComposerUtils.provide(MessageFormatter.provides(size, ContentColorLocals.local), content, composerImpl, 8);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return instance;
                }
        }
    }
}
