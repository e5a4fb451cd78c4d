/*
 * Table of display states for the call UI: mapEventsToStates pairs state constants with images
 * from SkinResources, and registerStates lists the states that are known. Both methods only call
 * the inherited mapState and registerState helpers, so their order and effect depend on XmlObject.
 * The registered list has 31 entries and the mapped list 27. LedMode ON, BLINK, FLASH and WINK are
 * registered but get no image. Several states share one image, so the image alone does not tell
 * them apart.
 */
package cip.callui.features;

import cip.callagent.CallKind;
import cip.callagent.CallState;
import cip.callagent.FeatureRole;
import cip.callagent.LedMode;
import cip.callagent.ei;
import cip.callagent.DynamicFeature;
import cip.comp.XmlObject;

public class StateMapping extends XmlObject {

    /**
     * Each call pairs one state constant with the image shown for it; a constant that is never
     * listed here gets no image from this table.
     */
    protected void mapEventsToStates() {
      mapState(ei.LINE_IDLE, cip.display.SkinResources.lineIdleIcon);
      // CLAIMED, DIALING, OFFHOOK, PROCEEDING and RINGOUT all use dialIcon, and the local and
      // remote holds both use holdIcon.
      mapState(CallState.CLAIMED, cip.display.SkinResources.dialIcon);
      mapState(CallState.CONNECTED, cip.display.SkinResources.connectedIcon);
      mapState(CallState.DIALING, cip.display.SkinResources.dialIcon);
      mapState(CallState.INACTIVE, cip.display.SkinResources.inactiveIcon);
      mapState(CallState.LOCAL_HOLD, cip.display.SkinResources.holdIcon);
      mapState(CallState.OFFHOOK, cip.display.SkinResources.dialIcon);
      mapState(CallState.PROCEEDING, cip.display.SkinResources.dialIcon);
      mapState(CallState.REMOTE_HOLD, cip.display.SkinResources.holdIcon);
      mapState(CallState.REMOTE_IN_USE, cip.display.SkinResources.remoteInUseIcon);
      mapState(CallState.RINGIN, cip.display.SkinResources.ringInIcon);
      mapState(CallState.RINGOUT, cip.display.SkinResources.dialIcon);
      mapState(CallState.HOLD_REVERTED, cip.display.SkinResources.holdRevertedIcon);
      mapState(CallState.WHISPER, cip.display.SkinResources.whisperIcon);
      // MODE_A and MODE_C share ringIcon and MODE_B and MODE_D share ledOn, so only MODE_E has an
      // image of its own among the DynamicFeature modes.
      mapState(DynamicFeature.MODE_A, cip.display.SkinResources.ringIcon);
      mapState(DynamicFeature.MODE_B, cip.display.SkinResources.ledOn);
      mapState(DynamicFeature.MODE_C, cip.display.SkinResources.ringIcon);
      mapState(DynamicFeature.MODE_D, cip.display.SkinResources.ledOn);
      mapState(DynamicFeature.MODE_E, cip.display.SkinResources.alertIcon);
      // OFF is the only LedMode constant given an image here.
      mapState(LedMode.OFF, cip.display.SkinResources.callIcon);
      mapState(FeatureRole.PRIMARY, cip.display.SkinResources.ledOn);
      mapState(FeatureRole.SECONDARY, cip.display.SkinResources.ringIcon);
      // Each of the five CallKind constants gets a different audio icon.
      mapState(CallKind.INTERNAL, cip.display.SkinResources.auIconA);
      mapState(CallKind.EXTERNAL, cip.display.SkinResources.auIconB);
      mapState(CallKind.CONFERENCE, cip.display.SkinResources.auIconC);
      mapState(CallKind.PAGING, cip.display.SkinResources.auIconD);
      mapState(CallKind.INTERCOM, cip.display.SkinResources.auIconE);
   }

   /**
    * The same constants as the mapping above, in the same order, plus four more LedMode entries
    * after OFF.
    */
   protected void registerStates() {
      registerState(ei.LINE_IDLE);
      registerState(CallState.CLAIMED);
      registerState(CallState.CONNECTED);
      registerState(CallState.DIALING);
      registerState(CallState.INACTIVE);
      registerState(CallState.LOCAL_HOLD);
      registerState(CallState.OFFHOOK);
      registerState(CallState.PROCEEDING);
      registerState(CallState.REMOTE_HOLD);
      registerState(CallState.REMOTE_IN_USE);
      registerState(CallState.RINGIN);
      registerState(CallState.RINGOUT);
      registerState(CallState.HOLD_REVERTED);
      registerState(CallState.WHISPER);
      registerState(DynamicFeature.MODE_A);
      registerState(DynamicFeature.MODE_B);
      registerState(DynamicFeature.MODE_C);
      registerState(DynamicFeature.MODE_D);
      registerState(DynamicFeature.MODE_E);
      registerState(LedMode.OFF);
      // ON, BLINK, FLASH and WINK are registered with no matching mapState call.
      registerState(LedMode.ON);
      registerState(LedMode.BLINK);
      registerState(LedMode.FLASH);
      registerState(LedMode.WINK);
      registerState(FeatureRole.PRIMARY);
      registerState(FeatureRole.SECONDARY);
      registerState(CallKind.INTERNAL);
      registerState(CallKind.EXTERNAL);
      registerState(CallKind.CONFERENCE);
      registerState(CallKind.PAGING);
      registerState(CallKind.INTERCOM);
   }

}
