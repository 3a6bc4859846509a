/*
 * Implements one two-argument callback whose behaviour is picked by mode, grouping unrelated jobs.
 * Some cases are composable bodies that draw a label, an image or a top section. Others are
 * window-inset handlers that copy insets into InsetsLayoutParams margins and paddings. The rest
 * are small value functions that derive a key, an id or a count. Every case that produces nothing
 * returns Unit.INSTANCE, so the result fits the Function2 signature.
 */
package app.about2;

import runtime.ComposerUtils;
import com.dradenia.locus.basic.features.presets.PresetsActivity;

import app.bottombar.BottomBarPanel;
import app.context.ResourceUtils;
import app.getlocation.SourceOption;
import licenses.LicenseBuilder;
import app.prefs.AppPrefs;
import app.ui4.InsetsLayoutParams;
import app.ui4.ViewHelper;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;


import kotlin.Unit;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;

import androidx.core.view.WindowInsetsCompat;

import weltatra.android.locus.R;


/**
 * A single callback type whose behaviour is chosen by mode. Each case casts obj and obj2 to its
 * own types, so pairing a mode with the wrong arguments fails with ClassCastException.
 *
 * Modes 6 to 14, copies of Material3 internals under shrunk names (the date and time pickers'
 * state savers and intrinsic-size lambdas), stand in ComposableDispatcherLibraryCopies.java, out of
 * the build; no site of the program builds them.
 */
