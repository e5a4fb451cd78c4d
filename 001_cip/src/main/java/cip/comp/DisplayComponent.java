package cip.comp;

import app.ApplicationWindowListener;
import cip.app.Feature;
import cip.app.KeyEvent;
import app.PromptListener;
import cip.system.Listener;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;
import cip.system.SystemManager;
import cip.util.Condition;
import cip.util.IntegerHolder;
import cip.util.TextValue;

/**
 * Abstract representation of a component with drawing logic.
 */
public abstract class DisplayComponent implements ApplicationWindowListener, ColumnizedModel 
{

    /**
     * An empty component that provides no UI.
     */
    public static final DisplayComponent NULL_FULL_DISPLAY = new NullDisplay();

   /**
    * The number of columns in which the entries of the default list will be placed by 
    * default.
    */
   public final static int DEFAULT_COLUMNS = 1; 

   /**
    * The view tag attached to this component object.
    */
   protected ComponentTag view;

   /**
    * A flag indicating whether the view has been prepared.
    */
   protected boolean windowOpened;

   /**
    * Flag indicating if the app is being shown on the focus
    */
   protected boolean active;

   /**
    * The listener component that is in charge of updating the component's view.
    */
   protected ComponentCallbacks listModel = ComponentBase.NULL_CALLBACKS;

   /**
    * A tracker flag of some specific state that the component may hold.
    */
   protected IntegerHolder stateTracker = new IntegerHolder();

   /**
    * A tracker for the title text.
    */
   protected TextValue titleTracker = new TextValue();

   /**
    * True if the source has elements to draw.
    */
   protected boolean needsRedraw = false;

   /**
    * The component's model - provides the draw information of the view.
    */
   protected ComponentHandles drawInfoSource;
   
   /**
    * The source of the setup information for the view paired with the model.
    */
   protected DrawInformation[] drawInfos = new DrawInformation[0];

   /**
    * Initialized flag.
    */
   private boolean initialized = false;

   /**
    * The feature storing the title of the window.
    */
   private DataItem appWindow;
   
   /**
    * Update condition flag.
    */
   protected Condition updateFlags = new Condition(true);

   /** 
    * The number of columns in the list that is drawn by default. 
    */
   protected int columns;

   /** 
    * The number of rows used in the default list.
    */
   protected int rows;

   /**
    * The entry name to be selected on the next view refresh.
    */
   private String pendingEntry = "";

    /**
     * The host receiving resume and proxy requests.
     */
   protected ComponentHost handler = FeatureComponent.NULL_HOST;

   /**
    * Creates <code>DisplayComponent</code> object.
    */
   private DisplayComponent()
   {
   }

   /**
    * Default full display constructor.
    */
   public DisplayComponent(ComponentHandles model, 
			 Feature win,
			 int columns)
   {
      // A row count of 0 is passed on unchanged to the list model.
      this(model, win, columns, 0);
   }

   /**
    * Default main list constructor.
    */
   public DisplayComponent(ComponentHandles model, 
                           Feature win,
			   int columns, 
			   int rows)
   {
      drawInfoSource = model;
      // win must be a DataItem or null, otherwise the cast throws ClassCastException.
      appWindow = (DataItem)win;
      this.columns = columns;
      this.rows = rows;
   }

   /**
    * Default member constructor - DEFAULT_COLUMNS columns.
    */
   public DisplayComponent(ComponentHandles model, 
                           Feature win)
   {
      this(model, win, DEFAULT_COLUMNS, 0);
   }

    /**
     * Returns the draw information object that is set up and visible
     * in the current view. 
     * @return the draw information instance.
     */
    protected final DrawInformation getDrawInformation()
    {
        // The info returned by the model must be a DrawInformation or null.
        return (DrawInformation)drawInfoSource.getInfo();
    }


   //
   // DisplayComponent Methods
   //
      
   /**
    * Attaches the view tag to this component, replacing any previous one.
    * 
    * @param view the view tag for this component.
    */
   public void setView(ComponentTag view)
   {
       this.view = view;
   }

   //
   // Status Access Methods
   //

   /**
    * Returns the current state currently assigned to the component.
    *
    * @return the state set for the component or 0 if none.
    */
   protected final int getState()
   {
       return stateTracker. getValue();
   }

