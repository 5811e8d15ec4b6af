/*
 * Defines the Room database holding the seven entity tables at schema version 9 and hands out one
 * shared instance through getInstance, from which callers obtain each DAO.
 */
package com.obdator.common.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

import com.obdator.carrier.bean.CarrierRecorderBean;
import com.obdator.filter.bean.BrandBean;
import com.obdator.filter.bean.RecordBrandBean;
import com.obdator.findcar.bean.FindCarBean;
import com.obdator.firstpage.bean.FirstPage;
import com.obdator.myjupsh.bean.NotificationBean;
import com.obdator.publish.bean.MyCarSoureBean;

@Database(entities = {FirstPage.class, BrandBean.class, MyCarSoureBean.class, FindCarBean.class, RecordBrandBean.class, NotificationBean.class,CarrierRecorderBean.class}, version = 9)
public abstract class MyDataBase extends RoomDatabase {

    private static MyDataBase INSTANCE;

    // Guards the lazy creation of INSTANCE so that two threads calling getInstance at once cannot
    // both build a database.
    private static final Object sLock = new Object();

    public static MyDataBase getInstance(Context context) {
        synchronized (sLock) {
            if (INSTANCE == null) {
                // Uses the application context so the singleton keeps no Activity alive;
                // fallbackToDestructiveMigration drops and recreates the tables when the builder
                // holds no migration for a version change, so stored rows are lost on such an
                // upgrade.
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(), MyDataBase.class, "myDataBase")
                        .fallbackToDestructiveMigration()
                        .build();
            }
        }
        return INSTANCE;
    }

    public abstract FirstPageDao firstPageDao();

    public abstract BrandDao brandDao();

    public abstract MyCarSourceDao myCarSourceDao();

    public abstract MyJPushDao myJPushDao();

    public abstract CarrierDao carrierDao();


    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //这里可以执行数据库升级操作
        }
    };
}
