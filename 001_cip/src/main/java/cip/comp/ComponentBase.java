package cip.comp;

import cip.app.KeyEvent;

/**
 * The list model of a DisplayComponent: the items (ComponentModel2) it shows, laid out columns to
 * a row, and the one that has the focus. Moving the focus deactivates the feature of the item left
 * and, while the list is selectable, activates the feature of the item reached. NULL_CALLBACKS
 * stands for "no list yet".
 */
public class ComponentBase implements ComponentCallbacks {

    private static final ComponentModel2[] NO_ITEMS = new ComponentModel2[0];

    static final ComponentCallbacks NULL_CALLBACKS = new ComponentBase(null, DisplayComponent.DEFAULT_COLUMNS, 0);

    /** The display that shows the list. */
    final DisplayComponent model;

    private final int columns;

    private final int rows;

    ComponentModel2[] items = NO_ITEMS;

    int focusIndex = 0;

    int firstVisible = 0;

    int lastVisible = -1;

    private boolean selectable = false;

    private DrawInformation[] drawInfos;

    /** The display, as the subclasses reach it (its queue manager, when it is a ManagerProvider). */
    protected final ColumnizedModel context;

    public ComponentBase(ColumnizedModel model) {
        this((DisplayComponent) model, DisplayComponent.DEFAULT_COLUMNS, 0);
    }

    ComponentBase(DisplayComponent model, int columns, int rows) {
        this.model = model;
        this.context = model;
        this.columns = columns <= 0 ? 1 : columns;
        this.rows = rows;
        this.drawInfos = new DrawInformation[this.columns];
    }

    static int columnCount(ComponentBase owner) {
        return owner.columns;
    }

    static DrawInformation[] drawInfos(ComponentBase owner) {
        return owner.drawInfos;
    }

    // PageNavigator's names: the area its pages start from, how it places rows, no wrapping.

    private DrawInformation template;

    static DrawInformation templateInfo(ComponentBase owner) {
        return owner.template;
    }

    static void select(ComponentBase owner, DrawInformation area) {
        owner.template = area;
    }

    /** Non-zero when the page holds what fits in the area (no row count): rows are measured. */
    static int wrapMode(ComponentBase owner) {
        return owner.rows <= 0 ? 1 : 0;
    }

    boolean isCircular() {
        return false;
    }

    ComponentModel2 itemAt(int i) {
        return (i >= 0 && i < items.length) ? items[i] : null;
    }

    /**
     * Takes the entries that are ComponentModel2 as the new items; the focus stays on its index
     * when that still exists.
     */
    public void handleArray(Object[] objs, boolean selectable) {
        int count = 0;
        for (int i = 0; i < objs.length; i++)
            if (objs[i] instanceof ComponentModel2)
                count++;
        ComponentModel2[] list = new ComponentModel2[count];
        count = 0;
        for (int i = 0; i < objs.length; i++)
            if (objs[i] instanceof ComponentModel2)
                list[count++] = (ComponentModel2) objs[i];
        ComponentModel2 focused = itemAt(focusIndex);
        if (focused != null && this.selectable)
            focused.deactivateFeature();
        java.util.List<ComponentModel2> was = java.util.Arrays.asList(items), is = java.util.Arrays.asList(list);
        for (int i = 0; i < items.length; i++)
            if (!is.contains(items[i]))
                unloadItem(items[i]);
        for (int i = 0; i < list.length; i++)
            if (!was.contains(list[i]))
                loadItem(list[i]);
        items = list;
        this.selectable = selectable;
        if (focusIndex >= items.length)
            focusIndex = items.length - 1;
        if (focusIndex < 0)
            focusIndex = 0;
        layout();
        focused = itemAt(focusIndex);
        if (focused != null && selectable)
            focused.activateFeature();
    }

