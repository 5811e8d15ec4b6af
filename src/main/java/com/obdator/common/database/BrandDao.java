package com.obdator.common.database;

import android.arch.lifecycle.LiveData;
import android.arch.paging.PositionalDataSource;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.obdator.filter.bean.BrandBean;
import com.obdator.filter.bean.RecordBrandBean;

import java.util.List;

@Dao
public interface BrandDao {

    /**
     * The brands of one car type, paged; the screen sorts them by index letter itself.
     */
    @Query("SELECT * FROM BrandBean where carType=:carType")
    PositionalDataSource<BrandBean> getBrandList(int carType);

    @Query("SELECT * FROM BrandBean where carType=:carType")
    List<BrandBean> getBrandList2(int carType);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<BrandBean> brandBeanList);

    @Delete
    void del(BrandBean brandBean);

    /**
     * The five most recently visited brands. userId is null when logged out and guigeId outside
     * publishing, hence IS, which also matches NULL.
     */
    @Query("SELECT * FROM RecordBrandBean where type=:type and userId IS :userId and guigeId IS :guigeId ORDER BY `time` DESC limit 5")
    LiveData<List<RecordBrandBean>> getRecordList(int type, String userId, String guigeId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecord(RecordBrandBean recordBrandBean);
}
