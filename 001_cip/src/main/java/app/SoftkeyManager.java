/*
 * Drives five on-screen softkeys from a list of FeatureHandles, paging through the list when it
 * holds more than fit. setItems or setItemsWithHelp stores the list and, when it changed, calls
 * setCurrentIndex, which assigns one page of handles to the PromptItem slots and may reserve one
 * slot for a built-in more item. Pressing the more item advances the page through featureChanged,
 * and a timer returns to the first page. Physical key events arrive through a queued input-channel
 * proxy, and pushed Key:Soft URIs are replayed as a press and release of that key.
 */
package app;

import cip.app.Feature;

import app.display.R2d;
import cip.userio.InputManager;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.system.SystemManager;

import java.util.Hashtable;
import java.util.Vector;

final class SoftkeyManager implements FeatureListener, AxListener, cip.input.userio.ChannelListener, IPropertyListener, cip.push.UriListener, cip.system.TimerListener
{
  /**
   * Milliseconds before returning to the first page; kept when the more-key-timer property is
   * missing or out of range.
   */
  private static final long DEFAULT_TIMEOUT = 5000L;
  private long moreKeyTimeout = DEFAULT_TIMEOUT;

  private static final String KEY_SOFT_PREFIX = "Key:Soft";

  private static final String KEY_SOFT1 = KEY_SOFT_PREFIX + "1";

  private static final String KEY_SOFT2 = KEY_SOFT_PREFIX + "2";

  private static final String KEY_SOFT3 = KEY_SOFT_PREFIX + "3";

  private static final String KEY_SOFT4 = KEY_SOFT_PREFIX + "4";

  private static final String KEY_SOFT5 = KEY_SOFT_PREFIX + "5";

  /**
   * Maps each push URI name to a 1-based key number, Key:Soft1 to 1 through Key:Soft5 to 5, the
   * numbering processKey expects.
   */
  private static final Hashtable keyIndexes = new Hashtable();

  private static final String[] keyNames = {KEY_SOFT1, KEY_SOFT2, KEY_SOFT3, KEY_SOFT4, KEY_SOFT5};

  static
  {
    for (int i = 0; i < keyNames.length; i++)
      keyIndexes.put(keyNames[i], new Integer(i + 1));
  }

  /**
   * Set only inside setItemsWithHelp to decide whether the slots must be reassigned, and cleared
   * again once they are.
   */
  private boolean dirty = false;

  private final cip.system.QueueManager eventSource;

  private final PromptItem[] softkeys;

  /**
   *  The current set of <code>FeatureHandle</code> objects.
   */
  private FeatureHandle[] items = new FeatureHandle[0];

  /**
   * Last non-null theme given to setItemsWithHelp; passed to every assign call, so later page
   * changes keep it.
   */
  private cip.display.SoftKeyTheme focus;

  private final TaskBarModel commandQueue;

  /**
   * Notice shown in the task bar for PRESS_TIMEOUT when a softkey whose feature is inactive is
   * pressed down.
   */
  private final AppEntry pendingLabel;

  /** timeout for the pending notification */
  private static final long   PRESS_TIMEOUT = 3000L;
  private final cip.input.userio.ChannelListener softkeyListener;
  private final cip.push.UriListener pushSink;

  /**
   * Proxy the more-key timer fires through, so timerFired reaches this object via the event
   * source.
   */
  private final cip.system.TimerListenerProxy     timerSource;

  /** proxy for injecting keys into the stack */
  private final InputManager inputManager;

  /** the item that pages to the next softkeys */
  private final FeatureHandle moreItem;

  /** index of the first item shown on the softkeys */
  private int currentIndex;

  /**
   * Running more-key timer, or null when none runs; startTimer cancels any previous one, so at
   * most one is alive.
   */
  private cip.system.SystemTimer timer;

