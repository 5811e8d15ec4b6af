/*
 * Declares Room access to the FirstPage table: the same unfiltered SELECT as a paged source and as
 * a complete list, a bulk insert that replaces on conflict, and a bulk delete by entity.
 */
package com.obdator.common.database;

import android.arch.paging.PositionalDataSource;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.obdator.firstpage.bean.FirstPage;

import java.util.List;

@Dao
public interface FirstPageDao {

    @Query("SELECT * FROM FirstPage")
    PositionalDataSource<FirstPage> getFirstPageList();

    @Query("SELECT * FROM FirstPage")
    List<FirstPage> getList();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FirstPage> firstPageList);

    /**
     * Deletes match on id alone, so each passed FirstPage only needs its id set.
     */
    @Delete
    void del(List<FirstPage> firstPageList);
}