   /**
    * Returns the current state of the state flag to the time of the last
    * tracking clearance.
    */
   protected final boolean stateChanged()
   {
       return stateTracker.isChanged();
   }

   /**
    * Returns the current title of the component.
    *
    * @return the title String of the component.
    */
   public final String getTitle()
   {
       return appWindow.getTitle();
   }

   /**
    * Returns the title changed value.
    */
   protected final boolean titleChanged()
   {
       return titleTracker.isChanged();
   }

   /**
    * Returns whether the component holds a non-zero state.
    *
    * @return <b>true</b> if the state is not 0, <b>false</b> otherwise.
    */
   protected boolean hasState()
   {
       // A state of 0 means the component holds no state.
       return (stateTracker.getValue() != 0);
   }

   /**
    * Marks the component inactive and clears the list model, the display
    * and the selection.
    */
   public void resetView()
   {
       active = false;
       listModel.clear();
       clearDisplay();
       clearSelection();
   }

   //
   // Lifetime Methods (called by the ComponentViewProxy).
   //   

   /**
    * Opens the application window and prepares the view. Does nothing
    * before the component is initialized.
    */
   final void open(boolean animate)
   {
      // Does nothing before initialize(), and again after deactivate(), which clears the flag.
      if (initialized == false)
      {
         return;
      }

      // Without draw information nothing is opened, and no listener is notified.
      if (getDrawInformation() != null)
      {

         // Reset the application state variables, if any.
         stateTracker.markChanged();
         
         // Set the flag indicating that a redraw is needed.
         //
         needsRedraw = true;
         titleTracker.markChanged();

         active = true;

         // The first open always shows the window; reopening an already opened view shows it only
         // when canResume() allows it.
         if (windowOpened == false)
         {
            onShowWindow();
         }
         else
         {
            // Show the window only if resuming!!!
            //
            if (canResume())
            {
               onShowWindow();
            } 
         }
         
         // Set after showing, so the next open is treated as a reopen.
         windowOpened = true;
         
         // The view and its items are prepared and created before anything is drawn.
         prepareView();

         prepareItems();

         onCreateItems();
   
         if (appWindow != null)
         {
            // A window whose first entry has values draws through set(), which also applies a
            // pending selection; otherwise it only draws.
            if (appWindow.getData2().getFirstEntry().getValues().length > 0)
            {
               set(appWindow.getData2().getFirstEntry().getValues());
            }
            else
            {
               draw();
            }

         }
         else
         {
            draw();
         }
   
         // Notify all listeners of the change.
         Listener[] list = SystemManager.getApplicationManager().getListeners();
         // Every registered listener must be a PromptListener, otherwise the cast throws
         // ClassCastException.
         for (int i=0; i<list.length; i++)
         {
            ((PromptListener)(list[i])).onOpened();
         }

      }
   }

   /**
    * Closes the view: resets the list model, hides the window if it was opened
    * and stops the view. When <code>animate</code> is set the window is closed as well.
    */
   final boolean close(boolean animate, Condition activeFlag)
   {
       // Returns false and changes nothing, not even active, when the component is not
       // initialized.
       if (initialized == false)
       {
           return false;
       }

       // Cleared first, even when there is no draw information.
       active = false;

       if (getDrawInformation() != null)
       {
           // The model is reset and the window hidden only once per open; a repeated close skips
           // these steps but still stops the view.
           if (windowOpened == true)
           {
               listModel.reset();

           // Return the flag to indicate that the view has been put down.
           //
               windowOpened = false;

               onHideWindow();
           }

       // Call the stop method to stop running any services and unregister.
       //
           onStopView();
       }

       // Only when animating is the window closed and its result returned.
       if (animate)
       {
           return closeWindow(activeFlag);
       }
       else
       {
           return false;
       }
   }

   /**
    * Opens the view and notifies the implementation.
    */
   protected final void openWindow(boolean animate)
   {
       // The view is opened before the implementation is notified, so onOpenWindow() sees a
       // prepared view.
       open(animate);
       onOpenWindow(animate);
   }

   /**
    * The implementation must decide whether this type of application is pausable.
    */
   protected boolean canPause()
   {
       return true;
   }

