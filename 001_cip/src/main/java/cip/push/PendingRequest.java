package cip.push;

import cip.logger.LogLevel;
import ipphone.xml.XmlDocumentBase;
import ipphone.xml.XmlSerializable;

public class PendingRequest
{

    /**
     * Collects the result of a pushed request and completes
     * its PushMessage once all entries are in.
     */
    private PushMessage done;
    /**
     * True once complete() has run.
     */
    private boolean entryCount = false;
    private int maxEntries;
    private int addedEntries = 0;

    public PendingRequest(PushMessage pushmessage, int i)
    {
        done = pushmessage;
        maxEntries = i;
        entryCount = false;
    }

    public boolean isDone()
    {
        return entryCount;
    }

    /**
     * Takes the request off the pending list before notifying, then flags it done; the caller
     * passes the final status (addResponse its own, the other paths 3).
     */
    private void complete(int status)
    {
        PushService.removePending(this);
        done.setStatus(status);
        if(done.getListener() != null)
            done.getListener().onResponse(done);
        entryCount = true;
    }

    public void addDocument(XmlSerializable s)
    {
        addDocument(s, 0);
    }

    public void addDocument(XmlSerializable s, int i)
    {
        done.getState().setDocument(s);
        done.setPriority(i);
        // One document completes the request at once, whatever maxEntries is.
        complete(3);
    }

    public void addResponse(XmlDocumentBase responseobject, int i, int j)
    {
        done.getState().setResponse(responseobject);
        done.setPriority(j);
        complete(i);
    }

    /**
     * The running index becomes the entry code and the int is stored as text. With maxEntries 3,
     * the third entry completes the request.
     */
    public void addEntry(String s, String s1, int i)
    {
        done.getState().addEntry(addedEntries++, s, s1, String.valueOf(i));
        if(addedEntries >= maxEntries)
            complete(3);
    }

    /**
     * addEntry under the name the 002 handlers call it by.
     */
    public void addItemResult(String uri, String data, int code)
    {
        addEntry(uri, data, code);
    }

    /**
     * addResponse under the name the 002 handlers call it by.
     */
    public void sendBody(XmlDocumentBase body, int state, int err)
    {
        addResponse(body, state, err);
    }

    /**
     * Fills every missing slot with a timed-out entry; with 3 expected and 1 received, entries 1
     * and 2 are added and the last completes the request.
     */
    protected void timeOut()
    {
        for(int i = addedEntries; i < maxEntries; i++)
        {
            if(PushLogging.isLoggable(LogLevel.INFO_LEVEL))
                PushLogging.eventService.info(getClass().getName(), "?", "Timed out: " + i);
            addEntry("URI: " + i, " Timed out", 5);
        }

    }
}
