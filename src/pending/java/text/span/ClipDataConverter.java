/*
 * Turns an AnnotatedString into a plain-text ClipData entry labelled "plain text", keeping styling
 * as Android Annotation spans. A null input gives null, and text without span styles is copied
 * unchanged. For each span style, the fields that are set are written into a Parcel as a tag byte
 * followed by the value, always in the same order. The Parcel bytes are Base64-encoded and
 * attached over that style's range under the key "androidx.compose.text.SpanStyle".
 */
package text.span;

import android.content.ClipData;
import android.os.Parcel;
import android.text.Annotation;
import android.text.SpannableString;
import android.util.Base64;

import clip.ClipDataEntry;
import kotlin.collections.EmptyList;
import encoding.ParcelEncoder;
import font.FontStyleHolder;
import font.FontSynthesisHolder;
import font.FontWeightHolder;
import paint.ColorValues;
import paint.Shadow;
import style.BaselineShift;
import style.ForegroundStyle;
import style.GeometricTransform;
import style.TextDecorationHolder;
import androidx.compose.ui.text.AnnotatedString;
import text.SpanStyle;
import text.StyleRange;
import app.units2.SpecializedSize;
import values.UnsignedLongs;

import java.util.List;

public abstract class ClipDataConverter {
    /**
     * A shared zero-length trace that TracedCancellationException installs for kind 0.
     */
    public static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];

    public static final ClipDataEntry toClipData(AnnotatedString annotatedString) {
        if (annotatedString == null) {
            return null;
        }
        List spanStyles = annotatedString.getSpanStyles();
        EmptyList emptyList = EmptyList.INSTANCE;
        // A null style list is treated as empty, so the text is copied without any spans.
        List styles = spanStyles == null ? emptyList : spanStyles;
        CharSequence text = annotatedString.getText();
        if (!styles.isEmpty()) {
            SpannableString spannableString = new SpannableString(text);
            ParcelEncoder encoder = new ParcelEncoder(13);
            // This first parcel is never written to; the loop recycles it and takes a new one
            // before each style. The parcel left after the last style is recycled after the loop.
            encoder.parcel = Parcel.obtain();
            if (spanStyles == null) {
                spanStyles = emptyList;
            }
            int size = spanStyles.size();
            for (int i = 0; i < size; i++) {
                StyleRange range = (StyleRange) spanStyles.get(i);
                SpanStyle spanStyle = (SpanStyle) range.item;
                int start = range.start;
                int end = range.end;
                // every style gets a fresh parcel that is written as tagged fields
                ((Parcel) encoder.parcel).recycle();
                encoder.parcel = Parcel.obtain();
                ForegroundStyle foreground = spanStyle.foreground;
                long background = spanStyle.background;
                long letterSpacing = spanStyle.letterSpacing;
                long fontSize = spanStyle.fontSize;
                long color = foreground.getColor();
                long unspecifiedColor = ColorValues.UNSPECIFIED;
                // Color (tag 1) and background (tag 10) are written only when they differ from the
                // unspecified color, as raw packed longs.
                if (!UnsignedLongs.areEqual(color, unspecifiedColor)) {
                    encoder.encodeByte((byte) 1);
                    long packedColor = spanStyle.foreground.getColor();
                    ((Parcel) encoder.parcel).writeLong(packedColor);
                }
                long unspecifiedUnit = SpecializedSize.UNSPECIFIED;
                boolean fontSizeUnspecified = SpecializedSize.areEqual(fontSize, unspecifiedUnit);
                // Defaults to 2 so that synthesis value 1 keeps code 2. The full mapping is: value
                // 0 gives 0, 65535 gives 1, 1 gives 2, 2 gives 3, and any other value gives 0.
                int synthesisCode = 2;
                if (!fontSizeUnspecified) {
                    encoder.encodeByte((byte) 2);
                    encoder.encodeUnit(fontSize);
                }
                FontWeightHolder fontWeight = spanStyle.fontWeight;
                if (fontWeight != null) {
                    encoder.encodeByte((byte) 3);
                    int weight = fontWeight.weight;
                    ((Parcel) encoder.parcel).writeInt(weight);
                }
                FontStyleHolder fontStyle = spanStyle.fontStyle;
                if (fontStyle != null) {
                    int value = fontStyle.value;
                    encoder.encodeByte((byte) 4);
                    // The style byte is 1 only when the value is exactly 1; 0 and every other
                    // value write 0.
                    encoder.encodeByte(value == 0 || value != 1 ? (byte) 0 : (byte) 1);
                }
                FontSynthesisHolder fontSynthesis = spanStyle.fontSynthesis;
                if (fontSynthesis != null) {
                    int value = fontSynthesis.value;
                    encoder.encodeByte((byte) 5);
                    if (value != 0) {
                        if (value == 65535) {
                            synthesisCode = 1;
                        } else if (value != 1) {
                            if (value == 2) {
                                synthesisCode = 3;
                            } else {
                                synthesisCode = 0;
                            }
                        }
                    } else {
                        synthesisCode = 0;
                    }
                    encoder.encodeByte((byte) synthesisCode);
                }
                String fontFeatureSettings = spanStyle.fontFeatureSettings;
                if (fontFeatureSettings != null) {
                    encoder.encodeByte((byte) 6);
                    ((Parcel) encoder.parcel).writeString(fontFeatureSettings);
                }
                // Letter spacing (tag 7) is compared with the same unspecified unit as the font
                // size (tag 2), and each is written with encodeUnit only when set.
                if (!SpecializedSize.areEqual(letterSpacing, unspecifiedUnit)) {
                    encoder.encodeByte((byte) 7);
                    encoder.encodeUnit(letterSpacing);
                }
                BaselineShift baselineShift = spanStyle.baselineShift;
                if (baselineShift != null) {
                    float multiplier = baselineShift.multiplier;
                    encoder.encodeByte((byte) 8);
                    encoder.encodeFloat(multiplier);
                }
                GeometricTransform transform = spanStyle.geometricTransform;
                if (transform != null) {
                    // Tag 9 carries two floats in order: scaleX, then skewX.
                    encoder.encodeByte((byte) 9);
                    encoder.encodeFloat(transform.scaleX);
                    encoder.encodeFloat(transform.skewX);
                }
                if (!UnsignedLongs.areEqual(background, unspecifiedColor)) {
                    encoder.encodeByte((byte) 10);
                    ((Parcel) encoder.parcel).writeLong(background);
                }
                TextDecorationHolder textDecoration = spanStyle.textDecoration;
                if (textDecoration != null) {
                    encoder.encodeByte((byte) 11);
                    int mask = textDecoration.mask;
                    ((Parcel) encoder.parcel).writeInt(mask);
                }
                Shadow shadow = spanStyle.shadow;
                if (shadow != null) {
                    encoder.encodeByte((byte) 12);
                    long shadowColor = shadow.color;
                    ((Parcel) encoder.parcel).writeLong(shadowColor);
                    long offset = shadow.offset;
                    // offset packs two floats into the high and low 32 bits
                    encoder.encodeFloat(Float.intBitsToFloat((int) (offset >> 32)));
                    encoder.encodeFloat(Float.intBitsToFloat((int) (offset & 0xffffffffL)));
                    encoder.encodeFloat(shadow.blurRadius);
                }
                // Base64 flag 0 is Base64.DEFAULT. The annotation spans exactly [start, end) with
                // SPAN_EXCLUSIVE_EXCLUSIVE (33), so text typed at either edge does not join the
                // span.
                String encoded = Base64.encodeToString(((Parcel) encoder.parcel).marshall(), 0);
                spannableString.setSpan(new Annotation("androidx.compose.text.SpanStyle", encoded), start, end, 33);
            }
            ((Parcel) encoder.parcel).recycle();
            text = spannableString;
        }
        ClipData clipData = ClipData.newPlainText("plain text", text);
        return new ClipDataEntry(clipData);
    }
}
