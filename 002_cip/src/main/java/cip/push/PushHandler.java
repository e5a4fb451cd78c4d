package cip.push;

import cip.system.MessageFamily;

/**
 * A handler of pushed URIs, as the 002 files name the UriListener; the family constants below
 * are the one UriListener family under the names its callers use.
 */
public interface PushHandler extends UriListener
{
    MessageFamily TYPE = factory;
    MessageFamily KEY = factory;
    MessageFamily QUEUE_ID = factory;
    MessageFamily DEFAULT_KEY = factory;
    MessageFamily REGISTRATION_KEY = factory;
    MessageFamily defaultDescriptor = factory;
}
