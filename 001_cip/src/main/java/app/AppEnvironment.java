package app;

import cip.app.FocusContext;
import cip.app.Application;

import cip.app.Feature;

import cip.app.KeyEvent;

import java.util.Hashtable;

/**
 * Per-application environment holding its feature handles, per-key items, groups and current
 * session, and reporting changes to the manager.
 */
final class AppEnvironment extends FocusContext implements AxListener, cip.system.TimerListener
{
  /** handle to event manager */
  private final FireboxApplicationManager manager;

  /** an array of Feature objects for the system functions */
  private FeatureHandle[] features = new FeatureHandle[0];

  /** lock guarding reads and replacement of the features array */
  private final Object featuresLock = new Object();

  /** current session/session information */
  private SessionImpl currentSession = new SessionImpl(this, null);

  /** timer to clear the current session text */
  private cip.system.SystemTimer sessionTimer;

  /** active flag */
  private boolean active;

  /** current index */
  private int currentIndex;

  /** hashtable of index of input feature type */
  private static final Hashtable featureTypeIndexes = new Hashtable();

  /** default unassigned key codes */
  private static final ApplicationItem[] defaultFeatures;
  /**
   * The array order fixes each key's slot in defaultFeatures and typedFeatures; reordering moves
   * existing assignments.
   */
  static
  {
    KeyEvent[] keys =
    {
      KeyEvent.KEY_0,
      KeyEvent.KEY_1,
      KeyEvent.KEY_2,
      KeyEvent.KEY_3,
      KeyEvent.KEY_4,
      KeyEvent.KEY_5,
      KeyEvent.KEY_6,
      KeyEvent.KEY_7,
      KeyEvent.KEY_8,
      KeyEvent.KEY_9,
      KeyEvent.KEY_STAR,
      KeyEvent.KEY_HASH
    };
    int count = keys.length;

    defaultFeatures = new ApplicationItem[count];
    for (int i = 0; i < count; i++)
    {
      KeyEvent key = keys[i];
      featureTypeIndexes.put(key, new Integer(i));

      ApplicationItem item = new ApplicationItem(key);
      item.setInvocationFlags(22);
      defaultFeatures[i] = item;
    }
  }

  /** hashtable of indexes for group types */
  private static final Hashtable groupTypeIndexes = new Hashtable();

  /** default unassigned groups */
  private static final ApplicationNode[] defaultGroups;
  /**
   * The array order, not the letter, fixes each group's slot; STATE_F is slot 1.
   */
  static
  {
    ApplicationState[] groups =
    {
      ApplicationState.UP,
      ApplicationState.UP_LEFT,
      ApplicationState.RIGHT,
      ApplicationState.DOWN_LEFT,

      ApplicationState.DOWN,
      ApplicationState.DOWN_RIGHT,

      ApplicationState.LEFT,
      ApplicationState.UP_RIGHT,

      ApplicationState.SELECT
    };
    int count = groups.length;

    defaultGroups = new ApplicationNode[count];
    for (int i = 0; i < count; i++)
    {
      ApplicationState group = groups[i];
      groupTypeIndexes.put(group, new Integer(i));

      ApplicationNode node = new ApplicationNode(group);
      node.setInvocationFlags(12);
      defaultGroups[i] = node;
    }
  }

  /** array of input features assigned to the environment */
  private final Feature[] typedFeatures = new ApplicationItem[defaultFeatures.length];

  /** source for firing timer event */
  private cip.system.TimerListenerProxy eventQueue;

  /** array of groups assigned to the environment */
  private final Feature[] typedGroups = new ApplicationNode[defaultGroups.length];

  /**
   * <code>AppEnvironment</code>
   *
   * @param manager a eventManager
   * @param application an application
   * @param actionManager a listener
   * @param feature a feature
   * @param index an index
   */
  AppEnvironment(
                 FireboxApplicationManager manager,
                 Application application,
                 ApplicationEventHandler actionManager,
                 FeatureListener feature,
                 int index
                )
  {
    super(application, actionManager, feature);

    this.manager = manager;
    // Session timer events come through this queue proxy.
    this.eventQueue = (cip.system.TimerListenerProxy)manager.getQueueManager().createProxy(
      new cip.system.TimerListenerSink(this), cip.system.TimerListener.NO_OP_TYPE);
  }

  /**
   * <code>isActive</code>
   *
   * @return a <code>boolean</code>
   */
  public boolean isActive()
  {
    return this.active;
  }

