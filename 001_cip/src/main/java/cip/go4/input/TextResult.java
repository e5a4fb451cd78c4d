package cip.go4.input;

/**
 * The text a text entry hands to its page when the user commits it.
 */
public interface TextResult extends app.ui.TextInput {
  String getText();
}
