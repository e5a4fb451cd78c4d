/*
 * Implemented by types that hand out an ItemList through getSource.
 */
package cip.go4.input;

public interface ItemSource {
  
  public ItemList getSource();

}