  /**
   * One push entry per softkey, each registered under its Key:Soft name so that requestUri
   * receives those URIs; disposed in release.
   */
  private cip.util.CircularList pushRequests = new cip.util.CircularList();;
  private final SelectableItem moreFeature;

  SoftkeyManager(cip.comp.ManagerProvider provider)
  {
    this.eventSource = provider.getSystemManager();

    app.display.WidgetContainer container = R2d.getRootContainer();

    // Slots are indexed 0 to 4, while processKey receives 1-based key numbers and maps them onto
    // this array.
    int count = getSoftkeyCount();
    this.softkeys = new PromptItem[count];
    for (int index = 0; index < count; index++)
    {
      this.softkeys[index] = new PromptItem(provider, this, container, index);
      this.softkeys[index].setSurface(R2d.getDefaultSurface());
    }

    // listen to the more key timer property
    try
    {
      Property property = SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.morekeytimer");
      property.addListener(this);
      // Applying the current value at once sets moreKeyTimeout before any change arrives; if the
      // lookup throws, DEFAULT_TIMEOUT stays.
      this.propertyChanged(property);
    }
    catch (PropertyException pe)
    {
      if (AppLog.isEnabled(cip.logger.LogLevel.ERROR_LEVEL))
      {
        AppLog.debugLogger.logError(this.getClass().getName(), "?", pe.toString());
      }
    }

    String fileVscroll = cip.l10n.LocalizedStrings.getString(591);
    this.moreFeature = new SelectableItem(fileVscroll, true, 0, null);
    this.moreFeature.setInvocationFlags(2);
    // The more item lists this manager as its listener, which is how presses on it reach
    // featureChanged.
    this.moreFeature.setListener(this);
    this.moreItem = new FeatureHandle(this, this.moreFeature);

    // create pending command entry
    String notifyPendingText = cip.l10n.LocalizedStrings.getString(341);
    this.pendingLabel = new AppEntry(notifyPendingText, 5);

    // task bar for notifying keypress is pending
    this.commandQueue = (TaskBarModel) SystemManager.getService(cachedClass != null ? cachedClass : (cachedClass = loadClass("app.TaskBarModel"))).getInterface(cachedClass != null ? cachedClass : (cachedClass = loadClass("app.TaskBarModel")));

    //  input channel utilities
    this.inputManager = (InputManager) SystemManager.getService(cachedInputClass != null ? cachedInputClass : (cachedInputClass = loadClass("cip.userio.InputManager"))).getInterface(cachedInputClass != null ? cachedInputClass : (cachedInputClass = loadClass("cip.userio.InputManager")));

    // Key events reach onSoftKey through this queued proxy rather than directly from the input
    // manager.
    this.softkeyListener = (cip.input.userio.ChannelListener)eventSource.createProxy(new cip.input.userio.ChannelListenerSink(this), cip.input.userio.ChannelListener.softKeyFactory);
    this.inputManager.addListener(this.softkeyListener, cip.input.userio.ChannelListener.class);
    this.timerSource = (cip.system.TimerListenerProxy)eventSource.createProxy(new cip.system.TimerListenerSink(this), cip.system.TimerListener.NO_OP_TYPE);

    //  pushSink for catching softkey buttons requests
    this.pushSink = (cip.push.UriListener)eventSource.createProxy(new cip.push.UriListenerSink(this), cip.push.UriListener.factory);
    for (int index = 0; index < this.getSoftkeyCount(); index++)
    {
      this.pushRequests.addLast(new cip.push.UriEntry(this.pushSink, keyNames[index]));
    }
  }

