/*
 * Supplies two four-argument composable bodies that share one class; the type of the target object
 * depends on the variant. Variant 0 treats the target as the backup activity and works out the
 * changed bits for the padding argument. It then forwards that padding to the activity's
 * backup-result dialog. Any other variant treats the target as a track screen fragment and builds
 * a floating menu for the track passed first. The menu's callbacks are cached in remembered slots
 * keyed on that track.
 */
package app.backup4;

import runtime.ComposerUtils;
import app.getstring.ComposeBlock;

import com.dradenia.locus.features.backup.BackupManagerActivity;

import app.persistent3.ComposableLambdaFactory;

import app.dashboard.items.SelectedIndexUpdater;
import app.dashboard.items.TrackScreenFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import app.about.GeoDataComposables;

import androidx.compose.foundation.layout.PaddingValues;

import locus.api.objects.geoData.Track;

import routeplanner.DashboardItemBinder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import values.UnitValue;

public final class BackupTrackLambda implements Function4 {
    // selects which composable content this lambda renders
    public final int variant;

    /**
     * Cast per branch: a BackupManagerActivity for variant 0 and a TrackScreenFragment otherwise,
     * so a mismatched pairing fails with ClassCastException inside invoke.
     */
    public final Object target;

    public BackupTrackLambda(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override // lambda.function.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.variant) {
            case 0:
                BackupManagerActivity p = (BackupManagerActivity) this.target;
                PaddingValues flowRow = (PaddingValues) obj2;
                Composer composer = (Composer) obj3;
                int flags = (Integer) obj4;
                // When the caller left the padding's two flag bits unset, they are filled in here:
                // 32 if the composer saw a changed value, 16 if not.
                if ((flags & 0x30) == 0) {
                    flags |= ((ComposerImpl) composer).changed(flowRow) ? 32 : 16;
                }
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The 0x91 mask tests bit 0, the padding's 'unchanged' bit 16 and bit 128; only
                // the result 144 (e.g. flags 0x90) lets the group be skipped.
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 0x91) != 144)) {
                    // Shifting right by 3 and masking with 0xe moves the padding's bits into the
                    // first-parameter position: flags 0x20 become 4 and flags 0x10 become 2.
                    p.showBackupResultDialog(flowRow, composerImpl, flags >> 3 & 0xe);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            default:
                TrackScreenFragment fragment = (TrackScreenFragment) this.target;
                Track it = (Track) obj;
                PaddingValues flowRow2 = (PaddingValues) obj2;
                Composer composer2 = (Composer) obj3;
                int flags2 = (Integer) obj4;
                long trackId = it.getId();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                // This branch runs without a skip check. The updater is keyed on the track id,
                // while the binder below is keyed on the track object itself.
                boolean changed = composerImpl2.changed(trackId);
                Object next = composerImpl2.rememberedValue();
                if (changed || next == Composer.Companion.getEmpty()) {
                    next = new SelectedIndexUpdater(fragment);
                    composerImpl2.updateRememberedValue(next);
                }
                SelectedIndexUpdater updater = (SelectedIndexUpdater) next;
                boolean changed2 = composerImpl2.changed(it);
                Object next2 = composerImpl2.rememberedValue();
                if (changed2 || next2 == Composer.Companion.getEmpty()) {
                    next2 = new DashboardItemBinder(5, it);
                    composerImpl2.updateRememberedValue(next2);
                }
                // The nested content is remembered under a fixed key. The padding's changed bits
                // are shifted into first position and combined with the constant bits 0x6040.
                GeoDataComposables.FloatingMenu(flowRow2, updater, null, (Function1) next2, ComposableLambdaFactory.rememberComposableLambda(1581039496, new ComposeBlock(21, it, fragment), composerImpl2), composerImpl2, flags2 >> 3 & 0xe | 0x6040, 4);
                return UnitValue.INSTANCE;
        }
    }
}
