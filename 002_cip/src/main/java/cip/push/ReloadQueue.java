package cip.push;

/**
 * The queue proxy of a document handler (XmlDocumentProxy), as the 002 files cast it.
 */
public interface ReloadQueue extends ReloadListener
{
}
