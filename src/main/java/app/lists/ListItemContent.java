/*
 * Compose content for the trailing part of a list row. Mode 0 draws a checkbox showing whether the
 * list is in the view model's items. Any other mode draws a download icon button that runs
 * ListItemClickAction in mode 1. Both modes read the changed flags to decide whether to draw or
 * skip the group.
 */
package app.lists;

import runtime.ComposerUtils;
import app.layout.compose.ComposeTheme;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import kotlin.Unit;

import com.dradenia.android.library.geocaching.data.network.model.GcListDto;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

import androidx.compose.ui.Modifier;

public final class ListItemContent implements Function2 {
    public final int mode;
    public final GcMyListsFragment screen;
    public final GcListDto list;

    public ListItemContent(GcMyListsFragment gcMyListsFragment, GcListDto gcListDto, int mode) {
        this.mode = mode;
        this.screen = gcMyListsFragment;
        this.list = gcListDto;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                // mayRun is false only when the low two bits are exactly 2: changed 6 gives 2 and
                // allows skipping, while 7 or 4 do not.
                boolean mayRun = (intValue & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, mayRun)) {
                    // Selection is read each time the body runs.
                    boolean selected = this.screen.createViewModel().items.contains(this.list);
                    ComponentsKt.checkBox(selected, null, false, ComposeTheme.padding(Modifier.Companion, 0.0f, 0.0f, 16.0f, 0.0f, 11), composerImpl, 3120, 4);
                } else {
                    // Nothing needs redrawing, so the output of the previous run is kept.
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                boolean mayRun = (intValue & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, mayRun)) {
                    ResourceImage icon = new ResourceImage(R.drawable.ic_download, 6, null);
                    // The | operator evaluates both checks, so each instance is compared on every
                    // run.
                    boolean changed = composerImpl.changedInstance(this.screen) | composerImpl.changedInstance(this.list);
                    Object onClick = composerImpl.rememberedValue();
                    // The click action is rebuilt only when the screen or the list changes or
                    // nothing is remembered yet; otherwise the same lambda is kept across runs.
                    if (changed || onClick == Composer.Companion.getEmpty()) {
                        onClick = new ListItemClickAction(this.screen, this.list, 1);
                        composerImpl.updateRememberedValue(onClick);
                    }
                    ComponentsKt.iconButton(icon, null, null, false, null, null, (Function0) onClick, composerImpl, 0, 62);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
