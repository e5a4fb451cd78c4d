package cip.go4.input;

/**
 * A page whose full display shows text the page builds (the status log page).
 */
public interface FullDataListener {
}
