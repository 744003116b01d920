/*
 * Runs a phone-and-SMS-code login form. Requesting a code validates the number with
 * PhoneNumberCheck, hides the keyboard and calls SendMsgCodeUsecase. A reply starts a 60-second
 * countdown on the request button and may prefill the code field. Confirming sends the phone and
 * code through CodeLoginUseCase, stores the resulting UserEntity and the code, notifies the
 * listener, and calls LoginUsecase on completion. Text watchers keep inputPhone and phoneType
 * current, and they enable confirm once the code has at least four characters.
 */
package com.ralveno.quickshowlibrary.holder;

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

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.usecase.CodeLoginUseCase;
import com.ralveno.common.usecase.LoginUsecase;
import com.ralveno.common.usecase.SendMsgCodeUsecase;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.bean.UserEntity;
import com.ralveno.quickshowlibrary.manager.UserManager;
import com.ralveno.quickshowlibrary.util.ActivityCollection;
import com.ralveno.quickshowlibrary.util.PhoneNumberCheck;
import com.ralveno.quickshowlibrary.util.SPUtils;
import com.ralveno.quickshowlibrary.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

public class LoginHolder extends BaseHolder<Integer> implements View.OnClickListener {
    private EditText et_phone_input;
    private ImageView iv_phone_line;
    private EditText et_textvcode_input;
    private TextView tv_get_text_vcode;
    private ImageView iv_close;
    private TextView btn_confirm;
    private String fromNetVcode;
    private String inputPhone;
    private String inputTextVcode;
    private int phoneType;
    private int loginType;

    public LoginHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        et_phone_input = getViewById(R.id.et_phone_input);
        iv_phone_line = getViewById(R.id.iv_phone_line);
        et_textvcode_input = getViewById(R.id.et_textvcode_input);
        tv_get_text_vcode = getViewById(R.id.tv_get_text_vcode);
        iv_close = getViewById(R.id.iv_close);
        btn_confirm = getViewById(R.id.btn_confirm);
        // Confirm starts unselected and, a few lines below, disabled. Only the code watcher and
        // setBtnEnabled turn it back on.
        btn_confirm.setSelected(false);

        tv_get_text_vcode.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        et_phone_input.addTextChangedListener(new InputPhoneTextChangedListener());
        et_textvcode_input.addTextChangedListener(new InputTextVcodeTextChangedListener());

