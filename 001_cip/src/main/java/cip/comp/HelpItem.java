package cip.comp;

/**
 * Something the help viewer can show for a feature: a topic of the help of the phone.
 */
public interface HelpItem {
}
