package com.peldalin.sdk.reslut;

import com.peldalin.sdk.lib.internal.LibMarker;

/**
 * The codes that Entity's Hgod listeners switch on (0, 1, 4 and 7 among them).
 */
public interface UserResultCode extends LibMarker {
    // 初始化完成
    public static final int CODE_INIT_FINISHED = 0;
    // 初始化失败
    public static final int CODE_INIT_ERROR = -1;
    // 登录成功
    public static final int CODE_LOGIN_SUCCESS = 1;
    // 取消登录
    public static final int CODE_LOGIN_CANCEL = 3;
    // 确认退出
    public static final int CODE_GAME_EXIT_CONFIRM = 4;
    // 取消退出
    public static final int CODE_GAME_EXIT_CANCEL = 5;
    // 继续游戏
    public static final int CODE_GAME_CONTINUE = 6;
    // 注销登录
    public static final int CODE_LOGOUT = 7;
    // 身份认证完成
    public static final int CODE_ID_AUTHENTICATION_OK = 9;
    // 身份认证失败
    public static final int CODE_ID_AUTHENTICATION_ERROR = 10;
}
