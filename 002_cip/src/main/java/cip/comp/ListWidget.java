package cip.comp;

import cip.app.KeyEvent;
import cip.cfg.ConfigReader;
import cip.cfg.FeatureSwitch;
import cip.l10n.Alignment;
import cip.l10n.SkinProperty;
import cip.logger.LogLevel;
import cip.system.QueueRequest;
import cip.system.StoreTask;
import cip.system.SystemManager;
import cip.system.Timer;
import cip.system.TimerListener;

public class ListWidget implements ListModel {
    /**
     * Marks no focused item. getFocusIndex also returns it for an empty list.
     */
    private static final int UNSET_INDEX = -1;

    /**
     * The number of items beyond the visible range which should be kept in a readied state.
     */
    protected static final int PREFETCH_COUNT = 5;

    /********** CONSTANTS **********/
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;

    private int typedDigits = 0;
    protected int firstVisible = 0;
    protected int lastVisible = 0;
    protected int focusIndex = UNSET_INDEX;
    protected Object[] items;
    private ItemCursor[] cursors = new ItemCursor[0];
    private ItemCursor baseCursor;
    private ItemCursor[] slotCursors;
    protected ListOwner owner;
    private Timer repaintTimer = null;
    private int hoverIndex = -1;
    private boolean mirrored = false;
    private int direction = 0;

    private ListPainter painter;
    private QueueRequest timerService;
    private int columns;
    private String focusLabel = "";
    private TimerListener timerListener;
    private final boolean animationsEnabled = ConfigReader.isAnimationEnabled();
    private final boolean smoothScroll = FeatureSwitch.isEnabled();

    /**
     * Model that does nothing.
     */
    public static final ListModel NULL_MODEL = new NullListModel();

    public ListWidget(ListOwner owner) {
        this(owner, 1, 0);
    }

    public ListWidget(ListOwner owner, int columns, int direction) {
        items = new Object[0];
        timerListener = new ListTimerCallback(this);
        this.owner = owner;
        this.painter = new ListPainter(this);
        this.columns = columns;
        this.direction = direction;
        this.slotCursors = new ItemCursor[columns];

        // mirrored is read once at construction. A later skin change does not update it.
        Alignment alignment = ((SkinProperty)SystemManager.getInstance().getProperty("device.localization.skin")).getAlignment();
        mirrored = alignment.equals(Alignment.MIRRORED);
    }

    /**
     * Unloads items that are still loaded although they were disposed in the current list.
     */
    private void unloadDisposedItems(){
        for (int i = 0; i < items.length; i++) {
            ListItem e = (ListItem) items[i];
            // Every element is cast to ListItem, so any other element type throws
            // ClassCastException.
            if(e.isDisposed()
                    && e.isInitialized()
                    && e.isLoaded()
                    ) {
                if(Logger.isEnabled(LogLevel.DEBUG))
                    Logger.instance.debug(getClass().getName(), "?", "Unloading: " +
                            e.getLabel() + " - it is loaded, but was disposed in the current list");
                deactivateItem(e);
            }
        }
    }


