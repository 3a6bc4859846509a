/*
 * Maps UiListStyle ordinals to switch case numbers: SLIM to 1, FULL to 2, every other ordinal
 * stays 0. A missing constant at runtime raises NoSuchFieldError, which is caught so that entry
 * stays 0.
 */
package app.browse;

import com.dradenia.android.library.dbData.domain.model.UiListStyle;

public abstract class UiListStyleMapping {
   public static final int[] $SwitchMap$com$dradenia$android$library$dbData$domain$model$UiListStyle;

   static {
      int[] ordinals = new int[UiListStyle.values().length];
      try {
         ordinals[UiListStyle.SLIM.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[UiListStyle.FULL.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$dradenia$android$library$dbData$domain$model$UiListStyle = ordinals;
   }
}
