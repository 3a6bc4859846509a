/*
 * Acts as one of many two-argument callbacks, chosen by an integer id fixed at construction. The
 * callbacks cover composable avatar and label content, system-bar colour styles, window-inset
 * handlers, an equality test and several comparators. invoke switches on the id and casts its two
 * untyped arguments to the types that branch expects. Branches that work by side effect return
 * Unit; the others return the computed value. Composable branches share one gate: they read change
 * bits from the int argument and ask ComposerUtils.shouldExecute whether to emit content or skip
 * the group.
 */
package app.ui.actions;

import android.net.Uri;


import app.account2.UserManager2;
import androidx.core.view.WindowInsetsCompat;
import app.auth4.LocusWorldUser;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ContentHolder;
import app.ui6.ResourceImage;
import app.ui6.RemoteUriImage;
import app.coroutines.core.CoroutineContext;
import app.coroutines.core.CoroutineElement;
import d4.ColorFormat;
import app.ui4.InsetsLayoutParams;
import app.ui4.SystemBarsColors;
import app.ui4.ViewHelper;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.layers.LayerInfo;
import locus.api.android.features.geocaching.fieldNotes.TrackableLog;
import locus.api.objects.extra.Location;
import weltatra.android.locus.R;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.LayoutNode;
import app.context.ResourceUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import ui.shape2.CornerShapes;
import theme.ColorScheme;
import theme.ThemeSelector;
import app.tiles.storage.TileCoordinate;
import kotlin.Unit;

/**
 * The public final id fixes the branch, so an instance runs the same switch arm on every call.
 */
public final class DashboardContentLambda implements Function2 {
    public final int id;

