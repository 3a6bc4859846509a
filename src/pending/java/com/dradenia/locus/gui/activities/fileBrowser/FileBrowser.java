package com.dradenia.locus.gui.activities.fileBrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.dradenia.locus.core.R;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.Arrays;

import com.dradenia.locus.settings.AppSettings2;
import app.ActivityUtils;
import app.activity2.BaseActivity;
import app.BrowserEntry;
import app.Dialogs;
import app.FileListFragment;
import app.FileUtils;
import app.FragmentsAdapter;
import app.HostActivity;
import app.LocalBrowserFragment;
import app.LongList;
import app.Messages;
import app.RemoteFileClickListener;
import app.RemoteFileInput;
import app.RemoteFileLoadCallback;
import app.TabChangeListener;
import app.TaskCallback;
import app.TaskConstants;
import app.TaskDialog;
import app.TitleHelper;
import app.ViewPagerTabs;

/**
 * Files browser. Besides plain file selection, it allows quick file access
 * based on extension, possibility to select only directories or add remote file.
 */
public class FileBrowser extends BaseActivity {

    // TASK CALLBACK IDs
    private static final int LAST_USED_TREE_CALLBACK = 1002;

    // IDs OF SPECIAL SOURCES
    private static final int SOURCE_DISK_DEV = 0;
    private static final int SOURCE_DISK_MAP = 1;
    private static final int SOURCE_RECENT 	= 2;
    private static final int SOURCE_REMOTE 	= 10;
    /**
     * This order is the tab order for imports. The values are also the ids saved under
     * KEY_L_LAST_TAB_ID, so renumbering them breaks the restored tab selection.
     */
    public static final int[] SOURCE_IDS = new int[] {
            SOURCE_DISK_DEV, SOURCE_DISK_MAP, SOURCE_RECENT, SOURCE_REMOTE };

    // TAB ADAPTER
    private BrowserTabAdapter tabAdapter;
    private ViewPagerTabs tabsView;

    // OTHER VALUES - used for communication
    public Options options = null;

    public static final class RemoteFileFragment extends Fragment {

        public FileBrowser browser;
        private RemoteFileInput remoteFileInput;

        @Override
        public final void onAttach(final Activity hostAct) {
            super.onAttach(hostAct);
            // This cast requires that the fragment is hosted only by FileBrowser. onCreateView
            // reads browser.options, so it runs after this.
            browser = (FileBrowser) hostAct;
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // inflate layout
            View inView = inflater.inflate(R.layout.file_browser_fragment_remote_file, container, false);

            // initialize auto complete text view
            remoteFileInput = new RemoteFileInput(browser,
                    (AutoCompleteTextView) inView.findViewById(R.id.auto_complete_text_view_remote_file),
                    "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
                    ʽ().getString(R.string.url), "KEY_S_IMPORT_REMOTE_FILE", true);
            // A threshold of 0 behaves as 1 in AutoCompleteTextView, so suggestions appear from
            // the first typed character.
            remoteFileInput.textView.setThreshold(0);
            // The prefill is applied only on first creation, so text restored after a
            // configuration change is not overwritten.
            if (savedInstanceState == null) {
                if (browser.options.remoteFilePrefill != null) {
                    remoteFileInput.textView.setText(browser.options.remoteFilePrefill);
                }
            }

            // initialize buttons
            Button bt = (Button) inView.findViewById(R.id.buttonDisplayRemoteFile);
            bt.setOnClickListener(new RemoteFileClickListener(this));
            return inView;
        }

        @Override
        public final void ˋॱ() {
            // remove input for remote file
            if (remoteFileInput != null) {
                // The input is null if the view was never created.
                remoteFileInput.stop();
            }

            // finish view
            super.ˋॱ();
        }

        public static void loadRemoteFile(final RemoteFileFragment rff, String remoteFile) {
            TaskDialog dialog = new TaskDialog();
            dialog.setTask(new RemoteFileLoadCallback(rff, remoteFile));
            rff.browser.showDialogFragment(dialog, "DIALOG_TAG_LOAD_REMOTE_FILE");
        }

        public static RemoteFileInput getRemoteFileInput(RemoteFileFragment rff) {
            return rff.remoteFileInput;
        }
    }

