/*
 * Creates two shared UiLambda holders once, in the static initializer. They wrap ComposableContent
 * kind 0, the folder label, and kind 1, the right-arrow avatar.
 */
package app.browse;

import app.persistent3.UiLambda;

public abstract class RecordIcons {
    public static final UiLambda primaryContent;
    public static final UiLambda secondaryContent;

    static {
        ComposableContent composableContent = new ComposableContent(0);
        primaryContent = new UiLambda(composableContent, false, 1453141799);
        ComposableContent composableContent2 = new ComposableContent(1);
        secondaryContent = new UiLambda(composableContent2, false, -879915869);
    }
}
