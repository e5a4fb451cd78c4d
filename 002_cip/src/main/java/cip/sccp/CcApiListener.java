/*
 * Bridges call-agent callbacks to CcApi's primary connection and to the shared DtmfDialer
 * singleton. Key presses, dialer digits, hook changes and feature invocations are sent only when a
 * primary connection exists; otherwise they are dropped, and some of those cases write a debug
 * log. The dial callbacks start or configure the DtmfDialer and pass it CcApi's int pair.
 * onItemChanged dispatches on the exact class of the feature. It resolves those classes lazily by
 * name, caches them in CcApi static fields, and maps each one to a sendTiered(line, code, state)
 * call.
 */
package cip.sccp;

import cip.app.Feature;
import cip.app.KeyEvent;
import cip.callagent.CallStateListener;
import cip.callagent.CallFeature;
import cip.callagent.CallFeatureListener2;
import cip.callagent.CallHandle;
import cip.callagent.CallState;
import app.ApplicationState;
import cip.logger.LogLevel;
import cip.subscription.SubscriptionState;

final class CcApiListener implements CallFeatureListener2 {
  @Override
  public void onCharEntered(CallHandle stream, char key) {
    // The key is converted to an interface code even when there is no connection; only the send is
    // skipped, so the key is silently dropped.
    SccpConnection conn = CcApi.getPrimaryConnection(api);
    KeyEvent ke = KeyEvent.fromChar(key);
    int keyCode = CcApi.toInterfaceKey(api, ke);
    if (conn != null) {
      conn.sendDsWithCode(keyCode, stream);
    }
  }

  @Override
  public void onEvent(String number, CallStateListener audioSession, CallHandle stream,
      CallState resources) {
    // Starts the shared dialer bound to this call handle and call state; onNotify starts it with
    // only the number and the listener.
    DtmfDialer dialer = DtmfDialer.getInstance();
    dialer.startWithCallChannel(number, audioSession, resources, stream,
        CcApi.getIntPair(api));
  }

  @Override
  public void onNotify(String number, CallStateListener audioSession) {
    DtmfDialer dialer = DtmfDialer.getInstance();
    dialer.start(number, audioSession, CcApi.getIntPair(api));
  }

  @Override
  public void onCount(String address, int port) {
    // This callback and the next two only set dialer state; none of them sends anything over the
    // connection.
    DtmfDialer.getInstance().setDialTarget(address, port);
  }

  @Override
  public void onIndexChanged(int mode) {
    DtmfDialer.getInstance().setTonePayloadMode(mode);
  }

  @Override
  public void onClear(int mode) {
    DtmfDialer.getInstance().setDialMode(mode);
  }

  @Override
  public void onModeChanged(CallHandle stream, CallFeature feature) {
    // With no primary connection the mode change is dropped, and only a debug log records it.
    if (CcApi.getPrimaryConnection(api) == null) {
      if (SccpLog.isEnabled(LogLevel.DEBUG_LEVEL)) {
        SccpLog.logger.debug(getClass().getName(), "onModeChanged",
            "feature=" + feature + " primaryConnection=NULL");
      }
      return;
    }
    // OFFHOOK and ONHOOK have their own sends; every other feature goes through sendAhDs together
    // with the feature itself.
    if (feature == CallFeature.OFFHOOK) {
      CcApi.getPrimaryConnection(api).sendDsA(stream);
    } else if (feature == CallFeature.ONHOOK) {
      CcApi.getPrimaryConnection(api).sendDsB(stream);
    } else {
      CcApi.getPrimaryConnection(api).sendAhDs(feature, stream);
    }
  }

  /**
   * Maps a subscription state code onto 0 to 4 for the third argument of sendTiered. For example,
   * STATE_D's code gives 3, while STATE_A and any unmatched code both give 0.
   */
  public int toStateCode(int callState) {
    if (callState == SubscriptionState.STATE_C.getCode()) {
      return 2;
    } else if (callState == SubscriptionState.STATE_B.getCode()) {
      return 1;
    } else if (callState == SubscriptionState.STATE_D.getCode()) {
      return 3;
    } else if (callState == SubscriptionState.STATE_E.getCode()) {
      return 4;
    } else if (callState == SubscriptionState.STATE_A.getCode()) {
      return 0;
    }
    return 0;
  }

