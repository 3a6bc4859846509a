/*
 * Callback that leads to the area selection screen for downloading an online map. Kind 0 first
 * runs MapUtils.checkOnlineMapUsable for the activity and map id, then hands a kind 1 copy of
 * itself to the main thread with zero delay. Any other kind starts MapDownloadSelectionActivity
 * with the map id under "EXTRA_I_MAP_TO_DOWNLOAD". Both branches return Unit2.INSTANCE.
 */
package app.mapdownload;

import android.content.Intent;

import app.dispatch2.MapUtils;

import com.dradenia.locus.features.mapDownload.areaSelection.MapDownloadSelectionActivity;

import app.dialog.BaseDrawerActivity;

import app.ui4.ViewUtils;

import app.values.Unit2;

import app.context.BrowserRegistry;
import app.context.IntentHelper;

import kotlin.jvm.functions.Function0;

public final class MapDownloadAction implements Function0 {
   public final BaseDrawerActivity activity;
   public final int mapId;

   /**
    * Selects the step in invoke: 0 checks and schedules, any other value opens the screen.
    */
   public final int kind;

   public MapDownloadAction(BaseDrawerActivity activity, int mapId, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.mapId = mapId;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
      case 0:
         BaseDrawerActivity activity = this.activity;
         int mapId = this.mapId;
         MapUtils.checkOnlineMapUsable(activity, mapId);
         ViewUtils.runOnMainThreadDelayed(0L, new MapDownloadAction(activity, mapId, 1));

         return Unit2.INSTANCE;
      default:
         BaseDrawerActivity act = this.activity;
         int mapOnlineId = this.mapId;
         IntentHelper intentHelper = BrowserRegistry.helper;
         Intent intent = new Intent(act, MapDownloadSelectionActivity.class);
         intent.putExtra("EXTRA_I_MAP_TO_DOWNLOAD", mapOnlineId);
         IntentHelper.startActivityOptions(act, intent);
         return Unit2.INSTANCE;
      }
   }
}
