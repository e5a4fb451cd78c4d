/*
 * Pushes SRST fallback configuration to a device connection: the call manager list, button
 * templates, line settings and speed dials. Each public method takes a subDevice index and sends
 * through that sub-device's message sender. Button templates are taken from the configured SRST
 * property, adapted to the device's protocol version and trimmed to a button budget into a
 * separate fallback property. Line settings are read from that adapted copy, so
 * applyButtonTemplates must run before applySrstLine. Speed dials are read from the configured
 * property directly.
 */
package cip.sccp;

import cip.callagent.CallAgentListProperty;
import cip.callagent.ServerEntry;
import cip.net.io.AddressUtil;
import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.system.SystemManager;

import java.util.ArrayList;

/**
 * Maintains a list of srst backups to send all the configuration information
 * when an srst connection is established.
 */

final class SrstFallbackManager implements FlowListener {

    /** The configured SRST settings. */
    private SrstProperty          srstProperty;
    /** The SRST settings adapted to the connected device. */
    private SrstProperty          fallbackProperty;
    /**
     * Holds the per-sub-device connection managers; every apply method indexes connectionManagers
     * with its subDevice argument, so that argument must be a valid index.
     */
    private final DeviceRecoveryThread deviceManager;

    /**
     * Loads the SRST property, or starts with an empty one if none is configured.
     */
    public SrstFallbackManager(DeviceRecoveryThread deviceManager) {
        this.deviceManager = deviceManager;
        // Stays null until buildButtonTemplates runs, so applySrstLine works only after
        // applyButtonTemplates.
        fallbackProperty = null;
        try {
            // A missing property raises PropertyException, which is handled below by starting from
            // an empty SrstProperty instead of failing construction.
            srstProperty = (SrstProperty)SystemManager.getInstance().getProperty("device.settings.config.srstproperty");
        }  catch (PropertyException e) {
            srstProperty = new SrstProperty();
            if(SccpLog.isEnabled(LogLevel.WARN_LEVEL))
                SccpLog.logger.warn(getClass().getName(),"?","NOT FOUND SRST PROPERTY");
        
        }
    }
    /**
     * Sends the configured call manager list to the device.
     *
     */
    public void applyCcmList(int subDevice) {
        SystemManager.getInstance();
        // The server list is always sent with exactly five slots.
        String names[] = new String[5];
        int ports[] = new int[5];
        int addrs[] = new int[5];
        CallAgentListProperty calllist = null;
        try {
            calllist = (CallAgentListProperty)SystemManager.getInstance().getProperty("device.settings.ccmlist");
        } catch (PropertyException e) {
            if(SccpLog.isEnabled(LogLevel.WARN_LEVEL)) SccpLog.logger.logException(e);
        }
        // Slots beyond the configured entries are padded with an empty name, port 0 and address 0,
        // as are all five slots if the list could not be loaded; e.g. two entries fill slots 0 and
        // 1 and blank slots 2 to 4, and entries past the fifth are dropped.
        for (int i = 0; i < 5; i++) {
            if ((calllist == null) || (i >= calllist.getEntryCount())) {
                names[i] = "";
                ports[i] = 0;
                addrs[i] = 0;
            } else {
                ServerEntry e = calllist.getEntry(i);
                names[i] = e.getName();
                ports[i] = e.getPort();
                addrs[i] = AddressUtil.addressToInt(e.getAddress());
            }
        }
        deviceManager.connectionManagers[subDevice].getMessageSender().sendServerList(names,ports,addrs);
    }


