package com.ralveno.common.usecase;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;

public class GetTempPlateUseCase extends UseCase<ResponseEntity, GetTempPlateUseCase.Params> {

    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Params params) {
        // The first argument is always "0". Callers set only pid, start and pageRow, and all three
        // are passed as strings without parsing.
        return DataRepository.getInstance().getTempPlateList("0", params.pid, params.start, params.pageRow);
    }

    public static class Params {
        private String pid;
        private String start;
        private String pageRow;

        public Params(String pid, String start, String pageRow) {
            this.pid = pid;
            this.start = start;
            this.pageRow = pageRow;
        }

        public static Params getParams(String pid, String start, String pageRow) {
            return new Params(pid, start, pageRow);
        }
    }
}
