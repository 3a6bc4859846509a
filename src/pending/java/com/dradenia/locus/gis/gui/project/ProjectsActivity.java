/*
 * Shows a screen for managing projects, with the activity hosting one fragment at a time in its
 * frame layout and starting with the list of projects. Choosing the new-project action in the list
 * swaps in a form fragment and puts it on the back stack. Confirming a valid name adds a Project
 * to the ProjectManager's list and pops back to the list. The list fragment rebuilds its adapter
 * on every resume, so the new entry appears. Both fragments keep the hosting ProjectsActivity from
 * onAttach, using it as context and to switch fragments.
 */
package com.dradenia.locus.gis.gui.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.view.MenuItemCompat;
import android.support.v7.internal.view.menu.t;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dradenia.locus.gis.data.Project;
import com.dradenia.locus.gis.data.ProjectManager;
import com.dradenia.locus.gui.activities.fileBrowser.FileBrowser;
import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.locus.gui.custom.FragmentEx;
import com.dradenia.locus.utils.notify.UtilsNotify;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.DialogUtils;

/**
 * Activity for projects management (list of projects, create project, ...).
 */
public class ProjectsActivity extends CustomActivity {

	/**
	 * Basic UI functionality
	 */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBarHelper.setTitle(this, "T:Projects");

        // setup content
        setContentView(R.layout.ab_v7_screen_frame_layout);

