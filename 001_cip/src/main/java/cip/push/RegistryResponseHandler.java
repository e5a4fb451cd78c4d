package cip.push;

class RegistryResponseHandler implements ResponseHandler
{
    public void onResponse(PushMessage pmsg)
    {
        // Logs the response in the state; document-only results leave it null.
        if (pmsg.getState().response == null)
            return;
        XmlRegistry.log("Got response: " + pmsg.getState().response.render());
    }
}
