package app.ui;

/**
 * The data an edit field (EditBase) is opened with: the value it starts from.
 */
public interface EditData {
    String getValue();
}
