/*
 * Declares the Room queries over NotificationBean: insert with replace, update, delete, lookups by
 * three keys, per-user unread counts, and a paged list.
 */
package com.obdator.common.database;

import android.arch.lifecycle.LiveData;
import android.arch.paging.PositionalDataSource;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.obdator.myjupsh.bean.NotificationBean;

@Dao
public interface MyJPushDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NotificationBean item);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(NotificationBean item);

    @Delete
    void del(NotificationBean item);

    @Query("SELECT * FROM NotificationBean where  id=:id")
    NotificationBean get(long id);

    /**
     * Overloads differ only in parameter type: get(5) runs this notifactionId query, while get(5L)
     * queries id. If no row matches, the result is null.
     */
    @Query("SELECT * FROM NotificationBean where  notifactionId=:notifactionId")
    NotificationBean get(int notifactionId);

    @Query("SELECT * FROM NotificationBean where  msgId=:msgId")
    NotificationBean get(String msgId);

    @Query("SELECT count(*) FROM NotificationBean where  userId=:userId and state =:state ")
    int getCountNoRead(String userId, int state);

    /**
     * Same count as above, wrapped in LiveData that re-runs when NotificationBean changes.
     */
    @Query("SELECT count(*) FROM NotificationBean where  userId=:userId and state =:state ")
    LiveData<Integer> getCountNoRead2(String userId, int state);

    @Query("SELECT * FROM NotificationBean where  userId=:userId   ORDER BY `sendTime` DESC")
    PositionalDataSource<NotificationBean> getList(String userId);
}
