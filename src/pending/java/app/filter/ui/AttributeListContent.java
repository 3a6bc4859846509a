package app.filter.ui;

import com.dradenia.android.library.dbData.domain.model.filter.FilterGeocache;
import com.dradenia.android.library.geocaching.view.model.GcaAttributeType;

import app.layout.compose.Box;
import app.layout.compose.ColumnScope;
import app.layout.compose.ComposeTheme;
import app.layout.compose.RowScope;
import app.layout.compose.SizeModifiers;
import app.measure.MeasurePolicy;
import app.modifier.Alignment2;
import app.modifier.AlignmentConstants;
import app.modifier.ComposeFactory;
import app.modifier.Modifier2;
import app.modifier.ModifierCompanion;
import app.persistent3.ComposableLambdaFactory;
import app.persistent3.LocalValueMap;
import app.runtime.Composer;
import app.runtime.ComposerImpl;
import app.runtime.ComposerUtils;
import app.ui.common.CommonUtils;
import app.ui6.AnnotatedText;
import app.values.Unit2;
import lambda.function.Function3;
import weltatra.android.locus.R;
import app.dispatch17.ComposeNodeFactory;
import app.dispatch17.ComposeNodeInfo;
import app.dispatch17.ComposeNodeSetter;

/**
 * Kind 0 emits an icon box for each attribute present in geocache. Any other kind emits either a
 * no-selection label or a flow row holding the kind-0 body.
 */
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
    public final Object invoke2(Object obj, Object obj2, Object obj3) {
        ModifierCompanion modifierCompanion = ModifierCompanion.companion;
        switch ($kind) {
            case 0: {
                RowScope $this$SaveBackButtons = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int $changed = (Integer) obj3;
                $this$SaveBackButtons.getClass();
                boolean shouldRun = ($changed & 0x11) != 16;
                ComposerImpl $composer = (ComposerImpl) composer;
                if ($composer.shouldExecute($changed & 1, shouldRun)) {
                    // Loops over every type but composes a box only for types that have a map
                    // entry.
                    for (GcaAttributeType attributeType : (Iterable<GcaAttributeType>) GcaAttributeType.getEntries()) {
                        Integer num = (Integer) geocache.getGcAttributes().get(attributeType.getId());
                        if (num != null) {
                            // The present and absent branches use different replace-group keys. A
                            // type that gains or loses an attribute then gets a fresh group rather
                            // than the other branch's slots.
                            $composer.startReplaceGroup(-1403063108);
                            Alignment2 alignment = AlignmentConstants.center;
                            Modifier2 modifierSized$iv = SizeModifiers.size(modifierCompanion, 40.0f);
                            MeasurePolicy measurePolicy = Box.boxMeasurePolicy(alignment, false);
                            // The compound key hash is a long here and is folded to an int with
                            // Long.hashCode.
                            int compositeKeyHash$iv = Long.hashCode($composer.compoundKeyHash);
                            LocalValueMap localMap$iv = $composer.currentCompositionLocalMap();
                            Modifier2 modifier$iv = ComposeFactory.materialize($composer, modifierSized$iv);
                            ComposeNodeInfo.companion.getClass();
                            // emit a box node holding the attribute icon
                            $composer.startReusableNode();
                            // A new node is created only while inserting. On recomposition the
                            // node already at this position is reused.
                            if ($composer.inserting) {
                                $composer.createNode(ComposeNodeFactory.nodeConstructor);
                            } else {
                                $composer.useNode();
                            }
                            // Measure policy, locals and key hash are set before
                            // completeNodeUpdate, and the modifier after it. Keep this order.
                            ComposerUtils.set($composer, measurePolicy, ComposeNodeSetter.setMeasurePolicy);
                            ComposerUtils.set($composer, localMap$iv, ComposeNodeSetter.setCompositionLocals);
                            ComposerUtils.set($composer, compositeKeyHash$iv, ComposeNodeSetter.setCompositeKeyHash);
                            ComposerUtils.completeNodeUpdate($composer);
                            ComposerUtils.set($composer, modifier$iv, ComposeNodeSetter.setModifier);
                            screen.AttributeIcon(attributeType, num, $composer, 6);
                            // end(true) closes the node and end(false) closes the replace group.
                            // Dropping either leaves the groups unbalanced.
                            $composer.end(true);
                            $composer.end(false);
                        } else {
                            // An absent attribute still opens and closes an empty group, so every
                            // type takes exactly one group.
                            $composer.startReplaceGroup(-1402595132);
                            $composer.end(false);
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
                if ($composer2.shouldExecute($changed2 & 1, shouldRun2)) {
                    // With no attributes set, a label is shown instead of an empty flow row.
                    if (geocache.getGcAttributes().isEmpty()) {
                        $composer2.startReplaceGroup(-908051663);
                        CommonUtils.ItemLabel(8, $composer2,
                            new AnnotatedText(R.string.no_selected_data, new AnnotatedText[0], 0L,
                                252));
                        $composer2.end(false);
                    } else {
                        $composer2.startReplaceGroup(-907929120);
                        Modifier2 modifier$iv2 = ComposeTheme.padding(modifierCompanion, 8.0f, 0.0f, 2);
                        // The flow row holds a new kind-0 instance that is remembered under its
                        // own id through rememberLambda.
                        ComposeTheme.flowRow(modifier$iv2, null, null, null, 0, 0,
                            ComposableLambdaFactory.rememberLambda(866128686, new AttributeListContent(geocache,
                                screen,
                                0), $composer2),
                            $composer2, 1572864, 62);
                        $composer2.end(false);
                    }
                } else {
                    $composer2.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
        }
    }
}
