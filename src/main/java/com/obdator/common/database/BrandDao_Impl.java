/*
 * Room data access for brands and brand visit records over one RoomDatabase. Writes go through
 * statement adapters built once in the constructor, and each write call runs in its own
 * transaction. Reads bind their parameters into a pooled RoomSQLiteQuery and map cursor columns by
 * name onto BrandBean and RecordBrandBean. Brand lists come either as a paged data source or as a
 * list read at once, and recent records come as LiveData that reruns its query whenever the
 * RecordBrandBean table changes.
 */
package com.obdator.common.database;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.paging.PositionalDataSource;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.paging.LimitOffsetDataSource;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.obdator.filter.bean.BrandBean;
import com.obdator.filter.bean.RecordBrandBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Unchecked warnings are suppressed because the adapter fields are declared as raw types.
 */
@SuppressWarnings("unchecked")
public class BrandDao_Impl implements BrandDao {
  /**
   * Every statement and query runs against this database, which also supplies the transactions and
   * the invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE for BrandBean rows, used by insertAll.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBrandBean;

  /**
   * Writes a record and its embedded brand as one row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRecordBrandBean;

  /**
   * Deletes by brandName rather than by id.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBrandBean;

  public BrandDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the SQL fixes the bind indexes below: 1 id, 2 brandName, 3 brandUrl, 4
    // carType, 5 del.
    this.__insertionAdapterOfBrandBean = new EntityInsertionAdapter<BrandBean>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a constraint conflict deletes the old row and inserts the new one, so
        // inserting an existing brand updates it instead of failing.
        return "INSERT OR REPLACE INTO `BrandBean`(`id`,`brandName`,`brandUrl`,`carType`,`del`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrandBean value) {
        stmt.bindLong(1, value.getId());
        // Nullable strings are bound as NULL explicitly, while the int fields are bound directly
        // and have no null case.
        if (value.getBrandName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBrandName());
        }
        if (value.getBrandUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBrandUrl());
        }
        stmt.bindLong(4, value.getCarType());
        stmt.bindLong(5, value.getDel());
      }
    };
    // The embedded BrandBean fills the last five columns; a record without one stores NULLs there.
    this.__insertionAdapterOfRecordBrandBean = new EntityInsertionAdapter<RecordBrandBean>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders: five record columns, then the five brand columns in the same order as
        // in the BrandBean insert.
        return "INSERT OR REPLACE INTO `RecordBrandBean`(`name`,`type`,`userId`,`time`,`guigeId`,`id`,`brandName`,`brandUrl`,`carType`,`del`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordBrandBean value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        stmt.bindLong(2, value.getType());
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        // getRecordList orders by this value, newest first.
        stmt.bindLong(4, value.getTime());
        if (value.getGuigeId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGuigeId());
        }
        // The brand is read once, so the null check and the five binds see the same object.
        final BrandBean _tmpBrandBean = value.getBrandBean();
        if(_tmpBrandBean != null) {
          stmt.bindLong(6, _tmpBrandBean.getId());
          if (_tmpBrandBean.getBrandName() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpBrandBean.getBrandName());
          }
          if (_tmpBrandBean.getBrandUrl() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpBrandBean.getBrandUrl());
          }
          stmt.bindLong(9, _tmpBrandBean.getCarType());
          stmt.bindLong(10, _tmpBrandBean.getDel());
        } else {
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
      }
    };
    this.__deletionAdapterOfBrandBean = new EntityDeletionOrUpdateAdapter<BrandBean>(__db) {
      @Override
      public String createQuery() {
        // Every brand row with that name is deleted, whatever its id or carType. A null name binds
        // NULL, and = NULL matches no row, so nothing is deleted.
        return "DELETE FROM `BrandBean` WHERE `brandName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrandBean value) {
        if (value.getBrandName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBrandName());
        }
      }
    };
  }

  @Override
  public void insertAll(List<BrandBean> brandBeanList) {
    // Begin, mark successful, end in finally: if insert throws partway, endTransaction rolls back
    // and no brand of the list is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBrandBean.insert(brandBeanList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRecord(RecordBrandBean recordBrandBean) {
    // Same transaction pattern as insertAll, for a single record.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecordBrandBean.insert(recordBrandBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void del(BrandBean brandBean) {
    __db.beginTransaction();
    try {
      // handle binds this brand's name and runs the DELETE.
      __deletionAdapterOfBrandBean.handle(brandBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PositionalDataSource<BrandBean> getBrandList(int carType) {
    final String _sql = "SELECT * FROM BrandBean where carType=?";
    // acquire borrows a pooled statement sized for one argument. Argument indexes start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, carType);
    // The data source loads the query page by page and watches the BrandBean table for changes.
    // false means pages are not loaded inside a transaction.
    return new LimitOffsetDataSource<BrandBean>(__db, _statement, false, "BrandBean") {
      @Override
      protected List<BrandBean> convertRows(Cursor cursor) {
        // Indexes are looked up by name on every page, so the table's column order does not
        // matter. A missing column throws.
        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfBrandName = cursor.getColumnIndexOrThrow("brandName");
        final int _cursorIndexOfBrandUrl = cursor.getColumnIndexOrThrow("brandUrl");
        final int _cursorIndexOfCarType = cursor.getColumnIndexOrThrow("carType");
        final int _cursorIndexOfDel = cursor.getColumnIndexOrThrow("del");
        final List<BrandBean> _result = new ArrayList<BrandBean>(cursor.getCount());
        while(cursor.moveToNext()) {
          final BrandBean _item;
          _item = new BrandBean();
          final int _tmpId;
          _tmpId = cursor.getInt(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpBrandName;
          _tmpBrandName = cursor.getString(_cursorIndexOfBrandName);
          _item.setBrandName(_tmpBrandName);
          final String _tmpBrandUrl;
          _tmpBrandUrl = cursor.getString(_cursorIndexOfBrandUrl);
          _item.setBrandUrl(_tmpBrandUrl);
          final int _tmpCarType;
          _tmpCarType = cursor.getInt(_cursorIndexOfCarType);
          _item.setCarType(_tmpCarType);
          final int _tmpDel;
          _tmpDel = cursor.getInt(_cursorIndexOfDel);
          _item.setDel(_tmpDel);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public List<BrandBean> getBrandList2(int carType) {
    final String _sql = "SELECT * FROM BrandBean where carType=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, carType);
    // The query runs synchronously on the caller's thread.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBrandName = _cursor.getColumnIndexOrThrow("brandName");
      final int _cursorIndexOfBrandUrl = _cursor.getColumnIndexOrThrow("brandUrl");
      final int _cursorIndexOfCarType = _cursor.getColumnIndexOrThrow("carType");
      final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("del");
      final List<BrandBean> _result = new ArrayList<BrandBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BrandBean _item;
        _item = new BrandBean();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpBrandName;
        _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        _item.setBrandName(_tmpBrandName);
        final String _tmpBrandUrl;
        _tmpBrandUrl = _cursor.getString(_cursorIndexOfBrandUrl);
        _item.setBrandUrl(_tmpBrandUrl);
        final int _tmpCarType;
        _tmpCarType = _cursor.getInt(_cursorIndexOfCarType);
        _item.setCarType(_tmpCarType);
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        _item.setDel(_tmpDel);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<RecordBrandBean>> getRecordList(int type, String userId, String guigeId) {
    // With userId null and guigeId "g1", this keeps the rows whose userId is NULL and whose
    // guigeId is g1, then returns the newest five by time.
    final String _sql = "SELECT * FROM RecordBrandBean where type=? and userId IS ? and guigeId IS ? ORDER BY `time` DESC limit 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    // A null argument must go through bindNull, because bindString rejects null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (guigeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guigeId);
    }
    // compute runs when the LiveData becomes active and again after each invalidate, and every run
    // reuses the same bound statement.
    return new ComputableLiveData<List<RecordBrandBean>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<RecordBrandBean> compute() {
        // The observer is registered only on the first compute. Being weak, it does not keep this
        // LiveData alive.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("RecordBrandBean") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write to RecordBrandBean, including insertRecord, marks the result stale and
              // triggers a new compute.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final int _cursorIndexOfGuigeId = _cursor.getColumnIndexOrThrow("guigeId");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfBrandName = _cursor.getColumnIndexOrThrow("brandName");
          final int _cursorIndexOfBrandUrl = _cursor.getColumnIndexOrThrow("brandUrl");
          final int _cursorIndexOfCarType = _cursor.getColumnIndexOrThrow("carType");
          final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("del");
          // The LIMIT caps this at five rows.
          final List<RecordBrandBean> _result = new ArrayList<RecordBrandBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecordBrandBean _item;
            final BrandBean _tmpBrandBean;
            // All five brand columns NULL means the record was saved without a brand.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBrandName) && _cursor.isNull(_cursorIndexOfBrandUrl) && _cursor.isNull(_cursorIndexOfCarType) && _cursor.isNull(_cursorIndexOfDel))) {
              _tmpBrandBean = new BrandBean();
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _tmpBrandBean.setId(_tmpId);
              final String _tmpBrandName;
              _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
              _tmpBrandBean.setBrandName(_tmpBrandName);
              final String _tmpBrandUrl;
              _tmpBrandUrl = _cursor.getString(_cursorIndexOfBrandUrl);
              _tmpBrandBean.setBrandUrl(_tmpBrandUrl);
              final int _tmpCarType;
              _tmpCarType = _cursor.getInt(_cursorIndexOfCarType);
              _tmpBrandBean.setCarType(_tmpCarType);
              final int _tmpDel;
              _tmpDel = _cursor.getInt(_cursorIndexOfDel);
              _tmpBrandBean.setDel(_tmpDel);
            }  else  {
              _tmpBrandBean = null;
            }
            _item = new RecordBrandBean();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final String _tmpGuigeId;
            _tmpGuigeId = _cursor.getString(_cursorIndexOfGuigeId);
            _item.setGuigeId(_tmpGuigeId);
            // A record stored without a brand comes back with a null brand.
            _item.setBrandBean(_tmpBrandBean);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because later computes reuse the statement.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when this object is garbage collected, not when
        // its observers leave.
        _statement.release();
      }
    }.getLiveData();
  }
}
