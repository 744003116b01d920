/*
 * Base for the app's activities: each one is added to the shared ActivityCollection when created
 * and removed when destroyed, and subclasses get findViewById helpers that cast to the assigned
 * type.
 */
package com.normerix.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.normerix.util.ActivityCollection;

public class BaseActivity extends AppCompatActivity {

    public String TAG = "gbf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityCollection.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    protected <T extends View> T getViewById(int id) {
        // Unchecked cast: a wrong target type shows up as a ClassCastException where the result is
        // assigned.
        return (T) this.findViewById(id);
    }

    protected <T extends View> T getViewById(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollection.getInstance().removeActivity(this);
    }
}
