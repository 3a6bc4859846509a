/*
 * Runs one of three jobs picked by the constructor and kept in type, reusing the untyped fields
 * first, second, result and extra differently for each. visit does the work: type 0 loads the user
 * for a callback, type 1 loads it with FRESH before a purchase screen, type 2 reads a map from an
 * intent. finish then acts on what visit left: type 1 opens PurchaseActivity or shows an error,
 * type 2 hands the map to a listener.
 */
package app.account2;

import android.content.Intent;

import com.dradenia.locus.features.iaBilling.gui.PurchaseActivity;

import app.auth4.LocusWorldUser;
import app.context.AppContextHolder;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.error.ErrorInfo;
import app.holder.AppUtils;
import app.loading.ActionCallback;
import app.map.action.MapContent;
import app.map3.MapLayer;
import app.mapmanager.SourceFlashListener;
import app.progress.TaskContext;
import app.toast.Toaster;
import geometry.model.TreeVisitor;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

public final class PurchaseTask extends TreeVisitor {

   public final int type;
   public final Object first;
   public final Object second;
   public Object result;
   public Object extra;

   private void clear() {
   }

   @Override
   public final void visit(TaskContext context) {
      switch (this.type) {
         case 0:
            DispatchCallback dispatchCallback = new DispatchCallback(0, this, new UserLoadedCallback((Function2)this.second));
            // Mask 5 sets bits 1 and 4: getUser2 swaps the id 0 for a random one on bit 1, tests
            // no bit 4, and keeps the listener and policy.
            UserManager2.getUser2(0, dispatchCallback, (RefreshPolicy)this.first, 5);
            break;
         case 1:
            ActionCallback actionCallback = new ActionCallback(this, 3);
            // Mask 4 matches none of the bits getUser2 tests, so id 20296, this callback and FRESH
            // are all used as given.
            UserManager2.getUser2(20296, actionCallback, RefreshPolicy.FRESH, 4);
            break;
         default:
            this.result = AppUtils.getMapFromIntent((Intent) this.extra, (MapContent) this.first);
            break;
      }
   }

   @Override
   public CharSequence getLabel() {
      switch (this.type) {
         case 0:
            String label = ResourceUtils.getStringRes(R.string.loading);
            Intrinsics.checkNotNullExpressionValue(label, "getStringRes(R.string.loading)");
            return label;
         default:
            return super.getLabel();
      }
   }

   @Override
   public final void finish() {
      switch (this.type) {
         case 0:
            break;
         case 1:
            // By now result should hold the loaded user, or extra an ErrorInfo; with no current
            // activity nothing is opened.
            if ((LocusWorldUser)this.result != null) {
               BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
               if (activity != null) {
                  String title = (String)this.first;
                  String text = (String)this.second;
                  IntentHelper helper = BrowserRegistry.helper;
                  Intent intent = new Intent(activity, PurchaseActivity.class);
                  intent.putExtra("mode", "IN_APP");
                  intent.putExtra("title", title);
                  intent.putExtra("text_extra", text);
                  IntentHelper.startActivityOptions(activity, intent);
               }
            } else {
               ErrorInfo error = (ErrorInfo)this.extra;
               if (error != null) {
                  Toaster.showMessage(error);
               }
            }
         // Case 1 falls through to here, which only breaks.
         default:
            break;
         case 2:
            ((SourceFlashListener)this.second).onFlash((MapLayer)this.result);
      }

   }

   /**
    * Type 1: title and text become extras of the purchase screen.
    */
   public PurchaseTask(String title, String text) {
      super(4);
      this.type = 1;
      this.first = title;
      this.second = text;
   }


   /**
    * Type 2: finish passes the map read from intent and content to listener.onFlash.
    */
   public PurchaseTask(Intent intent, MapContent content, SourceFlashListener listener) {
      super(4);
      this.type = 2;
      this.extra = intent;
      this.first = content;
      this.second = listener;
   }

   public PurchaseTask(RefreshPolicy policy, Function2 onLoaded) {
      super(4);
      this.type = 0;
      this.first = policy;
      this.second = onLoaded;
   }
}
