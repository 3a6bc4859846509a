/*
 * Holds two shared ShowMessageEvent instances, one built around SpeechPhrase and one around
 * AppContext.
 */
package layout.measure;

public abstract class SizingDefaults {
    public static final ShowMessageEvent pixelSizing = new ShowMessageEvent(SpeechPhrase.INSTANCE);
    public static final ShowMessageEvent dpSizing = new ShowMessageEvent(AppContext.INSTANCE);
}
