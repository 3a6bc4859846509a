/*
 * Compose restart lambda that re-runs one list's options (mode 0) or details (other modes) for the
 * stored screen and list. It ignores its own changed argument.
 */
package app.lists;

import kotlin.Unit;

import com.dradenia.android.library.geocaching.data.network.model.GcListDto;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function2;

public final class ListActionContent implements Function2 {
    public final int mode;
    public final GcMyListsFragment screen;
    public final GcListDto list;
    public final int index;

    public ListActionContent(GcMyListsFragment gcMyListsFragment, GcListDto gcListDto, int index, int mode) {
        this.mode = mode;
        this.screen = gcMyListsFragment;
        this.list = gcListDto;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.mode) {
            case 0:
                // Passes the stored index with bit 0 set through updateChangedFlags, so 4 becomes
                // 5.
                this.screen.ListOptionsContent(this.list, (Composer) composer, ComposerUtils.updateChangedFlags(this.index | 1));
                break;
            default:
                this.screen.ListDetailsContent(this.list, (Composer) composer, ComposerUtils.updateChangedFlags(this.index | 1));
                break;
        }
        // Both modes return Unit, as a Kotlin Function2 must.
        return Unit.INSTANCE;
    }
}
