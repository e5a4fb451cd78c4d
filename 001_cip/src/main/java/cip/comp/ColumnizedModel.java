package cip.comp;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Declares the same proxy create and release pair as ComponentHost.
 */
public interface ColumnizedModel {

    public boolean isRootItem(Value value);

    public boolean hasChild(Value value);

    public void setChildValue(Value value);

    public Value[] columnize(Value value, int i);

    public Proxy createProxy(MessageFamily messagefamily, MessageSink2 messagesink);

    public void releaseProxy(Proxy proxy);

    public boolean isDisplayed();
}
