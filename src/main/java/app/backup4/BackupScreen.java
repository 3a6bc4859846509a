/*
 * Lists the screens of the backup manager, each holding the title text shown for it. The content
 * screens reuse the title of the screen they belong to, and the task screen shows the working
 * text.
 */
package app.backup4;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;

public enum BackupScreen {
    MAIN_MENU(new AnnotatedText(R.string.backup_manager, new AnnotatedText[0], 0L, 252)),
    AUTOMATIC_BACKUP(new AnnotatedText(R.string.automatic_backup, new AnnotatedText[0], 0L, 252)),
    AUTOMATIC_BACKUP_CONTENT(new AnnotatedText(R.string.automatic_backup, new AnnotatedText[0], 0L, 252)),
    MANUAL_BACKUP(new AnnotatedText(R.string.manual_backup, new AnnotatedText[0], 0L, 252)),
    MANUAL_BACKUP_CONTENT(new AnnotatedText(R.string.manual_backup, new AnnotatedText[0], 0L, 252)),
    MIGRATE_BACKUP(new AnnotatedText(R.string.migrate_backup, new AnnotatedText[0], 0L, 252)),
    RESTORE(new AnnotatedText(R.string.restore, new AnnotatedText[0], 0L, 252)),
    BACKUP_TASK(new AnnotatedText(R.string.working, new AnnotatedText[0], 0L, 252));

    /**
     * Built once per constant from a single string resource with an empty argument array.
     */
    public final AnnotatedText title;

    BackupScreen(AnnotatedText annotatedText) {
        this.title = annotatedText;
    }
}
