/*
 * Renders the stored AnnotatedText through ComponentsKt.StyledLabel, with kind picking the
 * argument set. Kind 0 passes the bold FontWeight, and kind 8 passes 2 and 1 in two int slots with
 * its own flag words. Every other kind, including values outside 0 to 15, makes one shared call in
 * which only content and composer carry values. Each branch first asks ComposerUtils.shouldExecute
 * whether to run, and otherwise skips the composer to the end of its group.
 */
package app.ui6;

import runtime.ComposerUtils;
import kotlin.Unit;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.font.FontWeight;
import kotlin.jvm.functions.Function2;

/**
 * Each instance holds one kind for its whole life, so the switch in invoke takes the same branch
 * on every call.
 */
public final class ContentPreview implements Function2 {
    /**
     * Kinds 0 to 15 have their own case labels, but only 0 and 8 differ from the shared call; any
     * other int, negatives included, reaches default.
     */
    public final int kind;
    /**
     * Passed as the first StyledLabel argument in every branch; this class never reads or checks
     * it itself.
     */
    public final AnnotatedText content;

    public ContentPreview(int kind, AnnotatedText content) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        // Holds the skip test; each branch overwrites it before use, so the false start value is
        // never read.
        boolean condition = false;
        switch (kind) {
            case 0: {
                Composer composer = (Composer) o;
                // Unboxing throws if the second argument is null, and the cast throws
                // ClassCastException for a non-Integer.
                int flags = (Integer) o2;
                // Example: flags 2 gives 2 & 3 = 2, so condition is false and flags & 1 is 0;
                // flags 3 gives 3 & 3 = 3, so condition is true and flags & 1 is 1.
                condition = (flags & 3) != 2;
                // Both the low bit and the condition go to ComposerUtils.shouldExecute, and its
                // result alone picks between drawing and skipping.
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags & 1, condition)) {
                    // The bold weight from FontWeight.Companion fills the sixth argument, the only
                    // non-null one besides content and composer in this branch.
                    FontWeight colorInt = FontWeight.Companion.getBold();
                    // Compared with the shared call, this one changes the sixth argument and two
                    // flag ints: 196616 instead of 8, and 524254, which is 524286 minus 32.
                    ComponentsKt.StyledLabel(
                            this.content, 0L, null, 0L, null, colorInt, null, 0L, null,
                            0L, 0, false, 0, 0, null, null, false,
                            null, composer, 196616, 0, 524254
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                // Every branch returns Unit, whether it drew or skipped.
                return unit;
            }
            // Kind 1 makes the shared call: only content and composer carry values, with flag
            // words 8, 0 and 524286.
            case 1: {
                Composer composer = (Composer) o;
                int flags = (Integer) o2;
                // Flags 0: 0 & 3 = 0, which differs from 2, so condition is true while flags & 1
                // is 0.
                condition = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags & 1, condition)) {
                    ComponentsKt.StyledLabel(
                            this.content, 0L, null, 0L, null, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, null, false,
                            null, composer, 8, 0, 524286
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                return unit;
            }
            // Kind 2 repeats kind 1 as its own copy; editing one case leaves the others unchanged.
            case 2: {
                Composer composer = (Composer) o;
                int flags = (Integer) o2;
                // Flags 6: 6 & 3 = 2, so condition is false and flags & 1 is 0, the same inputs as
                // flags 2.
                condition = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags & 1, condition)) {
                    ComponentsKt.StyledLabel(
                            this.content, 0L, null, 0L, null, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, null, false,
                            null, composer, 8, 0, 524286
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                return unit;
            }
            // Kinds 3 to 7 are further copies of the shared call.
            case 3: {
                Composer composer = (Composer) o;
                int flags = (Integer) o2;
                // Flags 5: 5 & 3 = 1, so condition is true and flags & 1 is 1.
                condition = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags & 1, condition)) {
                    ComponentsKt.StyledLabel(
                            this.content, 0L, null, 0L, null, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, null, false,
                            null, composer, 8, 0, 524286
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                return unit;
            }
            case 4: {
                Composer composer = (Composer) o;
                int flags = (Integer) o2;
                // Only the two lowest bits count for condition: flags 7 and flags 3 both give 3.
                condition = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags & 1, condition)) {
                    ComponentsKt.StyledLabel(
                            this.content, 0L, null, 0L, null, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, null, false,
                            null, composer, 8, 0, 524286
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                return unit;
            }
            case 5: {
                Composer composer = (Composer) o;
                int flags = (Integer) o2;
                // Higher bits are ignored here: flags 10 gives 10 & 3 = 2, so condition is false.
                condition = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags & 1, condition)) {
                    ComponentsKt.StyledLabel(
                            this.content, 0L, null, 0L, null, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, null, false,
                            null, composer, 8, 0, 524286
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                return unit;
            }
            case 6: {
                Composer composer = (Composer) o;
                int flags = (Integer) o2;
                // Flags 8: 8 & 3 = 0, so condition is true and flags & 1 is 0.
                condition = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags & 1, condition)) {
                    ComponentsKt.StyledLabel(
                            this.content, 0L, null, 0L, null, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, null, false,
                            null, composer, 8, 0, 524286
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                return unit;
            }
            case 7: {
                Composer composer = (Composer) o;
                int flags = (Integer) o2;
                condition = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags & 1, condition)) {
                    ComponentsKt.StyledLabel(
                            this.content, 0L, null, 0L, null, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, null, false,
                            null, composer, 8, 0, 524286
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                return unit;
            }
            // Kind 8 is the only branch besides kind 0 with its own arguments: 2 in the eleventh
            // slot, 1 in the thirteenth, and flag words 8, 3120 and 514046.
            case 8: {
                Composer composer = (Composer) o;
                int flags = (Integer) o2;
                condition = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags & 1, condition)) {
                    // 514046 is 524286 minus 10240; the first flag word, 8, matches the shared
                    // call.
                    ComponentsKt.StyledLabel(
                            this.content, 0L, null, 0L, null, null, null, 0L, null,
                            0L, 2, false, 1, 0, null, null, false,
                            null, composer, 8, 3120, 514046
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                return unit;
            }
            // Kinds 9 to 15 return to the shared call, argument for argument the same as kind 1.
            case 9: {
                Composer composer = (Composer) o;
                int flags = (Integer) o2;
                condition = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags & 1, condition)) {
                    ComponentsKt.StyledLabel(
                            this.content, 0L, null, 0L, null, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, null, false,
                            null, composer, 8, 0, 524286
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                return unit;
            }
            case 10: {
                Composer composer = (Composer) o;
                int flags = (Integer) o2;
                condition = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags & 1, condition)) {
                    ComponentsKt.StyledLabel(
                            this.content, 0L, null, 0L, null, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, null, false,
                            null, composer, 8, 0, 524286
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                return unit;
            }
            case 11: {
                Composer composer = (Composer) o;
                int flags = (Integer) o2;
                // Flags 1: 1 & 3 = 1, so condition is true and flags & 1 is 1.
                condition = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags & 1, condition)) {
                    ComponentsKt.StyledLabel(
                            this.content, 0L, null, 0L, null, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, null, false,
                            null, composer, 8, 0, 524286
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                return unit;
            }
            case 12: {
                Composer composer = (Composer) o;
                int flags = (Integer) o2;
                // Flags 4: 4 & 3 = 0, so condition is true and flags & 1 is 0.
                condition = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags & 1, condition)) {
                    ComponentsKt.StyledLabel(
                            this.content, 0L, null, 0L, null, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, null, false,
                            null, composer, 8, 0, 524286
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                return unit;
            }
            case 13: {
                Composer composer = (Composer) o;
                int flags = (Integer) o2;
                // Flags 11: 11 & 3 = 3, so condition is true and flags & 1 is 1.
                condition = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags & 1, condition)) {
                    ComponentsKt.StyledLabel(
                            this.content, 0L, null, 0L, null, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, null, false,
                            null, composer, 8, 0, 524286
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                return unit;
            }
            case 14: {
                Composer composer = (Composer) o;
                int flags = (Integer) o2;
                condition = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags & 1, condition)) {
                    ComponentsKt.StyledLabel(
                            this.content, 0L, null, 0L, null, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, null, false,
                            null, composer, 8, 0, 524286
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                return unit;
            }
            // Kind 15 is the last explicit label; its body matches default, so without this label
            // kind 15 would render the same.
            case 15: {
                Composer composer = (Composer) o;
                int flags = (Integer) o2;
                condition = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags & 1, condition)) {
                    ComponentsKt.StyledLabel(
                            this.content, 0L, null, 0L, null, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, null, false,
                            null, composer, 8, 0, 524286
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                return unit;
            }
            // Reached for any kind outside 0 to 15, such as 16 or -1, and makes the shared call.
            default: {
                Composer composer = (Composer) o;
                int flags = (Integer) o2;
                condition = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags & 1, condition)) {
                    ComponentsKt.StyledLabel(
                            this.content, 0L, null, 0L, null, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, null, false,
                            null, composer, 8, 0, 524286
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                return unit;
            }
        }
    }
}
