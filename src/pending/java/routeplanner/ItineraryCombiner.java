/*
 * Combines values for the route planner as a suspend lambda taking three inputs plus a
 * continuation. With index 0 it builds the itinerary list: it copies the view model's route items,
 * moves one item if a pending removal is recorded, then inserts extra entries keyed by position
 * from a map. With index 1 it pairs a search result with a bounding box. Each invoke builds a new
 * instance holding its inputs and runs invokeSuspend on it at once.
 */
package routeplanner;

import app.search5.SearchResult;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import geo.model.BoundingBox2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ItineraryCombiner extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function4<Object, Object, Object, Object, Object> {
    /**
     * Chosen by the constructor: 0 for the itinerary list builder, 1 for the search result
     * pairing.
     */
    public final int caseIndex;
    /**
     * Holds the position map for index 0, or the SearchResult for index 1.
     */
    public Object input;
    public ItineraryCombiner(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
        this.caseIndex = 1;
    }
    /**
     * The view model is stored in source, and the instances built in invoke read it from there.
     */
    public ItineraryCombiner(RoutePlannerViewModel routePlannerViewModel, kotlin.coroutines.Continuation completion) {
        super(4, completion);
        this.caseIndex = 0;
        source = routePlannerViewModel;
    }
    /**
     * Holds the RoutePlannerViewModel for index 0, or the BoundingBox2 for index 1.
     */
    public Object source;
    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        switch (this.caseIndex) {
            case 0:
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                Map map = (Map) p1;
                List list = (List) p2;
                kotlin.Pair pair = (kotlin.Pair) p3;
                kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) p4;
                // A new instance per call keeps this one's fields untouched, so the same combiner
                // can be invoked again with other inputs.
                ItineraryCombiner itineraryCombiner = new ItineraryCombiner((RoutePlannerViewModel) this.source, continuation);
                itineraryCombiner.input = map;
                return itineraryCombiner.invokeSuspend(unit);
            default:
                kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                SearchResult searchResult = (SearchResult) p1;
                BoundingBox2 boundingBox2 = (BoundingBox2) p2;
                kotlin.Unit unit3 = (kotlin.Unit) p3;
                kotlin.coroutines.Continuation continuation2 = (kotlin.coroutines.Continuation) p4;
                ItineraryCombiner itineraryCombiner2 = new ItineraryCombiner(4, continuation2);
                itineraryCombiner2.input = searchResult;
                itineraryCombiner2.source = boundingBox2;
                return itineraryCombiner2.invokeSuspend(unit2);
        }
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.caseIndex) {
            case 0:
                Map map = (Map) this.input;
                // Rethrows if obj carries a failed Result, before any list work.
                kotlin.ResultKt.throwOnFailure(obj);
                // A copy is built so the moves and inserts below never change the list held by
                // routeItems.
                ArrayList list = new ArrayList();
                RoutePlannerViewModel ctx = (RoutePlannerViewModel) this.source;
                list.addAll((Collection) ctx.routeItems.getValue());
                // The lock on pendingRemoval keeps its value fixed while the match and move run.
                synchronized (ctx.pendingRemoval) {
                    kotlin.Pair pair2 = (kotlin.Pair) ctx.pendingRemoval.getValue();
                    if (pair2 != null) {
                        // pair.getFirst() is matched against item timestamps, and pair.getSecond() is an offset from
                        // the matched index.
                        long longValue = ((Number) pair2.getFirst()).longValue();
                        int intValue = ((Number) pair2.getSecond()).intValue();

                        // Finds the first item whose timestamp equals the recorded one, leaving j
                        // at -1 if none match. Every item must be a TimestampedValue or the cast
                        // fails.
                        Iterator iterator = list.iterator();
                        int j = -1;
                        int i = 0;
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            } else if (((TimestampedValue) iterator.next()).getTimestamp() == longValue) {
                                j = i;
                                break;
                            } else {
                                i++;
                            }
                        }
                        // The insert index applies to the list after removal. For example, with
                        // timestamps [10, 20, 30] and pair (20, 1), j is 1, removing gives [10,
                        // 30], and the insert at 2 gives [10, 30, 20]. The sum must lie between 0
                        // and the shortened size, or add throws.
                        if (j != -1) {
                            list.add(intValue + j, list.remove(j));
                        }
                    }
                }
                // Keys are taken in the order that l1 returns. Each insert grows the list, so
                // later keys are compared against the larger size.
                Iterator keyIterator = fk0.q_2.l1((Iterable) map.keySet()).iterator();
                while (keyIterator.hasNext()) {
                    int i2 = ((Number) keyIterator.next()).intValue();
                    // A key below the current size is inserted at that position and shifts the
                    // later items right. For example, size 3 with key 1 puts the entry at index 1
                    // and the size becomes 4.
                    if (i2 < list.size()) {
                        list.add(i2, fk0.e0_2.T(new Integer(i2), map));
                    } else {
                        // The warning, which names the bad key and the current size, is logged
                        // only when the CORE category's minimum priority level is 5 or lower.
                        // Logger.instance is used if set, else LoggerDefault.
                        LogCategory logCategory = LogCategory.CORE;
                        if (logCategory.minPriority.level <= 5) {
                            ILogger logger = Logger.instance;
                            if (logger == null) logger = LoggerDefault.INSTANCE;
                            logger.warn(Logger.buildTag(logCategory, null), g0.a0_2.d(i2, list.size(), "itineraryItems, combine, invalid index ", ", size: "), null);
                        }
                        // An out-of-range key is still kept: its entry goes to the end. With size
                        // 4 and key 5 it lands at index 4.
                        list.add(fk0.e0_2.T(new Integer(i2), map));
                    }
                }
                return list;
            default:
                // Pairs the search result with the bounding box. The third input to invoke is not
                // used.
                SearchResult searchResult = (SearchResult) this.input;
                BoundingBox2 boundingBox2 = (BoundingBox2) this.source;
                kotlin.ResultKt.throwOnFailure(obj);
                return new kotlin.Pair(searchResult, boundingBox2);
        }
    }
}