  /**
   * Undoes what the constructor set up: handle listeners, slots, the input listener, proxies, the
   * timer, push entries and the property listener.
   */
  void release()
  {
    // release all current features
    for (int i = 0; i < this.items.length; i++)
    {
      if (this.items[i] != null)
      {
        this.items[i].clearListener();
      }
    }

    // clean up the individual text lines
    for (int i = 0; i < this.softkeys.length; i++)
    {
      if (this.softkeys[i] != null)
      {
        this.softkeys[i].dispose();
      }
    }
    this.inputManager.removeListener(this.softkeyListener, cip.input.userio.ChannelListener.class);
    this.eventSource.release((cip.system.Proxy)this.softkeyListener);
    this.stopTimer();
    this.eventSource.release(this.timerSource);
    final cip.util.ElementCursor iter = this.pushRequests.iterator();
    while (iter.hasNext())
      ((cip.push.UriEntry)iter.next()).dispose();
    this.eventSource.release((cip.system.Proxy)this.pushSink);

    try
    {
      Property property = SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.morekeytimer");
      property.removeListener(this);
    }
    catch (PropertyException pe)
    {
      if (AppLog.isEnabled(cip.logger.LogLevel.ERROR_LEVEL))
      {
        AppLog.debugLogger.logError(this.getClass().getName(), "?", pe.toString());
      }
    }
  }

  /**
   *  Get the number of softkeys this manager controls.
   */
  public int getSoftkeyCount()
  {
    // Fixed at five, matching the five key names and the URI entries created per softkey.
    return 5;
  }

  public synchronized void registerAxHandler(final FeatureHandle handle)
  {
    // Only a registered handle is refreshed, and its index is used as a slot number, so it must be
    // 0 to 4 here.
    if (handle.isRegistered())
    {
      int index = handle.getIndex();
      PromptItem softkey = this.softkeys[index];
      softkey.release();
      softkey.refresh();
    }
  }

  public synchronized void setItems(final FeatureHandle[] items, final cip.display.SoftKeyTheme focus)
  {
    this.setItemsWithHelp(items, focus, 0);
  }

  public synchronized void setItemsWithHelp(final FeatureHandle[] items, final cip.display.SoftKeyTheme focus, final int helpIndex)
  {
    // A new theme always forces a full reassignment, even when the handles are unchanged.
    if (focus != null)
    {
      // do a redraw
      this.focus = focus;
      this.dirty = true;
    }
    else
    {
      // A null list on either side or a length change counts as a change; otherwise a slot that
      // was null but now holds a handle, or whose old handle does not equal the new one, marks the
      // list dirty.
      if ((this.items == null) || (items == null) || (this.items.length != items.length))
      {
        this.dirty = true;
      }
      else
      {
        for (int i = 0; i < items.length; i++)
        {
          // do a redraw
          if ((this.items[i] != null) && !this.items[i].equals(items[i]))
          {
            this.dirty = true;
            break;
          }
          else if ((this.items[i] == null) && (items[i] != null))
          {
            this.dirty = true;
            break;
          }
        }
      }
    }

    if (this.dirty)
    {
      // clear current softkey settings
      for (int i = 0; i < this.softkeys.length; i++)
      {
        this.softkeys[i].release();
      }

      // update the cached feature handle list
      this.items = (items != null) ? items : new FeatureHandle[0];

      // reassign the softkeys, including the more key if needed
      this.setCurrentIndex(0, true);

      this.dirty = false;
      // The help index reaches the more item only when a reassignment happens.
      this.moreFeature.setHelpIndex(helpIndex);
    }
    else
    {
      // keep the current indices for the new handles
      for (int i = 0; i < items.length; i++)
      {
        // With an unchanged list, each new handle inherits the slot index of the handle it
        // replaces, so the page stays as shown without a redraw; items cannot be null here,
        // because a null list counted as a change.
        if (items[i] != null)
        {
          items[i].setIndex(this.items[i].getIndex());
          this.items[i] = items[i];
        }
      }
    }
  }

