/*
 * Renders one lazy-list row per index, and classId chooses what the row shows. ClassIds 0 and 1
 * show an ExpandableCard for a log category, whose remembered boolean starts from the category's
 * minimum priority and is updated through LogCategoryToggle. ClassId 2 shows a point's icon bitmap
 * as an avatar, and any other classId shows a warning's remote icon. Each branch first completes
 * the change mask, skips when the composer allows it, and otherwise wraps its content in a replace
 * group.
 */
package app.settings;

import runtime.ComposerUtils;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.LogPriority;

import app.layout.compose.ComposeTheme;
import app.layout.compose.SizeModifiers;
import androidx.compose.foundation.lazy.LazyItemScope;
import app.values.Unit2;
import app.ui6.AvatarKt;
import app.ui6.BitmapImage;
import app.ui6.RemoteUriImage;
import app.ui6.ComponentsKt;
import app.ui6.AnnotatedText;
import app.description2.GeoDataUtils;
import app.track.Warning;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import locus.api.objects.geoData.Point;

import java.util.ArrayList;
import java.util.List;

public final class LogListItemComposable implements Function4 {
    public final int classId;
    /**
     * Holds LogCategory elements for classIds 0 and 1, Point for 2 and Warning for the rest. For
     * the last branch the list itself must be an ArrayList.
     */
    public final List list;

    public LogListItemComposable(List list, int i) {
        this.classId = i;
        this.list = list;
    }

