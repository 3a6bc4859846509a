package app.search2;

import runtime.ComposerUtils;
import app.values.Unit2;

import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import lambda.function.Function8;

import androidx.compose.ui.Modifier;

import ui.contextmenu.ContextMenuColors;
import ui.contextmenu.MenuComposables;

/**
 * The first commit's default case of SearchComposableLambda, out of the build: the context-menu
 * row (MenuComposables.MenuRow, a copy of Compose foundation's text context-menu item). No site of
 * the program builds it (SearchComposables builds kinds 0-3, ComposableCache kind 4), and
 * SearchComposableLambda throws for it.
 */
final class SearchComposableLambdaUnbuiltCases implements Function8 {
    public final int kind;

    public SearchComposableLambdaUnbuiltCases(int i) {
        this.kind = i;
    }

    @Override // lambda.function.Function8
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, ComposerImpl composer, Integer p8) {
        Unit2 unit2 = Unit2.INSTANCE;
        switch (this.kind) {
            default: {
                Modifier modifier = (Modifier) p1;
                String title = (String) p2;
                // Unboxing makes a null p3 throw here.
                boolean selected = (Boolean) p3;
                ContextMenuColors colors = (ContextMenuColors) p4;
                Function3 rowContent = (Function3) p5;
                Function0 action = (Function0) p6;
                int changed = p8;
                int flags;
                if ((changed & 6) == 0) {
                    flags = (!composer.changed(modifier) ? 2 : 4) | changed;
                } else {
                    flags = changed;
                }
                if ((changed & 0x30) == 0) {
                    flags |= composer.changed(title) ? 32 : 16;
                }
                if ((changed & 0x180) == 0) {
                    flags |= composer.changed(selected) ? 256 : 128;
                }
                if ((changed & 0xc00) == 0) {
                    flags |= composer.changed(colors) ? 2048 : 1024;
                }
                if ((changed & 0x6000) == 0) {
                    flags |= !composer.changedInstance(rowContent) ? 8192 : 16384;
                }
                if ((changed & 0x30000) == 0) {
                    flags |= composer.changedInstance(action) ? 131072 : 65536;
                }
                if (ComposerUtils.shouldExecute(composer, flags & 1, (0x92493 & flags) != 599186)) {
                    // contextRow takes modifier fourth. title, selected and colors drop from bits
                    // 4-12 to 1-9 (shift right 3), and modifier rises from bits 1-3 to 10-12
                    // (shift left 9). For example, a changed title, 32, becomes 4.
                    MenuComposables.MenuRow(title, selected, colors, modifier, rowContent, action, composer,
                            flags >> 3 & 0x3fe | flags << 9 & 0x1c00 | flags & 0xe000 | flags & 0x70000);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit2;
            }
        }
    }
}
