/*
 * Supplies a PayInfoContract.Model with two requests to DataRepository: executeGoodsData loads
 * payment info, and executePayData submits a payment for one goods id. Each success has its own
 * callback, responseResult or responsePayResult. Both failures share responseError, so the
 * receiver cannot tell from the callback alone which request failed.
 */
package com.normerix.mode;

import com.normerix.base.BaseModel;
import com.normerix.contract.PayInfoContract;
import com.normerix.presenter.PayInfoPresenter;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.observers.DisposableObserver;

public class PayInfoMode extends BaseModel<PayInfoPresenter, PayInfoContract.Model> {
    public  PayInfoMode(PayInfoPresenter presenter){
        super(presenter);
    }
    @Override
    public PayInfoContract.Model getContract() {
        return new PayInfoContract.Model() {
            @Override
            public void executeGoodsData() {
                // getPayMentInfo takes no arguments, and its entity goes unchanged to
                // responseResult.
                DataRepository.getInstance().getPayMentInfo()
                        .subscribe(new DisposableObserver<ResponseEntity>() {
                            @Override
                            public void onNext(ResponseEntity responseEntity) {
                                p.getContract().responseResult(responseEntity);
                            }

                            @Override
                            public void onError(Throwable e) {
                                p.getContract().responseError(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            @Override
            public void executePayData(String goodsId) {
                // goodsId is passed to Pay as given, with no null or empty check here. A result
                // reaches responsePayResult, apart from the goods data.
                DataRepository.getInstance().Pay(goodsId)
                        .subscribe(new DisposableObserver<ResponseEntity>() {
                            @Override
                            public void onNext(ResponseEntity responseEntity) {
                                p.getContract().responsePayResult(responseEntity);
                            }

                            // This shares responseError with executeGoodsData, so only the message
                            // text tells a failed payment from a failed goods load.
                            @Override
                            public void onError(Throwable e) {
                                p.getContract().responseError(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        };
    }
}