    /** Keeps the focused item on the visible page. */
    private void layout() {
        // Without a row count the page is what the area held when the rows were last placed.
        int page = (rows > 0) ? rows * columns : (lastVisible >= firstVisible ? lastVisible - firstVisible + 1 : 0);
        if (focusIndex < firstVisible)
            firstVisible = focusIndex - focusIndex % columns;
        if (page > 0 && focusIndex >= firstVisible + page)
            firstVisible = focusIndex - focusIndex % columns - (page / columns - 1) * columns;
        if (firstVisible < 0 || firstVisible >= items.length)
            firstVisible = 0;
        lastVisible = Math.min(items.length, firstVisible + (page <= 0 ? items.length : page)) - 1;
    }

    /**
     * Lays the visible items out in the areas of the columns: the display clears a column's area,
     * then from firstVisible on each item of the column takes the place it is handed and hands on
     * where the next one goes, until the area ends; the display then clears the area below the
     * last one.
     */
    private void place() {
        if (model == null)
            return;
        int last = firstVisible - 1;
        for (int c = 0; c < drawInfos.length; c++) {
            if (drawInfos[c] == null)
                continue;
            model.updateDrawInfo(copy(drawInfos[c]));
            DrawInformation next = copy(drawInfos[c]);
            // a row's number counts from 1 (PageNavigator's numbered rows, the digit keys)
            for (int i = firstVisible + c; i < items.length && next != null; i += columns) {
                next = items[i].setValueAt(i + 1, next);
                last = Math.max(last, i);
                if (next == null || !model.canDisplay(next))
                    break;
            }
            if (next != null)
                model.updateDrawInfo(next);
        }
        lastVisible = Math.min(last, items.length - 1);
    }

    /** A copy of the area (the display and the items change what they are handed). */
    private static DrawInformation copy(DrawInformation area) {
        try {
            return (DrawInformation) area.clone();
        } catch (CloneNotSupportedException e) {
            return area;
        }
    }

    /** The items that left the list (suspended), kept until they join it again. */
    private final java.util.Set<ComponentModel2> left = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** An item joins the list (handleArray, for the items it did not hold): one that left it is resumed. */
    protected void loadItem(ComponentModel2 item) {
        if (left.remove(item))
            item.resume();
    }

    /**
     * An item leaves the list (handleArray, for the items it no longer holds; clear): it is
     * suspended, which takes what it drew off the screen.
     */
    protected void unloadItem(ComponentModel2 item) {
        item.suspend();
        left.add(item);
    }

    /** The list model is given up. */
    public void dispose2() {
    }

    /**
     * Moves the focus to index, when it is an item. The item left gives up the typed keys' listener
     * and the item reached takes it (an entry field's): a key typed meanwhile waits for the move.
     */
    private void focus(int index) {
        if (index < 0 || index >= items.length || index == focusIndex)
            return;
        int first = firstVisible;
        synchronized (cip.input.userio.KeyEventListener.class) {
            ComponentModel2 old = itemAt(focusIndex);
            if (old != null && selectable)
                old.deactivateFeature();
            focusIndex = index;
            layout();
            if (selectable)
                items[focusIndex].activateFeature();
        }
        if (firstVisible != first)
            place();
    }

    public void onAttach() {
        focus(focusIndex + 1);
    }

    public void onDetach() {
        focus(focusIndex - 1);
    }

    public void moveDown() {
        focus(focusIndex + columns);
    }

    public void moveUp() {
        focus(focusIndex - columns);
    }

    public void nextLeft() {
        focus(focusIndex - 1);
    }

    public void nextRight() {
        focus(focusIndex + 1);
    }

    public void previousLeft() {
        focus(focusIndex - columns);
    }

    public void previousRight() {
        focus(focusIndex + columns);
    }

    /** The area of the whole list: split into the columns, where the items are laid out. */
    public void addDrawInfo(DrawInformation view) {
        template = view;
        addDrawInfos(columns == 1 ? new DrawInformation[] {view} : model.columnize(view, columns));
    }

