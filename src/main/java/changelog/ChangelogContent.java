/*
 * Two composable functions on a stateless singleton. ChangelogBody fills a lazy column with item
 * content that is built once per activity and list pair and then remembered. UpdateDialog shows
 * one UpdateInfo as an expandable row; its title text, toggle callback and details lambda are also
 * remembered. Each function opens a restart group, works out from the caller's flags and the
 * composer whether any argument changed, and skips to the group end when none did. It then
 * registers a lambda that reruns it with the same arguments on recomposition.
 */
package changelog;

import runtime.ComposerUtils;
import app.actions2.MultiLambda;
import zc.AppHelpers;
import androidx.compose.foundation.layout.PaddingValues;
import app.notify.ActionDispatcher;
import app.persistent3.ComposableLambdaFactory;
import app.recompose.BodyRestartLambda;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.foundation.lazy.LazyListState;
import app.settings.ValueSetter;
import app.ui.common.CommonUtils;
import app.ui2.LibraryScreenLambda;
import app.ui6.AnnotatedText;
import app.ui6.RichTextComponents;
import theme.ColorScheme;
import theme.ThemeSelector;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import androidx.compose.ui.Modifier;

import java.util.List;

public final class ChangelogContent {
    public static final ChangelogContent INSTANCE = new ChangelogContent();

    public final void ChangelogBody(FragmentActivity activity, List list, LazyListState itemState, PaddingValues composeSettingsScope, Modifier modifier2, Composer composer, int i) {
        int i2;
        Modifier m;
        // Calling getClass on a null list or itemState throws NullPointerException before any
        // group is opened.
        list.getClass();
        itemState.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-364207706);
        // Each parameter owns three bits of i, starting at bit 1. When its two state bits are 0
        // (uncertain), the composer is asked, and the result is stored as Different or Same: 4/2
        // for activity, then 32/16, 256/128 and 2048/1024 for the next three parameters.
        if ((i & 6) == 0) {
            i2 = (composerImpl.changedInstance(activity) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            // With bit 64 set the list is compared by instance; otherwise it is compared by
            // equality.
            i2 |= ((i & 64) == 0 ? composerImpl.changed(list) : composerImpl.changedInstance(list)) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i2 |= composerImpl.changed(itemState) ? 256 : 128;
        }
        // 24576 sets the modifier's state bits to 3, the static value, so the modifier never
        // counts as changed.
        int i3 = ((i & 3072) == 0 ? i2 | (composerImpl.changed(composeSettingsScope) ? 2048 : 1024) : i2) | 24576;
        // 9363 selects the force bit and the low state bit of all five parameters; 9362 means
        // every parameter reads Same or Static and no force is set. Example: a changed activity
        // stores 4, which clears bit 1, so the test is true and the body runs.
        if (ComposerUtils.shouldExecute(composerImpl, i3 & 1, (i3 & 9363) != 9362)) {
            boolean listChanged = (i3 & 112) == 32 || (i3 & 64) != 0 && composerImpl.changedInstance(list);
            boolean changed = composerImpl.changedInstance(activity) | listChanged;
            Object remembered = composerImpl.rememberedValue();
            // The item content is rebuilt only on first composition or when activity or list
            // changed; otherwise LazyColumn receives the same lambda instance.
            if (changed || remembered == Composer.Companion.getEmpty()) {
                remembered = new ChangelogListContent(list, activity);
                composerImpl.updateRememberedValue(remembered);
            }
            Function1 function1 = (Function1) remembered;
            // The shifts move each flag group into the callee's slot. Modifier bits 13-15 go to
            // slot 0 via >>12 &14, itemState bits 7-9 go to slot 1 via &112, and padding bits
            // 10-12 go to slot 2 via &896.
            int i4 = i3 >> 3;
            Modifier.Companion companion = Modifier.Companion;
            CommonUtils.LazyColumn(companion, itemState, composeSettingsScope, null, null, null, false, null, function1, composerImpl, i3 >> 12 & 14 | i4 & 112 | i4 & 896, 504);
            // This bare Modifier.Companion is the value the restart lambda passes back as the
            // modifier.
            m = companion;
        } else {
            composerImpl.skipToGroupEnd();
            m = modifier2;
        }
        // endRestartGroup returns null when the group has no recompose scope, and then no restart
        // lambda is registered.
        ScopeUpdateScope u = composerImpl.endRestartGroup();
        if (u != null) {
            u.updateScope(new BodyRestartLambda(this, activity, list, itemState, composeSettingsScope, m, i));
        }
    }

    /**
     * z seeds the expanded state, and function1 is handed to the details content.
     */
    public final void UpdateDialog(UpdateInfo updateInfo, boolean z, Function1 function1, Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1305602934);
        // Unlike ChangelogBody, every argument is compared here: 4/2 for updateInfo, 32/16 for z
        // and 256/128 for function1, all ORed onto i.
        int i2 = (composerImpl.changedInstance(updateInfo) ? 4 : 2) | i | (composerImpl.changed(z) ? 32 : 16) | (composerImpl.changedInstance(function1) ? 256 : 128);
        // 147 picks the force bit and each argument's low state bit; 146 means all three arguments
        // were unchanged.
        if (ComposerUtils.shouldExecute(composerImpl, i2 & 1, (i2 & 147) != 146)) {
            Object[] inputs = new Object[0];
            boolean expandedChanged = (i2 & 112) == 32;
            Object remembered = composerImpl.rememberedValue();
            Object composerEmpty = Composer.Companion.getEmpty();
            if (expandedChanged || remembered == composerEmpty) {
                remembered = new BooleanBox(z);
                composerImpl.updateRememberedValue(remembered);
            }
            // rememberSaveable calls the initializer only when it has no remembered or restored
            // value, and with no inputs it never resets, so a later change of z leaves the current
            // expanded state as it is.
            MutableState mutableState = (MutableState) RememberSaveableKt.rememberSaveable(inputs, null, null, (Function0<Object>) remembered, composerImpl, 0, 6);
            long j = ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onBackground;
            // The title builder is rebuilt when updateInfo or the theme's onBackground color
            // changes.
            boolean z2 = (i2 & 14) == 4 || composerImpl.changedInstance(updateInfo);
            boolean z3 = composerImpl.changed(j) | z2;
            Object remembered2 = composerImpl.rememberedValue();
            if (z3 || remembered2 == composerEmpty) {
                remembered2 = new ActionDispatcher(updateInfo, j, 2);
                composerImpl.updateRememberedValue(remembered2);
            }
            AnnotatedText buildRichText = RichTextComponents.buildRichText((Function1) remembered2);
            // Reading the state here makes this group recompose whenever the row is toggled.
            boolean booleanValue = ((Boolean) mutableState.getValue()).booleanValue();
            boolean g = composerImpl.changed(mutableState);
            Object remembered3 = composerImpl.rememberedValue();
            if (g || remembered3 == composerEmpty) {
                // The toggle callback captures mutableState and is recreated only when a different
                // state object arrives.
                remembered3 = new ValueSetter(28, mutableState);
                composerImpl.updateRememberedValue(remembered3);
            }
            // The details lambda is remembered under a fixed key and receives updateInfo and
            // function1.
            AppHelpers.expandableListItem(buildRichText, booleanValue, (Function1) remembered3, null, null, ComposableLambdaFactory.rememberComposableLambda(-1754784363, new UpdateDetailsContent(updateInfo, function1), composerImpl), composerImpl, 196616, 24);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope u = composerImpl.endRestartGroup();
        if (u != null) {
            u.updateScope(new MultiLambda(this, updateInfo, z, function1, i, 5));
        }
    }
}
