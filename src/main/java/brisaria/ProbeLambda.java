/*
 * Supplies two shared Function2 instances that a composer calls with a Composer and an int. Each
 * one opens a replace group with its own fixed key and returns MessageFormatter.probe's result.
 */
package brisaria;

import d4.ColorFormat;

import datastore.MessageFormatter;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * Two fixed variants that differ only in the key passed to startReplaceGroup before probing with DEFAULT colour
 * format.
 */
public final class ProbeLambda implements Function2 {

    public static final ProbeLambda FIRST = new ProbeLambda(0);

    public static final ProbeLambda SECOND = new ProbeLambda(1);

    /**
     * Selects the branch in invoke: 0 uses the first group key, and any other value uses the
     * second.
     */
    public final int variant;

    public ProbeLambda(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The composer is cast to ComposerImpl because startReplaceGroup is called on that
                // class, so any other Composer implementation would throw ClassCastException.
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(1210471851);
                return MessageFormatter.probe(composerImpl, false, ColorFormat.DEFAULT);
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                composerImpl2.startReplaceGroup(751091079);
                return MessageFormatter.probe(composerImpl2, false, ColorFormat.DEFAULT);
        }
    }
}