    /**
     * used to set items to a ListWidget
     * @param items - object array of items
     * @param releaseVisible - true if the focused item should lose its focus first
     */
    public final void setItems(Object[] items, boolean releaseVisible) {
        // Unload disposed items before the item array changes.
        unloadDisposedItems();

        // Release the visible items while the old items are still set.
        releaseVisibleItems();

        // Release focusIndex item as well.
        if(focusIndex != UNSET_INDEX && releaseVisible) {
            // This runs while this.items still holds the old array, so loseFocus reaches the old
            // item.
            itemAt(focusIndex).loseFocus();
        }

        boolean lastItemWasRemoved = false;
        // Removal is only checked when the new array is shorter but not empty. Each old visible
        // item is matched by label against every new item.
        if(items.length < this.items.length && items.length > 0) {
            for(int indx = firstVisible; indx <= lastVisible; indx++) {
                boolean foundItem = false;
                for(int j = 0; j < items.length; j++) {
                    if(((ListItem) items[j]).getLabel().equals(
                            ((ListItem) this.items[indx]).getLabel())) {
                        foundItem = true;
                        break;
                    }
                }
                if(!foundItem) {
                    lastItemWasRemoved = true;
                    // When the focused item is gone, focus steps back one (never below 0).
                    // focusLabel is cleared so the label search below is skipped and the
                    // stepped-back index is kept.
                    if(indx == focusIndex) {
                        if(focusIndex > 0) {
                            --focusIndex;
                        }
                        focusLabel = "";
                    }
                }
            }
        }

        // Removal case: when the old view ended on the old last item and had scrolled,
        // firstVisible is walked back one item at a time so the shortened list still fills the
        // view from its end.
        if(lastItemWasRemoved) {
            /* Keep as many previous items intact as possible. */
            if(lastVisible == this.items.length-1 &&
                    this.firstVisible > 0) {
                ItemCursor cursor = null;
                while(this.firstVisible > 0){
                    /* Start again from the base cursor. */
                    try {
                        // Each trial layout starts from a fresh copy of baseCursor, so one trial's
                        // advance does not carry into the next.
                        cursor = (ItemCursor)baseCursor.clone();
                    } catch(CloneNotSupportedException clse) {
                        if(Logger.isEnabled(LogLevel.ERROR))
                            Logger.instance.error(
                                    getClass().getName(), "?", "Clone Error: " + clse.toString());
                    }

                    this.firstVisible--;
                    // Only one item per row is advanced, stepping back by columns from the new
                    // last index. For example, with columns 3 and 10 new items, i takes 9, 6, 3
                    // while i >= firstVisible.
                    for(int i = items.length - 1; i >= this.firstVisible; i -= columns) {
                        /* Get next item. */

                        cursor = ((ListItem) items[i]).advance(cursor);
                    }
                    /* Check if we need to roll back 1.*/
                    if(owner.isBeforeStart(cursor)) {
                        this.firstVisible += 1;
                        break;
                    } else if(owner.isPastEnd(cursor)) {
                        break;
                    }
                }
            }
        } else {
            if(items.length < this.items.length && items.length > 0 && focusIndex != UNSET_INDEX) {
                int itemIndex = 0;
                // Remember the label of the focused item.
                focusLabel = itemAt(focusIndex).getLabel();

                // And then find it in the new items to determine the position to show
                for(; itemIndex < items.length; itemIndex++) {
                    if(((ListItem) items[itemIndex]).getLabel().equals(focusLabel)) {
                        break;
                    }
                }
                // Shift the start index so the focused item keeps its offset
                if(itemIndex != items.length) {
                    // Keeps the focused item at the same distance from the top. For example,
                    // firstVisible 4, focusIndex 6, focused label now at 3 gives firstVisible 3 -
                    // 2 = 1.
                    this.firstVisible = itemIndex - (focusIndex - this.firstVisible);
                }
            }
        }

        // Everything above compares against the old array in this.items. From here on, itemAt
        // reads the new array.
        this.items = items;
        if(focusIndex == UNSET_INDEX) {
            if(direction == 1) {
                // With an empty array this gives -1, the same value as UNSET_INDEX.
                focusIndex = getItemCount()-1;
            } else {
                focusIndex = this.firstVisible;
            }
            focusLabel = itemAt(focusIndex).getLabel();
        }
        // Adjust focusIndex.
        else {
            int j = 0;

            // An empty label leaves focusIndex as it is. So does a label that is not found.
            if (!focusLabel.equals("")) {
                /* Try to locate the "focused" item by label. */
                for(j = 0; j < items.length; ++j) {
                    if(itemAt(j).getLabel().equals(focusLabel)) {
                        /* The old item was located. */
                        if(j != focusIndex)
                            focusIndex = j;
                        break;
                    }
                }
            }
        }

        if(items.length > 0 && baseCursor != null) {
            if(this.firstVisible > focusIndex) {
                /* Put focusIndex at top position. */
                this.firstVisible = columns * (focusIndex / columns);
            } else {
                if (focusIndex < items.length) {
                    /* Just adjust lastVisible. */
                    ItemCursor cursor = null;
                    try {
                        cursor = (ItemCursor)baseCursor.clone();
                    } catch(CloneNotSupportedException clse) {
                        if(Logger.isEnabled(LogLevel.ERROR))
                            Logger.instance.error(
                                    getClass().getName(), "?", "Clone Error: " + clse.toString());
                    }

                    lastVisible = this.firstVisible;

                    // Advances a cursor from firstVisible until the owner reports past end or the
                    // array ends. lastVisible ends on the item whose advance crossed the end.
                    while(lastVisible < items.length)
                    {
                        /* Get next item. */

                        cursor = itemAt(lastVisible).advance(cursor);

                        if(owner.isPastEnd(cursor) || lastVisible == items.length - 1) {
                            break;
                        } else {
                            if(lastVisible < items.length)
                                ++lastVisible;
                        }
                    }

                    if (focusIndex > lastVisible) {
                        // Put focusIndex at bottom position.
                        firstVisible = columns * (focusIndex / columns);
                        // For example, columns 2 and focusIndex 9 give firstVisible 8, which
                        // direction 1 lowers to 6.
                        if (direction == 1 && firstVisible > 1) {
                            firstVisible -= 2;
                        }
                    }
                } else {
                    /* Make sure the focus item is still visible. */
                    focusIndex = (items.length - 1);

                    if(this.firstVisible > focusIndex) {
                        /* We need to move backwards to fit focus. */
                        this.firstVisible = columns * (focusIndex / columns);
                    }
                }
            }
        }
    }


