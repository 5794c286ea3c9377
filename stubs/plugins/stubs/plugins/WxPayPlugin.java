/*
 * Stand-in for the wxpay plugin (WeChat sharing, not in this code), registered only for tests
 * and the start: a share succeeds when it has something to share, and every red bag shared is an
 * activity of the activity list.
 */
package stubs.plugins;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.peldalin.sdk.plugin.AbstractCooperate2;
import com.peldalin.sdk.plugin.ResultHandler;
import com.peldalin.sdk.plugin.interfaces.modelinterface.TaskListener;
import com.peldalin.sdk.reslut.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WxPayPlugin extends AbstractCooperate2 implements TaskListener {
    private final List<String> redBags = new ArrayList<String>();

    @Override
    protected void onInitialize(Context appContext) {
    }

    public synchronized void getActivityList(Map<String, Object> extra, ResultHandler handler) {
        Result result = new Result(0);
        result.data = new Gson().toJson(redBags);
        handler.onHandleResult(result);
    }

    public synchronized void shareByWeixin(Map<String, Object> extra, ResultHandler handler) {
        boolean hasContent = extra != null && (extra.get("title") != null || extra.get("text") != null);
        handler.onHandleResult(hasContent ? new Result(0) : new Result(2, "nothing to share"));
    }

    public synchronized void shareWechatRedbag(String code, Map<String, Object> extra, ResultHandler handler) {
        if (TextUtils.isEmpty(code)) {
            handler.onHandleResult(new Result(2, "no red bag code"));
            return;
        }
        redBags.add(code);
        Result result = new Result(0);
        result.data = code;
        handler.onHandleResult(result);
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onFail() {
    }
}