    /**
     * Tabs adapter
     */
    final class BrowserTabAdapter extends FragmentsAdapter {

        private FileBrowser browser;

        public BrowserTabAdapter() {
            super(ᐝ());
            browser = FileBrowser.this;
        }

        @Override
        public final LongList getItemIds() {
            LongList data = new LongList();

            // if defined IDs are null, create at least first one (standard local source)
            if (browser.options.allowedSources == null) {
                data.add(SOURCE_DISK_DEV);
            } else {
                for (int id : browser.options.allowedSources) {
                    data.add(id);
                }
            }

            return data;
        }

        @Override
        public final CharSequence getPageTitle(long id) {
            if (id == (long) SOURCE_DISK_DEV) {
                return TitleHelper.getTitle(0);
            } else if (id == (long) SOURCE_DISK_MAP) {
                return TitleHelper.getTitle(1);
            } else if (id == (long) SOURCE_REMOTE) {
                return browser.getString(R.string.remote_file);
            } else if (id == (long) SOURCE_RECENT) {
                return TitleHelper.getTitle(2);
            } else {
                // Unknown ids produce no title; getItem likewise returns no fragment for them.
                return null;
            }
        }

        @Override
        public final Fragment getItem(long id) {
            if (id == (long) SOURCE_DISK_DEV) {
                return new LocalBrowserFragment();
            } else if (id == (long) SOURCE_DISK_MAP) {
                return FileListFragment.newInstance(1);
            } else if (id == (long) SOURCE_REMOTE) {
                return new RemoteFileFragment();
            } else if (id == (long) SOURCE_RECENT) {
                return FileListFragment.newInstance(2);
            } else {
                return null;
            }
        }
    }

    /**
     * Static function used for creation and visualization of file picker dialog.
     * @param act calling activity
     * @param options options for file picker
     */
    public static void show2(final BaseActivity act, final Options options) {
        if (act == null) {
            // Only the activity is checked; options is dereferenced directly below.
            throw new InvalidParameterException("show(" + act + ", " + options + "), invalid parameters");
        }
        final Intent brIntent = options.toIntent(act);
        act.startActivityForResult(brIntent, options.requestCode);
    }

    /**
     * Static function used for creation and visualization of file picker dialog.
     * @param frag calling context
     * @param options options for file picker
     */
    public static void showFromFragment(Fragment frag, final Options options) {
        if (frag == null) {
            throw new InvalidParameterException("show(" + frag + ", " + options + "), invalid parameters");
        }
        final Intent brIntent = options.toIntent((HostActivity) frag.getActivity());
        frag.startActivityForResult(brIntent, options.requestCode);
    }

    /**
     * Allows attaching remote file at proper place.
     * @param act parent activity
     * @param prefill URL to be pre-filled to url text field
     */
    public static void showRemoteFile(final BaseActivity act, String prefill) {
        // With a null or empty URL, a message is shown and the browser is not opened.
        if ((prefill == null) || (prefill.length() == 0)) {
            Dialogs.showMessage();
            return;
        }
        // Only the remote tab is offered, with the URL prefilled and the import key used for its
        // stored history.
        final Options opt = new Options(12040, new int[] { SOURCE_REMOTE });
        opt.remoteFilePrefill = prefill;
        opt.specialKey = "SK_IMPORT";
        show2(act, opt);
    }

    /**
     * Show file browser for import of files.
     * @param act parent activity
     * @param outRequestCode not used, fixed request code is sent
     */
    public static void startImport(final BaseActivity act, int outRequestCode) {
        // The outRequestCode argument is ignored; every import uses 12040 and shows all special
        // sources.
        Options opt = new Options(12040, SOURCE_IDS);

        // merge both lists of supported formats
        String[] formats = new String[15];
        int index = 0;
        for (int i = 0; i < 8; i++) {
            formats[index] = FileUtils.formatsPrimary[i];
            index++;
        }
        for (int i = 0; i < 7; i++) {
            formats[index] = FileUtils.formatsSecondary[i];
            index++;
        }
        opt.supportedFormats = formats;
        opt.allowMultiSelect = true;
        opt.specialKey = "SK_IMPORT";
        show2(act, opt);
    }