  /**
   * Assigns the page starting at index to the slots and arms the more-key timer for any page but
   * the first; force true reassigns even when the index is unchanged.
   */
  public void setCurrentIndex(final int index, boolean force)
  {
    // do a timeout on the more key
    if (index == 0)
    {
      this.stopTimer();
    }
    else
    {
      this.startTimer();
    }

    int maxSize = this.softkeys.length;
    final int visibleCount = this.getVisibleCount();
    int currentIndex = index;

    // An index past the last visible item falls back to the first page and forces reassignment;
    // with no visible items any index is kept.
    if ((currentIndex >= visibleCount) && (visibleCount != 0))
    {
      if (AppLog.isEnabled(cip.logger.LogLevel.WARN_LEVEL))
      {
        AppLog.debugLogger.logWarn(this.getClass().getName(), "?", "invalid index " + index + " specified while setting the current softkey index");
      }
      currentIndex = 0;
      force = true;
    }

    //  set softkey items based on number of presetable items
    if (force || (this.currentIndex != currentIndex))
    {
      this.currentIndex = currentIndex;
      FeatureHandle item = null;
      int index2 = 0;
      int softKeyItemIndex = this.currentIndex;
      // The more item appears on every page but the first, and on the first only when more than
      // five items are visible. Example: with 7 visible at index 0, four slots show items 0 to 3
      // and slot 4 holds more; exactly 5 visible fills all five slots with no more key.
      boolean showMore = (((visibleCount - this.currentIndex) <= this.softkeys.length) && (this.currentIndex == 0)) ? false : true;
      if (showMore)
      {
        maxSize--;
      }

      boolean mirrored = app.display.DisplayOrientation.isMirrored();
      while (index2 < maxSize)
      {
        PromptItem softkey;
        // When mirrored, slots fill from the right and the more item takes slot 0; each handle's
        // index always records the physical slot it landed in.
        if (mirrored)
        {
          softkey = this.softkeys[this.getSoftkeyCount() - 1 - index2];
        }
        else
        {
          softkey = this.softkeys[index2];
        }

        // take the label off the old one
        item = softkey.getFeature();
        if (item != null)
        {
          // The handle leaving this slot gets index -1, so it no longer claims a softkey.
          item.setIndex(-1);
        }

        // put the label on the new one
        if (softKeyItemIndex < visibleCount)
        {
          // Slots past the last visible item get null and show nothing; a null handle inside the
          // list also leaves its slot empty.
          item = this.items[softKeyItemIndex++];
          if (item != null)
          {
            if (mirrored)
            {
              item.setIndex(this.getSoftkeyCount() - 1 - index2);
            }
            else
            {
              item.setIndex(index2);
            }
          }
        }
        else
        {
          item = null;
        }
        softkey.assign(item, this.focus, false);
        index2++;
      }

      //  assign the more item
      if (showMore)
      {
        PromptItem softkey;
        if (mirrored)
        {
          softkey = this.softkeys[0];
          this.moreItem.setIndex(0);
        }
        else
        {
          softkey = this.softkeys[maxSize];
          this.moreItem.setIndex(maxSize);
        }
        // assign receives true only for the more item.
        softkey.assign(this.moreItem, this.focus, true);
      }
    }

    // Every application-manager listener is told the text changed, even when no slot was
    // reassigned; each one must be a PromptListener or the cast fails.
    cip.system.Listener[] listeners = SystemManager.getApplicationManager().getListeners();
    for( int i=0; i<listeners.length; i++ )
        ((PromptListener)listeners[i]).textChanged();
  }

