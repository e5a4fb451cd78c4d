/*
 * A DirectoriesApplication whose directory loading, unloading and section hooks do nothing.
 */
package cip.dir;

import app.ui.Section;

public class CommDirectories extends DirectoriesApplication {
    void loadDirectories() {
    }

    void unloadDirectories() {
    }

    void addSection(Section section) {
    }
}
