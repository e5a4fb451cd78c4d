/*
 * Keeps line keys in step with call-agent features: each bind method registers a feature with a
 * CallResource, gives it a help index from a one-based table and stores its view in one of four
 * row vectors, while lineSlots maps key positions to rows so key presses and "Key:LineN" URIs
 * reach them. Key presses and property changes arrive through QueueManager proxies, and feature
 * changes go to whichever listener currently owns the line or speed resource. createInstance
 * builds the single instance, start registers resources, the key listener and the URI handlers,
 * and stop undoes that and clears the instance.
 */
package cip.callui.lines;

import cip.app.Feature;
import app.FeatureListener;
import app.SelectableItem;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallFeature2;
import cip.callagent.CallAgentItem;
import cip.callagent.CallDataItem;
import cip.callui.CallResource;
import cip.cfg.ConfigLimits;
import cip.comp.AbstractComponent2;
import cip.input.userio.FeatureKeySink;
import cip.userio.InputManager;
import cip.input.userio.KeyState;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener$Dispatcher;
import cip.props.Property;
import cip.push.PendingRequest;
import cip.push.UriEntry;
import cip.push.UriListener;
import cip.system.InterfaceProvider;
import cip.system.QueueManager;
import cip.system.SystemManager;

import java.util.Enumeration;
import java.util.Vector;

public final class CallLineManager implements FeatureListener, cip.input.userio.KeyPressListener, IPropertyListener, UriListener {
   private static final int INITIAL_CAPACITY = 8;
   private CallResource lineResource;
   private CallResource speedResource;
   private CallResource featureResource;
   private CallResource dynamicResource;
   private final InputManager inputManager;
   /**
    * Queue proxy around a FeatureKeySink for this manager; start adds this object to the
    * InputManager and stop removes it, so it must stay the one built in the constructor.
    */
   private final cip.input.userio.KeyPressListener inputListener;
   // Rows indexed by key position.
   private final Vector lineSlots;
   /**
    * Views of bound call lines: element i holds call index i+1, and gaps stay null after growth or
    * release.
    */
   private final Vector activeLines;
   /**
    * Data-item rows keyed by rate, in the same one-based layout as activeLines.
    */
   private final Vector featureRows;
   /**
    * Agent-item rows keyed by number, one-based like activeLines.
    */
   private final Vector dynamicRows;
   /**
    * Speed-dial rows keyed by line number, one-based like activeLines.
    */
   private final Vector speedRows;
   /**
    * Proxy used for the callfeaturesenabled subscription; stop removes this same object.
    */
   private final IPropertyListener propertyDispatcher;
   /**
    * Owner of the line resource, set by onResourceChanged and cleared by onResourceReleased;
    * featureChanged drops line events while it is null.
    */
   private FeatureListener lineOwner;
   private FeatureListener speedOwner;
   private int[] lineHelpIds;
   private int[] dynamicHelpIds;
   private int[] featureHelpIds;
   private int[] speedHelpIds;
   /**
    * URI names Key:Line1 to Key:Line56; start pairs handler i with lineKeys[i].
    */
   private static final String[] lineKeys;
   /**
    * Sized by ConfigLimits.computeTotalLimit(); filled in start and disposed in stop.
    */
   private final UriEntry[] lineKeyHandlers;
   private CallFeaturesProperty callFeaturesProperty;
   /**
    * Guards start and stop so each does its work once per cycle.
    */
   private boolean started;
   private static CallLineManager instance;
   /**
    * Class objects cached by the lazy loadClass lookups; featureChanged and unbindDynamic compare
    * exact classes, so subclasses do not match.
    */
   static Class featureClass;
   static Class lineDataClass;
   static Class speedClass;
   static Class dynamicClass;
   static Class inputListenerClass;
   static Class inputManagerClass;

