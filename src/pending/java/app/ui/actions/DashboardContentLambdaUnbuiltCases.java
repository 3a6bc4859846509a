package app.ui.actions;

import android.net.Uri;

import androidx.compose.ui.platform.AndroidComposeView;
import androidx.lifecycle.LifecycleOwner;

import app.account2.UserManager2;
import app.adapters.WindowInsetsCompat;
import app.coroutine3.MaterialThemeKt;
import app.auth4.LocusWorldUser;
import app.remote.CameraComponents;
import collections.MutableVector;
import com.dradenia.locus.basic.features.dashboard.DashboardEditorActivity;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import components.ImageSource;
import app.ui6.ResourceImage;
import components.UriImage;
import app.coroutines.core.CoroutineContext;
import app.coroutines.core.CoroutineElement;
import app.dispatch15.InitializerDispatch;
import draw.ModifierFactory;
import elevation.NodeData;
import geo.model.GeoItem;
import d4.ColorFormat;
import app.ui4.InsetsLayoutParams;
import app.ui4.SystemBarsColors;
import app.ui4.ViewHelper;
import interop.OwnerAccess;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.layers.LayerInfo;
import layout.LayoutDirection;
import locus.api.android.features.geocaching.fieldNotes.TrackableLog;
import locus.api.objects.extra.Location;
import weltatra.android.locus.R;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier;
import node.ChildrenNode;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.LayoutNode;
import node.DelegatingNodeHost;
import node.NodeChainUtils;
import node.NodeOwner;
import node.NodeSearch;
import app.persistent3.PersistentHashMap;
import platform.ComposeLocals;
import platform.ViewConfiguration;
import platform.WindowInfoImpl;
import app.context.ResourceUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import runtime.CompositionContext;
import ui.shape2.CornerShapes;
import theme.ColorScheme;
import theme.ThemeSelector;
import app.tiles.storage.TileCoordinate;
import app.units2.Density;
import app.units2.DrawScope;
import kotlin.Unit;

/**
 * The first commit's DashboardContentLambda with every case, out of the build. Ids 2, 5, 10, 11,
 * 20, 23, 24, 28 and the default (Compose layout-node internals, item keys, node comparisons) are built
 * by no site of the program; DashboardContentLambda throws for them.
 *
 * One Function2 serving many unrelated callbacks. The id picks the case, and each case casts p0
 * and p1 to its own types. An instance must only be invoked with the argument types of its id, or
 * a ClassCastException follows. Ids outside 0–28 fall to the default case.
 */
final class DashboardContentLambdaUnbuiltCases implements Function2 {
    public final int id;

