package cip.system;

/**
* Listener class to be used in the <code>ListenerRegistry</code>.
*/
public interface Listener{}
