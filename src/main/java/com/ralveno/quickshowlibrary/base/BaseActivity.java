/*
 * Base activity that registers each instance in the shared ActivityCollection on create and
 * removes it on destroy, and adds typed findViewById helpers.
 */
package com.ralveno.quickshowlibrary.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralveno.quickshowlibrary.util.ActivityCollection;

public  class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the activity is already listed while subclasses set
        // up.
        ActivityCollection.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);

    }

    /**
     * Unchecked cast: a wrong target type fails with ClassCastException where the result is
     * assigned.
     */
    protected <T extends View> T  getViewById(int id){
        return (T)findViewById(id);
    }

    protected <T extends View> T  getViewById(View view,int id){
        return (T)view.findViewById(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollection.getInstance().removeActivity(this);
    }
}
