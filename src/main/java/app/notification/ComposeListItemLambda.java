package app.notification;

import androidx.compose.runtime.Composer;

import java.util.List;

import app.channel.DevToolsFragment;
import app.channel.Section;
import app.content.DebugToolsScreen;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Content of one row of a lazy list (LazyItemScope.(index) -> Unit, wrapped by the caller in a
 * composable lambda); the row is chosen by caseId, from the objects its site captures.
 * <ul>
 *     <li>12: a page of the developer tools overview, one of the pages listed under a release
 *     channel (first: the DevToolsFragment, second and third: the channel's pages); a click opens
 *     the page as the fragment's current section.</li>
 * </ul>
 */
public final class ComposeListItemLambda implements Function4<Object, Object, Object, Object, Object> {

    public final int caseId;
    public final Object first;
    public final Object second;
    public final Object third;

    public ComposeListItemLambda(int caseId, Object first, Object second, Object third) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object invoke(Object itemScope, Object index, Object composer, Object changed) {
        switch (caseId) {
            case 12: {
                DevToolsFragment fragment = (DevToolsFragment) first;
                DebugToolsScreen page = (DebugToolsScreen) ((List<?>) second).get(((Number) index).intValue());
                page.PublicToolsSection(() -> {
                    fragment.getViewModel().mutableState.setValue(new Section(page));
                    return Unit.INSTANCE;
                }, (Composer) composer, 0);
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("case " + caseId + " not written");
        }
    }
}
