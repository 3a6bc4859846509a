/*
 * Draws one part of an Item in Compose, selected by the index given at construction. Indices 0 and
 * 2 show the item name as a styled label. Index 1 and all other indices show its avatar from
 * imageUri with a marker icon anchored at the bottom. Indices 2 and above first read
 * LoSearchAboveMapView.$stable. Every branch treats its arguments as a Composer plus an Integer
 * flag word and returns Unit2.INSTANCE.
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
import app.ui6.ImageElement;
import app.ui6.RemoteUriImage;
import app.ui6.ResourceImage;
import app.ui6.VerticalPosition;

import geo.model.Item;

import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

public final class PanelLambda implements Function2 {
    /**
     * Picks the branch; 3, larger values and negative values all reach the avatar-with-icon
     * default.
     */
    public final int switchIndex;
    /**
     * Item read on each invoke for its name or imageUri.
     */
    public final Item state;

    public PanelLambda(Item item, int i) {
        this.switchIndex = i;
        this.state = item;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switchIndex) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // shouldExecute gets the low flag bit and whether bits 0 and 1 differ from 2. For
                // example, flags 6 gives 0 and false, and flags 7 gives 1 and true.
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(this.state.name, null, 0L, 0L, null, 254), 0L, null, 0L,
                            null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0,
                            524286);
                } else {
                    // If shouldExecute returns false, the composer skips to the end of the current
                    // group and nothing is drawn.
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    // The avatar and its overlay are rebuilt on every emitting call; the overlay
                    // uses the ic_markers drawable placed at VerticalPosition.BOTTOM.
                    AvatarKt.AvatarWithIcon(new RemoteUriImage(state.imageUri, null, 6), new ImageElement(VerticalPosition.BOTTOM, new ResourceImage(R.drawable.ic_markers, 6, null)), null, null, null, composerImpl, 0, 28);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // Static read of the view's shared state; the value itself is unused.
                int sharedState = LoSearchAboveMapView.$stable;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(this.state.name, null, 0L, 0L, null, 254), 0L, null, 0L,
                            null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0,
                            524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
            // Handles index 3 and any unlisted value, matching branch 1 apart from the static read
            // at its start.
            default: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // Static read of the view's shared state; the value itself is unused.
                int sharedState = LoSearchAboveMapView.$stable;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    AvatarKt.AvatarWithIcon(new RemoteUriImage(this.state.imageUri, null, 6), new ImageElement(VerticalPosition.BOTTOM, new ResourceImage(R.drawable.ic_markers, 6, null)), null, null, null, composerImpl, 0, 28);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
        }
    }
}