    public DashboardContentLambdaUnbuiltCases(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int i = this.id;
        int[] iArr = ViewHelper.insetTypes;
        // Reset on every call. Each composable case sets it from its own flags before asking the
        // composer.
        boolean z2 = false;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                Composer composer = (Composer) p0;
                int intValue = ((Number) p1).intValue();
                // z2 stays false only when the low two flag bits are exactly 2, e.g. 6 & 3 = 2.
                // shouldExecute then decides, and a skipped group keeps its previous output.
                if ((intValue & 3) != 2) {
                    z2 = true;
                }
                if (!ComposerUtils.shouldExecute(((ComposerImpl) composer), intValue & 1, z2)) {
                    ((ComposerImpl) composer).skipCurrentGroup();
                } else {
                    UserManager2 userManager = UserManager2.INSTANCE;
                    // findCurrentUser may return null. With no user, the bundled account icon is
                    // used below.
                    LocusWorldUser currentUser = UserManager2.findCurrentUser(true);
                    ImageSource image;
                    if (currentUser != null) {
                        Uri photoUri = currentUser.photoUri;
                        String photoUrl;
                        // A missing photo URI, or one whose string form is null, becomes "", so
                        // UriImage always gets a non-null string.
                        if (photoUri == null || (photoUrl = photoUri.toString()) == null) {
                            photoUrl = "";
                        }
                        image = new UriImage(photoUrl, null, 6);
                    } else {
                        image = new ResourceImage(R.drawable.ic_account_circle, 6, null);
                    }
                    AvatarKt.AvatarImage(image, null, null, null, ModifierFactory.createModifier(Modifier.Companion, CornerShapes.defaultShape), composer, 0, 14);
                }
                return unit;
            case 1:
                Composer composer2 = (Composer) p0;
                ((Number) p1).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                composerImpl2.startReplaceableGroup(223146982);
                long windowSize = ((WindowInfoImpl) composerImpl2.consume(ComposeLocals.windowSize)).getWindowSize();
                SystemBarsColors systemBarsColorsCreateSystemBarStyle;
                // packed size: upper 32 bits compared with lower 32 bits
                if ((int) (windowSize >> 32) > (int) (windowSize & 4294967295L)) {
                    // A size packed from 2000 (upper) and 1000 (lower) gives 2000 > 1000 and takes
                    // this branch. Each branch opens and closes exactly one inner group with its
                    // own key, so the outer group opened above stays balanced when closed after
                    // the if.
                    composerImpl2.startReplaceableGroup(-837484055);
                    composerImpl2.endReplaceableGroup();
                    systemBarsColorsCreateSystemBarStyle = new SystemBarsColors(ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false, ColorFormat.toArgb(ColorFormat.TRANSPARENT), ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false, ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false);
                } else {
                    composerImpl2.startReplaceableGroup(-836887584);
                    // Here the bar colours follow the theme background and the boolean follows the
                    // system dark setting, so the result changes with the theme.
                    systemBarsColorsCreateSystemBarStyle = new SystemBarsColors(ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false, ColorFormat.toArgb(((ColorScheme) composerImpl2.consume(ThemeSelector.primaryStyle)).background), ColorFormat.toArgb(((ColorScheme) composerImpl2.consume(ThemeSelector.primaryStyle)).background), !MaterialThemeKt.isSystemDark(composerImpl2), ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false);
                    composerImpl2.endReplaceableGroup();
                }
                composerImpl2.endReplaceableGroup();
                return systemBarsColorsCreateSystemBarStyle;
            case 2:
                InsetsLayoutParams insetsLayoutParams = (InsetsLayoutParams) p0;
                WindowInsetsCompat windowInsetsCompat = (WindowInsetsCompat) p1;
                // getClass() on each argument makes a null argument fail here with
                // NullPointerException.
                insetsLayoutParams.getClass();
                windowInsetsCompat.getClass();
                // ViewHelper.insetTypes selects which inset types are measured. Only left and
                // right padding are written; top and bottom stay as they were.
                insetsLayoutParams.leftPadding = ViewHelper.getLeftInset(windowInsetsCompat, iArr);
                insetsLayoutParams.rightPadding = ViewHelper.getRightInset(windowInsetsCompat, iArr);
                return unit;
            case 3:
                InsetsLayoutParams insetsLayoutParams2 = (InsetsLayoutParams) p0;
                WindowInsetsCompat windowInsetsCompat2 = (WindowInsetsCompat) p1;
                insetsLayoutParams2.getClass();
                windowInsetsCompat2.getClass();
                insetsLayoutParams2.leftPadding = ViewHelper.getLeftInset(windowInsetsCompat2, iArr);
                insetsLayoutParams2.rightPadding = ViewHelper.getRightInset(windowInsetsCompat2, iArr);
                return unit;
            case 4:
                Location location = (Location) p0;
                Location location2 = (Location) p1;
                // Two nulls count as equal and one null as unequal. Otherwise only Z and E0 are
                // compared, so other fields may differ.
                return location == null && location2 == null || location != null && location2 != null
                        && location.Z == location2.Z && location.E0 == location2.E0;
            case 5:
                NodeData nodeData = (NodeData) p0;
                NodeData nodeData2 = (NodeData) p1;
                // Orders by major, then minor. It never returns 0: (1,3) vs (1,3) gives 1, and
                // (1,2) vs (1,3) gives -1.
                if (!(nodeData.major < nodeData2.major)) {
                    if (nodeData.major > nodeData2.major || !(nodeData.minor < nodeData2.minor)) {
                        return (Number) 1;
                    }
                }
                return (Number) (-1);
            case 6:
                Composer composer3 = (Composer) p0;
                int intValue3 = ((Number) p1).intValue();
                if ((intValue3 & 3) != 2) {
                    z2 = true;
                }
                if (!ComposerUtils.shouldExecute(((ComposerImpl) composer3), intValue3 & 1, z2)) {
                    ((ComposerImpl) composer3).skipCurrentGroup();
                } else {
                    AnnotatedText annotatedText = new AnnotatedText(R.string.offline_mode_tooltip, new AnnotatedText[0], 0L, 252);
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer3, 8, 0, 524286);
                }
                return unit;
            case 7:
                Composer composer4 = (Composer) p0;
                int intValue4 = ((Number) p1).intValue();
                if ((intValue4 & 3) != 2) {
                    z2 = true;
                }
                if (!ComposerUtils.shouldExecute(((ComposerImpl) composer4), intValue4 & 1, z2)) {
                    ((ComposerImpl) composer4).skipCurrentGroup();
                } else {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_my_history, 6, null), null, null, null, null, composer4, 0, 30);
                }
                return unit;
            case 8:
                Composer composer5 = (Composer) p0;
                int intValue5 = ((Number) p1).intValue();
                if ((intValue5 & 3) != 2) {
                    z2 = true;
                }
                if (!ComposerUtils.shouldExecute(((ComposerImpl) composer5), intValue5 & 1, z2)) {
                    ((ComposerImpl) composer5).skipCurrentGroup();
                } else {
                    AnnotatedText annotatedText2 = new AnnotatedText(R.string.category, new AnnotatedText[0], 0L, 252);
                    ComponentsKt.StyledLabel(annotatedText2, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer5, 8, 0, 524286);
                }
                return unit;
            case 9:
                Composer composer6 = (Composer) p0;
                int intValue6 = ((Number) p1).intValue();
                if ((intValue6 & 3) != 2) {
                    z2 = true;
                }
                if (!ComposerUtils.shouldExecute(((ComposerImpl) composer6), intValue6 & 1, z2)) {
                    ((ComposerImpl) composer6).skipCurrentGroup();
                } else {
                    AnnotatedText annotatedText3 = new AnnotatedText(R.string.category, new AnnotatedText[0], 0L, 252);
                    ComponentsKt.StyledLabel(annotatedText3, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer6, 8, 0, 524286);
                }
                return unit;
            case 10:
                ((Number) p0).intValue();
                // The index argument is unboxed and ignored; the key depends only on the item.
                return ((GeoItem) p1).getKey();
            case 11:
                ((Number) p0).intValue();
                return ((GeoItem) p1).getKey();
            case 12:
                Composer composer7 = (Composer) p0;
                ((Number) p1).intValue();
                ((ComposerImpl) composer7).startReplaceableGroup(-1127206602);
                SystemBarsColors systemBarsColorsCreateSystemBarStyle2 = ViewHelper.createSystemBarStyle(composer7);
                ((ComposerImpl) composer7).endReplaceableGroup();
                return systemBarsColorsCreateSystemBarStyle2;
            case 13:
                // A null p0 throws NullPointerException on unboxing.
                boolean booleanValue = (Boolean) p0;
                return booleanValue;
            case 14:
                return ((CoroutineContext) p0).plus((CoroutineElement) p1);
            case 15:
                return ((CoroutineContext) p0).plus((CoroutineElement) p1);
            case 16:
                Composer composer8 = (Composer) p0;
                int intValue8 = ((Number) p1).intValue();
                if ((intValue8 & 3) != 2) {
                    z2 = true;
                }
                if (!ComposerUtils.shouldExecute(((ComposerImpl) composer8), intValue8 & 1, z2)) {
                    ((ComposerImpl) composer8).skipCurrentGroup();
                } else {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_map, 6, null), null, null, null, null, composer8, 0, 30);
                }
                return unit;
            case 17:
                InsetsLayoutParams insetsLayoutParams3 = (InsetsLayoutParams) p0;
                WindowInsetsCompat windowInsetsCompat3 = (WindowInsetsCompat) p1;
                int i9 = DashboardEditorActivity.REQUEST_CODE;
                insetsLayoutParams3.getClass();
                windowInsetsCompat3.getClass();
                // Only the bottom margin is set; the left and right padding written by cases 2 and
                // 3 is not touched.
                insetsLayoutParams3.bottomMargin = ViewHelper.getBottomInset(windowInsetsCompat3, iArr);
                return unit;
            case 18:
                Composer composer9 = (Composer) p0;
                int intValue9 = ((Number) p1).intValue();
                if ((intValue9 & 3) != 2) {
                    z2 = true;
                }
                // Emits nothing either way; it only lets the composer skip the group.
                if (!ComposerUtils.shouldExecute(((ComposerImpl) composer9), intValue9 & 1, z2)) {
                    ((ComposerImpl) composer9).skipCurrentGroup();
                }
                return unit;
            case 19:
                Composer composer10 = (Composer) p0;
                int intValue10 = ((Number) p1).intValue();
                if ((intValue10 & 3) != 2) {
                    z2 = true;
                }
                if ((!ComposerUtils.shouldExecute(((ComposerImpl) composer10), intValue10 & 1, z2))) {
                    ((ComposerImpl) composer10).skipCurrentGroup();
                } else {
                    AnnotatedText annotatedText4 = new AnnotatedText(R.string.full_feature_available_in_paid, new AnnotatedText[0], 0L, 252);
                    ComponentsKt.StyledLabel(annotatedText4, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer10, 8, 0, 524286);
                }
                return unit;
            case 20:
                Composer composer11 = (Composer) p0;
                int intValue11 = ((Number) p1).intValue();
                if ((intValue11 & 3) != 2) {
                    z2 = true;
                }
                if (!ComposerUtils.shouldExecute(((ComposerImpl) composer11), intValue11 & 1, z2)) {
                    ((ComposerImpl) composer11).skipCurrentGroup();
                } else {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_premium, 6, null);
                    // The Function0 is created once and kept in the composition, so recompositions
                    // pass the same instance to showTitledContent.
                    Object objRememberedValue = ((ComposerImpl) composer11).rememberedValue();
                    if (objRememberedValue == Composer.Companion.getEmpty()) {
                        objRememberedValue = new InitializerDispatch(4);
                        ((ComposerImpl) composer11).updateRememberedValue(objRememberedValue);
                    }
                    ComponentsKt.iconButton(resourceImage, null, null, false, null, null, (Function0) objRememberedValue, composer11, 1572864, 62);
                }
                return unit;
            case 21:
                // Ordered by the natural order of the b field.
                return Integer.valueOf(((TrackableLog) p0).b.compareTo(((TrackableLog) p1).b));
            case 22:
                ((LayoutNode) ((ComposeUiNode) p0)).setModifier((Modifier) p1);
                return unit;
            case 23:
                LayoutNode composeNodeFactory = (LayoutNode) ((ComposeUiNode) p0);
                // p1 is stored as the composition context and then read as the locals map, so it
                // must be both a CompositionContext and a PersistentHashMap.
                composeNodeFactory.compositionContext = (CompositionContext) p1;
                CameraComponents cameraComponents = composeNodeFactory.modifierChain;
                composeNodeFactory.setDensity((Density) ComposerUtils.read((PersistentHashMap) p1, ComposeLocals.density));
                DrawScope drawScope = (DrawScope) ComposerUtils.read((PersistentHashMap) p1, ComposeLocals.drawScope);
                // The work below runs only when the draw scope instance changes. Passing the same
                // instance leaves the density and nodes as they are.
                if (composeNodeFactory.drawScope != drawScope) {
                    composeNodeFactory.drawScope = drawScope;
                    composeNodeFactory.clearDensity();
                    // The parent redraws when present. A node without a parent invalidates the
                    // owning view instead, and does nothing if there is no owner.
                    LayoutNode parentNode = composeNodeFactory.getParentNode();
                    if (parentNode != null) {
                        parentNode.invalidateDraw();
                    } else {
                        NodeOwner nodeOwner = composeNodeFactory.owner;
                        if (nodeOwner != null) {
                            ((AndroidComposeView) nodeOwner).invalidate();
                        }
                    }
                    // Nodes are reset first, then every node in the chain is notified from head to
                    // tail.
                    composeNodeFactory.resetNodes();
                    for (Modifier.Node modifierNode = (Modifier.Node) cameraComponents.head; modifierNode != null; modifierNode = modifierNode.child) {
                        modifierNode.onDrawScopeChanged();
                    }
                }
                composeNodeFactory.setViewConfiguration((ViewConfiguration) ComposerUtils.read((PersistentHashMap) p1, ComposeLocals.viewConfiguration));
                // The head is read after resetNodes and must not be null. A clear 0x8000 bit in
                // its aggregate mask skips the whole walk.
                Modifier.Node modifierNode2 = (Modifier.Node) cameraComponents.head;
                // visit every node of kind 0x8000 in the chain, including nested delegates
                if ((modifierNode2.aggregateMask & 32768) != 0) {
                    for (; modifierNode2 != null; modifierNode2 = modifierNode2.child) {
                        if ((modifierNode2.kindMask & 32768) != 0) {
                            Modifier.Node modifierNode3 = modifierNode2;
                            MutableVector mutableVector = null;
                            while (modifierNode3 != null) {
                                // A delegating host detaches its delegate now when detachable, and
                                // otherwise only flags it for a later detach.
                                if (modifierNode3 instanceof DelegatingNodeHost) {
                                    Modifier.Node delegate = ((DelegatingNodeHost) modifierNode3).getDelegate();
                                    if (delegate.isDetachable) {
                                        NodeChainUtils.markDetached(delegate);
                                    } else {
                                        delegate.detachRequested = true;
                                    }
                                } else if ((modifierNode3.kindMask & 32768) != 0 && (modifierNode3 instanceof ChildrenNode)) {
                                    int i11 = 0;
                                    // Matching children are counted. Exactly one is followed
                                    // directly without allocating the stack. Two or more are all
                                    // pushed, including the one already taken, and popped in turn.
                                    for (Modifier.Node modifierNode4 = ((ChildrenNode) modifierNode3).headChild; modifierNode4 != null; modifierNode4 = modifierNode4.child) {
                                        if ((modifierNode4.kindMask & 32768) != 0) {
                                            i11++;
                                            if (i11 == 1) {
                                                modifierNode3 = modifierNode4;
                                            } else {
                                                if (mutableVector == null) {
                                                    // Allocated lazily with room for 16 nodes, and only
                                                    // when a node has several matching children.
                                                    mutableVector = new MutableVector(new Modifier.Node[16]);
                                                }
                                                if (modifierNode3 != null) {
                                                    mutableVector.add(modifierNode3);
                                                    modifierNode3 = null;
                                                }
                                                mutableVector.add(modifierNode4);
                                            }
                                        }
                                    }
                                    if (i11 == 1) {
                                        continue;
                                    }
                                }
                                // popNext supplies the next pending node; the inner walk ends when
                                // it yields null.
                                modifierNode3 = NodeSearch.popNext(mutableVector);
                            }
                        }
                        // Stops the outer loop once a node's aggregate mask lacks the bit,
                        // treating the rest of the chain as having no such nodes.
                        if ((modifierNode2.aggregateMask & 32768) == 0) {
                            return unit;
                        }
                    }
                }
                return unit;
            case 24:
                ((LayoutNode) ((ComposeUiNode) p0)).setLayoutDirection((LayoutDirection) p1);
                return unit;
            case 25:
                ((Number) p1).intValue();
                ((LayoutNode) ((ComposeUiNode) p0)).getClass();
                return unit;
            case 26:
                int i12 = ((LayerInfo) p0).order;
                int i13 = ((LayerInfo) p1).order;
                // Orders by order first, then by label ignoring case. Equal order and label give
                // 0.
                return i12 < i13 ? (Number) (-1) : i12 > i13 ? (Number) 1 : Integer.valueOf(((LayerInfo) p0).label.compareToIgnoreCase(((LayerInfo) p1).label));
            case 27:
                TileCoordinate tileCoordinate = (TileCoordinate) p0;
                TileCoordinate tileCoordinate2 = (TileCoordinate) p1;
                // Orders by tileX, then tileY. Equal coordinates give 0: (3,5) vs (3,5) gives 0, and
                // (3,4) vs (3,5) gives -1.
                if (tileCoordinate.tileX >= tileCoordinate2.tileX) {
                    if (tileCoordinate.tileX != tileCoordinate2.tileX || tileCoordinate.tileY > tileCoordinate2.tileY) {
                        return (Number) 1;
                    }
                    if (tileCoordinate.tileY == tileCoordinate2.tileY) {
                        return (Number) 0;
                    }
                }
                return (Number) (-1);
            case 28:
                // Applied to the owner of the node, not to the node itself.
                OwnerAccess.ownerOf((LayoutNode) p0).setDensity((Density) p1);
                return unit;
            default:
                OwnerAccess.ownerOf((LayoutNode) p0).setLifecycleOwner((LifecycleOwner) p1);
                return unit;
        }
    }
}