    /**
     * Options for file picker
     */
    public static final class Options {
        // request code sent to target activity
        final int requestCode;

        // base directory to be pre-selected when dialog is showed
        public File baseDir;

        // IDs of allowed tree directories
        int[] allowedSources;

        // supported formats for file browser. If this array is null, allow all
        public String[] supportedFormats;

        // if true, user can select for accept whole directories
        public boolean canSelectDir;

        // if true, user can select for accept single files
        public boolean canSelectFile;

        // if true, user can select more than one item
        public boolean allowMultiSelect;

        // prefill remote file dialog
        String remoteFilePrefill;

        // special key for filtering data
        public String specialKey;

        // automatically accepted ACO files
        public String[] autoAcceptAcoFiles;

        /**
         * Default constructor for new Options.
         * @param requestCode requested code
         * @param sources allowed sources indexes
         */
        public Options(int requestCode, int[] sources) {
            // store data to local variables
            this.requestCode = requestCode;

            // default values for other variables
            baseDir = null;
            allowedSources = sources;
            supportedFormats = null;
            canSelectDir = false;
            // By default only single files can be picked; directories and multi-select are off.
            canSelectFile = true;
            allowMultiSelect = false;
            remoteFilePrefill = null;
            // The default is empty rather than null, so withSpecialKey returns keys unchanged.
            specialKey = "";

            // default auto-accept files
            autoAcceptAcoFiles = null;
        }

        /**
         * Internal constructor for initialization options object from intent.
         * @param intent result intent to extract results
         */
        private Options(Intent intent) {
            // The request code falls back to Activity.RESULT_CANCELED (0) when the extra is
            // missing. Sources start as null and are always replaced just below, so the tab
            // adapter gets a non-null array from this path.
            this(intent.getIntExtra("requestCode", Activity.RESULT_CANCELED), null);

            // base directory
            if (intent.hasExtra("baseDir")) {
                baseDir = new File(intent.getStringExtra("baseDir"));
            }

            // allowed browsing trees
            if (intent.hasExtra("allowedSources")) {
                allowedSources = intent.getIntArrayExtra("allowedSources");
            } else {
                // With no "allowedSources" extra, only the device-disk tab is shown.
                allowedSources = new int[] {
                        SOURCE_DISK_DEV
                };
            }

            // supported formats
            if (intent.hasExtra("supportedFormats")) {
                supportedFormats = intent.getStringArrayExtra("supportedFormats");
            }

            // can select dir
            canSelectDir = intent.getBooleanExtra("canSelectDir", false);

            // can select file
            canSelectFile = intent.getBooleanExtra("canSelectFile", true);

            // can multi-select
            allowMultiSelect = intent.getBooleanExtra("allowMultiSelect", false);

            // remote file prefill
            if (intent.hasExtra("remoteFilePrefill")) {
                remoteFilePrefill = intent.getStringExtra("remoteFilePrefill");
            }

            // special key
            specialKey = intent.getStringExtra("specialKey");

            // data to automatically accept from ACO files
            if (intent.hasExtra("autoAcceptAcoFiles")) {
                autoAcceptAcoFiles = intent.getStringArrayExtra("autoAcceptAcoFiles");
            }
        }

        /**
         * Convert options object to intent object.
         * @param ctx context for creation of intent
         * @return resulting intent
         */
        Intent toIntent(Context ctx) {
            // The extra keys here must match those read in Options(Intent). Null fields are left
            // out, so the reader applies its own defaults.
            Intent intent = new Intent(ctx, FileBrowser.class);

            intent.putExtra("requestCode", requestCode);
            if (baseDir != null) {
                intent.putExtra("baseDir", baseDir.getAbsolutePath());
            }
            if (allowedSources != null) {
                intent.putExtra("allowedSources", allowedSources);
            }
            if (supportedFormats != null) {
                intent.putExtra("supportedFormats", supportedFormats);
            }
            intent.putExtra("canSelectDir", canSelectDir);
            intent.putExtra("canSelectFile", canSelectFile);
            intent.putExtra("allowMultiSelect", allowMultiSelect);
            if (remoteFilePrefill != null) {
                intent.putExtra("remoteFilePrefill", remoteFilePrefill);
            }
            // This is always written, even when null.
            intent.putExtra("specialKey", specialKey);

            // data to automatically accept from ACO files
            if (autoAcceptAcoFiles != null) {
                intent.putExtra("autoAcceptAcoFiles", autoAcceptAcoFiles);
            }

            return intent;
        }

