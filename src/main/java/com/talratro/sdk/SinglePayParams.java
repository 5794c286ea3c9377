package com.talratro.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * What a stand-alone game buys, filled by the game as a map.
 */
public class SinglePayParams extends HashMap<String, Object> {

    public Map<String, Object> getParams() {
        return this;
    }
}