  public synchronized void processKey(final int key, final cip.input.userio.KeyState keyState)
  {
    String text = null;

    if (AppLog.isEnabled(cip.logger.LogLevel.INFO_LEVEL))
    {
      StringBuffer buf = new StringBuffer();
      buf.append("processSoftkey ");
      buf.append(key);
      buf.append(
              keyState == cip.input.userio.KeyState.NAV_KEY_FLAG ? " DOWN " :
              (keyState == cip.input.userio.KeyState.PRESSED ? " UP " :
              (keyState == cip.input.userio.KeyState.HELD ? " REPEAT " : " RELEASE "))
      );
      // text is built only when info logging is enabled, and the closing log line reuses it.
      text = buf.toString();
      AppLog.debugLogger.logDebug(this.getClass().getName(), "?", text + "IN");
    }

    // key is 1-based, 1 to 5; any other value is outside the softkeys array.
    final PromptItem softkey = this.softkeys[key - 1];
    if (softkey.hasFeature())
    {
      if (softkey.isFeatureActive())
      {
        // On an active feature, NAV_KEY_FLAG (logged as DOWN) activates, PRESSED (UP) deactivates,
        // RELEASED releases and HELD sends a cancel.
        if (keyState == cip.input.userio.KeyState.NAV_KEY_FLAG)
        {
          softkey.activate();
        }
        else if (keyState == cip.input.userio.KeyState.PRESSED)
        {
          softkey.deactivate();
        }
        else if (keyState == cip.input.userio.KeyState.RELEASED)
        {
          softkey.release();
        }
        else if (keyState == cip.input.userio.KeyState.HELD)
        {
          softkey.sendCancel();
        }
      }
      else //  send user a message this one is not active
      {
        // An inactive feature answers only the initial press, with the pending notice; slots
        // without a feature ignore every state.
        if (keyState == cip.input.userio.KeyState.NAV_KEY_FLAG)
        {
          this.showPending();
        }
      }
    }

    if (AppLog.isEnabled(cip.logger.LogLevel.INFO_LEVEL))
    {
      AppLog.debugLogger.logDebug(this.getClass().getName(), "?", text + "OUT");
    }
 }

  /**
   * A softkey event of the input channel (as processKey).
   */
  public void onSoftKey(final int key, final cip.input.userio.KeyState keyState)
  {
    this.processKey(key, keyState);
  }

  void showPending()
  {
    this.commandQueue.addDelayedEntry(this.pendingLabel, PRESS_TIMEOUT);
  }

  /**
   * Counts items up to the last non-null one, since trailing nulls are dropped while inner nulls
   * still take a slot. Example: [a, null, b, null, null] gives 3.
   */
  private int getVisibleCount()
  {
    int length = this.items.length;

    // discount null items at the end only
    for (int index = this.items.length - 1; index >= 0; index--)
    {
      if (this.items[index] == null)
      {
        length--;
      }
      else
      {
        break;
      }
    }
    return length;
  }

  private void startTimer()
  {
    // if there is a valid moreKeyTimer
    this.stopTimer();
    // A timeout of 0, which the property accepts, turns off the return to the first page.
    if (this.moreKeyTimeout != 0)
    {
      this.timer = new cip.system.SystemTimer(this.timerSource, this.moreKeyTimeout, 1, null);
    }
  }

  private void stopTimer()
  {
    if (this.timer != null)
    {
      this.timer.cancel();
      this.timer = null;
    }
  }

  public void unregisterAxHandler(final FeatureHandle handle)
  {
    // Same rule as setCurrentIndex: off the first page the timer restarts, on it the timer stops.
    if (this.currentIndex == 0)
    {
      this.stopTimer();
    }
    else
    {
      this.startTimer();
    }
  }

  public void timerFired(final cip.system.SystemTimer timer)
  {
    // Clears every slot first, then asks for page 0; with force false, slots are reassigned only
    // if the page was not already 0.
    for (int index = 0; index < this.softkeys.length; index++)
      if (this.softkeys[index] != null)
        this.softkeys[index].release();
    this.setCurrentIndex(0, false);
  }

  public void timerCanceled(final cip.system.SystemTimer timer)
  {
  }

  public void requestUriWithTimeout(final String uri, final int timeout, final cip.push.PendingRequest request)
  {
  }

