/*
 * Carries the shared flow of a channel integration: login, charging, server order creation, exit,
 * and role-info submission. It relies on getPayMethod, onShowLoginView and onShowChargeView from
 * its type hierarchy. A charge either goes straight to onShowChargeView or, when the PayMethod
 * needsOrder, through createOrder, which sends an order request to the server. The charge methods
 * store chargeParams and extraInfo, which onChargeCallBack later reads together with order to
 * build the data returned to the game. Role info submitted by the game is kept in DeviceInfo under
 * user_role_info and fills the role and server fields of charge requests. User, exit and charge
 * results are handed to post().
 */
package com.peldalin.sdk.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.RequestHelper;
import com.peldalin.sdk.lib.internal.ResponseCallback;
import com.peldalin.sdk.lib.internal.SdkInitializer;
import com.peldalin.sdk.lib.config.LoginState;
import com.peldalin.sdk.lib.ui.LoadingDialog;
import com.peldalin.sdk.lib.util.ContextUtil;
import com.peldalin.sdk.lib.util.DeviceUtil;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.lib.util.UrlUtil;
import com.peldalin.sdk.plugin.item.ItemManager;
import com.peldalin.sdk.plugin.item.PluginInitializer;
import com.peldalin.sdk.plugin.bean.AccessTokenInfo;
import com.peldalin.sdk.plugin.bean.Item;
import com.peldalin.sdk.plugin.bean.Order;
import com.peldalin.sdk.plugin.interfaces.modelinterface.AbstractPaymentPlugin;
import com.peldalin.sdk.plugin.interfaces.modelinterface.DataStatisticPlugin;
import com.peldalin.sdk.plugin.interfaces.modelinterface.UserModel;
import com.peldalin.sdk.reslut.PayResultCode;
import com.peldalin.sdk.reslut.PluginListener;
import com.peldalin.sdk.reslut.Result;
import com.peldalin.sdk.reslut.UserInfo;
import com.peldalin.sdk.reslut.UserListener;
import com.peldalin.sdk.reslut.UserResultCode;
import com.peldalin.sdk.reslut.UserRoleInfoBean;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractCooperate
        extends AbstractCooperate2
        implements CooperateChannel {
    /**
     * Key under which the item-based showChargeView stores the current channel type's pay config
     * in chargeParams; that method writes the same literal string.
     */
    public static final String KEY_PAY_CONFIG = "key_pay_config";
    /**
     * Login params from the latest showLoginView call that went straight to onShowLoginView. The
     * announcement path does not set it.
     */
    protected Map<String, Object> extraParams;
    /**
     * The game's extra string from the last charge call. It is sent as extra_info in order,
     * abnormity and result payloads.
     */
    protected String extraInfo;
    private final String tag = "AbstractCooperate";
    /**
     * Set in onInitialize. getString falls back to it when DeviceInfo has no value, so that
     * fallback needs onInitialize to have run first.
     */
    private SdkInitializer initializer;
    /**
     * Params of the current charge. The map-based showChargeView replaces this map, and the
     * item-based one merges into it. onChargeCallBack and getPayResultData later read the price
     * from it.
     */
    private Map<String, Object> chargeParams = new HashMap();

    /**
     * Holds the order number reported back to the game. getPayResultData reads order_sn from it,
     * and onChargeCallBack creates it if absent when the pay method needs the abnormity check.
     */
    protected Order order;
    protected UserListener userListener;
    private ItemManager itemManager;
    /**
     * Created and shown by createOrder. It is package-visible, and this class itself never
     * dismisses it.
     */
    LoadingDialog loadingDialog;
    /**
     * Reset to 0 when showLoginView opens the login view directly; this class does not change it
     * anywhere else.
     */
    int loginRetries = 0;

    /**
     * Asks the basic_service UserModel plugin to log in with loginParams. ThirdLoginShowCallback
     * receives the adapter, which calls onLoginCallBackSuccess on an OK result. Any exception,
     * such as a missing plugin or a failed cast, is only printed.
     */
    public void onLoginByThird(Map<String, Object> loginParams) {
        try {
            LoginCallbackAdapter adapter = new LoginCallbackAdapter(this);
            UserModel pm = (UserModel) PluginManager.getInstance(null)
                    .getPlugin("basic_service");
            pm.loginByThird(loginParams, new ThirdLoginShowCallback(this, pm,
                    adapter, loginParams));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLoginByThirdCallback(AccessTokenInfo accessTokenInfo) {
    }

    /**
     * Retries pending offline orders first. Then, only if a user listener is registered, it
     * reports CODE_LOGIN_SUCCESS with the user info text, sets the logged-in flag, and sends uid,
     * user type "0", client id and channel id to the dataStatistic plugin. Without a listener,
     * loggedIn is not set and no statistics are sent.
     */
    public void onLoginCallBackSuccess() {
        OfflineOrderStore.retryPendingOrders();
        UserListener listener = DeviceInfo.getInstance()
                .getUserListener();
        if (listener != null) {
            Result result = new Result();
            result.code = UserResultCode.CODE_LOGIN_SUCCESS;
            UserInfo uinfo = DeviceInfo.getInstance().getUserInfo();
            result.data = uinfo.toString();
            listener.onFinished(result);
            LoginState.loggedIn = true;
            Map params = new HashMap();
            params.put("uid", uinfo.uid);
            params.put("user_type", "0");
            params.put("client_id", DeviceInfo.getInstance().getClientId());
            params.put("channel_id", DeviceInfo.getInstance().getChannelId());
            try {
                DataStatisticPlugin dp = (DataStatisticPlugin) PluginManager
                        .getInstance(DeviceInfo.getInstance().getContext())
                        .getPlugin("dataStatistic");
                dp.submitLoginData(params);
            } catch (Exception e) {
                Logger.info("AbstractCooperate",
                        "data statistic plugin is disable");
            }
        }
    }

    /**
     * Clears the logged-in flag on logout before posting, so the flag is already false when
     * UserCallbackTask reports the result.
     */
    public void onUserCallBack(int result) {
        if (UserResultCode.CODE_LOGOUT == result) {
            LoginState.loggedIn = false;
        }
        post(new UserCallbackTask(this, result));
    }

    public void onExitCallBack(ResultHandler resultHandler, Result result) {
        post(new HandleResultTask(this, resultHandler, result));
    }

    /**
     * Same as onUserCallBack(int), except that the posted task also carries from.
     */
    public void onUserCallBack(int result, String from) {
        if (UserResultCode.CODE_LOGOUT == result) {
            LoginState.loggedIn = false;
        }
        post(new FinishWithDataTask(this, result, from));
    }

    public void onIdAuthenticationCallBack(int result) {
        post(new FinishWithEmptyTask(this, result));
    }

    /**
     * Stores the SdkInitializer and initializes plugins on every call, but creates and loads the
     * ItemManager only once. The item-based showChargeView needs this to have run, or itemManager
     * is null.
     */
    @Override
    protected void onInitialize(Context context) {
        this.initializer = SdkInitializer.getInstance(context);
        PluginInitializer.init(context);
        if (this.itemManager == null) {
            this.itemManager = new ItemManager();
            this.itemManager.load();
        }
    }

    /**
     * When DeviceInfo's requestAnnounce equals "true" in any letter case, an announcement is
     * requested first and LoginConfirmCallback decides what follows. Otherwise the retry count is
     * reset, the params are saved, and onShowLoginView runs at once.
     */
    public void showLoginView(Activity activity, Map<String, Object> loginParams) {
        String strAnnounce = DeviceInfo.getInstance().getString("requestAnnounce");
        Logger.debug("AbstractCooperate", "requestAnnounce = " + strAnnounce);
        if ((strAnnounce != null) && (strAnnounce.equalsIgnoreCase("true"))) {
            UserModel pm = (UserModel) PluginManager.getInstance(null)
                    .getPlugin("basic_service");
            pm.requestAnnounce(new LoginConfirmCallback(this, loginParams,
                    activity));
        } else {
            this.loginRetries = 0;
            this.extraParams = loginParams;
            onShowLoginView(activity, loginParams);
        }
    }

    /**
     * extra must contain no spaces; the check throws RuntimeException before any state changes.
     * extra is then stored as extraInfo and sent as both extra_info and other.
     */
    public void showChargeView(Activity activity, Map<String, Object> rechargeParams, String extra) {
        if (extra != null && extra.contains(" ")) {
            throw new RuntimeException("This extra can`t contain spaces.");
        }
        // Both values are stored before the role check, so the channel path and the later charge
        // result both see this charge.
        this.extraInfo = extra;
        this.chargeParams = rechargeParams;
        final LoadingDialog dialog = new LoadingDialog(activity, true);
        dialog.show();
        UserRoleInfoBean uinfo = (UserRoleInfoBean) DeviceInfo.getInstance()
                .get("user_role_info");
        // If no role info has been submitted through submitUserRoleInfo, the server check is
        // skipped and the channel charge starts at once, after the loading dialog is closed.
        if (uinfo == null) {
            dialog.dismiss();
            showChannelChargeView(activity, rechargeParams, extra);
            return;
        }
        Map params = new HashMap();
        // The caller keys name, count, description and price become goods_name, goods_count,
        // goods_des and pay_amount. A missing key puts a null value.
        params.put("goods_name", rechargeParams.get("name"));
        params.put("goods_count", rechargeParams.get("count"));
        params.put("goods_des", rechargeParams.get("description"));
        params.put("role_name", uinfo.nickName);
        params.put("channel_type", DeviceInfo.getInstance().getChannelType());
        params.put("pay_amount", rechargeParams.get("price"));
        params.put("extra_info", this.extraInfo);
        if (rechargeParams.get("server_id") != null) {
            params.put("server_id", rechargeParams.get("server_id"));
        }
        // server_name is sent only when the role's server name is non-empty, and it is
        // URL-encoded.
        if (!TextUtils.isEmpty(uinfo.serverName)) {
            params.put(
                    "server_name",
                    UrlUtil.encode(new StringBuilder().append(uinfo.serverName)
                            .toString()));
        }
        params.put("role_id", uinfo.roleId);
        params.put("role_level", uinfo.grade);
        params.put("redirect_uri", rechargeParams.get("redirect_uri"));
        params.put("other", this.extraInfo);
        // ChargeCheckCallback receives the dialog, params and extra to choose the next step.
        RequestHelper.request("POST", "v1/game/get_p_conf", params,
                0, null, 3000,
                new ChargeCheckCallback(this, dialog, rechargeParams,
                        activity, extra));
    }

    /**
     * A channel whose PayMethod needsOrder creates a server order first through createOrder;
     * otherwise onShowChargeView runs with no order data. A null PayMethod throws
     * RuntimeException.
     */
    final void showChannelChargeView(Activity activity, Map<String, Object> rechargeParams,
                                     String extra) {
        PayMethod pm = getPayMethod();
        if (pm == null) {
            throw new RuntimeException("getPayMethod() return null.");
        }
        if (pm.needsOrder) {
            createOrder(activity, rechargeParams);
        } else {
            onShowChargeView(activity, rechargeParams, null);
        }
    }

    /**
     * Tries the hgodh5pay payment plugin. If getPlugin throws or returns null, it falls back to
     * the channel charge. Otherwise OrderInfoHandler receives the plugin's outcome.
     */
    final void showOfficalChargeView(Activity activity, Map<String, Object> rechargeParams,
                                     String extra) {
        PluginManager pm = PluginManager.getInstance(null);
        AbstractPaymentPlugin bp;
        try {
            bp = (AbstractPaymentPlugin) pm.getPlugin("hgodh5pay");
        } catch (Exception e) {
            showChannelChargeView(activity, rechargeParams, extra);
            Logger.error("AbstractCooperate",
                    "h5 pay is disable, show channel pay");
            return;
        }
        if (bp == null) {
            showChannelChargeView(activity, rechargeParams, extra);
            Logger.warn("AbstractCooperate",
                    "h5 pay is disable, show channel pay");
        } else {
            bp.onPay(activity, rechargeParams, new OrderInfoHandler(this));
        }
    }

    /**
     * Builds the charge from the catalog item with id itemId instead of caller-given goods fields.
     * An unknown id reports CODE_PAY_FAILED with the payment_item_not_found text to the plugin
     * listener, if one is set, and stops there.
     */
    public void showChargeView(Activity activity, String itemId, Map<String, Object> rechargeParams,
                               String extra) {
        Item item = this.itemManager.getItem(itemId);
        if (item == null) {
            String notFoundString = getString("payment_item_not_found");
            PluginListener pl = DeviceInfo.getInstance()
                    .getPluginListener();
            if (pl != null) {
                Result result = new Result(PayResultCode.CODE_PAY_FAILED, String.valueOf(notFoundString));
                pl.onFinished(result);
            }
        } else {
            // count and price are turned into strings by concatenation; for example, a count of 2
            // is stored as "2".
            Map tempMap = new HashMap();
            tempMap.put("count", "" + item.goods.count);
            tempMap.put("name", item.goods.name);
            tempMap.put("price", "" + item.goods.price);
            tempMap.put("description", item.goods.description);
            tempMap.put("count", "" + item.goods.count);
            if ((rechargeParams != null)
                    && (rechargeParams.containsKey("redirect_uri"))) {
                tempMap.put("redirect_uri",
                        rechargeParams.get("redirect_uri").toString());
            }
            // Caller params are merged into the existing chargeParams, which keeps keys from
            // earlier charges. The item fields are put afterwards, so they override caller keys of
            // the same name.
            if (rechargeParams != null) {
                this.chargeParams.putAll(rechargeParams);
            }
            this.chargeParams.putAll(tempMap);
            // Stores the pay config for the current channel type; if the item has no entry for
            // that type, null is stored.
            this.chargeParams.put(
                    "key_pay_config",
                    item.payConfig.get(DeviceInfo.getInstance().getChannelType()));
            this.extraInfo = extra;
            PayMethod pm = getPayMethod();
            if (pm == null) {
                throw new RuntimeException("getPayMethod() return null.");
            }
            if (pm.needsOrder) {
                createOrder(activity, this.chargeParams);
            } else {
                onShowChargeView(activity, this.chargeParams, null);
            }
        }
    }

    /**
     * Uses the stored extraInfo, and a ChargeCallback bound to the activity and params, as the
     * handler for the order reply.
     */
    private void createOrder(Activity activity, Map<String, Object> rechargeParams) {
        PayMethod pm = getPayMethod();
        createOrder(rechargeParams, this.extraInfo, pm, new ChargeCallback(
                this, activity, rechargeParams));
    }

    public void createOrder(Map<String, Object> params, PayMethod pm,
                            ResponseCallback callback) {
        createOrder(params, this.extraInfo, pm, callback);
    }

    /**
     * Needs a current activity from DeviceInfo; without one it logs and returns without calling
     * callback. payParams must hold count and description, because toString is called on both, and
     * pm must be non-null.
     */
    public void createOrder(Map<String, Object> payParams, String extra,
                            PayMethod pm, ResponseCallback callback) {
        Activity activity = DeviceInfo.getInstance().getActivity();
        if (activity == null) {
            Log.e("Boysp", "CurrentActivity is null.");
            return;
        }
        this.loadingDialog = new LoadingDialog(activity, true);
        this.loadingDialog.show();
        // String.valueOf turns a missing role_id into "null", which the digits-only check below
        // then rejects.
        String roleId = String.valueOf(payParams.get("role_id"));
        String count = payParams.get("count").toString();
        String description = payParams.get("description").toString();
        // A missing product_id becomes "". hasValue accepts the empty string, so product_id is
        // then sent as "".
        String productId = emptyIfNull(payParams.get("product_id")).toString();

        UserRoleInfoBean roleInfo = (UserRoleInfoBean) DeviceInfo
                .getInstance().get("user_role_info");
        // Missing role info is only logged. The server and role names then stay "", and hasValue
        // still lets them be sent.
        if (roleInfo == null)
            Logger.error("AbstractCooperate : ", "roleInfo == null ");
        String serverName = "";
        if (roleInfo != null) {
            serverName = roleInfo.serverName;
        }
        String roleName = "";
        if (roleInfo != null) {
            roleName = roleInfo.nickName;
        }
        Map params = new HashMap();
        params.put("goods_name", payParams.get("name"));
        params.put("method_id", pm.methodId);
        if (payParams.get("pay_type") != null) {
            params.put("pay_type", payParams.get("pay_type"));
        }
        params.put("method_name", pm.methodName);
        params.put("pay_amount", payParams.get("price"));
        params.put("extra_info", extra);
        params.put("channel_id", DeviceInfo.getInstance().getChannelId());
        Logger.info("channel_type **********",
                DeviceInfo.getInstance().getChannelType());
        params.put("channel_type", DeviceInfo.getInstance().getChannelType());
        // The other field is a JSON object holding the device MAC under mac, plus whatever
        // getOrderExtraParams returns. The map it returns replaces allParam.
        Map allParam = new HashMap();
        allParam.put("mac", DeviceUtil.getMacAddress(this.appContext));
        allParam = getOrderExtraParams(allParam, payParams);
        params.put("other", new Gson().toJson(allParam));
        // real_price is sent as price only when present; String.valueOf of a missing value gives
        // "null", which is skipped.
        String realPrice = String.valueOf(payParams.get("real_price"));
        if ((!TextUtils.isEmpty(realPrice)) && (!"null".equals(realPrice))) {
            params.put("price", realPrice);
        }
        if (payParams.get("pay_type") != null) {
            params.put("pay_type", payParams.get("pay_type"));
        }
        // role_id is sent only when it is all digits, so "1024" is sent but "r1024" is not.
        if ((!TextUtils.isEmpty(roleId)) && (TextUtils.isDigitsOnly(roleId))) {
            params.put("role_id", roleId);
        }
        if (payParams.get("server_id") != null) {
            params.put("server_id", payParams.get("server_id"));
        }
        if (payParams.get("redirect_uri") != null) {
            params.put("redirect_uri", payParams.get("redirect_uri"));
        }
        if (hasValue(count)) {
            params.put("goods_count", count);
        }
        if (hasValue(description)) {
            params.put("goods_des", description);
        }
        if (hasValue(productId)) {
            params.put("product_id", productId);
        }
        if (hasValue(serverName)) {
            params.put("server_name", UrlUtil.encode(serverName));
        }
        if (hasValue(roleName)) {
            params.put("role_name", UrlUtil.encode(roleName));
        }
        // The caller's callback is wrapped in OrderCallback rather than passed to the order
        // request directly.
        OrderCallback orderCallback = new OrderCallback(this, callback);
        RequestHelper.request("POST", "v1/order/create", params,
                1048576, null, orderCallback);
    }

    private Object emptyIfNull(Object object) {
        if (object == null)
            return "";
        return object;
    }

    /**
     * Hook for subclasses to add or replace entries that are serialized into the order's other
     * field. The base version returns the map unchanged.
     */
    public Map<String, Object> getOrderExtraParams(Map<String, Object> allParam,
                                                   Map<String, Object> payParams) {
        return allParam;
    }

    /**
     * True for any non-null string except the literal "null", so the empty string counts as a
     * value.
     */
    private boolean hasValue(String str) {
        if ((str != null) && (!str.equals("null"))) {
            return true;
        }
        return false;
    }

    /**
     * For success or submitted results, result.data is replaced with the JSON from
     * getPayResultData. If the pay method also needsAbnormityCheck, an abnormity record is
     * reported first. Every result, failures included, is posted in a ResultNotifyTask.
     */
    public void onChargeCallBack(Result result) {
        if ((result.code == PayResultCode.CODE_PAY_SUCCESS) || (result.code == PayResultCode.CODE_PAY_SUBMITTED)) {
            PayMethod pm = getPayMethod();
            if (pm.needsAbnormityCheck) {
                if (this.order == null) {
                    this.order = new Order();
                }
                // Each qualifying result gets a fresh number from OfflineOrderStore, replacing any
                // order_sn already held in this.order.
                this.order.order_sn = OfflineOrderStore.createOrderSn();
                createOrderAbnormity(this.chargeParams, getPayMethod());
            }
            result.data = getPayResultData();
        }
        post(new ResultNotifyTask(this, result));
    }

    /**
     * Requires this.order with order_sn already set. The record goes to OfflineOrderStore with
     * status "1" and these params as its extras.
     */
    public void createOrderAbnormity(Map<String, Object> payParams, PayMethod pm) {
        Map params = new HashMap();
        params.put("goods_name", payParams.get("name"));
        params.put("method_id", pm.methodId);
        params.put("method_name", pm.methodName);
        params.put("pay_amount", payParams.get("price"));
        params.put("extra_info", this.extraInfo);
        params.put("channel_id", DeviceInfo.getInstance().getChannelId());
        if (payParams.get("server_id") != null) {
            params.put("server_id", payParams.get("server_id"));
        }
        if (payParams.get("redirect_uri") != null) {
            params.put("redirect_uri", payParams.get("redirect_uri"));
        }
        // The number onChargeCallBack stored in this.order, so the record matches the game's result.
        String orderSn = this.order.order_sn;
        params.put("order_sn", orderSn);
        OfflineOrderStore.OfflineOrder offlineOrder = new OfflineOrderStore.OfflineOrder();
        offlineOrder.orderSn = orderSn;
        offlineOrder.extras = params;
        offlineOrder.status = "1";
        OfflineOrderStore.reportOrder(offlineOrder);
    }

    /**
     * Serializes order_sn, the charge's price as order_price, and extraInfo as extra_info into a
     * JSON object for the game.
     */
    private String getPayResultData() {
        Map map = new HashMap();
        map.put("order_sn", this.order.order_sn);
        map.put("order_price", this.chargeParams.get("price"));
        map.put("extra_info", this.extraInfo);
        return new Gson().toJson(map);
    }

    /**
     * The dialog cannot be cancelled, so the back key does not close it; the confirm and cancel
     * listeners each receive resultHandler and decide the outcome.
     */
    public void showExitView(Activity activity,
                             Map<String, Object> extraParams, ResultHandler resultHandler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                ContextUtil.getDialogContext(activity));
        builder.setMessage(getString("exit_confirm"));
        builder.setCancelable(false);
        builder.setPositiveButton(getString("confirm"), new ExitConfirmClickListener(
                this, resultHandler));
        builder.setNegativeButton(getString("cancel"), new ExitCancelClickListener(
                this, resultHandler));
        builder.show();
    }

    /**
     * Looks in DeviceInfo first and falls back to the SdkInitializer when that value is null or
     * empty.
     */
    protected String getString(String key) {
        String value = DeviceInfo.getInstance().getString(key);
        if (TextUtils.isEmpty(value)) {
            value = this.initializer.getString(key);
        }
        return value;
    }

    public void setUserListener(UserListener userListener) {
        this.userListener = userListener;
    }

    /**
     * Matches by name only, among methods declared directly on getChildInstance()'s class.
     * Inherited methods and parameter lists are not considered.
     */
    public boolean isFunctionSupported(String method) {
        boolean isSupported = false;
        for (Method m : getChildInstance().getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                isSupported = true;
                break;
            }
        }
        return isSupported;
    }

    /**
     * Invokes every declared method with that name, passing extra as the only argument. An
     * overload with a different parameter list throws; the exception is caught and printed, and it
     * ends the loop.
     */
    public void callFunction(String function, Map<String, Object> extra) {
        try {
            for (Method m : getChildInstance().getClass().getDeclaredMethods()) {
                if (m.getName().equals(function)) {
                    m.invoke(getChildInstance(), new Object[]{extra});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFloatButton(Activity activity) {
    }

    public void hideFloatButton(Activity activity) {
    }

    public void onSubmitUserRoleInfo(UserRoleInfoBean info) {
    }

    /**
     * Stores a copy under user_role_info, which the charge and order code read, and passes the
     * copy to the hook. The plugin receives the caller's original object.
     */
    public void submitUserRoleInfo(UserRoleInfoBean roleInfo) {
        UserRoleInfoBean temp = roleInfo.copy(UserRoleInfoBean.class);
        DeviceInfo.getInstance().put("user_role_info", temp);
        onSubmitUserRoleInfo(temp);
        collectRoleInfo(null, roleInfo);
    }

    /**
     * Same as the one-argument version, with nodeName also forwarded to the hook and the plugin.
     */
    public void submitUserRoleInfo(String nodeName, UserRoleInfoBean roleInfo) {
        UserRoleInfoBean temp = roleInfo.copy(UserRoleInfoBean.class);
        DeviceInfo.getInstance().put("user_role_info", temp);
        onSubmitUserRoleInfo(nodeName, temp);
        collectRoleInfo(nodeName, roleInfo);
    }

    public void onSubmitUserRoleInfo(String nodeName, UserRoleInfoBean info) {
    }

    /**
     * nodeName is null when this is reached from the one-argument submitUserRoleInfo.
     */
    private void collectRoleInfo(String nodeName, UserRoleInfoBean roleInfo) {
        UserModel pm = (UserModel) PluginManager.getInstance(null)
                .getPlugin("basic_service");
        pm.collectRoleInfo(nodeName, roleInfo);
    }

    /**
     * Only reports CODE_LOGOUT through onUserCallBack, which clears the logged-in flag.
     */
    public void logout(Activity activity) {
        onUserCallBack(UserResultCode.CODE_LOGOUT);
    }

    public String getPluginUserInfo() {
        return "";
    }

    /**
     * Like onLoginByThird, but it uses backgroundLogin with ThirdLoginCallback and sends failures
     * to ErrorToastCallback. Exceptions are not caught here.
     */
    public void OnBackgroundLogin(Map<String, Object> loginParams) {
        ErrorToastCallback adapter = new ErrorToastCallback(this);
        UserModel pm = (UserModel) PluginManager.getInstance(null)
                .getPlugin("basic_service");
        pm.backgroundLogin(loginParams, new ThirdLoginCallback(this, pm, adapter,
                loginParams));
    }

    /**
     * A non-empty value for key in the channel section of the plugin config wins; otherwise
     * DeviceInfo's value is used. A null or empty default becomes "" only when the channel section
     * is missing. When the section exists but lacks the key, the default is returned as it is,
     * possibly null.
     */
    public String getChannelConfig(String key) {
        UserModel pm = (UserModel) PluginManager.getInstance(null)
                .getPlugin("basic_service");
        String defaultValue = DeviceInfo.getInstance().getString(key);
        Map<String, String> configParam = pm
                .getConfigParam().get("channel");
        if (configParam != null) {
            String config = configParam.get(key);
            if (TextUtils.isEmpty(config)) {
                return defaultValue;
            }
            return configParam.get(key);
        }
        if (TextUtils.isEmpty(defaultValue)) {
            return "";
        }
        return defaultValue;
    }

    /**
     * Returns "" only when the game section is missing; a section that lacks key gives null.
     */
    public String getGameConfig(String key) {
        UserModel pm = (UserModel) PluginManager.getInstance(null)
                .getPlugin("basic_service");
        Map<String, String> configParam = pm
                .getConfigParam().get("game");
        if (configParam != null) {
            return configParam.get(key);
        }
        return "";
    }

    public Object getChannelSelfData(Object flag, ResultHandler resultHandler) {
        return null;
    }

    /**
     * Tells the charge flow how the channel pays: needsOrder makes charges create a server order
     * first, and needsAbnormityCheck makes successful results report an offline abnormity record.
     */
    public static final class PayMethod {
        public boolean needsOrder = false;
        public boolean needsAbnormityCheck = false;
        public int methodId = 0;
        public String methodName;
        public Map<String, Object> extraParams;

        public PayMethod(int methodId, String methodName) {
            this.methodId = methodId;
            this.methodName = methodName;
        }

        @Override
        public final String toString() {
            return new Gson().toJson(this);
        }
    }
}
