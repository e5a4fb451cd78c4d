/*
 * Implemented by types that supply a label string through getLabel.
 */
package cip.go4.input;

public interface Titled {

  public String getLabel();

}
