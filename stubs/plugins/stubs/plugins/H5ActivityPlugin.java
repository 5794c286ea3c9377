/*
 * Stand-in for the h5activity plugin (the game's web activities, not in this code), registered
 * only for tests and the start: it offers the activities set with setActivities; showing one
 * completes it.
 */
package stubs.plugins;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.peldalin.sdk.plugin.AbstractCooperate2;
import com.peldalin.sdk.plugin.ResultHandler;
import com.peldalin.sdk.reslut.H5ActivityResultCode;
import com.peldalin.sdk.reslut.Result;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the offered and completed ids in static lists shared by every instance, so setActivities
 * also clears earlier completions; showing an offered id marks it completed and answers
 * CODE_RETURN_TO_GAME with the id as data.
 */
public class H5ActivityPlugin extends AbstractCooperate2 {
    private static final List<String> activities = new ArrayList<String>();
    private static final List<String> completed = new ArrayList<String>();

    public static synchronized void setActivities(String... ids) {
        activities.clear();
        completed.clear();
        for (String id : ids) {
            activities.add(id);
        }
    }

    @Override
    protected void onInitialize(Context appContext) {
    }

    public synchronized void getH5ActivityList(Map<String, Object> extra, ResultHandler handler) {
        Result result = new Result(0);
        result.data = new Gson().toJson(activities);
        handler.onHandleResult(result);
    }

    public synchronized void getH5ActivityCompletion(List<String> ids, Map<String, Object> extra, ResultHandler handler) {
        Map<String, Boolean> done = new LinkedHashMap<String, Boolean>();
        for (String id : ids) {
            done.put(id, completed.contains(id));
        }
        Result result = new Result(0);
        result.data = new Gson().toJson(done);
        handler.onHandleResult(result);
    }

    public synchronized void showH5ActivityView(Activity activity, String id, Map<String, Object> extras, ResultHandler handler) {
        if (!activities.contains(id)) {
            handler.onHandleResult(new Result(H5ActivityResultCode.CODE_FAILED, "no activity " + id));
            return;
        }
        if (!completed.contains(id)) {
            completed.add(id);
        }
        Result result = new Result(H5ActivityResultCode.CODE_RETURN_TO_GAME);
        result.data = id;
        handler.onHandleResult(result);
    }
}
