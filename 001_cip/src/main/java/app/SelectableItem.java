package app;

import cip.app.Feature;

/**
 * Feature that holds one FeatureListener and a selected flag. fireChanged and onInvoke pass this
 * item and a value to the listener. setSelected also enables or disables the item and calls
 * changed. copy builds a new SelectableItem with Feature's copied state plus the same listener and
 * selected flag.
 */
public class SelectableItem extends Feature implements ListenableFeature {
   public static final int TYPE = 0;

   /**
    * Holds at most one listener: setListener and addFeatureListener replace it rather than adding
    * another.
    */
   private FeatureListener listener = null;

   protected SelectableItem() {
   }

   public SelectableItem(String name, boolean enabled, int id, Object data) {
      super(name, enabled, id, data);
   }

   public SelectableItem(String name, boolean enabled, int id, Object data, int index) {
      super(name, enabled, id, data, index);
   }

   public SelectableItem(String name, boolean enabled, int id, Object data, int index, int flags) {
      super(name, enabled, id, data, index, flags);
   }

   public SelectableItem(String name, int type, boolean enabled, int id, Object data) {
      super(name, type, enabled, id, data);
   }

   public SelectableItem(String name, int type, boolean enabled, int id, Object data, int index) {
      super(name, type, enabled, id, data, index);
   }

   public void setListener(FeatureListener l) {
      listener = l;
   }

   public void fireChanged(int value) {
      // Does nothing when no listener is set.
      if (listener != null) listener.featureChanged(this, value);
   }

   /**
    * An invocation goes to the listener with its reason.
    */
   protected void onInvoke(int reason) {
      // The invocation reason is passed on unchanged as the change value.
      fireChanged(reason);
   }

   public Feature copy() {
      // The protected no-argument constructor supplies an empty target for copyTo to fill.
      return copyTo(new SelectableItem());
   }

   protected Feature copyTo(Feature target) {
      // Callers must pass a SelectableItem as target, because of the casts below; copy passes one.
      super.copyTo(target);
      ((SelectableItem) target).setListener(listener);
      ((SelectableItem) target).selected = selected;
      return target;
   }

   /** As setListener. */
   public void addFeatureListener(FeatureListener l) {
      setListener(l);
   }

   private boolean selected = false;

   /** Marks the item selected (a softkey the call state offers): it is enabled with it; clients are told. */
   public void setSelected(boolean selected) {
      this.selected = selected;
      // Selecting enables the item and deselecting disables it.
      setEnabled(selected, false);
      changed();
   }

   public boolean isSelected() {
      return selected;
   }
}