    public final void setCursors(ItemCursor[] cursors) {
        this.cursors = cursors;
        // An empty array throws ArrayIndexOutOfBoundsException here.
        paintFromFirst(cursors[0]);
    }

    public void paintFromFirst(ItemCursor cursor) {
        paintItem(cursor, firstVisible);
    }

    public void paintItem(ItemCursor cursor, int pos) {
        // Painting happens only while the owner is shown. The owner must be a ListContainer, or
        // the cast throws ClassCastException.
        if(((ListContainer) owner).isShown()) {
            painter.paint(cursor, pos);
        }
    }

    /** Change state of all visible items to unloaded */
    public void releaseVisibleItems() {
        if(items.length != 0) {
            for(int i = firstVisible; i <= lastVisible; ++i) {
               itemAt(i).release();
            }
        }
    }

    /** Change state of all visible items to loaded */
    public void resumeVisibleItems() {
        if(items.length != 0) {
            for(int i = firstVisible; i <= lastVisible; ++i) {
                itemAt(i).resume();
            }
        }
    }

    public void onAttach() {
        if(repaintTimer != null && repaintTimer.isRunning()) {
            repaintTimer.cancel();
        }

        if(((ListContainer) owner).isShown()) {
            painter.attach();
        }
    }

    public void onDetach() {
        if(repaintTimer != null && repaintTimer.isRunning()) {
            repaintTimer.cancel();
        }

        if(((ListContainer) owner).isShown()) {
            painter.detach();
        }
    }

    public void onScrollNext() {
        if(repaintTimer != null && repaintTimer.isRunning()) {
            repaintTimer.cancel();
        }

        if(((ListContainer) owner).isShown()) {
            // In a mirrored multi-column layout with both switches on, the painter scrolls the
            // other way. Otherwise it scrolls as named.
            if(smoothScroll && animationsEnabled && columns > 1 && mirrored){
                painter.scrollBackward();
            }
            else{
                painter.scrollForward();
            }
        }
    }

    public void onScrollPrev() {
        if(repaintTimer != null && repaintTimer.isRunning()) {
            repaintTimer.cancel();
        }

        if(((ListContainer) owner).isShown()) {
            if(smoothScroll && animationsEnabled && columns > 1 && mirrored){
                painter.scrollForward();
            }
            else{
                painter.scrollBackward();
            }
        }
    }

    public void onReset() {
    }

    public void onPause() {
        if(repaintTimer != null && repaintTimer.isRunning()) {
            repaintTimer.cancel();
        }
    }

    public void onResume() {
        if(repaintTimer != null && repaintTimer.isRunning()) {
            repaintTimer.cancel();
        }
    }

    public void onSuspend() {
        if(repaintTimer != null && repaintTimer.isRunning()) {
            repaintTimer.cancel();
        }
    }

    public void onExit() {
        if(repaintTimer != null && repaintTimer.isRunning()) {
            repaintTimer.cancel();
        }
    }

    public void onFocusGained() {
        if(repaintTimer != null && repaintTimer.isRunning()) {
            repaintTimer.cancel();
        }

        if(((ListContainer) owner).isShown()) {
            painter.focusGained();
        }
    }

    public void onKeyDown(KeyEvent ke) {}
    public void onKeyUp(KeyEvent ke) {}

     public void onFocusLost() {
        if(repaintTimer != null && repaintTimer.isRunning()) {
            repaintTimer.cancel();
        }

        if(((ListContainer) owner).isShown()) {
            painter.focusLost();
        }
    }

    public void onDisplayUpdate() {
        if(repaintTimer != null && repaintTimer.isRunning()) {
            repaintTimer.cancel();
        }

        if(((ListContainer) owner).isShown()) {
            painter.displayUpdated();
        }
    }

