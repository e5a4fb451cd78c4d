/*
 * Serves push URIs for one CallAgent. It passes each request to CallAgent.handlePushDataFor, then
 * answers "Success". Timed requests get no answer.
 */
package cip.callagent;

import cip.push.PendingRequest;
import cip.push.UriListener;

class CallAgentPushHandler implements UriListener
{
  private final CallAgent agent;

  CallAgentPushHandler( CallAgent agent )
  {
    this.agent = agent;
  }// end constructor

  public void requestUri( String request, PendingRequest provider )
  {
    CallAgent.handlePushDataFor( agent, request, provider );
    provider.addEntry( request, "Success", 0 );
  }// end requestUri

  public void requestUriWithTimeout( String s, int i, PendingRequest p )
  {
  }//end requestUriWithTimeout
}
