/*
 * Composes a single GeocachePointItem row for MyLibraryActivity in two nested passes over the same
 * captured point, sort mode and list-style State. The outer pass sets LocalTextStyle to bodyMedium
 * and LocalContentColor to onBackgroundView, then hands off to a remembered inner instance. The
 * inner pass reads the UiListStyle and calls PointItemsPrimaryStyle with a null modifier or
 * PointItemsSecondaryStyle with a padded one. Each pass can be skipped when its flags allow, and a
 * style ordinal with no branch throws NoWhenBranchMatchedException.
 */
package app.library;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.SortMode;
import com.dradenia.android.library.dbData.domain.model.UiListStyle;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import androidx.compose.runtime.State;

import app.track6.GeocachePointItem;

import java.util.UUID;

import androidx.compose.material3.Typography;

/**
 * Composable body picked by class id. Id 0 wraps the content in a container taking values from
 * LocalTypography and LocalColorScheme. It then re-enters this class with id 1, which draws the
 * point items in the current list style.
 */
public final class StyledListContent implements kotlin.jvm.functions.Function2 {
    /**
     * 0 selects the outer pass; every other value runs the inner one.
     */
    public final int $r8$classId;
    public final MyLibraryActivity activity;
    public final GeocachePointItem point;
    public final SortMode $sortMode;
    /**
     * Read only by the inner pass while it composes, so a new style value recomposes just that
     * pass.
     */
    public final State $listStyle;

    public StyledListContent(MyLibraryActivity $activity, GeocachePointItem $point, SortMode $sortMode, State $listStyle, int $r8$classId) {
        this.$r8$classId = $r8$classId;
        this.activity = $activity;
        this.point = $point;
        this.$sortMode = $sortMode;
        this.$listStyle = $listStyle;
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        int classId = this.$r8$classId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        boolean cmp = false;
        switch (classId) {
            case 0:
                {
                    androidx.compose.runtime.Composer p1 = (androidx.compose.runtime.Composer) value1;
                    int rem = (Integer) value2;
                    UUID uuid = MyLibraryActivity.folderUuid;
                    // p1_1 is false only when the low two bits of rem equal 2, and bit 1 of rem
                    // forces the body to run anyway. Example: rem 2 skips the body, and rem 3 runs
                    // it.
                    boolean p1_1 = (rem & 3) != 2 ? true : cmp;
                    int force = rem & 1;
                    androidx.compose.runtime.ComposerImpl composer = (androidx.compose.runtime.ComposerImpl) p1;
                    if (ComposerUtils.shouldExecute(composer, force, p1_1)) {
                        // Both the Typography and the ColorScheme are read through
                        // composer.consume, so a theme change recomposes this pass. The inner
                        // instance is remembered under key -2021764094 and is given fresh captures
                        // each time this pass runs.
                        runtime.ComposerUtils.provide(new androidx.compose.runtime.ProvidedValue[]{androidx.compose.material3.TextKt.getLocalTextStyle().provides(((Typography) composer.consume(theme.ThemeSelector.tertiaryStyle)).getBodyMedium()), x7.ProvidedValues.providesColor(((theme.ColorScheme) composer.consume(theme.ThemeSelector.primaryStyle)).onBackgroundView, androidx.compose.material3.ContentColorKt.getLocalContentColor())},
                                androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-2021764094, true, new StyledListContent(activity, this.point, this.$sortMode, $listStyle, 1), composer, 54), composer, 8);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    androidx.compose.runtime.Composer p1 = (androidx.compose.runtime.Composer) value1;
                    int rem = (Integer) value2;
                    UUID uuid = MyLibraryActivity.folderUuid;
                    boolean p1_1 = (rem & 3) != 2;
                    int force = rem & 1;
                    androidx.compose.runtime.ComposerImpl composer = (androidx.compose.runtime.ComposerImpl) p1;
                    if (ComposerUtils.shouldExecute(composer, force, p1_1)) {
                        UiListStyle uiListStyle = (UiListStyle) $listStyle.getValue();
                        // The list style ordinal is mapped through j1_2's table. Only mapped
                        // values 1 and 2 draw anything; any other value throws what j4.SharedCode.noWhenBranchMatched
                        // returns.
                        // from its callers: SLIM (ordinal 0) draws the one-line primary style, FULL the expanded secondary one.
                        int styleIndex = uiListStyle.ordinal() + 1;
                        MyLibraryActivity activity = this.activity;
                        GeocachePointItem point = this.point;
                        SortMode sortMode = this.$sortMode;
                        switch (styleIndex) {
                            case 1:
                                // The two styles use distinct replace-group keys, which keeps
                                // their slots apart when the style changes.
                                composer.startReplaceGroup(-2047640784);
                                activity.PointItemsPrimaryStyle(point, sortMode, null, composer, 8);
                                composer.endReplaceGroup();
                                break;
                            case 2:
                                composer.startReplaceGroup(-2047387080);
                                // Only the secondary style gets a modifier, built from androidx.compose.ui.Modifier.Companion
                                // with 8.0F as the second value. The primary style passes null.
                                activity.PointItemsSecondaryStyle(point, sortMode, d2.d_2.F(androidx.compose.ui.Modifier.Companion, 0.0F, 8.0F, 0.0F, 0.0F, 13), composer, 392);
                                composer.endReplaceGroup();
                                break;
                            default:
                                throw new kotlin.NoWhenBranchMatchedException();
                        }
                    } else {
                        // Skipping leaves the row that was drawn last in place.
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
