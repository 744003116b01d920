/*
 * Declares the presenter type that ties PreviewImageActivity to MakeVideoMode through
 * MakeVideoContract.Presenter. Both overrides return null.
 */
package com.normerix.presenter;

import com.normerix.base.BasePresenter;
import com.normerix.contract.MakeVideoContract;
import com.normerix.mode.MakeVideoMode;
import com.normerix.ui.activity.PreviewImageActivity;

public class MakeVideoPresenter extends BasePresenter<PreviewImageActivity,MakeVideoMode,MakeVideoContract.Presenter>{

    @Override
    public MakeVideoContract.Presenter getContract() {
        return null;
    }

    @Override
    public MakeVideoMode getModel() {
        return null;
    }
}
