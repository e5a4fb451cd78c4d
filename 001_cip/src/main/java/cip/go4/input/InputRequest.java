package cip.go4.input;

import cip.util.TextItem;

/**
 * What a text input page asks for (the data of an InputField): prompt, starting value, input mode,
 * title, whether the text is masked, and the longest text accepted.
 */
public class InputRequest {
  private final String prompt;
  private final String value;
  private final TextItem source;
  private final String title;
  private final boolean masked;
  private final int maxLength;

  public InputRequest(String prompt, String value, TextItem source, String title, boolean masked,
      int maxLength) {
    this.prompt = prompt;
    this.value = value;
    this.source = source;
    this.title = title;
    this.masked = masked;
    this.maxLength = maxLength;
  }

  public String getPrompt() {
    return prompt;
  }

  public String getValue() {
    return value;
  }

  /** The input mode (alphanumeric, numeric, ...). */
  public TextItem getSource() {
    return source;
  }

  public String getTitle() {
    return title;
  }

  public boolean isMasked() {
    return masked;
  }

  public int getMaxLength() {
    return maxLength;
  }
}
