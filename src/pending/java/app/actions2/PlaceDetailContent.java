package app.actions2;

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

/**
 * Composable content for one piece of text, where the selector decides how the text is shown. Most
 * selectors render it as a plain StyledLabel. The others use it as a country name, an image URI or
 * a labelled value.
 */
public final class PlaceDetailContent implements uk0.n_2 {
    public final int selector;
    public final String text;

    public PlaceDetailContent(String str, int selector) {
        this.selector = selector;
        this.text = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String str = this.text;
        ek0.z_2 unit2 = ek0.z_2.a;
        switch (this.selector) {
            case 0:
                g3.l_2 composer = (g3.l_2) obj;
                int changed2 = ((Integer) obj2).intValue();
                // This guard repeats in every drawing branch. The second argument is false only
                // when the low two bits of changed equal 2, so changed = 2 gives false while 0, 1
                // or 3 give true. On false, U runs and nothing is drawn.
                if (!((g3.i0_2) composer).R(changed2 & 1, (changed2 & 3) != 2)) {
                    ((g3.i0_2) composer).U();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (g3.i0_2) composer, 8, 0, 524286);
                }
                return unit2;
            case 1:
                g3.l_2 composer2 = (g3.l_2) obj;
                int changed3 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer2).R(changed3 & 1, (changed3 & 3) != 2)) {
                    ((g3.i0_2) composer2).U();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (g3.i0_2) composer2, 8, 0, 524286);
                }
                return unit2;
            case 2:
                g3.l_2 composer3 = (g3.l_2) obj;
                int changed4 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer3).R(changed4 & 1, (changed4 & 3) != 2)) {
                    ((g3.i0_2) composer3).U();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (g3.i0_2) composer3, 8, 0, 524286);
                }
                return unit2;
            case 3:
                g3.l_2 composer4 = (g3.l_2) obj;
                int changed5 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer4).R(changed5 & 1, (changed5 & 3) != 2)) {
                    ((g3.i0_2) composer4).U();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (g3.i0_2) composer4, 8, 0, 524286);
                }
                return unit2;
            case 4:
                g3.l_2 composer5 = (g3.l_2) obj;
                int changed6 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer5).R(changed6 & 1, (changed6 & 3) != 2)) {
                    ((g3.i0_2) composer5).U();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (g3.i0_2) composer5, 8, 0, 524286);
                }
                return unit2;
            case 5:
                g3.l_2 composer6 = (g3.l_2) obj;
                int changed7 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer6).R(changed7 & 1, (changed7 & 3) != 2)) {
                    ((g3.i0_2) composer6).U();
                } else {
                    // The flag is looked up by the text. If loadFlagBitmap returns null, the
                    // generic map icon is shown, so an unknown country still gets an avatar.
                    Bitmap flagBitmap = CountryFlags.loadFlagBitmap(str);
                    AvatarKt.AvatarImage(flagBitmap != null ? new BitmapImage(flagBitmap, null, 6) : new ResourceImage(R.drawable.ic_map, 6, null), null, null, null, null, (g3.i0_2) composer6, 0, 30);
                }
                return unit2;
            case 6:
                g3.l_2 composer7 = (g3.l_2) obj;
                int changed8 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer7).R(changed8 & 1, (changed8 & 3) != 2)) {
                    ((g3.i0_2) composer7).U();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (g3.i0_2) composer7, 8, 0, 524286);
                }
                return unit2;
            case 7:
                g3.l_2 composer8 = (g3.l_2) obj;
                int changed9 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer8).R(changed9 & 1, (changed9 & 3) != 2)) {
                    ((g3.i0_2) composer8).U();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (g3.i0_2) composer8, 8, 0, 524286);
                }
                return unit2;
            case 8:
                g3.l_2 composer9 = (g3.l_2) obj;
                int changed10 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer9).R(changed10 & 1, (changed10 & 3) != 2)) {
                    ((g3.i0_2) composer9).U();
                } else {
                    // The section content is a nested PlaceDetailContent with selector 10, which
                    // renders the same text as a plain StyledLabel. Changing what selector 10
                    // draws changes this section too.
                    ConfigFactory.SectionItem(ActionKeys.styleKey02, q3.e_2.e(-241062286, new PlaceDetailContent(str, 10), (g3.i0_2) composer9), null, ActionKeys.styleKey03, null, false, 0.0f, 0.0f, null, null, false, false, null, (g3.i0_2) composer9, 3126, 0, 8180);
                }
                return unit2;
            case 9:
                g3.l_2 composer10 = (g3.l_2) obj;
                int changed11 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer10).R(changed11 & 1, (changed11 & 3) != 2)) {
                    ((g3.i0_2) composer10).U();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (g3.i0_2) composer10, 8, 0, 524286);
                }
                return unit2;
            case 10:
                g3.l_2 composer11 = (g3.l_2) obj;
                int changed12 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer11).R(changed12 & 1, (changed12 & 3) != 2)) {
                    ((g3.i0_2) composer11).U();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (g3.i0_2) composer11, 8, 0, 524286);
                }
                return unit2;
            case 11:
                g3.l_2 composer12 = (g3.l_2) obj;
                int changed13 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer12).R(changed13 & 1, (changed13 & 3) != 2)) {
                    ((g3.i0_2) composer12).U();
                } else {
                    // Shows the text as the value under the country label, with the address icon.
                    ConfigFactory.LabeledValueItem(new AnnotatedText(R.string.country, new AnnotatedText[0], 0L, 252), new AnnotatedText(str, null, 0L, 0L, null, 254), null, new ResourceImage(R.drawable.ic_address_type_5, 6, null), null, null, false, false, null, (g3.i0_2) composer12, 72, 500);
                }
                return unit2;
            case 12:
                g3.l_2 composer13 = (g3.l_2) obj;
                int changed14 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer13).R(changed14 & 1, (changed14 & 3) != 2)) {
                    ((g3.i0_2) composer13).U();
                } else {
                    // Unlike the other label branches, this one passes true and different flag
                    // words (12582912 and 393214 instead of 0 and 524286). The extra flag bits
                    // must change along with any argument that is added or dropped.
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, true, null, (g3.i0_2) composer13, 8, 12582912, 393214);
                }
                return unit2;
            case 13:
                g3.l_2 composer14 = (g3.l_2) obj;
                int changed15 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer14).R(changed15 & 1, (changed15 & 3) != 2)) {
                    ((g3.i0_2) composer14).U();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (g3.i0_2) composer14, 8, 0, 524286);
                }
                return unit2;
            case 14:
                g3.l_2 composer15 = (g3.l_2) obj;
                int changed16 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer15).R(changed16 & 1, (changed16 & 3) != 2)) {
                    ((g3.i0_2) composer15).U();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (g3.i0_2) composer15, 8, 0, 524286);
                }
                return unit2;
            case 15:
                g3.l_2 composer16 = (g3.l_2) obj;
                int changed17 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer16).R(changed17 & 1, (changed17 & 3) != 2)) {
                    ((g3.i0_2) composer16).U();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (g3.i0_2) composer16, 8, 0, 524286);
                }
                return unit2;
            case 16:
                g3.l_2 composer17 = (g3.l_2) obj;
                int changed18 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer17).R(changed18 & 1, (changed18 & 3) != 2)) {
                    ((g3.i0_2) composer17).U();
                } else {
                    // Here the text is taken as a remote image URI, with the history icon placed
                    // at the bottom of the avatar.
                    AvatarKt.AvatarWithIcon(new RemoteUriImage(str, null, 6), new ImageElement(VerticalPosition.BOTTOM, new ResourceImage(R.drawable.ic_my_history, 6, null)), null, null, null, (g3.i0_2) composer17, 0, 28);
                }
                return unit2;
            case 17:
                g3.l_2 composer18 = (g3.l_2) obj;
                int changed19 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer18).R(changed19 & 1, (changed19 & 3) != 2)) {
                    ((g3.i0_2) composer18).U();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (g3.i0_2) composer18, 8, 0, 524286);
                }
                return unit2;
            case 18:
                g3.l_2 composer19 = (g3.l_2) obj;
                int changed20 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer19).R(changed20 & 1, (changed20 & 3) != 2)) {
                    ((g3.i0_2) composer19).U();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (g3.i0_2) composer19, 8, 0, 524286);
                }
                return unit2;
            case 19:
                g3.l_2 composer20 = (g3.l_2) obj;
                int changed21 = ((Integer) obj2).intValue();
                int searchDefault = LoSearchAboveMapView.DEFAULT_VALUE;
                if (!((g3.i0_2) composer20).R(changed21 & 1, (changed21 & 3) != 2)) {
                    ((g3.i0_2) composer20).U();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (g3.i0_2) composer20, 8, 0, 524286);
                }
                return unit2;
            case 20:
                g3.l_2 composer21 = (g3.l_2) obj;
                int changed22 = ((Integer) obj2).intValue();
                int searchDefault2 = LoSearchAboveMapView.DEFAULT_VALUE;
                if (!((g3.i0_2) composer21).R(changed22 & 1, (changed22 & 3) != 2)) {
                    ((g3.i0_2) composer21).U();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (g3.i0_2) composer21, 8, 0, 524286);
                }
                return unit2;
            case 21:
                g3.l_2 composer22 = (g3.l_2) obj;
                Integer changedFlags = (Integer) obj2;
                // This is the only branch that returns the delegate's result instead of the shared
                // unit. It passes the Integer through without unboxing it here.
                return BravaLioPhotoAttachment.textContent(str, composer22, changedFlags);
            case 22:
                g3.l_2 composer23 = (g3.l_2) obj;
                int changed24 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer23).R(changed24 & 1, (changed24 & 3) != 2)) {
                    ((g3.i0_2) composer23).U();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (g3.i0_2) composer23, 8, 0, 524286);
                }
                return unit2;
            // Selector 23 and any value outside 0 to 22 show the text as the value of a comment
            // row with the edit icon.
            default:
                g3.l_2 composer24 = (g3.l_2) obj;
                int changed25 = ((Integer) obj2).intValue();
                if (!((g3.i0_2) composer24).R(changed25 & 1, (changed25 & 3) != 2)) {
                    ((g3.i0_2) composer24).U();
                } else {
                    ConfigFactory.LabeledValueItem(new AnnotatedText(R.string.comment, new AnnotatedText[0], 0L, 252), new AnnotatedText(str, null, 0L, 0L, null, 254), null, new ResourceImage(R.drawable.ic_edit, 6, null), null, null, false, false, null, (g3.i0_2) composer24, 72, 500);
                }
                return unit2;
        }
    }
}
