/*
 * Renders the content of one search source inside a composition, chosen by kind: 0 forwards to
 * SearchUi, 1 to WikipediaComposables, 2 to FolderScreens, 3 to FilterComposables and 4 to
 * ComposeScreens. Each branch casts the untyped arguments it needs and fills in any change field
 * the caller left at zero by asking the composer whether that argument changed. It then either
 * calls the target with a remapped flag word or, when shouldExecute returns false, calls
 * skipToGroupEnd. p7 is the composer and p8 the caller's change flags. Only kind 4 reads p3, and
 * kind 1 reads only p4 and p6.
 */
package app.search2;

import runtime.ComposerUtils;
import app.values.Unit2;

import app.search.SearchParams;
import app.search.SearchScope;

import androidx.compose.runtime.ComposerImpl;

import app.flow3.FilterComposables;

import app.search4.FolderScreens;

import app.compose.screens.WikipediaComposables;

import app.map.search.SearchUi;

import app.ui.compose2.ComposeScreens;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function8;



public final class SearchComposableLambda implements Function8<Object, Object, Object, Object, Object, Object, ComposerImpl, Integer, Object> {
    public final int kind;

    public SearchComposableLambda(int i) {
        this.kind = i;
    }

    @Override // lambda.function.Function8
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, ComposerImpl composer, Integer p8) {
        Unit2 unit2 = Unit2.INSTANCE;
        // Change-tracking bits of the restarted group, one field per argument
        switch (this.kind) {
            // Query, params, action, handler and result handler are tracked; p3 is neither read
            // nor tracked in this branch.
            case 0: {
                String query = (String) p1;
                SearchParams params = (SearchParams) p2;
                Function0 action = (Function0) p4;
                Function1 handler = (Function1) p5;
                Function1 resultHandler = (Function1) p6;
                int changed = p8;
                int flags;
                // Each argument owns a three-bit field of the flag word, with p1 at bits 1-3, p2
                // at 4-6 and so on up to p6 at 16-18. A zero field means the caller did not know,
                // so the composer is asked: the lower bit of the pair (2 here) records unchanged
                // and the higher bit (4) records changed. A nonzero field from the caller is kept
                // as it is.
                if ((changed & 6) == 0) {
                    flags = changed | (!composer.changed(query) ? 2 : 4);
                } else {
                    flags = changed;
                }
                if ((changed & 0x30) == 0) {
                    // For params, bit 0x40 of the caller's flags chooses the test: when it is
                    // clear the comparison uses changed, and when it is set it uses
                    // changedInstance. Either way, 32 records changed and 16 unchanged.
                    flags |= ((changed & 0x40) == 0 ? composer.changed(params) : composer.changedInstance(params)) ? 32 : 16;
                }
                if ((changed & 0xc00) == 0) {
                    flags |= composer.changedInstance(action) ? 2048 : 1024;
                }
                if ((changed & 0x6000) == 0) {
                    flags |= !composer.changedInstance(handler) ? 8192 : 16384;
                }
                if ((changed & 0x30000) == 0) {
                    flags |= composer.changedInstance(resultHandler) ? 131072 : 65536;
                }
                // The mask 0x92413 keeps bit 0, the unchanged bit of each tracked field (0x2,
                // 0x10, 0x400, 0x2000, 0x10000) and bit 0x80000. It equals 599058 (0x92412) only
                // when all those bits are set and bit 0 is clear. No branch above sets 0x80000, so
                // that equality needs the bit in the caller's p8. Example: p8 = 0 with every
                // argument unchanged gives flags 74770 (0x12412), which differs from 0x92412, so
                // the second argument is true.
                if (ComposerUtils.shouldExecute(composer, flags & 1, (0x92413 & flags) != 599058)) {
                    int shifted = flags >> 3;
                    // The callee has no scope parameter, so the fields after params move down one
                    // slot. Shifting by 3 moves action from bits 10-12 to 7-9, handler from 13-15
                    // to 10-12 and result handler from 16-18 to 13-15. Query and params keep bits
                    // 1-6, and the constant 0x180040 is added.
                    SearchUi.INSTANCE.content(query, params, action, handler, resultHandler, null, composer,
                            flags & 0xe | 0x180040 | flags & 0x70 | shifted & 0x380 | shifted & 0x1c00 | shifted & 0xe000);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit2;
            }
            // Only action (p4) and result handler (p6) are read and tracked; the other object
            // arguments are ignored.
            case 1: {
                Function0 action = (Function0) p4;
                Function1 resultHandler = (Function1) p6;
                int changed = p8;
                int flags;
                if ((changed & 0xc00) == 0) {
                    flags = changed | (composer.changedInstance(action) ? 2048 : 1024);
                } else {
                    flags = changed;
                }
                if ((changed & 0x30000) == 0) {
                    flags |= composer.changedInstance(resultHandler) ? 131072 : 65536;
                }
                // 0x90401 keeps bit 0, the unchanged bits of action (0x400) and result handler
                // (0x10000), and 0x80000. It matches 590848 (0x90400) only when all three of those
                // bits are set and bit 0 is clear.
                if (ComposerUtils.shouldExecute(composer, flags & 1, (0x90401 & flags) != 590848)) {
                    // WikipediaComposables takes action and result handler as its first two
                    // parameters. Action's field therefore moves from bits 10-12 down to 1-3 (>>
                    // 9), and result handler's from 16-18 to 4-6 (>> 12), with 0xc00 added as a
                    // constant.
                    WikipediaComposables.INSTANCE.content(action, resultHandler, null, composer,
                            flags >> 12 & 0x70 | (flags >> 9 & 0xe | 0xc00));
                } else {
                    composer.skipToGroupEnd();
                }
                return unit2;
            }
            // Same tracking and remapping as kind 0, with FolderScreens as the target.
            case 2: {
                String query = (String) p1;
                SearchParams params = (SearchParams) p2;
                Function0 action = (Function0) p4;
                Function1 handler = (Function1) p5;
                Function1 resultHandler = (Function1) p6;
                int changed = p8;
                int flags;
                if ((changed & 6) == 0) {
                    flags = changed | (!composer.changed(query) ? 2 : 4);
                } else {
                    flags = changed;
                }
                if ((changed & 0x30) == 0) {
                    flags |= ((changed & 0x40) == 0 ? composer.changed(params) : composer.changedInstance(params)) ? 32 : 16;
                }
                if ((changed & 0xc00) == 0) {
                    flags |= composer.changedInstance(action) ? 2048 : 1024;
                }
                if ((changed & 0x6000) == 0) {
                    flags |= !composer.changedInstance(handler) ? 8192 : 16384;
                }
                if ((changed & 0x30000) == 0) {
                    flags |= composer.changedInstance(resultHandler) ? 131072 : 65536;
                }
                if (ComposerUtils.shouldExecute(composer, flags & 1, (0x92413 & flags) != 599058)) {
                    int shifted = flags >> 3;
                    FolderScreens.INSTANCE.content(query, params, action, handler, resultHandler, null, composer,
                            flags & 0xe | 0x180040 | flags & 0x70 | shifted & 0x380 | shifted & 0x1c00 | shifted & 0xe000);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit2;
            }
            // Same as kind 0 again, with FilterComposables as the target.
            case 3: {
                String query = (String) p1;
                SearchParams params = (SearchParams) p2;
                Function0 action = (Function0) p4;
                Function1 handler = (Function1) p5;
                Function1 resultHandler = (Function1) p6;
                int changed = p8;
                int flags;
                if ((changed & 6) == 0) {
                    flags = changed | (!composer.changed(query) ? 2 : 4);
                } else {
                    flags = changed;
                }
                if ((changed & 0x30) == 0) {
                    flags |= ((changed & 0x40) == 0 ? composer.changed(params) : composer.changedInstance(params)) ? 32 : 16;
                }
                if ((changed & 0xc00) == 0) {
                    flags |= composer.changedInstance(action) ? 2048 : 1024;
                }
                if ((changed & 0x6000) == 0) {
                    flags |= !composer.changedInstance(handler) ? 8192 : 16384;
                }
                if ((changed & 0x30000) == 0) {
                    flags |= composer.changedInstance(resultHandler) ? 131072 : 65536;
                }
                if (ComposerUtils.shouldExecute(composer, flags & 1, (0x92413 & flags) != 599058)) {
                    int shifted = flags >> 3;
                    FilterComposables.INSTANCE.content(query, params, action, handler, resultHandler, null, composer,
                            flags & 0xe | 0x180040 | flags & 0x70 | shifted & 0x380 | shifted & 0x1c00 | shifted & 0xe000);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit2;
            }
            // The only branch that uses p3: the SearchScope is cast and tracked along with the
            // other five arguments.
            case 4: {
                String query = (String) p1;
                SearchParams params = (SearchParams) p2;
                SearchScope scope = (SearchScope) p3;
                Function0 action = (Function0) p4;
                Function1 handler = (Function1) p5;
                Function1 resultHandler = (Function1) p6;
                int changed = p8;
                int flags;
                if ((changed & 6) == 0) {
                    flags = (!composer.changed(query) ? 2 : 4) | changed;
                } else {
                    flags = changed;
                }
                if ((changed & 0x30) == 0) {
                    flags |= ((changed & 0x40) == 0 ? composer.changed(params) : composer.changedInstance(params)) ? 32 : 16;
                }
                if ((changed & 0x180) == 0) {
                    // The scope is compared through its ordinal with the int overload of changed,
                    // so only a different enum constant counts as a change; a null scope throws
                    // NullPointerException here.
                    flags |= composer.changed(scope.ordinal()) ? 256 : 128;
                }
                if ((changed & 0xc00) == 0) {
                    flags |= composer.changedInstance(action) ? 2048 : 1024;
                }
                if ((changed & 0x6000) == 0) {
                    flags |= !composer.changedInstance(handler) ? 8192 : 16384;
                }
                if ((changed & 0x30000) == 0) {
                    flags |= composer.changedInstance(resultHandler) ? 131072 : 65536;
                }
                // 0x92493 adds scope's unchanged bit 0x80 to the kind 0 mask, and the target value
                // 599186 (0x92492) adds 0x80 in the same way.
                if (ComposerUtils.shouldExecute(composer, flags & 1, (0x92493 & flags) != 599186)) {
                    // ComposeScreens takes all six arguments in the same order, so every field in
                    // bits 1-18 is copied in place with no shift, plus the constant 0xc00040.
                    ComposeScreens.INSTANCE.content(query, params, scope, action, handler, resultHandler, null, composer,
                            flags & 0xe | 0xc00040 | flags & 0x70 | flags & 0x380 | flags & 0x1c00 | flags & 0xe000 | flags & 0x70000);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit2;
            }
            // Reached for any kind outside 0-4, and the exception message carries that kind.
            default: {
                // Built by no site; the first-commit lines stand in SearchComposableLambdaUnbuiltCases.
                throw new IllegalStateException("case " + this.kind + " not written");
            }
        }
    }
}
