package cip.push;

import cip.logger.LogLevel;

class LogResponseHandler implements ResponseHandler
{
    public void onResponse(PushMessage pmsg)
    {
        if(PushLogging.isLoggable(LogLevel.INFO_LEVEL)){
            // Expects the state to hold a response; a document-only result leaves it null.
            String logString = "Got response: " + pmsg.getState().response.render();
            PushLogging.eventService.info(getClass().getName(), "?", logString);
        }
    }
}
