/*
 * Runs a search-box autocomplete request and feeds its results into a paging list's initial load.
 * It picks the normal or find-car endpoint, signs the parameters, and passes the call through the
 * RxSchedulers and RxUntil transformers to get the unwrapped SearchAutoCompleteJson. On success it
 * posts the result as JSON to the optional LiveData, appends the matching list to the caller's
 * list and hands that list to the callback.
 */
package com.obdator.common.net;

import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.PositionalDataSource;

import com.alibaba.fastjson.JSON;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.filter.FilterNetService;
import com.obdator.filter.bean.SearchAutoCompleteBean;
import com.obdator.filter.json.SearchAutoCompleteJson;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public class MySearchAutoCompleteNetUtils {
  /**
   * 搜索框联想
   *
   * @param param                   参数
   * @param keyWord                 关键字
   * @param carTypeNet              接口的车源类型
   * @param carType                 1-pxjk列表, 2-zg列表
   * @param isFindCar               0-普通联想, 其余-找车联想
   * @param searchAutoCompleteBeans 当前列表
   * @param loadInitialCallback     本页callback
   */
  public static void searchAutoComplete(Map<String, String> param, String keyWord, int carTypeNet, int carType,
                                        int isFindCar,
                                        final MutableLiveData<String> netJson,
                                        final List<SearchAutoCompleteBean> searchAutoCompleteBeans,
                                        final PositionalDataSource.LoadInitialCallback<SearchAutoCompleteBean> loadInitialCallback) {
    Observable<HttpResult<SearchAutoCompleteJson>> observable;
    // isFindCar 0 selects the normal endpoint; any other value selects the find-car one, with the
    // same signed params, keyword and carTypeNet.
    if (isFindCar == 0) {
      observable = MyNet.getNet().create(FilterNetService.class)
        .searchAutoComplete(MyNet.sign(param), keyWord, carTypeNet);
    } else {
      observable = MyNet.getNet().create(FilterNetService.class)
        .searchFindCarAutoComplete(MyNet.sign(param), keyWord, carTypeNet);
    }

    observable.compose(RxSchedulers.io_main())
      .compose(RxUntil.handleResults())
      .subscribe(new Consumer<SearchAutoCompleteJson>() {
        @Override
        public void accept(SearchAutoCompleteJson t) throws Exception {
          if (netJson != null) {
            netJson.postValue(JSON.toJSONString(t));
          }
          // Normal results hold two lists and carType picks one: 1 takes pxjkList, 2 takes zgList,
          // any other value adds nothing; find-car results use modelList whatever carType is.
          if (isFindCar == 0) {
            if (carType == 1 && t.getPxjkList() != null) {
              searchAutoCompleteBeans.addAll(t.getPxjkList());
            }
            if (carType == 2 && t.getZgList() != null) {
              searchAutoCompleteBeans.addAll(t.getZgList());
            }
          } else {
            if (t.getModelList() != null) {
              searchAutoCompleteBeans.addAll(t.getModelList());
            }
          }

          // The list is appended to, not replaced, so existing entries stay first; if it is still
          // empty, onResult is not called.
          if (searchAutoCompleteBeans.size() > 0) {
            loadInitialCallback.onResult(searchAutoCompleteBeans, 0);
          }
        }
      }, new RxException<>(e -> e.printStackTrace()));
  }
}
