/*
 * Helpers for job tests: login takes a user through LoginActivity against the stub server, and
 * text finds a shown label by its exact text.
 */
package com.normerix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.normerix.manager.AppManager;
import com.normerix.ui.activity.LoginActivity;
import com.ralveno.common.UserManager;
import com.ralveno.common.util.SPUtils;

import org.robolectric.Robolectric;

/**
 * Steps that many job tests take the way a user takes them, through the app's own screens.
 */
public final class Steps {
    private Steps() {
    }

    /**
     * Logs a (new or known) user in on the login screen: the session token as the app gets it at
     * start, then phone, "get code" (the server's code fills in), confirm.
     */
    public static void login(String phone) {
        // Touching SERVER first runs TestServer's static initialiser, so BuildConfig reads the
        // stub server's address.
        TestServer.SERVER.baseUrl();
        AppManager.init(null);
        // Waiting for the stored "authorization" value means the session token has arrived before
        // the login screen sends anything.
        TestServer.waitFor(() -> SPUtils.getStringValue("authorization") != null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText code = login.findViewById(R.id.et_textvcode_input);
        ((EditText) login.findViewById(R.id.et_phone_input)).setText(phone);
        login.findViewById(R.id.tv_get_text_vcode).performClick();
        // Waiting for at least four characters means the filled-in code has arrived before confirm
        // is pressed.
        TestServer.waitFor(() -> code.length() >= 4);
        login.findViewById(R.id.btn_confirm).performClick();
        TestServer.waitFor(() -> login.isFinishing() && UserManager.getInstance().isLogin());
        // The login's own user_info and signed login end before the next step reads the user.
        TestServer.settle();
    }

    /**
     * The shown text view under root whose text is exactly text, or null.
     */
    public static TextView text(View root, String text) {
        // isShown also checks every ancestor, so labels inside hidden groups never match; the
        // first match in depth-first child order wins.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