        /**
         * Utility function which handle special key.
         * @param key input key
         * @return output key
         */
        public final String withSpecialKey(final String key) {
            // empty key
            if (specialKey == null || specialKey.length() <= 0) {
                return key;
            }

            // append special key
            return key + specialKey;
        }
    }

    /**
     * Result of file picker.
     */
    public static final class PickResult {
        public int source;
        public String title;
        public String[] data;
        public BrowserEntry[] entries;

        public PickResult(int resultCode, Intent intent) {
            this.source = -1;
            this.title = null;
            this.data = null;
            this.entries = null;
            // Any non-OK result leaves source at -1 and all arrays null. Callers should check this
            // before reading data or entries.
            if (resultCode != RESULT_OK) {
                return;
            }
            // A missing source extra reads as 0, which is SOURCE_DISK_DEV.
            this.source = intent.getIntExtra("itemsSource", 0);
            this.title = intent.getStringExtra("itemsTitle");
            this.data = intent.getStringArrayExtra("itemsData");
            final String[] names = intent.getStringArrayExtra("entriesData");
            // Entries are rebuilt from the strings written by BrowserEntry.serialize in
            // setResultAndFinish.
            if (names != null) {
                this.entries = new BrowserEntry[names.length];
                for (int i = 0; i < names.length; i++) {
                    entries[i] = BrowserEntry.deserialize(names[i]);
                }
            }
        }

