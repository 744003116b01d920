/*
 * Shows short toasts through UIUtils' context in two styles. showToastOnce keeps one Toast in the
 * singleton and, after the first call, only changes its text and shows it again, so rapid calls
 * update the toast already on screen instead of stacking. showToast makes a new Toast every time,
 * so several can queue one after another.
 */
package com.normerix.manager;

import android.widget.Toast;

import com.normerix.util.UIUtils;

public class ToastManager {
    private static ToastManager instance;
    private Toast toast;
    private ToastManager(){}
    public static ToastManager getInstance(){
        if (instance == null){
            synchronized (ToastManager.class){
                if(instance == null){
                    instance = new ToastManager();
                }
            }
        }
        return instance;
    }

    /**
     * 显示Toast, 不会出现多个Toast
     * @param msg
     */
    public void showToastOnce(String msg){
        if (toast == null){
            toast = Toast.makeText(UIUtils.getContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
        }else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * The int is a string resource id, resolved by makeText and setText.
     */
    public void showToastOnce(int id){
        if (toast == null){
            toast = Toast.makeText(UIUtils.getContext(), id, Toast.LENGTH_SHORT);
            toast.show();
        }else {
            toast.setText(id);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }


    /**
     * 因为可以会出现多个Toast
     * @param msg
     */
    public void showToast(String msg){
        Toast.makeText(UIUtils.getContext(),msg,Toast.LENGTH_SHORT).show();
    }
    public void showToast(int id){
        Toast.makeText(UIUtils.getContext(),id,Toast.LENGTH_SHORT).show();
    }

}
