/*
 * Shows short toasts with the application context. The showToastOnce methods keep one Toast in the
 * singleton and update its text and duration on later calls, while showToast makes a new Toast
 * each time.
 */
package com.ralveno.quickshowlibrary.manager;

import android.widget.Toast;

import com.ralveno.quickshowlibrary.util.UIUtils;

public class ToastManager {
	
	private static ToastManager instance;
	private Toast toast;
	
	private ToastManager(){}
	
	public static ToastManager getInstance(){
		if (instance==null) {
			synchronized (ToastManager.class) {
				if(instance==null){
					instance = new ToastManager();
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * 此toast在重复调用的时候，只出现一次，后调用的会把前者覆盖
	 * @param message
	 */
	public void showToastOnce(String message) {
		// The first call creates the Toast and keeps it in the field; later calls reuse that same
		// object.
		if (toast==null) {
			toast = Toast.makeText(UIUtils.getContext(), message, Toast.LENGTH_SHORT);
			toast.show();
		}else {
			toast.setText(message);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	public void showToastOnce(int res) {
		if (toast==null) {
			toast = Toast.makeText(UIUtils.getContext(), res, Toast.LENGTH_SHORT);
			toast.show();
		}else {
			toast.setText(res);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	/**
	 * A new Toast is made on each call, so repeated calls show one after another instead of
	 * replacing each other.
	 */
	public void showToast(String message) {
		Toast.makeText(UIUtils.getContext(), message, Toast.LENGTH_SHORT).show();
	}
	
	public void showToast(int res) {
		Toast.makeText(UIUtils.getContext(), res, Toast.LENGTH_SHORT).show();
	}
}
