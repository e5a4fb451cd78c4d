package cip.comp;

/**
 * A host that listens to both parts of a page, its navigator and its display
 * (ComponentWrapper.attach).
 */
public interface ComponentListener extends ComponentHost {
}