  /**
   * <code>setActive</code>
   *
   * @param active a <code>boolean</code>
   * @param status an <code>ApplicationStatus2</code>
   */
  public void setActive(boolean active, ApplicationStatus2 status)
  {
    // The manager is notified only on an actual change.
    if (this.active != active)
    {
      this.active = active;

      this.manager.notifyActive(this, active, status);
    }
  }

  /**
   * <code>getCurrentIndex</code>
   *
   * @return an <code>int</code>
   */
  public int getCurrentIndex()
  {
    return this.currentIndex;
  }

  /**
   * <code>setCurrentIndex</code>
   *
   * @param index a <code>int</code>
   */
  public void setCurrentIndex(int index)
  {
    if (this.currentIndex != index)
    {
      this.currentIndex = index;

      this.manager.notifyIndexChanged(this, index);
    }
  }

  /**
   * <code>dispose</code>
   *
   */
  protected void dispose()
  {
    super.dispose();

    // The proxy is released once and nulled, so a second dispose skips it.
    if (this.eventQueue != null)
    {
      this.manager.getQueueManager().release(this.eventQueue);
      this.eventQueue = null;
    }

    this.manager.release(this);
  }

  /**
   * <code>getManager</code>
   *
   * @return a <code>FireboxApplicationManager</code>
   */
  FireboxApplicationManager getManager()
  {
    return this.manager;
  }

  /**
   * <code>getFeatures</code>
   *
   * @return a <code>Feature[]</code>
   */
  public Feature[] getFeatures()
  {
    // Returns a fresh array, with null where a slot has no handle.
    synchronized (this.featuresLock)
    {
      int count = this.features.length;

      Feature[] oldItems = new Feature[count];
      for (int i = 0; i < count; i++)
      {
        if (this.features[i] != null)
          oldItems[i] = this.features[i].getFeature();
        else
          oldItems[i] = null;
      }
      return oldItems;
    }
  }

  /**
   * <code>setFeatures</code>
   *
   * @param newFeatures a <code>Feature[]</code>
   */
  public void setFeatures(Feature[] newFeatures)
  {
    synchronized (this.featuresLock)
    {
      //-  Release old features
      for (FeatureHandle oldItem : features)
        if (oldItem != null)
        {
          // Old selectable items are detached from the listener before their handles are cleared,
          // so they stop reporting here.
          Feature feature = oldItem.getFeature();
          if ((feature != null) && (feature instanceof SelectableItem))
            ((SelectableItem)feature).setListener((FeatureListener)null);

          oldItem.clearListener();
        }
      //-  Create new features
      if (newFeatures == null)
        newFeatures = new Feature[0];

      // A null argument is treated as an empty list. Null entries stay null handles, and new
      // selectable items get this environment's listener.
      int count = newFeatures.length;
      FeatureHandle[] newFeatureHandles = new FeatureHandle[count];
      for (int i = 0; i < count; i++)
      {
        Feature feature = newFeatures[i];
        if ((feature != null) && (feature instanceof SelectableItem))
          ((SelectableItem)feature).setListener(this.getListener());
        newFeatureHandles[i] = (feature == null) ? null : new FeatureHandle(this, feature);
      }
      //-  Publish the changed model
      this.features = newFeatureHandles;
      // The manager is told only after the new handles are published.
      this.manager.refresh(this, false);
    }
  }

  /**
   * Gets the item attribute of the AppEnvironment object
   *
   * @param key
   * @return the item value
   */
  public Feature getFeature(KeyEvent key)
  {
    return this.findFeature(key, true);
  }

  /**
   *  Get an item only if it has been explicitly set.
   *
   * @param key
   * @return the item value
   */
  protected Feature findFeature(KeyEvent key, boolean allocate)
  {
    // A key outside the twelve mapped codes gives a null lookup, and unboxing throws
    // NullPointerException.
    int i = ((Integer) featureTypeIndexes.get(key)).intValue();
    Feature item = this.typedFeatures[i];
    if (item == null)
    {
      // With allocate, a private item is created and kept. Without it, the shared default is
      // returned and not stored.
      if (allocate)
      {
        item = new ApplicationItem(key);
        item.setInvocationFlags(22);
        this.typedFeatures[i] = item;
      }
      else
      {
        item = defaultFeatures[i];
      }
    }
    return item;
  }

