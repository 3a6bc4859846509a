package holders;

import app.dashboard5.DashboardPagerAdapter;
import app.listing.ItemClickListener;
import app.listing.ListItemAdapter;
import app.listing.ListItemParams;

/**
 * Click listener of a list built by ListBuilder, holding the object its case works on; the action
 * is chosen by caseId.
 * <ul>
 *     <li>21: a row of the dashboard item chooser (DashboardPagerAdapter's pages): the chosen
 *     item's id goes to the chooser's filter, which places it in the slot the chooser was opened
 *     for, and the chooser closes.</li>
 * </ul>
 */
public final class ContextHolder implements ItemClickListener {

    public final Object target;
    public final int caseId;

    public ContextHolder(Object target, int caseId) {
        this.target = target;
        this.caseId = caseId;
    }

    @Override
    public void onItemClick(ListItemAdapter listItemAdapter, ListItemParams item, int position) {
        switch (caseId) {
            case 21: {
                DashboardPagerAdapter adapter = (DashboardPagerAdapter) target;
                adapter.fragment.visibilityFilter.onSelectionChanged((int) item.itemId);
                adapter.fragment.dismiss();
                return;
            }
            default:
                throw new IllegalStateException("case " + caseId + " not written");
        }
    }
}
