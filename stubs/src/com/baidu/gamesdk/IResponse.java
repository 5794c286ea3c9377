/*
 * Stand-in for the Baidu game SDK (a sign-in and billing service that can't be had here): only
 * the members the SDK's baidu plugin calls. See BDGameSDK.
 */
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
