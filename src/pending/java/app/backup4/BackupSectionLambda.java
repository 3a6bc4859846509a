package app.backup4;

import com.dradenia.locus.features.backup.BackupManagerActivity;

import compose.ComposeUtils;

import app.layout.compose.v1_2;

import g3.i0_2;

import app.coroutine3.a2_2;

/**
 * Each instance renders one backup section, chosen by index: 0 restore state, 1 manual backup, 2
 * automatic backup, 3 automatic content list, 4 showBackupScreenUnused and 5 manual content list.
 * Any other value goes to showSectionContent. The index is fixed at construction.
 */
public final class BackupSectionLambda implements uk0.q_2 {
   public final int index;
   public final BackupManagerActivity activity;

   public BackupSectionLambda(BackupManagerActivity activity, int index) {
      this.index = index;
      this.activity = activity;
   }

   /**
    * Only index 0 reads actionScopeArg, and every other branch ignores it. changedArg must be an
    * Integer or the unboxing cast throws.
    */
   @Override
   public final Object u(Object screenScopeArg, Object scopeArg, Object actionScopeArg, Object composerArg, Object changedArg) {
      switch(this.index) {
      case 0: {
         a2_2 screenScope = (a2_2) screenScopeArg;
         v1_2 scope = (v1_2) scopeArg;
         v1_2 actionScope = (v1_2) actionScopeArg;
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         // collect which parameters changed since the last composition
         int dirty;
         // Each argument owns a 3-bit slot of the flags. screenScope starts at bit 1 (mask 6 tests
         // its low two bits), scope at bit 4 (0x30) and actionScope at bit 7 (0x180). A slot is
         // filled only when those two bits are zero: 4 if composer.g returns true, otherwise 2.
         if((changed & 6) == 0) {
            dirty = changed | (composer.g(screenScope) ? 4 : 2);
         } else {
            dirty = changed;
         }

         if((changed & 0x30) == 0) {
            dirty |= composer.g(scope) ? 32 : 16;
         }

         if((changed & 0x180) == 0) {
            dirty |= composer.g(actionScope) ? 256 : 128;
         }

         // 0x493 keeps bits 0, 1, 4, 7 and 10. 1170 is 2 + 16 + 128 + 1024, so the value is 2 in
         // each of four slots with bit 0 clear. Only that exact pattern makes the second argument
         // false.
         if(composer.R(dirty & 1, (dirty & 0x493) != 1170)) {
            // 0x3fe passes bits 1 to 9, the three argument slots, and drops bit 0.
            this.activity.showRestoreState(screenScope, scope, actionScope, composer, dirty & 0x3fe);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      case 1: {
         a2_2 screenScope = (a2_2) screenScopeArg;
         v1_2 scope = (v1_2) scopeArg;
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         int dirty;
         if((changed & 6) == 0) {
            dirty = changed | (composer.g(screenScope) ? 4 : 2);
         } else {
            dirty = changed;
         }

         if((changed & 0x30) == 0) {
            dirty |= composer.g(scope) ? 32 : 16;
         }

         // In this two-argument variant, 0x413 keeps bits 0, 1, 4 and 10. 1042 is 2 + 16 + 1024,
         // so the value is 2 in the screenScope, scope and bit-10 slots with bit 0 clear. The same
         // test guards indexes 2 to 5 and the default.
         if(composer.R(dirty & 1, (dirty & 0x413) != 1042)) {
            // 0x7e passes bits 1 to 6, the two argument slots, without bit 0.
            this.activity.showManualBackupSection(screenScope, scope, composer, dirty & 0x7e);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      case 2: {
         a2_2 screenScope = (a2_2) screenScopeArg;
         v1_2 scope = (v1_2) scopeArg;
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         int dirty;
         if((changed & 6) == 0) {
            dirty = changed | (composer.g(screenScope) ? 4 : 2);
         } else {
            dirty = changed;
         }

         if((changed & 0x30) == 0) {
            dirty |= composer.g(scope) ? 32 : 16;
         }

         if(composer.R(dirty & 1, (dirty & 0x413) != 1042)) {
            this.activity.showAutomaticBackupSection(screenScope, scope, composer, dirty & 0x7e);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      case 3: {
         a2_2 screenScope = (a2_2) screenScopeArg;
         v1_2 scope = (v1_2) scopeArg;
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         int dirty;
         if((changed & 6) == 0) {
            dirty = changed | (composer.g(screenScope) ? 4 : 2);
         } else {
            dirty = changed;
         }

         if((changed & 0x30) == 0) {
            dirty |= composer.g(scope) ? 32 : 16;
         }

         if(composer.R(dirty & 1, (dirty & 0x413) != 1042)) {
            BackupManagerActivity activity = this.activity;
            // The list receives state built from the view model's automaticBackupContent flow, and
            // index 5 does the same with manualBackupContent.
            activity.showBackupContentList(screenScope, scope, ComposeUtils.rememberStateFromFlow(activity.getViewModel().automaticBackupContent, composer, 0), composer, dirty & 0x7e);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      case 4: {
         a2_2 screenScope = (a2_2) screenScopeArg;
         v1_2 scope = (v1_2) scopeArg;
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         int dirty;
         if((changed & 6) == 0) {
            dirty = changed | (composer.g(screenScope) ? 4 : 2);
         } else {
            dirty = changed;
         }

         if((changed & 0x30) == 0) {
            dirty |= composer.g(scope) ? 32 : 16;
         }

         if(composer.R(dirty & 1, (dirty & 0x413) != 1042)) {
            this.activity.showBackupScreenUnused(screenScope, scope, composer, dirty & 0x7e);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      case 5: {
         a2_2 screenScope = (a2_2) screenScopeArg;
         v1_2 scope = (v1_2) scopeArg;
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         int dirty;
         if((changed & 6) == 0) {
            dirty = changed | (composer.g(screenScope) ? 4 : 2);
         } else {
            dirty = changed;
         }

         if((changed & 0x30) == 0) {
            dirty |= composer.g(scope) ? 32 : 16;
         }

         if(composer.R(dirty & 1, (dirty & 0x413) != 1042)) {
            BackupManagerActivity activity = this.activity;
            activity.showBackupContentList(screenScope, scope, ComposeUtils.rememberStateFromFlow(activity.getViewModel().manualBackupContent, composer, 0), composer, dirty & 0x7e);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      default: {
         a2_2 screenScope = (a2_2) screenScopeArg;
         v1_2 scope = (v1_2) scopeArg;
         i0_2 composer = (i0_2) composerArg;
         int changed = (Integer) changedArg;
         int dirty;
         if((changed & 6) == 0) {
            dirty = changed | (composer.g(screenScope) ? 4 : 2);
         } else {
            dirty = changed;
         }

         if((changed & 0x30) == 0) {
            dirty |= composer.g(scope) ? 32 : 16;
         }

         if(composer.R(dirty & 1, (dirty & 0x413) != 1042)) {
            this.activity.showSectionContent(screenScope, scope, composer, dirty & 0x7e);
         } else {
            composer.U();
         }

         return ek0.z_2.a;
      }
      }
   }
}