    public void addDrawInfos(DrawInformation[] views) {
        for (int i = 0; i < drawInfos.length && i < views.length; i++)
            drawInfos[i] = views[i];
        place();
    }

    public void bottom() {
        focus(items.length - 1);
    }

    public void top() {
        focus(0);
    }

    /** The focused item is selected. */
    public void select() {
        ComponentModel2 focused = itemAt(focusIndex);
        if (focused != null)
            focused.handleSelection(focused.getFeature());
    }

    /** The index of the focused item. */
    public int getCount() {
        return focusIndex;
    }

    public Object getEntry(int i) {
        return itemAt(i);
    }

    public int getListSize() {
        return items.length;
    }

    /** The index of the first visible item. */
    public int getState() {
        return firstVisible;
    }

    public int getLastDisplayed() {
        return lastVisible;
    }

    /** Back to the first item, with no feature active. */
    public void reset() {
        deactivate();
        focusIndex = 0;
        firstVisible = 0;
        layout();
    }

    public void clear() {
        deactivate();
        for (int i = 0; i < items.length; i++)
            unloadItem(items[i]);
        items = NO_ITEMS;
        focusIndex = 0;
        firstVisible = 0;
        lastVisible = -1;
        drawInfos = new DrawInformation[columns];
        // As 002 ListWidget.clearItems: the keypad timer's proxy goes with the items.
        if (digitListener != null) {
            digitTimer.cancel();
            model.releaseProxy(digitProxy);
            digitListener = null;
        }
    }

    public void setup() {
        layout();
    }

    public void selectEntry(String entry, boolean active) {
        for (int i = 0; i < items.length; i++)
            if (entry != null && entry.equals(items[i].getName())) {
                if (active && !selectable && i == focusIndex)
                    items[i].activateFeature();
                selectable = selectable || active;
                focus(i);
                return;
            }
    }

    public boolean hasEntry(String entry) {
        for (int i = 0; i < items.length; i++)
            if (entry != null && entry.equals(items[i].getName()))
                return true;
        return false;
    }

    private int pageSize() {
        return (rows <= 0) ? Math.max(items.length, 1) : rows * columns;
    }

    public int getCurrentPage() {
        return firstVisible / pageSize();
    }

    public int getPageCount() {
        return (items.length + pageSize() - 1) / pageSize();
    }

    public boolean hasMore() {
        return lastVisible < items.length - 1;
    }

    /** The visible item under the point: the column whose area holds it, the row by height. */
    private int indexAt(cip.display.Point point) {
        for (int c = 0; c < drawInfos.length; c++) {
            if (drawInfos[c] == null || !(drawInfos[c].target instanceof cip.display.Rect))
                continue;
            cip.display.Rect area = (cip.display.Rect) drawInfos[c].target;
            if (!area.contains(point))
                continue;
            int shown = (rows <= 0) ? (items.length + columns - 1) / columns : rows;
            int row = (point.getY() - area.getTop()) * Math.max(shown, 1) / Math.max(area.getHeight(), 1);
            int index = firstVisible + row * columns + c;
            return (index <= lastVisible) ? index : -1;
        }
        return -1;
    }

    public void pressAt(cip.display.Point point) {
        int index = indexAt(point);
        if (index >= 0)
            focus(index);
    }

    public void dragTo(cip.display.Point point) {
        pressAt(point);
    }

    public void releaseAt(cip.display.Point point) {
        int index = indexAt(point);
        if (index >= 0 && index == focusIndex)
            select();
    }

    public void refresh() {
        for (int i = firstVisible; i <= lastVisible && i < items.length; i++)
            items[i].refreshModel();
    }

    public void deactivate() {
        ComponentModel2 focused = itemAt(focusIndex);
        if (focused != null && selectable)
            focused.deactivateFeature();
        selectable = false;
    }

    public void initialize() {
        selectable = false;
        layout();
    }

