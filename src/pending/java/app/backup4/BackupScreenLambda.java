package app.backup4;

import com.dradenia.locus.features.backup.BackupManagerActivity;

import app.textmenu2.ActionDispatcher;

import compose.ComposeUtils;

import g3.i0_2;
import g3.k2_2;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

/**
 * Each index renders one part of the backup screen. Indexes 0 to 4, 7 and any value outside 0 to
 * 12 build a full-screen frame titled from a FilterStore entry. Indexes 5, 6 and 8 to 12 render
 * the content nested inside those frames.
 */
public final class BackupScreenLambda implements uk0.o_2 {
   public final int index;
   public final BackupManagerActivity activity;
   public final k2_2 filterState;

   public BackupScreenLambda(BackupManagerActivity activity, k2_2 filterState, int index) {
      this.index = index;
      this.activity = activity;
      this.filterState = filterState;
   }

   /**
    * The scope argument is never read, and only the composer and the Integer flags are used.
    */
   @Override
   public final Object i(Object scopeArg, Object composerArg, Object changedArg) {
      switch(this.index) {
      case 0: {
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         // 0x11 keeps bits 0 and 4. 16 means bit 4 set with bit 0 clear, the only pattern for
         // which the second argument is false. Every branch is guarded by the same test.
         if(composer.R(changed & 1, (changed & 0x11) != 16)) {
            FullScreenMode mode = FullScreenMode.FULLSCREEN;
            AnnotatedText title = FilterStore.BACKUP_TASK.title;
            ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
            BackupManagerActivity activity = this.activity;
            // remember the finish() reference while the activity stays the same
            boolean activityChanged = composer.i(activity);
            Object finishAction = composer.O();
            // A new finish() reference is built and handed to composer.m0 only when
            // composer.i(activity) returns true or composer.O() returned g3.k_2.a. Otherwise the
            // object from composer.O() is passed on unchanged.
            if(activityChanged || finishAction == g3.k_2.a) {
               ActionDispatcher reference = new ActionDispatcher(0, activity, BackupManagerActivity.class, "finish", "finish()V", 0, 20);
               composer.m0(reference);
               finishAction = reference;
            }
            // The nested lambda index sets the frame's inner content. It is 8 here, 5 for
            // AUTOMATIC_BACKUP, 12 for MAIN_MENU, 9 for AUTOMATIC_BACKUP_CONTENT, 11 for
            // MANUAL_BACKUP, 6 for MANUAL_BACKUP_CONTENT and 10 for MIGRATE_BACKUP. Renumbering
            // the cases breaks these pairings, and each pairing passes its own distinct integer to
            // q3.e_2.e.
            RichTextComponents.showRangeSlider(mode, title, closeIcon, (uk0.a_2) (bl0.g_2) finishAction, q3.e_2.e(229249625, new BackupScreenLambda(activity, this.filterState, 8), composer), 0L, 0L, null, composer, 24646, 224);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      case 1: {
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         if(composer.R(changed & 1, (changed & 0x11) != 16)) {
            FullScreenMode mode = FullScreenMode.FULLSCREEN;
            AnnotatedText title = FilterStore.AUTOMATIC_BACKUP.title;
            ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
            BackupManagerActivity activity = this.activity;
            boolean activityChanged = composer.i(activity);
            Object finishAction = composer.O();
            if(activityChanged || finishAction == g3.k_2.a) {
               ActionDispatcher reference = new ActionDispatcher(0, activity, BackupManagerActivity.class, "finish", "finish()V", 0, 21);
               composer.m0(reference);
               finishAction = reference;
            }
            RichTextComponents.showRangeSlider(mode, title, closeIcon, (uk0.a_2) (bl0.g_2) finishAction, q3.e_2.e(1581352479, new BackupScreenLambda(activity, this.filterState, 5), composer), 0L, 0L, null, composer, 24646, 224);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      case 2: {
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         if(composer.R(changed & 1, (changed & 0x11) != 16)) {
            FullScreenMode mode = FullScreenMode.FULLSCREEN;
            AnnotatedText title = FilterStore.MAIN_MENU.title;
            ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
            BackupManagerActivity activity = this.activity;
            boolean activityChanged = composer.i(activity);
            Object finishAction = composer.O();
            if(activityChanged || finishAction == g3.k_2.a) {
               ActionDispatcher reference = new ActionDispatcher(0, activity, BackupManagerActivity.class, "finish", "finish()V", 0, 16);
               composer.m0(reference);
               finishAction = reference;
            }
            RichTextComponents.showRangeSlider(mode, title, closeIcon, (uk0.a_2) (bl0.g_2) finishAction, q3.e_2.e(-1056608576, new BackupScreenLambda(activity, this.filterState, 12), composer), 0L, 0L, null, composer, 24646, 224);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      case 3: {
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         if(composer.R(changed & 1, (changed & 0x11) != 16)) {
            FullScreenMode mode = FullScreenMode.FULLSCREEN;
            AnnotatedText title = FilterStore.AUTOMATIC_BACKUP_CONTENT.title;
            ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
            BackupManagerActivity activity = this.activity;
            boolean activityChanged = composer.i(activity);
            Object finishAction = composer.O();
            if(activityChanged || finishAction == g3.k_2.a) {
               ActionDispatcher reference = new ActionDispatcher(0, activity, BackupManagerActivity.class, "finish", "finish()V", 0, 22);
               composer.m0(reference);
               finishAction = reference;
            }
            RichTextComponents.showRangeSlider(mode, title, closeIcon, (uk0.a_2) (bl0.g_2) finishAction, q3.e_2.e(-75653762, new BackupScreenLambda(activity, this.filterState, 9), composer), 0L, 0L, null, composer, 24646, 224);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      case 4: {
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         if(composer.R(changed & 1, (changed & 0x11) != 16)) {
            FullScreenMode mode = FullScreenMode.FULLSCREEN;
            AnnotatedText title = FilterStore.MANUAL_BACKUP.title;
            ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
            BackupManagerActivity activity = this.activity;
            boolean activityChanged = composer.i(activity);
            Object finishAction = composer.O();
            if(activityChanged || finishAction == g3.k_2.a) {
               ActionDispatcher reference = new ActionDispatcher(0, activity, BackupManagerActivity.class, "finish", "finish()V", 0, 23);
               composer.m0(reference);
               finishAction = reference;
            }
            RichTextComponents.showRangeSlider(mode, title, closeIcon, (uk0.a_2) (bl0.g_2) finishAction, q3.e_2.e(-1732660003, new BackupScreenLambda(activity, this.filterState, 11), composer), 0L, 0L, null, composer, 24646, 224);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      case 5: {
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         if(composer.R(changed & 1, (changed & 0x11) != 16)) {
            // filterState is read each time this runs and cast to FilterStore, so it must hold a
            // FilterStore value or the cast throws.
            this.activity.showContentMenu((FilterStore) this.filterState.getValue(), composer, 0);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      case 6: {
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         if(composer.R(changed & 1, (changed & 0x11) != 16)) {
            // Content frames put the select-all toggle before the menu, and both toggles share the
            // view model's selection. Index 6 binds the toggle to manualBackupContent, while index
            // 9 binds it to automaticBackupContent.
            this.activity.showToggleSelectAllButton(this.activity.getViewModel().selection, ComposeUtils.rememberStateFromFlow(this.activity.getViewModel().manualBackupContent, composer, 0), composer, 0);
            this.activity.showContentMenu((FilterStore) this.filterState.getValue(), composer, 0);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      case 7: {
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         if(composer.R(changed & 1, (changed & 0x11) != 16)) {
            FullScreenMode mode = FullScreenMode.FULLSCREEN;
            AnnotatedText title = FilterStore.MANUAL_BACKUP_CONTENT.title;
            ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
            BackupManagerActivity activity = this.activity;
            boolean activityChanged = composer.i(activity);
            Object finishAction = composer.O();
            if(activityChanged || finishAction == g3.k_2.a) {
               ActionDispatcher reference = new ActionDispatcher(0, activity, BackupManagerActivity.class, "finish", "finish()V", 0, 17);
               composer.m0(reference);
               finishAction = reference;
            }
            RichTextComponents.showRangeSlider(mode, title, closeIcon, (uk0.a_2) (bl0.g_2) finishAction, q3.e_2.e(905301052, new BackupScreenLambda(activity, this.filterState, 6), composer), 0L, 0L, null, composer, 24646, 224);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      case 8: {
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         if(composer.R(changed & 1, (changed & 0x11) != 16)) {
            this.activity.showContentMenu((FilterStore) this.filterState.getValue(), composer, 0);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      case 9: {
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         if(composer.R(changed & 1, (changed & 0x11) != 16)) {
            // This is the same as index 6, but with the automatic backup content flow.
            this.activity.showToggleSelectAllButton(this.activity.getViewModel().selection, ComposeUtils.rememberStateFromFlow(this.activity.getViewModel().automaticBackupContent, composer, 0), composer, 0);
            this.activity.showContentMenu((FilterStore) this.filterState.getValue(), composer, 0);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      case 10: {
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         if(composer.R(changed & 1, (changed & 0x11) != 16)) {
            this.activity.showContentMenu((FilterStore) this.filterState.getValue(), composer, 0);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      case 11: {
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         if(composer.R(changed & 1, (changed & 0x11) != 16)) {
            this.activity.showContentMenu((FilterStore) this.filterState.getValue(), composer, 0);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      case 12: {
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         if(composer.R(changed & 1, (changed & 0x11) != 16)) {
            this.activity.showContentMenu((FilterStore) this.filterState.getValue(), composer, 0);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      // Every index not matched above lands here and shows the MIGRATE_BACKUP frame, including 13
      // and higher and negative values.
      default: {
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         if(composer.R(changed & 1, (changed & 0x11) != 16)) {
            FullScreenMode mode = FullScreenMode.FULLSCREEN;
            AnnotatedText title = FilterStore.MIGRATE_BACKUP.title;
            ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
            BackupManagerActivity activity = this.activity;
            boolean activityChanged = composer.i(activity);
            Object finishAction = composer.O();
            if(activityChanged || finishAction == g3.k_2.a) {
               ActionDispatcher reference = new ActionDispatcher(0, activity, BackupManagerActivity.class, "finish", "finish()V", 0, 18);
               composer.m0(reference);
               finishAction = reference;
            }
            RichTextComponents.showRangeSlider(mode, title, closeIcon, (uk0.a_2) (bl0.g_2) finishAction, q3.e_2.e(-751705189, new BackupScreenLambda(activity, this.filterState, 10), composer), 0L, 0L, null, composer, 24646, 224);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      }
   }
}
