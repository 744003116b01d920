/*
 * Supplies a MakeVideoContract.Model whose two methods have empty bodies, so executeAeVideo and
 * AddUserVideo start no work and call nothing back.
 */
package com.normerix.mode;

import com.normerix.base.BaseModel;
import com.normerix.contract.MakeVideoContract;
import com.normerix.presenter.MakeVideoPresenter;
import com.ralveno.common.entity.TempPlateInfoEntity;

public class MakeVideoMode extends BaseModel<MakeVideoPresenter, MakeVideoContract.Model>{
    public  MakeVideoMode(MakeVideoPresenter presenter){
        super(presenter);
    }
    @Override
    public MakeVideoContract.Model getContract() {
        return new MakeVideoContract.Model() {
            // All seven parameters are accepted and ignored, so a null array, a negative length or
            // any other value is taken without an error.
            @Override
            public void executeAeVideo(TempPlateInfoEntity data, String[] fileArrayPath, int templateId,
                                       String videoVoice, int length, String videoPageName, String homePage) {

            }

            @Override
            public void AddUserVideo() {

            }

        };
    }
}
