/*
 * Pushes changed property values into the native HTTP task returned by HttpTask.getNativeTask,
 * choosing the action by property name. The unicode-support flag and the locale charset are the
 * only values kept as state. Both feed the Accept-Charset value, which acceptCharset rebuilds
 * whenever either one changes. Added and removed events are ignored.
 */
package net.jalvovia;

import cip.http.HttpTask;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.StringProperty;

public class HttpTaskPropertyListener implements IPropertyListener {
    private String charset;
    private boolean utf8Enabled;
    private final HttpTask httpTask;

    public HttpTaskPropertyListener(HttpTask task) {
        this.httpTask = task;
        this.charset = "";
        this.utf8Enabled = false;
    }

    public void propertyChanged(Property property) {
        String name = property.getName();

        if (name.equals("device.callagent.unicodesupported")) {
            this.utf8Enabled = ((BooleanProperty)property).getValue();
            HttpTask.getNativeTask().setAcceptCharset(this.acceptCharset());
        } else if (name.equals("device.settings.config.vendorconfig.webaccess")) {
            if(((BooleanProperty)property).getValue()) {
                HttpTask.getNativeTask().setWebAccessMode(1);
            } else {
                HttpTask.getNativeTask().setWebAccessMode(0);
            }
        } else if(name.equals("device.settings.fullyregistered")) {
            // Only a true value is forwarded; a false value does nothing.
            if( ((BooleanProperty)property).getValue()) {
                if(HttpLogger.isLoggable(LogLevel.INFO_LEVEL)) {
                    HttpLogger.traceLogger.logDebug("HttpTask", "?", "FullyRegistered [TRUE], Calling NativeHttpTask.onFullyRegistered()");
                }
                
                HttpTask.getNativeTask().onFullyRegistered();                
            }
        } else {
            // Any name not matched by the three boolean branches is cast to StringProperty, so
            // those properties must be string properties; a string name not listed below is
            // ignored.
            StringProperty stringProperty = (StringProperty)property;

            if (name.equals("device.settings.config.authenticationurl")) {
                HttpTask.getNativeTask().setAuthenticationUrl(stringProperty.getValue());
            } else if (name.equals("device.settings.config.proxyserverurl")) {
                HttpTask.getNativeTask().setProxyServerUrl(stringProperty.getValue());
            } else if (name.equals("device.settings.config.localization.userlocale.charset")) {
                // Stored so that a later unicode-support change rebuilds the header with the
                // current charset.
                this.charset = stringProperty.getValue();
                HttpTask.getNativeTask().setAcceptCharset(this.acceptCharset());
            } else if (name.equals("device.settings.config.localization.userlocale.languagecode")) {
                HttpTask.getNativeTask().setLanguageCode(stringProperty.getValue());
            }
        }

    }

    public void propertyRemoved(Property property) {
    }

    public void propertyAdded(Property property) {
    }

    /**
     * With unicode on, utf-8 is put ahead of the locale charset. For example, iso-8859-1 gives
     * utf-8,iso-8859-1;q=0.8, and an empty charset gives utf-8,;q=0.8.
     */
    private String acceptCharset() {
        String value = this.charset;

        if (this.utf8Enabled) {
            value = String.valueOf(
                String.valueOf((new StringBuffer("utf-8,")).append(value).append(";q=0.8"))
            );
        }

        return value;
    }

}
