/*
 * Renders the backup manager's screens through one Compose lambda class whose index picks the
 * branch. Frame branches (0 to 4, 7 and default) open a full-screen container. Each takes its
 * title from a fixed FilterStore entry, a cross icon and a remembered finish action of the
 * activity, and gets a nested instance of this class with another index as its content. Content
 * branches read the current FilterStore from the shared filterState and call the activity's
 * content menu. Branches 6 and 9 first draw a select-all toggle over the view model's manual or
 * automatic backup content. Every branch is gated on the Compose change flags and skips its group
 * when the gate says not to run.
 */
package app.backup4;

import runtime.ComposerUtils;
import com.dradenia.locus.features.backup.BackupManagerActivity;

import app.textmenu2.ActionDispatcher;

import compose.ComposeUtils;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

public final class BackupScreenLambda implements kotlin.jvm.functions.Function3 {
   /**
    * Selects the branch run by invoke; any value other than 0 to 12, negatives included, lands in
    * the default branch.
    */
   public final int index;
   public final BackupManagerActivity activity;
   /**
    * The content branches read its value on each run and cast it to FilterStore, and reading it
    * during composition lets Compose recompose those branches when it changes. The frame branches
    * only pass it on to the nested instance.
    */
   public final State filterState;

   public BackupScreenLambda(BackupManagerActivity activity, State filterState, int index) {
      this.index = index;
      this.activity = activity;
      this.filterState = filterState;
   }

   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      switch(this.index) {
      case 0: {
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         // The second argument is false only when bit 0 is clear and bit 4 is set: changed = 0x10
         // gives 0x10 & 0x11 = 16, so false, while changed = 0x11 gives 17 and changed = 0 gives
         // 0, both true. Bit 0 alone goes in as the first argument.
         if(ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
            FullScreenMode mode = FullScreenMode.FULLSCREEN;
            // The title comes from a fixed FilterStore entry, not from filterState, so the frame's
            // heading stays the same while the filter changes.
            AnnotatedText title = FilterStore.BACKUP_TASK.title;
            // A new icon object is built on every run of this branch; it is not remembered.
            ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
            BackupManagerActivity activity = this.activity;
            // remember the finish() reference while the activity stays the same
            boolean activityChanged = composer.changedInstance(activity);
            // The composer matches changedInstance and rememberedValue against its stored slots by
            // position, so these two calls must keep this order on every run, and no other
            // slot-reading call may go between them.
            Object finishAction = composer.rememberedValue();
            // A new finish() reference is built and handed to composer.m0 only when
            // composer.i(activity) returns true or composer.O() returned androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise the
            // object from composer.O() is passed on unchanged.
            if(activityChanged || finishAction == androidx.compose.runtime.Composer.Companion.getEmpty()) {
               // Wraps finish on the captured activity together with the owning class and its JVM
               // signature string; the final integer is the only argument that differs among the
               // frame branches.
               ActionDispatcher reference = new ActionDispatcher(0, activity, BackupManagerActivity.class, "finish", "finish()V", 0, 20);
               // Saving it lets a later run with the same activity take the same object back from
               // the slot, so the frame receives the identical action rather than a fresh one.
               composer.updateRememberedValue(reference);
               finishAction = reference;
            }
            // The nested lambda index sets the frame's inner content. It is 8 here, 5 for
            // AUTOMATIC_BACKUP, 12 for MAIN_MENU, 9 for AUTOMATIC_BACKUP_CONTENT, 11 for
            // MANUAL_BACKUP, 6 for MANUAL_BACKUP_CONTENT and 10 for MIGRATE_BACKUP. Renumbering
            // the cases breaks these pairings, and each pairing passes its own distinct integer to
            // q3.ComposableLambdas.rememberComposableLambda.
            RichTextComponents.showRangeSlider(mode, title, closeIcon, (kotlin.jvm.functions.Function0) (bl0.g_2) finishAction, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(229249625, true, new BackupScreenLambda(activity, this.filterState, 8), composer, 54), 0L, 0L, null, composer, 24646, 224);
         } else {
            // Reached when the gate says not to run: the composer keeps what this group emitted
            // last time, and no icon or finish reference is built.
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      case 1: {
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         if(ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
            FullScreenMode mode = FullScreenMode.FULLSCREEN;
            // Branches 1 to 4, 7 and default repeat branch 0 step for step. Only the title entry,
            // the trailing ActionDispatcher number, the lambda key and the nested index change, so
            // an edit to one frame usually belongs in all seven.
            AnnotatedText title = FilterStore.AUTOMATIC_BACKUP.title;
            ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
            BackupManagerActivity activity = this.activity;
            boolean activityChanged = composer.changedInstance(activity);
            Object finishAction = composer.rememberedValue();
            if(activityChanged || finishAction == androidx.compose.runtime.Composer.Companion.getEmpty()) {
               ActionDispatcher reference = new ActionDispatcher(0, activity, BackupManagerActivity.class, "finish", "finish()V", 0, 21);
               composer.updateRememberedValue(reference);
               finishAction = reference;
            }
            RichTextComponents.showRangeSlider(mode, title, closeIcon, (kotlin.jvm.functions.Function0) (bl0.g_2) finishAction, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1581352479, true, new BackupScreenLambda(activity, this.filterState, 5), composer, 54), 0L, 0L, null, composer, 24646, 224);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      case 2: {
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         if(ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
            FullScreenMode mode = FullScreenMode.FULLSCREEN;
            AnnotatedText title = FilterStore.MAIN_MENU.title;
            ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
            BackupManagerActivity activity = this.activity;
            boolean activityChanged = composer.changedInstance(activity);
            Object finishAction = composer.rememberedValue();
            if(activityChanged || finishAction == androidx.compose.runtime.Composer.Companion.getEmpty()) {
               ActionDispatcher reference = new ActionDispatcher(0, activity, BackupManagerActivity.class, "finish", "finish()V", 0, 16);
               composer.updateRememberedValue(reference);
               finishAction = reference;
            }
            RichTextComponents.showRangeSlider(mode, title, closeIcon, (kotlin.jvm.functions.Function0) (bl0.g_2) finishAction, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1056608576, true, new BackupScreenLambda(activity, this.filterState, 12), composer, 54), 0L, 0L, null, composer, 24646, 224);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      case 3: {
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         if(ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
            FullScreenMode mode = FullScreenMode.FULLSCREEN;
            AnnotatedText title = FilterStore.AUTOMATIC_BACKUP_CONTENT.title;
            ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
            BackupManagerActivity activity = this.activity;
            boolean activityChanged = composer.changedInstance(activity);
            Object finishAction = composer.rememberedValue();
            if(activityChanged || finishAction == androidx.compose.runtime.Composer.Companion.getEmpty()) {
               ActionDispatcher reference = new ActionDispatcher(0, activity, BackupManagerActivity.class, "finish", "finish()V", 0, 22);
               composer.updateRememberedValue(reference);
               finishAction = reference;
            }
            RichTextComponents.showRangeSlider(mode, title, closeIcon, (kotlin.jvm.functions.Function0) (bl0.g_2) finishAction, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-75653762, true, new BackupScreenLambda(activity, this.filterState, 9), composer, 54), 0L, 0L, null, composer, 24646, 224);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      case 4: {
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         if(ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
            FullScreenMode mode = FullScreenMode.FULLSCREEN;
            AnnotatedText title = FilterStore.MANUAL_BACKUP.title;
            ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
            BackupManagerActivity activity = this.activity;
            boolean activityChanged = composer.changedInstance(activity);
            Object finishAction = composer.rememberedValue();
            if(activityChanged || finishAction == androidx.compose.runtime.Composer.Companion.getEmpty()) {
               ActionDispatcher reference = new ActionDispatcher(0, activity, BackupManagerActivity.class, "finish", "finish()V", 0, 23);
               composer.updateRememberedValue(reference);
               finishAction = reference;
            }
            RichTextComponents.showRangeSlider(mode, title, closeIcon, (kotlin.jvm.functions.Function0) (bl0.g_2) finishAction, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1732660003, true, new BackupScreenLambda(activity, this.filterState, 11), composer, 54), 0L, 0L, null, composer, 24646, 224);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      case 5: {
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         if(ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
            // Draws only the content menu for whichever FilterStore filterState holds at this
            // moment, passing 0 as its flags.
            this.activity.showContentMenu((FilterStore) this.filterState.getValue(), composer, 0);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      case 6: {
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         if(ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
            // The select-all toggle, fed the view model's selection and a State built from the
            // manualBackupContent flow, is emitted before the content menu. rememberStateFromFlow
            // is called only when the gate lets the branch run.
            this.activity.showToggleSelectAllButton(this.activity.getViewModel().selection, ComposeUtils.rememberStateFromFlow(this.activity.getViewModel().manualBackupContent, composer, 0), composer, 0);
            this.activity.showContentMenu((FilterStore) this.filterState.getValue(), composer, 0);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      case 7: {
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         if(ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
            FullScreenMode mode = FullScreenMode.FULLSCREEN;
            // Unlike the manual-backup frame in branch 4, this one nests a content branch that
            // pairs a select-all toggle with the menu.
            AnnotatedText title = FilterStore.MANUAL_BACKUP_CONTENT.title;
            ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
            BackupManagerActivity activity = this.activity;
            boolean activityChanged = composer.changedInstance(activity);
            Object finishAction = composer.rememberedValue();
            if(activityChanged || finishAction == androidx.compose.runtime.Composer.Companion.getEmpty()) {
               ActionDispatcher reference = new ActionDispatcher(0, activity, BackupManagerActivity.class, "finish", "finish()V", 0, 17);
               composer.updateRememberedValue(reference);
               finishAction = reference;
            }
            RichTextComponents.showRangeSlider(mode, title, closeIcon, (kotlin.jvm.functions.Function0) (bl0.g_2) finishAction, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(905301052, true, new BackupScreenLambda(activity, this.filterState, 6), composer, 54), 0L, 0L, null, composer, 24646, 224);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      case 8: {
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         if(ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
            // Branches 5, 8, 10, 11 and 12 have identical bodies; they stay separate indices
            // because each frame branch nests its own.
            this.activity.showContentMenu((FilterStore) this.filterState.getValue(), composer, 0);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      case 9: {
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         if(ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
            // Mirrors branch 6 but builds the toggle's State from automaticBackupContent instead
            // of manualBackupContent.
            this.activity.showToggleSelectAllButton(this.activity.getViewModel().selection, ComposeUtils.rememberStateFromFlow(this.activity.getViewModel().automaticBackupContent, composer, 0), composer, 0);
            this.activity.showContentMenu((FilterStore) this.filterState.getValue(), composer, 0);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      case 10: {
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         if(ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
            this.activity.showContentMenu((FilterStore) this.filterState.getValue(), composer, 0);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      case 11: {
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         if(ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
            this.activity.showContentMenu((FilterStore) this.filterState.getValue(), composer, 0);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      case 12: {
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         if(ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
            this.activity.showContentMenu((FilterStore) this.filterState.getValue(), composer, 0);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      // Catches index 13, which none of the branches above builds, along with every other value
      // outside 0 to 12.
      default: {
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         if(ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
            FullScreenMode mode = FullScreenMode.FULLSCREEN;
            AnnotatedText title = FilterStore.MIGRATE_BACKUP.title;
            ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
            BackupManagerActivity activity = this.activity;
            boolean activityChanged = composer.changedInstance(activity);
            Object finishAction = composer.rememberedValue();
            if(activityChanged || finishAction == androidx.compose.runtime.Composer.Companion.getEmpty()) {
               ActionDispatcher reference = new ActionDispatcher(0, activity, BackupManagerActivity.class, "finish", "finish()V", 0, 18);
               composer.updateRememberedValue(reference);
               finishAction = reference;
            }
            RichTextComponents.showRangeSlider(mode, title, closeIcon, (kotlin.jvm.functions.Function0) (bl0.g_2) finishAction, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-751705189, true, new BackupScreenLambda(activity, this.filterState, 10), composer, 54), 0L, 0L, null, composer, 24646, 224);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      }
   }
}
