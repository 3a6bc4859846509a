/*
 * One composable callback taking a composer and changed flags, which runs one of eight behaviours
 * chosen by kind. The constructors store an owner, a payload and two integers, and invoke casts
 * owner and payload to the types its branch expects, so a kind paired with the wrong objects
 * throws ClassCastException. Branches 0 and 5 read the flags to decide whether to skip. Branches
 * 2, 3, 4, 6 and the default rebuild flags with updateChangedFlags instead, and branch 1 hands the
 * raw flags to FolderKt.
 */
package app.ui2;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderKt;
import com.dradenia.android.library.dbData.domain.model.UiListStyle;
import com.dradenia.android.library.geocaching.view.model.GcaAttributeType;
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaFolder;

import app.about2.AboutScreenKt;
import app.about2.NewsViewModel;
import app.dialog.BaseViewModelFragment;
import app.filter.ui.DataFilterFragment;
import app.library.FolderHeaderContent;
import app.sensors.settings.SensorSettingsFragment;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import theme.ThemeSelector;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.PaddingValues;

import androidx.compose.runtime.ComposerImpl;

import androidx.compose.ui.node.ComposeUiNode;

import xn0.d1_2;

import androidx.compose.material3.Typography;
import androidx.compose.material3.TextKt;

public final class FolderItemLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Values 0 to 6 pick a case in invoke; 7, and any other value, reach the default branch.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;
    /**
     * first and second change meaning by kind: counts passed to drawCountsSummary in case 0,
     * values gated at zero in case 5, flag bits and a trailing argument in case 6.
     */
    public final int first;
    public final int second;

    /**
     * Always sets kind 7, so invoke takes the default branch and calls NewsContent.
     */
    public FolderItemLambda(int i, PaddingValues composeSettingsScope, NewsViewModel newsViewModel, int i2) {
        this.kind = 7;
        this.first = i;
        this.owner = composeSettingsScope;
        this.payload = newsViewModel;
        this.second = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0:
                GeotaggedMediaOverlayFoldersFragment geotaggedMediaOverlayFoldersFragment = (GeotaggedMediaOverlayFoldersFragment) this.owner;
                GeotaggedMediaFolder geotaggedMediaFolder = (GeotaggedMediaFolder) this.payload;
                ComposerImpl composer = (ComposerImpl) p0;
                int iIntValue = ((Integer) p1).intValue();
                // Skipped unless shouldExecute agrees, from bit 0 of the flags and whether the low
                // two bits differ from 2.
                if (!ComposerUtils.shouldExecute(composer, iIntValue & 1, (iIntValue & 3) != 2)) {
                    composer.skipToGroupEnd();
                } else {
                    // Interleaves stored and folder values in this order: first, image count,
                    // second, video count.
                    geotaggedMediaOverlayFoldersFragment.drawCountsSummary(this.first, geotaggedMediaFolder.getImagesCount(), this.second, geotaggedMediaFolder.getVideosCount(), composer, 0);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                Folder folder = (Folder) this.owner;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) this.payload;
                int i = this.first;
                int i2 = this.second;
                // Passes the raw flags through and returns whatever imageWithBadgeContent returns,
                // rather than Unit.
                return FolderKt.imageWithBadgeContent(folder, modifier, i, i2, (androidx.compose.runtime.Composer) p0, ((Integer) p1).intValue());
            case 2:
                SensorSettingsFragment sensorSettingsFragment = (SensorSettingsFragment) this.owner;
                d1_2 verticalOffsetProvider = (d1_2) this.payload;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) p0;
                ((Integer) p1).getClass();
                // The flags argument is only cast; the changed flags come from second with bit 0
                // set.
                sensorSettingsFragment.ThreatItem(this.first, verticalOffsetProvider, composer2, ComposerUtils.updateChangedFlags(this.second | 1));
                return kotlin.Unit.INSTANCE;
            case 3:
                DataFilterFragment dataFilterFragment = (DataFilterFragment) this.owner;
                GcaAttributeType gcaAttributeType = (GcaAttributeType) this.payload;
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) p0;
                ((Integer) p1).getClass();
                dataFilterFragment.AttributeIcon(gcaAttributeType, this.first, composer3, ComposerUtils.updateChangedFlags(this.second | 1));
                return kotlin.Unit.INSTANCE;
            case 4:
                DataFilterFragment dataFilterFragment2 = (DataFilterFragment) this.owner;
                kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) this.payload;
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) p0;
                ((Integer) p1).getClass();
                // Uses the constant 7 instead of a stored value, so first and second both go to
                // renderSelectableItem as plain arguments.
                int iG = ComposerUtils.updateChangedFlags(7);
                int i3 = this.first;
                int i4 = this.second;
                dataFilterFragment2.renderSelectableItem(i3, i4, function1, composer4, iG);
                return kotlin.Unit.INSTANCE;
            case 5:
                Folder folder2 = (Folder) this.owner;
                UiListStyle uiListStyle = (UiListStyle) this.payload;
                ComposerImpl composer5 = (ComposerImpl) p0;
                int iIntValue2 = ((Integer) p1).intValue();
                if (!ComposerUtils.shouldExecute(composer5, iIntValue2 & 1, (iIntValue2 & 3) != 2)) {
                    composer5.skipToGroupEnd();
                } else {
                    w3.h_2 alignment = androidx.compose.ui.Alignment.Companion.getCenterVertically();
                    // Builds a row by hand, with start arrangement and children centred
                    // vertically.
                    MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), alignment, composer5, 48);
                    // The compound key is a long, so it is reduced to an int hash before it goes
                    // to the node.
                    int iHashCode = Long.hashCode(composer5.getCompoundKeyHash());
                    q3.i_2 localMap = composer5.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier modifier5 = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer5, androidx.compose.ui.Modifier.Companion);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    composer5.startReusableNode();
                    // While the composer is inserting, a new UI node is created; on recomposition
                    // the existing node is reused instead.
                    if (composer5.getInserting()) {
                        composer5.createNode(ComposeUiNode.Companion.getConstructor());
                    } else {
                        composer5.useNode();
                    }
                    ComposerUtils.set(composer5, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composer5, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composer5, iHashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composer5);
                    ComposerUtils.set(composer5, modifier5, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    // The name label takes weight 1 with fill true, so it gets the row space left
                    // over after the trailing content is measured.
                    ComponentsKt.StyledLabel(new AnnotatedText(folder2.getNameForUi(), null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 2, false, 2, 0, null, null, false, new LayoutWeightElement(1.0f, true), composer5, 8, 3120, 251902);
                    switch (uiListStyle) {
                        case FULL:
                            // FULL opens and closes an empty group, so no trailing content follows
                            // the label.
                            composer5.startReplaceGroup(99550401);
                            composer5.endReplaceGroup();
                            break;
                        case SLIM:
                            composer5.startReplaceGroup(98936446);
                            int i7 = this.first;
                            // Both first and second must be non-negative; for example first 3 and
                            // second -1 drop to the empty group below.
                            if (i7 >= 0) {
                                int i8 = this.second;
                                if (i8 >= 0) {
                                    composer5.startReplaceGroup(99008800);
                                    TextKt.ProvideTextStyle(((Typography) composer5.consume(ThemeSelector.tertiaryStyle)).getBodyMedium(), (kotlin.jvm.functions.Function2) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1422961198, true, new FolderHeaderContent(i7, i8, 1), composer5, 54), composer5, 48);
                                    composer5.endReplaceGroup();
                                    // Closes the inner group and then the SLIM group opened above;
                                    // the break skips the empty fallback.
                                    composer5.endReplaceGroup();
                                    break;
                                }
                            }
                            // Reached when either value is negative; the outer SLIM group is still
                            // closed after this empty one.
                            composer5.startReplaceGroup(99485456);
                            composer5.endReplaceGroup();
                            composer5.endReplaceGroup();
                            break;
                        default:
                            // Any UiListStyle other than FULL or SLIM throws here.
                            throw new kotlin.NoWhenBranchMatchedException();
                    }
                    // Ends the node begun by startReusableNode; every path through the style
                    // switch that does not throw reaches this call.
                    composer5.endNode();
                }
                return kotlin.Unit.INSTANCE;
            case 6:
                androidx.compose.ui.Modifier modifier6 = (androidx.compose.ui.Modifier) this.owner;
                kotlin.jvm.functions.Function2 function22 = (kotlin.jvm.functions.Function2) this.payload;
                androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) p0;
                ((Integer) p1).getClass();
                // first with bit 0 set becomes the changed flags, and second is passed unchanged
                // as the last argument.
                t4.l_2.d(modifier6, function22, composer6, ComposerUtils.updateChangedFlags(this.first | 1), this.second);
                return kotlin.Unit.INSTANCE;
            default:
                PaddingValues composeSettingsScope = (PaddingValues) this.owner;
                NewsViewModel newsViewModel = (NewsViewModel) this.payload;
                androidx.compose.runtime.Composer composer7 = (androidx.compose.runtime.Composer) p0;
                ((Integer) p1).getClass();
                // Same pattern as cases 2 and 3: the flags argument is only cast, and second with
                // bit 0 set supplies the changed flags.
                AboutScreenKt.NewsContent(this.first, composeSettingsScope, newsViewModel, composer7, ComposerUtils.updateChangedFlags(this.second | 1));
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Kind comes from the last argument; the owner is typed as a fragment, while the payload stays
     * untyped.
     */
    public FolderItemLambda(BaseViewModelFragment baseViewModelFragment, int i, Object obj, int i2, int i3) {
        this.kind = i3;
        this.owner = baseViewModelFragment;
        this.first = i;
        this.payload = obj;
        this.second = i2;
    }

    /**
     * Accepts any owner, such as the Folder or Modifier read by cases 1, 5 and 6; kind again comes
     * last.
     */
    public FolderItemLambda(Object obj, Object obj2, int i, int i2, int i3) {
        this.kind = i3;
        this.owner = obj;
        this.payload = obj2;
        this.first = i;
        this.second = i2;
    }

    /**
     * Always sets kind 4, and here first and second come before the function, unlike in the other
     * constructors.
     */
    public FolderItemLambda(DataFilterFragment dataFilterFragment, int i, int i2, kotlin.jvm.functions.Function1 function1, int i3) {
        this.kind = 4;
        this.owner = dataFilterFragment;
        this.first = i;
        this.second = i2;
        this.payload = function1;
    }
}
