/*
 * Renders one place-detail field from a single string as Compose content, with the branch fixed by
 * the selector given at construction. Each call receives a Composer and an Integer of changed
 * flags. Nearly every branch first asks ComposerUtils.shouldExecute and, when told no, calls
 * skipToGroupEnd so the earlier output stays. The string is then drawn as a plain styled label, a
 * flag or remote-image avatar, a labeled row, or a section whose body is a nested instance of this
 * class on selector 10. One branch hands the work to an external method and returns that method's
 * result.
 */
package app.actions2;

import runtime.ComposerUtils;
import android.graphics.Bitmap;

import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoAttachment;
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;

import weltatra.android.locus.R;

import app.countries2.CountryFlags;
import app.listitems.ConfigFactory;
import app.ui.actions.ActionKeys;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.BitmapImage;
import app.ui6.ComponentsKt;
import app.ui6.ImageElement;
import app.ui6.RemoteUriImage;
import app.ui6.ResourceImage;
import app.ui6.VerticalPosition;

public final class PlaceDetailContent implements kotlin.jvm.functions.Function2 {
    /**
     * Set once in the constructor and never changed. Values 0 to 22 have their own branches, and
     * any other value, negatives included, reaches the comment row at the end.
     */
    public final int selector;
    /**
     * The only data the branches render: it is used as label text, as the key given to the flag
     * lookup, or as an image URI, depending on the branch.
     */
    public final String text;

    public PlaceDetailContent(String str, int selector) {
        this.selector = selector;
        this.text = str;
    }

