/*
 * Holds two objects, a flag and a variant, and renders the matching composable when invoked with a
 * composer and change flags. Variant 2 passes its list, flag and up-click callback to FolderPath.
 * Variant 3 lays out a store item row with label chips, a flexible spacer and a bold price. Any
 * other variant throws IllegalArgumentException. Variant 3 builds its row node directly through
 * the composer: it creates or reuses a node, sets the measure policy, locals, key hash and
 * modifier, emits the children, then ends the node.
 */
package app.colorpicker;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;
import com.dradenia.locus.api.v2.server.data.StoreDataItem;
import com.dradenia.locus.api.v2.server.data.StoreDataLabel;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.LayoutWeightElement;

import app.settings.ui2.ComposeLambda;
import app.textmenu2.DispatchLambda;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import androidx.compose.runtime.CompositionLocalMap;
import app.ui.actions.DashboardContentLambda;
import app.dispatch15.InitializerDispatch;
import androidx.compose.ui.node.ComposeUiNode;
import app.values.Unit2;
import kotlin.collections.CollectionsKt;

import app.about.ActionsMenuFragment;
import app.about.MenuFunctionAction;
import app.about.PrefFunctionsAction;
import app.actions7.ActionItem;
import app.dialog.MiscUtilsKt;
import app.locus.util.AppHelpers;
import app.imagecache.BitmapLoader;
import app.graphics.ThemeColors;
import app.storeupdate.StoreDataItemUiMeta;
import app.browse.FolderViewsKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import androidx.compose.runtime.State;
import androidx.compose.runtime.State;

import geo.model.GeoItem;

import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

import app.ui6.AvatarKt;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.DrawableImage;
import app.ui6.OptionalItem;
import app.ui6.Orientation;
import app.ui6.ResourceImage;
import app.ui6.ComposeContentLambda;

/** Composable body shared by several screens; {@code variant} selects which one is rendered. */
public final class SwitchComposeLambda implements Function2 {
    /**
     * Chooses the branch in invoke; only 2 and 3 render anything.
     */
    public final int variant;
    public final Object first;
    public final boolean flag;
    public final Object second;

    public SwitchComposeLambda(int mask, int variant, Object first, Object second, boolean flag) {
        this.variant = variant;
        this.first = first;
        this.flag = flag;
        this.second = second;
    }

    /**
     * Stores the view as first and the item as second.
     */
    public SwitchComposeLambda(LoSearchAboveMapView aboveMapView, GeoItem item, boolean flag, int mask, int variant) {
        this.variant = variant;
        this.flag = flag;
        this.first = aboveMapView;
        this.second = item;
    }

    /**
     * Always builds variant 3, the store item row, from the item and its UI metadata.
     */
    public SwitchComposeLambda(StoreDataItem storeDataItem, StoreDataItemUiMeta storeDataItemUiMeta, boolean flag) {
        this.variant = 3;
        this.first = storeDataItem;
        this.second = storeDataItemUiMeta;
        this.flag = flag;
    }