    @Override // lambda.function.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        Unit2 unit = Unit2.INSTANCE;
        // Threshold that sets a category's initial boolean in classIds 0 and 1.
        LogPriority logPriority = LogPriority.WARN;
        // Sentinel that rememberedValue returns for an empty slot; comparing against it decides
        // whether to create the value.
        Object composerEmpty = Composer.Companion.getEmpty();
        Modifier.Companion modifierCompanion = Modifier.Companion;
        List list = this.list;
        // Used only as the true result of the ternary in classId 0.
        boolean z = true;
        switch (this.classId) {
            case 0:
                LazyItemScope ScrollableLayout = (LazyItemScope) obj;
                int intValue = ((Number) obj2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) ((Composer) obj3);
                int intValue2 = ((Number) obj4).intValue();
                // In Compose's change mask the bits under 6 describe the scope and those under 48
                // the index. When the caller left them 0, the composer is asked, and 4 or 32 is
                // set for changed, 2 or 16 for unchanged.
                if ((intValue2 & 6) == 0) {
                    intValue2 |= composerImpl.changed(ScrollableLayout) ? 4 : 2;
                }
                if ((intValue2 & 48) == 0) {
                    intValue2 |= composerImpl.changed(intValue) ? 32 : 16;
                }
                // shouldExecute receives the force bit and whether the masked value differs from
                // 146, the all-unchanged pattern. Example: a mask of 146 gives false with force 0;
                // when the call returns false, skipToGroupEnd keeps the earlier output.
                if (!ComposerUtils.shouldExecute(composerImpl, intValue2 & 1, (intValue2 & 147) != 146)) {
                    composerImpl.skipToGroupEnd();
                    return unit;
                }
                // The index comes from the lazy list, so it stays in range only while the item
                // count given alongside equals list.size().
                LogCategory it = (LogCategory) list.get(intValue);
                // Must be closed by the matching endReplaceGroup on this path. The remembered
                // slots inside are read in order, so moving or adding rememberedValue calls shifts
                // which slot each read gets.
                composerImpl.startReplaceGroup(-740561221);
                Object rememberedValue = composerImpl.rememberedValue();
                if (rememberedValue == composerEmpty) {
                    // Created once per slot: true when minPriority compares below WARN, otherwise
                    // false. Example: a category at WARN compares to 0 and starts false. Later
                    // passes reuse the stored state, so a later change to minPriority does not
                    // reset it.
                    rememberedValue = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(it.minPriority.compareTo(logPriority) >= 0 ? false : z, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                    composerImpl.updateRememberedValue(rememberedValue);
                }
                MutableState mutableState = (MutableState) rememberedValue;
                boolean booleanValue = ((Boolean) mutableState.getValue()).booleanValue();
                // The callback is rebuilt whenever the category object changes, so it targets the
                // current category while keeping the same remembered state.
                boolean changedValue = composerImpl.changed(it);
                Object rememberedValue2 = composerImpl.rememberedValue();
                if (changedValue || rememberedValue2 == composerEmpty) {
                    rememberedValue2 = new LogCategoryToggle(it, mutableState, 0);
                    composerImpl.updateRememberedValue(rememberedValue2);
                }
                // The card receives the current value, the remembered callback and the category
                // title as text.
                ComponentsKt.ExpandableCard(booleanValue, (Function1) rememberedValue2, new AnnotatedText(it.getTitle(), null, 0L, 0L, null, 254), null, null, false, null, composerImpl, 4096, 500);
                composerImpl.endReplaceGroup();
                return unit;
            case 1:
                LazyItemScope ScrollableLayout2 = (LazyItemScope) obj;
                int intValue3 = ((Number) obj2).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) ((Composer) obj3);
                int intValue4 = ((Number) obj4).intValue();
                if ((intValue4 & 6) == 0) {
                    intValue4 |= composerImpl2.changed(ScrollableLayout2) ? 4 : 2;
                }
                if ((intValue4 & 48) == 0) {
                    intValue4 |= composerImpl2.changed(intValue3) ? 32 : 16;
                }
                if (!ComposerUtils.shouldExecute(composerImpl2, intValue4 & 1, (intValue4 & 147) != 146)) {
                    composerImpl2.skipToGroupEnd();
                    return unit;
                }
                LogCategory it2 = (LogCategory) list.get(intValue3);
                composerImpl2.startReplaceGroup(-1857533288);
                Object rememberedValue3 = composerImpl2.rememberedValue();
                if (rememberedValue3 == composerEmpty) {
                    // Same as classId 0, except that the test is written directly as compareTo < 0
                    // and the toggle uses classId 1.
                    rememberedValue3 = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(it2.minPriority.compareTo(logPriority) < 0, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                    composerImpl2.updateRememberedValue(rememberedValue3);
                }
                MutableState mutableState2 = (MutableState) rememberedValue3;
                boolean booleanValue2 = ((Boolean) mutableState2.getValue()).booleanValue();
                boolean changedValue2 = composerImpl2.changed(it2);
                Object rememberedValue4 = composerImpl2.rememberedValue();
                if (changedValue2 || rememberedValue4 == composerEmpty) {
                    rememberedValue4 = new LogCategoryToggle(it2, mutableState2, 1);
                    composerImpl2.updateRememberedValue(rememberedValue4);
                }
                ComponentsKt.ExpandableCard(booleanValue2, (Function1) rememberedValue4, new AnnotatedText(it2.getTitle(), null, 0L, 0L, null, 254), null, null, false, null, composerImpl2, 4096, 500);
                composerImpl2.endReplaceGroup();
                return unit;
            case 2:
                LazyItemScope ScrollableLayout3 = (LazyItemScope) obj;
                int intValue5 = ((Number) obj2).intValue();
                ComposerImpl composerImpl3 = (ComposerImpl) ((Composer) obj3);
                int intValue6 = ((Number) obj4).intValue();
                if ((intValue6 & 6) == 0) {
                    intValue6 |= composerImpl3.changed(ScrollableLayout3) ? 4 : 2;
                }
                if ((intValue6 & 48) == 0) {
                    intValue6 |= composerImpl3.changed(intValue5) ? 32 : 16;
                }
                if (!ComposerUtils.shouldExecute(composerImpl3, intValue6 & 1, (intValue6 & 147) != 146)) {
                    composerImpl3.skipToGroupEnd();
                    return unit;
                }
                Point point = (Point) list.get(intValue5);
                composerImpl3.startReplaceGroup(-1986602184);
                // The icon bitmap is fetched with argument 0 and shown at size 28 with padding 2.
                AvatarKt.AvatarImage(new BitmapImage(GeoDataUtils.getIconBitmap(point, 0), null, 6), null, null, null, ComposeTheme.padding(SizeModifiers.size(modifierCompanion, 28.0f), 2.0f), composerImpl3, 24584, 14);
                composerImpl3.endReplaceGroup();
                return unit;
            default:
                LazyItemScope ScrollableLayout4 = (LazyItemScope) obj;
                int intValue7 = ((Number) obj2).intValue();
                ComposerImpl composerImpl4 = (ComposerImpl) ((Composer) obj3);
                int intValue8 = ((Number) obj4).intValue();
                if ((intValue8 & 6) == 0) {
                    intValue8 |= composerImpl4.changed(ScrollableLayout4) ? 4 : 2;
                }
                if ((intValue8 & 48) == 0) {
                    intValue8 |= composerImpl4.changed(intValue7) ? 32 : 16;
                }
                if (!ComposerUtils.shouldExecute(composerImpl4, intValue8 & 1, (intValue8 & 147) != 146)) {
                    composerImpl4.skipToGroupEnd();
                    return unit;
                }
                // The ArrayList cast fails for any other List implementation.
                Warning warning2 = (Warning) ((ArrayList) list).get(intValue7);
                composerImpl4.startReplaceGroup(-1073150963);
                // The icon is loaded from the warning's remote URI. Here padding 2 is applied
                // before size 24, the reverse of the point branch's order.
                AvatarKt.AvatarImage(new RemoteUriImage(warning2.getIcon(), null, 6), null, null, null, SizeModifiers.size(ComposeTheme.padding(modifierCompanion, 2.0f), 24.0f), composerImpl4, 24576, 14);
                composerImpl4.endReplaceGroup();
                return unit;
        }
    }
}
