package cip.callui.lines;

import cip.app.Feature;
import cip.callagent.CallDirection;
import cip.callagent.StringPair;
import cip.callagent.CallState;
import cip.callagent.CallStatus;
import cip.callagent.CallFeature2;
import cip.callagent.CallAgentItem;
import cip.cfg.ConfigLimits;
import cip.cfg.ConfigReader;
import cip.comp.AbstractComponent2;
import cip.comp.DrawInformation;
import cip.display.DrawSurface;
import cip.display.Point;
import cip.display.R2d;
import cip.display.Rect;
import cip.display.SkinResources;
import cip.display.TextField;
import cip.display.Theme;
import app.display.AnimatedGraphic;
import app.display.IconWidget;
import cip.util.BooleanHolder;
import cip.util.IntegerHolder;
import cip.util.TextValue;
import cip.userio.InputManager;
import cip.system.SystemManager;

/**
 * Call slot page with a title/number field, a caller label, a state indicator and the slot lamp.
 */
public class CallLineView extends AbstractComponent2 {
   private TextField primaryView = null;
   private TextField secondaryView = null;
   private IconWidget indicator = null;
   private final TextValue titleBuffer = new TextValue();
   private final TextValue labelBuffer = new TextValue();
   private final IntegerHolder levelHolder = new IntegerHolder();
   private final int slotIndex;
   private Feature boundWindow;
   private static Theme sharedResource;
   private int offsetX = 0;
   private boolean dirty = false;
   private final BooleanHolder flagBuffer = new BooleanHolder();
   protected final int mode;
   private boolean enabled = true;

   public CallLineView(Feature model, Feature window, int slotIndex) {
      super(window, "");
      // Stored one-based, while getSlotIndex returns it zero-based.
      this.slotIndex = slotIndex + 1;
      // The mode comes from the inherited feature's ef data. Mode 2 selects alternate indicator
      // icons and a default cadence of 3.
      this.mode = ((CallFeature2)this.feature.getData()).getCallIndex();
      this.attachWindow(model);
      this.getFeature().changed();
   }

   void attachWindow(Feature window) {
      this.boundWindow = window;
      if(window != null) {
         window.setManager(this);
         window.changed();
      }

   }

   private void setTitle(String title) {
      this.titleBuffer.setText(title);
   }

   protected String getTitle() {
      return this.titleBuffer.getText();
   }

   protected boolean hasTitle() {
      return this.titleBuffer.isChanged();
   }

   protected void setLevel(int level) {
      this.levelHolder.setValue(level);
   }

   protected int getLevel() {
      return this.levelHolder.getValue();
   }

   protected boolean hasLevel() {
      return this.levelHolder.isChanged();
   }

   private void setLabel(String label) {
      this.labelBuffer.setText(label);
   }

   private String getLabel() {
      return this.labelBuffer.getText();
   }

   private boolean hasLabel() {
      return this.labelBuffer.isChanged();
   }

   private void setAnswered(boolean flag) {
      this.flagBuffer.setValue(flag);
   }

   private boolean getFlag() {
      return this.flagBuffer.getValue();
   }

   private boolean hasFlag() {
      return this.flagBuffer.isChanged();
   }

   public void setFeatureMode(int mode) {
      if(mode == 4) {
         this.updateLedState(this.getStateCode());
      } else if(mode == 2) {
         this.sendLed(2, 2);
      }

      super.setFeatureIndex(mode);
   }

