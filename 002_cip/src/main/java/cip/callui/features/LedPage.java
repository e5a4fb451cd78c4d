/*
 * A page that extends the slot page with a lamp and a route graphic that both follow the page's
 * state code. Each refresh redraws the inherited text, picks a lamp pattern and cadence for the
 * state and sends them, then looks up an object for the same code and shows it. An AnimatedGraphic
 * is shown in an IconWidget and any other object in an OptionButton. The first model change builds
 * the route component as an OptionButton, and refresh swaps it when the kind no longer matches.
 * Deactivation tears down the route, resets the lamp and drops the host, after which getSystemInfo
 * returns null.
 */
package cip.callui.features;

import cip.app.Feature;
import cip.callagent.CallKind;
import cip.callagent.DynamicFeature;
import cip.callagent.FeatureRole;
import cip.callui.TraceLog;
import cip.cfg.ConfigLimits;
import cip.comp.ApplicationProxy;
import cip.comp.ItemCursor;
import cip.display.Component;
import cip.display.DrawSurface;
import cip.display.Drawable;
import cip.display.OptionButton;
import cip.display.Point;
import cip.display.Rect;
import cip.display.SkinResources;
import cip.display.AnimatedGraphic;
import cip.display.IconWidget;
import cip.logger.LogLevel;
import cip.subscription.SubscriptionKind;
import cip.system.QueueManager;

public class LedPage extends BasePage {
   /**
    * The component showing the route object; it is null before the first model change and again
    * after deactivation.
    */
   Component route;
   /**
    * The background drawable handed to every route component that is built.
    */
   Drawable defaultState;
   protected ApplicationProxy host;

   public LedPage(Feature window, int index, ApplicationProxy host) {
      super(window, index);
      if(TraceLog.isEnabled(LogLevel.DEBUG)) {
         TraceLog.logger.log(this.getClass().getName() + ":ctor()", "?", "DFID.<init>");
      }

      this.defaultState = SkinResources.screenBuffer;
      this.host = host;
   }

   /**
    * Unlike BasePage, mode 4 recomputes the lamp from the current state instead of resetting it,
    * and the inherited setFeatureMode is never called.
    */
   public void setFeatureMode(int mode) {
      if(mode == 4) {
         this.updateLed();
      } else if(mode == 2) {
         this.input.lightLamp(3, ConfigLimits.passThrough(this.getIndex() + 1), 2, 2);
      }

      // The mode goes straight to the attached feature, and only when one is set.
      if(this.feature != null) {
         this.feature.invokeReason(mode);
      }

   }

   protected void onRefresh() {
      super.onRefresh();
      this.updateLed();
      this.updateRoute();
   }

   // Maps the current state to a lamp pattern and cadence and sends it to the lamp.
   private void updateLed() {
      // Defaults of pattern 1, cadence 2 stand for any state that no branch below changes.
      int lampState = 1;
      int lampCadence = 2;
      int state = this.getStateCode();
      // The branches are checked in order and the first match wins. For example, a MODE_A code
      // gives pattern 2, cadence 3, and a BLINKING or BLINKING_ALT code gives pattern 2, cadence
      // 1.
      if(state == DynamicFeature.MODE_A.getValue()) {
         lampState = 2;
         lampCadence = 3;
      } else if(state == DynamicFeature.MODE_B.getValue()) {
         lampState = 1;
         lampCadence = 2;
      } else if(state != SubscriptionKind.STEADY_ALT.getValue() && state != SubscriptionKind.STEADY.getValue()) {
         if(state != SubscriptionKind.BLINKING.getValue() && state != SubscriptionKind.BLINKING_ALT.getValue()) {
            if(state == SubscriptionKind.FLASHING.getValue()) {
               lampState = 4;
               lampCadence = 3;
            } else if(state == FeatureRole.PRIMARY.getValue()) {
               lampState = 1;
               lampCadence = 3;
            } else if(state == FeatureRole.SECONDARY.getValue()) {
               lampState = 3;
               lampCadence = 1;
            } else if(state != CallKind.INTERNAL.getValue() && state != CallKind.EXTERNAL.getValue() && state != CallKind.CONFERENCE.getValue() && state != CallKind.PAGING.getValue() && state != CallKind.INTERCOM.getValue()) {
               // This branch requires the attached feature to be a DynamicFeature, otherwise the
               // cast throws.
               DynamicFeature df = (DynamicFeature)this.getFeature();
               // Primary types 1 to 7 become the same pattern number; any other type keeps the
               // default pattern 1.
               switch(df.getPrimaryType()) {
               case 1:
                  lampState = 1;
                  break;
               case 2:
                  lampState = 2;
                  break;
               case 3:
                  lampState = 3;
                  break;
               case 4:
                  lampState = 4;
                  break;
               case 5:
                  lampState = 5;
                  break;
               case 6:
                  lampState = 6;
                  break;
               case 7:
                  lampState = 7;
               }

               // Secondary type 1 gives cadence 2, type 2 gives cadence 1 and type 3 gives cadence
               // 3; any other type keeps the default cadence 2. For example, types 3 and 2 give
               // pattern 3, cadence 1.
               switch(df.getSecondaryType()) {
               case 1:
                  lampCadence = 2;
                  break;
               case 2:
                  lampCadence = 1;
                  break;
               case 3:
                  lampCadence = 3;
               }
            } else {
               lampState = 1;
               lampCadence = 3;
            }
         } else {
            lampState = 2;
            lampCadence = 1;
         }
      } else {
         lampState = 1;
         lampCadence = 3;
      }

      // The lamp address uses the same one-based slot as BasePage, and lamp group 3 is used for
      // every lamp call in these pages.
      int p = ConfigLimits.passThrough(this.getIndex() + 1);
      if(TraceLog.isEnabled(LogLevel.DEBUG)) {
         TraceLog.logger.log(this.getClass().getName() + ":controlLed()", "?", "p= " + p + " ls=" + lampState + " lc=" + lampCadence + "\n");
      }

      this.input.lightLamp(3, p, lampState, lampCadence);
   }

