package app.storeitems;

import weltatra.android.locus.R;

/**
 * Buttons panel style for ContainerBuilder, each paired with the layout to inflate. DISABLED has
 * layout 0 and inflates nothing.
 */
public enum PanelButtonsStyle {
   DISABLED(0),
   FLAT(R.layout.view_panel_buttons_flat),
   PRIM_SEC(R.layout.view_panel_buttons_prim_sec);

   public final int layoutRes;

   private PanelButtonsStyle(int layoutRes) {
      this.layoutRes = layoutRes;
   }
}
