/*
 * Stores and reads two bean types, FindCarBean and MyCarSoureBean, in SQLite tables through a
 * RoomDatabase passed to the constructor. Writes are batch upserts and deletes keyed on sourceId;
 * each runs a prepared adapter inside its own transaction. Reads filter on carType and userId (and
 * sellState for MyCarSoureBean) and sort by the order column. Each read comes in two forms: a
 * PositionalDataSource that loads pages on demand and invalidates itself when its table changes,
 * or a list of at most 20 rows from an offset the caller gives. Both forms copy every column of
 * each row back into a fresh bean through its setters, while getCount returns only a row count.
 */
package com.obdator.common.database;

import android.arch.paging.PositionalDataSource;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.paging.LimitOffsetDataSource;
import android.database.Cursor;

import com.obdator.findcar.bean.FindCarBean;
import com.obdator.publish.bean.MyCarSoureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MyCarSourceDao over one RoomDatabase; besides the database it holds only four
 * adapters, so calls carry no state from one to the next and all of them see the same two tables.
 */
public class MyCarSourceDao_Impl implements MyCarSourceDao {
  /**
   * Shared database: every transaction, query and adapter in this class goes through it.
   */
  private final RoomDatabase __db;

  /**
   * Upsert statement for FindCarBean; only insertAllFindCarBean uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFindCarBean;

  /**
   * Upsert statement for MyCarSoureBean; only insertAll uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMyCarSoureBean;

  /**
   * Delete-by-sourceId statement for FindCarBean; only del(FindCarBean) uses it.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFindCarBean;

  /**
   * Delete-by-sourceId statement for MyCarSoureBean; only del(MyCarSoureBean) uses it.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMyCarSoureBean;

  /**
   * Only stores the database and builds the adapters. No SQL runs here; each adapter compiles its
   * statement when a write method first acquires it.
   */
  public MyCarSourceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFindCarBean = new EntityInsertionAdapter<FindCarBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes this an upsert: a row that clashes with a key or uniqueness constraint
        // of an existing row replaces that row instead of failing. The 19 placeholders map one to
        // one, in this column order, to the indexes bound in bind below, and order is in backticks
        // because it is an SQL keyword.
        return "INSERT OR REPLACE INTO `FindCarBean`(`sourceId`,`name`,`state`,`carType`,`order`,`userId`,`rules`,`priceType`,`price`,`priceGuide`,`priceDifference`,`date`,`model`,`area`,`info`,`offerNum`,`xcPriceDepositMsg`,`statusMsg`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FindCarBean value) {
        // Indexes are 1-based and must follow the column list above; reordering either side writes
        // values into the wrong columns without any error. Reference fields are checked for null
        // because bindString does not accept null, so a null getter stores SQL NULL.
        if (value.getSourceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSourceId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Numeric fields have no null branch: each getter's value goes through bindLong, so a
        // state of 3 is stored as the integer 3.
        stmt.bindLong(3, value.getState());
        stmt.bindLong(4, value.getCarType());
        stmt.bindLong(5, value.getOrder());
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        if (value.getRules() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRules());
        }
        stmt.bindLong(8, value.getPriceType());
        if (value.getPrice() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPrice());
        }
        if (value.getPriceGuide() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPriceGuide());
        }
        if (value.getPriceDifference() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPriceDifference());
        }
        if (value.getDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDate());
        }
        if (value.getModel() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModel());
        }
        if (value.getArea() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getArea());
        }
        if (value.getInfo() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getInfo());
        }
        stmt.bindLong(16, value.getOfferNum());
        if (value.getXcPriceDepositMsg() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getXcPriceDepositMsg());
        }
        if (value.getStatusMsg() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStatusMsg());
        }
        stmt.bindLong(19, value.getStatus());
      }
    };
    this.__insertionAdapterOfMyCarSoureBean = new EntityInsertionAdapter<MyCarSoureBean>(__db) {
      @Override
      public String createQuery() {
        // 17 placeholders, id through order, bound by position in bind below.
        return "INSERT OR REPLACE INTO `MyCarSoureBean`(`id`,`userId`,`url`,`name`,`info`,`date`,`price`,`rules`,`priceGuide`,`priceDifference`,`priceType`,`sourceId`,`storeHouse`,`carType`,`sellState`,`type`,`order`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyCarSoureBean value) {
        // id comes first here, while sourceId leads the FindCarBean adapter; each adapter's
        // indexes follow only its own column list.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getInfo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInfo());
        }
        if (value.getDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDate());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPrice());
        }
        if (value.getRules() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRules());
        }
        if (value.getPriceGuide() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPriceGuide());
        }
        if (value.getPriceDifference() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPriceDifference());
        }
        stmt.bindLong(11, value.getPriceType());
        if (value.getSourceId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSourceId());
        }
        if (value.getStoreHouse() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStoreHouse());
        }
        stmt.bindLong(14, value.getCarType());
        stmt.bindLong(15, value.getSellState());
        stmt.bindLong(16, value.getType());
        stmt.bindLong(17, value.getOrder());
      }
    };
    this.__deletionAdapterOfFindCarBean = new EntityDeletionOrUpdateAdapter<FindCarBean>(__db) {
      @Override
      public String createQuery() {
        // Removes every FindCarBean row whose sourceId equals the bean's; no other field of the
        // bean plays a part. A null sourceId binds NULL, and "= NULL" matches no row, so such a
        // delete removes nothing.
        return "DELETE FROM `FindCarBean` WHERE `sourceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FindCarBean value) {
        if (value.getSourceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSourceId());
        }
      }
    };
    this.__deletionAdapterOfMyCarSoureBean = new EntityDeletionOrUpdateAdapter<MyCarSoureBean>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on sourceId, not on the id column the insert writes, so all rows
        // sharing a sourceId go together: rows with ids 1 and 2 and the same sourceId are both
        // deleted when either bean is passed.
        return "DELETE FROM `MyCarSoureBean` WHERE `sourceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyCarSoureBean value) {
        if (value.getSourceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSourceId());
        }
      }
    };
  }

  @Override
  public void insertAllFindCarBean(List<FindCarBean> data) {
    // The whole batch runs in one transaction. If any row fails, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows already written, so the list is stored all or
    // none. An empty list commits with no change.
    __db.beginTransaction();
    try {
      // The adapter binds and executes its statement once per item in list order, so when two
      // beans in one list clash on a key, the later one's row is what remains.
      __insertionAdapterOfFindCarBean.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike; without it the transaction begun above would stay open
      // on this thread.
      __db.endTransaction();
    }
  }

  /**
   * Same all-or-none batch upsert as insertAllFindCarBean, for MyCarSoureBean rows.
   */
  @Override
  public void insertAll(List<MyCarSoureBean> data) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyCarSoureBean.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void del(FindCarBean data) {
    // The delete runs under the same begin, commit and end steps as the inserts. The affected-row
    // count that handle returns is dropped, so callers cannot tell whether any row matched.
    __db.beginTransaction();
    try {
      __deletionAdapterOfFindCarBean.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void del(MyCarSoureBean data) {
    // Same as the FindCarBean delete, matching on the sourceId of a MyCarSoureBean.
    __db.beginTransaction();
    try {
      __deletionAdapterOfMyCarSoureBean.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a lazy paged source rather than rows: no query runs here, only later when the paging
   * library asks the source for a count or a range.
   */
  @Override
  public PositionalDataSource<FindCarBean> getFindCarBeanList(int carType, String userId) {
    // Rows matching both carType and userId come back sorted ascending by order.
    final String _sql = "SELECT * FROM FindCarBean where carType=? and userId=?   ORDER BY `order`";
    // Takes a pooled query object with room for 2 arguments; that count must equal the number of ?
    // marks in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Argument indexes are 1-based and follow the ? marks left to right: 1 is carType, 2 is
    // userId.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, carType);
    _argIndex = 2;
    // A null userId binds NULL. "userId = NULL" matches no row, so the list is empty rather than
    // unfiltered.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The bound statement is handed to the data source and not released here. The source wraps
    // this query with its own limit and offset for each page and counts its rows. The table name
    // makes it invalidate itself when FindCarBean changes, so pages built on it reload after an
    // insert or delete. false keeps page loads out of a transaction.
    return new LimitOffsetDataSource<FindCarBean>(__db, _statement, false, "FindCarBean") {
      // Called by the data source for each loaded range; it turns that range's rows into beans and
      // does not close the cursor.
      @Override
      protected List<FindCarBean> convertRows(Cursor cursor) {
        // Column positions are looked up once per page, not per row. getColumnIndexOrThrow throws
        // if a column is missing, so a renamed column fails at once instead of reading the wrong
        // field.
        final int _cursorIndexOfSourceId = cursor.getColumnIndexOrThrow("sourceId");
        final int _cursorIndexOfName = cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfState = cursor.getColumnIndexOrThrow("state");
        final int _cursorIndexOfCarType = cursor.getColumnIndexOrThrow("carType");
        final int _cursorIndexOfOrder = cursor.getColumnIndexOrThrow("order");
        final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
        final int _cursorIndexOfRules = cursor.getColumnIndexOrThrow("rules");
        final int _cursorIndexOfPriceType = cursor.getColumnIndexOrThrow("priceType");
        final int _cursorIndexOfPrice = cursor.getColumnIndexOrThrow("price");
        final int _cursorIndexOfPriceGuide = cursor.getColumnIndexOrThrow("priceGuide");
        final int _cursorIndexOfPriceDifference = cursor.getColumnIndexOrThrow("priceDifference");
        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
        final int _cursorIndexOfModel = cursor.getColumnIndexOrThrow("model");
        final int _cursorIndexOfArea = cursor.getColumnIndexOrThrow("area");
        final int _cursorIndexOfInfo = cursor.getColumnIndexOrThrow("info");
        final int _cursorIndexOfOfferNum = cursor.getColumnIndexOrThrow("offerNum");
        final int _cursorIndexOfXcPriceDepositMsg = cursor.getColumnIndexOrThrow("xcPriceDepositMsg");
        final int _cursorIndexOfStatusMsg = cursor.getColumnIndexOrThrow("statusMsg");
        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("status");
        // Capacity matches the page's row count. The cursor starts before the first row, so
        // moveToNext visits each row once, and an empty page yields an empty list.
        final List<FindCarBean> _result = new ArrayList<FindCarBean>(cursor.getCount());
        while(cursor.moveToNext()) {
          final FindCarBean _item;
          _item = new FindCarBean();
          final String _tmpSourceId;
          // Each column is copied through a temporary into its setter, and all 19 columns are set,
          // so any value the bean's constructor gives a field is replaced by the stored one.
          _tmpSourceId = cursor.getString(_cursorIndexOfSourceId);
          _item.setSourceId(_tmpSourceId);
          final String _tmpName;
          _tmpName = cursor.getString(_cursorIndexOfName);
          _item.setName(_tmpName);
          final int _tmpState;
          _tmpState = cursor.getInt(_cursorIndexOfState);
          _item.setState(_tmpState);
          final int _tmpCarType;
          _tmpCarType = cursor.getInt(_cursorIndexOfCarType);
          _item.setCarType(_tmpCarType);
          final int _tmpOrder;
          _tmpOrder = cursor.getInt(_cursorIndexOfOrder);
          _item.setOrder(_tmpOrder);
          final String _tmpUserId;
          _tmpUserId = cursor.getString(_cursorIndexOfUserId);
          _item.setUserId(_tmpUserId);
          final String _tmpRules;
          _tmpRules = cursor.getString(_cursorIndexOfRules);
          _item.setRules(_tmpRules);
          final int _tmpPriceType;
          _tmpPriceType = cursor.getInt(_cursorIndexOfPriceType);
          _item.setPriceType(_tmpPriceType);
          final String _tmpPrice;
          _tmpPrice = cursor.getString(_cursorIndexOfPrice);
          _item.setPrice(_tmpPrice);
          final String _tmpPriceGuide;
          _tmpPriceGuide = cursor.getString(_cursorIndexOfPriceGuide);
          _item.setPriceGuide(_tmpPriceGuide);
          final String _tmpPriceDifference;
          _tmpPriceDifference = cursor.getString(_cursorIndexOfPriceDifference);
          _item.setPriceDifference(_tmpPriceDifference);
          final String _tmpDate;
          _tmpDate = cursor.getString(_cursorIndexOfDate);
          _item.setDate(_tmpDate);
          final String _tmpModel;
          _tmpModel = cursor.getString(_cursorIndexOfModel);
          _item.setModel(_tmpModel);
          final String _tmpArea;
          _tmpArea = cursor.getString(_cursorIndexOfArea);
          _item.setArea(_tmpArea);
          final String _tmpInfo;
          _tmpInfo = cursor.getString(_cursorIndexOfInfo);
          _item.setInfo(_tmpInfo);
          final int _tmpOfferNum;
          _tmpOfferNum = cursor.getInt(_cursorIndexOfOfferNum);
          _item.setOfferNum(_tmpOfferNum);
          final String _tmpXcPriceDepositMsg;
          _tmpXcPriceDepositMsg = cursor.getString(_cursorIndexOfXcPriceDepositMsg);
          _item.setXcPriceDepositMsg(_tmpXcPriceDepositMsg);
          final String _tmpStatusMsg;
          _tmpStatusMsg = cursor.getString(_cursorIndexOfStatusMsg);
          _item.setStatusMsg(_tmpStatusMsg);
          final int _tmpStatus;
          _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
          _item.setStatus(_tmpStatus);
          _result.add(_item);
        }
        // Beans keep the order of the wrapped query, ascending by order within the page.
        return _result;
      }
    };
  }

  /**
   * Reads one fixed-size page at once and returns it as a list; unlike the paged source, the
   * result does not follow later table changes.
   */
  @Override
  public List<FindCarBean> getMyFindCarSourceList(int carType, String userId, int offset) {
    // limit 20 fixes the page size, so offset counts rows, not pages: offset 0 returns rows 1 to
    // 20, offset 40 returns rows 41 to 60, and an offset past the end returns an empty list.
    // SQLite treats a negative offset as 0.
    final String _sql = "SELECT * FROM FindCarBean where carType=? and userId=?  ORDER BY `order` limit 20 offset ?";
    // Three arguments: carType, userId and offset, bound at indexes 1, 2 and 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, carType);
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    // Runs on the calling thread; the statement stays held until the finally block below.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Same column lookup and row copy as convertRows in getFindCarBeanList; both must change
      // together if FindCarBean gains or loses a column.
      final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("sourceId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfCarType = _cursor.getColumnIndexOrThrow("carType");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfRules = _cursor.getColumnIndexOrThrow("rules");
      final int _cursorIndexOfPriceType = _cursor.getColumnIndexOrThrow("priceType");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPriceGuide = _cursor.getColumnIndexOrThrow("priceGuide");
      final int _cursorIndexOfPriceDifference = _cursor.getColumnIndexOrThrow("priceDifference");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
      final int _cursorIndexOfInfo = _cursor.getColumnIndexOrThrow("info");
      final int _cursorIndexOfOfferNum = _cursor.getColumnIndexOrThrow("offerNum");
      final int _cursorIndexOfXcPriceDepositMsg = _cursor.getColumnIndexOrThrow("xcPriceDepositMsg");
      final int _cursorIndexOfStatusMsg = _cursor.getColumnIndexOrThrow("statusMsg");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      // Holds at most 20 entries, since the query's limit caps the cursor.
      final List<FindCarBean> _result = new ArrayList<FindCarBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FindCarBean _item;
        _item = new FindCarBean();
        final String _tmpSourceId;
        _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        _item.setSourceId(_tmpSourceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final int _tmpCarType;
        _tmpCarType = _cursor.getInt(_cursorIndexOfCarType);
        _item.setCarType(_tmpCarType);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpRules;
        _tmpRules = _cursor.getString(_cursorIndexOfRules);
        _item.setRules(_tmpRules);
        final int _tmpPriceType;
        _tmpPriceType = _cursor.getInt(_cursorIndexOfPriceType);
        _item.setPriceType(_tmpPriceType);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpPriceGuide;
        _tmpPriceGuide = _cursor.getString(_cursorIndexOfPriceGuide);
        _item.setPriceGuide(_tmpPriceGuide);
        final String _tmpPriceDifference;
        _tmpPriceDifference = _cursor.getString(_cursorIndexOfPriceDifference);
        _item.setPriceDifference(_tmpPriceDifference);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _item.setModel(_tmpModel);
        final String _tmpArea;
        _tmpArea = _cursor.getString(_cursorIndexOfArea);
        _item.setArea(_tmpArea);
        final String _tmpInfo;
        _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
        _item.setInfo(_tmpInfo);
        final int _tmpOfferNum;
        _tmpOfferNum = _cursor.getInt(_cursorIndexOfOfferNum);
        _item.setOfferNum(_tmpOfferNum);
        final String _tmpXcPriceDepositMsg;
        _tmpXcPriceDepositMsg = _cursor.getString(_cursorIndexOfXcPriceDepositMsg);
        _item.setXcPriceDepositMsg(_tmpXcPriceDepositMsg);
        final String _tmpStatusMsg;
        _tmpStatusMsg = _cursor.getString(_cursorIndexOfStatusMsg);
        _item.setStatusMsg(_tmpStatusMsg);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a lookup or setter throws, so the cursor is closed and the pooled statement
      // returned on every path; neither may be used after this.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Paged source for MyCarSoureBean filtered on carType, userId and sellState. A null userId gives
   * an empty list, as above.
   */
  @Override
  public PositionalDataSource<MyCarSoureBean> getMyCarSourceList(int carType, String userId,
      int sellState) {
    // Adds sellState to the filter, and a row must match all three values: carType 1, userId "u",
    // sellState 0 leaves out a row of the same user and carType whose sellState is 1.
    final String _sql = "SELECT * FROM MyCarSoureBean where carType=? and userId=? and sellState =? ORDER BY `order`";
    // Three arguments, in ? order: carType, userId, sellState.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, carType);
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, sellState);
    // Watches the MyCarSoureBean table, so writes through insertAll or del(MyCarSoureBean)
    // invalidate this source and its pages reload.
    return new LimitOffsetDataSource<MyCarSoureBean>(__db, _statement, false, "MyCarSoureBean") {
      @Override
      protected List<MyCarSoureBean> convertRows(Cursor cursor) {
        // Same lookup-once pattern as the FindCarBean converter, over the 17 columns the insert
        // adapter writes.
        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
        final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
        final int _cursorIndexOfName = cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfInfo = cursor.getColumnIndexOrThrow("info");
        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
        final int _cursorIndexOfPrice = cursor.getColumnIndexOrThrow("price");
        final int _cursorIndexOfRules = cursor.getColumnIndexOrThrow("rules");
        final int _cursorIndexOfPriceGuide = cursor.getColumnIndexOrThrow("priceGuide");
        final int _cursorIndexOfPriceDifference = cursor.getColumnIndexOrThrow("priceDifference");
        final int _cursorIndexOfPriceType = cursor.getColumnIndexOrThrow("priceType");
        final int _cursorIndexOfSourceId = cursor.getColumnIndexOrThrow("sourceId");
        final int _cursorIndexOfStoreHouse = cursor.getColumnIndexOrThrow("storeHouse");
        final int _cursorIndexOfCarType = cursor.getColumnIndexOrThrow("carType");
        final int _cursorIndexOfSellState = cursor.getColumnIndexOrThrow("sellState");
        final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
        final int _cursorIndexOfOrder = cursor.getColumnIndexOrThrow("order");
        // One bean per row, added in cursor order.
        final List<MyCarSoureBean> _result = new ArrayList<MyCarSoureBean>(cursor.getCount());
        while(cursor.moveToNext()) {
          final MyCarSoureBean _item;
          _item = new MyCarSoureBean();
          final long _tmpId;
          // id is read with getLong to match the bindLong the insert adapter uses, so ids beyond
          // the int range keep their full value.
          _tmpId = cursor.getLong(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpUserId;
          _tmpUserId = cursor.getString(_cursorIndexOfUserId);
          _item.setUserId(_tmpUserId);
          final String _tmpUrl;
          _tmpUrl = cursor.getString(_cursorIndexOfUrl);
          _item.setUrl(_tmpUrl);
          final String _tmpName;
          _tmpName = cursor.getString(_cursorIndexOfName);
          _item.setName(_tmpName);
          final String _tmpInfo;
          _tmpInfo = cursor.getString(_cursorIndexOfInfo);
          _item.setInfo(_tmpInfo);
          final String _tmpDate;
          _tmpDate = cursor.getString(_cursorIndexOfDate);
          _item.setDate(_tmpDate);
          final String _tmpPrice;
          _tmpPrice = cursor.getString(_cursorIndexOfPrice);
          _item.setPrice(_tmpPrice);
          final String _tmpRules;
          _tmpRules = cursor.getString(_cursorIndexOfRules);
          _item.setRules(_tmpRules);
          final String _tmpPriceGuide;
          _tmpPriceGuide = cursor.getString(_cursorIndexOfPriceGuide);
          _item.setPriceGuide(_tmpPriceGuide);
          final String _tmpPriceDifference;
          _tmpPriceDifference = cursor.getString(_cursorIndexOfPriceDifference);
          _item.setPriceDifference(_tmpPriceDifference);
          final int _tmpPriceType;
          _tmpPriceType = cursor.getInt(_cursorIndexOfPriceType);
          _item.setPriceType(_tmpPriceType);
          final String _tmpSourceId;
          _tmpSourceId = cursor.getString(_cursorIndexOfSourceId);
          _item.setSourceId(_tmpSourceId);
          final String _tmpStoreHouse;
          _tmpStoreHouse = cursor.getString(_cursorIndexOfStoreHouse);
          _item.setStoreHouse(_tmpStoreHouse);
          final int _tmpCarType;
          _tmpCarType = cursor.getInt(_cursorIndexOfCarType);
          _item.setCarType(_tmpCarType);
          final int _tmpSellState;
          _tmpSellState = cursor.getInt(_cursorIndexOfSellState);
          _item.setSellState(_tmpSellState);
          final int _tmpType;
          _tmpType = cursor.getInt(_cursorIndexOfType);
          _item.setType(_tmpType);
          final int _tmpOrder;
          _tmpOrder = cursor.getInt(_cursorIndexOfOrder);
          _item.setOrder(_tmpOrder);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Overload of the paged method with a fourth offset argument; returns at most 20 rows after
   * skipping offset rows.
   */
  @Override
  public List<MyCarSoureBean> getMyCarSourceList(int carType, String userId, int sellState, int offset) {
    final String _sql = "SELECT * FROM MyCarSoureBean where carType=? and userId=? and sellState =? ORDER BY `order` limit 20 offset ?";
    // Four arguments: carType, userId, sellState and offset, in that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, carType);
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, sellState);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    // Same direct query and try/finally cleanup as getMyFindCarSourceList.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfInfo = _cursor.getColumnIndexOrThrow("info");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfRules = _cursor.getColumnIndexOrThrow("rules");
      final int _cursorIndexOfPriceGuide = _cursor.getColumnIndexOrThrow("priceGuide");
      final int _cursorIndexOfPriceDifference = _cursor.getColumnIndexOrThrow("priceDifference");
      final int _cursorIndexOfPriceType = _cursor.getColumnIndexOrThrow("priceType");
      final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("sourceId");
      final int _cursorIndexOfStoreHouse = _cursor.getColumnIndexOrThrow("storeHouse");
      final int _cursorIndexOfCarType = _cursor.getColumnIndexOrThrow("carType");
      final int _cursorIndexOfSellState = _cursor.getColumnIndexOrThrow("sellState");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      // This row copy must stay in step with convertRows in the paged MyCarSoureBean source, which
      // reads the same 17 columns.
      final List<MyCarSoureBean> _result = new ArrayList<MyCarSoureBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyCarSoureBean _item;
        _item = new MyCarSoureBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpInfo;
        _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
        _item.setInfo(_tmpInfo);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpRules;
        _tmpRules = _cursor.getString(_cursorIndexOfRules);
        _item.setRules(_tmpRules);
        final String _tmpPriceGuide;
        _tmpPriceGuide = _cursor.getString(_cursorIndexOfPriceGuide);
        _item.setPriceGuide(_tmpPriceGuide);
        final String _tmpPriceDifference;
        _tmpPriceDifference = _cursor.getString(_cursorIndexOfPriceDifference);
        _item.setPriceDifference(_tmpPriceDifference);
        final int _tmpPriceType;
        _tmpPriceType = _cursor.getInt(_cursorIndexOfPriceType);
        _item.setPriceType(_tmpPriceType);
        final String _tmpSourceId;
        _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        _item.setSourceId(_tmpSourceId);
        final String _tmpStoreHouse;
        _tmpStoreHouse = _cursor.getString(_cursorIndexOfStoreHouse);
        _item.setStoreHouse(_tmpStoreHouse);
        final int _tmpCarType;
        _tmpCarType = _cursor.getInt(_cursorIndexOfCarType);
        _item.setCarType(_tmpCarType);
        final int _tmpSellState;
        _tmpSellState = _cursor.getInt(_cursorIndexOfSellState);
        _item.setSellState(_tmpSellState);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled statement are released on every path, including a failed column lookup.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the rows that getMyCarSourceList would return for the same arguments. A null userId
   * counts 0.
   */
  @Override
  public int getCount(int carType, String userId, int sellState) {
    // count(*) without GROUP BY yields exactly one row even when nothing matches, so the count is
    // 0 rather than missing. The ORDER BY does not change that single value.
    final String _sql = "SELECT count(*) FROM MyCarSoureBean where carType=? and userId=? and sellState =? ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Binds the same three filters in the same order as the list queries, so for equal inputs the
    // count matches the total number of rows the pages return.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, carType);
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, sellState);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The count sits in column 0. The else branch returns 0 only if no row comes back at all,
      // which count(*) does not produce, so it merely guards the cursor read.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Cleanup runs before the int reaches the caller, so no cursor outlives this call.
      _cursor.close();
      _statement.release();
    }
  }
}