   protected void updateRoute() {
      // The state code selects the route object, so it follows the same state as updateLed.
      Object routeObj = this.queryInterfaceById(this.getStateCode());
      ItemCursor ic = this.copyModel();
      Rect rect = (Rect)ic.bounds;
      DrawSurface s = (DrawSurface)ic.surface;
      Point cur = rect.getTopLeft();
      // Nothing happens until onModelChanged has created a route and the lookup returns an object.
      if(this.route != null && routeObj != null) {
         // Both checks compare exact classes, so subclasses of AnimatedGraphic or IconWidget do
         // not count as matches.
         boolean isAudioRoute = routeObj.getClass() == AnimatedGraphic.class;
         boolean isLedRoute = this.route.getClass() == IconWidget.class;
         // The existing view is recreated when its kind no longer matches the route object.
         if(isLedRoute != isAudioRoute) {
            this.route.destroy();
            this.route = null;
         }

         // The IconWidget path sets the icon without painting; only the OptionButton path calls
         // paint.
         if(isAudioRoute) {
            if(this.route == null) {
               this.route = new IconWidget(this, s, cur, (AnimatedGraphic)routeObj, this.defaultState, 0);
               this.route.setFont(SkinResources.ledFont);
               ((IconWidget)this.route).setIcon((AnimatedGraphic)routeObj);
            } else {
               ((IconWidget)this.route).setIcon((AnimatedGraphic)routeObj);
            }
         } else {
            if(this.route == null) {
               this.route = new OptionButton(this, s, new Rect(cur, SkinResources.ledOn.getSize()), this.defaultState, (Drawable)routeObj, SkinResources.ledFont);
            } else {
               ((OptionButton)this.route).setImage((Drawable)routeObj);
            }

            this.route.paint();
         }
      }

   }

   /**
    * The first model change builds an OptionButton showing ledOn. Later changes reuse the same
    * component and only move it to the new surface, and an OptionButton also to the new bounds.
    */
   protected void onModelChanged() {
      // The inherited text field is rebuilt first, then the route is created or moved.
      super.onModelChanged();
      ItemCursor ic = this.copyModel();
      Rect rect = (Rect)ic.bounds;
      DrawSurface s = (DrawSurface)ic.surface;
      Point cur = rect.getTopLeft();
      if(this.route == null) {
         this.route = new OptionButton(this, s, new Rect(cur, SkinResources.ledOn.getSize()), this.defaultState, SkinResources.ledOn, SkinResources.ledFont);
      } else {
         this.route.setDrawSurface(s);
         if(this.route instanceof OptionButton) {
            ((OptionButton)this.route).setRect(rect, true);
         }
      }

   }

   protected void onActivate() {
      super.onActivate();
   }

   protected void onDeactivate() {
      super.onDeactivate();
      // The lamp reset to pattern 1, cadence 2 happens only when a route component existed.
      if(this.route != null) {
         this.route.setHidden(true);
         this.route.destroy();
         this.route = null;
         this.input.lightLamp(3, ConfigLimits.passThrough(this.getIndex() + 1), 1, 2);
      }

      // Clearing the host means getSystemInfo returns null from now on, even if the page is
      // activated again.
      this.host = null;
   }

   public QueueManager getSystemInfo() {
      return this.host != null?this.host.getQueueManager():null;
   }
}
