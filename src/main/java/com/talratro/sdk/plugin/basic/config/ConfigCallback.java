/*
 * Handles the reply to the config request. It reads the "result" string from the JSON body,
 * decrypts it, and replaces the owner's configs with the Gson-parsed map of section name to
 * key/value map. A "channel" section whose identify_enable is the string "false" also stores false
 * under identify_enable in DeviceInfo. The handler gets Result(0) once parsing finishes, and
 * Result(-1) on any caught exception or on a server error.
 */
package com.talratro.sdk.plugin.basic.config;

import com.google.gson.Gson;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.ResponseCallback;
import com.peldalin.sdk.lib.internal.ServerError;
import com.peldalin.sdk.lib.util.ContextUtil;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.plugin.ResultHandler;
import com.peldalin.sdk.reslut.Result;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigCallback implements ResponseCallback {
    final ConfigManager owner;
    final ResultHandler callback;

    ConfigCallback(ConfigManager owner, ResultHandler callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object response) {
        Logger.debug("ConfigparameterManager", String.valueOf(response));
        try {
            String result = new JSONObject(String.valueOf(response)).getString("result");
            Logger.verbose("ConfigparameterManager", result);
            // the payload is encrypted with a key derived from the app secret
            String decoded = ContextUtil.decrypt(result, ContextUtil.md5(DeviceInfo.getInstance().getAppSecret()));
            Logger.verbose("ConfigparameterManager", decoded);
            // This line is reached only after decryption succeeds, so a bad payload leaves the
            // previous configs in place. clear() also empties the old map object that earlier
            // getConfigs callers may still hold, before the field is pointed at the new one.
            owner.configs.clear();
            owner.configs = new Gson().fromJson(decoded, new ConfigTypeToken(this).getType());

            // Gson returns null for a payload of JSON null, hence the null check before the
            // channel section is read.
            if (owner.configs != null && owner.configs.get("channel") != null
                    && "false".equals(owner.configs.get("channel").get("identify_enable"))) {
                DeviceInfo.getInstance().put("identify_enable", Boolean.valueOf(false));
            }
        } catch (JSONException | InvalidKeyException | NoSuchAlgorithmException
                | InvalidKeySpecException | NoSuchPaddingException
                | IllegalBlockSizeException | BadPaddingException
                | IOException e) {
            e.printStackTrace();
            callback.onHandleResult(new Result(-1));
            return;
        }
        callback.onHandleResult(new Result(0));
    }

    @Override
    public final void onError(ServerError error) {
        callback.onHandleResult(new Result(-1));
    }
}
