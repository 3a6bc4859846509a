/*
 * Callback for a NtripSingleClientFragment, chosen by caseIndex: case 0 passes a chosen
 * ListItemParams to the view model's selectSensor, and any other index calls toggleConnection2
 * only when it is given true.
 */
package ntrip.ui;

import app.listing.ListItemParams;

public final class EventHandler implements kotlin.jvm.functions.Function1 {

	public final int caseIndex;

    public final NtripSingleClientFragment owner;

    public EventHandler(NtripSingleClientFragment ntripSingleClientFragment, int i) {
        this.caseIndex = i;
        this.owner = ntripSingleClientFragment;
    }

    @Override
    public final Object invoke(Object obj) {
    	switch (this.caseIndex) {
            case 0:
                ListItemParams listItemParams = (ListItemParams) obj;
                // A null item throws NullPointerException before the view model is fetched.
                listItemParams.getClass();
                this.owner.createViewModel().selectSensor(listItemParams);
                return kotlin.Unit.INSTANCE;

            default:
                // The value is unboxed, so null throws NullPointerException and false does
                // nothing.
                if ((Boolean) obj) {
                    this.owner.createViewModel().toggleConnection2();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
