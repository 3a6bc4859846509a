/*
 * Holds one button of a buttons bar. Its id, icon, style and size are fixed, while its title,
 * click handler and enabled flag can be changed, first by the init block.
 */
package app.storeitems;

public final class ButtonsBarButton {
   public final int icon;
   public CharSequence title;
   public final long id;
   public kotlin.jvm.functions.Function1 onClick;
   public final md.ButtonSize size;
   public final int style;
   public boolean enabled;

   public ButtonsBarButton(long id, int icon, int style, kotlin.jvm.functions.Function1 init) {
      this.id = id;
      this.icon = icon;
      this.style = style;
      this.title = "";
      this.size = new md.ButtonSize(0, 1.0F, -1);
      this.enabled = true;
      // init runs last, after the defaults (empty title, enabled, default size) are set, so it can
      // override any of them.
      init.invoke(this);
   }

   @Override
   public final String toString() {
      return "ButtonsBarButton [id: " + this.id + ", icon: " + this.icon + ", title: " + this.title + ", size: " + this.size + ", onClick: " + this.onClick + ", onLongClick: null, enabled: " + this.enabled + "]";
   }
}
