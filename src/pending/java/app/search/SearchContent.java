/*
 * Composable column content for the search type selection fragment, chosen by index. Index 0
 * renders the fragment's header, then a title bar showing the search string with a close callback.
 * Any other index renders an action button with a click callback. Both callbacks are
 * DismissCallback instances held in the composer's remembered slot, so each recomposition reuses
 * the same instance while the fragment is unchanged.
 */
package app.search;

import runtime.ComposerUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.layout.ColumnScope;
import weltatra.android.locus.R;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.ui6.AnnotatedText;
import uikit.Controls;
import uikit.TitleStyle;
import uikit.TopBars;
import app.values.Unit2;

public final class SearchContent implements Function3 {
    public final SearchTypeSelectionFragment fragment;
    public final int index;

    public SearchContent(SearchTypeSelectionFragment searchTypeSelectionFragment, int i) {
        this.index = i;
        this.fragment = searchTypeSelectionFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object empty = Composer.Companion.getEmpty();
        switch (this.index) {
            case 0: {
                ColumnScope scope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int changed = (Integer) obj3;
                scope.getClass();
                // render is false only when bits 0 and 4 of changed read exactly 16; for example,
                // changed = 16 gives false and changed = 17 gives true.
                boolean render = (changed & 0x11) != 16;
                int forceFlag = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // ComposerUtils.shouldExecute combines the force bit and render; when it declines,
                // skipToGroupEnd keeps the output of the previous composition.
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, render)) {
                    this.fragment.renderHeader(composerImpl);
                    TitleStyle style = TitleStyle.STANDARD;
                    AnnotatedText title = new AnnotatedText(R.string.search, new AnnotatedText[0], 0L, 252);
                    boolean fragmentChanged = composerImpl.changed(this.fragment);
                    Object onClose = composerImpl.rememberedValue();
                    // A new callback is built only if the fragment changed or nothing has been
                    // remembered yet, which the composer's empty marker shows.
                    if (fragmentChanged || onClose == empty) {
                        onClose = new DismissCallback(this.fragment, 1);
                        composerImpl.updateRememberedValue(onClose);
                    }
                    TopBars.titleBar(style, title, null, (Function0) onClose, null, 0L, 0L, null, composerImpl, 64, 244);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                ColumnScope scope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int changed = (Integer) obj3;
                scope.getClass();
                boolean render = (changed & 0x11) != 16;
                int forceFlag = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, render)) {
                    // Same remember pattern as the title bar callback, with index 2.
                    boolean fragmentChanged = composerImpl.changed(this.fragment);
                    Object onClick = composerImpl.rememberedValue();
                    if (fragmentChanged || onClick == empty) {
                        onClick = new DismissCallback(this.fragment, 2);
                        composerImpl.updateRememberedValue(onClick);
                    }
                    Controls.actionButton(null, null, false, null, null, (Function0) onClick, false, null, null, false, null, null, null,
                            composerImpl, 0, 0, 16351);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