    public void handleDigitKey(KeyEvent ke) {
        if(Character.isDigit(ke.keyChar)) {
            if(timerService == null) {
                // The timer service is requested once, on the first digit, and reused after that.
                timerService = (QueueRequest)owner.requestService(TimerListener.TIMER_SERVICE, new StoreTask(timerListener));
            }
            // Digits accumulate as a decimal number: typing 1 then 2 gives 12.
            typedDigits = typedDigits*10 + Integer.parseInt(ke.toString());
            // Another digit could still name an existing item, so the list waits 1000 ms for it.
            // Otherwise the typed number is acted on at once. For example, with 25 items, typing 2
            // waits (20 <= 25), and typing 3 fires now (30 > 25).
            if(typedDigits*10 <= items.length) {
                if (repaintTimer == null) {
                    repaintTimer = new Timer(timerService, 1000, 1, "ListWidget.processKeyDown");
                } else {
                    repaintTimer.restart(1000, 1);
                }
            } else {
                // If no timer was created yet, timerFired gets null here.
                timerListener.timerFired(repaintTimer);
                if (repaintTimer != null)
                    repaintTimer.cancel();
            }
        }
    }

    /**
     * Resets storage
     */
    public void clearItems(){
        items = new Object[0];
        firstVisible = 0;
        focusIndex = UNSET_INDEX;
        lastVisible = 0;
        focusLabel="";
        if(timerService != null) {
            owner.releaseService(timerService);
            timerService = null;
            repaintTimer = null;
        }
    }

    protected boolean isScrollable(){
        return true;
    }

    /**
     * Returns item from array according to index. Out-of-range indexes are clamped to the first or last item.
     * @param index Index (position) of an item in loaded items array
     * @return Item according to index
     */
    protected ListItem itemAt(int index) {
        // Indexes are clamped instead of rejected: negative reads item 0, and too large reads the
        // last item. An empty array yields DefaultPushHandler.EMPTY_ITEM, so callers never get
        // null.
        ListItem item = null;
        if (index >= 0 && index < items.length)
            item = (ListItem)items[index];
        else if (index < 0)
            item = (ListItem)items[0];
        else if (items.length > 0)
            item = (ListItem)items[items.length-1];

        if(item == null)
            return DefaultPushHandler.EMPTY_ITEM;
        else
            return item;
    }

    /**
     * Repaints the current focus state
     */
    private void refreshSlot(int pos) {
        if(((ListContainer) owner).isShown()) {
            ListPainter.paintFocus(painter, pos);
        }
    }

    /**
     * Sets the focus index to the specified position.
     */
    private void setFocus(int index) {
        int oldFocus = focusIndex;
        focusIndex = index;
        // focusLabel follows the index even while hidden. Focus notifications are only sent while
        // the owner is shown. gainFocus is sent even when the index did not change.
        focusLabel = itemAt(focusIndex).getLabel();

        if(((ListContainer) owner).isShown()) {
            if(oldFocus != focusIndex) {
                itemAt(oldFocus).loseFocus();
            }
            itemAt(focusIndex).gainFocus();
        }
    }

    /**
     * @param label The label of the item whose UIComponent should be focused
     */
    public void focusByLabel(String label, boolean animateFocus) {
        // search for the items matching the label
        for(int index = 0; index < items.length; ++index) {
            // Only a match on a different index moves focus. No gainFocus is sent here, only a
            // repaint when animateFocus is set.
            if(itemAt(index).getLabel().equals(label) && index != focusIndex) {
                int oldFocus = focusIndex;
                focusIndex = index;
                focusLabel = label;

                // release the old focused item
                if(oldFocus != focusIndex) {
                    itemAt(oldFocus).loseFocus();
                }

                // Paint the focused item
                if(animateFocus) {
                    refreshSlot(focusIndex);
                }
            }
        }

        // The label is stored even when nothing matches, so a later setItems looks for it by
        // label.
        focusLabel = label;
    }

    /**
     * Returns index of currently focused item
     * @return index of focused item
     */
    public int getFocusIndex() {
        if(items.length > 0 && items[0] != null)
            return focusIndex;
        else
            return UNSET_INDEX;
    }

    /**
     * Returns item object at specific index
     * @param index Index of item
     * @return ListItem at index
     */
    public Object getItem(int index) {
        if(items.length > 0 && items[0] != null)
            return itemAt(index);
        else
            return null;
    }

