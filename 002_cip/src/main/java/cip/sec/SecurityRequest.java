package cip.sec;

/**
 * What SecurityMessageHandler sees of a SecurityService call: its parameters, and where the
 * result goes (SecurityMessage).
 */
public interface SecurityRequest {

    Object getParam1();

    Object getParam2();

    Object getParam3();

    Object getParam4();

    Object getParam5();

    void setResult(int result);

    void setResult(Object result);
}
