package app.ui;

/**
 * What an AuthWindow asks for (002 cip.service.EditEntryScreen, the HTTP 401 login prompt): the
 * help ids of its login, password and extra rows, the login shown when it cannot be edited, the
 * extra value (the URL being authenticated) and which rows can be edited. The password row is
 * always an empty editable entry, so its initial text and flag are not kept.
 */
public class AuthSettings {
    public final int loginData;
    public final int passwordData;
    public final int extraData;
    public final String login;
    public final String extraValue;
    public final boolean loginEditable;
    public final boolean extraEditable;

    public AuthSettings(int loginData, int passwordData, int extraData, String login, String password,
            String extraValue, boolean loginEditable, boolean passwordEditable, boolean extraEditable) {
        this.loginData = loginData;
        this.passwordData = passwordData;
        this.extraData = extraData;
        this.login = login;
        this.extraValue = extraValue;
        this.loginEditable = loginEditable;
        this.extraEditable = extraEditable;
    }
}
