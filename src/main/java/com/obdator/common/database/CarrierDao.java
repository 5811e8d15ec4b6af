/*
 * Declares Room queries over the CarrierRecorderBean table: a newest-first paged list, a row
 * count, an insert that replaces on conflict, and a delete that trims the oldest record.
 */
package com.obdator.common.database;

import android.arch.paging.PositionalDataSource;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.obdator.carrier.bean.CarrierRecorderBean;

@Dao
public interface CarrierDao {

    @Query("SELECT * FROM CarrierRecorderBean  ORDER BY `time` DESC ")
    PositionalDataSource<CarrierRecorderBean> getRecorderList();

    @Query("SELECT count(*) FROM CarrierRecorderBean ")
    int getCount();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CarrierRecorderBean carrierRecorderBean);

    /**
     * Removes every row whose time matches the smallest stored time, so duplicates of that time go
     * together; on an empty table the subquery yields NULL and nothing is deleted.
     */
    @Query("Delete  FROM CarrierRecorderBean  where time like (select  time from CarrierRecorderBean order by time  limit 0,1 )")
    void del();
}
