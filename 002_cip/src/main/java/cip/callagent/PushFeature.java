package cip.callagent;

/**
 * A feature whose invocation sends its message as a push URI (CallAgent.dispatchFeature in
 * feature mode).
 */
final class PushFeature extends app.PlainFeature
{
    PushFeature(String label, String message)
    {
        super(label, true, 0, message);
    }

    String getMessage()
    {
        return (String) getData();
    }
}