   /**
    * Opens and shows the application, or raises it when it cannot be paused.
    */
   final void resumeApp(boolean animate)
   {
       // A pausable application is opened and shown; otherwise it is only raised and the host is
       // told to resume it.
       if (canPause())
       {
           openWindow(animate);
           // open() may already have shown the window, so onShowWindow() can run twice here.
           onShowWindow();
       }
       else
       {
           raise();
           handler.handleResume();
       }
   }

   /**
    * Hides and closes the application window, or lowers it when it cannot be paused.
    */
   final boolean pauseApp(Condition condition)
   {
       // A pausable application is hidden and closed; otherwise it is only lowered, and false is
       // returned.
       if (canPause())
       {
           onHideWindow();
           return closeWindow(condition);
       }
       else
       {    
           lower();
           return false;
       }
   }

   /**
    * Forwards a key press to the list model.
    */
   public void onKeyPressed(KeyEvent key)
   {
      listModel.onKeyPressed(key);
   }

    public void onKeyReleased(KeyEvent key)
    {
       listModel.onKeyReleased(key);
    }

    public void onKeyLongPressed(KeyEvent key)
    {
       listModel.onKeyLongPressed(key);
    }

    /**
     * Notifies the component that the window has been opened.
     */
    protected abstract void onOpenWindow(boolean animate);

    /**
     * Closes the window.
     */
    protected abstract boolean closeWindow(Condition activeFlag);

    /**
     * This method is called to signal that details about the list that is being managed
     * are needed so that the model may be constructed in full.
     */
    protected abstract void onCreateItems();

   //
   // General Access Methods (used by the graph).
   //

   /**
    * Returns the component AppWindow describing the main and single window that the app is interested in.
    */
   protected Feature getAppWindow()
   {
       return appWindow;
   }

    /**
     * Sets the entries to display. Entries that provide a model are replaced by the
     * model's value; the list is then redrawn and a pending selection is applied.
     *
     * @param drawData the array of new entries.
     */
    public final void set(Object[] drawData)
    {
        // The list model is created on the first set(); from then on hasItems() returns true.
        if (listModel.equals(ComponentBase.NULL_CALLBACKS))
        {
            listModel = new ComponentBase(this, columns, rows);
        }
        // The copy keeps the same length so indices stay aligned. Entries that are neither a
        // ComponentModel2 nor a ModelProvider stay null; for example [model, provider, "x"]
        // becomes [model, provider's value, null].
        Object[] data = new Object[drawData.length];

        for (int i=0; i<drawData.length; i++)
        {
            if (drawData[i] instanceof ComponentModel2)
            {
                data[i] = (ComponentModel2)(drawData[i]);
            }
            else if (drawData[i] instanceof ModelProvider)
            {
                data[i] = ((ModelProvider)(drawData[i])).getModel2().getValue();
            }
        }

        // The selectable flag passed is whether the component is currently active.
        listModel.handleArray(data, active);
        needsRedraw = true;
        draw();

        // The pending selection is applied after drawing and then cleared, so it is applied only
        // once.
        if (! pendingEntry.equals(""))
        { 
            setSelectedEntry(pendingEntry);
            pendingEntry = "";
        }
    }

    /**
    * Computes the focus on the list moving it down.
    */
   final void next()
   {
      // Moving down is mapped to onAttach() and moving up to onDetach().
      listModel.onAttach();
   }

   /**
    * Computes the focus on the list moving it up.
    */
   final void previous()
   {
      listModel.onDetach();
   }

   /**
    * Computes the focus on the list moving it down.
    */
   protected void moveDown()
   {
      listModel.moveDown();
   }

   /**
    * Computes the focus on the list moving it up.
    */
   protected void moveUp()
   {
      listModel.moveUp();
   }

   /**
    * Computes the focus moving the focus on the previous left element or the last one
    * on the previous row if possible.
    */
   final void previousLeft()
   {
      listModel.previousLeft();
   }

   /**
    * Computes the focus moving the focus on the previous right element or the last one
    * on the previous row if possible.
    */
   final void previousRight()
   {
      listModel.previousRight();
   }

   /**
    * Computes the focus moving the focus on the next left element or the last one
    * on the next row if possible.
    */
   final void nextLeft()
   {
      listModel.nextLeft();
   }

   /**
    * Computes the focus moving the focus on the next right element or the last one
    * on the next row if possible.
    */
   final void nextRight()
   {
      listModel.nextRight();
   }