    /**
     * Returns index of first visible item
     * @return Index of first visible item
     */
    public int getFirstVisible() {
        return firstVisible;
    }

    /**
     * Returns index of last visible item
     * @return Index of last visible item
     */
    public int getLastVisible() {
        return lastVisible;
    }

    /**
     * Returns the number of loaded items in the array (of all items)
     * @return number of loaded items
     */
    public int getItemCount() {
        return items.length;
    }


    public void releaseAll() {
        if(items == null) {
            return;
        }

        if(((ListContainer) owner).isShown()) {
            if(focusIndex < items.length && focusIndex != UNSET_INDEX) {
                int oldFocus = focusIndex;
                // Focus is reset before loseFocus is sent to the old item.
                focusIndex = 0;
                itemAt(oldFocus).loseFocus();
            }

            /* Release items. */
            for(int i = firstVisible; i <= lastVisible; ++i) {
                // The index is checked against the array length, so lastVisible may point past the
                // end.
                if(i < items.length) {
                    itemAt(i).release();
                }
            }
        }
        items = new Object[0];

        firstVisible = 0;
        focusIndex = UNSET_INDEX;
        lastVisible = 0;
        focusLabel = "";
    }

    public boolean canScrollBack() {
        // slotCursors[0] is null until refreshItem stores a cursor in slot 0.
        return owner.isBeforeStart(slotCursors[0]);
    }

    public boolean refreshItem(String label) {
        ItemCursor cursor = null;

        /* Get the baseCursor cursor value. */
        try {
            // Each call starts from baseCursor and advances one item at a time through the visible
            // range, to find the target's cursor.
            cursor = (ItemCursor)baseCursor.clone();
        } catch(CloneNotSupportedException clse) {
            if(Logger.isEnabled(LogLevel.ERROR))
                Logger.instance.error(
                        getClass().getName(), "?", "Clone Error: " + clse.toString());
        }

        /* Find the specified item. */
        for(int i = firstVisible; i <= lastVisible; ++i) {
            if(i >= items.length) {
                System.out.println("WARNING: Invalid item index in ListWidget.redraw() index=" + i);
                return true;
            }

            /* Check against the name. */
            if(itemAt(i).getLabel().equals(label)) {
                /* Without a cursor nothing can be painted. */
                if(cursor == null) {
                    return false;
                }

                // The cursor is stored by column. For example, columns 3 and i 7 use slot 1, which
                // canScrollBack reads for slot 0.
                slotCursors[i % columns] = cursor;

                // release the items after it so they are painted again
                for(int j = i + 1; j <= lastVisible; j++) {
                    // Items after the refreshed one are released so they are painted again from
                    // the new position.
                    itemAt(j).release();
                }

                /* render specified item */
                paintItem(cursor, i);

                if (firstVisible != lastVisible) {
                    // The focus is repainted only when more than one item is visible and the
                    // refreshed item is both focused and last in the array.
                    if( (i + 1 >= items.length) && (i == focusIndex)) {
                        refreshSlot(focusIndex);
                    }
                }

                return true;
            }
            cursor = itemAt(i).advance(cursor);
        }
        return false;
    }

    public void scrollToEdge() {
        // direction 1 refreshes the last item, otherwise the first.
        int current = direction == 1 ? items.length-1: 0;
        refreshItem(itemAt(current).getLabel());
    }

    public ListItem[] getVisibleItems() {
        if(items.length==0)
            return null;
        // For example, firstVisible 4 and lastVisible 9 give 6 items. An empty list returns null,
        // not an empty array.
        ListItem[] retItems = new ListItem[lastVisible - this.firstVisible + 1];
        int ntel = 0;
        for(int i = this.firstVisible; i <= lastVisible; i++){
            retItems[ntel++] = itemAt(i);
        }
        return retItems;
    }

    public ListItem getFocusedItem(){
        if(focusIndex != UNSET_INDEX)
            return itemAt(focusIndex);
        return null;
    }

    public void hoverItem(Object obj){
        if (!owner.isPointerEnabled())
            return;

        hoverIndex = indexOfObject(obj);
        if(hoverIndex != -1){
            setFocus(hoverIndex);
        }
    }

    public void selectItem(Object obj){
        if (!owner.isPointerEnabled())
            return;

        int index = indexOfObject(obj);
        if(index != -1){
            hoverIndex = index;

            int oldFocus = focusIndex;
            focusIndex = hoverIndex;

            if(((ListContainer) owner).isShown() && oldFocus != focusIndex) {
               itemAt(oldFocus).loseFocus();
            }

            refreshSlot(hoverIndex);

            ListItem li = itemAt(hoverIndex);
            focusLabel = li.getLabel();
            li.select();
        }
    }

