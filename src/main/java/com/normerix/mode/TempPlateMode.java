/*
 * Supplies the TempPlateListContract.Model behind template and wallpaper lists, favorites, likes
 * and template details. Template lists and template favorites go through use case objects
 * (GetTempPlateUseCase, GetFavoriteslist, FavoritesUsecase), each given an observer and a params
 * object. Wallpaper lists, wallpaper favorites, likes and details subscribe directly to
 * DataRepository observables. Each request reports through its own pair of success and error
 * methods on p.getContract(), with only the throwable's message on failure. Most successes pass
 * the whole response on, but setFavorites passes only a code. setFavorites is also the one method
 * that chooses between two paths, based on its boolean flag.
 */
package com.normerix.mode;

import com.normerix.base.BaseModel;
import com.normerix.contract.TempPlateListContract;
import com.normerix.presenter.TempPlatePresenter;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.DataEntity;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.entity.RingListDataEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;
import com.ralveno.common.repository.DataRepository;
import com.ralveno.common.usecase.FavoritesUsecase;
import com.ralveno.common.usecase.GetFavoriteslist;
import com.ralveno.common.usecase.GetTempPlateUseCase;

import io.reactivex.observers.DisposableObserver;

public class TempPlateMode extends BaseModel<TempPlatePresenter, TempPlateListContract.Model> {

    public TempPlateMode(TempPlatePresenter presenter) {
        super(presenter);
    }

    @Override
    public TempPlateListContract.Model getContract() {
        return new TempPlateListContract.Model() {
            // menuId, page and pageSize stay strings and go into
            // GetTempPlateUseCase.Params.getParams unchanged. Unlike getWallPaperList, nothing is
            // parsed here, so a non-numeric page raises no exception in this method.
            @Override
            public void getTempPateList(String menuId,String page,String pageSize) {
                // A new use case object is built on every call, and the observer is created inline
                // and kept nowhere in this class.
                new GetTempPlateUseCase().execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        p.getContract().responseGetTempPateList(responseEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message reaches responseGetTempPateListError, and it is null
                        // when the throwable has none.
                        p.getContract().responseGetTempPateListError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                },GetTempPlateUseCase.Params.getParams(menuId,page, pageSize));
            }

            // GetFavoriteslist is handed null as its params, so nothing from the caller goes into
            // this request. The result goes to responseGetFavoritesList.
            @Override
            public void getFavoritesList() {
                new GetFavoriteslist().execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        p.getContract().responseGetFavoritesList(responseEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        p.getContract().responseGetFavoritesListError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                },null);
            }

            @Override
            public void getWallPaperList(String start) {
                // parseInt throws NumberFormatException for a null or non-numeric start before
                // any request starts, and that reaches the caller, not responseWallpaperError. The
                // value sent is start plus 20, e.g. "1" gives 21.
                DataRepository.getInstance()
                        .getRingList("-5", "0",Integer.parseInt(start)+20).subscribe(new DisposableObserver<WallpaperResponseEntity<RingListDataEntity>>() {
                    @Override
                    public void onNext(WallpaperResponseEntity<RingListDataEntity> responseEntity) {
                        // The typed WallpaperResponseEntity<RingListDataEntity> is forwarded as it
                        // is, with no unpacking here.
                        p.getContract().responseWallpaperComplete(responseEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        p.getContract().responseWallpaperError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

            @Override
            public void setFavorites(String id,String phone,int oper,boolean wallpaper) {
          // A wallpaper is collected through collectVideo with phone and the numeric oper; a
          // template goes through FavoritesUsecase, which gets oper as a string and no phone.
          if (wallpaper){
              DataRepository.getInstance().collectVideo(id, phone,oper)
                      .subscribe(new DisposableObserver<WallpaperResponseEntity>() {
                          @Override
                          public void onNext(WallpaperResponseEntity wallpaperResponseEntity) {
                              // Only the response code reaches the contract, and the rest of the
                              // wallpaper response is dropped.
                              p.getContract().responseFavoritesComplete(wallpaperResponseEntity.getCode());
                          }

                          @Override
                          public void onError(Throwable e) {
                              p.getContract().responseFavoritesError(e.getMessage());
                          }

                          @Override
                          public void onComplete() {

                          }
                      });
          }else {
              new FavoritesUsecase().execute(new DisposableObserver<ResponseEntity>() {
                  @Override
                  public void onNext(ResponseEntity responseEntity) {
                      // The status code is read from the response header here, whereas the
                      // wallpaper path above reads it from the entity itself. Both paths feed the
                      // same responseFavoritesComplete.
                      p.getContract().responseFavoritesComplete((responseEntity.getHeader().getCode()));
                  }

                  @Override
                  public void onError(Throwable e) {
                      // This shares responseFavoritesError with the wallpaper path, so the
                      // receiver sees the same callback whichever branch failed.
                      p.getContract().responseFavoritesError(e.getMessage());
                  }

                  @Override
                  public void onComplete() {

                  }
              },FavoritesUsecase.Params.getParams(String.valueOf(oper), id));
          }
            }

            @Override
            public void getWallPaperFavorites() {
                // The phone is read from UserManager each time this runs, not passed in by the
                // caller. The second argument, 3, is fixed.
                DataRepository.getInstance()
                        .getUserlikelist(UserManager.getInstance().getPhone(),3)
                        .subscribe(new DisposableObserver<WallpaperResponseEntity<DataEntity<RingEntity>>>() {
                            @Override
                            public void onNext(WallpaperResponseEntity<DataEntity<RingEntity>> responseEntity) {
                                // The nested WallpaperResponseEntity<DataEntity<RingEntity>> is
                                // forwarded whole to responseWallpaperFavoritesComplete.
                                p.getContract().responseWallpaperFavoritesComplete(responseEntity);
                            }

                            @Override
                            public void onError(Throwable e) {
                                p.getContract().responseWallpaperFavoritesError(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            @Override
            public void setTemplateLike(String templateId, int oper) {
                // Both are passed on unchanged; the full response goes to the presenter.
                DataRepository.getInstance().setTemplateLike(templateId,oper)
                        .subscribe(new DisposableObserver<ResponseEntity>() {
                            @Override
                            public void onNext(ResponseEntity responseEntity) {
                                // The like response goes to its own callback pair, apart from
                                // responseFavoritesComplete used by setFavorites.
                                p.getContract().responseTemplateLikeComplete(responseEntity);
                            }

                            @Override
                            public void onError(Throwable e) {
                                p.getContract().responseTemplateLikeError(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            @Override
            public void executeTemplateDetail(String templateId) {
                // templateId is passed on unchanged; no null or empty check is made here.
                DataRepository.getInstance().getTemplateDetail(templateId)
                        .subscribe(new DisposableObserver<ResponseEntity>() {
                            @Override
                            public void onNext(ResponseEntity responseEntity) {
                                // The detail response goes to responseTemplateDetailComplete
                                // unchanged, and errors go only as a message to
                                // responseTemplateDetailError.
                                p.getContract().responseTemplateDetailComplete(responseEntity);
                            }

                            @Override
                            public void onError(Throwable e) {
                                p.getContract().responseTemplateDetailError(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        };
    }
}
