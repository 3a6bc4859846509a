/*
 * Produces the text for a chart marker from the list of marked entries. With kind 0 it builds rich
 * text from a CallbackDispatcher (code 19) that wraps the list and the fragment. Any other kind
 * returns the captured AnnotatedText's value and ignores the list.
 */
package app.weather.ui;

import app.data.CallbackDispatcher;

import app.ui6.AnnotatedText;
import app.ui6.RichTextComponents;

import java.util.List;

public final class MarkerValueFormatter implements vi0.d_2 {
    public final int kind;
    public final Object target;

    public MarkerValueFormatter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final CharSequence a(qi0.p_2 context, List list) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    WeatherFragment weatherFragment = (WeatherFragment) target;
                    return RichTextComponents.buildRichText(new CallbackDispatcher(19, list, weatherFragment)).value;
                }
            default:
                {
                    AnnotatedText annotatedText = (AnnotatedText) target;
                    // A null target or a null value gives an empty string, so this branch returns
                    // a CharSequence rather than null.
                    if (annotatedText != null) {
                        CharSequence charSequence = annotatedText.value;
                        if (charSequence != null) {
                            return charSequence;
                        }
                    }
                    return "";
                }
        }
    }
}
