/*
 * Abstract base for a search entry that is offered only in certain search modes. It holds the list
 * of modes, the analytics parameters and a two-argument function for system bar colours. It also
 * holds a mutable state that starts as the registry's trial item. Subclasses supply the id, name,
 * description and image.
 */
package app.search;

import app.ui4.AnalyticsParams;
import app.dispatch4.ComposeSwitchLambda;
import kotlin.jvm.functions.Function2;
import app.store.items.AbstractPurchaseItem;
import app.store.items.ItemRegistry;
import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;

import java.util.List;

public abstract class BaseFragment implements AuthActivity2 {
    public final List availableInModes;
    public final AnalyticsParams analyticsParams;
    public final Function2 systemBarsColors;
    public AbstractPurchaseItem state;

    public BaseFragment(List list, AnalyticsParams analyticsParams) {
        // Shorter constructor that supplies a default ComposeSwitchLambda as the colour function.
        this(list, analyticsParams, new ComposeSwitchLambda(19, (byte) 0));
    }

    public BaseFragment(List list, AnalyticsParams analyticsParams, Function2 function2) {
        this.availableInModes = list;
        this.analyticsParams = analyticsParams;
        this.systemBarsColors = function2;
        // Every new instance starts with this item; the field is public and can be reassigned
        // later.
        this.state = ItemRegistry.getTrialItem();
    }

    public AnalyticsParams getAnalyticsParams() {
        return this.analyticsParams;
    }

    public List getAvailableInModes() {
        return this.availableInModes;
    }

    public abstract AnnotatedText getDescription();

    public abstract String getId();

    public abstract ContentHolder getImage();

    public abstract String getName();

    public Function2 getSystemBarsColors() {
        return this.systemBarsColors;
    }
}
