/*
 * Defines a user plugin. It is initialized with a context and handler, then offers third-party and
 * background login, token requests and role reporting. It also opens platform views for login,
 * charging and exit, and shows or hides the float button. Results come back through ResultCallback
 * or ResultHandler arguments rather than return values, except for getConfigParam. LoginParams
 * holds key names and flags for login requests.
 */
package com.peldalin.sdk.plugin.interfaces.modelinterface;

import android.app.Activity;
import android.content.Context;

import com.peldalin.sdk.plugin.ResultCallback;
import com.peldalin.sdk.plugin.ResultHandler;
import com.peldalin.sdk.plugin.interfaces.PluginInterface;
import com.peldalin.sdk.reslut.UserRoleInfoBean;
import com.talratro.sdk.PayParams;

import java.util.Map;

public interface UserModel extends PluginInterface {
    /**
     * 初始化方法
     *
     * @param context 上下文
     * @param handler 回调函数
     */
    void initialize(Context context, ResultHandler handler);

    /**
     * 获取基础的用户信息
     */
    void getBasicInfo(ResultCallback handler);

    void requestAnnounce(AnnounceListener info);

    /**
     * 第三方登录
     */
    void loginByThird(Map<String, Object> info, ResultCallback handler);

    /**
     * 后台登入
     */
    void backgroundLogin(Map<String, Object> info, ResultCallback handler);

    /**
     * 上报角色信息
     */
    void collectRoleInfo(String position, UserRoleInfoBean info);

    /**
     * 请求通行证信息
     */
    void requestAccessToken(final int action, final Map<String, Object> params, final ResultCallback resultCallback);

    /**
     * 获取配置参数
     */
    Map<String, Map<String, String>> getConfigParam();

    void showLoginView(Activity activity, Map<String, Object> extra);

    void showChargeView(Activity activity, PayParams params);

    /**
     * 按道具计费：params 中的 product_id 为道具
     */
    void showChargeViewV2(Activity activity, PayParams params);

    void showExitView(Activity activity, Map<String, Object> extra, ResultHandler handler);

    /**
     * Calls a platform feature by name with named arguments; nothing is returned.
     */
    void callFunction(String methodName, Map<String, Object> args);

    void showFloatButton(Activity activity);

    void hideFloatButton(Activity activity);

    void logout(Activity activity);

    void submitEnterGameData(UserRoleInfoBean info);

    void submitUserRoleData(UserRoleInfoBean info, String eventKey);

    /**
     * Map keys and operation flags for login-related requests.
     */
    public interface LoginParams {
        static final String KEY_USER_NAME = "key_user_name";
        static final String KEY_USER_PASSWD = "key_user_passwd";
        static final String KEY_PHONE = "phone";
        static final String KEY_CODE = "code";
        static final String KEY_NEW_PASS = "newPass";
        /**
         * The flags are distinct powers of two, so they combine with bitwise OR; for example,
         * FLAG_LOGIN | FLAG_THIRD is 5.
         */
        static final int FLAG_LOGIN = 1;
        static final int FLAG_REGISTER = 2;
        static final int FLAG_THIRD = 4;
        static final int FLAG_BIND = 8;
    }
}
