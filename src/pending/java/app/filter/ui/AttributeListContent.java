/*
 * Lays out the attributes selected in a geocache filter. Any kind other than 0 is a column body:
 * with no selected attributes it shows a "no selected data" label, and otherwise it builds a flow
 * row whose content is a new instance of this class with kind 0. Kind 0 walks every attribute type
 * and looks each one up by id in the filter's attribute map. For each type that is present, it
 * emits a centered box of size 40 holding the icon drawn by the fragment's AttributeIcon. Both
 * kinds skip to the group end when the composer reports no change.
 */
package app.filter.ui;

import com.dradenia.android.library.dbData.domain.model.filter.FilterGeocache;
import com.dradenia.android.library.geocaching.view.model.GcaAttributeType;

import app.layout.compose.Box;
import androidx.compose.foundation.layout.ColumnScope;
import app.layout.compose.ComposeTheme;
import app.layout.compose.RowScope;
import app.layout.compose.SizeModifiers;
import app.measure.MeasurePolicy;
import app.modifier.Alignment2;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import app.persistent3.ComposableLambdaFactory;
import app.persistent3.LocalValueMap;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import app.ui.common.CommonUtils;
import app.ui6.AnnotatedText;
import app.values.Unit2;
import kotlin.jvm.functions.Function3;
import weltatra.android.locus.R;
import androidx.compose.ui.node.ComposeUiNode;

public final class AttributeListContent implements Function3 {

    public final int $kind;
    public final FilterGeocache geocache;
    public final DataFilterFragment screen;

    public AttributeListContent(FilterGeocache geocache, DataFilterFragment screen, int kind) {
        this.$kind = kind;
        this.geocache = geocache;
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier.Companion modifierCompanion = Modifier.Companion;
        switch ($kind) {
            case 0: {
                RowScope $this$SaveBackButtons = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int $changed = (Integer) obj3;
                // Throws NullPointerException when the row scope is null; nothing else reads the
                // scope.
                $this$SaveBackButtons.getClass();
                // The mask 0x11 keeps bits 0 and 4: $changed 16 gives shouldRun false, while 17 or
                // 0 give true.
                boolean shouldRun = ($changed & 0x11) != 16;
                ComposerImpl $composer = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute($composer, $changed & 1, shouldRun)) {
                    for (GcaAttributeType attributeType : (Iterable<GcaAttributeType>) GcaAttributeType.getEntries()) {
                        // A null value means the attribute is not in the map; any present value,
                        // whatever its number, is drawn and passed to AttributeIcon.
                        Integer num = (Integer) geocache.getGcAttributes().get(attributeType.getId());
                        if (num != null) {
                            // The present and absent branches use different group keys, so the
                            // composer can tell them apart when an attribute enters or leaves the
                            // map between passes.
                            $composer.startReplaceGroup(-1403063108);
                            Alignment2 alignment = Alignment.Companion.getCenter();
                            Modifier modifierSized$iv = SizeModifiers.size(modifierCompanion, 40.0f);
                            MeasurePolicy measurePolicy = Box.boxMeasurePolicy(alignment, false);
                            // The key hash, the local map and the materialized modifier are read
                            // before the node opens, then applied to it below.
                            int compositeKeyHash$iv = Long.hashCode($composer.getCompoundKeyHash());
                            LocalValueMap localMap$iv = $composer.getCurrentCompositionLocalMap();
                            Modifier modifier$iv = ComposedModifierKt.materializeModifier($composer, modifierSized$iv);
                            ComposeUiNode.Companion.getClass();
                            // emit a box node holding the attribute icon
                            $composer.startReusableNode();
                            // A new node is created only while the composer is inserting; on later
                            // passes the existing node is reused and its properties are set again.
                            if ($composer.getInserting()) {
                                $composer.createNode(ComposeUiNode.Companion.getConstructor());
                            } else {
                                $composer.useNode();
                            }
                            ComposerUtils.set($composer, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                            ComposerUtils.set($composer, localMap$iv, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                            ComposerUtils.set($composer, compositeKeyHash$iv, ComposeUiNode.Companion.getSetCompositeKeyHash());
                            ComposerUtils.applyNodeAssertion($composer);
                            ComposerUtils.set($composer, modifier$iv, ComposeUiNode.Companion.getSetModifier());
                            // The icon is composed as the box's child, between the node's start
                            // and endNode; moving it after endNode would place it outside the box.
                            screen.AttributeIcon(attributeType, num, $composer, 6);
                            $composer.endNode();
                            $composer.endReplaceGroup();
                        } else {
                            // This empty group means every attribute type still opens exactly one
                            // group per pass, whether or not it is present.
                            $composer.startReplaceGroup(-1402595132);
                            $composer.endReplaceGroup();
                        }
                    }
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
            default: {
                ColumnScope $this$SaveBackButtons2 = (ColumnScope) obj;
                Composer composer2 = (Composer) obj2;
                int $changed2 = (Integer) obj3;
                $this$SaveBackButtons2.getClass();
                boolean shouldRun2 = ($changed2 & 0x11) != 16;
                ComposerImpl $composer2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute($composer2, $changed2 & 1, shouldRun2)) {
                    if (geocache.getGcAttributes().isEmpty()) {
                        $composer2.startReplaceGroup(-908051663);
                        CommonUtils.ItemLabel(8, $composer2,
                            new AnnotatedText(R.string.no_selected_data, new AnnotatedText[0], 0L,
                                252));
                        $composer2.endReplaceGroup();
                    } else {
                        $composer2.startReplaceGroup(-907929120);
                        Modifier modifier$iv2 = ComposeTheme.padding(modifierCompanion, 8.0f, 0.0f, 2);
                        // The row's content is kind 0 of this class, built with the same filter
                        // and fragment and passed through rememberComposableLambda.
                        ComposeTheme.flowRow(modifier$iv2, null, null, null, 0, 0,
                            ComposableLambdaFactory.rememberComposableLambda(866128686, new AttributeListContent(geocache,
                                screen,
                                0), $composer2),
                            $composer2, 1572864, 62);
                        $composer2.endReplaceGroup();
                    }
                } else {
                    $composer2.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
        }
    }
}
