package app.navigation.voice;

/**
 * Container for a single spoken phrase: its template, rendered text and related values.
 */
public final class VoicePhrase {

    public final NavigationTextFormatter2 formatter;
    public String template;
    public String text;

    public float distance;
    public float speed;

    public VoicePhrase(NavigationTextFormatter2 formatter1) {
        this.formatter = formatter1;
    }

    /**
     * Fills the template with the given value.
     *
     * @param value replacement value
     * @return formatted text
     */
    public final String format(String value) {
        // template starts null and must be assigned before format is called.
        return formatter.replaceNumbers(this.template, value);
    }
}
