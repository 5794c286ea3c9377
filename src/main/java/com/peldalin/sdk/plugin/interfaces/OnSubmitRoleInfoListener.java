package com.peldalin.sdk.plugin.interfaces;

import com.peldalin.sdk.reslut.UserRoleInfoBean;

/**
 * A plugin that takes the role info the game submits, with its event key.
 */
public interface OnSubmitRoleInfoListener {
    void OnSubmitRoleInfo(String eventKey, UserRoleInfoBean roleInfo);
}
