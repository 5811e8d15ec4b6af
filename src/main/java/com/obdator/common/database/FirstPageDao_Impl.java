/*
 * Implements FirstPageDao on one RoomDatabase. The constructor builds two reusable binders, one
 * writing all fifteen FirstPage columns with INSERT OR REPLACE and one deleting by id, and
 * insertAll and del run them over a whole list inside a single transaction. The two read methods
 * share the same SELECT and the same column-to-setter mapping: getFirstPageList returns it as a
 * paged source filled page by page, while getList fills every row at once on the calling thread.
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

import com.obdator.firstpage.bean.FirstPage;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class FirstPageDao_Impl implements FirstPageDao {
  /**
   * Database every statement and query here runs on; it also supplies the transactions that group
   * the list writes.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE text and its binder, built once in the constructor and reused for
   * each insertAll call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFirstPage;

  /**
   * Holds the DELETE-by-id text and its binder, reused for every element passed to del.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFirstPage;

  public FirstPageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFirstPage = new EntityInsertionAdapter<FirstPage>(__db) {
      @Override
      public String createQuery() {
        // Fifteen columns in a fixed order; the bind indices below must follow this order, so
        // adding or moving a column means renumbering every later bind.
        return "INSERT OR REPLACE INTO `FirstPage`(`id`,`url`,`name`,`info`,`date`,`price`,`rules`,`priceGuide`,`priceDifference`,`priceType`,`sourceId`,`storeHouse`,`isQuality`,`type`,`order`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FirstPage value) {
        // With REPLACE, a row whose id already exists is overwritten: inserting two objects with
        // id 7 leaves one row holding the second object's values.
        stmt.bindLong(1, value.getId());
        // Each string field is bound as SQL NULL when null, since bindString does not accept null;
        // the same pattern repeats for every string column.
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getInfo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInfo());
        }
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPrice());
        }
        if (value.getRules() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRules());
        }
        if (value.getPriceGuide() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPriceGuide());
        }
        if (value.getPriceDifference() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPriceDifference());
        }
        // priceType, isQuality, type and order come from int getters and are widened to long with
        // no null check.
        stmt.bindLong(10, value.getPriceType());
        if (value.getSourceId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSourceId());
        }
        if (value.getStoreHouse() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStoreHouse());
        }
        stmt.bindLong(13, value.getIsQuality());
        stmt.bindLong(14, value.getType());
        stmt.bindLong(15, value.getOrder());
      }
    };
    this.__deletionAdapterOfFirstPage = new EntityDeletionOrUpdateAdapter<FirstPage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FirstPage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FirstPage value) {
        // Only id is bound, so every other field of the passed object is ignored by the delete.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertAll(List<FirstPage> firstPageList) {
    // The whole list goes into one transaction: if the third of ten rows fails, the first two roll
    // back as well, and only one commit is paid instead of one per row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFirstPage.insert(firstPageList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void del(List<FirstPage> firstPageList) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per element; an id that is not in the table removes
      // nothing and does not fail.
      __deletionAdapterOfFirstPage.handleMultiple(firstPageList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PositionalDataSource<FirstPage> getFirstPageList() {
    final String _sql = "SELECT * FROM FirstPage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Pages are cut with LIMIT and OFFSET over this query, and the source is invalidated by any
    // write to the FirstPage table; with no ORDER BY, page boundaries follow the row order SQLite
    // yields.
    return new LimitOffsetDataSource<FirstPage>(__db, _statement, false, "FirstPage") {
      @Override
      protected List<FirstPage> convertRows(Cursor cursor) {
        // Column positions are looked up by name once per page rather than per row;
        // getColumnIndexOrThrow throws if the table lacks a column.
        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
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
        final int _cursorIndexOfIsQuality = cursor.getColumnIndexOrThrow("isQuality");
        final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
        final int _cursorIndexOfOrder = cursor.getColumnIndexOrThrow("order");
        // The list is presized to the cursor's row count, which here is one page's worth of rows.
        final List<FirstPage> _result = new ArrayList<FirstPage>(cursor.getCount());
        // Each row becomes a new FirstPage through its setters; string columns stored as NULL come
        // back as null from getString.
        while(cursor.moveToNext()) {
          final FirstPage _item;
          _item = new FirstPage();
          final int _tmpId;
          _tmpId = cursor.getInt(_cursorIndexOfId);
          _item.setId(_tmpId);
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
          final int _tmpIsQuality;
          _tmpIsQuality = cursor.getInt(_cursorIndexOfIsQuality);
          _item.setIsQuality(_tmpIsQuality);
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

  @Override
  public List<FirstPage> getList() {
    // Unlike the paged source, this reads every FirstPage row into memory in one pass on the
    // calling thread.
    final String _sql = "SELECT * FROM FirstPage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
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
      final int _cursorIndexOfIsQuality = _cursor.getColumnIndexOrThrow("isQuality");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      // Presized to the full row count, since the cursor holds the whole table here.
      final List<FirstPage> _result = new ArrayList<FirstPage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FirstPage _item;
        _item = new FirstPage();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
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
        final int _tmpIsQuality;
        _tmpIsQuality = _cursor.getInt(_cursorIndexOfIsQuality);
        _item.setIsQuality(_tmpIsQuality);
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
      // Closing the cursor and releasing the pooled statement in finally keeps both from leaking
      // when a column lookup or read throws.
      _cursor.close();
      _statement.release();
    }
  }
}
