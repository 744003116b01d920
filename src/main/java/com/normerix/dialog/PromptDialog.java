/*
 * Builds a two-button message dialog from a Builder that holds every setting. The dialog keeps a
 * reference to the builder and reads from it: texts and button visibility in initView, listeners
 * and clickRightDismiss on each click. cancelable is copied at construction and updated by
 * setCancleble once the dialog exists.
 */
package com.normerix.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.normerix.R;

/**
 * A message with a left (default "取消") and a right (default "确定") button, made through its
 * Builder. A button click calls its listener, then closes the dialog; the right button leaves it
 * open when setClickRightDismiss(false).
 */
public class PromptDialog extends BaseDialog implements View.OnClickListener {
    private final Builder builder;

    public interface RightButtonClickListener {
        void onRightButtonClicked(View v);
    }

    public interface LeftButtonClickListener {
        void onLeftButtonClicked(View v);
    }

    private PromptDialog(Builder builder) {
        super(builder.context, R.style.open_dialog);
        this.builder = builder;
        // Taken from the builder here; later changes reach the dialog only through setCancleble.
        setCancelable(builder.cancelable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_prompt;
    }

    @Override
    protected void initView() {
        TextView tv_prompt_content = getViewById(R.id.tv_prompt_content);
        TextView tv_prompt_left = getViewById(R.id.tv_prompt_left);
        TextView tv_prompt_right = getViewById(R.id.tv_prompt_right);
        tv_prompt_content.setText(builder.content);
        // A null text keeps what the layout shows, so only texts that were set replace the
        // defaults.
        if (builder.leftText != null) {
            tv_prompt_left.setText(builder.leftText);
        }
        if (builder.rightText != null) {
            tv_prompt_right.setText(builder.rightText);
        }
        // Only the left button can be hidden; the right one always shows.
        tv_prompt_left.setVisibility(builder.onlyShowRightButton ? View.GONE : View.VISIBLE);
        tv_prompt_left.setOnClickListener(this);
        tv_prompt_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Listeners are read at click time, so one set after build() still counts.
        if (v.getId() == R.id.tv_prompt_right) {
            // The listener runs before any dismiss, so it sees the dialog still showing.
            if (builder.rightListener != null) {
                builder.rightListener.onRightButtonClicked(v);
            }
            // With clickRightDismiss false the dialog stays open, e.g. to check input; close it
            // later through build().dismiss().
            if (builder.clickRightDismiss) {
                dismiss();
            }
        } else if (v.getId() == R.id.tv_prompt_left) {
            if (builder.leftListener != null) {
                builder.leftListener.onLeftButtonClicked(v);
            }
            // The left button always closes the dialog, whatever its listener does.
            dismiss();
        }
    }

    /**
     * Texts and options apply when the dialog first shows. build() makes the dialog once and then
     * returns that same dialog, so build().dismiss() closes the one build().show() opened.
     */
    public static class Builder {
        private final Context context;
        private String content;
        private String leftText;
        private String rightText;
        private boolean cancelable = true;
        private boolean clickRightDismiss = true;
        private boolean onlyShowRightButton;
        private RightButtonClickListener rightListener;
        private LeftButtonClickListener leftListener;
        /**
         * Null until the first build(); after that, every build() returns it.
         */
        private PromptDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContent(int resId) {
            // Resolved at once through the builder's context, so the text is fixed when the setter
            // is called.
            return setContent(context.getString(resId));
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setRightText(int resId) {
            return setRightText(context.getString(resId));
        }

        /**
         * false: back and a touch outside do not close the dialog.
         */
        public Builder setCancleble(boolean cancelable) {
            this.cancelable = cancelable;
            // Only cancelable is pushed to an already built dialog. clickRightDismiss and the
            // listeners still take effect without this, because clicks read them from the builder.
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
            return this;
        }

        public Builder setClickRightDismiss(boolean clickRightDismiss) {
            this.clickRightDismiss = clickRightDismiss;
            return this;
        }

        public Builder setOnlyShowRightButton(boolean onlyShowRightButton) {
            this.onlyShowRightButton = onlyShowRightButton;
            return this;
        }

        public Builder setRightButtonClickListener(RightButtonClickListener rightListener) {
            this.rightListener = rightListener;
            return this;
        }

        public Builder setLeftButtonClickListener(LeftButtonClickListener leftListener) {
            this.leftListener = leftListener;
            return this;
        }

        public PromptDialog build() {
            // Example: build().show() and a later build().dismiss() act on the same dialog; a
            // second, separate dialog needs a new Builder.
            if (dialog == null) {
                dialog = new PromptDialog(this);
            }
            return dialog;
        }
    }
}
