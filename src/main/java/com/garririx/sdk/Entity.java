/*
 * Adapts the game's SDK layer, which Entity extends through IBase, to the Hgod platform SDK. Calls
 * go both ways: the game calls the MQ methods, and they become Hgod calls for login, payment,
 * sharing, role reports and exit. Hgod in turn reports init, login and logout to mUserListener,
 * which passes them to the inherited mHelper. The activity lifecycle is forwarded to Hgod as well.
 * onCreate must run first, because it registers both listeners. The isLogin flag, shared between
 * the listener and onResume, decides whether the float button comes back. The partner id for the
 * current channel is looked up in pid.txt.
 */
package com.garririx.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talratro.sdk.Hgod;
import com.talratro.sdk.IFunction;
import com.talratro.sdk.PayParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Entity extends IBase {

    /**
     * volatile, so a write from an SDK callback is visible to the lifecycle methods. It is set to
     * true on login success and back to false on logout.
     */
    private volatile boolean isLogin = false;

    /**
     * Protected, so outside this package only subclasses can construct it.
     */
    protected Entity() {
    }

    /**
     * Handles init, login and logout results from Hgod once onCreate has registered it. Any other
     * code falls to default and is ignored.
     */
    private Hgod.HgodUserListener mUserListener = new Hgod.HgodUserListener() {
        @Override
        public void onFinished(Hgod.HgodResult hgodResult) {
            switch (hgodResult.code) {
                // 初始化成功
                case CODE_INIT_FINISHED:
                    // On init the helper is marked ready and the partner id is resolved. getPid
                    // runs outside any try here, so a malformed pid.txt throws out of this
                    // callback.
                    mHelper.setSdkInited(true);
                    mHelper.setPartnerIDEx(getPid(Hgod.getChannelId()));
                    break;
                // 登录成功
                case CODE_LOGIN_SUCCESS: {
                    // The identity status goes to native config, for example "FangChenMi=2" for
                    // status 2. The anti-addiction query runs only for ID_STATUS_NOT_HGOGUSER, and
                    // only when the platform supports that function.
                    int status = Hgod.QueryidentityStatus();
                    MQUtils.dumpD("status: " + status);
                    MQHelper.NativeSetConfigItems("FangChenMi=" + status);
                    if (status == IFunction.ID_STATUS_NOT_HGOGUSER && Hgod.isFunctionSupported("antiAddictionQuery"))
                        Hgod.callFunction("antiAddictionQuery");
                    try {
                        // If data is not valid JSON, the constructor throws before isLogin is set,
                        // so the login is not recorded and loginEnd is not called. Keys that are
                        // missing become empty strings through optString.
                        JSONObject json = new JSONObject(hgodResult.data);
                        class LoginInfo {
                            public String gameName;
                            public String nickName;
                            public String accessToken;
                            public String openid;
                            public String uid;
                            public String platformId;
                        }
                        LoginInfo loginInfo = new LoginInfo();
                        isLogin = true;
                        loginInfo.gameName = json.optString("clientName");
                        loginInfo.nickName = json.optString("nickName");
                        loginInfo.accessToken = json.optString("accessToken");
                        loginInfo.openid = json.optString("openid");
                        // uid also takes the openid value, so both fields hold the same id.
                        loginInfo.uid = json.optString("openid");
                        // getPid rereads pid.txt on every login. A channel missing from the file
                        // shows the error dialog again and gives "0".
                        loginInfo.platformId = getPid(Hgod.getChannelId());
                        mHelper.setPartnerIDEx(loginInfo.platformId);
                        mHelper.loginEnd(loginInfo);
                        // 登录成功后显示浮标
                        Hgod.showFloatButton(mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                // 注销成功
                case CODE_LOGOUT: {
                    // isLogin is cleared only here. After this, onResume stops re-showing the
                    // float button.
                    isLogin = false;
                    mHelper.logoutEnd();
                }
                break;

                default:
                    break;
            }
        }
    };
    // 充值回调接口
    private Hgod.HgodListener mHgodListener = new Hgod.HgodListener() {
        @Override
        public void onFinished(Hgod.HgodResult hgodResult) {
            switch (hgodResult.code) {
                // 充值成功
                case CODE_PAY_SUBMITTED:
                    // 充值失败
                case CODE_PAY_SUCCESS:
                    // Both pay codes take this branch. data is parsed for order_sn, order_price
                    // and extra_info, and a parse failure is only logged.
                    try {
                        JSONObject json = new JSONObject(hgodResult.data);
                        int orderSn = json.optInt("order_sn");
                        String orderPrice = json.optString("order_price");
                        String extraInfo = json.optString("extra_info");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both listeners are registered before Hgod.onCreate, so anything it reports during
        // creation has a receiver.
        Hgod.setUserListener(mActivity, mUserListener);
        Hgod.setHgodListener(mActivity, mHgodListener);
        Hgod.onCreate(mActivity);
        // On the yyb platform the native side is told ExChannel=YYB. MQLogin makes the same
        // platform check.
        if(Hgod.getPlatformType(mActivity).equals("yyb")) {
            MQHelper.NativeSetConfigItems("ExChannel=YYB");
        }
    }

    @Override
    public void onResume() {
        // onStop hides the float button, so it is shown again here while the user is logged in.
        if (isLogin)
            Hgod.showFloatButton(mActivity);
        Hgod.onResume(mActivity);
    }

    @Override
    public void onStart() {
        Hgod.onStart(mActivity);
    }

    @Override
    public void onPause() {
        Hgod.onPause(mActivity);
    }

    @Override
    public void onRestart() {
        Hgod.onRestart(mActivity);
    }

    @Override
    public void onStop() {
        Hgod.hideFloatButton(mActivity);
        Hgod.onStop(mActivity);
    }

    @Override
    public void onDestroy() {
        Hgod.onDestroy(mActivity);
    }

    @Override
    public void onBackPressed() {
        Hgod.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        Hgod.onNewIntent(newIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Hgod.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        Hgod.onConfigurationChanged(newConfig);
    }

    @Override
    public void MQLogin() {
        String platform = Hgod.getPlatformType(mActivity);
        MQUtils.dumpD("platformType: " + platform);
        // yyb needs an explicit login type, taken from the native LoginChannel item: QQ maps to qq
        // and WX maps to wechat.
        if(platform.equals("yyb")) {
            Map<String, Object> param = new HashMap<String, Object>();
            String channel = MQHelper.NativeGetConfigItem("LoginChannel");
            MQUtils.dumpD("channel: " + channel);
            if(channel.equals("QQ")) {
                param.put("loginType", "qq");
            }
            else if(channel.equals("WX")) {
                param.put("loginType", "wechat");
            }
            else {
                // Any other value shows an error dialog, but the login view still opens, with an
                // empty param map.
                mUtils.showDialog("错误", "LoginChannel 配置错误");
            }
            Hgod.showLoginView(mActivity, param);
        }else {
            // Other platforms pass null extras.
            Hgod.showLoginView(mActivity, null);
        }
    }

    @Override
    public void MQLogout() {
        // logoutEnd is reported right away rather than waiting for CODE_LOGOUT. isLogin changes
        // only if the listener later receives that code.
        Hgod.logout(mActivity);
        mHelper.logoutEnd();
    }

    @Override
    public boolean MQShare(String param) {
        MQUtils.dumpD("share: " + param);
        // Returns true at once, before the share finishes. The outcome reaches shareEnd later:
        // result code 0 counts as success, and any other code counts as failure.
        Hgod.shareWechatRedbag(param, null, new Hgod.HgodCallback() {
            @Override
            public void onFinished(Hgod.HgodResult hgodResult) {
                MQUtils.dumpD("code: " + hgodResult.code);
                mHelper.shareEnd(hgodResult.code == 0);
            }
        });
        return true;
    }

    @Override
    public void MQInvoke(String key, String data) {
        // Only getActivelist is handled, matched case-insensitively, and any other key does
        // nothing. The reply always carries the exact name getActivelist, so key GETACTIVELIST
        // still leads to invokeEnd("getActivelist", data).
        if (key.equalsIgnoreCase("getActivelist")) {
            Hgod.getActivityList(null, new Hgod.HgodCallback() {
                @Override
                public void onFinished(Hgod.HgodResult hgodResult) {
                    MQUtils.dumpD("result: " + hgodResult.data);
                    mHelper.invokeEnd("getActivelist",hgodResult.data);
                }
            });
        }
    }

    @Override
    public boolean MQDestroy() {
        // Returns true immediately. The app is destroyed only if the exit view later reports
        // CODE_GAME_EXIT_CONFIRM; any other code, such as a cancel, leaves it running.
        Hgod.showExitView(mActivity, null, new Hgod.HgodUserListener() {
            @Override
            public void onFinished(Hgod.HgodResult hgodResult) {
                if (hgodResult.code == CODE_GAME_EXIT_CONFIRM) {
                    IBase.getInstance().getMQUtils().destroy(true);
                }
            }
        });
        return true;
    }

    @Override
    public void MQRecharge(final RechargeInfo info) {
        // Copies RechargeInfo into the platform's PayParams keys. Pay results come back through
        // mHgodListener.
        PayParams params = new PayParams();
        params.put("name", info.productName);
        params.put("count", String.valueOf(info.buyNum));
        // A month card uses the bare product name. Otherwise the count is joined in front by
        // string concatenation, so buyNum 60 and productName "Gems" give "60Gems".
        params.put("description", info.monthCard ? info.productName : info.buyNum + info.productName);
        params.put("server_id", String.valueOf(info.serverId));
        params.put("redirect_uri", info.notifyUrl);
        params.put("price", String.valueOf(info.price));
        // 产品id
        params.put("product_id", info.productId);
        //CP自定义参数,一般可设置为支付订单ID
        params.extra = info.orderId;
        Hgod.showChargeView(mActivity, params);
    }

    @Override
    public void MQCpInfo(String jsonValue) {
        try {
            MQUtils.dumpD("cpinfo: " + jsonValue);
            Hgod.UserRoleInfo roleInfo = new Hgod.UserRoleInfo();
            JSONObject jObject = new JSONObject(jsonValue);
            // Type is required: a missing key throws JSONException, which is logged, and nothing
            // is submitted.
            String key = jObject.getString("Type");
            // The ID check comes first. FangChenMi opens authentication only while Hgod says it is
            // needed; otherwise FangChenMi falls through, parses the role fields and matches no
            // submit branch.
            if (Hgod.isNeedShowIDAuthentication() && key.equalsIgnoreCase("FangChenMi")) {
                Hgod.showIDAuthentication(null);
            } else {
                // All ten role keys are mandatory because getString is used. One missing key
                // aborts the report through the catch, even for a Type that would submit nothing.
                roleInfo.roleId = jObject.getString("PlayerID"); // 角色ID
                roleInfo.grade = jObject.getString("PlayerLevel"); // 角色级别
                roleInfo.nickName = jObject.getString("PlayerName");//角色昵称
                roleInfo.serverId = jObject.getString("ServerID"); // 服务器ID
                roleInfo.serverName = jObject.getString("ServerName");//服务器名称
                roleInfo.blance = jObject.getString("GoldNum");     // 拥有游戏币
                roleInfo.party = jObject.getString("Union");  //公会
                roleInfo.vip = jObject.getString("PlayerVipLevel");
                roleInfo.createTime = jObject.getString("RoleTime");
                roleInfo.roleLevelMTime = jObject.getString("ServerTime");
                //1  上传角色数据
                if (key.equalsIgnoreCase("EnterGame")) {
                    Hgod.submitUserRoleInfo("enterServer", roleInfo);
                    //2  上传玩家升级数据 更新角色等级
                } else if (key.equalsIgnoreCase("LevelChanged")) {
                    Hgod.submitUserRoleInfo("levelup", roleInfo);
                    //3  上传角色创建数据
                } else if (key.equalsIgnoreCase("CreateRole")) {
                    Hgod.submitUserRoleInfo("createrole", roleInfo);
                    //4  玩家名字修改、更新角色名称
                } else if (key.equalsIgnoreCase("UserNameChanged")) {
                    Hgod.submitUserRoleInfo("nickNameChange", roleInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MQUtils.dumpE(e.getMessage());
        }
    }

    /**
     * Looks up a channel's partner id in pid.txt, a JSON object mapping channel id to pid. For
     * example, {"1001":"55"} gives "55" for channel 1001. An empty file or a channel that is not
     * listed shows an error dialog and returns "0".
     */
    private String getPid(String channelId) {
        //1 读配置文件
        String path = "/Download/pid.txt";
        String pids = MQUtils.getStringFromFile(mActivity, path, "pid.txt", "");
        if (!TextUtils.isEmpty(pids)) {
            //找
            Gson gson = new Gson();
            // Nothing here catches the exception Gson throws on malformed JSON. Once the map has
            // entries, channelId must be non-null, because compareTo is called with it.
            Map<String, String> map = gson.fromJson(pids, new TypeToken<Map<String, String>>() {
            }.getType());
            // Exact, case-sensitive match; this gives the same result as map.get(channelId).
            for (String item : map.keySet()) {
                if (item.compareTo(channelId) == 0) {
                    return map.get(item);
                }
            }
        }
        mUtils.showDialog("错误", "未发现PID: " + channelId);
        return "0";
    }
}
