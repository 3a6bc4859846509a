package app.loading;

// Case 5 and the default case of DatePickerContent, with the constructor that builds case 5, lines
// unchanged: a copy of Material 3 date picker internals (the year/day selection switch button with
// its m3c_date_picker strings, and a control's default rendering) under invented names
// (app.ui8.Control*, Spacers, IconViews, ComposeResources, VectorIcon). Nothing in the program
// builds them; they stay out of the build. DatePickerContent throws "case N not written" there.

import app.layout.compose.Spacers;

import app.ui8.ControlColors;
import app.ui8.ControlDefaults;
import app.ui8.ControlScope;
import app.ui8.Dimensions;
import app.ui8.IconViews;

import resources.ComposeResources;

import vector.VectorIcon;

final class DatePickerContentLibraryCopies {

    /**
     * Always builds the content block of case 5. content is invoked ahead of the spacer and icon.
     */
    public DatePickerContent(ComposableLambda content, boolean flag) {
        this.index = 5;
        this.captured = content;
        this.flag = flag;
    }


            case 5: {
                ComposerImpl composer = (ComposerImpl) composerArg;
                int changed = ((Number) changedArg).intValue();
                // Bits 0 and 4 are tested together. Only 0x10 (bit 4 set, bit 0 clear) gives
                // false. For example, 0x11 or 0x00 still renders.
                boolean shouldRender = (changed & 0x11) != 16;
                int forceFlag = changed & 1;
                // When skipped, skipToGroupEnd keeps the previous output of this group.
                if (runtime.ComposerUtils.shouldExecute(composer, forceFlag, shouldRender)) {
                    ((ComposableLambda) captured).invoke(composer, 0);
                    Spacers.spacer(composer, SizeModifiers.size(emptyModifier, Dimensions.SPACING));
                    VectorIcon icon = ComposeResources.expandIcon();
                    String description;
                    // flag selects the day-selection label and rotates the icon 180 degrees.
                    // Otherwise the year-selection label is shown unrotated.
                    if (flag) {
                        composer.startReplaceGroup(1509384391);
                        description = ComposeResources.stringResource(composer, R.string.m3c_date_picker_switch_to_day_selection);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(1509478662);
                        description = ComposeResources.stringResource(composer, R.string.m3c_date_picker_switch_to_year_selection);
                        composer.endReplaceGroup();
                    }
                    IconViews.icon(icon, description, RotateKt.rotate(emptyModifier, flag ? 180.0F : 0.0F), 0L, composer, 0, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit2;
            }
            default: {
                ControlScope scope = (ControlScope) receiver;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                ControlDefaults defaults = ControlDefaults.INSTANCE;
                ControlColors colors = (ControlColors) captured;
                // changed & 0xe keeps bits 1–3 of the caller's flags, then 0x6000000 is added.
                // Example: 0x17 becomes 0x6000006.
                defaults.render(scope, null, this.flag, colors, null, null, 0.0F, 0.0F, composer, changed & 0xe | 0x6000000);
                return unit2;
            }
}
