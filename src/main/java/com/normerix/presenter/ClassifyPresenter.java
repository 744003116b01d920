/*
 * Wires ClassifyListViewFragment to ClassifyMode. requestClassifyData reaches the model through m,
 * and each ResponseEntity it yields goes unfiltered to the fragment's handleResult.
 */
package com.normerix.presenter;

import com.normerix.base.BasePresenter;
import com.normerix.contract.ClassifyContract;
import com.normerix.mode.ClassifyMode;
import com.normerix.ui.fragment.ClassifyListViewFragment;
import com.normerix.ui.widget.PageContainer;
import com.ralveno.common.entity.ResponseEntity;

/**
 * Forwards classify page requests to ClassifyMode and results to the fragment; a failed request
 * shows the fragment's error page.
 */
public class ClassifyPresenter extends BasePresenter<ClassifyListViewFragment,ClassifyMode,ClassifyContract.Presenter>{
    @Override
    public ClassifyContract.Presenter getContract() {
        return new ClassifyContract.Presenter<ResponseEntity>(){

            @Override
            public void requestClassifyData() {
                  m.getContract().executeClassifyPageData();
            }

            @Override
            public void responseResult(ResponseEntity response) {
                getView().getContract().handleResult(response);
            }

            // The error text is dropped and only the page state changes, so the fragment gets no
            // message to show.
            @Override
            public void responseError(String error) {
                getView().showPageByState(PageContainer.PageState.ERROR);
            }
        };
    }

    /**
     * Each call builds a new ClassifyMode bound to this presenter.
     */
    @Override
    public ClassifyMode getModel() {
        return new ClassifyMode(this);
    }
}
