/*
 * Reuses the prompt layout with its own text and right button. A tap on the right button calls
 * OpenVrbtUseCase with null params. The reply reaches the caller through OnOpenResultListener, and
 * the dialog itself stays open then, so closing it is the listener's job. Any other click
 * dismisses.
 */
package com.normerix.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.util.UIUtils;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.usecase.OpenVrbtUseCase;

import io.reactivex.observers.DisposableObserver;

/**
 * Offers to open the video ring-back tone service. 立即开通 asks the server to open it; its reply
 * goes to the open-result listener, an error to a toast. 取消 only closes.
 */
public class OpenVrbtDialog extends BaseDialog implements View.OnClickListener {
    private OnOpenResultListener onOpenResultListener;

    public interface OnOpenResultListener {
        void onOpenResult(ResponseEntity result);
    }

    public OpenVrbtDialog(Context context) {
        super(context, R.style.open_dialog);
    }

    public void setOnOpenResultListener(OnOpenResultListener onOpenResultListener) {
        this.onOpenResultListener = onOpenResultListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_prompt;
    }

    @Override
    protected void initView() {
        TextView tv_prompt_content = getViewById(R.id.tv_prompt_content);
        TextView tv_prompt_right = getViewById(R.id.tv_prompt_right);
        tv_prompt_content.setText("您还没有开通视频彩铃，开通后即可设置");
        tv_prompt_right.setText("立即开通");
        getViewById(R.id.tv_prompt_left).setOnClickListener(this);
        tv_prompt_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_prompt_right) {
            new OpenVrbtUseCase().execute(new DisposableObserver<ResponseEntity>() {
                @Override
                public void onNext(ResponseEntity result) {
                    // With no listener set, a reply is dropped and the dialog stays open.
                    if (onOpenResultListener != null) {
                        onOpenResultListener.onOpenResult(result);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the dialog stays open, so the user can try again or cancel. An
                    // error without a message shows the fallback text.
                    UIUtils.showToast(TextUtils.isEmpty(e.getMessage()) ? "开通失败，请稍后再试" : e.getMessage());
                }

                @Override
                public void onComplete() {
                }
            }, null);
        } else {
            // Any click other than the right button, in practice the left one, closes without a
            // request.
            dismiss();
        }
    }
}
