package cip.go4.input;

import app.ui.Section;

/**
 * The serial data of a menu entry that opens a settings group as a page (MenuFactory): the group
 * and the help ids of the page's select and close softkeys. 002 name: app.ui.SectionEntry.
 */
public class GroupLink {
  public final Section section;
  public final Section groupId;
  public final int label;
  public final int items;

  public GroupLink(Section section, int selectHelpId, int closeHelpId) {
    this.section = section;
    this.groupId = section;
    this.label = selectHelpId;
    this.items = closeHelpId;
  }
}