  @Override
  public void onItemChanged(Feature feature, int buttonIndex) {
    if (CcApi.getPrimaryConnection(api) == null) {
      if (SccpLog.isEnabled(LogLevel.DEBUG_LEVEL)) {
        SccpLog.logger.debug(getClass().getName(), "featureInvoked",
            "feature=" + feature.getClass().getName() + " primaryConnection=NULL");
      }
      return;
    }
    // getClass() == means subclasses of these types never match. Each class is looked up by name
    // on first use and stored in its CcApi static field; the ternary fills that cache inside the
    // comparison itself.
    if (feature.getClass() == ((CcApi.CALL_FEATURE2_CLASS == null)
        ? (CcApi.CALL_FEATURE2_CLASS = CcApi.classForName("cip.callagent.CallFeature2"))
        : CcApi.CALL_FEATURE2_CLASS)) {
      cip.callagent.CallFeature2 callFeature02 = (cip.callagent.CallFeature2) feature;
      // Only call indexes 2 and 1 send anything, with codes 23 and 9; any other index is ignored.
      if (callFeature02.getCallIndex() == 2) {
        CcApi.getPrimaryConnection(api).sendTiered(callFeature02.getLineNumber(), 23, 0);
      } else if (callFeature02.getCallIndex() == 1) {
        CcApi.getPrimaryConnection(api).sendTiered(callFeature02.getLineNumber(), 9, 0);
      }
    } else if (feature.getClass() == ((CcApi.SPEED_FEATURE_CLASS == null)
        ? (CcApi.SPEED_FEATURE_CLASS = CcApi.classForName("cip.callagent.DialedNumberLine"))
        : CcApi.SPEED_FEATURE_CLASS)) {
      cip.callagent.DialedNumberLine speedFeature = (cip.callagent.DialedNumberLine) feature;
      // DialedNumberLine and CallAgentCounterCall both send code 2 for their own line with state
      // 0.
      CcApi.getPrimaryConnection(api).sendTiered(speedFeature.getLineNumber(), 2, 0);
    } else if (feature.getClass() == ((CcApi.CALL_FEATURE3_CLASS == null)
        ? (CcApi.CALL_FEATURE3_CLASS = CcApi.classForName("cip.callagent.CallAgentItem"))
        : CcApi.CALL_FEATURE3_CLASS)) {
      cip.callagent.CallAgentItem callFeature3 = (cip.callagent.CallAgentItem) feature;
      CcApi.getPrimaryConnection(api).sendTiered(callFeature3.getLineNumber(), 15, 0);
    } else if (feature.getClass() == cip.callagent.IntegerFeature.class) {
      // The message feature (the Messages key without a messages URL): voicemail for line 1.
      CcApi.getPrimaryConnection(api).sendTiered(1, 15, 0);
    } else if (feature.getClass() == ((CcApi.CALL_FEATURE4_CLASS == null)
        ? (CcApi.CALL_FEATURE4_CLASS = CcApi.classForName("cip.callagent.CallAgentCounterCall"))
        : CcApi.CALL_FEATURE4_CLASS)) {
      cip.callagent.CallAgentCounterCall callFeature4 = (cip.callagent.CallAgentCounterCall) feature;
      CcApi.getPrimaryConnection(api).sendTiered(callFeature4.getLineNumber(), 2, 0);
    } else if (feature.getClass() == ((CcApi.DYNAMIC_FEATURE_CLASS == null)
        ? (CcApi.DYNAMIC_FEATURE_CLASS = CcApi.classForName("cip.callagent.DynamicFeature"))
        : CcApi.DYNAMIC_FEATURE_CLASS)) {
      cip.callagent.CallDataItem dynamicFeature = (cip.callagent.CallDataItem) feature;
      // Only items whose type equals DYNAMIC_TYPE_CODE send their state, translated by toStateCode
      // (STATE_C becomes 2); all others send state 0.
      if (dynamicFeature.getType() == cip.callagent.CallDataItem.DYNAMIC_TYPE_CODE.intValue()) {
        CcApi.getPrimaryConnection(api).sendTiered(dynamicFeature.getLineNumber(),
            dynamicFeature.getValue(), toStateCode(dynamicFeature.getState()));
      } else {
        CcApi.getPrimaryConnection(api).sendTiered(dynamicFeature.getLineNumber(),
            dynamicFeature.getValue(), 0);
      }
    } else if (feature.getClass() == ((CcApi.SOFT_KEY_FEATURE_CLASS == null)
        ? (CcApi.SOFT_KEY_FEATURE_CLASS = CcApi.classForName("app.ApplicationNode"))
        : CcApi.SOFT_KEY_FEATURE_CLASS)) {
      app.ApplicationNode softKeyFeature = (app.ApplicationNode) feature;
      // Application nodes are invoked locally; nothing is sent on the connection.
      softKeyFeature.invoke();
    } else if (feature.getData() != null) {
      if (feature.getData() == ApplicationState.UP) {

      } else if (feature.getData() == ApplicationState.DOWN) {

      }
    }
  }

  /**
   * The CcApi whose primary connection and int pair every callback reads.
   */
  private final CcApi api;

  /** Package constructor (the marker only selects it), as CcApi creates it. */
  CcApiListener(CcApi ccApi, Marker marker) {
    this(ccApi);
  }

  private CcApiListener(CcApi ccApi) {
    this.api = ccApi;
  }

  /** The DTMF dialer played a digit on a call: tell the call manager (keypad button with its code). */
  void onDigitSent(int keyCode, CallHandle stream) {
    // Same send path as onCharEntered, but the code arrives already as an interface key code, so
    // no conversion takes place.
    SccpConnection conn = CcApi.getPrimaryConnection(api);
    if (conn != null) {
      conn.sendDsWithCode(keyCode, stream);
    }
  }
}
