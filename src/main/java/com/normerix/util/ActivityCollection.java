/*
 * Keeps one process-wide list of BaseActivity instances, appended to and removed from as
 * activities come and go. Code without an activity at hand can use it to reach the newest one or
 * to walk all of them.
 */
package com.normerix.util;

import android.app.Activity;

import com.normerix.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities in creation order; BaseActivity adds each in onCreate and removes it in
 * onDestroy.
 */
public class ActivityCollection {
    private static volatile ActivityCollection instance;

    private final List<BaseActivity> activities = new ArrayList<>();

    private ActivityCollection() {
    }

    public static ActivityCollection getInstance() {
        if (instance == null) {
            synchronized (ActivityCollection.class) {
                if (instance == null) {
                    instance = new ActivityCollection();
                }
            }
        }
        return instance;
    }

    public void addActivity(BaseActivity activity) {
        // Nothing stops the same activity from being added twice; it would then appear twice.
        activities.add(activity);
    }

    public void removeActivity(BaseActivity activity) {
        // Removes only the first match; an activity that is not in the list is ignored.
        activities.remove(activity);
    }

    /**
     * The newest live activity, or null when there is none.
     */
    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * A copy, so callers may finish activities while they walk it.
     */
    public List<BaseActivity> getActivities() {
        return new ArrayList<>(activities);
    }
}