        btn_confirm.setEnabled(false);
    }

    /**
     * phone must be non-null, and the cursor is placed after its last character. setText fires the
     * phone watcher, so an 11-character value also updates inputPhone and phoneType.
     */
    public void setPhone(String phone) {
        et_phone_input.setText(phone);
        et_phone_input.setSelection(phone.length());
    }

    /**
     * When isPhone is true, the button's state follows the code length: "123" keeps it off and
     * "1234" turns it on. When isPhone is false, the button is always disabled.
     */
    public void setBtnEnabled(boolean isPhone) {
        if (btn_confirm != null) {
            if (isPhone) {
                btn_confirm.setEnabled(et_textvcode_input.getText().toString().length() >= 4);
            } else {
                btn_confirm.setEnabled(false);
            }
        }
    }

    public String getInputPhone() {
        return inputPhone;
    }

    public String getInputTextVcode() {
        return inputTextVcode;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Called with the phone taken from the server response after a successful code login. If no
     * listener is set, nothing is notified.
     */
    private onClickConfirmListener confirmListener;

    //点击登录回调
    public interface onClickConfirmListener {
        void onClickConfirmListener(String phone);
    }

    public void setOnClickConfirmListener(onClickConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_text_vcode:
                // Besides returning the result, checkInputPhone refreshes inputPhone and
                // phoneType, and it moves focus to the phone field when the number is rejected.
                if (!checkInputPhone()) {
                    UIUtils.showToast("请输入正确手机号码");
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_phone_input.getWindowToken(), 0);
                getLocalVcode();
                break;

            case R.id.iv_close:
                // Finishes whichever activity ActivityCollection reports as current.
                ActivityCollection.getInstance().getCurrentActivity().finish();
                break;
            case R.id.btn_confirm:
                UIUtils.hideSoftInput(getContext());
                checkVcode();
                break;
        }
    }

    private void getLocalVcode() {
        getVcode();
    }

    /**
     * 获取验证码
     */
    private void getVcode() {

        // The phone is read from the field when execute is called. onNext starts the countdown
        // before prefilling, so the button is locked even when the reply carries no code. onError
        // leaves the button enabled, so the user can request again.
        new SendMsgCodeUsecase().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity responseEntity) {

                startCountdownTimer();
                if (!TextUtils.isEmpty(responseEntity.getData())) {
                    et_textvcode_input.setText(responseEntity.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                UIUtils.showToast("发送验证码失败");
            }

            @Override
            public void onComplete() {
            }
        }, SendMsgCodeUsecase.Params.getParams(et_phone_input.getText().toString()));

    }

    private static final long MAX_COUNTDOWN_TIME = 60 * 1000;
    private CountDownTimer timer;

    private void startCountdownTimer() {
        // Running the old timer's onFinish before cancelling it restores the button's text and
        // enabled state. The new timer then disables the button again.
        if (timer != null) {
            timer.onFinish();
            timer.cancel();
        }
        tv_get_text_vcode.setEnabled(false);
        // The timer ticks once a second for 60000 ms. With 42500 ms left the label reads "-42s",
        // because integer division drops the fraction.
        timer = new CountDownTimer(MAX_COUNTDOWN_TIME, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_text_vcode.setText("-" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tv_get_text_vcode.setEnabled(true);
                tv_get_text_vcode.setText(R.string.get_msg_vcode);
            }
        };
        timer.start();
    }


    class InputPhoneTextChangedListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only text of exactly 11 characters updates the stored phone. Shorter or longer text
            // leaves the previous value, which checkInputPhone later replaces.
            if (s.length() == 11) {
                inputPhone = s.toString();
                phoneType = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

    }

    /**
     * Returns false for empty or whitespace-only text, or when getPhoneType returns -1. In both
     * cases focus returns to the phone field.
     */
    private boolean checkInputPhone() {
        inputPhone = et_phone_input.getText().toString();
        phoneType = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
        if (inputPhone == null || inputPhone.trim().length() == 0) {
            et_phone_input.requestFocus();
            return false;
        }
        if (phoneType == -1) {
            et_phone_input.requestFocus();
            return false;
        }
        return true;
    }

    class InputTextVcodeTextChangedListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (btn_confirm != null) {
                // Only the code length is checked here, not the phone. For example, "123" disables
                // the button and "1234" enables it.
                btn_confirm.setEnabled(s.length() >= 4);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Rechecks the phone before every code edit. If the number is invalid, this can move
            // focus to the phone field.
            checkInputPhone();
        }

    }

    public void checkVcode() {
        // Both values are read again from the fields, so the request matches what is on screen
        // rather than what the watchers last stored. Only an empty code is rejected here; the
        // phone is not checked again.
        inputTextVcode = et_textvcode_input.getText().toString();
        inputPhone = et_phone_input.getText().toString();
        if (TextUtils.isEmpty(inputTextVcode)) {
            UIUtils.showToast("登录失败，提示验证码输入错误");
            return;
        }
        new CodeLoginUseCase().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity responseEntity) {
                // The user is built from the response fields and stored in UserManager. The
                // entered code is saved under "vcode" before the listener is called.
                UserEntity entity = new UserEntity(responseEntity.getUserId(), responseEntity.getIsVip(), responseEntity.getVipEndTime(), responseEntity.getIsNew(), responseEntity.getPhone());
                UserManager.getInstance().setUserEntity(entity);
                SPUtils.putStringValue("vcode", inputTextVcode);

                if (confirmListener != null) {
                    confirmListener.onClickConfirmListener(responseEntity.getPhone());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Shows the exception's message, which Throwable allows to be null.
                UIUtils.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {
                // login runs in onComplete, after onNext, so it sends the inputTextVcode that
                // checkVcode set.
                login();
            }
        }, CodeLoginUseCase.Params.getParams(inputPhone, inputTextVcode));

    }

    public void login() {
        // Sends only the stored code. The observer does nothing with the results or errors.
        new LoginUsecase().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity responseEntity) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }, LoginUsecase.Params.getParams(inputTextVcode));
    }

    private String getPageNameString() {
        return "";
    }


    /**
     * Nothing is redrawn from the Integer data; the form's state comes from user input and the
     * use-case callbacks.
     */
    @Override
    protected void refreshView() {
    }

}
