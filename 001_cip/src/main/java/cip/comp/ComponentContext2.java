package cip.comp;

/**
 * The value provider of a component under the name the 002 toolkit calls it (the 001 name is
 * ValueProvider): getData() the draw information (the cursor over the mode window), getValue()
 * and getName() the two themes, getCount() the mode.
 */
public interface ComponentContext2 extends ComponentContext {
}