   /**
    * Moves the focus on the last element of the list.
    */
   final void bottom()
   {
      listModel.bottom();
   }

   /**
    * Moves the focus on the first element of the list.
    */
   final void top()
   {
      listModel.top();
   }

   /**
    * Opens the Entry currently selected or elevates it to the parent level if possible.
    */
   final void navSelect()
   {
      listModel.select();
   }

   /**
    * Returns the index of the entry that is currently selected in the component.
    */
   final int getSelectedEntry()
   {
      // The selected index is whatever the list model returns as its count.
      return listModel.getCount();
   }

   /**
    * Returns the ComponentModel object that is currently selected in the component.
    */
   final ComponentModel2 getSelectedItem()
   {
      return listModel.getRoot();
   }
   
   final void setSelectedEntry(String entry)
   {
      listModel.selectEntry(entry, active);
   }

   /**
    * Returns the first displayed ID from the list.
    */
   final int getFirstDisplayed()
   {
      return listModel.getState();
   }

   /**
    * Returns the last displayed ID from the list.
    */
   final int getLastDisplayed()
   {
      return listModel.getLastDisplayed();
   }


   /**
    * Returns the size of the list.
    */
   final int getListSize()
   {
      return listModel.getListSize();
   }

   /**
    * Clears the value of the window and resets the list model.
    */
   final void reset()
   {
      // appWindow must not be null here; setValue() notifies the window's listeners of the cleared
      // value.
      appWindow.setValue(null);
      listModel.reset();
   }

   /**
    * A handler listener is used to receive important updates from
    * the component and handle it the case may be.
    */
   final void register(ComponentHost handler)
   {
       // Until a host is registered, the default host receives all resume and proxy requests.
       this.handler = handler;
   }

   /**
    * Returns whether the window holds a value, drawn beside the title.
    */
   protected boolean hasValue()
   {
       return appWindow != null && appWindow.getValue() != null;
   }

   /**
    * Needs to return true of the model contains some form of native entries.
    */
   protected boolean hasItems()
   {
       // True once set() has replaced the default callbacks with a real list model.
       return !(listModel.equals(ComponentBase.NULL_CALLBACKS));
   }

   /**
    * Returns a hint to the builder whether Entries of this view are selectable at all.
    */
   protected boolean isSelectable()
   {
      return false;
   }

   /**
    * Returns a flag telling if the current application window allows moving the
    * focus in and out.
    */
   protected boolean isLocked()
   {
       return false;
   }

   /**
    * Returns whether the window is shown again when an already opened view is reopened.
    */
   protected boolean canResume()
   {
       return true;
   }

   /**
    * Needs to return true if the model contains an entry with the given name.
    */
   public boolean hasEntry(String name)
   {
      return listModel.hasEntry(name);
   }

   /**
    * Refreshes the list model.
    */
   protected void refreshList(Object listClass)
   {
       listModel.refresh();
   }

   /**
    * Deactivates the list by clearing all of its references.
    */
   public boolean deactivate(boolean animate, Condition aflag)
   {
       initialized = false;
       active = false;
       // The trackers are nulled, so getState(), stateChanged(), hasState() and titleChanged()
       // throw NullPointerException until initialize() recreates them.
       titleTracker = null;
       stateTracker = null;

       if (appWindow != null)
       {
           appWindow.clearListener();
       }
       listModel.deactivate();

       onDeactivate();

       // windowOpened is cleared only when the window is actually closed; otherwise it stays set.
       if (windowOpened && animate)
       {
           windowOpened = false;
           return closeWindow(aflag);
       }
       else
       {
           return false;
       }
   }

   /**
    * Returns the actual initialized state.
    */
   protected final boolean isInitialized()
   {
       return initialized;
   }

   /**
    * Activates the list by preparing for work.
    */
   public void initialize()
   {
       // Repeated calls do nothing. The trackers are recreated because deactivate() nulls them.
       if (isInitialized() == false)
       {
           stateTracker = new IntegerHolder();
           titleTracker = new TextValue();

           if (appWindow != null)
           {
               // Registers this component so that changes to the window's data reach onChanged().
               appWindow.setListener(this);
           }

           listModel.initialize();

           onInitialize();

           // Set last, so open() stays a no-op while onInitialize() runs.
           initialized = true;
       }
   }

