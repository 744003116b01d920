/*
 * Presenter for the classify info fragment that reuses HomePageContract. Home page data requests
 * for a category go through m to ClassifyInfoMode, and results or errors go straight to the
 * fragment.
 */
package com.normerix.presenter;

import com.normerix.base.BasePresenter;
import com.normerix.contract.HomePageContract;
import com.normerix.mode.ClassifyInfoMode;
import com.normerix.ui.fragment.ClassifyInfoFragment;
import com.ralveno.common.entity.ResponseEntity;

public class ClassifyInfoPresenter extends BasePresenter<ClassifyInfoFragment,ClassifyInfoMode,HomePageContract.Presenter>{
    @Override
    public HomePageContract.Presenter getContract() {
        // The banner methods of the shared contract are left empty here, so banner requests and
        // responses do nothing for this screen.
        return new HomePageContract.Presenter<ResponseEntity>(){
            @Override
            public void requestBannerData() {

            }

            @Override
            public void requestHomePageData(String categoryId) {
                m.getContract().executeHomePageData(categoryId);
            }

            // Unlike HomePagePresenter, this makes no null or header code check, so every response
            // goes to handleResult.
            @Override
            public void responseResult(ResponseEntity response) {
                getView().getContract().handleResult(response);
            }

            @Override
            public void responseBannerSuccess(ResponseEntity responseEntity) {}

            @Override
            public void responseBannerError(String error) {}

            @Override
            public void responseError(String error) {
                getView().getContract().errorResult(error);
            }
        };
    }

    @Override
    public ClassifyInfoMode getModel() {
        return new ClassifyInfoMode(this);
    }
}
