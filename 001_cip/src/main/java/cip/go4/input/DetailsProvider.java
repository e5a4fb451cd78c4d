package cip.go4.input;

/**
 * A page that is its own full data: its details text is what the full display shows (call details).
 */
public interface DetailsProvider {
}
