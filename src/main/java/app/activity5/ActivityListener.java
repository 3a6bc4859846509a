/*
 * Callback interface passed to RecentActivities.showActivityChooser; onSelected takes one
 * Activity2.
 */
package app.activity5;

public interface ActivityListener {

    void onSelected(Activity2 activity);
}
