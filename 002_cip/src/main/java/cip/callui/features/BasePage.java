/*
 * A call-screen page bound to one numbered slot: it keeps a text field for its label and drives a
 * lamp through the shared InputManager. Each model change destroys any previous field and builds a
 * new one at the top-left of the model bounds, and onRefresh then copies the current text into it
 * and repaints. Mode 4 resets the lamp to pattern 1, cadence 2 and mode 2 sets pattern 2, cadence
 * 2; both then continue to the inherited handling. Deactivation destroys the field, so a later
 * model change is needed before refresh draws anything again.
 */
package cip.callui.features;

import cip.app.Feature;
import cip.cfg.ConfigLimits;
import cip.comp.ComponentController;
import cip.comp.ItemCursor;
import cip.display.DrawSurface;
import cip.display.Point;
import cip.display.R2d;
import cip.display.TextField;
import cip.display.Rect;
import cip.display.SkinResources;
import cip.userio.InputManager;
import cip.system.SystemManager;

public class BasePage extends ComponentController {
   private TextField view = null;
   private final int slot;
   protected final InputManager input;

   public BasePage(Feature window, int slotIndex) {
      super(window, "");
      // The slot is stored one-based, so index 0 becomes slot 1; getIndex subtracts the one again,
      // and the lamp calls pass this one-based value.
      this.slot = slotIndex + 1;
      this.input = (InputManager)SystemManager.getModule(InputManager.class).getInterface(InputManager.class);
   }

   public void setFeatureMode(int mode) {
      if(mode == 4) {
         this.sendDefault();
      } else if(mode == 2) {
         this.input.lightLamp(3, ConfigLimits.passThrough(this.slot), 2, 2);
      }

      super.setFeatureMode(mode);
   }

   protected void onRefresh() {
      // Nothing is drawn before the first model change or after deactivation, because the field is
      // null then.
      if(this.hasText() && this.view != null) {
         this.view.setText(this.getText());
         this.view.paint();
      }

   }

   protected void onModelChanged() {
      ItemCursor ic = this.getModel();
      DrawSurface s = (DrawSurface)ic.surface;
      Rect rect = (Rect)ic.bounds;
      Point cur = rect.getTopLeft();
      // The old field is hidden and destroyed before being replaced, so repeated model changes
      // leave only one field alive.
      if(this.view != null) {
         this.view.setHidden(true);
         this.view.destroy();
      }
      // The field takes its size from SkinResources.labelRect and its position from the model's
      // top-left corner.
      this.view = new TextField(this, s, new Rect(SkinResources.labelRect, cur), "", 0, 2, SkinResources.borderImage, SkinResources.overviewFont);
      this.view.setFlags(R2d.getDefaultFlags());
      this.view.setSurface(SkinResources.screenBuffer);
   }

   protected void onFeatureAttached(Feature feature) {
   }

   public ItemCursor createModel() {
      return this.copyModel();
   }

   protected void onActivate() {
   }

   protected void onDeactivate() {
      if(this.view != null) {
         this.view.setHidden(true);
         this.view.destroy();
         this.view = null;
      }

   }

   public int getIndex() {
      return this.slot - 1;
   }

   protected void sendDefault() {
      this.input.lightLamp(3, ConfigLimits.passThrough(this.slot), 1, 2);
   }
}
