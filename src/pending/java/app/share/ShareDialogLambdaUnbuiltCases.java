package app.share;

import runtime.ComposerUtils;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.auth4.LocusWorldUser;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.persistent3.ComposableLambdaFactory;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui8.ThemeValues;
import app.ui8.ThemedSurface;
import app.values.Unit2;

import com.dradenia.locus.features.backup.BackupManagerActivity;

import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

import theme.ThemeSelector;

import v1.HashUtils;

/**
 * The first commit's ShareDialogLambda with every kind, out of the build: kind 1 (the size label)
 * and the default kind (kind 1 in a themed surface) are built by no site of the program;
 * ShareDialogLambda throws for them. Their app.ui8.ThemeValues/ThemedSurface stand nowhere.
 *
 * Kind 0 opens the shared-URL dialog for the stored value as a track id. Kind 1 draws a size label
 * from the same value. Any other kind wraps kind 1 in a themed surface.
 */
final class ShareDialogLambdaUnbuiltCases implements Function2 {
    public final long trackId;
    public final int kind;

    public ShareDialogLambdaUnbuiltCases(long trackId, int kind) {
        this.kind = kind;
        this.trackId = trackId;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        int i = this.kind;
        Unit2 unit = Unit2.INSTANCE;
        long id = this.trackId;
        switch (i) {
            case 0: {
                BaseDrawerActivity act = (BaseDrawerActivity) a;
                LocusWorldUser user = (LocusWorldUser) b;
                // Both arguments are null-checked through getClass before use.
                act.getClass();
                user.getClass();
                DialogFragment frag = new TrackShareUrlLinkFragment();
                Bundle bundle = new Bundle();
                // The id travels in the fragment arguments under "trackId". The dialog is shown
                // under a fixed tag.
                bundle.putLong("trackId", id);
                frag.setArguments(bundle);
                GeocachingUtils.showFragment(act, frag, "DIALOG_TAG_MANAGE_TRACK_SHARED_URL");
                return unit;
            }
            case 1: {
                Composer cmp = (Composer) a;
                int flags = (Integer) b;
                int stringId = BackupManagerActivity.$stable;
                boolean v7 = (flags & 3) != 2;
                int m = flags & 1;
                ComposerImpl c = (ComposerImpl) cmp;
                if (ComposerUtils.shouldExecute(c, m, v7)) {
                    String size = ResourceUtils.getStringRes(R.string.size);
                    FormatUtils f = FormatUtils.INSTANCE;
                    // The stored long is formatted as a byte count. The label joins the size
                    // string, ": " and that formatted value.
                    String bytes = FormatUtils.formatBytesDefault(6, id);
                    String line = HashUtils.join(size, ": ", bytes);
                    AnnotatedText txt = new AnnotatedText(line, null, 0L, 0L, null, 254);
                    ComponentsKt.StyledLabel(txt, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, c, 8, 0, 524286);
                } else {
                    c.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Composer cmp = (Composer) a;
                int flags = (Integer) b;
                int tag = BackupManagerActivity.$stable;
                boolean v10 = (flags & 3) != 2;
                int m = flags & 1;
                ComposerImpl c = (ComposerImpl) cmp;
                if (ComposerUtils.shouldExecute(c, m, v10)) {
                    ThemeValues tv = (ThemeValues) c.consume(ThemeSelector.tertiaryStyle);
                    // Nests a kind 1 instance with the same stored value, so the surface shows the
                    // size label for it.
                    ThemedSurface.show(tv.colorScheme, ComposableLambdaFactory.rememberComposableLambda(1438266070, new ShareDialogLambda(id, 1), c), c, 48);
                } else {
                    c.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
