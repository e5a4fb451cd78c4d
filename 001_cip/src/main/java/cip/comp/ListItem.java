package cip.comp;

/**
 * A row of a 002 list (the 001 name is ComponentModel2): a list model finds its rows by name and
 * draws them through these calls.
 */
public interface ListItem extends ComponentModel2 {
}
