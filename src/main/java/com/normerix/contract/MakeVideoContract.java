/*
 * Declares the video-making roles. Presenter.executeAeVideo takes the same seven arguments in the
 * same order as Model.executeAeVideo. Results travel as TempPlateInfoEntity rather than the type
 * parameter T. The View has only a success callback, while the Presenter has both success and
 * error.
 */
package com.normerix.contract;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;

public interface MakeVideoContract {
    interface View<T extends ResponseEntity> {
        void executeAeVideoSuccess(TempPlateInfoEntity responseEntity);
    }

    interface Presenter<T extends ResponseEntity> {
        void executeAeVideo(TempPlateInfoEntity tempPlateInfo, String[] arrImagePath, int replacePos, String token, int ImageMinSize, String localPath, String VideoZipUrl);

        void executeAeVideoSuccess(TempPlateInfoEntity responseEntity);

        void executeAeVideoError(TempPlateInfoEntity responseEntity);
    }

    interface Model {
        void executeAeVideo(TempPlateInfoEntity tempPlateInfo, String[] arrImagePath, int replacePos, String token, int ImageMinSize, String localPath, String VideoZipUrl);

        void AddUserVideo();
    }
}
