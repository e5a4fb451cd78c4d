package app.ui;

/**
 * The login page's settings (AuthSettings) under the name the settings password page uses.
 */
public class AuthOptions extends AuthSettings {

    public AuthOptions(int loginData, int passwordData, int extraData, String login, String password,
            String extraValue, boolean loginEditable, boolean passwordEditable, boolean extraEditable) {
        super(loginData, passwordData, extraData, login, password, extraValue, loginEditable,
                passwordEditable, extraEditable);
    }
}
