/*
 * Shows which images of a template failed a check and lets the user appeal. The flagged images are
 * found by matching the comma-separated errorImg entries against the template's source URLs, then
 * listed in a two-column grid, and the confirm button dismisses. A clickable stretch of the
 * complaint text sends errorImg to GetAppealpicUseCase. A successful response changes the title
 * and message and hides the appeal text, the grid and the remark.
 */
package com.normerix.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.normerix.R;
import com.normerix.ui.widget.listview.ImageListView;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.usecase.GetAppealpicUseCase;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class CheckVideoResultDialog extends BaseDialog implements View.OnClickListener {
    private ImageListView rl_image_check;
    private TextView tv_confirm;
    private TextView tv_complain;
    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_remark;

    private String errorImg;
    private TempPlateInfoEntity plateInfoEntity;

    /**
     * errorImg and the template's sourceUrl and imageList are comma-separated lists. sourceUrl and
     * imageList are read in parallel, so entry j of one belongs to entry j of the other.
     */
    public CheckVideoResultDialog(Context context, String errorImg, TempPlateInfoEntity plateInfoEntity) {
        super(context, R.style.open_dialog);
        this.errorImg = errorImg;
        this.plateInfoEntity = plateInfoEntity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_check_video;
    }

    @Override
    protected void initView() {
        rl_image_check = getViewById(R.id.rl_image_check);
        tv_confirm = getViewById(R.id.tv_confirm);
        tv_complain = getViewById(R.id.tv_complain);
        tv_title = getViewById(R.id.tv_title);
        tv_message = getViewById(R.id.tv_message);
        tv_remark = getViewById(R.id.tv_remark);

        rl_image_check.setLayoutManager(new GridLayoutManager(getContext(), 2));
        List<String> errorImageName = getErrorImageData();
        rl_image_check.setData(errorImageName);

        tv_confirm.setOnClickListener(this);

        // Builds on the complaint text already in the layout. Indices 6 to 10 cover the four
        // characters at positions 6 through 9. A text shorter than 10 characters makes setSpan
        // throw IndexOutOfBoundsException.
        SpannableString spanStr = new SpannableString(tv_complain.getText());
        //改变字色
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#0091FF"));
        spanStr.setSpan(fcs, 6, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //点击提交申诉
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                complainImage(errorImg);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Turns off the default link underline while keeping the colour from the
                // foreground span on the same range.
                ds.setUnderlineText(false);
            }
        }, 6, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        tv_complain.setMovementMethod(LinkMovementMethod.getInstance());
        tv_complain.setText(spanStr);
    }

    /**
     * Sends one appeal per click and creates a new use case each time, so repeated taps send
     * repeated requests. onError and onComplete are empty, so a failed appeal leaves the dialog
     * unchanged and shows no message.
     */
    private void complainImage(String errorImg) {
        GetAppealpicUseCase getAppealpicUseCase = new GetAppealpicUseCase();

        getAppealpicUseCase.execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(@NonNull ResponseEntity responseEntity) {
                // Switches to the appeal-submitted title and a message saying the result can be
                // checked in the personal center after one working day.
                tv_title.setText("申诉提交成功");
                tv_message.setText("审核通过后视频将重新上架，请在1个工作日后到个人中心查看结果。");
                tv_complain.setVisibility(View.GONE);
                rl_image_check.setVisibility(View.GONE);
                tv_remark.setVisibility(View.GONE);
            }
        }, GetAppealpicUseCase.Params.params(errorImg));
    }

    /**
     * Returns the imageList entry for every sourceUrl position equal to an errorImg entry, in
     * errorImg order. For example, errorImg "b,c", sourceUrl "a,b,c" and imageList "x, y, z" give
     * ["y", "z"]. Only imageList entries are trimmed, so a space around a comma in errorImg or
     * sourceUrl stops a match. A duplicate entry adds its image twice. An imageList shorter than a
     * matched position throws ArrayIndexOutOfBoundsException.
     */
    private List<String> getErrorImageData() {
        String[] errorImgs = errorImg.split(",");
        String[] sourceUrls = plateInfoEntity.getSourceUrl().split(",");
        String[] imageLists = plateInfoEntity.getImageList().split(",");
        List<String> errorImgNames = new ArrayList<>();

        for (int i = 0; i < errorImgs.length; i++) {
            for (int j = 0; j < sourceUrls.length; j++) {
                String errorSource = errorImgs[i];
                String sourceUrl = sourceUrls[j];
                if (errorSource.equals(sourceUrl)) {
                    errorImgNames.add(imageLists[j].trim());
                }
            }
        }
        return errorImgNames;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Confirm only closes the dialog and sends no request.
        if (id == R.id.tv_confirm) {
            dismiss();
        }
    }
}