        @Override
        public final String toString() {
            return "PickResult[" +
                    "source:" + this.source +
                    ", title:" + this.title +
                    ", res:" + Arrays.toString(this.data) +
                    ", entries:" + Arrays.toString(this.entries) +
                    "]";
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // OVERWRITE MEMBERS
    // ///////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup as main screen view
        ActivityUtils.setupScreen(this, R.layout.ab_v7_screen_view_pager, getString(R.string.browse_data));

        // identify IDs of tree which should be shown
        options = new Options(getIntent());

        // try to identify title from input
        String action = getIntent().getAction();
        // A non-empty action overrides both selection flags read from the extras. PICK_DIRECTORY
        // gives dir=true, file=false, PICK_FILE gives the reverse, and any other action clears
        // both. A null or empty action keeps the extras.
        if (!TextUtils.isEmpty(action)) {
            // check for accept dir
            options.canSelectDir = action.equals("org.openintents.action.PICK_DIRECTORY");

            // check for pick file
            options.canSelectFile = action.equals("org.openintents.action.PICK_FILE");

            // if has title, display title
            if (getIntent().hasExtra("org.openintents.extra.TITLE")) {
                String title = getIntent().getStringExtra("org.openintents.extra.TITLE");
                getSupportActionBar().setTitle(title);
            }
        }

        // initialize tabs adapter and bind it to tabs view
        tabAdapter = new BrowserTabAdapter();
        // The adapter must exist before the tabs view is created, because the view is built from
        // its item ids.
        tabsView = ViewPagerTabs.create(this, tabAdapter, new TabChangeListener(this));

        // select default tab based on stored data
        long tabId = AppSettings2.getLong("KEY_L_LAST_TAB_ID", -1L);
        // A negative position means the stored tab id is not among this launch's allowed sources,
        // for example the default -1 or a tab that was later removed. The pager then stays on its
        // first page.
        long nPos = tabAdapter.getPosition(tabId);
        if (nPos >= 0) {
            tabsView.setCurrentItem((int) nPos);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentsAdapter tabAdapter = this.tabAdapter;
        int nPos = tabsView.currentPosition;
        // An out-of-range position stores 0, which is SOURCE_DISK_DEV. The stored value is a
        // source id, not a pager position, so it stays valid when a different set of tabs is shown
        // next time.
        long lastTabId = (nPos < 0 || nPos >= tabAdapter.itemIds.size() ? 0 : tabAdapter.itemIds.get(nPos));
        AppSettings2.setLong("KEY_L_LAST_TAB_ID", lastTabId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing here sets no result, so the caller receives RESULT_CANCELED.
            finish();
            return true;
        }

        // redirect call to super method
        return super.onOptionsItemSelected(item);
    }

    // ///////////////////////////////////////////////////////////////////////
    // CUSTOM TASK CALLBACK
    // ///////////////////////////////////////////////////////////////////////

    @SuppressWarnings("SwitchStatementWithTooFewBranches")
    @Override
    public final void onCustomTaskDone2(int requestCode, int save, String result, Object extra) {
        switch (requestCode) {
            case LAST_USED_TREE_CALLBACK:
                FragmentsAdapter tabAdapter = this.tabAdapter;
                // 2 is SOURCE_RECENT. The cast below relies on getItem creating a FileListFragment
                // for that id. A negative position means the recent tab is not shown, so the
                // result is dropped.
                int pos = tabAdapter.getPosition(2L);
                FileListFragment rbf = (pos < 0 ? null : (FileListFragment) tabAdapter.fragments.get(pos));
                new StringBuilder("onCustomTaskDone(").append(requestCode).append(", ").append(save)
                        .append(", ").append(result).append(", ").append(extra).append("), frag:").append(rbf);

                if (rbf != null) {
                    // A save code of 0 reloads the list. Any other code is shown as an error
                    // message in that fragment.
                    if (save == 0) {
                        rbf.refreshContent();
                    } else {
                        rbf.messageView.setMessage(Messages.formatError("", save, result, true));
                        rbf.messageView.show(TaskConstants.Duration.LONG, new TaskCallback(rbf));
                    }
                }
                break;
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // CUSTOM METHODS
    // ///////////////////////////////////////////////////////////////////////

    /**
     * Check if input item is accepted to be returned as result.
     * @param entry item to check
     * @return <code>TRUE</code> if attached item is fully ready for processing
     */
    public final boolean isItemAccepted(BrowserEntry entry) {
        // this shouldn't never happen
        if (entry == null) {
            // A null entry is never accepted.
            return false;
        }

        // check if this is directory, if so, if directories are allowed
        if (entry.isDir) {
            // Directories are judged only by canSelectDir; supported formats are not checked for
            // them.
            return options.canSelectDir;
        }

        return isFileAccepted(this, entry.name);
    }

    /**
     * Check if given file name can be processed.
     * @param context current context
     * @param fileName name
     * @return if given item is acceptable
     */
    public static boolean isFileAccepted(FileBrowser context, String fileName) {
        // With file selection off, every file is rejected whatever its format.
        if (!context.options.canSelectFile) {
            return false;
        }
        // A null supportedFormats means all formats are allowed, as noted on the field.
        return FileUtils.isSupported(fileName, context.options.supportedFormats);
    }

    public static FragmentsAdapter getTabAdapter(FileBrowser fb) {
        return fb.tabAdapter;
    }

    /**
     * Finish file browser with success and return prepare intent.
     * @param source browsing source from which we are finishing
     * @param title title of imported group
     * @param entries input entries to process
     */
    public final void setResultAndFinish(int source, String title, BrowserEntry[] entries) {
        // prepare intent to be returned
        Intent resIntent = new Intent();
        resIntent.putExtra("itemsSource", source);
        resIntent.putExtra("itemsTitle", title);
        // With no entries, only source and title are returned. There is no data URI and no item
        // arrays.
        if (entries != null && entries.length > 0) {
            // store first as a URI
            resIntent.setData(Uri.fromFile(new File(entries[0].path)));

            // construct array with item paths
            String[] paths = new String[entries.length];
            for (int i = 0; i < entries.length; i++) {
                paths[i] = entries[i].path;
            }
            // itemsData and entriesData are parallel arrays in entry order.
            resIntent.putExtra("itemsData", paths);

            // construct array with full item text
            String[] items = new String[entries.length];
            for (int i = 0; i < entries.length; i++) {
                items[i] = entries[i].serialize();
            }
            resIntent.putExtra("entriesData", items);
        }

        // set result
        setResult(RESULT_OK, resIntent);

        // finish activity
        finish();
    }
}
