/*
 * Model that hosts one lazily built content component as its child. setContent swaps the
 * LazyComponent and disposes the old one. restoreMe builds a component from the current content
 * and adds it unless a child of that name exists; when autoOpen is set, it opens itself and that
 * child. clearSuspended reverses this, so it expects restoreMe to have set contentView first.
 */
package cip.go4.input;

import cip.app.Feature;
import cip.comp.AbstractModel;
import cip.comp.Component;
import cip.comp.LazyComponent;

public class OverviewPage extends AbstractModel {
    protected LazyComponent content;
    public Component contentView;
    private boolean attached = false;

    private boolean autoOpen = true;

    public OverviewPage(LazyComponent newContent) {
        super("Overview");
        this.setContent(newContent);
    }

    public OverviewPage(LazyComponent newContent, boolean autoOpen) {
        this(newContent);
        this.autoOpen = autoOpen;
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    boolean isAutoOpen() {
        return this.autoOpen;
    }

    public void setContent(LazyComponent newContent) {
        if (this.content != null) {
            this.content.dispose();
        }

        this.content = newContent;

        // already attached
        if (this.attached) {
            // While attached, the old view is removed and restoreMe builds the view from the new
            // content at once; otherwise the new content waits for the next restoreMe.
            this.removeChild(this.contentView);
            this.restoreMe();
        }
    }

    public void onModelUpdate(int updateType, Object info, Object data) {
        // close if have no content
        if (!this.hasChildren()) {
            closeMe();
        }
    }

    public void onOpen() {
    }

    public void onClose() {

    }

    protected void onFeatureChanged(Feature feature, int info) {
    }

    public void onModelEvent(int eventType, Object info, Object data) {
    }

    protected void onInitialize() {
        // nothing to do
    }

    protected void onDeinitialize() {
        // Both releases are guarded, so deinitializing before any restoreMe only disposes the
        // content.
        if (this.content != null) {
            this.content.dispose();
        }

        if (contentView != null) {
            this.contentView.release();
        }
    }

    public void clearSuspended() {
        this.attached = false;
        super.clearSuspended();

        // The pages opened from the content (its children) are detached with it.
        this.contentView.removeChildren();

        this.content.clearComponent();

        this.removeChild(contentView);
        this.removeAllChildren();
    }

    public void restoreMe() {
        this.attached = true;

        // A component is created on every call, so repeated restores replace contentView even when
        // the name check below skips adding it.
        this.contentView = this.content.createComponent(this.getApplicationProxy());

        if (this.getChild(this.contentView.getName()) == null) {
            this.addChild(this.contentView);

        }

        if (this.autoOpen) {
            this.openMe();
            this.openChild(this.contentView.getName());
        }
    }

    // The names 002 cip.service.Services uses.

    public void setPersistent(boolean autoOpen) {
        // Only forwards; the other names below do the same for setContent, restoreMe and
        // clearSuspended.
        setAutoOpen(autoOpen);
    }

    public void push(LazyComponent newContent) {
        setContent(newContent);
    }

    /** As setContent (002 cip.dir.DirectoriesApplication's name). */
    public void addItem(LazyComponent newContent) {
        setContent(newContent);
    }

    public void activate() {
        restoreMe();
    }

    public void clear() {
        clearSuspended();
    }
}
