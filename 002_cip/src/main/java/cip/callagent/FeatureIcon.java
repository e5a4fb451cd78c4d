package cip.callagent;

import app.StateId;

/**
 * The icon state of a programmable line key's feature (SCCP FeatureStat; the line info XML, XmlLineInfoObject, calls it PlkState): a held call, a transfer or conference in progress, mobility, or none.
 * Each value is a distinct app.StateId (compared by identity, numbered by getValue()).
 */
public final class FeatureIcon {

    private FeatureIcon() {
    }

    public static final StateId DEFAULT = StateId.create();
    public static final StateId HOLD = StateId.create();
    public static final StateId TRANSFER = StateId.create();
    public static final StateId CONFERENCE = StateId.create();
    public static final StateId MOBILITY = StateId.create();

    public static final StateId GENERIC = DEFAULT;
}
