/*
 * Renders the resource held in a Compose State, picked by mode. Each invocation reads
 * state.getValue() during composition, so a new FileItem triggers recomposition. Mode 0 shows only
 * a loading status or an error row and draws nothing for other states. The other mode receives
 * padding values and fills the padded area with nothing while idle, a loading status, the loaded
 * file as an image, or the error row; it throws for any other FileItem type.
 */
package app.links;

import runtime.ComposerUtils;
import app.ui6.AvatarKt;
import app.ui6.AvatarSize;
import app.ui6.ComponentsKt;
import app.ui6.EnabledAction;
import app.ui6.LocalUriImage;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.composeutil.ParameterChecks;
import text.StringUtils;
import kotlin.jvm.functions.Function4;
import androidx.compose.foundation.layout.PaddingValues;
import app.layout.compose.ComposeTheme;
import app.layout.compose.SizeModifiers;
import androidx.compose.ui.Modifier;
import app.resource.IdleState;
import app.resource.ResourceError;
import app.resource.ResourceLoading;
import app.resource.FileItem;
import app.resource.ResourceSuccess;
import kotlin.Unit;

import java.io.File;

/**
 * Composable content of LinkUrlHandlerActivity that renders the current
 * state of the loaded resource, selected by mode.
 */
public final class LinkContentComposable implements Function4 {

    public final int mode;
    public final State state;
    public LinkContentComposable(int mode, State state) { this.mode = mode; this.state = state; }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        Unit unit = Unit.INSTANCE;
        State state = this.state;

        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) p3;
                int dirty = (Integer) p4;
                // Bits 0 and 7 decide whether the body may be skipped: for dirty = 0x80 the test
                // is false, while any value with bit 0 set, such as 0x81, gives true.
                boolean changed = (dirty & 0x81) != 128;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), dirty & 1, changed)) {
                    FileItem item = (FileItem) state.getValue();
                    // Each branch, even an empty one, opens its own replace group with a distinct
                    // key, so switching between states replaces the group's slots instead of
                    // reusing those of another branch.
                    if (item instanceof ResourceLoading) {
                        ((ComposerImpl) composer).startReplaceGroup(931526586);
                        ComponentsKt.StatusContent((ResourceLoading) item, null, null, null, composer, 0, 14);
                        ((ComposerImpl) composer).endReplaceGroup();
                    } else if (item instanceof ResourceError) {
                        ((ComposerImpl) composer).startReplaceGroup(931645254);
                        ComponentsKt.ItemRow(((ResourceError) item).error, null, null, composer, 8, 14);
                        ((ComposerImpl) composer).endReplaceGroup();
                    } else {
                        ((ComposerImpl) composer).startReplaceGroup(931798859);
                        ((ComposerImpl) composer).endReplaceGroup();
                    }
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return unit;
            }
            default: {
                PaddingValues receiverScope = (PaddingValues) p1;
                PaddingValues it = (PaddingValues) p2;
                Composer composer = (Composer) p3;
                int dirty = ParameterChecks.dirtyFlags((Integer) p4, receiverScope, it);
                // When bits 4 and 5 are still zero the padding argument has no known status, so
                // the composer is asked; 32 marks it changed and 16 unchanged.
                if ((dirty & 0x30) == 0) {
                    dirty |= ((ComposerImpl) composer).changed(it) ? 32 : 16;
                }
                // The mask now covers bits 0, 4 and 7. A value of 0x90, with padding unchanged,
                // bit 7 set and bit 0 clear, makes the test false.
                boolean changed = (dirty & 0x91) != 144;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), dirty & 1, changed)) {
                    FileItem item = (FileItem) state.getValue();
                    if (item instanceof IdleState) {
                        ((ComposerImpl) composer).startReplaceGroup(1352017975);
                        ((ComposerImpl) composer).endReplaceGroup();
                    } else if (item instanceof ResourceLoading) {
                        ((ComposerImpl) composer).startReplaceGroup(1352137015);
                        ComponentsKt.StatusContent((ResourceLoading) item, null, null, ComposeTheme.withPadding(Modifier.Companion, it).then(SizeModifiers.FILL_MAX_SIZE), composer, 0, 6);
                        ((ComposerImpl) composer).endReplaceGroup();
                    } else if (item instanceof ResourceSuccess) {
                        ((ComposerImpl) composer).startReplaceGroup(1352477891);
                        // ResourceSuccess data is cast to File and its absolute path feeds the
                        // image, so a success value holding any other type fails with
                        // ClassCastException.
                        LocalUriImage localUriImage = new LocalUriImage(((File) ((ResourceSuccess) item).data).getAbsolutePath(), new EnabledAction(), null, null, 12);
                        Modifier modifier = ComposeTheme.withPadding(Modifier.Companion, it).then(SizeModifiers.FILL_MAX_SIZE);
                        AvatarKt.AvatarImage(localUriImage, AvatarSize.UNSPECIFIED, null, null, modifier, composer, 48, 12);
                        ((ComposerImpl) composer).endReplaceGroup();
                    } else if (item instanceof ResourceError) {
                        ((ComposerImpl) composer).startReplaceGroup(1353011401);
                        ComponentsKt.ItemRow(((ResourceError) item).error, ComposeTheme.withPadding(Modifier.Companion, it), null, composer, 8, 12);
                        ((ComposerImpl) composer).endReplaceGroup();
                    } else {
                        // Reached only for a FileItem that is none of the four handled types.
                        throw StringUtils.unmatchedBranch(composer, 43612191, false);
                    }
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
