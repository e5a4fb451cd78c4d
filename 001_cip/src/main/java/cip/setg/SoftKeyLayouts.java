/*
 * Builds nine shared soft key rows as Feature arrays and stores them in static fields when an
 * instance is constructed. Every slot is either an Operator.createItem call pairing an Operator
 * field with a number, or null where that position carries no key. Rows have three or four slots.
 */
package cip.setg;

import cip.app.Feature;
import cip.go4.input.Operator;

class SoftKeyLayouts
  extends Exception
{
  protected static Feature[] defaultKeys;
  protected static Feature[] singleKeys;
  protected static Feature[] editKeys;
  protected static Feature[] editAltKeys;
  protected static Feature[] listKeys;
  protected static Feature[] listShortKeys;
  protected static Feature[] sparseKeys;
  protected static Feature[] tailKeys;
  protected static Feature[] headerKeys;

  // Constructing an instance (re)builds all shared soft key sets
  protected SoftKeyLayouts()
  {
    // Each construction makes new arrays and overwrites all nine static fields; an array read
    // earlier is not changed, and until the first instance exists every field is null.
    defaultKeys = buildDefaultKeys();
    singleKeys = buildSingleKeys();
    editKeys = buildEditKeys();
    editAltKeys = buildEditAltKeys();
    listKeys = buildListKeys();
    listShortKeys = buildListShortKeys();
    sparseKeys = buildSparseKeys();
    tailKeys = buildTailKeys();
    headerKeys = buildHeaderKeys();
  }

  private Feature[] buildDefaultKeys()
  {
    // Four keys; each createItem pairs an Operator field with the number in its name, as do all
    // rows except the shiftLeft and dot slots of the edit rows.
    return new Feature[] { Operator.createItem(Operator.key1044, 1044), Operator.createItem(Operator.key1045, 1045), Operator.createItem(Operator.key1046, 1046), Operator.createItem(Operator.key1047, 1047) };
  }

  private Feature[] buildSingleKeys()
  {
    // Only slot 2 holds a key; slots 0, 1 and 3 are null.
    return new Feature[] { null, null, Operator.createItem(Operator.key1016, 1016), null };
  }

  private Feature[] buildEditKeys()
  {
    return new Feature[] { Operator.createItem(Operator.shiftLeft, 1070), Operator.createItem(Operator.dot, 1071), Operator.createItem(Operator.key1072, 1072), Operator.createItem(Operator.key1047, 1047) };
  }

  private Feature[] buildEditAltKeys()
  {
    // Same as the edit row except slot 1, which is null here where the edit row has dot.
    return new Feature[] { Operator.createItem(Operator.shiftLeft, 1070), null, Operator.createItem(Operator.key1072, 1072), Operator.createItem(Operator.key1047, 1047) };
  }

  private Feature[] buildListKeys()
  {
    return new Feature[] { Operator.createItem(Operator.key1015, 1015), Operator.createItem(Operator.key1026, 1026), Operator.createItem(Operator.key1046, 1046), Operator.createItem(Operator.key1047, 1047) };
  }

  private Feature[] buildListShortKeys()
  {
    // Three slots: the first two match the list row, and slot 2 holds key1016 instead of key1046,
    // with no fourth slot.
    return new Feature[] { Operator.createItem(Operator.key1015, 1015), Operator.createItem(Operator.key1026, 1026), Operator.createItem(Operator.key1016, 1016) };
  }

  private Feature[] buildSparseKeys()
  {
    return new Feature[] { null, null, Operator.createItem(Operator.key1046, 1046), Operator.createItem(Operator.key1047, 1047) };
  }

  private Feature[] buildTailKeys()
  {
    // Three slots with only slot 2 filled, holding the same key1047 that ends most four-slot rows.
    return new Feature[] { null, null, Operator.createItem(Operator.key1047, 1047) };
  }

  private Feature[] buildHeaderKeys() {
    // Three slots: key1103 at slot 0, nothing at slot 1 and key1016 at slot 2.
    return new Feature[] { Operator.createItem(Operator.key1103, 1103), null, Operator.createItem(Operator.key1016, 1016) };
  }
}
