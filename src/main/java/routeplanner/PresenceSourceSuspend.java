/*
 * Suspendable lambda that handles two kinds, chosen by the kind field. invoke copies its arguments
 * into a fresh instance of the same kind and runs invokeSuspend on it at once, so the input and
 * second fields carry the state between the two methods. Kind 1 turns a text into a Location when
 * the search query is empty. Kind 3 pairs a ContentResolver with a text.
 */
package routeplanner;

import android.content.ContentResolver;

import kotlin.coroutines.Continuation;
import app.coordinate.CoordinateFormat;
import app.coroutines3.ArityContinuation;
import kotlin.jvm.functions.Function3;
import geometry.LocationUtils;
import locus.api.objects.extra.Location;
import app.locus.util3.AppUtils;
import app.search.SearchParams;
import kotlin.Unit;
import kotlin.Pair;

public final class PresenceSourceSuspend extends ArityContinuation implements Function3<Object, Object, Object, Object> {
    public Object input;
    public final int kind;
    public Object second;

    public PresenceSourceSuspend(int n, int n2, Continuation continuation) {
        super(n, continuation);
        this.kind = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        int n = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (n) {
            case 1: {
                SearchParams params = (SearchParams)object;
                String text = (String)object2;
                Continuation continuation = (Continuation)object3;
                // A new instance per call keeps each invocation's arguments apart from the
                // receiver's fields; the first constructor argument 3 matches the three invoke
                // arguments.
                PresenceSourceSuspend lambda = new PresenceSourceSuspend(3, 1, continuation);
                lambda.input = params;
                lambda.second = text;
                return lambda.invokeSuspend(unit);
            }
            case 3: {
                ContentResolver resolver = (ContentResolver)object;
                String text = (String)object2;
                Continuation continuation = (Continuation)object3;
                PresenceSourceSuspend lambda = new PresenceSourceSuspend(3, 3, continuation);
                lambda.input = resolver;
                lambda.second = text;
                return lambda.invokeSuspend(unit);
            }
            default:
                // The other kinds are built by no site; they stand in PresenceSourceSuspendUnbuiltCases.
                throw new IllegalStateException("PresenceSourceSuspend kind " + n + " is not built");
        }
    }

    @Override
    public final Object invokeSuspend(Object object) {
        int n = this.kind;
        switch (n) {
            case 1: {
                SearchParams params = (SearchParams)this.input;
                String text = (String)this.second;
                AppUtils.throwIfError(object);
                Location location = null;
                // Parsing runs only when the query is empty, since a length is never negative;
                // with any query text the result is null.
                if (params.getQuery().length() <= 0) {
                    Location parsed = app.map.util.GeoHelper.parseLocation(text);
                    if (parsed == null) {
                        try {
                            // Fallback when the general parser returns null: MGRS parsing, whose
                            // array's second element is passed first to Location; any exception
                            // leaves parsed null.
                            double[] ds = CoordinateFormat.MGRS.parseMgrs(text);
                            parsed = new Location(ds[1], ds[0]);
                        } catch (Exception exception) {
                            // text is not a parseable coordinate
                        }
                    }
                    // A parsed point that fails LocationUtils.isValid also gives null, so null
                    // means a non-empty query, unparseable text or an invalid point.
                    if (parsed != null && LocationUtils.isValid(parsed)) {
                        location = parsed;
                    }
                }
                return location;
            }
            case 3: {
                ContentResolver resolver = (ContentResolver)this.input;
                String text = (String)this.second;
                AppUtils.throwIfError(object);
                // Kind 3 does no work beyond packing its two stored inputs into a Pair.
                return new Pair(resolver, text);
            }
            default:
                throw new IllegalStateException("PresenceSourceSuspend kind " + n + " is not built");
        }
    }
}
