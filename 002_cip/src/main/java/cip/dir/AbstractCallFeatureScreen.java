/*
 * Provides an abstract list screen for entering and dialing a number. Typed keys append
 * characters, and the Dial, Delete and Exit softkeys are routed through featureChanged. Digits are
 * sent through a DialReservationProxy that onInitialize creates and starts, onHide and onShow
 * suspend and resume, and onTerminate releases. Keypad help indices switch between two sets as the
 * screen shows or hides. The call-features property enables the Dial softkey, and its listener is
 * added in restoreView and removed in exitDeferred.
 */
package cip.dir;

import cip.app.Feature;
import app.FeatureListener;
import app.ApplicationStatus2;
import cip.app.KeyEvent;
import cip.callagent.CallFeaturesProperty;
import cip.comp.ChildRef;
import cip.comp.ComponentContext2;
import cip.comp.ComponentParent;
import app.ui.FeatureComponentWrapper;
import app.ui.Features;
import app.ui.ItemListWindow;
import app.ui.Section;
import cip.l10n.KateProperty;
import cip.l10n.MessageCatalog;
import cip.props.IPropertyListener;
import cip.props.PropertyException;
import cip.system.Proxy;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.SystemManager;
import cip.util.ObjectList;
import cip.text.KateKey;

public abstract class AbstractCallFeatureScreen
   extends ItemListWindow
   implements FeatureListener, DialReservationOwner
{
   /**
    * Created in onInitialize and null before it, which is why onHide and onShow check it before
    * use.
    */
   protected DialReservationProxy reservation;
   protected ComponentContext2 componentContext;
   private boolean useHelpIndices;
   /**
    * Handed to the reservation only when useHelpIndices is set, together with the two indices
    * below; allocated with 37 zero entries.
    */
   private int[] helpIndices;
   private int firstHelpIndex;
   private int secondHelpIndex;
   protected CallFeaturesProperty callFeaturesProperty;
   protected String title;
   /**
    * Added to callFeaturesProperty in restoreView and removed in exitDeferred, so those two calls
    * must stay paired.
    */
   protected IPropertyListener featuresListener;
   /** The name of the row last entered (the selected row). */
   protected String selectedKey = "";
   /** Set once the typed text has been edited by choosing a row. */
   protected boolean textEdited;
   /** The rows the screen lists; refreshScreen shows them. */
   protected final RowSource sourceHolder = new RowSource();

   /** The rows a screen lists, replaced as a whole when they are rebuilt. */
   protected static final class RowSource
   {
      public ObjectList source = new cip.util.CircularList();
   }

   /** Shows the rows of sourceHolder. */
   protected void refreshScreen()
   {
      setList(sourceHolder.source);
   }

   /**
    * Creates AbstractCallFeatureScreen object and assigns its parent and context
    * object.
    *
    * @param thisName - name of this component
    * @param description - user readable description
    * @param title - title of the screen
    * @param parent - parent
    * @param context - context 2 object
    * @param key0Feature - feature of the screen
    */
   public AbstractCallFeatureScreen(String thisName,
                                    String description,
                                    String title,
                                    ComponentParent parent,
                                    ComponentContext2 context,
                                    Feature key0Feature)
   {
      super(thisName,
            new Section(thisName),
            description,
            parent,
            key0Feature,
            2057,
            2058);
      this.useHelpIndices = false;
      this.helpIndices = new int[37];
      this.firstHelpIndex = 2049;
      this.secondHelpIndex = 2050;
      this.title = "";
      this.featuresListener = new CallFeaturesListener(this);
      this.componentContext = context;
      this.title = title;
      setFullData(this);
   }

   protected void onInitialize()
   {
      // The flag picks between the two proxy constructors; the longer one also receives the help
      // index array and the two help index values.
      if(this.useHelpIndices)
      {
         this.reservation = new DialReservationProxy(this,
                                                     this.helpIndices,
                                                     this.firstHelpIndex,
                                                     this.secondHelpIndex,
                                                     getApplicationProxy());
      }
      else
      {
         this.reservation = new DialReservationProxy(this,
                                                     getApplicationProxy());
      }
      this.reservation.start();
      startKeyEvents();
      try
      {
         // The value read from this property later enables or disables the Dial softkey in
         // buildFeatures; a PropertyException leaves the field as it was.
         this.callFeaturesProperty = (CallFeaturesProperty)SystemManager.getPropertyRegistry().getProperty("device.callagent.callfeaturesenabled");
      }
      catch(PropertyException ex)
      {
         // a missing property is ignored
      }
      // The reservation starts out with the screen title as its dial string, matching what
      // getDialString returns here.
      this.reservation.setDialString(this.title);
      super.onInitialize();
   }

   protected void onTerminate()
   {
      this.reservation.release();
   }

   //FeatureListener
   public void featureChanged(Feature feature, int thisFeatureId)
   {
      Object data = feature.getData();
      // Data is compared with equals, and any feature other than Exit, Delete or Dial falls
      // through and does nothing.
      if(data.equals(Features.EXIT))
      {
         removeMe();
      }
      else if(data.equals(Features.DELETE))
      {
         backspace();
      }
      else if(data.equals(Features.DIAL))
      {
         openFeature();
      }
   }

   /** The page's softkeys reach it as its FeatureListener. */
   protected void applyFeature(Feature feature, int index)
   {
      // The index is passed on as the feature id, which featureChanged does not read.
      featureChanged(feature, index);
   }

   protected void addKey(KeyEvent key)
   {
      addCharacter(key.toString());
   }

   /** Keys typed on the page (the component model's key hook). */
   protected void onMessageSent(KeyEvent key)
   {
      addKey(key);
   }

   /**
    * Row 0 sends the title, rows 1 to size-1 send the number of that row's DialItemData, and any
    * other index sends nothing. For example, with 3 rows, index 2 sends that row's number and
    * index 3 sends nothing. Rows past 0 must be FeatureComponentWrapper objects holding
    * DialItemData, or the casts fail.
    */
   protected final void restoreFromRequest(int dataNumber)
   {
      ObjectList model = this.list.getSource();
      String payload = "";
      if((dataNumber > 0) && (dataNumber < model.size()))
      {
         FeatureComponentWrapper comp = (FeatureComponentWrapper)model.get(dataNumber);
         payload = ((DialItemData)comp.data).number;
      }
      else if(dataNumber == 0)
      {
         payload = this.title;
      }
      // payload decides whether anything is sent, and is the digits sent.
      if(payload.length() != 0)
      {
         this.reservation.transmitDigits(payload);
      }
   }

   public void onHide()
   {
      // Hiding restores the default keypad help indices before suspending the reservation.
      updateHelpIndices(false);
      if(this.reservation != null)
      {
         this.reservation.suspend();
      }
   }

   public final void onShow()
   {
      updateHelpIndices(true);
      if(this.reservation != null)
      {
         this.reservation.resume();
      }
   }

   protected void exitDeferred()
   {
      updateHelpIndices(false);
      // The listener is removed before the superclass exit runs.
      this.callFeaturesProperty.removeListener(this.featuresListener);
      super.exitDeferred();
   }

   protected void restoreView()
   {
      // proxyActive and the features listener are set up before super.restoreView, so the restored
      // view sees them.
      this.proxyActive = true;
      updateHelpIndices(true);
      this.callFeaturesProperty.addListener(this.featuresListener);
      super.restoreView();
   }

   public void openFeature()
   {
      // Sends the title by default, since getDialString returns it unless a subclass overrides it.
      this.reservation.transmitDigits(getDialString());
   }

   public boolean isBackable()
   {
      return true;
   }

   public KateKey getTextType()
   {
      return KateProperty.TELEPHONE;
   }

   protected Feature[] buildFeatures()
   {
      // Four softkey slots; slot 2 is left null, and Dial is enabled or disabled from the
      // call-features property value.
      Feature[] features = new Feature[4];
      features[0] = Features.create(Features.DIAL, 2059);
      features[0].setEnabled(this.callFeaturesProperty.getValue());
      features[1] = Features.create(Features.DELETE, 2061);
      features[2] = null;
      features[3] = Features.create(Features.EXIT, 2063);
      return features;
   }

   public void onCancel()
   {
      getApplicationProxy().releaseFocus(ApplicationStatus2.HOME);
   }

   public void openStep(ChildRef child)
   {
      addChild(child);
      openChild(child.getName());
   }

   public void showUnavailableMessage()
   {
      // The message text comes from the catalog and is shown for MESSAGE_DURATION; focus then goes
      // back to the home state.
      final int MESSAGE_DURATION = 3000;
      String message = MessageCatalog.getText(532);
      getApplicationProxy().showMessage(message, MESSAGE_DURATION, 0);
      getApplicationProxy().releaseFocus(ApplicationStatus2.HOME);
   }

   public Proxy acquire(MessageFamily key, MessageSink2 sink)
   {
      // Returns the handle that release later passes to unregisterListener.
      return getApplicationProxy().registerListener(key, sink);
   }

   public void release(Proxy handle)
   {
      getApplicationProxy().unregisterListener(handle);
   }

   /**
    * Each digit key d gets base plus d, star gets base plus 10 and hash gets base plus 11. The
    * base is 2068 when enabling and 2000 when disabling, so key 7 gets 2075 or 2007 and hash gets
    * 2079 or 2011.
    */
   protected void updateHelpIndices(boolean enable)
   {
      if(enable)
      {
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_0).setHelpIndex(2068);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_1).setHelpIndex(2069);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_2).setHelpIndex(2070);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_3).setHelpIndex(2071);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_4).setHelpIndex(2072);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_5).setHelpIndex(2073);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_6).setHelpIndex(2074);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_7).setHelpIndex(2075);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_8).setHelpIndex(2076);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_9).setHelpIndex(2077);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_HASH).setHelpIndex(2079);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_STAR).setHelpIndex(2078);
      }
      else
      {
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_0).setHelpIndex(2000);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_1).setHelpIndex(2001);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_2).setHelpIndex(2002);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_3).setHelpIndex(2003);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_4).setHelpIndex(2004);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_5).setHelpIndex(2005);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_6).setHelpIndex(2006);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_7).setHelpIndex(2007);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_8).setHelpIndex(2008);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_9).setHelpIndex(2009);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_HASH).setHelpIndex(2011);
         getApplicationProxy().getKeypadFeature(KeyEvent.KEY_STAR).setHelpIndex(2010);
      }
   }

   public String getTitle2()
   {
      return this.title;
   }

   protected String getDialString()
   {
      return this.title;
   }

   // sets the dynamic features of the given screen
   static void updateFeatures(AbstractCallFeatureScreen screen, Feature[] features)
   {
      screen.setDynamicFeatures(features);
   }
}
