/*
 * Feeds the paged task list one page at a time. The first page is not fetched here; it is parsed
 * from the JSON text stored in jsonStr. Later pages are requested with carType, state and the key
 * handed back by the previous load. Each response's next page number becomes the following key.
 */
package com.obdator.findcar.findcartask;

import android.arch.paging.PageKeyedDataSource;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.obdator.common.MyApplication;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.utils.UIHelper;
import com.obdator.findcar.FindCarBusinessUtils;
import com.obdator.findcar.bean.FindCarBean;
import com.obdator.findcar.bean.FindCarBeanJson;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class FindCarTaskDataSource extends PageKeyedDataSource<Integer, FindCarBean> {


    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull final LoadInitialCallback<Integer, FindCarBean> callback) {
        // A null jsonStr makes the initial load do nothing, so it must be set before the source
        // first loads.
        if (jsonStr != null) {
            FindCarBeanJson json = JSON.parseObject(jsonStr, FindCarBeanJson.class);
            int totalCount = json.getTotalCount();
            if (totalCount == 0) {
                return;
            }
            //没有更多, 传null
            Integer nextPage = null;
            // Only -1 and 0 mean there is no further page. For example, nextPage 2 becomes the key
            // that loadAfter receives, while -1 yields null and paging stops after this page.
            if (json.getNextPage() != -1 && json.getNextPage() != 0) {
                nextPage = json.getNextPage();
            }
            // The arguments are the data, start position 0, totalCount, previous-page key 0 and
            // the next key. The paging library requires the total to be at least the size of this
            // first page.
            callback.onResult(json.getImportResult(), 0, totalCount, 0, nextPage);
        }
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, FindCarBean> callback) {

    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, FindCarBean> callback) {
        //LoadParams中的key是loadInitial时我们传给nextPage的参数
        initData(params.key, callback);
    }

    /**
     * Serialized FindCarBeanJson holding the first page; it is written from outside and read only
     * by loadInitial.
     */
    public String jsonStr;

    /**
     * Sets the state sent with every later-page request.
     */
    public void setState(int state) {
        this.state = state;
    }


    public int getCarType() {
        return carType;
    }

    /**
     * carType, like state, is read each time a later page is requested.
     */
    public void setCarType(int carType) {
        this.carType = carType;
    }

    /**
     * 车型
     */
    private int carType;
    /**
     * 状态
     */
    private int state;

    /**
     * 获取新数据
     *
     * @param callback
     */
    private void initData(final int page, final LoadCallback<Integer, FindCarBean> callback) {
        // carType and state must be set before paging calls loadAfter. A failed page shows its
        // error and ends paging; pull-to-refresh makes a new source.
        FindCarBusinessUtils.getFindCarTask(carType, state, page)
                .subscribe(new Consumer<FindCarBeanJson>() {
                    @Override
                    public void accept(FindCarBeanJson carBeanJson) throws Exception {
                        //下一页为-1时没有更多, 传null
                        int nextPage = carBeanJson.getNextPage();
                        // As in loadInitial, -1 and 0 end paging.
                        Integer nextPageParam = nextPage <= 0 ? null : nextPage;
                        callback.onResult(carBeanJson.getImportResult(), nextPageParam);
                    }
                }, new RxException(throwable -> {
                    UIHelper.showToastAtCenter(MyApplication.getInstance(), throwable.getMessage());
                    callback.onResult(new ArrayList<FindCarBean>(), null);
                }));
    }
}
