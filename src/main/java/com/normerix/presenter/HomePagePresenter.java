/*
 * Presenter for the home page that serves two independent streams, category page data and banners.
 * Each stream has its own request, success and error path between HomePageMode and
 * HomePageFragment. Page data is filtered before it reaches the view, while banner results are
 * passed on unchanged.
 */
package com.normerix.presenter;

import com.normerix.base.BasePresenter;
import com.normerix.contract.HomePageContract;
import com.normerix.mode.HomePageMode;
import com.normerix.ui.fragment.HomePageFragment;
import com.ralveno.common.entity.ResponseEntity;

public class HomePagePresenter extends BasePresenter<HomePageFragment,HomePageMode,HomePageContract.Presenter>{

    @Override
    public HomePageContract.Presenter getContract() {
        return new HomePageContract.Presenter<ResponseEntity>(){


            @Override
            public void requestHomePageData(String categoryId) {
                m.getContract().executeHomePageData(categoryId);
            }

            @Override
            public void responseResult(ResponseEntity response) {
                // A null response, or one whose header code is not 0, is dropped without calling
                // the view at all, neither handleResult nor errorResult. For example, code 0 shows
                // the data, while code 1 leaves the screen as it was.
                if(response == null) return;
                if(response.getHeader().getCode() == 0){
                    getView().getContract().handleResult(response);
                }
            }

            @Override
            public void responseError(String error) {
                getView().getContract().errorResult(error);
            }

            @Override
            public void requestBannerData() {
                m.getContract().executeBannerData();
            }

            @Override
            public void responseBannerSuccess(ResponseEntity responseEntity) {
                getView().getContract().bannerResult(responseEntity);
            }

            @Override
            public void responseBannerError(String error) {
                getView().getContract().bannerError(error);
            }
        };
    }

    @Override
    public HomePageMode getModel() {
        return new HomePageMode(this);
    }
}
