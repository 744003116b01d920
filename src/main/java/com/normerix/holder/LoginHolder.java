/*
 * Drives a phone-and-SMS-code login form. Tapping "get code" checks the phone and calls
 * SendMsgCodeUsecase. On success it starts a 60-second countdown that locks that button, and fills
 * the code field if the response carries a code. The confirm button is enabled only while the code
 * field holds at least four characters. Tapping it runs CodeLoginUseCase, whose result is stored
 * in UserManager and SPUtils before the listener is told. Every step reports an event whose id
 * ends in _mine when the data is 1 and in _home otherwise.
 */
package com.normerix.holder;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.bean.LogEntity;
import com.normerix.manager.LogReportManager;
import com.normerix.util.ActivityCollection;
import com.normerix.util.SPUtils;
import com.normerix.util.UIUtils;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.UserEntity;
import com.ralveno.common.usecase.CodeLoginUseCase;
import com.ralveno.common.usecase.SendMsgCodeUsecase;
import com.ralveno.common.util.PhoneNumberCheck;

import io.reactivex.observers.DisposableObserver;

public class LoginHolder extends BaseHolder<Integer> implements View.OnClickListener {
    private EditText et_phone_input;
    private EditText et_textvcode_input;
    private TextView tv_get_text_vcode;
    private ImageView iv_close;
    private TextView btn_confirm;
    /**
     * Last phone text read from the field; refreshed by checkInputPhone, checkVcode, the code
     * watcher, and the phone watcher once 11 characters are typed.
     */
    private String inputPhone;
    /**
     * Result of PhoneNumberCheck.getPhoneType for inputPhone; a value of -1 makes checkInputPhone
     * reject the number.
     */
    private int phoneType;
    private int loginType;
    private String inputTextVcode;
    private String fromNetVcode;
    private onClickConfirmListener confirmListener;
    /**
     * Countdown length in milliseconds, i.e. 60 seconds.
     */
    private static final long MAX_COUNTDOWN_TIME = 60*1000;
    private CountDownTimer timer;

    public interface onClickConfirmListener{
        void onClickConfirmListener(String phone);
    }