    public SwitchComposeLambda(boolean flag, Object first, Object second, int variant) {
        this.variant = variant;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object composerObject, Object flagsObject) {
        int variant = this.variant;
        // The node setters and the constructor are read once up front and used by the row code in
        // variant 3.
        kotlin.jvm.functions.Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
        kotlin.jvm.functions.Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
        kotlin.jvm.functions.Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
        kotlin.jvm.functions.Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
        kotlin.jvm.functions.Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
        Modifier.Companion modifierCompanion = Modifier.Companion;
        Unit2 unit = Unit2.INSTANCE;
        Object second = this.second;
        boolean flag = this.flag;
        Object first = this.first;
        switch (variant) {
            case 2: {
                List geocaches = (List) first;
                Function1 onUpClick = (Function1) second;
                Composer composer = (Composer) composerObject;
                // The incoming flags are not read here; FolderPath gets the result of
                // updateChangedFlags(1) instead.
                FolderViewsKt.FolderPath(geocaches, flag, onUpClick, composer, ComposerUtils.updateChangedFlags(1));
                return unit;
            }
            case 3: {
                StoreDataItem storeInfoData = (StoreDataItem) first;
                StoreDataItemUiMeta uiMeta = (StoreDataItemUiMeta) second;
                Composer composer = (Composer) composerObject;
                int changed = (Integer) flagsObject;
                // changed 0, 1 or 3 gives true; changed 2 gives false and leaves the choice to
                // shouldExecute, and skipToGroupEnd then keeps the previous row.
                boolean shouldRender = (changed & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, shouldRender)) {
                    // Children are placed from the start and centered vertically in the row.
                    MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), androidx.compose.ui.Alignment.Companion.getCenterVertically(), composerImpl, 48);
                    int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                    CompositionLocalMap locals = composerImpl.getCurrentCompositionLocalMap();
                    Modifier modifier = ComposedModifierKt.materializeModifier(composerImpl, modifierCompanion);
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(nodeConstructor);
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, rowPolicy, setMeasurePolicy);
                    ComposerUtils.set(composerImpl, locals, setLocals);
                    ComposerUtils.set(composerImpl, hashCode, setCompositeKeyHash);
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, modifier, setModifier);
                    List<StoreDataLabel> labels = storeInfoData.getLabels();
                    // A false flag hides every label, and a null label list also shows none.
                    // Example: labels of categories 1, 3 and 2 keep the first and the last.
                    if (flag) {
                        if (labels != null) {
                            // only labels of category 1 and 2 are shown
                            ArrayList<StoreDataLabel> filtered = new ArrayList<>();
                            for (StoreDataLabel label : labels) {
                                int categoryCode = label.getCategoryCode();
                                if (categoryCode == 1 || categoryCode == 2) {
                                    filtered.add(label);
                                }
                            }
                            labels = filtered;
                        }
                    } else {
                        labels = null;
                    }
                    // Each branch opens a group with its own key, even an empty one, so the
                    // composer can tell which branch ran on the previous pass.
                    if (labels == null) {
                        composerImpl.startReplaceGroup(1515105995);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1515105996);
                        Iterator<StoreDataLabel> it = labels.iterator();
                        while (it.hasNext()) {
                            StoreDataLabel next = it.next();
                            // A label whose icon bitmap can't be loaded is left out rather than
                            // drawn without an icon.
                            Bitmap bitmap = BitmapLoader.getBitmap2(-1, next.getIconUrl());
                            // The bitmap is wrapped in a drawable and tinted with the theme icon
                            // tint before it is shown.
                            Drawable tintedDrawable = bitmap != null ? AppHelpers.tintDrawable(AppHelpers.createBitmapDrawable(bitmap, null), ThemeColors.iconTint) : null;
                            if (tintedDrawable == null) {
                                composerImpl.startReplaceGroup(-2837150);
                                composerImpl.endReplaceGroup();
                            } else {
                                composerImpl.startReplaceGroup(-2837149);
                                DrawableImage drawableImage = new DrawableImage(tintedDrawable, null, 6);
                                // A label with a null name makes requireNonNull throw a
                                // NullPointerException.
                                ComponentsKt.ShowToggleButton(drawableImage, new AnnotatedText(Objects.requireNonNull(next.getName()), null, 0L, 0L, null, 254), null, composerImpl, 72);
                                composerImpl.endReplaceGroup();
                            }
                        }
                        composerImpl.endReplaceGroup();
                    }
                    // The weighted spacer takes all remaining width, which pushes the price to the
                    // end of the row.
                    androidx.compose.foundation.layout.SpacerKt.Spacer(new LayoutWeightElement(1.0f, true), composerImpl, 0);
                    AnnotatedText priceText = uiMeta.textPrice;
                    // A missing or empty price text shows no price; an empty string, for example,
                    // leads to the empty group below.
                    if (priceText == null || priceText.getValue().getText().length() <= 0) {
                        priceText = null;
                    }
                    if (priceText == null) {
                        composerImpl.startReplaceGroup(1515798783);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1515798784);
                        ComponentsKt.StyledLabel(priceText, 0L, null, 0L, null, androidx.compose.ui.text.font.FontWeight.Companion.getBold(), null, 0L, null, 0L, 0, false, 2, 0, null, null, false, null, composerImpl, 196616, 3072, 516062);
                        composerImpl.endReplaceGroup();
                    }
                    // Closes the row node opened before the labels.
                    composerImpl.endNode();
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            // The other variants are built nowhere in the program (SwitchComposeLambdaUnresolved).
            default:
                // Every variant other than 2 and 3 ends here, with the variant number in the
                // message.
                throw new IllegalArgumentException("SwitchComposeLambda variant " + variant);
        }
    }
}
