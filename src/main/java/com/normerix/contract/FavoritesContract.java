/*
 * Declares the favorites roles. Presenter.requestFavorites and Model.executeFavorites take no
 * arguments, and Presenter and View each have a T-typed success callback and a message error
 * callback.
 */
package com.normerix.contract;

import com.ralveno.common.entity.ResponseEntity;

public interface FavoritesContract {
    interface View<T extends ResponseEntity> {
        void handleResult(T responseEntity);

        void errorResult(String message);
    }

    interface Presenter<T extends ResponseEntity> {
        void requestFavorites();

        void responseResult(T responseEntity);

        void responseError(String message);
    }

    interface Model {
        void executeFavorites();
    }
}
