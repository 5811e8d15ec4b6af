/*
 * Implements CarrierDao against one RoomDatabase: the constructor prepares an insert binder and a
 * reusable delete statement once, and each method then runs its SQL through __db. Writes run
 * inside a transaction that commits only if setTransactionSuccessful is reached before
 * endTransaction. Reads use pooled RoomSQLiteQuery objects that are released after use, and the
 * paged list maps each cursor row back into a CarrierRecorderBean.
 */
package com.obdator.common.database;

import android.arch.paging.PositionalDataSource;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.paging.LimitOffsetDataSource;
import android.database.Cursor;

import com.obdator.carrier.bean.CarrierRecorderBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CarrierDao_Impl implements CarrierDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCarrierRecorderBean;

  private final SharedSQLiteStatement __preparedStmtOfDel;

  public CarrierDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The four placeholders are filled by position, so bind must follow the column order in the
    // INSERT text: time, order, startName, endName.
    this.__insertionAdapterOfCarrierRecorderBean = new EntityInsertionAdapter<CarrierRecorderBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CarrierRecorderBean`(`time`,`order`,`startName`,`endName`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CarrierRecorderBean value) {
        stmt.bindLong(1, value.getTime());
        stmt.bindLong(2, value.getOrder());
        // A null name is bound as SQL NULL because bindString does not accept null.
        if (value.getStartName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStartName());
        }
        if (value.getEndName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEndName());
        }
      }
    };
    this.__preparedStmtOfDel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete  FROM CarrierRecorderBean  where time like (select  time from CarrierRecorderBean order by time  limit 0,1 )";
        return _query;
      }
    };
  }

  @Override
  public void insert(CarrierRecorderBean carrierRecorderBean) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCarrierRecorderBean.insert(carrierRecorderBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void del() {
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDel.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDel.release(_stmt);
    }
  }

  @Override
  public PositionalDataSource<CarrierRecorderBean> getRecorderList() {
    final String _sql = "SELECT * FROM CarrierRecorderBean  ORDER BY `time` DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The data source pages this query with LIMIT and OFFSET and watches the CarrierRecorderBean
    // table, so writes to that table invalidate the loaded data.
    return new LimitOffsetDataSource<CarrierRecorderBean>(__db, _statement, false, "CarrierRecorderBean") {
      @Override
      protected List<CarrierRecorderBean> convertRows(Cursor cursor) {
        // Column positions are resolved by name once per page; a missing column throws instead of
        // filling the wrong field.
        final int _cursorIndexOfTime = cursor.getColumnIndexOrThrow("time");
        final int _cursorIndexOfOrder = cursor.getColumnIndexOrThrow("order");
        final int _cursorIndexOfStartName = cursor.getColumnIndexOrThrow("startName");
        final int _cursorIndexOfEndName = cursor.getColumnIndexOrThrow("endName");
        final List<CarrierRecorderBean> _result = new ArrayList<CarrierRecorderBean>(cursor.getCount());
        while(cursor.moveToNext()) {
          final CarrierRecorderBean _item;
          _item = new CarrierRecorderBean();
          final long _tmpTime;
          _tmpTime = cursor.getLong(_cursorIndexOfTime);
          _item.setTime(_tmpTime);
          final int _tmpOrder;
          _tmpOrder = cursor.getInt(_cursorIndexOfOrder);
          _item.setOrder(_tmpOrder);
          final String _tmpStartName;
          _tmpStartName = cursor.getString(_cursorIndexOfStartName);
          _item.setStartName(_tmpStartName);
          final String _tmpEndName;
          _tmpEndName = cursor.getString(_cursorIndexOfEndName);
          _item.setEndName(_tmpEndName);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT count(*) FROM CarrierRecorderBean ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) yields exactly one row, so the fallback to 0 only covers a cursor that
      // unexpectedly has no row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally returns the pooled query even if
      // reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}