    /**
     * Builds the fallback property from the SRST property, adapting the
     * button templates and lines to the protocol version of the connected device.
     */
    private void buildButtonTemplates(int subDevice) {
        int protocolVersion = deviceManager.connectionManagers[subDevice].getMessageSender().getProtocolVersion();
        // Rebuilt from scratch on every call, so earlier results are discarded; if the configured
        // entries are null, it stays empty.
        fallbackProperty = new SrstProperty();
        int maxPriority = srstProperty.getMaxPriority();
        // priorityCount is the remaining button budget, shared by all templates in order.
        int priorityCount = maxPriority;
        ArrayList array = srstProperty.getEntries();
        if (array == null) {
                if(SccpLog.isEnabled(LogLevel.DEBUG_LEVEL))
                    SccpLog.logger.debug("DevRecoveryTask","?"," ButtonTemplateDefs is null" );

            return;
        }
        int lineNumber=1;
        for (int j = 0; (j < array.size()) && (priorityCount > 0); j++) {
            SessionInfo bdef = (SessionInfo)array.get(j);
            IntPair[] line = bdef.channels;
            // Templates without channels are skipped and use up none of the budget.
            if (line == null) {
                if(SccpLog.isEnabled(LogLevel.DEBUG_LEVEL))
                    SccpLog.logger.debug("DevRecoveryTask","?"," Couldn't get button template "+j);
                    continue;
            }

            /** The number of buttons to be added for each button Template type is should be min("priorityCount","ButtonCount")
             * if the button count of the template is greater than the priorityCount then only priorityCount number of buttons
             * to be added
             */
            int buttonsToAdd = (priorityCount > line.length) ? line.length : priorityCount;
            // E.g. with maxPriority 10 and templates of 6 and 8 channels, the first takes 6
            // buttons and the second 4, after which the loop stops with the budget at 0.
            priorityCount -= buttonsToAdd;
            IntPair[] buttons = new IntPair[buttonsToAdd];
            for (int l = 0; l < buttons.length; l++) {
                int type = line[l].second;
                    Integer buttoncode = (Integer)RecoveryController.
                        getCodeTable().get(new Integer(type));

                    // Below protocol version 12 (0x0C), type 9 buttons get fresh line numbers 1,
                    // 2, 3 and so on across all templates, and the configured line settings are
                    // copied to the new number, so fallback line numbers can differ from the
                    // configured ones.
                    if ((type == 9) &&
                        (protocolVersion < 0x0000000C) ) {
					//Older protocol versions: number type 9 buttons sequentially
						buttons[l] = new IntPair(lineNumber++,9);
                        SrstLineProperty ln = srstProperty.getLine(line[l].first);
                        if(ln != null)
                            fallbackProperty.setLine(lineNumber - 1,ln.getDirectoryNumber(),
                                                   ln.getLabel(),ln.getDisplayName());
                    } else if ((type == 23) &&
                               (protocolVersion < 0x0000000C)) {
					//Older protocol versions: type 23 buttons become type 0
                        buttons[l] = new IntPair(line[l].first,0);
                    } else if ((buttoncode != null) && (protocolVersion >= buttoncode.intValue())) {
                        // The code table gives the lowest protocol version that supports a type; a
                        // type with no entry or a higher minimum becomes type 0 in the final else
                        // and keeps its number.
                        buttons[l] =line[l];
                        if ((type == 23) || (type == 9)) {
                        	//Copy the line settings of type 9 and 23 buttons
                            SrstLineProperty ln = srstProperty.getLine(line[l].first);
                            if(ln != null)
                                fallbackProperty.setLine(line[l].first,ln.getDirectoryNumber(),
                                                         ln.getLabel(),ln.getDisplayName());
                        }
                    } else {
                        buttons[l] = new IntPair(line[l].first,0);
                    }

            }
            // Each adapted template is stored with its trimmed count and the configured
            // maxPriority, which applyButtonTemplates reads back.
            fallbackProperty.addEntry(bdef.callId,buttonsToAdd,maxPriority,buttons);
        }
    }
    public void applyButtonTemplates(int subDevice) {
        //Build list of buttons for a particular type of phone.
        buildButtonTemplates(subDevice);
        int maxPriority = fallbackProperty.getMaxPriority();
        // Devices below version 9 get at most 36 buttons in total; e.g. a maxPriority of 40 is cut
        // to 36.
        if (deviceManager.connectionManagers[subDevice].getMessageSender().getProtocolVersion() < 9){
            maxPriority = maxPriority < 36 ?
                          maxPriority:36;
        }
        // The trimming is repeated with the possibly capped budget, so this pass can shorten
        // templates that the build already kept.
        int priorityCount = maxPriority;
        ArrayList array = fallbackProperty.getEntries();
        if (array == null) {
                if(SccpLog.isEnabled(LogLevel.ERROR_LEVEL))
                    SccpLog.logger.error("DevRecoveryTask","?"," Couldn't get button template defination in property" );
                return;
        }
        for (int j = 0; (j < array.size()) && (priorityCount > 0); j++) {
            SessionInfo bdef = (SessionInfo)array.get(j);
            IntPair[] line = bdef.channels;
            int buttonsToAdd = (priorityCount > line.length) ? line.length : priorityCount;
            priorityCount -= buttonsToAdd;
            // Each message carries a fixed 42-slot array: the first buttonsToAdd slots copy the
            // template's pairs, and the rest hold default IntPair objects.
            IntPair[] button = new IntPair[42];
            for (int i = 0; i < button.length; i++) {
                if (i < buttonsToAdd) {
                    button[i] = new IntPair(line[i].first,line[i].second);
                } else {
                    button[i] = new IntPair();
                }

            }
            // One button template message is sent per stored template until the entries or the
            // budget run out.
            deviceManager.connectionManagers[subDevice].getMessageSender().sendButtonTemplate(bdef.callId,buttonsToAdd,maxPriority,button);
        }

    }
    
