/*
 * Declares Room access to two tables, MyCarSoureBean and FindCarBean, filtered by carType and
 * userId (and sellState for MyCarSoureBean) and sorted by order. Each table can be read as a paged
 * source or as fixed 20-row slices, and both have replacing bulk inserts and single-entity
 * deletes; MyCarSoureBean also has a filtered count.
 */
package com.obdator.common.database;

import android.arch.paging.PositionalDataSource;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.obdator.findcar.bean.FindCarBean;
import com.obdator.publish.bean.MyCarSoureBean;

import java.util.List;

@Dao
public interface MyCarSourceDao {

    @Query("SELECT * FROM MyCarSoureBean where carType=:carType and userId=:userId and sellState =:sellState ORDER BY `order`")
    PositionalDataSource<MyCarSoureBean> getMyCarSourceList(int carType, String userId, int sellState);
    /**
     * Returns at most 20 rows starting after the first starPotion rows of the sorted result;
     * starPotion 40 yields rows 41 to 60, and an offset past the end gives an empty list.
     */
    @Query("SELECT * FROM MyCarSoureBean where carType=:carType and userId=:userId and sellState =:sellState ORDER BY `order` limit 20 offset :starPotion")
    List<MyCarSoureBean> getMyCarSourceList(int carType, String userId, int sellState,int starPotion);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<MyCarSoureBean> myCarSoureBeanList);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllFindCarBean(List<FindCarBean> findCarBeanList);

    /**
     * The two del overloads are told apart only by the entity type passed in.
     */
    @Delete
    void del(MyCarSoureBean myCarSoureBean);
    @Delete
    void del(FindCarBean findCarBean);

    @Query("SELECT * FROM FindCarBean where carType=:carType and userId=:userId  ORDER BY `order`")
    PositionalDataSource<FindCarBean> getFindCarBeanList(int carType, String userId);
    /**
     * Same 20-row slicing as the MyCarSoureBean query, but without a sellState filter.
     */
    @Query("SELECT * FROM FindCarBean where carType=:carType and userId=:userId  ORDER BY `order` limit 20 offset :starPotion")
    List<FindCarBean> getMyFindCarSourceList(int carType, String userId, int starPotion);

    /**
     * Counts the rows matching the same three filters as the MyCarSoureBean lists, so it equals
     * the total those lists can page through.
     */
    @Query("SELECT count(*) FROM MyCarSoureBean where carType=:carType and userId=:userId and sellState =:sellState ORDER BY `order`")
    int getCount(int carType, String userId, int sellState);

}
