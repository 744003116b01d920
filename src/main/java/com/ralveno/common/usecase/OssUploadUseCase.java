/*
 * Starts the repository's OSS upload flow and emits untyped results.
 */
package com.ralveno.common.usecase;

import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;

public class OssUploadUseCase extends UseCase<Object, Void> {

    @Override
    Observable<Object> buildUseCaseObservable(Void param) {
        return DataRepository.getInstance().ossUpload();
    }
}