   protected void onRefresh() {
      DrawInformation ic = this.getModel();
      DrawSurface s = (DrawSurface)ic.data;
      Rect rect = (Rect)ic.target;
      Point cur = rect.getTopLeft();
      // This branch runs when the page is not ready or is paused. The other branch needs
      // sharedResource, which it fetches again when it has been cleared.
      if(!this.isReady() || !this.enabled) {
         this.primaryView.setSurface(SkinResources.inactiveImage);
         this.indicator.setVisible(true);
         this.indicator.setSurface(SkinResources.screenBuffer);
         SkinResources.screenBuffer.draw(rect, s.getSurface(), cur, 0);
      } else {
         if(sharedResource == null) {
            sharedResource = SkinResources.getTheme(cip.display.ViewTheme.class, 6);
         }

         this.primaryView.setSurface(SkinResources.focusImage);
         this.indicator.setVisible(false);
         this.indicator.setSurface(((cip.display.ViewTheme)sharedResource).overlayImage);
         ((cip.display.ViewTheme)sharedResource).overlayImage.draw(new Rect(Point.ORIGIN, rect.getSize()), s.getSurface(), cur, 0);
      }

      if(this.hasLabel()) {
         this.secondaryView.setText(this.getLabel());
         // dirty is never cleared in this class, so once a label has been seen every later refresh
         // rewrites the primary text.
         this.dirty = true;
         // The label width, capped at 200, decides where the primary text starts.
         if(this.secondaryView.getTextSize().getWidth() > 200) {
            // For example, a label 150 wide gives offset 160 and one 250 wide gives 200. Widths
            // 191 to 200 give 201 to 210.
            this.offsetX = 200;
         } else {
            this.offsetX = this.secondaryView.getTextSize().getWidth() + 10;
         }

         this.secondaryView.setBounds(new Rect(SkinResources.fieldRect.getX(), SkinResources.fieldRect.getY(), this.offsetX, SkinResources.fieldRect.getHeight()));
      }

      if((this.hasText() || this.hasTitle() || this.dirty) && this.primaryView != null) {
         // With empty text the title, which is the directory number, is shown instead, using
         // different flags.
         if(this.getText().equals("")) {
            this.primaryView.setText(this.getTitle());
            this.primaryView.setFlags(58720256);
         } else {
            this.primaryView.setText(this.getText());
            this.primaryView.setFlags(R2d.getDefaultFlags());
         }

         // The primary text fills whatever field width the label leaves.
         this.primaryView.setBounds(new Rect(SkinResources.fieldRect.getX() + this.offsetX, SkinResources.fieldRect.getY(), SkinResources.fieldRect.getWidth() - this.offsetX, SkinResources.fieldRect.getHeight()));
      }

      if((this.hasState() || this.hasLevel() || this.hasFlag()) && this.indicator != null) {
         // Checked in priority order: an unanswered call comes first, then an idle line, then the
         // mode 2 overrides, and last the icon looked up for the state.
         if(!this.getFlag()) {
            this.indicator.setIcon(SkinResources.noLevelIcon);
         } else if(this.getStateCode() == CallState.INACTIVE.getValue() && this.getLevel() == CallAgentItem.LINE_IDLE.getValue()) {
            this.indicator.setIcon(SkinResources.lineIdleIcon);
         } else if(this.mode == 2 && this.getStateCode() == CallState.INACTIVE.getValue()) {
            this.indicator.setIcon(SkinResources.mode2Icon);
         } else if(this.mode == 2 && (this.getStateCode() == CallState.RINGIN.getValue() || this.getStateCode() == CallState.OFFHOOK.getValue() || this.getStateCode() == CallState.PROCEEDING.getValue())) {
            this.indicator.setIcon(SkinResources.whisperIcon);
         } else if(this.mode == 2 && this.getStateCode() == CallState.CONNECTED.getValue()) {
            this.indicator.setIcon(SkinResources.heldLabelIcon);
         } else {
            this.indicator.setIcon((AnimatedGraphic)this.queryInterfaceById(this.getStateCode()));
         }

         // The lamp follows the state only when a state, level or flag is present.
         this.updateLedState(this.getStateCode());
      }

      if(this.hasLabel()) {
         this.secondaryView.setText(this.getLabel());
      }

      // The views are used without null checks, so onModelChanged must have run before any
      // refresh, including pause and resume.
      this.indicator.setDirty(false);
      this.primaryView.repaint();
      this.secondaryView.repaint();
      this.primaryView.setDirty(false);
      this.secondaryView.setDirty(false);
      s.setClip(rect);
   }

   protected void onModelChanged() {
      DrawInformation ic = this.getModel();
      DrawSurface s = (DrawSurface)ic.data;
      Rect rect = (Rect)ic.target;
      Point cur = rect.getTopLeft();
      if(this.primaryView != null) {
         this.primaryView.destroy();
         this.indicator.destroy();
         this.secondaryView.destroy();
      }

      this.primaryView = new TextField(this, s, SkinResources.fieldRect, "", 0, 2, SkinResources.borderImage, SkinResources.overviewFont);
      this.primaryView.setOrigin(cur);
      this.indicator = new IconWidget(this, s, SkinResources.indicatorRect, SkinResources.inactiveIcon, SkinResources.screenBuffer, 0);
      this.indicator.setOrigin(cur);
      this.indicator.setVisible(true);
      this.secondaryView = new TextField(this, s, SkinResources.fieldRect, "", 1, 2, SkinResources.borderImage, SkinResources.overviewFont);
      this.secondaryView.setOrigin(cur);
      this.secondaryView.setFlags(R2d.getDefaultFlags());
      // The caller label is shown only in config mode 0.
      if(ConfigReader.getMode() == 0) {
         this.secondaryView.show();
      }

   }