    public DashboardContentLambda(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // insetTypes is read once for inset branches 3 and 17, z2 starts false and each composable
        // branch may set it, and unit is the shared return for side-effect branches.
        int id = this.id;
        int[] insetTypes = ViewHelper.insetTypes;
        boolean z2 = false;
        Unit unit = Unit.INSTANCE;
        switch (id) {
            case 0:
                Composer composer = (Composer) p0;
                int intValue = ((Number) p1).intValue();
                // z2 becomes true unless the low two bits equal 2; for example 6 (binary 110)
                // leaves it false, while 3 or 0 sets it true.
                if ((intValue & 3) != 2) {
                    z2 = true;
                }
                // When shouldExecute returns false the whole group is skipped and nothing is
                // rebuilt; otherwise the avatar image is chosen and emitted.
                if (!ComposerUtils.shouldExecute(((ComposerImpl) composer), intValue & 1, z2)) {
                    ((ComposerImpl) composer).skipCurrentGroup();
                } else {
                    // A null user means nobody is signed in, so the bundled account icon is used
                    // instead of a remote photo.
                    LocusWorldUser currentUser = UserManager2.findCurrentUser(true);
                    ContentHolder image;
                    if (currentUser != null) {
                        Uri photoUri = currentUser.photoUri;
                        String photoUrl;
                        // A null photoUri or a null toString result both leave an empty string, so
                        // RemoteUriImage never receives null.
                        if (photoUri == null || (photoUrl = photoUri.toString()) == null) {
                            photoUrl = "";
                        }
                        image = new RemoteUriImage(photoUrl, null, 6);
                    } else {
                        image = new ResourceImage(R.drawable.ic_account_circle, 6, null);
                    }
                    // Only this avatar is clipped to CornerShapes.defaultShape; branches 7 and 16
                    // pass null in the modifier position.
                    AvatarKt.AvatarImage(image, null, null, null, androidx.compose.ui.draw.ClipKt.clip(Modifier.Companion, CornerShapes.defaultShape), composer, 0, 14);
                }
                return unit;
            case 1:
                Composer composer2 = (Composer) p0;
                ((Number) p1).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                composerImpl2.startReplaceableGroup(223146982);
                // The current Configuration comes from the composition, and comparing screen width
                // with height in dp picks the landscape or portrait style.
                android.content.res.Configuration windowSize = (android.content.res.Configuration) composerImpl2.consume(androidx.compose.ui.platform.AndroidCompositionLocals_androidKt.getLocalConfiguration());
                SystemBarsColors systemBarsColorsCreateSystemBarStyle;
                // packed size: upper 32 bits compared with lower 32 bits
                if (windowSize.screenWidthDp > windowSize.screenHeightDp) {
                    // The landscape path opens and closes an empty inner group so that each path
                    // nests exactly one group inside the outer one.
                    composerImpl2.startReplaceableGroup(-837484055);
                    composerImpl2.endReplaceableGroup();
                    // Landscape uses the immersive navigation colour in three colour slots,
                    // transparent in the fourth, and false for all three flags.
                    systemBarsColorsCreateSystemBarStyle = new SystemBarsColors(ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false, ColorFormat.toArgb(ColorFormat.TRANSPARENT), ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false, ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false);
                } else {
                    composerImpl2.startReplaceableGroup(-836887584);
                    // Portrait reads primaryStyle's background for two slots, and the flag after
                    // them is true only when the system is not in dark theme.
                    systemBarsColorsCreateSystemBarStyle = new SystemBarsColors(ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false, ColorFormat.toArgb(((ColorScheme) composerImpl2.consume(ThemeSelector.primaryStyle)).background), ColorFormat.toArgb(((ColorScheme) composerImpl2.consume(ThemeSelector.primaryStyle)).background), !androidx.compose.foundation.DarkThemeKt.isSystemInDarkTheme(composerImpl2, 0), ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false);
                    composerImpl2.endReplaceableGroup();
                }
                // Closes the outer group opened at 84; removing it would leave the composer's
                // group nesting unbalanced.
                composerImpl2.endReplaceableGroup();
                return systemBarsColorsCreateSystemBarStyle;
            case 3:
                InsetsLayoutParams insetsLayoutParams2 = (InsetsLayoutParams) p0;
                WindowInsetsCompat windowInsetsCompat2 = (WindowInsetsCompat) p1;
                // getClass throws NullPointerException on a null argument, so neither padding is
                // written for null input.
                insetsLayoutParams2.getClass();
                windowInsetsCompat2.getClass();
                insetsLayoutParams2.leftPadding = ViewHelper.getLeftInset(windowInsetsCompat2, insetTypes);
                insetsLayoutParams2.rightPadding = ViewHelper.getRightInset(windowInsetsCompat2, insetTypes);
                return unit;
            case 4:
                Location location = (Location) p0;
                Location location2 = (Location) p1;
                // Two nulls are equal, one null against a non-null is not, and two locations are
                // equal when both Z and E0 match.
                return location == null && location2 == null || location != null && location2 != null
                        && location.Z == location2.Z && location.E0 == location2.E0;
            case 6:
                Composer composer3 = (Composer) p0;
                int intValue3 = ((Number) p1).intValue();
                if ((intValue3 & 3) != 2) {
                    z2 = true;
                }
                if (!ComposerUtils.shouldExecute(((ComposerImpl) composer3), intValue3 & 1, z2)) {
                    ((ComposerImpl) composer3).skipCurrentGroup();
                } else {
                    // Builds the label text from a string resource with an empty array of nested
                    // parts.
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
            case 12:
                Composer composer7 = (Composer) p0;
                ((Number) p1).intValue();
                ((ComposerImpl) composer7).startReplaceableGroup(-1127206602);
                // Unlike branch 1, the style comes from ViewHelper.createSystemBarStyle and does
                // not depend on screen orientation.
                SystemBarsColors systemBarsColorsCreateSystemBarStyle2 = ViewHelper.createSystemBarStyle();
                ((ComposerImpl) composer7).endReplaceableGroup();
                return systemBarsColorsCreateSystemBarStyle2;
            case 13:
                // Unboxes p0 and returns it boxed again, ignoring p1; a null p0 throws
                // NullPointerException on unboxing.
                boolean booleanValue = (Boolean) p0;
                return booleanValue;
            case 14:
                // Ids 14 and 15 give the same result, the context plus the element.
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
                insetsLayoutParams3.getClass();
                windowInsetsCompat3.getClass();
                // Only the bottom margin changes here, while branch 3 sets left and right padding
                // from the same inset types.
                insetsLayoutParams3.bottomMargin = ViewHelper.getBottomInset(windowInsetsCompat3, insetTypes);
                return unit;
            case 18:
                Composer composer9 = (Composer) p0;
                int intValue9 = ((Number) p1).intValue();
                if ((intValue9 & 3) != 2) {
                    z2 = true;
                }
                // This branch emits nothing either way; it only skips the group when shouldExecute
                // says not to run.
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
            case 21:
                // Orders two trackable logs by their b fields using b's own compareTo, so the sign
                // follows b's natural order.
                return Integer.valueOf(((TrackableLog) p0).b.compareTo(((TrackableLog) p1).b));
            case 22:
                ((LayoutNode) ((ComposeUiNode) p0)).setModifier((Modifier) p1);
                return unit;
            case 25:
                ((Number) p1).intValue();
                ((LayoutNode) ((ComposeUiNode) p0)).getClass();
                // Only unboxes p1 and checks p0 for null, so the branch throws on bad input and
                // otherwise does nothing.
                return unit;
            case 26:
                int i12 = ((LayerInfo) p0).order;
                int i13 = ((LayerInfo) p1).order;
                // Sorts by order ascending and breaks ties by label ignoring case; orders 2 and 5
                // give -1, and equal orders with labels "Roads" and "rivers" give a positive value
                // since 'o' follows 'i'.
                return i12 < i13 ? (Number) (-1) : i12 > i13 ? (Number) 1 : Integer.valueOf(((LayerInfo) p0).label.compareToIgnoreCase(((LayerInfo) p1).label));
            case 27:
                TileCoordinate tileCoordinate = (TileCoordinate) p0;
                TileCoordinate tileCoordinate2 = (TileCoordinate) p1;
                // Orders by tileX, then tileY. Equal tiles give 0: (3,5) vs (3,5) gives 0, and
                // (3,4) vs (3,5) gives -1.
                if (tileCoordinate.tileX == tileCoordinate2.tileX && tileCoordinate.tileY == tileCoordinate2.tileY) {
                    return (Number) 0;
                }
                // A smaller first tileX skips this block and returns -1; for example (2,9) against
                // (3,0) gives -1, because only X decides.
                if (tileCoordinate.tileX >= tileCoordinate2.tileX) {
                    // A larger X, or the same X with a larger Y, returns 1; for example (4,0)
                    // against (3,9) gives 1.
                    if (tileCoordinate.tileX != tileCoordinate2.tileX || tileCoordinate.tileY >= tileCoordinate2.tileY) {
                        return (Number) 1;
                    }
                }
                return (Number) (-1);
            default:
                // Ids 2, 5, 10, 11, 20, 23, 24, 28 and the default are built by no site; their
                // first-commit lines stand in DashboardContentLambdaUnbuiltCases.
                throw new IllegalStateException("case " + id + " not written");
        }
    }
}