    public LoginHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        et_phone_input = getViewById(R.id.et_phone_input);
        et_textvcode_input = getViewById(R.id.et_textvcode_input);
        tv_get_text_vcode = getViewById(R.id.tv_get_text_vcode);
        iv_close = getViewById(R.id.iv_close);
        btn_confirm = getViewById(R.id.btn_confirm);
        // Starts disabled and unselected; the code watcher enables it once four or more characters
        // are typed.
        btn_confirm.setSelected(false);
        tv_get_text_vcode.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        et_phone_input.addTextChangedListener(new InputPhoneTextChangedListener());
        et_textvcode_input.addTextChangedListener(new InputTextVcodeTextChangedListener());
        btn_confirm.setEnabled(false);
    }

    public void setPhone(String phone) {
        et_phone_input.setText(phone);
        // Puts the cursor after the last character so the user can keep typing.
        et_phone_input.setSelection(phone.length());
    }

    public void setBtnEnabled(boolean isEnabled) {
        if (btn_confirm != null) {
            if (isEnabled) {
                // Re-enabling still respects the four-character rule, so a field holding "123"
                // stays disabled while "1234" enables it.
                btn_confirm.setEnabled(et_textvcode_input.getText().toString().length() >= 4);
            } else {
                btn_confirm.setEnabled(isEnabled);
            }
        }
    }

    public String getInputPhone() {
        return inputPhone;
    }

    public String getInputTextVcode(){
       return inputTextVcode;
}
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setOnClickConfirmListener(onClickConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                UIUtils.hideSoftInput(getContext());
                checkVcode();
                // Logged right after the login request is started, not when it finishes, so this
                // event fires even when login later fails.
                reportLog(data == 1 ?"confirmLogin_mine":"confirmLogin_home", "确认登录", et_phone_input.getText().toString());
                break;
            case R.id.iv_close:
                // Closes whichever activity ActivityCollection reports as current.
                ActivityCollection.getInstance().getCurrentActivity().finish();
                break;
            case R.id.tv_get_text_vcode:
                if (checkInputPhone()) {
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(et_phone_input.getWindowToken(), 0);
                    // The soft keyboard is hidden first so the countdown label and any toast stay
                    // in view.
                    getLocalVcode();
                }else {
                    UIUtils.showToast("请输入正确手机号码");
                    return;
                }
                break;
        }
    }

    private void getLocalVcode() {
        getVcode();
    }

    private void getVcode() {
        reportLog(data == 1 ?"getVcode_mine":"getVcode_home", "获取验证码", et_phone_input.getText().toString());
        new SendMsgCodeUsecase().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity responseEntity) {
                // The countdown restarts on every successful send, even while an earlier one is
                // still running.
                startCountdownTimer();
                // The code field is filled only when the response data's string form is non-empty;
                // the code watcher then enables confirm if that text has four or more characters.
                if (responseEntity.getData() != null && !TextUtils.isEmpty(responseEntity.getData().toString())) {
                    et_textvcode_input.setText(responseEntity.getData().toString());
                }
                reportLog(data == 1 ? "sendVcodeSuccess_mine" : "sendVcodeSuccess_home", "获取验证码成功", et_phone_input.getText().toString());
            }

            @Override
            public void onError(Throwable e) {
                UIUtils.showToast("发送验证码失败");
                reportLog(data == 1 ? "sendVcodeFailed_mine" : "sendVcodeFailed_home", "获取验证码失败", et_phone_input.getText().toString());
            }

            @Override
            public void onComplete() {

            }
        }, SendMsgCodeUsecase.Params.getParams(et_phone_input.getText().toString(), "00001520811"));
    }


    private void startCountdownTimer() {
        if (timer != null) {
            // Calling onFinish before cancel restores the button's enabled state and label at
            // once, since CountDownTimer.cancel does not invoke onFinish itself.
            timer.onFinish();
            timer.cancel();
        }
        tv_get_text_vcode.setEnabled(false);
        timer = new CountDownTimer(MAX_COUNTDOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates to whole seconds: with 59,400 ms left the label reads
                // "-59s". Ticks arrive about once a second.
                tv_get_text_vcode.setText("-" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tv_get_text_vcode.setEnabled(true);
                // Restores the default label from resources so a new code can be requested.
                tv_get_text_vcode.setText(R.string.get_msg_vcode);
            }
        };
        timer.start();
    }

    private boolean checkInputPhone() {
        inputPhone = et_phone_input.getText().toString();
        // getPhoneType runs before the empty check below, so it also receives empty text.
        phoneType = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
        // Empty or whitespace-only input fails and puts focus back on the phone field.
        if (inputPhone == null || inputPhone.trim().length() == 0) {
            et_phone_input.requestFocus();
            return false;
        } else if (phoneType == -1) {
            et_phone_input.requestFocus();
            return false;
        }
        return true;
    }

    public void checkVcode() {
        // Both fields are re-read here so the request uses what is on screen rather than values
        // cached by the watchers.
        inputTextVcode = et_textvcode_input.getText().toString();
        inputPhone = et_phone_input.getText().toString();
        // Only an empty code is rejected locally; whether the code is right is decided by the
        // login request.
        if (TextUtils.isEmpty(inputTextVcode)) {
            UIUtils.showToast("登录失败，提示验证码输入错误");
            return;
        }

        CodeLoginUseCase codeLoginUseCase = new CodeLoginUseCase();
        codeLoginUseCase.execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity registerEntity) {
                // The response is copied into a UserEntity kept by UserManager, and the user id
                // and phone are also written to SPUtils.
                UserEntity userEntity = new UserEntity(registerEntity.getUserId(), registerEntity.getIsVip(), registerEntity.getVipEndTime(),
                        registerEntity.getIsNew(), registerEntity.getPhone());
                UserManager.getInstance().setUserEntity(userEntity);
                SPUtils.putStringValue("userId", registerEntity.getUserId());
                SPUtils.putPhone(registerEntity.getPhone());
            }

            @Override
            public void onError(Throwable e) {
                UIUtils.showToast(e.getMessage());
                reportLog(data == 1 ?"inputWrongVcode_mine":"inputWrongVcode_home", "输错验证码", inputPhone);
            }

            @Override
            public void onComplete() {
                // Success is reported from onComplete, so it depends on the use case completing
                // after onNext. The listener receives an empty string rather than the phone.
                reportLog(data == 1 ?"loginSuccess_mine":"loginSuccess_home", "登录成功", inputPhone);
                if (confirmListener != null) {
                    confirmListener.onClickConfirmListener("");
                }
            }

        }, CodeLoginUseCase.Params.getParams(inputPhone, inputTextVcode));
    }

    /**
     * Only the content and result go into the LogEntity; its remaining fields and the second
     * reportLog argument are empty strings.
     */
    private void reportLog(String eventId, String resultContent, String result) {
        LogEntity value = new LogEntity(resultContent, result, "", "", "");
        LogReportManager.getInstance().reportLog(eventId, "", value);
    }

    @Override
    protected void refreshView() {

    }

    class InputTextVcodeTextChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Caches the current phone text every time the code field is about to change.
            inputPhone = et_phone_input.getText().toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (btn_confirm != null) {
                // The threshold counts characters, not digits, so any four characters enable
                // confirm.
                btn_confirm.setEnabled(s.length() >= 4);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class InputPhoneTextChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only exactly 11 characters update the cache; shorter or longer text leaves the
            // previous inputPhone and phoneType in place.
            if (s.length() == 11) {
                inputPhone = s.toString();
                phoneType = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