   // Maps the call state to a lamp pattern and cadence and sends it to the lamp.
   protected void updateLedState(int state) {
      int lampState = 1;
      int lampCadence = 2;
      if(this.mode == 2) {
         lampCadence = 3;
      }

      CallState callState = CallState.fromValue(state);
      // Outgoing states and RINGOUT keep the default cadence. States not listed, such as INACTIVE,
      // keep lamp state 1.
      if(callState.isOutgoing() || callState == CallState.RINGOUT) {
         lampState = 2;
      } else if(callState == CallState.CONNECTED) {
         lampState = 2;
         lampCadence = 2;
      } else if(callState != CallState.RINGIN && callState != CallState.HOLD_REVERTED) {
         // Local and remote hold deliberately share one pattern.
         if(callState == CallState.LOCAL_HOLD) {
            lampState = 3;
            lampCadence = 2;
         } else if(callState == CallState.REMOTE_HOLD) {
            lampState = 3;
            lampCadence = 2;
         } else if(callState == CallState.REMOTE_IN_USE) {
            lampState = 2;
            lampCadence = 1;
         } else if(callState == CallState.WHISPER) {
            lampState = 2;
            lampCadence = 3;
         }
      } else {
         // This pattern covers RINGIN and HOLD_REVERTED.
         lampState = 7;
         lampCadence = 3;
      }

      this.sendLed(lampState, lampCadence);
   }

   private void sendLed(int state, int cadence) {
      ((InputManager)SystemManager.getModule(InputManager.class).getInterface(InputManager.class)).lightLamp(3, ConfigLimits.passThrough(this.slotIndex), state, cadence);
   }

   protected void onFeatureAttached(Feature feature) {
      if(feature.getData() != null && feature.getData().getClass() == CallFeature2.class) {
         this.setTitle(((CallFeature2)feature.getData()).getDisplayName());
         CallStatus data = ((CallFeature2)feature.getData()).getCallStatus();
         StringPair caller;
         // INBOUND and FORWARD take the caller from the incoming side and OUTBOUND from the
         // outgoing side. Any other direction gives no caller.
         if(data.callType != CallDirection.INBOUND && data.callType != CallDirection.FORWARD) {
            if(data.callType == CallDirection.OUTBOUND) {
               caller = data.destination;
            } else {
               caller = StringPair.EMPTY;
            }
         } else {
            caller = data.origin;
         }

         if(caller != StringPair.EMPTY) {
            // The number is preferred, and the name is used only when the number is empty.
            this.setLabel(caller.first.equals("")?caller.second:caller.first);
         } else {
            this.setLabel("");
         }

         this.setAnswered(!((CallFeature2)feature.getData()).isRinging());
      } else if(feature.getClass() == CallAgentItem.class) {
         this.setLevel(((CallAgentItem)feature).getState());
      }

   }

   public DrawInformation createModel() {
      return this.copyModel();
   }

   protected void onActivate() {
      // sharedResource is static, so every instance shares it and it is fetched only while it is
      // null.
      if(sharedResource == null) {
         sharedResource = SkinResources.getTheme(cip.display.ViewTheme.class, 6);
      }

   }

   protected void onDeactivate() {
      // Clearing the static resource affects every instance until it is fetched again.
      sharedResource = null;
      // The lamp gets the INACTIVE pattern: state 1 with cadence 2, or cadence 3 in mode 2.
      this.updateLedState(CallState.INACTIVE.getValue());
      if(this.primaryView != null) {
         this.primaryView.setHidden(true);
         this.indicator.setHidden(true);
         this.primaryView.destroy();
         this.primaryView = null;
         this.indicator.destroy();
         this.indicator = null;
         this.secondaryView.destroy();
         this.secondaryView = null;
      }

   }

   public int getSlotIndex() {
      return this.slotIndex - 1;
   }

   /**
    * The state of the call shown in this slot (the page's state code).
    */
   protected int getStateCode() {
      return this.getState3();
   }

   protected int getCallState() {
      return this.getStateCode();
   }

   /**
    * The text shown for the slot; when it is empty the default text, the directory number, is
    * shown instead.
    */
   protected String getDisplayText() {
      return this.getText();
   }

   protected String getDefaultText() {
      return this.getTitle();
   }

   /**
    * Whether the slot's key (the feature this page shows) is the selected one.
    */
   protected boolean isSelected() {
      return this.getFeature() instanceof app.SelectableItem && ((app.SelectableItem)this.getFeature()).isSelected();
   }

   /**
    * Pausing redraws immediately with the inactive look.
    */
   public void pause() {
      this.enabled = false;
      this.onRefresh();
   }

   public void resume() {
      this.enabled = true;
      this.onRefresh();
   }

   // The 001 component hooks (AbstractComponent2) under which the page's own hooks run.
   protected void onUpdate() { onRefresh(); }
   public DrawInformation computeValue() { return createModel(); }
   protected void onFeatureChanged(Feature feature) { onFeatureAttached(feature); }
   protected void onValueChanged() { onModelChanged(); }
   protected void onStart() { onActivate(); }
   protected void onStop() { onDeactivate(); }
   public void setFeatureIndex(int mode) { setFeatureMode(mode); }
   protected final boolean isReady() { return isFlagSet(); }
   protected final DrawInformation getModel() { return getCurrentValue(); }
   public final DrawInformation copyModel() { return copyValue(); }
   public final int getState3() { return getState2(); }
   protected final Object queryInterfaceById(int id) { return sendQuery(id); }
}
