/*
 * Shared constants for the SDK: login parameter keys and login types, channel names compared with
 * the device channel, role event names, anti-addiction status codes and WeChat share options.
 * HgodSplashActivity compares CHANNEL_BAIDU and CHANNEL_G37WAN with the channel, ignoring case.
 * Every field is implicitly public static final, and those with constant initializers are inlined
 * into the code that uses them. Changing a value therefore means recompiling its users.
 */
package com.talratro.sdk;

/**
 * 一些功能符号常量
 */
public interface IFunction {
    /**
     * 属性登陆类型
     */
    String PARAM_LOGIN_TYPE = "loginType";
    /**
     * 登录类型qq
     */
    String KEY_QQ = "qq";
    /**
     * guest类型 游客模式
     */
    String KEY_GUEST = "guest";
    /**
     * 登陆类型：微信
     */
    String KEY_WECHAT = "wechat";

    /**
     * 防沉迷查询
     */
    String ANTI_ADDICTION_QUERY = "antiAddictionQuery";

    /**
     * 指定了渠道名称：baidu
     */
    String CHANNEL_BAIDU = "baidu";
    /**
     * 指定了渠道名称：g37wan
     */
    String CHANNEL_G37WAN = "g37wan";
    /**
     * 指定了渠道名称：youlong
     */
    String CHANNEL_YOULONG = "youlong";
    /**
     * 指定了渠道名称：yyb
     */
    String CHANNEL_YYB = "yyb";

    /**
     * 成功玩家创建角色
     */
    String ENVENT_ROLE_CREATE = "createrole";
    /**
     * 成功玩家升级
     */
    String ENVENT_ROLE_LEVELUP = "levelup";
    /**
     * 成功玩家进入区服
     */
    String ENVENT_ROLE_ENTER_SERVER = "enterServer";
    /**
     * 成功玩家退出区服
     */
    String ENVENT_ROLE_EXIT_SERVER = "exitServer";
    /**
     * 成功玩家修改昵称
     */
    String ENVENT_ROLE_NICKNAME_CHANGE = "nickNameChange";
    /**
     * 玩家防沉迷状态_用户未认证(未知)
     */
    int ID_STATUS_NOT_CERTIFIED = 2;
    /**
     * 玩家防沉迷状态_未成年
     */
    int ID_STATUS_UNDER_AGE = 0;
    /**
     * 玩家防沉迷状态_成年
     */
    int ID_STATUS_ADULT = 1;
    /**
     * 玩家防沉迷状态_游客
     */
    int ID_STATUS_TOURIST = 3;
    /**
     * 玩家防沉迷状态_非Hgod用户
     */
    int ID_STATUS_NOT_HGOGUSER = 4;
    /**
     * 玩家防沉迷状态_未登录
     */
    int ID_STATUS_NOT_LOGIN = 5;
    /**
     * 微信参数:分享方式文字
     */
    String WEIXIN_SHARE_WAY_TEXT = "weixin_share_way_text";
    /**
     * 微信参数:分享方式图片
     */
    String WEIXIN_SHARE_WAY_PIC = "weixin_share_way_pic";
    /**
     * 微信参数:分享方式网页
     */
    String WEIXIN_SHARE_WAY_WEBPAGE = "weixin_share_way_webpage";
    /**
     * 微信参数:分享渠道对话
     */
    String WEIXIN_SHARE_TYPE_TALK = "weixin_share_type_talk";
    /**
     * 微信参数:分享渠道朋友圈
     */
    String WEIXIN_SHARE_TYPE_FRIENDS = "weixin_share_type_friend";

    /**
     * Like the other fields, this is a string constant with no doc comment of its own.
     */
    String AccountManagerView = "AccountManager";
}