    public void moveHoverTo(Object obj){
        if (!owner.isPointerEnabled())
            return;

        int index = indexOfObject(obj);
        if(index != -1){
            // Focus only moves when the pointer reaches a different item.
            if(hoverIndex != index){
                hoverIndex = index;
                setFocus(hoverIndex);
            }
        }
    }

    private int indexOfObject(Object obj){
        int start;
        int stop;

        if(((ListContainer) owner).isShown()){
            start = firstVisible;
            stop = lastVisible;
        }
        else{
            start = 0;
            // stop equals items.length, which itemAt clamps to the last item, so that item is
            // tested twice. When shown, only the visible range is searched.
            stop = items.length;
        }

        for(int i = start; i <= stop; i++){
            if(itemAt(i).matches(obj)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets unreadied state on all items more than PREFETCH_COUNT before topPos.
     *
     * Readies all new PREFETCH_COUNT items (if previously unreadied) before
     * the visible top-boundary item.
     */
    protected void trimBefore(int topPos) {
        // Deactivate loaded items more than PREFETCH_COUNT before topPos.
        for(int i = 0; i < topPos - PREFETCH_COUNT; i++) {
            if(i < 0)
                break;
            ListItem e = itemAt(i);
            if(e.isInitialized()
                    && e.isLoaded()) {
                deactivateItem(e);
            }
        }

        // Activate the PREFETCH_COUNT items before firstVisible.
        for(int i = firstVisible - PREFETCH_COUNT; i < firstVisible; i++) {
            if(i < 0)
                continue;
            ListItem e = itemAt(i);
            if(e.isInitialized()
                    && !e.isLoaded()) {
                activateItem(e);
            }
        }
    }

    /**
     * Sets unreadied state on all items more than PREFETCH_COUNT beyond
     * the visible bottom boundary item.
     *
     * Readies all new PREFETCH_COUNT items (if previously unreadied) from
     * the visible bottom boundary item.
     */
    protected void trimAfter() {
        // Deactivate loaded items PREFETCH_COUNT or more beyond lastVisible.
        for(int i = lastVisible + PREFETCH_COUNT; i < items.length; i++) {
            ListItem e = itemAt(i);
            if(e.isInitialized()
                    && e.isLoaded()) {
                deactivateItem(e);
            }
        }

        // Activate the PREFETCH_COUNT items starting at lastVisible.
        for(int i = lastVisible; i < lastVisible + PREFETCH_COUNT; i++) {
            ListItem e = itemAt(i);
            if(e.isInitialized()
                    && !e.isLoaded()) {
                activateItem(e);
            }
        }
    }

    /**
     * Overrideable method called when an item changes state to "activated"
     * @param item
     */
    protected void activateItem(ListItem item) {
        item.activate();
    }

    /**
     * Overrideable method called when an item changes state to "deactivated"
     * @param item
     */
    protected void deactivateItem(ListItem item) {
        item.deactivate();
    }

    /**
     * These static accessors have no modifier, so only classes in this package can reach the
     * private state through them.
     */
    static int getTypedDigits(ListWidget listWidget) {
        return listWidget.typedDigits;
    }

    static String setFocusLabel(ListWidget listWidget, String string) {
        return listWidget.focusLabel = string;
    }

    static void setFocusIndex(ListWidget listWidget, int index) {
        listWidget.setFocus(index);
    }

    static int getDirection(ListWidget listWidget) {
        return listWidget.direction;
    }

    static void callPaintFocus(ListWidget listWidget, int index) {
        listWidget.refreshSlot(index);
    }

    static int setTypedDigits(ListWidget listWidget, int i) {
        return listWidget.typedDigits = i;
    }

    static int getColumns(ListWidget listWidget) {
        return listWidget.columns;
    }

    static ItemCursor[] getSlotCursors(ListWidget listWidget) {
        return listWidget.slotCursors;
    }

    static ItemCursor setBaseCursor(ListWidget listWidget, ItemCursor ic) {
        listWidget.baseCursor = ic;
        return ic;
    }

    static ItemCursor[] getCursors(ListWidget listWidget) {
        return listWidget.cursors;
    }

    static ItemCursor getBaseCursor(ListWidget listWidget) {
        return listWidget.baseCursor;
    }
}
