/*
 * Runs the backup manager's zero-argument UI actions, one per action id captured with the
 * activity. The simple ids step back with navigateBack, close the activity, open an info dialog,
 * request a permission, or move the view model's screenState between BackupScreen values. Id 1
 * starts a migration, id 10 validates the migrate form and starts a backup, and id 12 validates
 * and saves automatic backup settings. A failed check shows a warning toast naming the field and
 * stops. A started task first switches screenState to BACKUP_TASK and shows a loading dialog, then
 * launches a coroutine in the view model scope on the IO dispatcher.
 */
package app.backup4;

import android.app.Activity;

import androidx.lifecycle.ViewModelKt;

import app.backup5.BackupHandler;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.features.backup.BackupManagerActivity;

import app.ui4.DialogBuilder;
import app.ui4.DialogType;

import app.filebrowser.model.FileEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import weltatra.android.locus.R;

import app.convert.LooseValueParser;
import app.dispatch3.AbstractPreference;
import app.context.ResourceUtils;
import app.poi.BackupCoroutine;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.Toaster;
import app.form.UiStateHolder;


import app.locus.util2.DateFormats;
import app.locus.util2.LocusUtils;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class BackupActionCallback implements Function0 {
    /**
     * Selects the branch of invoke. Ids above 18 take the default branch, which steps back like
     * ids 0, 2, 4, 8, 9 and 16.
     */
    public final int actionId;
    public final BackupManagerActivity activity;

    /**
     * Argument order is activity then id; each instance handles one button or event.
     */
    public BackupActionCallback(BackupManagerActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int action = this.actionId;
        Unit unit = Unit.INSTANCE;
        // Stays null except in the automatic settings branch, where it takes the chosen directory
        // only while the directory option is on.
        Object obj = null;
        switch ( action ) {
            case 0 : {
                BackupManagerActivity activity = this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                activity.navigateBack();
                return unit;
            }
            case 1 : {
                BackupManagerActivity activity = (BackupManagerActivity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                BackupManagerViewModel vm0 = activity.getViewModel();
                LogCategory category = LogCategory.BACKUP;
                // The message is built and logged only when the BACKUP category's minimum level
                // priority is 3 or lower. With no logger instance set, LoggerDefault receives it.
                if ( category.minLevel.priority <= 3 ) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger).debug(
                        Logger.tagFor( category, null ),
                        "startMigrateBackup()",
                        null
                    );
                }

                // Screen and loading dialog are set before the launch, so the task screen is
                // already shown when the coroutine begins.
                vm0.screenState.setValue( (Object) BackupScreen.BACKUP_TASK );
                UiStateHolder.showLoading(
                    vm0.warningDialog,
                    0,
                    ResourceUtils.getStringRes( R.string.working ),
                    (String) null,
                    (String) null,
                    13
                );
                // backup name is the current time with a "_migrate" suffix
                String name = x.u_2.k(
                    DateFormats.fileNameFormat.format( new Date( System.currentTimeMillis() ) ),
                    "_migrate"
                );
                co0.e_2 dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                // Launching in the view model scope makes the job a child that id 6 can cancel
                // with cancelChildren. The migration receives the view model and the generated
                // name.
                kotlinx.coroutines.BuildersKt.launch(
                    ViewModelKt.getViewModelScope( vm0 ),
                    kotlinx.coroutines.Dispatchers.getIO(),
                    kotlinx.coroutines.CoroutineStart.DEFAULT,
                    new MigrateBackupCoroutine( vm0, name, null ));
                return unit;
            }
            case 2 : {
                BackupManagerActivity activity = (BackupManagerActivity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                activity.navigateBack();
                return unit;
            }
            case 3 : {
                // Ids 3 and 7 finish the whole activity instead of stepping back one screen.
                Activity activity = (Activity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                activity.finish();
                return unit;
            }
            case 4 : {
                BackupManagerActivity activity = (BackupManagerActivity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                activity.navigateBack();
                return unit;
            }
            case 5 : {
                BackupManagerActivity activity = (BackupManagerActivity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                // Builds an INFO dialog on this activity with BackupActionLambda2 id 0 as its
                // action and hands it to postPositiveAction.
                DialogBuilder.postPositiveAction( new DialogBuilder(
                        (Activity) activity,
                        DialogType.INFO,
                        new BackupActionLambda2( 0 )
                ) );
                return unit;
            }
            case 6 : {
                BackupManagerActivity activity = (BackupManagerActivity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                // cancelChildren cancels jobs launched in the view model scope, such as a running
                // migration or backup, but keeps the scope alive so later launches still work. The
                // screen then returns to MAIN_MENU.
                kotlinx.coroutines.JobKt.cancelChildren( ViewModelKt.getViewModelScope( activity.getViewModel() ).getCoroutineContext(), (java.util.concurrent.CancellationException) null );
                activity.getViewModel().screenState.setValue( (Object) BackupScreen.MAIN_MENU );
                return unit;
            }
            case 7 : {
                Activity activity = (Activity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                activity.finish();
                return unit;
            }
            case 8 : {
                BackupManagerActivity activity = (BackupManagerActivity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                activity.navigateBack();
                return unit;
            }
            case 9 : {
                BackupManagerActivity activity = (BackupManagerActivity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                activity.navigateBack();
                return unit;
            }
            case 10 : {
                ToastDuration duration = ToastDuration.SHORT;
                BackupManagerActivity activity = (BackupManagerActivity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                BackupManagerViewModel vm0 = activity.getViewModel();
                // Migrate form checks run in this order: content first, then name, then directory.
                // The first failure shows its warning, and nothing is saved or launched.
                MutableStateFlow flow0 = vm0.migrateDirectory;
                MutableStateFlow flow1 = vm0.migrateDirEnabled;
                MutableStateFlow flow2 = vm0.migrateSelectedItems;
                String text = (String) vm0.migrateName.getValue();
                // The flows are read at click time, so the latest form values are used.
                Collection items = (Collection) vm0.userBackups;
                ArrayList col0 = new ArrayList();

                // Keeps only user backups that isItemEnabledOrDefault accepts for the current
                // migrateSelectedItems list. This filtered list, not userBackups, is what the
                // backup task receives.
                for ( Object element1 : items ) {
                    Object element = element1;
                    if ( BackupHelper.isItemEnabledOrDefault( (BackupHandler) element, (List) flow2.getValue() ) ) {
                        col0.add( element );
                    }
                }

                // When no item is accepted, for example because every handler is rejected, the
                // invalid content warning is shown.
                if ( col0.isEmpty() ) {
                    String text0 = v1.r_2.m(
                        ResourceUtils.getStringRes( R.string.invalid_value ),
                        ": ",
                        ResourceUtils.getStringRes( R.string.backup_manager_content )
                    );
                    ToastBuilder builder0 = new ToastBuilder(
                        MessageType.WARNING,
                        duration,
                        null,
                        4
                    );
                    builder0.text = text0;
                    builder0.show( 0L );
                }
                else if ( text != null && !kotlin.text.StringsKt.isBlank( text ) ) {
                    // A directory is required only while the directory option is on. With the
                    // option on and no directory picked, the warning shows and invoke returns
                    // before any preference is written.
                    if ( (Boolean) flow1.getValue() ) {
                        if ( flow0.getValue() == null ) {
                            String text1 = v1.r_2.m(
                                ResourceUtils.getStringRes( R.string.invalid_value ),
                                ": ",
                                ResourceUtils.getStringRes( R.string.directory )
                            );
                            ToastBuilder builder1 = new ToastBuilder(
                                MessageType.WARNING,
                                duration,
                                null,
                                4
                            );
                            builder1.text = text1;
                            builder1.show( 0L );
                            return unit;
                        }
                    }

                    PrefBoolean pref0 = BackupUtils.autoBackupEnabled;
                    // The selected item list is stored in the manual backup content preference
                    // before the task starts.
                    BackupUtils.saveBackupItems(
                        BackupUtils.manualBackupContent,
                        (List) flow2.getValue()
                    );
                    Object dir;
                    // A directory left in the flow while the option is off is ignored, so dir is
                    // null in that case.
                    if ( (Boolean) flow1.getValue() ) {
                        dir = flow0.getValue();
                    }
                    else {
                        dir = null;
                    }

                    PrefString cloudStorage = BackupUtils.manualBackupCloudStorage;
                    // No directory stores an empty string; otherwise the FileEntry is stored as
                    // its JSON text.
                    if ( dir == null ) {
                        AbstractPreference.setValueWithDefaults(
                            cloudStorage,
                            "",
                            false,
                            false,
                            14
                        );
                    }
                    else {
                        AbstractPreference.setValueWithDefaults(
                            cloudStorage,
                            ((FileEntry) dir).toJson(),
                            false,
                            false,
                            14
                        );
                    }

                    // Same order as the migration start: the BACKUP_TASK screen and loading dialog
                    // come first, then the launch.
                    vm0.screenState.setValue( (Object) BackupScreen.BACKUP_TASK );
                    UiStateHolder.showLoading(
                        vm0.warningDialog,
                        0,
                        ResourceUtils.getStringRes( R.string.working ),
                        (String) null,
                        (String) null,
                        13
                    );
                    co0.e_2 dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                    // BackupCoroutine gets the name as typed, because the blank check does not
                    // trim it. It also gets the filtered items and the view model, and runs on the
                    // IO dispatcher in the view model scope.
                    kotlinx.coroutines.BuildersKt.launch(
                        ViewModelKt.getViewModelScope( vm0 ),
                        kotlinx.coroutines.Dispatchers.getIO(),
                        kotlinx.coroutines.CoroutineStart.DEFAULT,
                        new BackupCoroutine(
                            text,
                            col0,
                            vm0,
                            null,
                            19
                        ));
                }
                else {
                    // Reached when the name is null, empty or only whitespace, such as three
                    // spaces.
                    String text2 = v1.r_2.m(
                        ResourceUtils.getStringRes( R.string.invalid_value ),
                        ": ",
                        ResourceUtils.getStringRes( R.string.name )
                    );
                    ToastBuilder builder2 = new ToastBuilder(
                        MessageType.WARNING,
                        duration,
                        null,
                        4
                    );
                    builder2.text = text2;
                    builder2.show( 0L );
                }

                return unit;
            }
            case 11 : {
                BackupManagerActivity activity = (BackupManagerActivity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                // Changes only screenState. Unlike id 6, jobs still running in the view model
                // scope are left alone.
                activity.getViewModel().screenState.setValue( (Object) BackupScreen.MAIN_MENU );
                return unit;
            }
            case 12 : {
                ToastDuration duration = ToastDuration.SHORT;
                BackupManagerActivity activity = (BackupManagerActivity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                BackupManagerViewModel vm1 = activity.getViewModel();
                MutableStateFlow flow3 = vm1.manualDirectory;
                MutableStateFlow flow4 = vm1.manualDirEnabled;
                MutableStateFlow flow5 = vm1.manualSelectedItems;
                MutableStateFlow flow7 = vm1.screenState;
                // Automatic backup switched off: only the enabled flag becomes false. Content,
                // repeat days, keep count and storage are read back from the stored preferences
                // and saved unchanged. No field is checked, and the screen returns to MAIN_MENU.
                if ( !(Boolean) vm1.autoEnabledState.getValue() ) {
                    BackupUtils.saveAutoBackupSettings(
                        false,
                        (List) BackupUtils.parseBackupItems( BackupUtils.autoBackupContent ),
                        ((Number) BackupUtils.autoBackupRepeatDays.getValue()).intValue(),
                        ((Number) BackupUtils.autoBackupKeepCount.getValue()).intValue(),
                        BackupUtils.getAutoBackupStorage()
                    );
                    flow7.setValue( (Object) BackupScreen.MAIN_MENU );
                }
                else {
                    ArrayList userBackups = vm1.userBackups;
                    int counter;
                    // An empty list counts as zero without looping; otherwise each handler is
                    // tested against the current manualSelectedItems list.
                    if ( userBackups != null && userBackups.isEmpty() ) {
                        counter = 0;
                    }
                    else {
                        counter = 0;
                        for ( BackupHandler element2 : (ArrayList<BackupHandler>) userBackups ) {
                            if ( BackupHelper.isItemEnabledOrDefault(
                                element2,
                                (List) flow5.getValue()
                            ) ) {
                                ++counter;
                                // The count turns negative only after overflowing past
                                // Integer.MAX_VALUE matches, and that branch ends in a throw.
                                if ( counter < 0 ) {
                                    fk0.r_2.b0();
                                    throw null;
                                }
                            }
                        }
                    }

                    // Only whether any handler matched matters; for example, counts of 3 and 1
                    // lead down the same path.
                    if ( counter == 0 ) {
                        String text5 = v1.r_2.m(
                            ResourceUtils.getStringRes( R.string.invalid_value ),
                            ": ",
                            ResourceUtils.getStringRes( R.string.backup_manager_content )
                        );
                        ToastBuilder builder5 = new ToastBuilder(
                            MessageType.WARNING,
                            duration,
                            null,
                            4
                        );
                        builder5.text = text5;
                        builder5.show( 0L );
                    }
                    else {
                        // Repeat days must come out of the parser as a positive int. A result of 0
                        // or less shows the repeat warning, and nothing is saved.
                        int defValue0 = LooseValueParser.parseIntOr( 0, vm1.repeatDaysState.getValue() );
                        if ( defValue0 <= 0 ) {
                            String text6 = v1.r_2.m(
                                ResourceUtils.getStringRes( R.string.invalid_value ),
                                ": ",
                                ResourceUtils.getStringRes( R.string.repeat )
                            );
                            ToastBuilder builder4 = new ToastBuilder(
                                MessageType.WARNING,
                                duration,
                                null,
                                4
                            );
                            builder4.text = text6;
                            builder4.show( 0L );
                        }
                        else {
                            int defValue1 = LooseValueParser.parseIntOr( 0, vm1.keepCountState.getValue() );
                            // Keep count follows the same rule: 0 or less shows the keep-last
                            // warning.
                            if ( defValue1 > 0 ) {
                                if ( (Boolean) flow4.getValue() ) {
                                    if ( flow3.getValue() == null ) {
                                        String text7 = v1.r_2.m(
                                            ResourceUtils.getStringRes( R.string.invalid_value ),
                                            ": ",
                                            ResourceUtils.getStringRes( R.string.directory )
                                        );
                                        ToastBuilder builder3 = new ToastBuilder(
                                            MessageType.WARNING,
                                            duration,
                                            null,
                                            4
                                        );
                                        builder3.text = text7;
                                        builder3.show( 0L );
                                        return unit;
                                    }
                                }

                                PrefBoolean pref4 = BackupUtils.autoBackupEnabled;
                                List items2 = (List) flow5.getValue();
                                Object dir0 = flow3.getValue();
                                // obj stays null when the directory option is off, so a directory
                                // still held in the flow is not passed on.
                                if ( (Boolean) flow4.getValue() ) {
                                    obj = dir0;
                                }

                                // Saving happens only after content, repeat days, keep count and
                                // directory all pass, in that order. The parsed numbers, not the
                                // raw text, are stored with enabled set to true.
                                BackupUtils.saveAutoBackupSettings(
                                    true,
                                    (List) items2,
                                    defValue0,
                                    defValue1,
                                    (FileEntry) obj
                                );
                                Toaster.showShort(
                                    Toaster.INSTANCE,
                                    R.string.process_successful
                                );
                                // The success toast and return to MAIN_MENU follow the save; no
                                // coroutine is launched for this action.
                                flow7.setValue( (Object) BackupScreen.MAIN_MENU );
                            }
                            else {
                                String text8 = v1.r_2.m(
                                    ResourceUtils.getStringRes( R.string.invalid_value ),
                                    ": ",
                                    ResourceUtils.getStringRes( R.string.keep_last_x_backups_part_1 )
                                );
                                ToastBuilder builder6 = new ToastBuilder(
                                    MessageType.WARNING,
                                    duration,
                                    null,
                                    4
                                );
                                builder6.text = text8;
                                builder6.show( 0L );
                            }
                        }
                    }
                }

                return unit;
            }
            case 13 : {
                BackupManagerActivity activity = (BackupManagerActivity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                activity.getViewModel().screenState.setValue( (Object) BackupScreen.MAIN_MENU );
                return unit;
            }
            case 14 : {
                BackupManagerActivity activity = (BackupManagerActivity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                // Ids 14, 15 and 18 open the manual, automatic and migrate sub-screens with the
                // same kind of screenState write.
                activity.getViewModel().screenState.setValue( (Object) BackupScreen.MANUAL_BACKUP );
                return unit;
            }
            case 15 : {
                BackupManagerActivity activity = (BackupManagerActivity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                activity.getViewModel().screenState.setValue( (Object) BackupScreen.AUTOMATIC_BACKUP );
                return unit;
            }
            case 16 : {
                BackupManagerActivity activity = (BackupManagerActivity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                activity.navigateBack();
                return unit;
            }
            case 17 : {
                BackupManagerActivity activity = (BackupManagerActivity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                // Passes the activity and the value 200 to the data store's permission request; no
                // other state changes.
                LocusUtils.getDataStore().getPermissions().requestPermission( (Activity) activity, 200 );
                return unit;
            }
            case 18 : {
                BackupManagerActivity activity = (BackupManagerActivity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                activity.getViewModel().screenState.setValue( (Object) BackupScreen.MIGRATE_BACKUP );
                return unit;
            }
            default : {
                BackupManagerActivity activity = (BackupManagerActivity) this.activity;
                int defaultFlags = BackupManagerActivity.$stable;
                activity.navigateBack();
                return unit;
            }
        }
    }
}
