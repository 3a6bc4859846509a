/*
 * A Kotlin Function2 used as composable content. Each invoke opens a Compose replace group on the
 * given ComposerImpl under a key fixed by kind, then returns the result of MessageFormatter.l
 * called with that composer, false and the stored seed. Kinds 0 to 6 each have their own key, and
 * any other kind shares the default key, so the kinds sit in separate groups in the composition.
 */
package app.dashboard;

import datastore.MessageFormatter;

import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

public final class ThemeContent implements Function2 {
    public final int kind;
    /**
     * Passed unchanged to MessageFormatter.l by every kind.
     */
    public final long seed;

    public ThemeContent(final long seed, final int kind) {
        super();
        this.kind = kind;
        this.seed = seed;
    }

    /**
     * The first argument must be a ComposerImpl, or the cast throws ClassCastException.
     */
    public final Object invoke(Object composer, final Object o) {
        switch (this.kind) {
            case 0: {
                ((ComposerImpl)composer).startReplaceGroup(-1445858130);
                return MessageFormatter.l((ComposerImpl)composer, false, this.seed);
            }
            case 1: {
                ((ComposerImpl)composer).startReplaceGroup(614064367);
                return MessageFormatter.l((ComposerImpl)composer, false, this.seed);
            }
            case 2: {
                ((ComposerImpl)composer).startReplaceGroup(791821432);
                return MessageFormatter.l((ComposerImpl)composer, false, this.seed);
            }
            case 3: {
                ((ComposerImpl)composer).startReplaceGroup(319737404);
                return MessageFormatter.l((ComposerImpl)composer, false, this.seed);
            }
            case 4: {
                ((ComposerImpl)composer).startReplaceGroup(-1869426113);
                return MessageFormatter.l((ComposerImpl)composer, false, this.seed);
            }
            case 5: {
                ((ComposerImpl)composer).startReplaceGroup(-1950400996);
                return MessageFormatter.l((ComposerImpl)composer, false, this.seed);
            }
            case 6: {
                ((ComposerImpl)composer).startReplaceGroup(294263521);
                return MessageFormatter.l((ComposerImpl)composer, false, this.seed);
            }
            // Reached by negative kinds and by kinds above 6.
            default: {
                ((ComposerImpl)composer).startReplaceGroup(-1102549750);
                return MessageFormatter.l((ComposerImpl)composer, false, this.seed);
            }
        }
    }
}
