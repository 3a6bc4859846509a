/*
 * Fills a LazyListScope with one lazy item per point in the list, when invoked as the list's
 * content builder. Both kinds pass the list size, a key factory, a content-type function and a
 * PointListItemComposable wrapped by ComposableLambdaFactory. Kind 0 wires GEONAMES clicks with
 * its own key and type helpers. The default kind wires WIKIPEDIA clicks and uses
 * ResultLabelProvider kind 5 as the type.
 */
package app.flow3;

import java.util.List;

import app.attachment.ContentLambda;
import app.browse.ComposableContent;
import app.core3.MultiActionLambda;
import app.settings.ListItemGetter;
import app.ui6.ResourceImage;

public final class ItemListBuilder implements kotlin.jvm.functions.Function1 {
    public final int kind;
    /**
     * The ResourceImage that each row passes to drawPointItem.
     */
    public final ResourceImage onClick;

    public final List points;

    public final kotlin.jvm.functions.Function1 onResult;

    public ItemListBuilder(List list, ResourceImage resourceImage, kotlin.jvm.functions.Function1 onResult, int i) {
        this.kind = i;
        this.points = list;
        this.onClick = resourceImage;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        androidx.compose.foundation.lazy.LazyListScope scope = (androidx.compose.foundation.lazy.LazyListScope) obj;
        switch (this.kind) {
            case 0: {
                scope.getClass();
                ContentLambda keyLambda = new ContentLambda(26);
                List list = this.points;
                // The item count is taken from the list size at this call.
                int size = list.size();
                MultiActionLambda keyFactory = new MultiActionLambda(1, keyLambda, list);
                ListItemGetter contentType = new ListItemGetter(list, 29);
                // The same list goes in as both the row list and the divider list, so the
                // last-index check matches the rows drawn.
                PointListItemComposable content = new PointListItemComposable(list, this.onClick, this.onResult, list, 0);
                scope.items(size, keyFactory, contentType, (kotlin.jvm.functions.Function4) app.persistent3.ComposableLambdaFactory.instance(content, true, 2039820996));
                return unit;
            }
            default: {
                scope.getClass();
                ComposableContent keyLambda2 = new ComposableContent(10);
                List list2 = this.points;
                int size2 = list2.size();
                MultiActionLambda keyFactory2 = new MultiActionLambda(8, keyLambda2, list2);
                // ResultLabelProvider kind 5 returns null for every row after its bounds check.
                ResultLabelProvider contentType2 = new ResultLabelProvider(list2, 5);
                PointListItemComposable content2 = new PointListItemComposable(list2, this.onClick, this.onResult, list2, 1);
                scope.items(size2, keyFactory2, contentType2, (kotlin.jvm.functions.Function4) app.persistent3.ComposableLambdaFactory.instance(content2, true, 2039820996));
                return unit;
            }
        }
    }
}