    public void attach(Object obj) {
        if (!(obj instanceof ComponentModel2))
            return;
        ComponentModel2[] list = new ComponentModel2[items.length + 1];
        System.arraycopy(items, 0, list, 0, items.length);
        list[items.length] = (ComponentModel2) obj;
        items = list;
        layout();
    }

    /** obj takes the place of the item of the same name. */
    public void replace(Object obj) {
        if (!(obj instanceof ComponentModel2))
            return;
        ComponentModel2 item = (ComponentModel2) obj;
        for (int i = 0; i < items.length; i++)
            if (items[i].getName() != null && items[i].getName().equals(item.getName())) {
                if (i == focusIndex && selectable)
                    items[i].deactivateFeature();
                items[i] = item;
                if (i == focusIndex && selectable)
                    item.activateFeature();
                return;
            }
    }

    public void detach(Object obj) {
        for (int i = 0; i < items.length; i++)
            if (items[i] == obj) {
                if (i == focusIndex && selectable)
                    items[i].deactivateFeature();
                else if (i < focusIndex)
                    focusIndex--;
                ComponentModel2[] list = new ComponentModel2[items.length - 1];
                System.arraycopy(items, 0, list, 0, i);
                System.arraycopy(items, i + 1, list, i, items.length - i - 1);
                items = list;
                if (focusIndex >= items.length)
                    focusIndex = Math.max(0, items.length - 1);
                layout();
                return;
            }
    }

    /** The focused item. */
    public ComponentModel2 getRoot() {
        return itemAt(focusIndex);
    }

    public ComponentModel2[] getItems() {
        ComponentModel2[] list = new ComponentModel2[items.length];
        System.arraycopy(items, 0, list, 0, items.length);
        return list;
    }

    public boolean hasSelection() {
        return selectable && itemAt(focusIndex) != null;
    }

    /**
     * The keypad selection: the item number typed (1-based), pendingTimer 1 while it waits for
     * another digit, the name of the item it chose, and its timer.
     */
    private int currentIndex, pendingTimer;
    private String name;
    private cip.system.TimerListenerProxy digitProxy;
    private cip.system.SystemTimer digitTimer;
    private ComponentTimerListener digitListener;

    // The keypad state as ComponentTimerListener reads and sets it.
    static int getCurrentIndex(ComponentBase base) { return base.currentIndex; }
    static void setCurrentIndex(ComponentBase base, int index) { base.currentIndex = index; }
    static void setName(ComponentBase base, String name) { base.name = name; }
    static void setPendingTimer(ComponentBase base, int pending) { base.pendingTimer = pending; }

    /**
     * A digit selects the item of that number: digits typed while the timer waits make one
     * number; the list waits 1000 ms for another digit while one could still name an item.
     */
    public void onKeyPressed(KeyEvent key) {
        // A digit typed into the focused row's text field is the field's.
        if (!Character.isDigit(key.value) || items.length == 0 || itemAt(focusIndex) instanceof app.ui.FeatureComponentWrapper
                && ((app.ui.FeatureComponentWrapper) itemAt(focusIndex)).getDelegate() instanceof app.display.CharInputListener)
            return;
        if (digitListener == null) {
            digitListener = new ComponentTimerListener(this);
            digitProxy = (cip.system.TimerListenerProxy) model.createProxy(cip.system.TimerListener.NO_OP_TYPE,
                    new cip.system.TimerListenerSink(digitListener));
            digitTimer = new cip.system.SystemTimer(digitProxy, "ComponentBase.onKeyPressed");
        }
        if (pendingTimer == 0)
            currentIndex = 0;
        currentIndex = currentIndex * 10 + Character.digit(key.value, 10);
        if (currentIndex * 10 <= items.length) {
            pendingTimer = 1;
            digitTimer.start(1000, 1);
        } else {
            digitTimer.cancel();
            digitListener.timerFired(digitTimer);
        }
    }

    public void onKeyReleased(KeyEvent key) {
    }

    public void onKeyLongPressed(KeyEvent key) {
    }
}