  /**
   * <code>setFeature</code>
   *
   * @param key a <code>KeyEvent</code>
   * @param item a <code>Feature</code>
   */
  public void setFeature(KeyEvent key, Feature item)
  {
    int i = ((Integer) featureTypeIndexes.get(key)).intValue();
    // Passing null clears the slot, so lookups fall back to allocation or the default.
    this.typedFeatures[i] = item;
  }

  /**
   * <code>getGroup</code>
   *
   * @param group an <code>ApplicationState</code>
   * @return a <code>Feature</code>
   */
  public Feature getGroup(ApplicationState group)
  {
    return this.findGroup(group, true);
  }

  /**
   *  Get an item only if it has been explicitly set.
   * <code>findGroup</code>
   *
   * @param group a <code>ApplicationState</code>
   * @return a <code>Feature</code>
   */
  protected Feature findGroup(final ApplicationState group, final boolean allocate)
  {
    int i = ((Integer)groupTypeIndexes.get(group)).intValue();
    Feature item = this.typedGroups[i];
    if (item == null)
    {
      if (allocate)
      {
        item = new ApplicationNode(group);
        this.typedGroups[i] = (ApplicationNode)item;
        this.typedGroups[i].setInvocationFlags(12);
      }
      else
      {
        item = defaultGroups[i];
      }
    }
    return item;
  }

  /**
   * <code>setGroup</code>
   *
   * @param key a <code>ApplicationState</code>
   * @param item a <code>Feature</code>
   */
  public void setGroup(ApplicationState key, Feature item)
  {
    // Same slot rules as setFeature; an unmapped state throws on unboxing.
    int i = ((Integer)groupTypeIndexes.get(key)).intValue();
    this.typedGroups[i] = item;
  }

  public ApplicationStatus createSession(String text)
  {
    return new SessionImpl(this, text);
  }

  public ApplicationStatus getSession()
  {
    return this.currentSession;
  }

  public void setSession(ApplicationStatus session)
  {
    this.setSessionWithTimeout(session, 0L);
  }

  /**
   * <code>setSessionWithTimeout</code>
   *
   * @param session an <code>ApplicationStatus</code>
   * @param timeout a <code>long</code>
   */
  public void setSessionWithTimeout(ApplicationStatus session, long timeout)
  {
    // The previous timer is cancelled first so only one can clear the text.
    if (this.sessionTimer != null)
    {
      this.sessionTimer.cancel();
    }

    // Sessions must be SessionImpl, for example from createSession, or the cast throws.
    this.currentSession = (SessionImpl)session;

    // A null session or a zero timeout leaves no timer.
    if ((session != null) && (timeout != 0L))
    {
      this.sessionTimer = new cip.system.SystemTimer(this.eventQueue, timeout, 1, null);
    }
    else
    {
      this.sessionTimer = null;
    }

    this.manager.notifySession(this, this.currentSession);
  }

  /**
   * <code>timerFired</code>
   *
   * @param timer a <code>Timer</code>
   */
  public void timerFired(cip.system.SystemTimer timer)
  {
    // Clears whichever session is current when the timer fires; setText also notifies the manager.
    ApplicationStatus session = this.getSession();
    if (session != null)
    {
      session.setText(null);
    }
  }

  /**
   * <code>timerCanceled</code>
   *
   * @param timer a <code>Timer</code>
   */
  public void timerCanceled(cip.system.SystemTimer timer)
  {
  }

  /**
   * <code>registerAxHandler</code>
   *
   * @param item a <code>FeatureHandle</code>
   */
  public void registerAxHandler(FeatureHandle item)
  {
    this.manager.notifyRegistered(this, item);
  }

  /**
   * <code>unregisterAxHandler</code>
   *
   * @param item a <code>FeatureHandle</code>
   */
  public void unregisterAxHandler(FeatureHandle item)
  {
    this.manager.notifyUnregistered(this, item);
  }

  /**
   * <code>getItems</code>
   *
   * @return a <code>FeatureHandle[]</code>
   */
  FeatureHandle[] getItems()
  {
    // Shallow copy: the handles themselves are shared.
    FeatureHandle[] items = new FeatureHandle[this.features.length];
    for (int i = 0; i < this.features.length; i++)
    {
      items[i] = this.features[i];
    }
    return items;
  }

  public String toString()
  {
    return getName().toString() + " Environment";
  }
}
