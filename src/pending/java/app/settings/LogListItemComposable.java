package app.settings;

import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.LogPriority;

import app.layout.compose.ComposeTheme;
import app.layout.compose.SizeModifiers;
import app.searchpager.ScrollAnimations;
import app.values.Unit2;
import app.ui6.AvatarKt;
import app.ui6.BitmapImage;
import app.ui6.RemoteUriImage;
import app.ui6.ComponentsKt;
import app.ui6.AnnotatedText;
import app.description2.GeoDataUtils;
import app.track.Warning2;
import app.runtime.Composer;
import app.runtime.ComposerCompanion;
import app.runtime.ComposerEmpty;
import app.runtime.ComposerImpl;
import app.runtime.MutableState;
import app.modifier.ModifierCompanion;
import lambda.function.Function1;
import lambda.function.Function4;
import locus.api.objects.geoData.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one lazy-list row per call. Arguments are the item scope, the index, the composer and the
 * change mask. Ids 0 and 1 draw a log-category card, id 2 a point icon, and any other id a warning
 * icon.
 */
public final class LogListItemComposable implements Function4 {
    public final int classId;
    public final List list;

    public LogListItemComposable(List list, int i) {
        this.classId = i;
        this.list = list;
    }

    @Override // lambda.function.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        Unit2 unit = Unit2.INSTANCE;
        LogPriority logPriority = LogPriority.WARN;
        ComposerEmpty composerEmpty = ComposerCompanion.EMPTY;
        ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
        List list = this.list;
        boolean z = true;
        switch (this.classId) {
            case 0:
                ScrollAnimations ScrollableLayout = (ScrollAnimations) obj;
                int intValue = ((Number) obj2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) ((Composer) obj3);
                int intValue2 = ((Number) obj4).intValue();
                // Bits 1 and 2 (mask 6) record whether the scope changed: 4 means changed, 2 means
                // unchanged. A caller-supplied value is kept and only computed when both bits are
                // clear.
                if ((intValue2 & 6) == 0) {
                    intValue2 |= composerImpl.changedRef(ScrollableLayout) ? 4 : 2;
                }
                // Bits 4 and 5 (mask 48) do the same for the index: 32 means changed, 16 means
                // unchanged.
                if ((intValue2 & 48) == 0) {
                    intValue2 |= composerImpl.changedInt(intValue) ? 32 : 16;
                }
                // (mask & 147) equals 146 only when bit 0 is clear and bits 1, 4 and 7 are set,
                // meaning both arguments are unchanged. In that case the changed flag passed is
                // false and the group may be skipped.
                if (!composerImpl.shouldRun(intValue2 & 1, (intValue2 & 147) != 146)) {
                    composerImpl.skipGroup();
                    return unit;
                }
                // Throws if the index is outside the list.
                LogCategory it = (LogCategory) list.get(intValue);
                composerImpl.startGroup(-740561221);
                Object rememberedValue = composerImpl.nextSlot();
                if (rememberedValue == composerEmpty) {
                    // True only when minPriority orders before WARN, which gives the same result
                    // as case 1. The value is remembered on the first composition only, so later
                    // changes to minPriority do not reset it.
                    rememberedValue = androidx.compose.runtime.e_2.e(it.minPriority.compareTo(logPriority) >= 0 ? false : z);
                    composerImpl.setSlot(rememberedValue);
                }
                MutableState mutableState = (MutableState) rememberedValue;
                boolean booleanValue = ((Boolean) mutableState.getValue()).booleanValue();
                // The toggle is recreated when the category changes, but always binds the same
                // remembered state.
                boolean changedValue = composerImpl.changedValue(it);
                Object rememberedValue2 = composerImpl.nextSlot();
                if (changedValue || rememberedValue2 == composerEmpty) {
                    rememberedValue2 = new LogCategoryToggle(it, mutableState, 0);
                    composerImpl.setSlot(rememberedValue2);
                }
                ComponentsKt.ExpandableCard(booleanValue, (Function1) rememberedValue2, new AnnotatedText(it.title, null, 0L, 0L, null, 254), null, null, false, null, composerImpl, 4096, 500);
                composerImpl.endGroup(false);
                return unit;
            case 1:
                ScrollAnimations ScrollableLayout2 = (ScrollAnimations) obj;
                int intValue3 = ((Number) obj2).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) ((Composer) obj3);
                int intValue4 = ((Number) obj4).intValue();
                if ((intValue4 & 6) == 0) {
                    intValue4 |= composerImpl2.changedRef(ScrollableLayout2) ? 4 : 2;
                }
                if ((intValue4 & 48) == 0) {
                    intValue4 |= composerImpl2.changedInt(intValue3) ? 32 : 16;
                }
                if (!composerImpl2.shouldRun(intValue4 & 1, (intValue4 & 147) != 146)) {
                    composerImpl2.skipGroup();
                    return unit;
                }
                LogCategory it2 = (LogCategory) list.get(intValue3);
                composerImpl2.startGroup(-1857533288);
                Object rememberedValue3 = composerImpl2.nextSlot();
                if (rememberedValue3 == composerEmpty) {
                    // Case 1 uses the same rule as case 0, written directly as compareTo < 0.
                    rememberedValue3 = androidx.compose.runtime.e_2.e(it2.minPriority.compareTo(logPriority) < 0);
                    composerImpl2.setSlot(rememberedValue3);
                }
                MutableState mutableState2 = (MutableState) rememberedValue3;
                boolean booleanValue2 = ((Boolean) mutableState2.getValue()).booleanValue();
                boolean changedValue2 = composerImpl2.changedValue(it2);
                Object rememberedValue4 = composerImpl2.nextSlot();
                if (changedValue2 || rememberedValue4 == composerEmpty) {
                    rememberedValue4 = new LogCategoryToggle(it2, mutableState2, 1);
                    composerImpl2.setSlot(rememberedValue4);
                }
                ComponentsKt.ExpandableCard(booleanValue2, (Function1) rememberedValue4, new AnnotatedText(it2.title, null, 0L, 0L, null, 254), null, null, false, null, composerImpl2, 4096, 500);
                composerImpl2.endGroup(false);
                return unit;
            case 2:
                ScrollAnimations ScrollableLayout3 = (ScrollAnimations) obj;
                int intValue5 = ((Number) obj2).intValue();
                ComposerImpl composerImpl3 = (ComposerImpl) ((Composer) obj3);
                int intValue6 = ((Number) obj4).intValue();
                if ((intValue6 & 6) == 0) {
                    intValue6 |= composerImpl3.changedRef(ScrollableLayout3) ? 4 : 2;
                }
                if ((intValue6 & 48) == 0) {
                    intValue6 |= composerImpl3.changedInt(intValue5) ? 32 : 16;
                }
                if (!composerImpl3.shouldRun(intValue6 & 1, (intValue6 & 147) != 146)) {
                    composerImpl3.skipGroup();
                    return unit;
                }
                Point point = (Point) list.get(intValue5);
                composerImpl3.startGroup(-1986602184);
                // Size 28 is applied before padding 2. The default case applies them in the
                // reverse order, with size 24.
                AvatarKt.AvatarImage(new BitmapImage(GeoDataUtils.getIconBitmap(point, 0), null, 6), null, null, null, ComposeTheme.padding(SizeModifiers.size(modifierCompanion, 28.0f), 2.0f), composerImpl3, 24584, 14);
                composerImpl3.endGroup(false);
                return unit;
            default:
                ScrollAnimations ScrollableLayout4 = (ScrollAnimations) obj;
                int intValue7 = ((Number) obj2).intValue();
                ComposerImpl composerImpl4 = (ComposerImpl) ((Composer) obj3);
                int intValue8 = ((Number) obj4).intValue();
                if ((intValue8 & 6) == 0) {
                    intValue8 |= composerImpl4.changedRef(ScrollableLayout4) ? 4 : 2;
                }
                if ((intValue8 & 48) == 0) {
                    intValue8 |= composerImpl4.changedInt(intValue7) ? 32 : 16;
                }
                if (!composerImpl4.shouldRun(intValue8 & 1, (intValue8 & 147) != 146)) {
                    composerImpl4.skipGroup();
                    return unit;
                }
                // The list must be an ArrayList, or this cast throws ClassCastException.
                Warning2 warning2 = (Warning2) ((ArrayList) list).get(intValue7);
                composerImpl4.startGroup(-1073150963);
                AvatarKt.AvatarImage(new RemoteUriImage(warning2.icon, null, 6), null, null, null, SizeModifiers.size(ComposeTheme.padding(modifierCompanion, 2.0f), 24.0f), composerImpl4, 24576, 14);
                composerImpl4.endGroup(false);
                return unit;
        }
    }
}
