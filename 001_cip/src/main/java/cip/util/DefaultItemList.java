package cip.util;

/**
 * The plain ItemList that new sections and pages start with.
 */
public class DefaultItemList extends ItemList {
}
