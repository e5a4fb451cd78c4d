/*
 * Single-method callback that receives a BaseUri and a string.
 */
package cip.service;

public interface MessageHandler
{
	public void onMessage( BaseUri baseUri, String string );
}
