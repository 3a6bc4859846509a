/*
 * Composable functions draw avatar images and an avatar with a corner marker. AvatarImage resolves
 * its defaulted arguments and picks a color filter from the defaultShape composition local and the
 * image's tint. When the image's parent is an EnabledAction it also remembers a ZoomHandler. It
 * then draws a local painter through Image or a remote one through RemoteAvatarImages, chosen by
 * the image's parent style. AvatarIcon puts caller content in a padded inner box and adds one
 * marker (a colored dot, a number badge, an image or custom content) chosen by the Alignable
 * subtype and sized by its spacing. AvatarDefault, OkBadge and AvatarWithIcon build on these two;
 * the remaining public methods forward to them, and Avatar also turns a null modifier into a
 * defaulted one.
 */
package app.ui6;

import android.graphics.ColorMatrixColorFilter;

import app.core3.ActionDispatcher;
import app.sync.work.TaskDispatcher;
import com.google.android.gms.internal.measurement.z6_2;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.values.ULong;
import app.ui.compose.ComposableDispatchLambda;
import androidx.compose.ui.draw.ClipKt;
import text.StringUtils;
import androidx.compose.ui.draw.DrawModifierKt;
import kotlin.jvm.functions.Function0;
import app.coroutine3.MaterialThemeKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.animation.core.DecayAnimationSpec;
import androidx.compose.animation.core.DecayAnimationSpecKt;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import java.util.Iterator;
import app.layout.compose.ComposeTheme;
import app.layout.compose.ErrorReporter;
import androidx.compose.foundation.layout.BoxKt;
import app.layout.compose.SizeModifiers;
import androidx.compose.material3.Typography;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.MeasurePolicy;
import weltatra.android.locus.R;
import androidx.compose.ui.node.ComposeUiNode;
import graphics.painter.Painter;
import app.track.ui.PanelContentLambda;
import app.compose3.IndexedProvider;
import app.pointdraw.ComposeContentFunction;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import app.compose.ScreenContentLambda;
import ui.shape2.CornerShapes;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextAlign;
import theme.ThemeSelector;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import zoom.ZoomHandler;
import zoom.ZoomModifiers;

public abstract class AvatarKt {
    // When false, images are drawn dimmed to 38% alpha.
    public static final ProvidableCompositionLocal defaultShape;

    static {
        // IndexedProvider serves as the default factory of the local, so its result is the value
        // seen where no ancestor provides one; AvatarImage reads the value as a Boolean.
        IndexedProvider provider = new IndexedProvider(1);
        // As a static composition local, providing a new value recomposes the whole provided
        // subtree instead of tracking individual reads.
        defaultShape = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(provider);
    }

    /** {@link #defaultShape} under the name other callers read it by (false: images drawn dimmed). */
    public static final ProvidableCompositionLocal localClickable = defaultShape;

