/*
 * Holds the arguments of one TrackImageStatsFragment.onComposeStatsRow call, so the same row can
 * be composed again with whatever composer is passed in. invoke reads its Integer argument only
 * for a null check, which throws NullPointerException on null. It then forwards every stored value
 * unchanged except changedFlags.
 */
package app.gallery;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import app.ui6.AnnotatedText;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import androidx.compose.ui.Modifier;

public final class TrackInfoRow implements Function2 {
    public final TrackImageStatsFragment screen;
    public final AnnotatedText title;
    public final long fontSize;
    public final int align;
    public final long lineHeight;
    public final Modifier modifier;
    /**
     * Forwarded with bit 0 set, after passing through ComposerUtils.updateChangedFlags, on each
     * replay.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public TrackInfoRow(TrackImageStatsFragment trackImageStatsFragment, AnnotatedText annotatedText, long j, int i, long j2, Modifier modifier, int i2, int i3) {
        this.screen = trackImageStatsFragment;
        this.title = annotatedText;
        this.fontSize = j;
        this.align = i;
        this.lineHeight = j2;
        this.modifier = modifier;
        this.changedFlags = i2;
        this.defaultFlags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        this.screen.onComposeStatsRow(this.title, this.fontSize, this.align, this.lineHeight, this.modifier, composer, ComposerUtils.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
