package app.weather.ui;

import theme.ColorScheme;
import theme.ThemeSelector;
import app.ui4.DialogSize;
import app.ui4.ViewHelper;
import app.layout.compose.SizeModifiers;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.runtime.ComposerImpl;

/**
 * The first-commit bodies of StyleModifierLambda's idx 0, 2 to 6, 8 to 22, 24 and its default
 * branch: no site builds them (CategoryItemContent builds idx 1, app.compose.ComposeLambda idx 7,
 * AlphaContent idx 23). Lines unchanged; out of the build (README).
 */
final class StyleModifierLambdaUnbuiltCases {
    static Object invoke(int idx, boolean isEnabled, Object receiver, Object composerArg) {
        androidx.compose.ui.Modifier emptyModifier = androidx.compose.ui.Modifier.Companion;
        DialogSize normalSize = DialogSize.NORMAL;
        Shape shape = d4.ColorFormat.RECTANGLE;
        switch (idx) {
            case 0:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    // Every case has the same shape: the first two b0 arguments are shared and
                    // only the third differs per case. The enabled path has three b0 and three
                    // q(false) calls, the disabled path two and two. Keep them paired when editing
                    // any case.
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(-168677287);
                        // Cases 0, 3, 4 and 6 all apply h2_2.q with 120.0F and differ only in the
                        // third b0 argument, so a change to this value has to be repeated in each
                        // of them.
                        modifier = SizeModifiers.width(modifier, 120.0F);
                        composerImpl.endReplaceGroup();
                    } else {
                        // The disabled path reads no theme value and applies nothing to the
                        // receiver.
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 2:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(975847992);
                        // The color is looked up from ThemeSelector.localColorScheme on each call,
                        // and only on the enabled path. The lookup result must be a ColorScheme or
                        // the cast throws.
                        modifier = x1.l_2.h(modifier, 2.0F, ((ColorScheme) composerImpl.consume(ThemeSelector.localColorScheme)).onBackground);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 3:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(-1530098123);
                        modifier = SizeModifiers.width(modifier, 120.0F);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 4:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(995397559);
                        modifier = SizeModifiers.width(modifier, 120.0F);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 5:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(2033184277);
                        // Applied to the incoming modifier with the shared shape d4.f0_2.b. Cases
                        // 24 and default make the same call with primaryContainer instead of
                        // primary.
                        modifier = foundation.ModifierExtensions.background(modifier, ((ColorScheme) composerImpl.consume(ThemeSelector.localColorScheme)).primary, shape);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 6:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(1550584045);
                        modifier = SizeModifiers.width(modifier, 120.0F);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 8:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(-1226334333);
                        modifier = a4.i_2.a(modifier, 0.5F);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 9:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(889664865);
                        // Cases 9 and 10 are identical apart from the third b0 argument, both
                        // applying h2_2.d with 16.0F.
                        modifier = SizeModifiers.height(modifier, 16.0F);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 10:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(-226303261);
                        modifier = SizeModifiers.height(modifier, 16.0F);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 11:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(898402821);
                        // Only the fourth value is nonzero (16.0F), with 7 as the last argument.
                        // Cases 20 and 22 make the same call with 12.0F.
                        modifier = d2.d_2.F(modifier, 0.0F, 0.0F, 0.0F, 16.0F, 7);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 12:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(1752841472);
                        // Passes 15 and 2 into dialogModifier on the receiver as is. Cases 16 and
                        // 18 pass the same values after first applying h2_2.c with 1.0F.
                        modifier = ViewHelper.dialogModifier(modifier, 15, 2);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 13:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(1574551955);
                        // Cases 13, 15 and 17 all apply DialogSize.NORMAL through normalSize and
                        // differ only in the third b0 argument.
                        modifier = ViewHelper.dialogPadding(modifier, normalSize);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 14:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(-1641723684);
                        // Applies only h2_2.c with 1.0F. Cases 16 and 18 put dialogModifier on top
                        // of this same call.
                        modifier = SizeModifiers.fillMaxWidth(modifier, 1.0F);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 15:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(-630350085);
                        modifier = ViewHelper.dialogPadding(modifier, normalSize);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 16:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(1762492546);
                        // h2_2.c runs first and its result is the input to dialogModifier.
                        // Swapping the nesting would change the order in which the two are chained
                        // onto the receiver.
                        modifier = ViewHelper.dialogModifier(SizeModifiers.fillMaxWidth(modifier, 1.0F), 15, 2);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 17:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(-1441316937);
                        modifier = ViewHelper.dialogPadding(modifier, normalSize);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 18:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(-1281776690);
                        modifier = ViewHelper.dialogModifier(SizeModifiers.fillMaxWidth(modifier, 1.0F), 15, 2);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 19:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(-618869871);
                        // Sets 16.0F in the first and third positions and 0.0F in the others, with
                        // 10 as the last argument. This differs from the 7 used by cases 11, 20
                        // and 22.
                        modifier = d2.d_2.F(modifier, 16.0F, 0.0F, 16.0F, 0.0F, 10);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 20:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(969206170);
                        modifier = d2.d_2.F(modifier, 0.0F, 0.0F, 0.0F, 12.0F, 7);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 21:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(-2002747366);
                        // Passes 16.0F and 0.0F with 2 as the last argument. This is the only case
                        // that uses d2.d_2.D.
                        modifier = d2.d_2.D(modifier, 16.0F, 0.0F, 2);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 22:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(-76383823);
                        // Same call and values as case 20; only the third b0 argument differs.
                        modifier = d2.d_2.F(modifier, 0.0F, 0.0F, 0.0F, 12.0F, 7);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 24:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(101172344);
                        // Same call, color and shape as the default branch; the two differ only in
                        // the third b0 argument.
                        modifier = foundation.ModifierExtensions.background(modifier, ((ColorScheme) composerImpl.consume(ThemeSelector.localColorScheme)).primaryContainer, shape);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            default:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(1704727320);
                        modifier = foundation.ModifierExtensions.background(modifier, ((ColorScheme) composerImpl.consume(ThemeSelector.localColorScheme)).primaryContainer, shape);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
        }
    }
}
