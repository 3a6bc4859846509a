/*
 * Composable style lambdas, with one shared instance per kind: DEFAULT plus five named constants
 * that SocialLinkBuilder attaches to its link icons. Every kind does the same work: it starts a
 * replace group under its own fixed key and returns MessageFormatter.color for the composer, with
 * false and an unspecified color format. The kinds therefore differ only in the group key.
 */
package app.about;

import androidx.compose.runtime.ComposerImpl;

import datastore.MessageFormatter;

public final class StyleProvider implements kotlin.jvm.functions.Function2 {
    /**
     * Kinds 0 to 5 come from these constants; any other value lands in the default branch and uses
     * the last key.
     */
    public static final StyleProvider DEFAULT = new StyleProvider(0);
    public static final StyleProvider FACEBOOK = new StyleProvider(1);
    public static final StyleProvider YOUTUBE = new StyleProvider(2);
    public static final StyleProvider INSTAGRAM = new StyleProvider(3);
    public static final StyleProvider TWITTER = new StyleProvider(4);
    public static final StyleProvider LINKEDIN = new StyleProvider(5);
    /**
     * Selects only the group key used in invoke.
     */
    public final int kind;

    public StyleProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object result;
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                ((ComposerImpl) composer).startReplaceGroup(77370586);
                result = MessageFormatter.color((ComposerImpl) composer, false, d4.ColorFormat.UNSPECIFIED);
                break;
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                ((ComposerImpl) composer2).startReplaceGroup(288671736);
                result = MessageFormatter.color((ComposerImpl) composer2, false, d4.ColorFormat.UNSPECIFIED);
                break;
            case 2:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                ((ComposerImpl) composer3).startReplaceGroup(-415191239);
                result = MessageFormatter.color((ComposerImpl) composer3, false, d4.ColorFormat.UNSPECIFIED);
                break;
            case 3:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                ((ComposerImpl) composer4).startReplaceGroup(-1119054214);
                result = MessageFormatter.color((ComposerImpl) composer4, false, d4.ColorFormat.UNSPECIFIED);
                break;
            case 4:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                ((ComposerImpl) composer5).startReplaceGroup(-1822917189);
                result = MessageFormatter.color((ComposerImpl) composer5, false, d4.ColorFormat.UNSPECIFIED);
                break;
            default:
                androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                ((ComposerImpl) composer6).startReplaceGroup(-2028044640);
                result = MessageFormatter.color((ComposerImpl) composer6, false, d4.ColorFormat.UNSPECIFIED);
                break;
        }
        return result;
    }
}
