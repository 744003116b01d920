/*
 * Keeps one process-wide instance that holds the Context from the first getInstance call and an
 * empty HashMap; later calls return that same instance and ignore their context argument.
 */
package com.normerix.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareUtilManager {
    private static ShareUtilManager instance;

    private Map<String, Object> map;
    private Context context;
    public static ShareUtilManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareUtilManager.class) {
                if (instance == null) {
                    instance = new ShareUtilManager(context);
                }
            }
        }
        return instance;
    }

    private ShareUtilManager(Context context) {
        this.context = context;
        this.map = new HashMap<>();

    }

    private void setMap(Object object) {


    }

    private int VideoFlag;

}
