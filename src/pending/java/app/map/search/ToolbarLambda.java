/*
 * Renders one part of an Entry in Compose, the part fixed by the index given at construction.
 * Indices 0 and 3 show its name as a styled label, and 1 and 4 show an avatar from its imageUri.
 * Index 2 and every other index show the distance to its coordinates. From index 3 upward, each
 * branch also reads LoSearchAboveMapView.$stable before drawing. Every branch casts its arguments
 * to a Composer and an Integer flag word, then emits or skips and returns Unit2.INSTANCE.
 */
package app.map.search;

import runtime.ComposerUtils;
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;

import app.values.Unit2;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.RemoteUriImage;

import app.camera8.LocusUtilKt;

import geo.model.Coordinates;
import geo.model.Entry;

import kotlin.jvm.functions.Function2;

import org.locationtech.jts.geom.Coordinate;

public final class ToolbarLambda implements Function2 {
    /**
     * Branch selector for invoke; values outside 0 to 4, including negatives, take the distance
     * branch.
     */
    public final int switchIndex;
    /**
     * Entry whose name, imageUri and coordinates are read on each invoke.
     */
    public final Entry state;

    public ToolbarLambda(Entry entry, int i) {
        this.switchIndex = i;
        this.state = entry;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switchIndex) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The flag word is reduced to its low bit and a test of whether its two low bits
                // differ from 2. Flags 2 yields 0 and false, and flags 1 yields 1 and true.
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(this.state.name, null, 0L, 0L, null, 254), 0L, null, 0L,
                            null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0,
                            524286);
                } else {
                    // On a false result the composer skips this group, so the label is not emitted
                    // on this pass.
                    composerImpl.skipToGroupEnd();
                }
                // All branches return the Unit2.INSTANCE singleton, whether they emitted or
                // skipped.
                return Unit2.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    AvatarKt.AvatarImage(new RemoteUriImage(state.imageUri, null, 6), null, null, null, null, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    Coordinates coordinates = state.coordinates;
                    // Coordinate is x then y, which puts longitude first; reversing the two would
                    // compute the distance to a different point.
                    LocusUtilKt.DistanceToPoint(new Coordinate(coordinates.longitude, coordinates.latitude), null, null, null, composerImpl, 0, 14);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // Static read of the view's shared state; the value itself is unused.
                int sharedState = LoSearchAboveMapView.$stable;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The flag test here is unchanged from branch 0; branches 3 to 5 differ from 0 to
                // 2 only by the static read.
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(this.state.name, null, 0L, 0L, null, 254), 0L, null, 0L,
                            null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0,
                            524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // Static read of the view's shared state; the value itself is unused.
                int sharedState = LoSearchAboveMapView.$stable;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    AvatarKt.AvatarImage(new RemoteUriImage(state.imageUri, null, 6), null, null, null, null, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
            // Catches index 5 and any unlisted value, so a bad index still draws a distance
            // instead of failing.
            default: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // Static read of the view's shared state; the value itself is unused.
                int sharedState = LoSearchAboveMapView.$stable;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    Coordinates coordinates2 = state.coordinates;
                    LocusUtilKt.DistanceToPoint(new Coordinate(coordinates2.longitude, coordinates2.latitude), null, null, null, composerImpl, 0, 14);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
        }
    }
}
