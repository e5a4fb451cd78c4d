package cip.callagent;

import cip.app.Feature;
import cip.logger.LogLevel;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps a set of features and notifies them when the enabled state changes.
 */
final class FeatureSet {
 
	private boolean enabled;
 
	/**
	 * Used as a set: each feature maps to itself, so adding an equal feature again keeps a single
	 * entry.
	 */
	private final Hashtable features;
	 
	private FeatureSet(boolean state) {
		enabled = state;
		features = new Hashtable();
	}
	 
	private void reset() {
		// Features are notified of the disabled state before they are dropped.
		setEnabled(false);
		features.clear();
	}
	 
	/**
	 * Set Application enabled state.
	 * All listening features are notified of the current enable state.
	 */
	private void setEnabled(boolean state) {
		// The check avoids building the log string when INFO is off.
		if ( CallAgentDebug.isLoggable(LogLevel.INFO_LEVEL) ) {
			CallAgentDebug.logger.logDebug(getClass().getName(), "?", new StringBuffer("Set is enabled; ").append(state).append(" ").toString());
		}
		// The flag is written and features notified under the same lock as add and remove, so the
		// set cannot change during notification. changed() runs while the lock is held.
		synchronized ( features ) {
			enabled = state;
			Feature item;
			for ( Enumeration enumeration = features.elements(); enumeration.hasMoreElements(); ) {
				item = (Feature)enumeration.nextElement();
				if ( CallAgentDebug.isLoggable(LogLevel.INFO_LEVEL) ) {
					CallAgentDebug.logger.logDebug(getClass().getName(), "?", new StringBuffer("Feature:").append(item.getLabel()).append(" changed to:").append(state).toString());
				}
				item.changed();
			}
		}
	}
	 
	/**
	 * Get Application enabled state. 
	 */
	private boolean isEnabled() {
		return enabled;
	}
	 
	private void add(Feature feature) {
		synchronized ( features ) {
			features.put(feature, feature);
		}
	}
	 
	private void remove(Feature feature) {
		synchronized ( features ) {
			features.remove(feature);
		}
	}

	FeatureSet(boolean state, FeatureSetAccess access) {
		this(state);
	}

	/**
	 * The instance methods are private; these static forms are the only way in from the rest of
	 * the package.
	 */
	// The names CallStateRegistry calls these by.
	static void resetFeatureSet(FeatureSet set) { resetAll(set); }
	static void setFeatureSetEnabled(FeatureSet set, boolean state) { applyEnabled(set, state); }
	static boolean isFeatureSetEnabled(FeatureSet set) { return enabledState(set); }
	static void addFeatureTo(FeatureSet set, Feature feature) { addFeature(set, feature); }
	static void removeFeatureFrom(FeatureSet set, Feature feature) { removeFeature(set, feature); }

	static void resetAll(FeatureSet set) {
		set.reset();
	}

	static void applyEnabled(FeatureSet set, boolean state) {
		set.setEnabled(state);
	}

	static boolean enabledState(FeatureSet set) {
		return set.isEnabled();
	}

	static void addFeature(FeatureSet set, Feature feature) {
		set.add(feature);
	}

	static void removeFeature(FeatureSet set, Feature feature) {
		set.remove(feature);
	}
}
