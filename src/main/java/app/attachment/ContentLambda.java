/*
 * Packs 29 small two-argument callbacks into one Function2, and classId, fixed at construction,
 * picks which body invoke runs. Most cases are composable content. They cast the arguments to a
 * Composer and an Integer flag word, draw one label or icon when ComposerUtils.shouldExecute
 * agrees, and otherwise call skipToGroupEnd, then return the shared Unit2 instance. The other
 * cases do different jobs: they register an action, map an indexed item to a value, copy window
 * insets onto layout parameters, save a text field's state, or build system bar colors inside a
 * replaceable group.
 */
package app.attachment;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.Folder;

import app.graphics.ColorConverter;
import d4.ColorFormat;

import app.ui4.InsetsLayoutParams;
import app.ui4.ViewHelper;
import app.ui4.SystemBarsColors;

import app.values.Unit2;

import app.locus.core.AppHelpers;
import kotlin.collections.CollectionsKt;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.text.TextRange;

import androidx.core.view.WindowInsetsCompat;

import java.io.File;

import androidx.compose.ui.text.font.FontWeight;

import app.input.TextFieldValue;

import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;


import weltatra.android.locus.R;

import app.ui6.AvatarKt;
import app.ui6.ResourceImage;
import app.ui6.ComponentsKt;
import app.ui6.AnnotatedText;

import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;

import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.gestures.Orientation;

import androidx.compose.runtime.saveable.SaverScope;

import theme.ThemeSelector;
import theme.ColorScheme;

import app.core3.Contact;

public final class ContentLambda implements Function2 {
    /**
     * Set once in the constructor and never changed. invoke switches on it on every call, so a
     * value outside 0 to 28 is accepted here but makes every invoke throw
     * IllegalArgumentException.
     */
    public final int classId;

