/*
 * Describes one call agent server entry owned by a CallAgentListProperty. The address, port, type
 * and security are fixed at construction, and only the state can change; each real change marks
 * the owning property as changed. The state, security and type codes are turned into display text
 * by their name getters.
 */
package cip.callagent;

import cip.l10n.LocalizedStrings;

public final class CallAgentPeer {

    private final CallAgentListProperty owner;

    private final String address;

    private final String name;

    private final int port;

    private final int type;

    /**
     * The only mutable field. It is written through setState so that the owner is notified.
     */
    private int state;

    private final boolean valid;

    private final int index;

    private final int security;

    CallAgentPeer(CallAgentListProperty prop, int index, String name, String addr, int port, int type, int secMode, int state, boolean valid) {
        owner = prop;
        this.name = name;
        address = addr;
        this.port = port;
        this.type = type;
        security = secMode;
        this.state = state;
        this.valid = valid;
        this.index = index;
    }

    public void setState(int s) {
        if (state != s) {
            state = s;
            // Only a real change notifies the owner, so setting the same value again causes no
            // notification.
            owner.setPropertyChanged();
        }
    }

    public String getStateName() {
        // States 1 to 3 map to localized strings; 0 gives a single space, and any other value
        // gives the empty string.
        String ret = "";
        switch (state) {
            case 0 -> ret = " ";
            case 1 -> ret = LocalizedStrings.getString(416);
            case 2 -> ret = LocalizedStrings.getString(415);
            case 3 -> ret = LocalizedStrings.getString(417);
        }

        return ret;
    }

    public int getSecurity() {
        return security;
    }

    public String getSecurityName() {
        // Codes 0 to 3 map to fixed names; any other value reports UNKNOWN.
        String ret = "UNKNOWN";
        switch (security) {
            case 0x0 -> ret = "NON_SECURE";
            case 0x1 -> ret = "AUTHENTICATED";
            case 0x2 -> ret = "ENCRYPTED";
            case 0x3 -> ret = "NOT_IN_CTL";
        }

        return ret;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        // Codes 0 to 2 have names; any other type gives an empty string.
        String ret = "";
        switch (type) {
            case 0 -> ret = "CMGR";
            case 1 -> ret = "TFTP";
            case 2 -> ret = "SRST";
        }

        return ret;
    }

    public int getPort() {
        return port;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public boolean isValid() {
        return valid;
    }

    public String toString() {
        // State and index are not included in this text.
        StringBuffer str = new StringBuffer();
        str.append(" Name= ").append(getName());
        str.append(" Address= ").append(getAddress());
        str.append(" Port= ").append(getPort());
        str.append(" Security= ").append(getSecurityName());
        str.append(" Type= ").append(getTypeName());
        str.append(" Valid= ").append(isValid());
        return str.toString();
    }

    /**
     * Static accessors for same-package code that return the same fields as getAddress and
     * getName.
     */
    static String readAddress(CallAgentPeer m) {
        return m.address;
    }

    static String readName(CallAgentPeer m) {
        return m.name;
    }
}
