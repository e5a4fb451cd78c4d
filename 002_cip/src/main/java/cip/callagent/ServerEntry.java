/*
 * Describes one configured server: address, name, port, type, security level, validity and a
 * mutable state. It also gives display names for the state, type and security level. setState
 * marks the owning CallAgentListProperty as changed only when the value actually differs.
 */
package cip.callagent;

import cip.l10n.MessageCatalog;

public final class ServerEntry {

    private final String address;

    private final String name;

    private final int port;

    private final int type;

    private final int securityLevel;

    private int state;

    private final boolean valid;

    private final int index;

    /**
     * Told through setPropertyChanged whenever the state changes.
     */
    private final CallAgentListProperty owner;

    ServerEntry(CallAgentListProperty owner, int index,
            String name, String address,
            int port,
            int type_,
            int security_, int state, boolean valid) {
        this.owner = owner;
        this.name = name;
        this.address = address;
        this.port = port;
        this.type = type_;
        this.securityLevel = security_;
        this.state = state;
        this.valid = valid;
        this.index = index;
    }

    /**
     * Setting the same value does nothing, so the owner is not marked changed.
     */
    public void setState(int state)
    {
        if (this.state != state)
        {
            this.state = state;
            this.owner.setPropertyChanged();
        }
    }

    public int getState()
    {
        return state;
    }

    /**
     * State 0 shows a single space, states 1 to 3 map to their own catalog messages, and any other
     * value maps to one catch-all message.
     */
    public String getStateName() {
        String s = "";
        s = " ";
        switch(state)
        {
        case 0:
            s = " ";
            break;

        case 1:
            s = MessageCatalog.getString(416);
            break;

        case 2:
            s = MessageCatalog.getString(415);
            break;

        case 3:
            s = MessageCatalog.getString(417);
            break;

        default:
            s = MessageCatalog.getString(879);
            break;
        }
        return s;
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    /**
     * Levels outside 0 to 3 give UNKNOWN; level 7, for example.
     */
    public String getSecurityName() {
        String s = "UNKNOWN";
        switch (securityLevel) {
        case 0:
            s = "NON_SECURE";
            break;
        case 1:
            s = "AUTHENTICATED";
            break;
        case 2:
            s = "ENCRYPTED";
            break;
        case 3:
            s = "NOT_IN_CTL";
            break;
        }
        return s;
    }

    public int getType()
    {
        return type;
    }

    /**
     * Types outside 0 to 2 give an empty string.
     */
    public String getTypeName()
    {
        String s = "";
        switch(type)
        {
        case 0:
            s = "CMGR";
            break;
        case 1:
            s = "TFTP";
            break;
        case 2:
            s = "SRST";
            break;
        }
        return s;
    }

    public int getPort()
    {
        return port;
    }

    public String getName()
    {
        return name;
    }

    public String getAddress()
    {
        return address;
    }

    public boolean isValid()
    {
        return valid;
    }

    /**
     * Covers every field except the state, index and owner.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(" Name= ");
        buffer.append(getName());
        buffer.append(" Address= ");
        buffer.append(getAddress());
        buffer.append(" Port= ");
        buffer.append(getPort());
        buffer.append(" Security= ");
        buffer.append(getSecurityName());
        buffer.append(" Type= ");
        buffer.append(getTypeName());
        buffer.append(" Valid= ");
        buffer.append(isValid());
        return buffer.toString();
    }

    /**
     * These static accessors let other classes in the package read the address and name.
     */
    static String addressOf(ServerEntry entry) {
        return entry.address;
    }

    static String nameOf(ServerEntry entry) {
        return entry.name;
    }
}
