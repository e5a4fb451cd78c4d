package cip.push;

class RegistryResponseHandler implements ResponseHandler
{
    public void onResponse(PushMessage pmsg)
    {
        // Expects a response in the state; document-only results leave it null.
        XmlRegistry.log("Got response: " + pmsg.getState().response.render());
    }
}
