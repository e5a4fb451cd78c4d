package cip.callagent;

import cip.app.Feature;

/**
 * This interface defines methods for listening to call agent 
 * item changes.
 */
public interface CallFeatureListener2 {

	/**
	 * Call back method for listening to character entry selection item 
	 * changes.
	 */
	void onCharEntered(CallHandle key, char value);

	/**
	 * Notify state listener of an item event.
	 */
	void onEvent(String state, CallStateListener attrs, CallHandle time, CallState extra);

	/**
	 * Notify call agent listener of an item event.
	 */
	void onNotify(String state, CallStateListener attrs);

	/**
	 * Notify call agent listener of an item event.
	 */
	void onModeChanged(CallHandle key, CallFeature feature);

	/**
	 * Notify call agent listener of an update value change.
	 */
	void onItemChanged(Feature item, int index);

	/**
	 * Notify call agent listener of a feature clear at a given location index.
	 */
	void onClear(int index);

	/**
	 * Notify call agent listener of a feature count change.
	 */
	void onCount(String state, int value);

	/**
	 * Notify call agent listener of a feature index change.
	 */
	void onIndexChanged(int index);


	// The names CallSession calls these by.
	default void sendKey(CallHandle key, char value) { onCharEntered(key, value); }

	default void selectFeature(CallHandle key, CallFeature feature) { onModeChanged(key, feature); }

	default void applyFeature(Feature item, int index) { onItemChanged(item, index); }

	// The names the call agent module (CallAgent) sends through its active call control by.
	default void dispatch(Feature item, int index) { onItemChanged(item, index); }
	default void dispatchCallFeature(CallHandle key, CallFeature feature) { onModeChanged(key, feature); }
	default void dial(String number, CallStateListener attrs) { onNotify(number, attrs); }
	default void dialOnCall(String number, CallStateListener attrs, CallHandle key, CallState state) { onEvent(number, attrs, key, state); }
	default void setExternalApp(String appId, int useUi) { onCount(appId, useUi); }
	default void setRequestType(int type) { onIndexChanged(type); }
	default void setAudibleFeedback(int feedback) { onClear(feedback); }
}
