/*
 * Defines the SQLite schema of seven tables behind MyDataBase and hands out its DAO objects.
 * createOpenHelper wraps a RoomOpenHelper delegate whose callbacks create, drop, validate and open
 * the schema at version 9, then asks the configured factory for the actual helper. The same seven
 * table names appear in the create, drop, validate, invalidation-tracker and clear steps, so
 * adding or renaming a table means editing each of those lists together. Each DAO accessor lazily
 * builds one implementation bound to this database and caches it in a volatile field.
 */
package com.obdator.common.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class MyDataBase_Impl extends MyDataBase {
  /**
   * Cached DAO instances, null until the first accessor call. They are volatile so that a thread
   * taking the unlocked fast path in an accessor sees a fully constructed object written by
   * another thread.
   */
  private volatile CarrierDao _carrierDao;

  private volatile MyCarSourceDao _myCarSourceDao;

  private volatile FirstPageDao _firstPageDao;

  private volatile BrandDao _brandDao;

  private volatile MyJPushDao _myJPushDao;

  /**
   * Builds the helper that opens the database file. The delegate below supplies the schema logic,
   * the two hash strings let RoomOpenHelper check the stored schema identity, and configuration
   * supplies the file name and the factory. Nothing is opened here; opening happens when a
   * readable or writable database is first requested.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 9 is the schema version. When the file on disk has a lower version, the migrations
    // registered in configuration run and validateMigration then checks the result.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      // Runs on a fresh database file. IF NOT EXISTS makes each statement a no-op for tables
      // already present, so the method can also follow dropAllTables. Backticks are needed because
      // several tables have a column named order, which is an SQL keyword.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FirstPage` (`id` INTEGER NOT NULL, `url` TEXT, `name` TEXT, `info` TEXT, `date` TEXT, `price` TEXT, `rules` TEXT, `priceGuide` TEXT, `priceDifference` TEXT, `priceType` INTEGER NOT NULL, `sourceId` TEXT, `storeHouse` TEXT, `isQuality` INTEGER NOT NULL, `type` INTEGER NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BrandBean` (`id` INTEGER NOT NULL, `brandName` TEXT NOT NULL, `brandUrl` TEXT, `carType` INTEGER NOT NULL, `del` INTEGER NOT NULL, PRIMARY KEY(`brandName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyCarSoureBean` (`id` INTEGER NOT NULL, `userId` TEXT, `url` TEXT, `name` TEXT, `info` TEXT, `date` TEXT, `price` TEXT, `rules` TEXT, `priceGuide` TEXT, `priceDifference` TEXT, `priceType` INTEGER NOT NULL, `sourceId` TEXT NOT NULL, `storeHouse` TEXT, `carType` INTEGER NOT NULL, `sellState` INTEGER NOT NULL, `type` INTEGER NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`sourceId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FindCarBean` (`sourceId` TEXT NOT NULL, `name` TEXT, `state` INTEGER NOT NULL, `carType` INTEGER NOT NULL, `order` INTEGER NOT NULL, `userId` TEXT, `rules` TEXT, `priceType` INTEGER NOT NULL, `price` TEXT, `priceGuide` TEXT, `priceDifference` TEXT, `date` TEXT, `model` TEXT, `area` TEXT, `info` TEXT, `offerNum` INTEGER NOT NULL, `xcPriceDepositMsg` TEXT, `statusMsg` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`sourceId`))");
        // Composite primary key: rows are unique per (name, type) pair, so the same name may
        // appear once for each type value. Unlike in BrandBean, id, carType and del are nullable
        // here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecordBrandBean` (`name` TEXT NOT NULL, `type` INTEGER NOT NULL, `userId` TEXT, `time` INTEGER NOT NULL, `guigeId` TEXT, `id` INTEGER, `brandName` TEXT, `brandUrl` TEXT, `carType` INTEGER, `del` INTEGER, PRIMARY KEY(`name`, `type`))");
        // This is the only table with an AUTOINCREMENT key. SQLite hands out ids that are never
        // reused, and the DELETE in clearAllTables does not reset that counter.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sendTime` INTEGER NOT NULL, `title` TEXT, `message` TEXT, `action` TEXT, `state` INTEGER NOT NULL, `userId` TEXT, `notifactionId` INTEGER NOT NULL, `msgId` TEXT, `extras` TEXT)");
        // Rows are unique per (startName, endName) pair; a second insert of the same pair
        // conflicts with the existing row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CarrierRecorderBean` (`time` INTEGER NOT NULL, `order` INTEGER NOT NULL, `startName` TEXT NOT NULL, `endName` TEXT NOT NULL, PRIMARY KEY(`startName`, `endName`))");
        // Bookkeeping table read by RoomOpenHelper. It is left out of the drop, clear and
        // invalidation-tracker lists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row under the fixed id, so recreating the tables
        // overwrites the stored identity string instead of adding a second row. The string must
        // stay equal to the first hash argument passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e57f6d3079aeb7d2474fd6e9f0a93d3e\")");
      }

      // Drops only the seven entity tables. room_master_table survives, and a following
      // createAllTables call replaces its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `FirstPage`");
        _db.execSQL("DROP TABLE IF EXISTS `BrandBean`");
        _db.execSQL("DROP TABLE IF EXISTS `MyCarSoureBean`");
        _db.execSQL("DROP TABLE IF EXISTS `FindCarBean`");
        _db.execSQL("DROP TABLE IF EXISTS `RecordBrandBean`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationBean`");
        _db.execSQL("DROP TABLE IF EXISTS `CarrierRecorderBean`");
      }

      // Forwards creation to each registered callback in list order. mCallbacks is null when none
      // were registered, hence the guard.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Order matters: mDatabase and the invalidation tracker are set up before the user callbacks
      // run, so a callback that queries or observes tables sees a ready database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // After migrations have run, checks that each table on disk matches the expected shape. Each
      // TableInfo.Column takes a name, an affinity, a not-null flag and a position in the primary
      // key, where 0 means the column is not part of the key. No foreign keys or indices are
      // expected for any table. The first mismatch throws with both descriptions in the message,
      // so opening fails instead of running against a wrong schema.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected FirstPage columns, one entry per column in createAllTables. The size hint of 15
        // matches the column count. For example, id is INTEGER, not null, at key position 1, while
        // url is TEXT, nullable and outside the key.
        final HashMap<String, TableInfo.Column> _columnsFirstPage = new HashMap<String, TableInfo.Column>(15);
        _columnsFirstPage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFirstPage.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsFirstPage.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsFirstPage.put("info", new TableInfo.Column("info", "TEXT", false, 0));
        _columnsFirstPage.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsFirstPage.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        _columnsFirstPage.put("rules", new TableInfo.Column("rules", "TEXT", false, 0));
        _columnsFirstPage.put("priceGuide", new TableInfo.Column("priceGuide", "TEXT", false, 0));
        _columnsFirstPage.put("priceDifference", new TableInfo.Column("priceDifference", "TEXT", false, 0));
        _columnsFirstPage.put("priceType", new TableInfo.Column("priceType", "INTEGER", true, 0));
        _columnsFirstPage.put("sourceId", new TableInfo.Column("sourceId", "TEXT", false, 0));
        _columnsFirstPage.put("storeHouse", new TableInfo.Column("storeHouse", "TEXT", false, 0));
        _columnsFirstPage.put("isQuality", new TableInfo.Column("isQuality", "INTEGER", true, 0));
        _columnsFirstPage.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsFirstPage.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFirstPage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFirstPage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFirstPage = new TableInfo("FirstPage", _columnsFirstPage, _foreignKeysFirstPage, _indicesFirstPage);
        // Reads the live table description from the database. If a migration never created
        // FirstPage, the description found has no columns, it cannot equal the expected one, and
        // the check throws.
        final TableInfo _existingFirstPage = TableInfo.read(_db, "FirstPage");
        if (!_infoFirstPage.equals(_existingFirstPage)) {
          throw new IllegalStateException("Migration didn't properly handle FirstPage(com.obdator.firstpage.bean.FirstPage).\n"
                  + " Expected:\n" + _infoFirstPage + "\n"
                  + " Found:\n" + _existingFirstPage);
        }
        // BrandBean is keyed by brandName alone (position 1). id is not null but is not a key, so
        // two rows may share an id.
        final HashMap<String, TableInfo.Column> _columnsBrandBean = new HashMap<String, TableInfo.Column>(5);
        _columnsBrandBean.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsBrandBean.put("brandName", new TableInfo.Column("brandName", "TEXT", true, 1));
        _columnsBrandBean.put("brandUrl", new TableInfo.Column("brandUrl", "TEXT", false, 0));
        _columnsBrandBean.put("carType", new TableInfo.Column("carType", "INTEGER", true, 0));
        _columnsBrandBean.put("del", new TableInfo.Column("del", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBrandBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBrandBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBrandBean = new TableInfo("BrandBean", _columnsBrandBean, _foreignKeysBrandBean, _indicesBrandBean);
        final TableInfo _existingBrandBean = TableInfo.read(_db, "BrandBean");
        if (!_infoBrandBean.equals(_existingBrandBean)) {
          throw new IllegalStateException("Migration didn't properly handle BrandBean(com.obdator.filter.bean.BrandBean).\n"
                  + " Expected:\n" + _infoBrandBean + "\n"
                  + " Found:\n" + _existingBrandBean);
        }
        final HashMap<String, TableInfo.Column> _columnsMyCarSoureBean = new HashMap<String, TableInfo.Column>(17);
        _columnsMyCarSoureBean.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsMyCarSoureBean.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsMyCarSoureBean.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsMyCarSoureBean.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsMyCarSoureBean.put("info", new TableInfo.Column("info", "TEXT", false, 0));
        _columnsMyCarSoureBean.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsMyCarSoureBean.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        _columnsMyCarSoureBean.put("rules", new TableInfo.Column("rules", "TEXT", false, 0));
        _columnsMyCarSoureBean.put("priceGuide", new TableInfo.Column("priceGuide", "TEXT", false, 0));
        _columnsMyCarSoureBean.put("priceDifference", new TableInfo.Column("priceDifference", "TEXT", false, 0));
        _columnsMyCarSoureBean.put("priceType", new TableInfo.Column("priceType", "INTEGER", true, 0));
        _columnsMyCarSoureBean.put("sourceId", new TableInfo.Column("sourceId", "TEXT", true, 1));
        _columnsMyCarSoureBean.put("storeHouse", new TableInfo.Column("storeHouse", "TEXT", false, 0));
        _columnsMyCarSoureBean.put("carType", new TableInfo.Column("carType", "INTEGER", true, 0));
        _columnsMyCarSoureBean.put("sellState", new TableInfo.Column("sellState", "INTEGER", true, 0));
        _columnsMyCarSoureBean.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsMyCarSoureBean.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyCarSoureBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyCarSoureBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyCarSoureBean = new TableInfo("MyCarSoureBean", _columnsMyCarSoureBean, _foreignKeysMyCarSoureBean, _indicesMyCarSoureBean);
        final TableInfo _existingMyCarSoureBean = TableInfo.read(_db, "MyCarSoureBean");
        if (!_infoMyCarSoureBean.equals(_existingMyCarSoureBean)) {
          throw new IllegalStateException("Migration didn't properly handle MyCarSoureBean(com.obdator.publish.bean.MyCarSoureBean).\n"
                  + " Expected:\n" + _infoMyCarSoureBean + "\n"
                  + " Found:\n" + _existingMyCarSoureBean);
        }
        final HashMap<String, TableInfo.Column> _columnsFindCarBean = new HashMap<String, TableInfo.Column>(19);
        _columnsFindCarBean.put("sourceId", new TableInfo.Column("sourceId", "TEXT", true, 1));
        _columnsFindCarBean.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsFindCarBean.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsFindCarBean.put("carType", new TableInfo.Column("carType", "INTEGER", true, 0));
        _columnsFindCarBean.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsFindCarBean.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsFindCarBean.put("rules", new TableInfo.Column("rules", "TEXT", false, 0));
        _columnsFindCarBean.put("priceType", new TableInfo.Column("priceType", "INTEGER", true, 0));
        _columnsFindCarBean.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        _columnsFindCarBean.put("priceGuide", new TableInfo.Column("priceGuide", "TEXT", false, 0));
        _columnsFindCarBean.put("priceDifference", new TableInfo.Column("priceDifference", "TEXT", false, 0));
        _columnsFindCarBean.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsFindCarBean.put("model", new TableInfo.Column("model", "TEXT", false, 0));
        _columnsFindCarBean.put("area", new TableInfo.Column("area", "TEXT", false, 0));
        _columnsFindCarBean.put("info", new TableInfo.Column("info", "TEXT", false, 0));
        _columnsFindCarBean.put("offerNum", new TableInfo.Column("offerNum", "INTEGER", true, 0));
        _columnsFindCarBean.put("xcPriceDepositMsg", new TableInfo.Column("xcPriceDepositMsg", "TEXT", false, 0));
        _columnsFindCarBean.put("statusMsg", new TableInfo.Column("statusMsg", "TEXT", false, 0));
        _columnsFindCarBean.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFindCarBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFindCarBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFindCarBean = new TableInfo("FindCarBean", _columnsFindCarBean, _foreignKeysFindCarBean, _indicesFindCarBean);
        final TableInfo _existingFindCarBean = TableInfo.read(_db, "FindCarBean");
        if (!_infoFindCarBean.equals(_existingFindCarBean)) {
          throw new IllegalStateException("Migration didn't properly handle FindCarBean(com.obdator.findcar.bean.FindCarBean).\n"
                  + " Expected:\n" + _infoFindCarBean + "\n"
                  + " Found:\n" + _existingFindCarBean);
        }
        // Positions 1 and 2 encode the order of the composite key (name, type). Swapping them
        // would fail against a table declared with PRIMARY KEY(name, type).
        final HashMap<String, TableInfo.Column> _columnsRecordBrandBean = new HashMap<String, TableInfo.Column>(10);
        _columnsRecordBrandBean.put("name", new TableInfo.Column("name", "TEXT", true, 1));
        _columnsRecordBrandBean.put("type", new TableInfo.Column("type", "INTEGER", true, 2));
        _columnsRecordBrandBean.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsRecordBrandBean.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsRecordBrandBean.put("guigeId", new TableInfo.Column("guigeId", "TEXT", false, 0));
        _columnsRecordBrandBean.put("id", new TableInfo.Column("id", "INTEGER", false, 0));
        _columnsRecordBrandBean.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0));
        _columnsRecordBrandBean.put("brandUrl", new TableInfo.Column("brandUrl", "TEXT", false, 0));
        _columnsRecordBrandBean.put("carType", new TableInfo.Column("carType", "INTEGER", false, 0));
        _columnsRecordBrandBean.put("del", new TableInfo.Column("del", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecordBrandBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecordBrandBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecordBrandBean = new TableInfo("RecordBrandBean", _columnsRecordBrandBean, _foreignKeysRecordBrandBean, _indicesRecordBrandBean);
        final TableInfo _existingRecordBrandBean = TableInfo.read(_db, "RecordBrandBean");
        if (!_infoRecordBrandBean.equals(_existingRecordBrandBean)) {
          throw new IllegalStateException("Migration didn't properly handle RecordBrandBean(com.obdator.filter.bean.RecordBrandBean).\n"
                  + " Expected:\n" + _infoRecordBrandBean + "\n"
                  + " Found:\n" + _existingRecordBrandBean);
        }
        // id has key position 1. The AUTOINCREMENT keyword itself is not part of this comparison.
        final HashMap<String, TableInfo.Column> _columnsNotificationBean = new HashMap<String, TableInfo.Column>(10);
        _columnsNotificationBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNotificationBean.put("sendTime", new TableInfo.Column("sendTime", "INTEGER", true, 0));
        _columnsNotificationBean.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsNotificationBean.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsNotificationBean.put("action", new TableInfo.Column("action", "TEXT", false, 0));
        _columnsNotificationBean.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsNotificationBean.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsNotificationBean.put("notifactionId", new TableInfo.Column("notifactionId", "INTEGER", true, 0));
        _columnsNotificationBean.put("msgId", new TableInfo.Column("msgId", "TEXT", false, 0));
        _columnsNotificationBean.put("extras", new TableInfo.Column("extras", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationBean = new TableInfo("NotificationBean", _columnsNotificationBean, _foreignKeysNotificationBean, _indicesNotificationBean);
        final TableInfo _existingNotificationBean = TableInfo.read(_db, "NotificationBean");
        if (!_infoNotificationBean.equals(_existingNotificationBean)) {
          throw new IllegalStateException("Migration didn't properly handle NotificationBean(com.obdator.myjupsh.bean.NotificationBean).\n"
                  + " Expected:\n" + _infoNotificationBean + "\n"
                  + " Found:\n" + _existingNotificationBean);
        }
        // startName then endName form the key, matching PRIMARY KEY(startName, endName) in
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columnsCarrierRecorderBean = new HashMap<String, TableInfo.Column>(4);
        _columnsCarrierRecorderBean.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsCarrierRecorderBean.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsCarrierRecorderBean.put("startName", new TableInfo.Column("startName", "TEXT", true, 1));
        _columnsCarrierRecorderBean.put("endName", new TableInfo.Column("endName", "TEXT", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCarrierRecorderBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCarrierRecorderBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCarrierRecorderBean = new TableInfo("CarrierRecorderBean", _columnsCarrierRecorderBean, _foreignKeysCarrierRecorderBean, _indicesCarrierRecorderBean);
        final TableInfo _existingCarrierRecorderBean = TableInfo.read(_db, "CarrierRecorderBean");
        if (!_infoCarrierRecorderBean.equals(_existingCarrierRecorderBean)) {
          throw new IllegalStateException("Migration didn't properly handle CarrierRecorderBean(com.obdator.carrier.bean.CarrierRecorderBean).\n"
                  + " Expected:\n" + _infoCarrierRecorderBean + "\n"
                  + " Found:\n" + _existingCarrierRecorderBean);
        }
      }
    }, "e57f6d3079aeb7d2474fd6e9f0a93d3e", "1a8a6bab6e75406cecec8199610d0f0b");
    // Combines the context and file name from configuration with the open callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chooses the concrete helper implementation. The returned helper is what later
    // requests for readable and writable databases go through.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Registers the seven entity tables so that writes through this database notify observers such
    // as LiveData queries. Writes to a table missing from this list would never trigger updates.
    return new InvalidationTracker(this, "FirstPage","BrandBean","MyCarSoureBean","FindCarBean","RecordBrandBean","NotificationBean","CarrierRecorderBean");
  }

  /**
   * Empties every entity table in one transaction and leaves the schema and room_master_table in
   * place.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the database-level transaction methods so that the deletes commit together. If any
      // DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls all of them
      // back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FirstPage`");
      _db.execSQL("DELETE FROM `BrandBean`");
      _db.execSQL("DELETE FROM `MyCarSoureBean`");
      _db.execSQL("DELETE FROM `FindCarBean`");
      _db.execSQL("DELETE FROM `RecordBrandBean`");
      _db.execSQL("DELETE FROM `NotificationBean`");
      _db.execSQL("DELETE FROM `CarrierRecorderBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete, because it sits in finally. A full WAL checkpoint writes
      // the logged pages back into the main file before VACUUM rebuilds it. The cursor is closed
      // at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When clearAllTables was called within an outer
      // transaction, endTransaction leaves that transaction open, and the VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation. The unlocked read serves the common case, and the second null
   * check under the lock ensures that two racing threads create only one CarrierDao_Impl. The
   * other accessors below follow the same pattern.
   */
  @Override
  public CarrierDao carrierDao() {
    if (_carrierDao != null) {
      return _carrierDao;
    } else {
      synchronized(this) {
        if(_carrierDao == null) {
          _carrierDao = new CarrierDao_Impl(this);
        }
        return _carrierDao;
      }
    }
  }

  @Override
  public MyCarSourceDao myCarSourceDao() {
    if (_myCarSourceDao != null) {
      return _myCarSourceDao;
    } else {
      synchronized(this) {
        if(_myCarSourceDao == null) {
          _myCarSourceDao = new MyCarSourceDao_Impl(this);
        }
        return _myCarSourceDao;
      }
    }
  }

  @Override
  public FirstPageDao firstPageDao() {
    if (_firstPageDao != null) {
      return _firstPageDao;
    } else {
      synchronized(this) {
        if(_firstPageDao == null) {
          _firstPageDao = new FirstPageDao_Impl(this);
        }
        return _firstPageDao;
      }
    }
  }

  @Override
  public BrandDao brandDao() {
    if (_brandDao != null) {
      return _brandDao;
    } else {
      synchronized(this) {
        if(_brandDao == null) {
          _brandDao = new BrandDao_Impl(this);
        }
        return _brandDao;
      }
    }
  }

  @Override
  public MyJPushDao myJPushDao() {
    if (_myJPushDao != null) {
      return _myJPushDao;
    } else {
      synchronized(this) {
        if(_myJPushDao == null) {
          _myJPushDao = new MyJPushDao_Impl(this);
        }
        return _myJPushDao;
      }
    }
  }
}
