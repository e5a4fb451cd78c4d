package app.display;

/**
 * A view that takes typed characters (the go4 InputField): the CharInputListener's calls.
 */
public interface DisplayListener extends CharInputListener {
}
