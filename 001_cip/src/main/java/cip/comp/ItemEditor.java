package cip.comp;

/**
 * The editor a settings widget builds for its row (an Editor).
 */
public interface ItemEditor extends Editor {
}
