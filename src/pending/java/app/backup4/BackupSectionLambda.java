/*
 * Supplies the backup manager's section bodies as one five-parameter Compose lambda class, whose
 * index picks which activity method draws the section. Each branch takes a ScrollState and a
 * PaddingValues, and branch 0 also a second PaddingValues. It works out which of them changed
 * since the last composition and folds that into the caller's flags. Then it either calls the
 * activity with masked flags or skips the group. Branches 3 and 5 also turn the view model's
 * automatic or manual backup content flow into State for the list.
 */
package app.backup4;

import runtime.ComposerUtils;
import com.dradenia.locus.features.backup.BackupManagerActivity;

import compose.ComposeUtils;

import androidx.compose.foundation.layout.PaddingValues;

import androidx.compose.runtime.ComposerImpl;

import androidx.compose.foundation.ScrollState;

public final class BackupSectionLambda implements kotlin.jvm.functions.Function5 {
   public final int index;
   public final BackupManagerActivity activity;

   public BackupSectionLambda(BackupManagerActivity activity, int index) {
      this.index = index;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object screenScopeArg, Object scopeArg, Object actionScopeArg, Object composerArg, Object changedArg) {
      switch(this.index) {
      case 0: {
         ScrollState screenScope = (ScrollState) screenScopeArg;
         PaddingValues scope = (PaddingValues) scopeArg;
         PaddingValues actionScope = (PaddingValues) actionScopeArg;
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         // collect which parameters changed since the last composition
         int dirty;
         // Each parameter owns a two-bit slot: bits 1 and 2 for the ScrollState, bits 4 and 5 for
         // the first padding, bits 7 and 8 for the second. A nonzero slot means the caller already
         // reported that argument, so composer.changed is skipped for it. Otherwise 4 (or 32, 256)
         // marks a changed value and 2 (16, 128) an unchanged one.
         if((changed & 6) == 0) {
            dirty = changed | (composer.changed(screenScope) ? 4 : 2);
         } else {
            dirty = changed;
         }

         if((changed & 0x30) == 0) {
            dirty |= composer.changed(scope) ? 32 : 16;
         }

         if((changed & 0x180) == 0) {
            dirty |= composer.changed(actionScope) ? 256 : 128;
         }

         // 0x493 keeps bits 0, 1, 4, 7 and 10, and equals 1170 only when bit 0 is clear and the
         // other four are set. For example, changed = 0x400 with a changed ScrollState gives dirty
         // = 0x404 | 16 | 128 = 0x494, and 0x494 & 0x493 = 0x490, so the second argument is true.
         if(ComposerUtils.shouldExecute(composer, dirty & 1, (dirty & 0x493) != 1170)) {
            // dirty & 0x3fe passes bits 1 to 9, the three parameter slots, and drops bits 0 and
            // 10.
            this.activity.showRestoreState(screenScope, scope, actionScope, composer, dirty & 0x3fe);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      case 1: {
         ScrollState screenScope = (ScrollState) screenScopeArg;
         PaddingValues scope = (PaddingValues) scopeArg;
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         int dirty;
         if((changed & 6) == 0) {
            dirty = changed | (composer.changed(screenScope) ? 4 : 2);
         } else {
            dirty = changed;
         }

         if((changed & 0x30) == 0) {
            dirty |= composer.changed(scope) ? 32 : 16;
         }

         // With changed = 0, a changed ScrollState and an unchanged scope give dirty = 4 | 16 =
         // 20. Then 20 & 0x413 = 16, not 1042, so the second argument is true.
         if(ComposerUtils.shouldExecute(composer, dirty & 1, (dirty & 0x413) != 1042)) {
            // dirty & 0x7e passes bits 1 to 6, the slots of both parameters.
            this.activity.showManualBackupSection(screenScope, scope, composer, dirty & 0x7e);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      case 2: {
         ScrollState screenScope = (ScrollState) screenScopeArg;
         PaddingValues scope = (PaddingValues) scopeArg;
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         int dirty;
         if((changed & 6) == 0) {
            dirty = changed | (composer.changed(screenScope) ? 4 : 2);
         } else {
            dirty = changed;
         }

         if((changed & 0x30) == 0) {
            dirty |= composer.changed(scope) ? 32 : 16;
         }

         if(ComposerUtils.shouldExecute(composer, dirty & 1, (dirty & 0x413) != 1042)) {
            this.activity.showAutomaticBackupSection(screenScope, scope, composer, dirty & 0x7e);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      case 3: {
         ScrollState screenScope = (ScrollState) screenScopeArg;
         PaddingValues scope = (PaddingValues) scopeArg;
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         int dirty;
         if((changed & 6) == 0) {
            dirty = changed | (composer.changed(screenScope) ? 4 : 2);
         } else {
            dirty = changed;
         }

         if((changed & 0x30) == 0) {
            dirty |= composer.changed(scope) ? 32 : 16;
         }

         if(ComposerUtils.shouldExecute(composer, dirty & 1, (dirty & 0x413) != 1042)) {
            BackupManagerActivity activity = this.activity;
            // The flow is turned into State only on runs that pass the gate; branch 5 does the
            // same with manualBackupContent.
            activity.showBackupContentList(screenScope, scope, ComposeUtils.rememberStateFromFlow(activity.getViewModel().automaticBackupContent, composer, 0), composer, dirty & 0x7e);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      case 4: {
         ScrollState screenScope = (ScrollState) screenScopeArg;
         PaddingValues scope = (PaddingValues) scopeArg;
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         int dirty;
         if((changed & 6) == 0) {
            dirty = changed | (composer.changed(screenScope) ? 4 : 2);
         } else {
            dirty = changed;
         }

         if((changed & 0x30) == 0) {
            dirty |= composer.changed(scope) ? 32 : 16;
         }

         if(ComposerUtils.shouldExecute(composer, dirty & 1, (dirty & 0x413) != 1042)) {
            // Uses the same gate and masks as branches 1 and 2, drawing through
            // showBackupScreenUnused.
            this.activity.showBackupScreenUnused(screenScope, scope, composer, dirty & 0x7e);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      case 5: {
         ScrollState screenScope = (ScrollState) screenScopeArg;
         PaddingValues scope = (PaddingValues) scopeArg;
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         int dirty;
         if((changed & 6) == 0) {
            dirty = changed | (composer.changed(screenScope) ? 4 : 2);
         } else {
            dirty = changed;
         }

         if((changed & 0x30) == 0) {
            dirty |= composer.changed(scope) ? 32 : 16;
         }

         if(ComposerUtils.shouldExecute(composer, dirty & 1, (dirty & 0x413) != 1042)) {
            BackupManagerActivity activity = this.activity;
            activity.showBackupContentList(screenScope, scope, ComposeUtils.rememberStateFromFlow(activity.getViewModel().manualBackupContent, composer, 0), composer, dirty & 0x7e);
         } else {
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      default: {
         ScrollState screenScope = (ScrollState) screenScopeArg;
         PaddingValues scope = (PaddingValues) scopeArg;
         ComposerImpl composer = (ComposerImpl) composerArg;
         int changed = (Integer) changedArg;
         int dirty;
         if((changed & 6) == 0) {
            dirty = changed | (composer.changed(screenScope) ? 4 : 2);
         } else {
            dirty = changed;
         }

         if((changed & 0x30) == 0) {
            dirty |= composer.changed(scope) ? 32 : 16;
         }

         if(ComposerUtils.shouldExecute(composer, dirty & 1, (dirty & 0x413) != 1042)) {
            // Any index other than 0 to 5 lands here and draws showSectionContent.
            this.activity.showSectionContent(screenScope, scope, composer, dirty & 0x7e);
         } else {
            // composer.changed has already run for each unreported parameter, so those comparisons
            // happen even on passes that end up skipping.
            composer.skipToGroupEnd();
         }

         return kotlin.Unit.INSTANCE;
      }
      }
   }
}