  public void requestUri(final String keyUri, final cip.push.PendingRequest pendingRequest)
  {
    boolean success = true;
    int softKeyIndex;
    // A known Key:Soft URI is replayed as a down then an up on that key, each step followed by a
    // button notification. A Key:Soft name not in keyIndexes is reported as Invalid URI with code
    // 1, and URIs without the prefix do nothing and are reported as Success with code 0.
    if (keyUri.startsWith(KEY_SOFT_PREFIX))
    {
      final Integer index = (Integer) keyIndexes.get(keyUri);
      if (index != null)
      {
        softKeyIndex = index.intValue();
        this.processKey(softKeyIndex, cip.input.userio.KeyState.NAV_KEY_FLAG);
        this.inputManager.notifyButtonListeners(softKeyIndex);
        this.processKey(softKeyIndex, cip.input.userio.KeyState.PRESSED);
        this.inputManager.notifyButtonListeners(softKeyIndex);
      }
      else
      {
        success = false;
      }
    }
    pendingRequest.addEntry(keyUri, (success ? "Success" : "Invalid URI"), (success ? 0 : 1));
  }

  public void featureChanged(final Feature feature, final int event)
  {
    // events only come from the more item
    int index = this.currentIndex + this.softkeys.length - 1;

    if (index >= this.getVisibleCount())
    {
      index = 0;
    }
    this.setCurrentIndex(index, false);
  }

  Feature[] getFeatures()
  {
    if ((this.softkeys == null) && AppLog.isEnabled(cip.logger.LogLevel.WARN_LEVEL))
      AppLog.debugLogger.logWarn(this.getClass().getName(), "?", "SOFTKEYS NOT DEFINED FOR THIS APP");
    Vector v = new Vector();
    synchronized (this.softkeys)
    {
      for (int index = 0; index < this.softkeys.length; index++)
      {
        // A slot with no handle contributes NULL_FEATURE and one whose hasFeature is true
        // contributes its feature, so a slot holding a handle without a feature adds nothing and
        // the array need not have one entry per softkey.
        if (this.softkeys[index].getFeature() == null)
        {
          v.addElement(Feature.NULL_FEATURE);
        }
        if (this.softkeys[index].hasFeature())
        {
          v.addElement(this.softkeys[index].getFeature().getFeature());
        }
      }
      Feature[] itemArray = new Feature[v.size()];
      v.copyInto(itemArray);
      return itemArray;
    }
  }

  public void propertyChanged(final Property property)
  {
    boolean error = false;
    // The value is in seconds and the property must be an IntegerProperty. Accepted values are 0
    // or 5 to 30: 12 becomes 12000 ms, while 3 or 45 falls back to DEFAULT_TIMEOUT with a warning.
    int moreTimeoutValue = ((IntegerProperty)property).getValue();

    if ((moreTimeoutValue > 30) ||
            ((moreTimeoutValue < 5) && (moreTimeoutValue != 0)))
    {
      error = true;
    }
    else
    {
      this.moreKeyTimeout = moreTimeoutValue * 1000;
    }

    if (error)
    {
      this.moreKeyTimeout = DEFAULT_TIMEOUT;
      if (AppLog.isEnabled(cip.logger.LogLevel.WARN_LEVEL))
      {
        AppLog.debugLogger.logWarn(this.getClass().getName(), "?", "RECEIVED INVALID MORE SOFTKEY TIMER");
      }
    }
  }

  public void propertyAdded(final Property property)
  {
  }

  public void propertyRemoved(final Property property)
  {
  }

   /**
    * Filled on first use by the constructor's service lookups, so each class is loaded once.
    */
   static Class cachedClass;
   static Class cachedInputClass;
   /**
    * <code>loadClass</code>
    *
    * @param qualifiedClassName a <code>String</code> object
    * @return a <code>Class</code>
    */
   static Class loadClass( final String qualifiedClassName )
   {
     // A missing class becomes a NoClassDefFoundError, so a failed service lookup in the
     // constructor surfaces as an Error rather than a checked exception.
     try
     {
       return Class.forName( qualifiedClassName );
     }
     catch( ClassNotFoundException cnfe )
     {
       throw new NoClassDefFoundError( cnfe.getMessage() );
     }
   }
}