    /**
     * Lays out an outer box holding two children. The first is the caller's content inside an
     * inner box padded from half of params.spacing and drawn through a remembered
     * ActionDispatcher. The second is a marker picked by the runtime type of params, which must be
     * non-null because getClass throws otherwise. Example: spacing 16 gives padding arguments 0,
     * 8, 8 and 8 on the inner box, and a 16-wide dot, badge or custom-content marker.
     */
    public static final void AvatarIcon(Alignable params, Modifier modifier, ComposableLambda content, Composer composer, int changed) {
        boolean paramsChanged;
        int i2;
        params.getClass();
        ComposerImpl $composer = (ComposerImpl) composer;
        $composer.startRestartGroup(-991334493);
        // Bits 1-2 (mask 6) hold what the caller knows about params. When they are zero, the
        // composer compares params itself, by equals unless bit 3 (8) asks for an instance
        // comparison, and records 4 for changed or 2 for unchanged.
        if ((changed & 6) == 0) {
            if ((changed & 8) == 0) {
                paramsChanged = $composer.changed(params);
            } else {
                paramsChanged = $composer.changedInstance(params);
            }
            i2 = changed | (paramsChanged ? 4 : 2);
        } else {
            i2 = changed;
        }
        // modifier uses the next three-bit slot (mask 48, 32 changed, 16 unchanged) and content
        // the one after (mask 384, 256 and 128); bits the caller already set are kept as they are.
        if ((changed & 48) == 0) {
            i2 |= $composer.changed(modifier) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            i2 |= $composer.changedInstance(content) ? 256 : 128;
        }
        // The second argument is false only for the exact pattern 146 = 2+16+128, all three
        // arguments marked unchanged, with bit 0 clear, since the 147 mask also takes bit 0; when
        // the body does not run, the else branch skips to the group end.
        if (ComposerUtils.shouldExecute($composer, i2 & 1, (i2 & 147) != 146)) {
            Alignment topStart = Alignment.Companion.getTopStart();
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
            // Each box node is emitted by hand: start the node, create it when inserting on first
            // composition or reuse it on recomposition, then set measure policy, composition
            // locals, key hash and modifier; every startNode here needs its own endNode.
            int hash = Long.hashCode($composer.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
            Modifier combined = androidx.compose.ui.ComposedModifierKt.materializeModifier($composer, modifier);
            ComposeUiNode.Companion.getClass();
            $composer.startNode();
            boolean inserting = $composer.getInserting();
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                $composer.createNode(constructor);
            } else {
                $composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposerUtils.set($composer, measurePolicy, setMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposerUtils.set($composer, localMap, setLocalMap);
            Integer key = hash;
            Function2 setKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposerUtils.set($composer, key, setKey);
            ComposerUtils.applyNodeAssertion($composer);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposerUtils.set($composer, combined, setModifier);
            // For spacing 16 the padding arguments are 0, 8, 8 and 8; the inner box is then
            // wrapped by the draw lambda.
            Modifier modifier2 = ComposeTheme.padding(Modifier.Companion, 0.0f, params.spacing / 2.0f, params.spacing / 2.0f, params.spacing / 2.0f);
            // The draw lambda is rebuilt when params is marked changed (slot bits equal 4) or,
            // with the instance bit 8 set, when the composer sees a different instance; it is also
            // created when the slot is still empty on first composition.
            int paramsDirty = (i2 & 14) != 4 && ((i2 & 8) == 0 || !$composer.changedInstance(params)) ? 0 : 1;
            Object function1 = $composer.rememberedValue();
            if (paramsDirty != 0 || function1 == Composer.Companion.getEmpty()) {
                function1 = new ActionDispatcher(params, 27);
                $composer.updateRememberedValue(function1);
            }
            Modifier modifier3 = DrawModifierKt.drawWithContent(modifier2, (Function1) function1);
            MeasurePolicy innerPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
            int innerHash = Long.hashCode($composer.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap innerLocalMap = $composer.getCurrentCompositionLocalMap();
            Modifier innerCombined = androidx.compose.ui.ComposedModifierKt.materializeModifier($composer, modifier3);
            $composer.startNode();
            if ($composer.getInserting()) {
                $composer.createNode(constructor);
            } else {
                $composer.useNode();
            }
            ComposerUtils.set($composer, innerPolicy, setMeasurePolicy);
            ComposerUtils.set($composer, innerLocalMap, setLocalMap);
            ComposerUtils.set($composer, innerHash, setKey);
            ComposerUtils.set($composer, innerCombined, setModifier);
            // i2 >> 6 & 14 moves content's change bits from its slot (bits 7-9) down to the low
            // slot handed to the lambda; endNode closes the inner box before the marker is added
            // as its sibling.
            content.invoke($composer, i2 >> 6 & 14); $composer.endNode();
            boolean isColorDot = params instanceof ColorDot;
            // srgb holds the rectangle shape, passed to applyTint together with each tint color
            // for the dot and badge backgrounds.
            androidx.compose.ui.graphics.Shape srgb = RectangleShapeKt.getRectangleShape();
            Modifier.Companion modifier4 = Modifier.Companion;
            BoxScopeInstance layoutModifiers = BoxScopeInstance.INSTANCE;
            if (isColorDot) {
                $composer.startReplaceableGroup(-1666321528);
                // A ColorDot becomes an empty Spacer of params.spacing width, aligned in the outer
                // box by its own alignment, clipped to CornerShapes.defaultShape and filled with
                // its color.
                Modifier sized = SizeModifiers.width(modifier4, params.spacing);
                ColorDot colorDot = (ColorDot) params;
                ComponentsKt.Spacer($composer, MaterialThemeKt.applyTint(ClipKt.clip(layoutModifiers.align(sized, colorDot.alignment.alignment), CornerShapes.defaultShape), colorDot.color, srgb));
                $composer.endReplaceGroup();
            } else {
                boolean isBadge = params instanceof NumberBadge;
                Alignment spacer = VerticalPosition.TOP.alignment;
                if (isBadge) {
                    $composer.startReplaceableGroup(-1665997919);
                    NumberBadge badge = (NumberBadge) params;
                    // The badge shows its number as text, so 3 becomes "3", in contentColor on a
                    // containerColor background; it is aligned by VerticalPosition.TOP and its
                    // label is centered inside the wrapped size.
                    AnnotatedText label = new AnnotatedText(String.valueOf(badge.number), null, 0L, 0L, null, 254);
                    long contentColor = badge.contentColor;
                    TextAlign overflow = TextAlign.Companion.values().get(2);
                    // The badge text uses the labelSmall style of the Typography read from the
                    // ThemeSelector.tertiaryStyle local.
                    TextStyle labelStyle = ((Typography) $composer.consume(ThemeSelector.tertiaryStyle)).getLabelSmall();
                    Modifier sized = SizeModifiers.width(modifier4, params.spacing);
                    VerticalPosition position = VerticalPosition.TOP;
                    ComponentsKt.StyledLabel(label, contentColor, null, 0L, null, null, null, 0L, overflow, 0L, 0, false, 0, 0, null, labelStyle, false,
                            androidx.compose.foundation.layout.SizeKt.wrapContentSize(MaterialThemeKt.applyTint(ClipKt.clip(layoutModifiers.align(sized, spacer), CornerShapes.defaultShape), badge.containerColor, srgb), Alignment.Companion.getCenter(), false), $composer, 8, 0, 196092);
                    $composer.endReplaceGroup();
                } else if (params instanceof ImageElement) {
                    $composer.startReplaceableGroup(-1665400673);
                    ImageElement element = (ImageElement) params;
                    // getImage gives the ContentHolder that AvatarImage draws, and params.spacing
                    // doubles as the dp size looked up among the AvatarSize entries.
                    ContentHolder image = element.getImage();
                    float spacing = params.spacing;
                    AvatarSize.Companion.getClass();
                    // Picks the only size whose dp value matches; none if no or several sizes match.
                    Iterator iterator = AvatarSize.ENTRIES.iterator();
                    boolean found = false;
                    Object match = null;
                    while (true) {
                        if (iterator.hasNext()) {
                            Object entry = iterator.next();
                            // Float.compare treats NaN as equal to NaN and 0.0f as different from
                            // -0.0f, unlike ==.
                            if (Float.compare(((AvatarSize) entry).size, spacing) != 0) {
                                continue;
                            }
                            // A second match falls through to clear match and stop, so two entries
                            // with the same size yield no match.
                            if (!found) {
                                match = entry;
                                found = true;
                                continue;
                            }
                        } else if (found) {
                            break;
                        }
                        match = null;
                        break;
                    }
                    AvatarSize size = (AvatarSize) match;
                    // The trailing 0 and 12 mean no change bits and defaults 4+8, so the image
                    // gets ContentScale.Fit and a null description; a spacing equal to no entry's
                    // size draws at AvatarSize.UNSPECIFIED.
                    AvatarImage(image, size == null ? AvatarSize.UNSPECIFIED : size, null, null, ClipKt.clip(layoutModifiers.align(modifier4, element.getAlignment().alignment), CornerShapes.defaultShape), $composer, 0, 12);
                    $composer.endReplaceGroup();
                } else {
                    // Any Alignable subtype other than the four handled here ends in the exception
                    // returned by unmatchedBranch being thrown.
                    if (!(params instanceof ImageContent)) {
                        throw StringUtils.unmatchedBranch($composer, 1470268271, false);
                    }
                    $composer.startReplaceableGroup(-1665059921);
                    ComposableLambda content2 = ((ImageContent) params).content;
                    // Custom content gets its own box of spacing width, aligned by
                    // VerticalPosition.TOP and clipped, and is invoked with BoxScopeInstance as
                    // its BoxScope receiver.
                    Modifier boxModifier = ClipKt.clip(SizeModifiers.width(layoutModifiers.align(modifier4, spacer), params.spacing), CornerShapes.defaultShape);
                    MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
                    int boxHash = Long.hashCode($composer.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap boxLocalMap = $composer.getCurrentCompositionLocalMap();
                    Modifier boxCombined = androidx.compose.ui.ComposedModifierKt.materializeModifier($composer, boxModifier);
                    $composer.startNode();
                    if ($composer.getInserting()) {
                        $composer.createNode(constructor);
                    } else {
                        $composer.useNode();
                    }
                    ComposerUtils.set($composer, boxPolicy, setMeasurePolicy);
                    ComposerUtils.set($composer, boxLocalMap, setLocalMap);
                    ComposerUtils.set($composer, boxHash, setKey);
                    ComposerUtils.set($composer, boxCombined, setModifier);
                    content2.invoke(layoutModifiers, $composer, 6);
                    $composer.endNode();
                    $composer.endReplaceGroup();
                }
            }
            $composer.endNode();
        } else {
            $composer.skipToGroupEnd();
        }
        // The restart lambda captures the caller's changed bits, not the computed i2, along with
        // the same three arguments.
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ComposableDispatchLambda(params, modifier, content, changed, 15));
        }
    }

    /**
     * Bits of defaults select default arguments: 2 gives size BASIC, 4 gives
     * ContentScale.Fit, 8 gives a null description and 16 gives the empty modifier. A
     * defaulted argument's passed value is ignored.
     */
    public static final void AvatarImage(ContentHolder image, AvatarSize size, ContentScale contentScale, String contentDescription, Modifier modifier, Composer composer, int changed, int defaults) {
        // zero is the changed value passed to the image's painter and tint lambdas.
        Integer zero = 0;
        // image must be non-null; image.start, invoked later for the painter, and image.parent,
        // the style that selects the drawing path, are read before the group starts.
        image.getClass();
        Function2 painter = image.start;
        ComponentsKt component = image.parent;
        ComposerImpl $composer = (ComposerImpl) composer;
        $composer.startRestartGroup(1809273477);
        boolean imageChanged;
        int dirty;
        if ((changed & 6) == 0) {
            if ((changed & 8) == 0) {
                imageChanged = $composer.changed(image);
            } else {
                imageChanged = $composer.changedInstance(image);
            }
            dirty = changed | (imageChanged ? 4 : 2);
        } else {
            dirty = changed;
        }
        // A defaulted argument gets both bits of its slot set (48 for size), so it is never
        // compared and its value is replaced inside the body; size is compared by ordinal, with -1
        // standing for null.
        int sizeDefault = defaults & 2;
        if (sizeDefault != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= $composer.changed(size == null ? -1 : size.ordinal()) ? 32 : 16;
        }
        int scaleDefault = defaults & 4;
        ContentScale contentScale2;
        if (scaleDefault != 0) {
            dirty |= 384;
            contentScale2 = contentScale;
        } else if ((changed & 384) == 0) {
            contentScale2 = contentScale;
            dirty |= $composer.changed(contentScale) ? 256 : 128;
        } else {
            contentScale2 = contentScale;
        }
        int descriptionDefault = defaults & 8;
        String contentDescription2;
        if (descriptionDefault != 0) {
            dirty |= 3072;
            contentDescription2 = contentDescription;
        } else if ((changed & 3072) == 0) {
            contentDescription2 = contentDescription;
            dirty |= $composer.changed(contentDescription) ? 2048 : 1024;
        } else {
            contentDescription2 = contentDescription;
        }
        int modifierDefault = defaults & 16;
        Modifier modifier2;
        if (modifierDefault != 0) {
            dirty |= 24576;
            modifier2 = modifier;
        } else if ((changed & 24576) == 0) {
            modifier2 = modifier;
            dirty |= $composer.changed(modifier) ? 16384 : 8192;
        } else {
            modifier2 = modifier;
        }
        String description;
        // Skipping needs all five slots marked unchanged: 9362 is 2+16+128+1024+8192 and the 9363
        // mask adds bit 0. A defaulted slot holding 48 masks to 16, so it counts as unchanged.
        if (ComposerUtils.shouldExecute($composer, dirty & 1, (dirty & 9363) != 9362)) {
            AvatarSize size2;
            // Defaults are resolved only when the body runs; the skip branch keeps the values as
            // passed, and the restart lambda receives them together with defaults.
            if (sizeDefault != 0) {
                size2 = AvatarSize.BASIC;
            } else {
                size2 = size;
            }
            if (scaleDefault != 0) {
                contentScale2 = ContentScale.Companion.getFit();
            }
            description = null;
            if (descriptionDefault == 0) {
                description = contentDescription2;
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            if (modifierDefault != 0) {
                modifier2 = modifierCompanion;
            }
            ColorFilter colorFilter;
            // A true value keeps full color: a tint that is present and specified becomes a tint
            // filter, while a null or unspecified tint leaves no filter at all.
            if ((Boolean) $composer.consume(defaultShape)) {
                $composer.startReplaceableGroup(-1773063423);
                Object tint = image.getEnd().invoke($composer, zero);
                Object color = tint;
                boolean isUnspecified;
                if (color == null) {
                    isUnspecified = false;
                } else {
                    isUnspecified = AvatarColors.isUnspecified(color);
                }
                Object tintColor = isUnspecified ? null : tint;
                if (tintColor != null) {
                    colorFilter = AvatarColors.tintFilter(tintColor);
                } else {
                    colorFilter = null;
                }
                $composer.endReplaceGroup();
            } else {
                // A false value dims the image: a usable tint becomes a dimmed tint filter, and
                // without one the alpha matrix below still dims it.
                $composer.startReplaceableGroup(-1773008119);
                Object tint = image.getEnd().invoke($composer, zero);
                Object color = tint;
                boolean isUnspecified;
                if (color == null) {
                    isUnspecified = false;
                } else {
                    isUnspecified = AvatarColors.isUnspecified(color);
                }
                Object tintColor = !isUnspecified ? tint : null;
                if (tintColor != null) {
                    colorFilter = AvatarColors.dimmedTintFilter(tintColor);
                } else {
                    // Keeps the colors and scales the alpha channel to 38%.
                    float[] matrix = {1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F,
                            0.0F, 0.0F, 0.0F, 0.0F, 0.38F, 0.0F};
                    colorFilter = AvatarColors.matrixFilter(matrix);
                }
                $composer.endReplaceGroup();
            }
            // Zoom is set up only when the image's parent is an EnabledAction. The remembered
            // handler's keys are constants, so after the first composition the same handler is
            // kept while this group stays in place.
            boolean zoomable = image.getParent() instanceof EnabledAction;
            Object empty = Composer.Companion.getEmpty();
            Modifier emptyModifier;
            ZoomHandler zoomHandler;
            if (zoomable) {
                $composer.startReplaceableGroup(-749921800);
                // The decay uses a friction multiplier of 1 and an absolute velocity threshold of
                // 0.1.
                DecayAnimationSpec zoomConfig = DecayAnimationSpecKt.exponentialDecay(1.0F, 0.1F);
                boolean maxScaleChanged = $composer.changed(5.0F);
                emptyModifier = modifierCompanion;
                boolean configChanged = maxScaleChanged | $composer.changed(0L) | $composer.changed(1.0F);
                Object rememberedValue = $composer.rememberedValue();
                if (configChanged || rememberedValue == empty) {
                    rememberedValue = new ZoomHandler(zoomConfig);
                    $composer.updateRememberedValue(rememberedValue);
                }
                zoomHandler = (ZoomHandler) rememberedValue;
                $composer.endReplaceGroup();
            } else {
                emptyModifier = modifierCompanion;
                // The empty group still opens with its own key, so each branch occupies a distinct
                // group.
                $composer.startReplaceableGroup(-1772714984);
                $composer.endReplaceGroup();
                zoomHandler = null;
            }
            // image.parent selects the path: DefaultStyle draws a local painter,
            // RemoteLoadingStyle draws a remote one with a loading overlay, and any other style
            // draws nothing.
            if (component instanceof DefaultStyle) {
                $composer.startReplaceableGroup(-1772613303);
                // The painter source is invoked on every composition, but the SafePainter wrapper
                // is rebuilt only when the returned value is not equal to the previous one.
                Object loaded = painter.invoke($composer, zero);
                boolean painterChanged = $composer.changed(loaded);
                Object rememberedValue = $composer.rememberedValue();
                if (painterChanged || rememberedValue == empty) {
                    rememberedValue = new SafePainter(PainterBridges.fromCompose(loaded), image);
                    $composer.updateRememberedValue(rememberedValue);
                }
                SafePainter safePainter = (SafePainter) rememberedValue;
                // The resolved size's dp value sets the width on top of the caller's modifier.
                Modifier sized = SizeModifiers.width(modifier2, size2.size);
                Modifier zoomModifier;
                if (zoomHandler == null) {
                    $composer.startReplaceableGroup(-1772302219);
                    $composer.endReplaceGroup();
                    zoomModifier = null;
                } else {
                    $composer.startReplaceableGroup(-1772302218);
                    ComponentsKt parent = image.getParent();
                    EnabledAction enabledAction;
                    if (parent instanceof EnabledAction) {
                        enabledAction = (EnabledAction) parent;
                    } else {
                        enabledAction = null;
                    }
                    Function1 callback;
                    if (enabledAction != null) {
                        callback = enabledAction.getOnTapAction();
                    } else {
                        callback = null;
                    }
                    // When the EnabledAction has no tap action, a TaskDispatcher created once and
                    // remembered is used instead, so zoomable always receives a non-null callback.
                    if (callback == null) {
                        $composer.startReplaceableGroup(337663575);
                        Object rememberedCallback = $composer.rememberedValue();
                        if (rememberedCallback == empty) {
                            rememberedCallback = new TaskDispatcher(7);
                            $composer.updateRememberedValue(rememberedCallback);
                        }
                        callback = (Function1) rememberedCallback;
                    } else {
                        $composer.startReplaceableGroup(1812006079);
                    }
                    $composer.endReplaceGroup();
                    zoomModifier = ZoomModifiers.zoomable(zoomHandler, callback);
                    $composer.endReplaceGroup();
                }
                // The flags move the description's bits (slot bits 10-12) down 6 into Image's
                // second slot (0x70) and the content scale's bits (bits 7-9) up 6 into its fifth
                // slot (0xe000); 8 fills the painter slot. Defaults 40 is 8+32, Image's alignment
                // and alpha parameters, so the null and 0.0 passed for them are replaced by
                // Image's own defaults.
                ImageKt.Image(safePainter.composePainter, description, sized.then(zoomModifier == null ? emptyModifier : zoomModifier), null, contentScale2, 0.0F, colorFilter, $composer,
                        dirty >> 6 & 0x70 | 8 | 0xe000 & dirty << 6, 40);
                $composer.endReplaceGroup();
                // The resolved size is written back to the size parameter, which the restart
                // lambda captures.
                size = size2;
            } else if (component instanceof RemoteLoadingStyle) {
                $composer.startReplaceableGroup(-1771893328);
                Object loaded = painter.invoke($composer, zero);
                // The remote source must return non-null, because getClass throws on null; the
                // DefaultStyle path has no such check.
                loaded.getClass();
                // Loading-style ordinal 0 gives no overlay, 1 gives defaultContentLambda and 2
                // gives closeContentLambda; any other ordinal reports through ErrorReporter and
                // returns without drawing.
                int ordinal = ((RemoteLoadingStyle) component).loadingStyle.ordinal();
                ComposableLambda loadingContent;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            ErrorReporter.report();
                            return;
                        }
                        loadingContent = ComponentsKt.closeContentLambda;
                    } else {
                        loadingContent = ComponentsKt.defaultContentLambda;
                    }
                } else {
                    loadingContent = null;
                }
                Modifier sized = SizeModifiers.width(modifier2, size2.size);
                Modifier zoomModifier;
                if (zoomHandler == null) {
                    $composer.startReplaceableGroup(-1770112100);
                    $composer.endReplaceGroup();
                    size = size2;
                    zoomModifier = null;
                } else {
                    $composer.startReplaceableGroup(-1770112099);
                    ComponentsKt parent = image.getParent();
                    size = size2;
                    EnabledAction enabledAction;
                    if (parent instanceof EnabledAction) {
                        enabledAction = (EnabledAction) parent;
                    } else {
                        enabledAction = null;
                    }
                    Function1 callback;
                    if (enabledAction != null) {
                        callback = enabledAction.getOnTapAction();
                    } else {
                        callback = null;
                    }
                    if (callback == null) {
                        $composer.startReplaceableGroup(-68403089);
                        Object rememberedCallback = $composer.rememberedValue();
                        if (rememberedCallback == empty) {
                            rememberedCallback = new TaskDispatcher(8);
                            $composer.updateRememberedValue(rememberedCallback);
                        }
                        callback = (Function1) rememberedCallback;
                        $composer.endReplaceGroup();
                    } else {
                        $composer.startReplaceableGroup(-1803323481);
                        $composer.endReplaceGroup();
                    }
                    zoomModifier = ZoomModifiers.zoomable(zoomHandler, callback);
                    $composer.endReplaceGroup();
                }
                // A zoom modifier, when present, follows the size modifier in the chain; otherwise
                // the empty modifier leaves the chain as it is.
                Modifier imageModifier = sized.then(zoomModifier != null ? zoomModifier : emptyModifier);
                // The remote painter is drawn like the local ones, under the loading style's overlay
                // while it loads; a zoomable image's handler gets the loaded image's size.
                RemoteAvatarImages.RemoteAvatarImage(loaded, description, imageModifier, contentScale2, colorFilter, loadingContent, zoomHandler, $composer, 0);
                $composer.endReplaceGroup();
            } else {
                // With any other style nothing is drawn and only an empty group is recorded.
                size = size2;
                $composer.startReplaceableGroup(-1769789699);
                $composer.endReplaceGroup();
            }
        } else {
            $composer.skipToGroupEnd();
            // In the skip branch the restart lambda gets the description as passed, and the
            // defaults bits still mark it for resolution on the next run.
            description = contentDescription2;
        }
        AvatarSize size3 = size;
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ScreenContentLambda(image, size3, contentScale2, description, modifier2, changed, defaults, 6));
        }
    }

    /**
     * Draws a BIG avatar clipped to CornerShapes.defaultShape, falling back to the
     * ic_account_circle drawable when component is null. The component is compared on every call,
     * whatever bits the caller set for it.
     */
    public static final void AvatarDefault(ContentHolder component, Composer composer, int changed) {
        int i;
        boolean changed2;
        ComposerImpl $composer = (ComposerImpl) composer;
        $composer.startRestartGroup(2076882335);
        changed2 = $composer.changed(component);
        if (changed2) {
            i = 4;
        } else {
            i = 2;
        }
        i = changed | i;
        if (ComposerUtils.shouldExecute($composer, i & 1, (i & 3) != 2)) {
            ContentHolder component2 = component == null ? new ResourceImage(R.drawable.ic_account_circle, 6, null) : component;
            Modifier clipped = ClipKt.clip(Modifier.Companion, CornerShapes.defaultShape);
            // changed 48 marks the size slot as known, and defaults 12 give ContentScale.Fit and a
            // null description.
            AvatarImage(component2, AvatarSize.BIG, null, null, clipped, $composer, 48, 12);
        } else {
            $composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new PanelContentLambda(component, changed));
        }
    }

    /**
     * {@link #AvatarDefault} under the name its restart lambda and other callers use.
     */
    public static final void DefaultAvatar(ContentHolder component, Composer composer, int changed) {
        AvatarDefault(component, composer, changed);
    }

    /**
     * {@link #AvatarImage} under the name Avatar that the compiled callers use. A null modifier
     * counts as defaulted (bit 16), like the other defaulted arguments.
     */
    public static final void Avatar(ContentHolder image, AvatarSize size, ContentScale contentScale, String contentDescription, Modifier modifier, Composer composer, int changed, int defaults) {
        AvatarImage(image, size, contentScale, contentDescription, modifier == null ? Modifier.Companion : modifier, composer, changed,
                modifier == null ? defaults | 16 : defaults);
    }

    /** {@link #Avatar} under the name avatar that other callers use. */
    public static final void avatar(ContentHolder image, AvatarSize size, ContentScale contentScale, String contentDescription, Modifier modifier, Composer composer, int changed, int defaults) {
        Avatar(image, size, contentScale, contentDescription, modifier, composer, changed, defaults);
    }

    /**
     * {@link #AvatarImage} under the name icon that other callers use (through {@link #Avatar}, so a
     * null modifier counts as defaulted).
     */
    public static final void icon(ContentHolder image, AvatarSize size, ContentScale contentScale, String contentDescription, Modifier modifier, Composer composer, int changed, int defaults) {
        Avatar(image, size, contentScale, contentDescription, modifier, composer, changed, defaults);
    }

    /**
     * {@link #AvatarImage} under the name image that other callers use (through {@link #Avatar}, so a
     * null modifier counts as defaulted).
     */
    public static final void image(ContentHolder image, AvatarSize size, ContentScale contentScale, String contentDescription, Modifier modifier, Composer composer, int changed, int defaults) {
        Avatar(image, size, contentScale, contentDescription, modifier, composer, changed, defaults);
    }

    /**
     * Draws the ic_ok drawable with every AvatarImage argument except the image defaulted:
     * defaults 30 is 2+4+8+16, giving size BASIC, ContentScale.Fit, a null description and the
     * empty modifier, so the nulls passed in are never used.
     */
    public static final void OkBadge(Composer composer, int changed) {
        ComposerImpl $composer = (ComposerImpl) composer;
        $composer.startRestartGroup(-558697334);
        // The second argument is false only when changed is 0.
        if (ComposerUtils.shouldExecute($composer, changed & 1, changed != 0)) {
            ResourceImage resourceImage = new ResourceImage(R.drawable.ic_ok, 4, ThemeValueProvider.OnSecondaryColor);
            AvatarImage(resourceImage, null, null, null, null, $composer, 0, 30);
        } else {
            $composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((kotlin.jvm.functions.Function2) new ComposeContentFunction(changed));
        }
    }

    /**
     * Draws component through AvatarIcon with avatar as the marker. The image itself comes from
     * AvatarWithIconContent inside the padded box, which gets component and the resolved
     * description; both component and avatar must be non-null.
     */
    public static final void AvatarWithIcon(ContentHolder component, Alignable avatar, AvatarSize size, String contentDescription, Modifier modifier, Composer composer, int changed, int defaults) {
        int i3;
        boolean componentChanged;
        boolean avatarChanged;
        component.getClass();
        avatar.getClass();
        ComposerImpl $composer = (ComposerImpl) composer;
        $composer.startRestartGroup(-876275096);
        if ((changed & 6) == 0) {
            if ((changed & 8) == 0) {
                componentChanged = $composer.changed(component);
            } else {
                componentChanged = $composer.changedInstance(component);
            }
            i3 = changed | (componentChanged ? 4 : 2);
        } else {
            i3 = changed;
        }
        if ((changed & 48) == 0) {
            if ((changed & 64) == 0) {
                avatarChanged = $composer.changed(avatar);
            } else {
                avatarChanged = $composer.changedInstance(avatar);
            }
            i3 |= avatarChanged ? 32 : 16;
        }
        // 384 marks the size slot as known without comparing it; with a defaulted description,
        // 3456 is 384+3072, marking both.
        int i2 = i3 | 384;
        int descriptionDefault = defaults & 8;
        if (descriptionDefault != 0) {
            i2 = i3 | 3456;
        } else if ((changed & 3072) == 0) {
            i2 |= $composer.changed(contentDescription) ? 2048 : 1024;
        }
        int modifierDefault = defaults & 16;
        if (modifierDefault != 0) {
            i2 |= 24576;
        } else if ((changed & 24576) == 0) {
            i2 |= $composer.changed(modifier) ? 16384 : 8192;
        }
        if (ComposerUtils.shouldExecute($composer, i2 & 1, (i2 & 9363) != 9362)) {
            if (descriptionDefault != 0) {
                contentDescription = null;
            }
            if (modifierDefault != 0) {
                modifier = Modifier.Companion;
            }
            AvatarIcon(avatar, modifier, ComposableLambdaFactory.rememberComposableLambda(-466908101, new AvatarWithIconContent(component, contentDescription), $composer), $composer,
                    i2 >> 3 & 14 | 384 | i2 >> 9 & 112);
            // The restart lambda gets AvatarSize.BASIC when the body ran and the size as passed
            // when it was skipped.
            size = AvatarSize.BASIC;
        } else {
            $composer.skipToGroupEnd();
        }
        AvatarSize size2 = size;
        String description = contentDescription;
        Modifier modifier2 = modifier;
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ScreenContentLambda(component, avatar, size2, description, modifier2, changed, defaults, 7));
        }
    }

    /** {@link #AvatarWithIcon} under the name BadgedAvatar that other callers use. */
    public static final void BadgedAvatar(ContentHolder component, Alignable avatar, AvatarSize size, String contentDescription, Modifier modifier, Composer composer, int changed, int defaults) {
        AvatarWithIcon(component, avatar, size, contentDescription, modifier, composer, changed, defaults);
    }
}
