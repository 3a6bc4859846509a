/*
 * Writes a label into a TextBuilder from an AnnotatedText and a plain suffix, shaped by two flags.
 * With both flags set it writes the annotated text in parentheses followed by the suffix. With
 * only hasPrefix it writes the annotated text alone. Without hasPrefix it writes only the suffix,
 * whatever hasSuffix says.
 */
package app.dispatch3;

import app.ui6.AnnotatedText;
import app.ui6.TextBuilder;

import app.values.Unit2;

import kotlin.jvm.functions.Function1;

public final class TextAppender implements Function1  {
    public final boolean hasPrefix;
    public final boolean hasSuffix;
    public final AnnotatedText annotatedText;
    public final String suffix;

    public TextAppender(boolean z, boolean z2, AnnotatedText annotatedText, String str) {
        this.hasPrefix = z;
        this.hasSuffix = z2;
        this.annotatedText = annotatedText;
        this.suffix = str;
    }

    @Override
    public final Object invoke(Object obj) {
        TextBuilder textBuilder = (TextBuilder) obj;
        // A null builder throws here, before anything is appended.
        textBuilder.getClass();

        boolean z = this.hasPrefix;

        if (z) {
            boolean z2 = this.hasSuffix;
            AnnotatedText builder = this.annotatedText;

            if (z2) {
                // Example: annotated text GPS with suffix Track 1 gives "(GPS) Track 1"; the space
                // after the closing parenthesis separates the two parts.
                TextBuilder.appendStyled(textBuilder, "(", null, 0L, 0L, null, null, 510);
                textBuilder.append(builder, "");
                TextBuilder.appendStyled(textBuilder, ") ", null, 0L, 0L, null, null, 510);
                TextBuilder.appendStyled(textBuilder, this.suffix, null, 0L, 0L, null, null, 510);
            } else {
                textBuilder.append(builder, "");
            }
        } else {
            // Without hasPrefix the annotated text is ignored.
            TextBuilder.appendStyled(textBuilder, this.suffix, null, 0L, 0L, null, null, 510);
        }

        return Unit2.INSTANCE;
    }
}
