/*
 * A number-editing page for call features, with a title and an edit field holding the number. The
 * number lives in title and is read back by getCurrentNumber and getValue. FORWARD and DELETE are
 * handled here, and other features go to the base screen. The VIEW entry of the feature set
 * follows the call-features property, and onViewRequest rebuilds the features and refreshes the
 * field.
 */
package cip.dir;

import cip.app.Feature;
import cip.comp.ComponentParent;
import app.ui.ComponentData;
import app.ui.FeatureFactory;
import app.FeatureListener;
import app.ui.EditData;
import app.ui.EditableField;
import cip.l10n.MessageCatalog;

//A number edit view with a title and a number edit box.
public class NumberEditView extends AbstractCallFeatureScreen implements
	FeatureListener, EditData {

	/** The edit field of the page (DialItemFactory hands it on). */
	EditableField numberEditor;

	public NumberEditView (String instanceName, String entryName,
			ComponentParent parent, String restoreValue, Feature caller) {
		super(instanceName, entryName, restoreValue, parent, DirectoryFactory.INSTANCE,
			caller);
		// The restore value is the starting number.
		title = restoreValue;
	}

	public void featureChanged(Feature feature, int index) {
		if (feature.getData().equals(FeatureFactory.FORWARD))
			forward();
		else if (feature.getData().equals(FeatureFactory.DELETE))
			deleteCharacter();
		else super.featureChanged(feature, index);
	}

	protected void restoreView () {
		super.restoreView();
		// Marked dirty after every restore.
		dirty = true;
	}
	
	protected Feature[] buildFeatures () {
		Feature[] features = new Feature[5];
		features[0] = FeatureFactory.create(FeatureFactory.VIEW,
				2059);
		features[1] = FeatureFactory.create(FeatureFactory.DIAL,
				2061);
		features[2] = FeatureFactory.create(FeatureFactory.FORWARD,
				2062);
		features[3] = FeatureFactory.create(FeatureFactory.DELETE,
				2064);
		features[4] = FeatureFactory.create(FeatureFactory.CANCEL,
				2063);
		// callFeaturesProperty is dereferenced here, so it must be set first.
		features[0].setEnabled(callFeaturesProperty.getValue());
		return features;
	}
	
	protected void onInitialize () {
		super.onInitialize();
		this.setTitle(MessageCatalog.getString(580));
	}

	protected void onFeatureData (Object data, int index) {
		// Replaces the number with the one in the incoming data; numberEditor is dereferenced
		// without a check, so it must already be set.
		title = ((ComponentData) data).getNumber();
		numberEditor.setText(title);
	}

	public String getCurrentNumber () {
		return title;
	}

	/** The number the edit field opens with (the page hands itself to its field as its data). */
	public String getValue () {
		return title;
	}

	public void onViewRequest (int type, Object data, Object source) {
		super.onViewRequest(type, data, source);
		dirty = true;
		setDynamicFeatures(buildFeatures());
		// The field is refreshed only once it has been assigned.
		if (numberEditor != null) numberEditor.refresh();
	}
}