    /**
     * Sends the settings of a fallback line to the device, using the V2
     * message when the device supports it.
     *
     */
    public void applySrstLine(int subDevice,int lineNumber) {
        // lineNumber refers to the adapted numbering stored by buildButtonTemplates, which is not
        // necessarily the configured one.
        SrstLineProperty l = fallbackProperty.getLine(lineNumber);
        // From version 9 the V2 message, which also carries the line rank, is used; older devices
        // get the plain line message.
        if(deviceManager.connectionManagers[subDevice].getMessageSender().getProtocolVersion() >= 9){
            if(SccpLog.isEnabled(LogLevel.INFO_LEVEL))
                SccpLog.logger.info("DevRecoveryTask","?","V2 Messages are supported by Fallback Device" );
            deviceManager.connectionManagers[subDevice].getMessageSender().sendLineStatV2(lineNumber,l.getRank(),
                    l.getDirectoryNumber(),l.getLabel(),l.getDisplayName());
        }else{
            deviceManager.connectionManagers[subDevice].getMessageSender().sendLineStat(lineNumber,l.getDirectoryNumber(),
                            l.getLabel(),l.getDisplayName());
        }


    }

    /**
     *   Apply Speed Dial
     */
    public void applySrstSpeedDial(int subDevice,int speedDialNo) {
         // Speed dials come straight from the configured property, not the adapted copy, and the
         // index sent is the one stored in the entry.
         SrstSpeedDialProperty l = srstProperty.getSpeedDial(speedDialNo);
         // This uses the same version 9 split as for lines.
         if(deviceManager.connectionManagers[subDevice].getMessageSender().getProtocolVersion() >= 9){
            deviceManager.connectionManagers[subDevice].getMessageSender().sendSpeedDialStatV2(l.getIndex(),l.getNumber(),
                                                        l.getLabel());               
         }else{
            deviceManager.connectionManagers[subDevice].getMessageSender().sendSpeedDialStat(l.getIndex(),l.getNumber(),
                                                        l.getLabel());
         }
    }

    public void resetDevice(int subDevice) {
    }

    public void clearDevice(int subDevice) {
        // Clearing is delegated entirely to the sub-device's message sender.
        deviceManager.connectionManagers[subDevice].getMessageSender().clear();
    }
}