    public ContentLambda(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Read once on every call, though only the inset cases 20 to 22 pass it on to ViewHelper.
        int[] insetTypes = ViewHelper.insetTypes;
        // Shared result for each case that works only by side effect. Cases 18, 19, 23, 24, 26 and
        // 27 return a computed value instead.
        Unit2 unit = Unit2.INSTANCE;
        switch (classId) {
            case 0: {
                Composer composer = (Composer) obj;
                // A null or non-Integer second argument fails here with NullPointerException or
                // ClassCastException, before anything is drawn.
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The flag word yields two arguments: its low bit, and whether its two low bits
                // differ from 2. For example, 2 gives 0 and false, 3 gives 1 and true, and 0 gives
                // 0 and true. When shouldExecute returns false, nothing is drawn and the group is
                // skipped. The other composable cases below decode the flag word the same way.
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    // Draws the resolution string and leaves every other StyledLabel argument at
                    // its default. The trailing 8, 0 and 524286 must stay in step with which
                    // arguments are given, as case 3 shows.
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.resolution, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    // skipToGroupEnd moves the composer past the current group, so the label from
                    // the last composition stays in place without being emitted again.
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    // Draws the resolution icon. The trailing 0 and 30 go unchanged to AvatarImage
                    // along with the four nulls.
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_resolution, 6, null), null, null, null, null, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                // Takes a boxed Long id and an ActionItem and passes both to
                // ActionRegistry2.registerAction. Unboxing a null id throws NullPointerException.
                // This case draws nothing and never sees a composer.
                long jLongValue = (Long) obj;
                ActionItem actionItem = (ActionItem) obj2;
                Object lock = ActionRegistry2.LOCK;
                ActionRegistry2.registerAction(jLongValue, actionItem);
                return unit;
            }
            case 3: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    // The last mask is 524254 here against 524286 in case 0, a difference of 32
                    // (bit 5). That matches the font weight passed as the sixth argument.
                    // Keep the masks in step with the arguments if either changes.
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.navigation, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, FontWeight.Companion.getNormal(), null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 196616, 0, 524254);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    // Cases 4 and 5 draw the same ic_directions icon, so either id gives identical
                    // content.
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_directions, 6, null), null, null, null, null, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 5: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_directions, 6, null), null, null, null, null, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 6: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    // Uses the same masks as case 3 because it also passes a normal font weight;
                    // only the string differs.
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.guidance, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, FontWeight.Companion.getNormal(), null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 196616, 0, 524254);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 7: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.guidance_info_01, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 8: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_guide, 6, null), null, null, null, null, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 9: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    // Differs from case 8 only in drawing ic_guide_on instead of ic_guide.
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_guide_on, 6, null), null, null, null, null, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 10: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.line_style, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 11: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_gc_draw_line, 6, null), null, null, null, null, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 12: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Cases 12, 13 and 15 emit no content when shouldExecute agrees and only skip the
                // group when it does not, so invoking them adds nothing to the composition.
                if (!ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 13: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (!ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 14: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    // Same default-argument label shape as case 0, with the show_on_map string.
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.show_on_map, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 15: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (!ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 16: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_distance_rings, 6, null), null, null, null, null, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 17: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    // OkBadge takes only the composer and a zero flag word, so the flag word from
                    // obj2 is used only for the skip decision.
                    AvatarKt.OkBadge(composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 18: {
                ((Integer) obj).intValue();
                Folder folder = (Folder) obj2;
                // Calling getClass on a null folder throws NullPointerException before the id is
                // read.
                folder.getClass();
                // String.valueOf turns the id into text, so an id of 42 gives "42".
                return String.valueOf(folder.getId());
            }
            case 19: {
                ((Integer) obj).intValue();
                Contact contact = (Contact) obj2;
                contact.getClass();
                // The int hash is autoboxed to an Integer as the Object result, so two contacts
                // with equal hashes give equal results.
                return contact.hashCode();
            }
            case 20: {
                InsetsLayoutParams insetsLayoutParams = (InsetsLayoutParams) obj;
                WindowInsetsCompat windowInsetsCompat = (WindowInsetsCompat) obj2;
                // Both arguments are null-checked through getClass before any field is written, so
                // a null throws and leaves the layout parameters untouched.
                insetsLayoutParams.getClass();
                windowInsetsCompat.getClass();
                // Only left, right and bottom padding change; top padding and the margins keep
                // whatever they held before.
                insetsLayoutParams.leftPadding = ViewHelper.getLeftInset(windowInsetsCompat, insetTypes);
                insetsLayoutParams.rightPadding = ViewHelper.getRightInset(windowInsetsCompat, insetTypes);
                insetsLayoutParams.bottomPadding = ViewHelper.getBottomInset(windowInsetsCompat, insetTypes);
                return unit;
            }
            case 21: {
                InsetsLayoutParams insetsLayoutParams = (InsetsLayoutParams) obj;
                WindowInsetsCompat windowInsetsCompat = (WindowInsetsCompat) obj2;
                insetsLayoutParams.getClass();
                windowInsetsCompat.getClass();
                // Here the side insets go into margins, not padding, and no top or bottom value is
                // written.
                insetsLayoutParams.leftMargin = ViewHelper.getLeftInset(windowInsetsCompat, insetTypes);
                insetsLayoutParams.rightMargin = ViewHelper.getRightInset(windowInsetsCompat, insetTypes);
                return unit;
            }
            case 22: {
                InsetsLayoutParams insetsLayoutParams = (InsetsLayoutParams) obj;
                WindowInsetsCompat windowInsetsCompat = (WindowInsetsCompat) obj2;
                insetsLayoutParams.getClass();
                windowInsetsCompat.getClass();
                // Only the top inset is applied, as padding, and the other three sides keep their
                // earlier values.
                insetsLayoutParams.topPadding = ViewHelper.getTopInset(windowInsetsCompat, insetTypes);
                return unit;
            }
            case 23: {
                // Element 0 holds the saved text and element 1 the saved selection range, and
                // these two index writes fix that order.
                Object[] values = new Object[2];
                SaverScope saverScope = (SaverScope) obj;
                TextFieldValue textFieldValue = (TextFieldValue) obj2;
                // The text is saved with the annotated string saver and the same SaverScope that
                // the range uses below.
                values[0] = SaversKt.save(textFieldValue.getText(), SaversKt.getAnnotatedStringSaver(), saverScope);
                // The selection arrives packed in one long, and range turns it into the value
                // handed to the TextRange saver.
                long selection = app.input.TextFieldValues.selection(textFieldValue);
                values[1] = SaversKt.save(app.input.TextFieldValues.range(selection), SaversKt.getSaver(TextRange.Companion), saverScope);
                return AppHelpers.listOf(values);
            }
            case 24: {
                Composer composer = (Composer) obj;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The replaceable group opened with this fixed key is closed by endReplaceGroup
                // before returning, which keeps the composer's group stack balanced. obj2 is never
                // read in this case.
                composerImpl.startReplaceableGroup(-1686800587);
                long color;
                // The first color is viewAboveMedia from the ColorScheme read from
                // ThemeSelector.primaryStyle. Java evaluates arguments left to right, so color is
                // assigned TRANSPARENT in the third argument before the fourth and sixth reuse it.
                // All three of those colors are the same transparent value, and all three booleans
                // are false.
                SystemBarsColors systemBarsColors = new SystemBarsColors(ColorConverter.toColorInt(((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).viewAboveMedia), false, ColorConverter.toColorInt(color = ColorFormat.TRANSPARENT), ColorConverter.toColorInt(color), false, ColorConverter.toColorInt(color), false);
                composerImpl.endReplaceGroup();
                return systemBarsColors;
            }
            case 25: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_regex, 6, null), null, null, null, null, composerImpl, 0, 30);
                } else {
                    // Draws the ic_regex icon with the same default arguments as the other icon
                    // cases.
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 26: {
                ((Integer) obj).intValue();
                // The cast checks for a Point, but the value is held as GeoData before its field a
                // is returned. A null point throws at getClass.
                GeoData data = (Point) obj2;
                data.getClass();
                return data.a;
            }
            case 27: {
                ((Integer) obj).intValue();
                File file = (File) obj2;
                file.getClass();
                // The file is returned unchanged after the null check, so the mapping is an
                // identity on non-null files.
                return file;
            }
            case 28: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    // Shows the links title as a top section, and the trailing 8 and 14 go
                    // straight to showTopSection.
                    ComponentsKt.showTopSection(new AnnotatedText(R.string.links, new AnnotatedText[0], 0L, 252), null, null, composerImpl, 8, 14);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                // The layout-state saver (any classId outside 0 to 28) is built by no site; it stands in
                // ContentLambdaUnbuiltCases.
                throw new IllegalArgumentException("ContentLambda classId " + classId + " is not built");
            }
        }
    }
}