public final class ComposableDispatcher
    implements kotlin.jvm.functions.Function2 {


    /**
     * Set when the object is built and read only by the switch in invoke; a value with no matching
     * case falls through to the default, which draws the details top section.
     */
    public final int mode;


    public ComposableDispatcher(int value) {
        this.mode = 0;
    }

    /**
     * Only i is stored; host is not kept.
     */
    public ComposableDispatcher(BottomBarPanel host, int i) {
        this.mode = i;
    }

    /**
     * flag is not stored; only i sets mode.
     */
    public ComposableDispatcher(int i, byte flag) {
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        switch (this.mode) {
            case 0:
            {
                // Draws AboutScreen. obj2 is only checked to be a non-null Integer, and the flags
                // passed on are always derived from 1, not from obj2.
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                AboutScreenKt.AboutScreen(composer, ComposerUtils.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 1:
            {
                ((Integer) obj).getClass();
                // obj is only checked to be an Integer and is not used. The result is the key's
                // hashCode, so two builders with equal keys give equal results, and a null key
                // throws NullPointerException.
                return Integer.valueOf(((LicenseBuilder) obj2).key.hashCode());
            }
            case 2:
            {
                int flag = (Integer) obj;
                kotlin.coroutines.CoroutineContext.Element element = (kotlin.coroutines.CoroutineContext.Element) obj2;
                // Ignores the element and adds one to the running value, so as a fold step
                // starting from 0 over three elements it gives 1, 2, then 3.
                return Integer.valueOf(flag + 1);
            }
            case 3:
            {
                InsetsLayoutParams params = (InsetsLayoutParams) obj;
                WindowInsetsCompat insets = (WindowInsetsCompat) obj2;
                int flag = PresetsActivity.STATE_LIST;
                // The bottom margin is the total inset plus the component padding in pixels: an
                // inset of 48 and a padding of 16 give 64. Only bottomMargin is written; every
                // other field keeps its value.
                params.bottomMargin = ViewHelper.getTotalInset(insets) + ResourceUtils.getDimenPixels(R.dimen.component_padding);
                return Unit.INSTANCE;
            }
            case 4:
            {
                InsetsLayoutParams params = (InsetsLayoutParams) obj;
                WindowInsetsCompat insets = (WindowInsetsCompat) obj2;
                int flag = PresetsActivity.STATE_LIST;
                // Same as mode 3 but with the doubled padding, so an inset of 48 and a doubled
                // padding of 32 give 80.
                params.bottomMargin = ViewHelper.getTotalInset(insets) + ResourceUtils.getDimenPixels(R.dimen.component_padding_double);
                return Unit.INSTANCE;
            }
            case 5:
            {
                ((Integer) obj).getClass();
                // obj is only checked to be an Integer; the result is the option's id as returned
                // by getId.
                return ((SourceOption) obj2).getId();
            }
            case 15:
            {
                InsetsLayoutParams params = (InsetsLayoutParams) obj;
                WindowInsetsCompat insets = (WindowInsetsCompat) obj2;
                params.getClass();
                insets.getClass();
                // Only one side changes. Mirrored layouts get left padding from the type-128
                // inset, others get right padding, and the opposite side's padding keeps its
                // earlier value.
                if(BottomBarPanel.isLayoutMirrored() != false) {
                    params.leftPadding = ViewHelper.getLeftInset(insets, 128);
                } else {
                    params.rightPadding = ViewHelper.getRightInset(insets, 128);
                }
                return Unit.INSTANCE;
            }
            case 16:
            {
                InsetsLayoutParams params = (InsetsLayoutParams) obj;
                WindowInsetsCompat insets = (WindowInsetsCompat) obj2;
                params.getClass();
                insets.getClass();
                // Reverse of mode 15: mirrored layouts get right padding and others get left
                // padding, both from the type-128 inset.
                if(BottomBarPanel.isLayoutMirrored() != false) {
                    params.rightPadding = ViewHelper.getRightInset(insets, 128);
                } else {
                    params.leftPadding = ViewHelper.getLeftInset(insets, 128);
                }
                return Unit.INSTANCE;
            }
            case 17:
            {
                InsetsLayoutParams params = (InsetsLayoutParams) obj;
                WindowInsetsCompat insets = (WindowInsetsCompat) obj2;
                int[] insetTypes = ViewHelper.insetTypes;
                params.getClass();
                insets.getClass();
                // The left and right margins come from inset type 2, and the paddings on those
                // sides come from type 128. The top margin uses the shared insetTypes array, and
                // the bottom is not written here.
                params.leftMargin = ViewHelper.getLeftInset(insets, 2);
                params.leftPadding = ViewHelper.getLeftInset(insets, 128);
                params.topMargin = ViewHelper.getTopInset(insets, insetTypes);
                params.rightMargin = ViewHelper.getRightInset(insets, 2);
                params.rightPadding = ViewHelper.getRightInset(insets, 128);
                // The value that applyInsets returns for 16 and insetTypes is kept as
                // unconsumedWindowInsets; mode 22 passes 10 instead.
                params.unconsumedWindowInsets = ViewHelper.applyInsets(insets, 16, insetTypes);
                return Unit.INSTANCE;
            }
            case 18:
            {
                InsetsLayoutParams params = (InsetsLayoutParams) obj;
                WindowInsetsCompat insets = (WindowInsetsCompat) obj2;
                int[] insetTypes = ViewHelper.insetTypes;
                params.getClass();
                insets.getClass();
                // The top margin is always set. The preference picks the single padded side: left
                // when it is false, right when it is true.
                params.topMargin = ViewHelper.getTopInset(insets, insetTypes);
                if(((Boolean) AppPrefs.getBooleanPref().getValue()) == false) {
                    params.leftPadding = ViewHelper.getLeftInset(insets, insetTypes);
                } else {
                    params.rightPadding = ViewHelper.getRightInset(insets, insetTypes);
                }
                return Unit.INSTANCE;
            }
            case 19:
            {
                InsetsLayoutParams params = (InsetsLayoutParams) obj;
                WindowInsetsCompat insets = (WindowInsetsCompat) obj2;
                params.getClass();
                insets.getClass();
                // With the preference false, the right side gets its margin from type 2 and its
                // padding from type 128; with it true, the left side does. This is the opposite
                // side to the one mode 18 pads for the same preference.
                if(((Boolean) AppPrefs.getBooleanPref().getValue()) == false) {
                    params.rightMargin = ViewHelper.getRightInset(insets, 2);
                    params.rightPadding = ViewHelper.getRightInset(insets, 128);
                } else {
                    params.leftMargin = ViewHelper.getLeftInset(insets, 2);
                    params.leftPadding = ViewHelper.getLeftInset(insets, 128);
                }
                return Unit.INSTANCE;
            }
            case 20:
            {
                InsetsLayoutParams params = (InsetsLayoutParams) obj;
                WindowInsetsCompat insets = (WindowInsetsCompat) obj2;
                int[] insetTypes = ViewHelper.insetTypes;
                params.getClass();
                insets.getClass();
                // Same assignments as mode 17.
                params.leftMargin = ViewHelper.getLeftInset(insets, 2);
                params.leftPadding = ViewHelper.getLeftInset(insets, 128);
                params.topMargin = ViewHelper.getTopInset(insets, insetTypes);
                params.rightMargin = ViewHelper.getRightInset(insets, 2);
                params.rightPadding = ViewHelper.getRightInset(insets, 128);
                params.unconsumedWindowInsets = ViewHelper.applyInsets(insets, 16, insetTypes);
                return Unit.INSTANCE;
            }
            case 21:
            {
                InsetsLayoutParams params = (InsetsLayoutParams) obj;
                WindowInsetsCompat insets = (WindowInsetsCompat) obj2;
                int[] insetTypes = ViewHelper.insetTypes;
                params.getClass();
                insets.getClass();
                // Same assignments as modes 17 and 20.
                params.leftMargin = ViewHelper.getLeftInset(insets, 2);
                params.leftPadding = ViewHelper.getLeftInset(insets, 128);
                params.topMargin = ViewHelper.getTopInset(insets, insetTypes);
                params.rightMargin = ViewHelper.getRightInset(insets, 2);
                params.rightPadding = ViewHelper.getRightInset(insets, 128);
                params.unconsumedWindowInsets = ViewHelper.applyInsets(insets, 16, insetTypes);
                return Unit.INSTANCE;
            }
            case 22:
            {
                InsetsLayoutParams params = (InsetsLayoutParams) obj;
                WindowInsetsCompat insets = (WindowInsetsCompat) obj2;
                int[] insetTypes = ViewHelper.insetTypes;
                params.getClass();
                insets.getClass();
                // Pads the side chosen by the preference as in mode 18, then also sets the top and
                // bottom margins from insetTypes.
                if(((Boolean) AppPrefs.getBooleanPref().getValue()) == false) {
                    params.leftPadding = ViewHelper.getLeftInset(insets, insetTypes);
                } else {
                    params.rightPadding = ViewHelper.getRightInset(insets, insetTypes);
                }
                params.topMargin = ViewHelper.getTopInset(insets, insetTypes);
                params.bottomMargin = ViewHelper.getBottomInset(insets, insetTypes);
                // Passes 10, not the 16 used by modes 17, 20 and 21, to applyInsets before storing
                // the unconsumed insets.
                params.unconsumedWindowInsets = ViewHelper.applyInsets(insets, 10, insetTypes);
                return Unit.INSTANCE;
            }
            case 23:
            {
                InsetsLayoutParams params = (InsetsLayoutParams) obj;
                WindowInsetsCompat insets = (WindowInsetsCompat) obj2;
                int[] insetTypes = ViewHelper.insetTypes;
                params.getClass();
                insets.getClass();
                if(((Boolean) AppPrefs.getBooleanPref().getValue()) == false) {
                    // Sets a margin, not a padding, on the side the preference picks, widened by a
                    // quarter padding: an inset of 24 plus a quarter padding of 4 gives 28.
                    params.leftMargin = ViewHelper.getLeftInset(insets, insetTypes) + ResourceUtils.getDimenPixels(R.dimen.component_padding_quarter);
                } else {
                    params.rightMargin = ViewHelper.getRightInset(insets, insetTypes) + ResourceUtils.getDimenPixels(R.dimen.component_padding_quarter);
                }
                return Unit.INSTANCE;
            }
            case 24:
            {
                ComposerImpl composer = (ComposerImpl) obj;

                int bits = (Integer) obj2;
                // bits carries the changed flags. bits & 1 is passed as the first argument and
                // (bits & 3) != 2 as the second, so bits 2 gives 0 and false while bits 3 gives 1
                // and true. When shouldExecute returns false, the group is skipped with
                // skipToGroupEnd instead of drawing the label.
                if(ComposerUtils.shouldExecute(composer, bits & 1, (bits & 3) != 2) != false) {
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.track_media_enable_hint, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 0x7FFFE);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 25:
            {
                ComposerImpl composer = (ComposerImpl) obj;

                int bits = (Integer) obj2;
                // Same gating as mode 24, drawing the missing-permission label.
                if(ComposerUtils.shouldExecute(composer, bits & 1, (bits & 3) != 2) != false) {
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.track_media_missing_permission, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 0x7FFFE);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 26:
            {
                ComposerImpl composer = (ComposerImpl) obj;

                int bits = (Integer) obj2;
                // Same gating as mode 24, drawing the initializing label.
                if(ComposerUtils.shouldExecute(composer, bits & 1, (bits & 3) != 2) != false) {
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.gtm_initializing, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 0x7FFFE);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 27:
            {
                ComposerImpl composer = (ComposerImpl) obj;

                int bits = (Integer) obj2;
                // Same gating as mode 24, but draws an avatar from a drawable resource instead of
                // a label.
                if(ComposerUtils.shouldExecute(composer, bits & 1, (bits & 3) != 2) != false) {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_image_marker, 6, null), null, null, null, null, composer, 0, 30);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 28:
            {
                ComposerImpl composer = (ComposerImpl) obj;

                int bits = (Integer) obj2;
                if(ComposerUtils.shouldExecute(composer, bits & 1, (bits & 3) != 2) != false) {
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Reached by every mode not matched above; draws the details top section under the
            // same gating as mode 24.
            default:
            {
                ComposerImpl composer = (ComposerImpl) obj;

                int bits = (Integer) obj2;
                if(ComposerUtils.shouldExecute(composer, bits & 1, (bits & 3) != 2) != false) {
                    ComponentsKt.showTopSection(new AnnotatedText(R.string.details, new AnnotatedText[0], 0L, 252), null, null, composer, 8, 14);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
