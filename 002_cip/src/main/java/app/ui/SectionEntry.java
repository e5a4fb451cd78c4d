package app.ui;

import cip.go4.input.GroupLink;

/**
 * 002 name of cip.go4.input.GroupLink: the entry data that opens a Section as a page.
 */
public class SectionEntry extends GroupLink {

    public SectionEntry(Section section, int label, int helpId) {
        super(section, label, helpId);
    }
}
