/*
 * Fetches the ringback status without storing it anywhere.
 */
package com.ralveno.common.usecase;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;

public class VrbtStatusUseCase extends UseCase<ResponseEntity, Void> {
    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Void aVoid) {
        // GetUserInfoUsecase.checkVrbtStatus calls the same method but also stores the result in
        // UserManager.
        return DataRepository.getInstance().getVrbtStatus();
    }

}