    /**
     * Copies the state of this component to the given display component,
     * deactivates this component and initializes the target.
     *
     * @param display the target display component to copy to.
     */
    public void copyTo(DisplayComponent display, boolean saveSelection)
    {
        // Copy core state flags.
        display.windowOpened = this.windowOpened;
        display.active = this.active;
        // The tracker is shared, not copied. If display is not yet initialized, its initialize()
        // below replaces it with a fresh one.
        display.stateTracker = this.stateTracker;
        display.needsRedraw = this.needsRedraw;
        display.drawInfos = this.drawInfos;
        display.handler = this.handler;
        // Both components now hold the same window item, so this component's deactivate() below
        // removes the listener from it.
        display.appWindow = this.appWindow;
        
        if (saveSelection)
        {
           // The selection is saved by name and applied by the target's next set().
           int toSelect = listModel.getCount();
           ComponentModel2 model = (ComponentModel2)listModel.getEntry(toSelect);
           if (model != null)
           {
              display.pendingEntry = model.getName();
           }
        }
        
        // Finished copying - deactivate this component.
        this.deactivate(false,null);
        
        // On the destination all is initialized.
        // 
        display.initialize();
        if (display.appWindow != null)
        {
            display.appWindow.setListener(display);
        }

        // The window is shown only when the copied state was both opened and active.
        if (display.windowOpened && display.active)
        {
        
            // Notify the new display to prepare - no matter if it is on focus or not.
            display.onShowWindow();
        }

        // This runs after the target's initialize(), so the change notification goes to whatever
        // listener the shared window holds at that point.
        if (appWindow != null)
        {
            appWindow.setValue(null);
        }
    }

   /**
    * Returns the current logic representation of the list with the respective
    * first displayed and last displayed indices.
    */
   public ComponentModel2[] getItems()
   {
      return listModel.getItems();
   }

   /**
    * Listener hooks; empty by default.
    */
   public void onStarted()
   {
   }

   public void onStopped()
   {
   }

   public void onTextChanged(String text)
   {
   }

   /** The model's backspace (ComponentModel.backspace), as onTextChanged takes its characters. */
   public void backspace()
   {
   }

   public void onEnabled()
   {
   }

   public void onDisabled()
   {
   }
   
   //
   // End List Methods
   //

   /**
    * Prepares the view when the window is opened.
    */
   protected abstract void prepareView();

    /**
     * Prepares the container for the items in this view in accordance with a specific feature
     * if needed.
     */
    protected abstract void prepareItems();
    
   /**
    * Clears the display constructed with this component.
    */
   protected abstract void clearDisplay();

   /**
    * Sets up/clears the selections in the main list/menu of the view.
    */
   protected abstract void clearSelection();

    /**
     * Stops the receiving of events on the component.
     */
    protected abstract void onStopView();

   /**
    * Draws the component.
    */
   public abstract void draw();

   /**
    * Called with the value of the window when one is set.
    */
   protected abstract void onValueChanged(Object object);

   /**
    * Provides some initialization data.
    */
    protected abstract void onInitialize();

   /**
    * The component should dispose of all resources that it has been allocated and 
    * cancel any active services.
    */
    protected abstract void onDeactivate();

    /**
     * Checks whether a DrawInformation may be drawn on the screen.
     *
     * @param info the DrawInformation to check.
     */
    public abstract boolean canDisplay(DrawInformation info);

    /**
     * Checks whether a DrawInformation may be selected.
     *
     * @param info the DrawInformation to check.
     */
    public abstract boolean canSelect(DrawInformation info);

    /**
     * Draws the graphic representation of a single DrawInformation.
     *
     * @param info the DrawInformation to be drawn.
     */
    public abstract void updateDrawInfo(DrawInformation info);
    /**
     * Confirms that the application window is being shown to the user.
     */
    protected abstract void onShowWindow();

    /**
     * Confirms that the application window is being hidden.
     */
    protected abstract void onHideWindow();

    /**
     * Raises the window.
     */
    protected abstract void raise();

    /**
     * Lowers the feature.
     */
    protected abstract void lower();

    /**
     * Sets the text to be displayed in the title of the application.
     */
    protected abstract void setTitleText(java.lang.String title);