   static {
      String[] keys = new String[]{"Key:Line1", "Key:Line2", "Key:Line3", "Key:Line4", "Key:Line5", "Key:Line6", "Key:Line7", "Key:Line8", "Key:Line9", "Key:Line10", "Key:Line11", "Key:Line12", "Key:Line13", "Key:Line14", "Key:Line15", "Key:Line16", "Key:Line17", "Key:Line18", "Key:Line19", "Key:Line20", "Key:Line21", "Key:Line22", "Key:Line23", "Key:Line24", "Key:Line25", "Key:Line26", "Key:Line27", "Key:Line28", "Key:Line29", "Key:Line30", "Key:Line31", "Key:Line32", "Key:Line33", "Key:Line34", "Key:Line35", "Key:Line36", "Key:Line37", "Key:Line38", "Key:Line39", "Key:Line40", "Key:Line41", "Key:Line42", "Key:Line43", "Key:Line44", "Key:Line45", "Key:Line46", "Key:Line47", "Key:Line48", "Key:Line49", "Key:Line50", "Key:Line51", "Key:Line52", "Key:Line53", "Key:Line54", "Key:Line55", "Key:Line56"};
      lineKeys = keys;
      instance = null;
   }

   private CallLineManager(QueueManager queueManager) {
      this.lineSlots = new Vector(8);
      this.activeLines = new Vector(8);
      this.featureRows = new Vector(8);
      this.dynamicRows = new Vector(8);
      this.speedRows = new Vector(8);
      // Help tables: entry 0 holds 0 and entries 1 to 56 match the one-based feature numbers, so
      // call index 3 reads lineHelpIds[3], which is 8014; onResourceChanged can overwrite them.
      this.lineHelpIds = new int[]{0, 8012, 8013, 8014, 8015, 8016, 8017, 8018, 8019, 8020, 8021, 8022, 8023, 8024, 8025, 8026, 8027, 8028, 8029, 8030, 8031, 8032, 8033, 8034, 8035, 8036, 8037, 8038, 8039, 8040, 8041, 8042, 8043, 8044, 8045, 8046, 8047, 8171, 8172, 8173, 8174, 8175, 8176, 8177, 8178, 8179, 8180, 8181, 8182, 8183, 8184, 8185, 8186, 8187, 8188, 8189, 8190};
      this.dynamicHelpIds = new int[]{0, 8089, 8090, 8091, 8092, 8093, 8094, 8095, 8096, 8097, 8098, 8099, 8100, 8101, 8102, 8103, 8104, 8105, 8106, 8107, 8108, 8109, 8110, 8111, 8112, 8113, 8114, 8115, 8116, 8117, 8118, 8119, 8120, 8121, 8122, 8123, 8124, 8211, 8212, 8213, 8214, 8215, 8216, 8217, 8218, 8219, 8220, 8221, 8222, 8223, 8224, 8225, 8226, 8227, 8228, 8229, 8230};
      this.featureHelpIds = new int[]{0, 8125, 8126, 8127, 8128, 8129, 8130, 8131, 8132, 8133, 8134, 8135, 8136, 8137, 8138, 8139, 8140, 8141, 8142, 8143, 8144, 8145, 8146, 8147, 8148, 8149, 8150, 8151, 8152, 8153, 8154, 8155, 8156, 8157, 8158, 8159, 8160, 8231, 8232, 8233, 8234, 8235, 8236, 8237, 8238, 8239, 8240, 8241, 8242, 8243, 8244, 8245, 8246, 8247, 8248, 8249, 8250};
      this.speedHelpIds = new int[]{0, 8048, 8049, 8050, 8051, 8052, 8053, 8054, 8055, 8056, 8057, 8058, 8059, 8060, 8061, 8062, 8063, 8064, 8065, 8066, 8067, 8068, 8069, 8070, 8071, 8072, 8073, 8074, 8075, 8076, 8077, 8078, 8079, 8080, 8081, 8082, 8083, 8191, 8192, 8193, 8194, 8195, 8196, 8197, 8198, 8199, 8200, 8201, 8202, 8203, 8204, 8205, 8206, 8207, 8208, 8209, 8210};
      this.lineKeyHandlers = new UriEntry[ConfigLimits.computeTotalLimit()];
      this.started = false;
      // Each resource gets this manager as its listener and its own help table.
      this.lineResource = new CallResource("resource.line", false, this, this.lineHelpIds);
      this.speedResource = new CallResource("resource.speed", false, this, this.speedHelpIds);
      this.featureResource = new CallResource("resource.dynamicfeature", false, this, this.featureHelpIds);
      this.dynamicResource = new CallResource("resource.dynamicfeature", false, this, this.dynamicHelpIds);
      // The InputManager class is loaded lazily and cached; the service provider then yields the
      // InputManager itself.
      InterfaceProvider provider = SystemManager.getService(inputManagerClass == null ? (inputManagerClass = loadClass("cip.userio.InputManager")) : inputManagerClass);
      // Key events reach onKeyPress through this queue proxy rather than by direct calls.
      this.inputListener = (cip.input.userio.KeyPressListener)queueManager.createProxy(new FeatureKeySink(this), cip.input.userio.KeyPressListener.keyPressFactory);
      this.inputManager = (InputManager)provider.getInterface(inputManagerClass == null ? (inputManagerClass = loadClass("cip.userio.InputManager")) : inputManagerClass);
      // Property changes also pass through a queue proxy before reaching propertyChanged.
      this.propertyDispatcher = (IPropertyListener)queueManager.createProxy(new IPropertyListener$Dispatcher(this), IPropertyListener.FAMILY);
      this.callFeaturesProperty = (CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
      this.callFeaturesProperty.addListener(this.propertyDispatcher);
      // Applies the current value right away; no rows are bound yet, so setRowsEnabled touches
      // nothing here.
      this.propertyChanged(this.callFeaturesProperty);
   }

   /**
    * Returns null before createInstance and again after stop clears it.
    */
   public static CallLineManager getInstance() {
      return instance;
   }

   /**
    * Later calls return the existing instance and ignore their queueManager argument.
    */
   public static CallLineManager createInstance(QueueManager queueManager) {
      if (instance == null) {
         instance = new CallLineManager(queueManager);
      }

      return instance;
   }

   public void start() {
      // Repeated calls do nothing until stop resets the flag.
      if (!this.started) {
         this.started = true;
         SystemManager.registerItem(this.lineResource);
         this.lineResource.setEnabled(true);
         SystemManager.registerItem(this.speedResource);
         this.speedResource.setEnabled(true);
         SystemManager.registerItem(this.featureResource);
         this.featureResource.setEnabled(true);
         InputManager manager = this.inputManager;
         cip.input.userio.KeyPressListener listener = this.inputListener;
         Class listenerClass;
         if (inputListenerClass == null) {
            listenerClass = inputListenerClass = loadClass("cip.input.userio.KeyPressListener");
         } else {
            listenerClass = inputListenerClass;
         }

         manager.addListener(listener, listenerClass);

         // Handler i serves URI lineKeys[i], so Key:Line1 sits at index 0; each handler is built
         // with this manager as its UriListener.
         for(int i = 0; i < this.lineKeyHandlers.length; ++i) {
            this.lineKeyHandlers[i] = new UriEntry(this, lineKeys[i]);
         }

      }
   }

   /**
    * Reverse of start: resources are disabled before being unregistered, every row is stopped and
    * dropped, the key proxy, the property subscription and the URI handlers are released, and
    * instance is cleared so the next createInstance builds a fresh manager.
    */
   public void stop() {
      if (this.started) {
         this.started = false;
         this.lineResource.setEnabled(false);
         SystemManager.unregisterItem(this.lineResource);
         this.speedResource.setEnabled(false);
         SystemManager.unregisterItem(this.speedResource);
         this.featureResource.setEnabled(false);
         SystemManager.unregisterItem(this.featureResource);
         this.inputManager.removeLineListener(this.inputListener);
         this.releaseRows(this.activeLines);
         this.activeLines.removeAllElements();
         this.releaseRows(this.speedRows);
         this.speedRows.removeAllElements();
         this.releaseRows(this.featureRows);
         this.featureRows.removeAllElements();
         this.releaseRows(this.dynamicRows);
         this.dynamicRows.removeAllElements();
         this.lineSlots.removeAllElements();
         this.callFeaturesProperty.removeListener(this.propertyDispatcher);

         for(int i = 0; i < this.lineKeyHandlers.length; ++i) {
            this.lineKeyHandlers[i].dispose();
         }

         instance = null;
      }
   }

   /**
    * Stops each non-null row and skips gaps; callers empty the vector afterwards.
    */
   private void releaseRows(Vector rows) {
      Enumeration elements = rows.elements();

      while(elements.hasMoreElements()) {
         Object row = elements.nextElement();
         if (row != null) {
            ((AbstractComponent2)row).stop();
         }
      }

   }

   /**
    * Records the new owner, copies its help ids over the start of the matching table and
    * re-applies help indexes to existing rows; any other resource is ignored.
    */
   public void onResourceChanged(FeatureListener owner, CallResource resource, int[] helpIds) {
      Class resourceClass = resource.getClass();
      if (resource == this.lineResource) {
         this.lineOwner = owner;
         System.arraycopy(helpIds, 0, this.lineHelpIds, 0, helpIds.length);

         for(int i = 0; i < this.activeLines.size(); ++i) {
            AbstractComponent2 row = (AbstractComponent2)this.activeLines.elementAt(i);
            if (row != null) {
               CallFeature2 data = (CallFeature2)row.getFeature().getData();
               int index = i + 1;
               // Priority 2 rows always get help index 8163 instead of the table entry; row i uses
               // entry i+1, so row 0 reads lineHelpIds[1].
               if (data.getPriority() == 2) {
                  row.setHelpIndex(8163);
               } else {
                  row.setHelpIndex(this.lineHelpIds[index]);
               }
            }
         }
      } else if (resource == this.speedResource) {
         this.speedOwner = owner;
         System.arraycopy(helpIds, 0, this.speedHelpIds, 0, helpIds.length);

         for(int i = 0; i < this.speedRows.size(); ++i) {
            Object row = this.speedRows.elementAt(i);
            if (row != null) {
               ((AbstractComponent2)row).setHelpIndex(helpIds[i + 1]);
            }
         }
      }

   }

   /**
    * Clears the owner so featureChanged stops forwarding that resource's events.
    */
   public void onResourceReleased(CallResource resource) {
      Class resourceClass = resource.getClass();
      if (resource == this.lineResource) {
         this.lineOwner = null;
      } else if (resource == this.speedResource) {
         this.speedOwner = null;
      }

   }

   /**
    * The converted key code indexes lineSlots; codes past its end and empty slots are ignored.
    * RELEASED gives the slot's element feature index 4, NAV_KEY_FLAG gives 2, and other states do
    * nothing.
    */
   public void onKeyPress(int keyCode, KeyState state) {
      int slot = ConfigLimits.toZeroBased(keyCode);
      if (this.lineSlots != null && slot < this.lineSlots.size()) {
         Object entry = this.lineSlots.elementAt(slot);
         if (entry != null) {
            if (state == KeyState.RELEASED) {
               LineSlot.elementOf((LineSlot)entry).setFeatureIndex(4);
            } else if (state == KeyState.NAV_KEY_FLAG) {
               LineSlot.elementOf((LineSlot)entry).setFeatureIndex(2);
            }
         }

      }
   }

   /**
    * Picks the target by exact class: CallFeature2 data goes to the line owner, a DialedNumberLine
    * feature to the speed owner, anything else is dropped. The forward also needs the data, cast
    * to Feature, to accept the code via wantsInvocation; the null check runs first, so that cast
    * happens only when an owner exists.
    */
   public void featureChanged(Feature feature, int code) {
      Class dataClass = feature.getData().getClass();
      Class expectedClass;
      if (lineDataClass == null) {
         expectedClass = lineDataClass = loadClass("cip.callagent.CallFeature2");
      } else {
         expectedClass = lineDataClass;
      }

      FeatureListener target;
      if (dataClass == expectedClass) {
         target = this.lineOwner;
      } else {
         Class featureType = feature.getClass();
         if (speedClass == null) {
            expectedClass = speedClass = loadClass("cip.callagent.DialedNumberLine");
         } else {
            expectedClass = speedClass;
         }

         if (featureType == expectedClass) {
            target = this.speedOwner;
         } else {
            target = null;
         }
      }

      if (target != null && ((Feature)feature.getData()).wantsInvocation(code)) {
         target.featureChanged(feature, code);
      }

   }

   /**
    * For "Key:Line7" the suffix "7" is parsed, passed through ConfigLimits.passThrough and
    * simulated as a NAV_KEY_FLAG press followed by a release, then the request gets a Success
    * entry with code 0. Other URIs get no entry; a non-numeric suffix makes parseInt throw before
    * any key is simulated.
    */
   public void requestUri(String uri, PendingRequest request) {
      if (uri.startsWith("Key:Line")) {
         String numberText = uri.substring("Key:Line".length(), uri.length());
         int lineNumber = Integer.parseInt(numberText);
         int keyCode = ConfigLimits.passThrough(lineNumber);
         this.onKeyPress(keyCode, KeyState.NAV_KEY_FLAG);
         this.onKeyPress(keyCode, KeyState.RELEASED);
         request.addEntry(uri, "Success", 0);
      }

   }

   public void requestUriWithTimeout(String uri, int timeout, PendingRequest request) {
   }

   public void onResourceAcquired(Feature feature, CallResource resource) {
   }

   /**
    * Only callfeaturesenabled is acted on; its boolean value goes to setRowsEnabled.
    */
   public void propertyChanged(Property property) {
      String name = property.getName();
      if (name.equals("device.callagent.callfeaturesenabled")) {
         CallFeaturesProperty featuresProperty = (CallFeaturesProperty)property;
         this.setRowsEnabled(featuresProperty.getValue());
      }

   }

   /**
    * The call index picks the help entry and the activeLines slot, while the view's slot index is
    * the key position in lineSlots. The enabled state is taken from callfeaturesenabled at bind
    * time.
    */
   public void bindLine(CallLineView view) {
      SelectableItem item = (SelectableItem)view.getFeature();
      CallFeature2 data = (CallFeature2)view.getFeature().getData();
      int callIndex = data.getCallIndex();
      int position = view.getSlotIndex();
      this.lineResource.addFeature(data);
      // This manager becomes the item's listener, so its events return through featureChanged.
      item.setListener(this);
      if (data.getPriority() == 2) {
         item.setHelpIndex(8163);
      } else {
         item.setHelpIndex(this.lineHelpIds[callIndex]);
      }

      item.setEnabled(this.callFeaturesProperty.getValue());
      this.storeRow(this.activeLines, position, callIndex, view);
   }

   /**
    * Same pattern as bindLine: the line number picks the help entry and the speedRows slot, and
    * view.getLine() gives the key position.
    */
   public void bindSpeed(SpeedView view) {
      cip.callagent.DialedNumberLine line = (cip.callagent.DialedNumberLine)view.getFeature();
      int lineNumber = line.getLineNumber();
      int position = view.getLine();
      this.speedResource.addFeature(line);
      line.setHelpIndex(this.speedHelpIds[lineNumber]);
      line.setEnabled(this.callFeaturesProperty.getValue());
      this.storeRow(this.speedRows, position, lineNumber, view);
   }

   /**
    * Data items are keyed by rate and agent items by number; only data items of type NUMBER_1 or
    * NUMBER_0 follow callfeaturesenabled. Any other feature leaves rows null, so storeRow stores
    * nothing.
    */
   public void bindFeature(BaseLedView view) {
      int position = view.getLine();
      Feature feature = view.getFeature();
      Vector rows = null;
      int index = 0;
      if (feature instanceof CallDataItem) {
         index = ((CallDataItem)view.getFeature()).getRate();
         rows = this.featureRows;
         this.featureResource.addFeature(feature);
         feature.setHelpIndex(this.featureHelpIds[index]);
         if (((CallDataItem)feature).getType() == CallDataItem.NUMBER_1.intValue() || ((CallDataItem)feature).getType() == CallDataItem.NUMBER_0.intValue()) {
            feature.setEnabled(this.callFeaturesProperty.getValue());
         }
      } else if (feature instanceof CallAgentItem) {
         index = ((CallAgentItem)view.getFeature()).getNumber();
         rows = this.dynamicRows;
         this.dynamicResource.addFeature(feature);
         feature.setHelpIndex(this.dynamicHelpIds[index]);
      }

      this.storeRow(rows, position, index, view);
   }

   /**
    * Drops every row like stop does but keeps resources, listeners and the instance, so new views
    * can be bound at once.
    */
   public void clearRows() {
      this.releaseRows(this.activeLines);
      this.activeLines.removeAllElements();
      this.releaseRows(this.speedRows);
      this.speedRows.removeAllElements();
      this.releaseRows(this.featureRows);
      this.featureRows.removeAllElements();
      this.releaseRows(this.dynamicRows);
      this.dynamicRows.removeAllElements();
      this.lineSlots.removeAllElements();
   }

   /**
    * The call index locates the row; releaseRow clears its activeLines slot and its key position.
    */
   public void unbindLine(Feature feature) {
      int callIndex = ((CallFeature2)feature).getCallIndex();
      this.releaseRow(this.activeLines, callIndex);
   }

   public void unbindSpeed(Feature feature) {
      int lineNumber = ((cip.callagent.DialedNumberLine)feature).getLineNumber();
      this.releaseRow(this.speedRows, lineNumber);
   }

   /**
    * Exact class match selects the vector: CallAgentItem by number, CallDataItem by rate; other
    * classes are ignored.
    */
   public void unbindDynamic(Feature feature) {
      Class featureType = feature.getClass();
      int index;
      if (featureType == (dynamicClass == null ? (dynamicClass = loadClass("cip.callagent.CallAgentItem")) : dynamicClass)) {
         index = ((CallAgentItem)feature).getNumber();
         this.releaseRow(this.dynamicRows, index);
      } else if (featureType == (featureClass == null ? (featureClass = loadClass("cip.callagent.CallDataItem")) : featureClass)) {
         index = ((CallDataItem)feature).getRate();
         this.releaseRow(this.featureRows, index);
      }

   }

   // Stores the row at its one-based index and records it under its key position.
   private void storeRow(Vector rows, int position, int index, AbstractComponent2 row) {
      // Indexes are one-based and must be at least 1. Index 5 in a vector of size 2 grows it to
      // size 5 with nulls and sets element 4; key position 3 in an empty lineSlots grows it to
      // size 4.
      if (rows != null) {
         int zeroBased = index - 1;
         if (zeroBased >= rows.size()) {
            rows.setSize(index);
         }

         rows.setElementAt(row, zeroBased);
         LineSlot slot = new LineSlot(index, rows, null);
         if (position >= this.lineSlots.size()) {
            this.lineSlots.setSize(position + 1);
         }

         this.lineSlots.setElementAt(slot, position);
      }
   }

   /**
    * Stops and nulls the row at the one-based index; vectors never shrink. position starts at
    * lineSlots.size(), so the last check clears a key slot only when the row was a CallLineView or
    * SpeedView that reported its own position.
    */
   private void releaseRow(Vector rows, int index) {
      if (rows != null) {
         int zeroBased = index - 1;
         int position = this.lineSlots.size();
         if (zeroBased < rows.size()) {
            Object row = rows.elementAt(zeroBased);
            if (row != null) {
               ((AbstractComponent2)row).stop();
               if (row instanceof CallLineView) {
                  position = ((CallLineView)row).getSlotIndex();
               } else if (row instanceof SpeedView) {
                  position = ((SpeedView)row).getLine();
               }

               rows.setElementAt((Object)null, zeroBased);
            }
         }

         if (position < this.lineSlots.size()) {
            this.lineSlots.setElementAt((Object)null, position);
         }
      }

   }

   /**
    * Swaps the feature into the row already bound at its call index; a feature that is not a
    * CallFeature2 targets row 0. The row must exist: a missing index throws, and a released slot
    * holds null.
    */
   public void onLineChanged(Feature feature) {
      int index = 0;
      if (feature instanceof CallFeature2) {
         index = ((CallFeature2)feature).getCallIndex() - 1;
      }

      ((AbstractComponent2)this.activeLines.elementAt(index)).setFeature(feature);
   }

   /**
    * The two checks are independent. For a data item with rate 4, row 3 gets the feature, the help
    * index comes from featureHelpIds[4], types NUMBER_1 and NUMBER_0 follow callfeaturesenabled,
    * and changed() is called last, after every update.
    */
   public void onFeatureChanged(Feature feature) {
      if (feature instanceof CallAgentItem) {
         int index = ((CallAgentItem)feature).getNumber() - 1;
         ((AbstractComponent2)this.dynamicRows.elementAt(index)).setFeature(feature);
      }

      if (feature instanceof CallDataItem) {
         int index = ((CallDataItem)feature).getRate() - 1;
         ((AbstractComponent2)this.featureRows.elementAt(index)).setFeature(feature);
         feature.setHelpIndex(this.featureHelpIds[index + 1]);
         if (((CallDataItem)feature).getType() == CallDataItem.NUMBER_1.intValue() || ((CallDataItem)feature).getType() == CallDataItem.NUMBER_0.intValue()) {
            feature.setEnabled(this.callFeaturesProperty.getValue());
         }

         feature.changed();
      }

   }

   /**
    * Same as onLineChanged for speed-dial rows, keyed by line number.
    */
   public void onSpeedChanged(Feature feature) {
      int index = 0;
      if (feature instanceof cip.callagent.DialedNumberLine) {
         index = ((cip.callagent.DialedNumberLine)feature).getLineNumber() - 1;
      }

      ((AbstractComponent2)this.speedRows.elementAt(index)).setFeature(feature);
   }

   public void propertyAdded(Property property) {
   }

   public void propertyRemoved(Property property) {
   }

   /**
    * Line and speed rows all follow the flag, data rows only for types NUMBER_1 and NUMBER_0, and
    * agent rows are left as they are.
    */
   private void setRowsEnabled(boolean enabled) {
      int i;
      if (this.activeLines != null) {
         for(i = 0; i < this.activeLines.size(); ++i) {
            Object row = this.activeLines.elementAt(i);
            if (row != null) {
               ((AbstractComponent2)row).setFeatureState(enabled);
            }
         }
      }

      if (this.speedRows != null) {
         for(i = 0; i < this.speedRows.size(); ++i) {
            Object row = this.speedRows.elementAt(i);
            if (row != null) {
               ((AbstractComponent2)row).setFeatureState(enabled);
            }
         }
      }

      if (this.featureRows != null) {
         for(i = 0; i < this.featureRows.size(); ++i) {
            Object row = this.featureRows.elementAt(i);
            if (row != null) {
               int type = ((CallDataItem)((AbstractComponent2)row).getFeature()).getType();
               if (type == CallDataItem.NUMBER_1.intValue() || type == CallDataItem.NUMBER_0.intValue()) {
                  ((AbstractComponent2)row).setFeatureState(enabled);
               }
            }
         }
      }

   }

   /**
    * Returns the vector size, which includes null gaps from growth or release, not just bound
    * lines.
    */
   public int getActiveLineCount() {
      return this.activeLines.size();
   }

   /**
    * Turns a missing class into NoClassDefFoundError, an unchecked error, so the lazy lookups need
    * no throws clause.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