    /**
     * Function2 takes untyped Objects, so callers must pass a Composer and an Integer; anything
     * else makes the casts below throw ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        String str = this.text;
        // Every branch returns this Unit except selector 21, which returns whatever its delegate
        // returns.
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        switch (this.selector) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                // Only two facts from the flags reach shouldExecute: bit 0, and whether the two
                // low bits differ from 2. For example, flags 1 give 1 and true, while flags 6 give
                // 0 and false, because 6 & 3 is 2.
                int changed2 = ((Integer) obj2).intValue();
                // shouldExecute and skipToGroupEnd are called on ComposerImpl, so the composer
                // must be that implementation or this cast throws.
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer), changed2 & 1, (changed2 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer).skipToGroupEnd();
                } else {
                    // Plain label: str is wrapped in an AnnotatedText, every other StyledLabel
                    // argument is a zero, null or false, and the trailing flag values are fixed.
                    // Most branches below repeat this exact call.
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (androidx.compose.runtime.ComposerImpl) composer, 8, 0, 524286);
                }
                return unit2;
            // Selectors 1 through 4 draw the same plain label as selector 0.
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                int changed3 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer2), changed3 & 1, (changed3 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer2).skipToGroupEnd();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (androidx.compose.runtime.ComposerImpl) composer2, 8, 0, 524286);
                }
                return unit2;
            case 2:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                int changed4 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer3), changed4 & 1, (changed4 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer3).skipToGroupEnd();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (androidx.compose.runtime.ComposerImpl) composer3, 8, 0, 524286);
                }
                return unit2;
            case 3:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj;
                int changed5 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer4), changed5 & 1, (changed5 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer4).skipToGroupEnd();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (androidx.compose.runtime.ComposerImpl) composer4, 8, 0, 524286);
                }
                return unit2;
            case 4:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) obj;
                int changed6 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer5), changed6 & 1, (changed6 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer5).skipToGroupEnd();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (androidx.compose.runtime.ComposerImpl) composer5, 8, 0, 524286);
                }
                return unit2;
            case 5:
                androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) obj;
                int changed7 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer6), changed7 & 1, (changed7 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer6).skipToGroupEnd();
                } else {
                    // When no bitmap comes back for str, the avatar falls back to the ic_map
                    // resource image, so it always receives one image or the other.
                    Bitmap flagBitmap = CountryFlags.loadFlagBitmap(str);
                    AvatarKt.AvatarImage(flagBitmap != null ? new BitmapImage(flagBitmap, null, 6) : new ResourceImage(R.drawable.ic_map, 6, null), null, null, null, null, (androidx.compose.runtime.ComposerImpl) composer6, 0, 30);
                }
                return unit2;
            case 6:
                androidx.compose.runtime.Composer composer7 = (androidx.compose.runtime.Composer) obj;
                int changed8 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer7), changed8 & 1, (changed8 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer7).skipToGroupEnd();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (androidx.compose.runtime.ComposerImpl) composer7, 8, 0, 524286);
                }
                return unit2;
            // Selectors 6, 7, 9, 13, 14, 15, 17, 18, 19, 20 and 22 also draw the plain label of
            // selector 0.
            case 7:
                androidx.compose.runtime.Composer composer8 = (androidx.compose.runtime.Composer) obj;
                int changed9 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer8), changed9 & 1, (changed9 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer8).skipToGroupEnd();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (androidx.compose.runtime.ComposerImpl) composer8, 8, 0, 524286);
                }
                return unit2;
            case 8:
                androidx.compose.runtime.Composer composer9 = (androidx.compose.runtime.Composer) obj;
                int changed10 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer9), changed10 & 1, (changed10 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer9).skipToGroupEnd();
                } else {
                    // Builds a section row from ActionKeys.styleKey02 and styleKey03 whose content
                    // is a nested instance of this class on selector 10, which draws str as a
                    // plain label. For example, an instance on selector 8 with some text shows a
                    // section whose body is that same text. rememberComposableLambda keeps one
                    // composable lambda for this call site and updates its block on each run.
                    ConfigFactory.SectionItem(ActionKeys.styleKey02, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-241062286, true, new PlaceDetailContent(str, 10), (androidx.compose.runtime.ComposerImpl) composer9, 54), null, ActionKeys.styleKey03, null, false, 0.0f, 0.0f, null, null, false, false, null, (androidx.compose.runtime.ComposerImpl) composer9, 3126, 0, 8180);
                }
                return unit2;
            case 9:
                androidx.compose.runtime.Composer composer10 = (androidx.compose.runtime.Composer) obj;
                int changed11 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer10), changed11 & 1, (changed11 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer10).skipToGroupEnd();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (androidx.compose.runtime.ComposerImpl) composer10, 8, 0, 524286);
                }
                return unit2;
            // Selector 10 is also the body of branch 8's section, so changing this label changes
            // the section content there as well.
            case 10:
                androidx.compose.runtime.Composer composer11 = (androidx.compose.runtime.Composer) obj;
                int changed12 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer11), changed12 & 1, (changed12 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer11).skipToGroupEnd();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (androidx.compose.runtime.ComposerImpl) composer11, 8, 0, 524286);
                }
                return unit2;
            case 11:
                androidx.compose.runtime.Composer composer12 = (androidx.compose.runtime.Composer) obj;
                int changed13 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer12), changed13 & 1, (changed13 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer12).skipToGroupEnd();
                } else {
                    // Labeled row whose label comes from the country string resource, whose value
                    // is str and whose icon is the address-type image. The remaining arguments are
                    // nulls or false, with fixed trailing flags.
                    ConfigFactory.LabeledValueItem(new AnnotatedText(R.string.country, new AnnotatedText[0], 0L, 252), new AnnotatedText(str, null, 0L, 0L, null, 254), null, new ResourceImage(R.drawable.ic_address_type_5, 6, null), null, null, false, false, null, (androidx.compose.runtime.ComposerImpl) composer12, 72, 500);
                }
                return unit2;
            case 12:
                androidx.compose.runtime.Composer composer13 = (androidx.compose.runtime.Composer) obj;
                int changed14 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer13), changed14 & 1, (changed14 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer13).skipToGroupEnd();
                } else {
                    // Differs from the plain label in two ways: the boolean argument is true, and
                    // the trailing flag values are 12582912 and 393214 instead of 0 and 524286.
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, true, null, (androidx.compose.runtime.ComposerImpl) composer13, 8, 12582912, 393214);
                }
                return unit2;
            case 13:
                androidx.compose.runtime.Composer composer14 = (androidx.compose.runtime.Composer) obj;
                int changed15 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer14), changed15 & 1, (changed15 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer14).skipToGroupEnd();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (androidx.compose.runtime.ComposerImpl) composer14, 8, 0, 524286);
                }
                return unit2;
            case 14:
                androidx.compose.runtime.Composer composer15 = (androidx.compose.runtime.Composer) obj;
                int changed16 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer15), changed16 & 1, (changed16 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer15).skipToGroupEnd();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (androidx.compose.runtime.ComposerImpl) composer15, 8, 0, 524286);
                }
                return unit2;
            case 15:
                androidx.compose.runtime.Composer composer16 = (androidx.compose.runtime.Composer) obj;
                int changed17 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer16), changed17 & 1, (changed17 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer16).skipToGroupEnd();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (androidx.compose.runtime.ComposerImpl) composer16, 8, 0, 524286);
                }
                return unit2;
            case 16:
                androidx.compose.runtime.Composer composer17 = (androidx.compose.runtime.Composer) obj;
                int changed18 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer17), changed18 & 1, (changed18 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer17).skipToGroupEnd();
                } else {
                    // Treats str as a remote URI for the avatar picture and overlays the history
                    // icon at the bottom position through ImageElement.
                    AvatarKt.AvatarWithIcon(new RemoteUriImage(str, null, 6), new ImageElement(VerticalPosition.BOTTOM, new ResourceImage(R.drawable.ic_my_history, 6, null)), null, null, null, (androidx.compose.runtime.ComposerImpl) composer17, 0, 28);
                }
                return unit2;
            case 17:
                androidx.compose.runtime.Composer composer18 = (androidx.compose.runtime.Composer) obj;
                int changed19 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer18), changed19 & 1, (changed19 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer18).skipToGroupEnd();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (androidx.compose.runtime.ComposerImpl) composer18, 8, 0, 524286);
                }
                return unit2;
            case 18:
                androidx.compose.runtime.Composer composer19 = (androidx.compose.runtime.Composer) obj;
                int changed20 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer19), changed20 & 1, (changed20 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer19).skipToGroupEnd();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (androidx.compose.runtime.ComposerImpl) composer19, 8, 0, 524286);
                }
                return unit2;
            case 19:
                androidx.compose.runtime.Composer composer20 = (androidx.compose.runtime.Composer) obj;
                int changed21 = ((Integer) obj2).intValue();
                int searchDefault = LoSearchAboveMapView.$stable;
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer20), changed21 & 1, (changed21 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer20).skipToGroupEnd();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (androidx.compose.runtime.ComposerImpl) composer20, 8, 0, 524286);
                }
                return unit2;
            case 20:
                androidx.compose.runtime.Composer composer21 = (androidx.compose.runtime.Composer) obj;
                int changed22 = ((Integer) obj2).intValue();
                int searchDefault2 = LoSearchAboveMapView.$stable;
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer21), changed22 & 1, (changed22 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer21).skipToGroupEnd();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (androidx.compose.runtime.ComposerImpl) composer21, 8, 0, 524286);
                }
                return unit2;
            case 21:
                androidx.compose.runtime.Composer composer22 = (androidx.compose.runtime.Composer) obj;
                Integer changedFlags = (Integer) obj2;
                // The only branch without its own skip check or unboxing of the flags. str, the
                // composer and the boxed flags go straight to textContent, and its return value,
                // not Unit, is what this call returns.
                return BravaLioPhotoAttachment.textContent(str, composer22, changedFlags);
            case 22:
                androidx.compose.runtime.Composer composer23 = (androidx.compose.runtime.Composer) obj;
                int changed24 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer23), changed24 & 1, (changed24 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer23).skipToGroupEnd();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (androidx.compose.runtime.ComposerImpl) composer23, 8, 0, 524286);
                }
                return unit2;
            default:
                // Reached by any selector outside 0 to 22, negatives included.
                androidx.compose.runtime.Composer composer24 = (androidx.compose.runtime.Composer) obj;
                int changed25 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(((androidx.compose.runtime.ComposerImpl) composer24), changed25 & 1, (changed25 & 3) != 2)) {
                    ((androidx.compose.runtime.ComposerImpl) composer24).skipToGroupEnd();
                } else {
                    // Labeled row for a comment: the label comes from the comment string resource,
                    // the value is str and the icon is the edit image. It has the same layout as
                    // branch 11 apart from the label and icon.
                    ConfigFactory.LabeledValueItem(new AnnotatedText(R.string.comment, new AnnotatedText[0], 0L, 252), new AnnotatedText(str, null, 0L, 0L, null, 254), null, new ResourceImage(R.drawable.ic_edit, 6, null), null, null, false, false, null, (androidx.compose.runtime.ComposerImpl) composer24, 72, 500);
                }
                return unit2;
        }
    }
}
