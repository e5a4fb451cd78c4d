package cip.push;

import cip.logger.LogLevel;

class LogResponseHandler implements ResponseHandler
{
    public void onResponse(PushMessage pmsg)
    {
        if(PushLogging.isLoggable(LogLevel.INFO_LEVEL) && pmsg.getState().response != null){
            // Logs the response held in the state; a document-only result leaves it null and is not logged.
            String logString = "Got response: " + pmsg.getState().response.render();
            PushLogging.eventService.info(getClass().getName(), "?", logString);
        }
    }
}
