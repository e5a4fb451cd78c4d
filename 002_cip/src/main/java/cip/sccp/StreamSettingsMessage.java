/*
 * Reads four int-encoded flags, a count and three 24-byte strings, 92 bytes in all. When a call
 * manager exists, it forwards them in the same order to sendContactInfo.
 */
package cip.sccp;

final class StreamSettingsMessage extends SccpMessage {
    
    private static final int MESSAGE_TYPE = 0x90;
    private boolean flagOne;
    private int count;
    private boolean flagTwo;
    private String textOne;
    private boolean flagThree;
    private String textTwo;
    private boolean flagFour;
    private String textThree;
    
    StreamSettingsMessage(){
    }
    
    void readFields(SccpInputStream sccpInputStream){
        
        flagOne = sccpInputStream.readBoolean();
        count = sccpInputStream.readInt();
        flagTwo = sccpInputStream.readBoolean();
        textOne = sccpInputStream.readString(24);
        flagThree = sccpInputStream.readBoolean();
        textTwo = sccpInputStream.readString(24);
        flagFour = sccpInputStream.readBoolean();
        textThree = sccpInputStream.readString(24);
        
    }
    
    void execute() {
        
        // With no call manager, the message is dropped without any report.
        if(getCallManager() != null)
            getCallManager().sendContactInfo(flagOne, count, flagTwo, textOne, flagThree, textTwo, flagFour, textThree);
        
    }
    
}
