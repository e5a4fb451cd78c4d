/*
 * Model that tells root items from items with children and splits a DrawInformation into an array
 * through columnize, given an integer. It also creates and releases message proxies.
 */
package cip.comp;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public interface ColumnizedModel {

    public boolean isRootItem(DrawInformation value);

    public boolean hasChild(DrawInformation value);

    public void setChildValue(DrawInformation value);

    public DrawInformation[] columnize(DrawInformation value, int i);

    public Proxy createProxy(MessageFamily messagefamily, MessageSink2 messagesink);

    public void releaseProxy(Proxy proxy);

    public boolean isDisplayed();
}
