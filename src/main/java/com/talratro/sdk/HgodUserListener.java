package com.talratro.sdk;

/**
 * A user listener that hears logins and logouts as states: a login success (code 1) is state 0
 * with the user; a cancelled or failed login or init (codes 3 and -1) is that code with no user;
 * a logout (code 7) is state 0 to onLogoutListener. Other codes are not passed on.
 */
public abstract class HgodUserListener extends Hgod.HgodUserListener {

    public abstract void onLoginListener(int state, HgodUser user, String msg);

    public abstract void onLogoutListener(int state, String msg);

    @Override
    public void onFinished(Hgod.HgodResult result) {
        switch (result.code) {
            case CODE_LOGIN_SUCCESS:
                onLoginListener(0, Hgod.getHgodUserInfo(), result.data);
                break;
            case CODE_LOGIN_CANCEL:
            case CODE_INIT_ERROR:
                onLoginListener(result.code, null, result.err_msg);
                break;
            case CODE_LOGOUT:
                onLogoutListener(0, result.err_msg);
                break;
            default:
                break;
        }
    }
}