    /**
     * Sets the state of the application.
     */
    protected abstract void setState(int status);

    /**
     * Reloads title, state, entries and value from the given feature and redraws.
     */
    public void onChanged(Feature win)
    {
        // Reads from appWindow rather than from the argument, so appWindow must not be null.
        setTitleText(appWindow.getTitle());
        setState(appWindow.getState());

        // A null last entry means the data is empty, and the list model is reset; otherwise the
        // entries are set again only when the data reports a change.
        if (appWindow.getData2().getLastEntry() == null)
        {
            // Make sure the new values are available of the next modelDataChange()
            appWindow.getData2().getFirstEntry();

            // Reset the feature and view structure.
            listModel.reset();
        }
        else if (appWindow.getData2().isChanged())
        {
            set(appWindow.getData2().getFirstEntry().getValues());
        }

        // Handle a possible value change.
        if (appWindow.getValue() != null)
        {
            // A null value skips onValueChanged(), so clearing the value through reset() does not
            // trigger it.
            onValueChanged(appWindow.getValue());
        }

        // Always drawn, even when set() has already drawn.
        draw();
    }

    /**
     * Returns a proxy to the requested feature.
     * 
     * @param family The family of the requested feature.
     * @param sink The sink
     * 
     * @return the created proxy for the requested feature.
     */
    public Proxy createProxy(MessageFamily family, MessageSink2 sink)
    {
        // Goes to whichever host was last registered, or to the default host if none was.
        return handler.createProxy(family, sink);
    }

    /**
     * Releases a previously created proxy.
     * 
     * @param feature The previously created proxy.
     */
    public void releaseProxy(Proxy feature)
    {
        handler.releaseProxy(feature);
    }

    /**
     * Checks whether this component should be considered for opening at this point.
     */
    public abstract boolean canOpen();

    /**
     * Splits the given draw information into the given number of columns.
     */
    public abstract DrawInformation[] columnize(DrawInformation info, int columns);

    /** As onChanged. */
    public void featureChanged(Feature feature)
    {
        onChanged(feature);
    }

   /**
    * A display without a window: its draw information comes from model.
    */
   protected DisplayComponent(ComponentHandles model)
   {
      this(model, null, DEFAULT_COLUMNS, 0);
   }

   /**
    * Whether the window of this display is shown.
    */
   public boolean isDisplayed()
   {
      return windowOpened;
   }

   // The ColumnizedModel names of canDisplay, canSelect and updateDrawInfo.

   public boolean isRootItem(DrawInformation info)
   {
      return canDisplay(info);
   }

   public boolean hasChild(DrawInformation info)
   {
      return canSelect(info);
   }

   public void setChildValue(DrawInformation info)
   {
      updateDrawInfo(info);
   }

   // The calls of ComponentWrapper, the page that pairs this display with a navigator.

   /**
    * Hands this display's state on to display, which replaces it (as copyTo; keepSelection
    * carries the selected entry over).
    */
   final void replaceWith(DisplayComponent display, boolean keepSelection)
   {
      copyTo(display, keepSelection);
   }

   /**
    * Brings the list up to date and, with redraw, draws it; nothing is left to wait for, so the
    * result is false.
    */
   final boolean refresh(boolean redraw, Condition token)
   {
      refreshList(null);
      if (redraw)
      {
         draw();
      }
      return false;
   }

   public void handleKeyDown(KeyEvent key)
   {
      onKeyPressed(key);
   }

   public void handleKeyUp(KeyEvent key)
   {
      onKeyReleased(key);
   }

   public void handleKeyRepeat(KeyEvent key)
   {
      onKeyLongPressed(key);
   }

   final void nextPage()
   {
      moveDown();
   }

   final void previousPage()
   {
      moveUp();
   }

   /** Empties the list and the display. */
   final void clearEntries()
   {
      listModel.clear();
      clearDisplay();
   }

   /** Brings the list up to date. */
   final void update()
   {
      refreshList(null);
   }

   final void setEntryName(String name)
   {
      onTextChanged(name);
   }

   final void onStop()
   {
      onStopped();
   }

   /** The page starts taking input. */
   final void finish()
   {
      onStarted();
   }

   final void applyValue(Object value)
   {
      onValueChanged(value);
   }
}
