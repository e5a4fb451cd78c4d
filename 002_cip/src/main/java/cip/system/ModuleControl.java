/*
 * Declares the control operations of a module service: lifecycle calls, open, connect and
 * disconnect, an error filter and fetch-handler ports, with one shared SidecarInfo constant.
 */
package cip.system;

/**
 * Control interface of a module.
 */
public interface ModuleControl extends ServiceInterface {

    MessageKey defaultDescriptor = new SidecarInfo();


    void start();
    void stop();
    void suspend();
    void resume();
    void reset();
    void flush();
    void close();
    
    void setFilter(ErrorCode filter);
    
    void open();
    void connect();
    void disconnect();

    void addPort(FetchHandler port) ;
    void removePort(FetchHandler port);
}