        // load main fragment
        ListOfProjectsFragment fragment = new ListOfProjectsFragment();
        // Passing false keeps the list off the back stack, so pressing back from the list leaves
        // the activity instead of showing an empty frame.
        replaceFragment(fragment, false);
    }

    /**
     * Replace fragment in a View.
     *
     * @param fragment reference on a Fragment, this fragment we want to show.
     * @param addToBackStack boolean to indicate if given transaction should be
     *                       add to back stack
     */
    private void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is currently in frame_layout, so only one of the two
        // fragments is shown at a time.
        transaction.replace(R.id.frame_layout, fragment);

        if (addToBackStack) {
            // The entry is unnamed. A later popBackStack() undoes this transaction and restores
            // the previous fragment, which is how AddNewProjectFragment returns to the list.
            transaction.addToBackStack(null);
        }

        transaction.commit();
    }

    /**
     * Open given project and notify user about the result.
     *
     * @param project project to open
     */
    static void openProject(Project project) {
        // Static and needs no context argument. The message depends only on the boolean from
        // open(): true gives an info notice and false an error notice, each quoting the project
        // name.
        if (project.open()) {
            UtilsNotify.showInfo("T:Project '" + project.getName() + "' opened");
        } else {
            UtilsNotify.showError("T:Project '" + project.getName() + "' cannot be opened");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        // The home icon closes the whole activity rather than popping the back stack, so it also
        // leaves the new-project form.
        if (item.getItemId() == android.R.id.home) {
            // action bar icon pressed
            finish();
            ret = true;
        } else {
            // we dont know item id
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    public static class ListOfProjectsFragment extends FragmentEx {

        /**
         * Basic UI elements
         */
        private ListView listView;

        /**
         * Reference to the current context
         */
        ProjectsActivity projectsActivity;

		/*
		 * CLASS LIFECYCLE
		 */

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // The cast means this fragment may only be attached to a ProjectsActivity; any other
            // host throws ClassCastException here.
            projectsActivity = (ProjectsActivity) activity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without this call the fragment's options-menu callbacks are not invoked, and the
            // new-project action would not appear.
            setHasOptionsMenu(true);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // create list
            listView = DialogUtils.createListView(projectsActivity);
            // Uses the activity stored in onAttach as context, which is already set when
            // onCreateView runs.
            return listView;
        }

        @Override
        public void onResume() {
            super.onResume();
            // initialize UI
            setupList();
        }


		/*
		 * UI FUNCTIONS
		 */

        final void setupList() {
            // setup adapter
            ProjectsListAdapter adapter = new ProjectsListAdapter(projectsActivity, new ProjectsListCallback(this));

            // A new adapter and click listener are created on each call, and both receive this
            // fragment so they can reach projectsActivity.
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ProjectClickListener(this));
        }

        /**
         * Show popup menu with actions for a single project.
         *
         * @param fragment fragment that shows the list
         * @param view anchor view of the popup
         * @param project project the actions are for
         */
        static void showProjectMenu(ListOfProjectsFragment fragment, View view, Project project) {
            // The popup is anchored to the given view and uses the fragment's hosting activity, so
            // the fragment must be attached when this runs.
            t popup = new t(fragment.projectsActivity, view, true);
            popup.a(0, 0, fragment.getString(R.string.edit), R.drawable.ic_edit);
            popup.a(1, 0, fragment.getString(R.string.impor), R.drawable.ic_import);
            popup.a(2, 0, fragment.getString(R.string.delete), R.drawable.ic_delete);
            // The listener is bound to this fragment and to the one project the popup was opened
            // for.
            popup.a(new ProjectMenuListener(fragment, project));
            popup.b();
        }

		/*
		 * CLASS MENU LIFECYCLE
		 */

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            // 1001 is the id matched in onOptionsItemSelected below; AddNewProjectFragment reuses
            // the same id for its own confirm item.
            MenuItem nmi = menu.add(Menu.NONE, 1001, 0, "T:New project");
            nmi.setIcon(R.drawable.ic_add);
            MenuItemCompat.setShowAsAction(nmi, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);

            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            boolean ret = false;
            if (item.getItemId() == 1001) {
                // true puts the swap on the back stack, so the form can later pop back to this
                // list.
                projectsActivity.replaceFragment(new AddNewProjectFragment(), true);
                ret = true;
            } else {
                ret = super.onOptionsItemSelected(item);
            }
            return ret;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                // The project manager is refreshed first, then Project.fromPath is called with
                // only the first returned path. A cancelled or invalid browser result does
                // nothing.
                case 12049:
                    if (resultCode == Activity.RESULT_OK) {
                        // get returned result command
                        FileBrowser.FileBrowserResult result = new FileBrowser.FileBrowserResult(
                                resultCode, data);
                        if (result.isValid()) {
                            String projectPath = result.paths[0];
                            ProjectManager.getInstance().refresh();
                            Project.fromPath(projectPath);
                        }
                    }
                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    public static class AddNewProjectFragment extends FragmentEx {

        /**
         * Basic UI elements
         */
        private EditText nameEdit;
        private ProjectsActivity projectsActivity;

        /*
         * CLASS LIFECYCLE
         */

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            projectsActivity = (ProjectsActivity) activity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.project_add_new_fragment, container, false);
            // nameEdit is read only when the confirm item is chosen, which can only happen after
            // this view exists.
            nameEdit = (EditText) v.findViewById(R.id.edit_text_name);
            return v;
        }

        /*
         * CLASS MENU LIFECYCLE
         */

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            MenuItem nmi = menu.add(Menu.NONE, 1001, 0, R.string.create);
            nmi.setIcon(R.drawable.ic_ok);
            MenuItemCompat.setShowAsAction(nmi, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);

            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            boolean ret = false;
            if (item.getItemId() == 1001) {
                // When getValidText returns null nothing is added and the form stays open.
                String reqName = DialogUtils.getValidText(projectsActivity, nameEdit);
                if (reqName != null) {
                    ProjectManager.getInstance().projects.add(new Project(reqName));
                    // Pops the transaction pushed by the list fragment, returning to the list,
                    // whose onResume then rebuilds its adapter.
                    projectsActivity.getSupportFragmentManager().popBackStack();
                }
                // The item counts as handled even when the name was rejected, so it is not passed
                // on to the superclass.
                ret = true;
            } else {
                ret = super.onOptionsItemSelected(item);
            }

            return ret;
        }
    }
}
