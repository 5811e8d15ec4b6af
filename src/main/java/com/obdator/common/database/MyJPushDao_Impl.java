/*
 * Persists and reads NotificationBean rows in a Room table named NotificationBean, on top of one
 * shared RoomDatabase. The constructor builds three statement adapters for insert, delete and
 * update, and the matching methods each run one adapter inside a transaction that is committed
 * only if the adapter call returns normally. Reads acquire a RoomSQLiteQuery, bind arguments by
 * position, and copy cursor columns into a fresh NotificationBean through its setters. The
 * single-row lookups return the first matching row or null, getList hands back a paged source
 * ordered newest sendTime first, and two count methods report matching rows for a userId and
 * state, one as a plain int and one as LiveData that recomputes when the table changes.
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

import com.obdator.myjupsh.bean.NotificationBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements MyJPushDao on the database passed to the constructor; every adapter and query in this
 * class runs against that same database.
 */
public class MyJPushDao_Impl implements MyJPushDao {
    /**
     * Shared database handle used for transactions, raw queries and the invalidation tracker; all
     * three adapters are bound to it in the constructor.
     */
    private final RoomDatabase __db;
    /**
     * Writes with INSERT OR REPLACE, so inserting a bean whose id already exists overwrites that
     * row instead of failing.
     */
    private final EntityInsertionAdapter __insertionAdapterOfNotificationBean;
    /**
     * Deletes by id alone; only the bean's id matters to it.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNotificationBean;
    /**
     * Updates every column of the row whose id equals the bean's id.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfNotificationBean;
    public MyJPushDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNotificationBean = new EntityInsertionAdapter<NotificationBean>(__db) {
            @Override
            public String createQuery() {
                // The column list and the ten placeholders must stay in the same order as the
                // binds below. nullif(?, 0) turns an id of 0 into NULL. For example, id 0 stores
                // NULL, which lets SQLite assign the id if that column is the INTEGER PRIMARY KEY.
                // An id of 7 is written as 7 and replaces any row that already holds 7.
                return "INSERT OR REPLACE INTO `NotificationBean`(`id`,`sendTime`,`title`,`message`,`action`,`state`,`userId`,`notifactionId`,`msgId`,`extras`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationBean value) {
                // Index 1 is the id placeholder that is wrapped in nullif, so a fresh bean with id
                // 0 gets a new key.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getSendTime());
                // Each nullable String field is written as SQL NULL through bindNull rather than
                // passed to bindString; the same pattern repeats for message, action, userId,
                // msgId and extras.
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getMessage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMessage());
                }
                if (value.getAction() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAction());
                }
                // state and notifactionId come from primitive getters, so they are always bound as
                // numbers and never as NULL.
                stmt.bindLong(6, value.getState());
                if (value.getUserId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getUserId());
                }
                stmt.bindLong(8, value.getNotifactionId());
                if (value.getMsgId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getMsgId());
                }
                if (value.getExtras() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getExtras());
                }
            }
        };
        this.__deletionAdapterOfNotificationBean = new EntityDeletionOrUpdateAdapter<NotificationBean>(__db) {
            @Override
            public String createQuery() {
                // No other column is checked, so a bean whose other fields are stale still deletes
                // the row with its id; an id with no row deletes nothing.
                return "DELETE FROM `NotificationBean` WHERE `id` = ?";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationBean value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfNotificationBean = new EntityDeletionOrUpdateAdapter<NotificationBean>(__db) {
            @Override
            public String createQuery() {
                // Parameters 1 to 10 are the new values and parameter 11 selects the row. OR
                // REPLACE means that if the new values clash with a uniqueness constraint on
                // another row, that other row is removed instead of the update failing.
                return "UPDATE OR REPLACE `NotificationBean` SET `id` = ?,`sendTime` = ?,`title` = ?,`message` = ?,`action` = ?,`state` = ?,`userId` = ?,`notifactionId` = ?,`msgId` = ?,`extras` = ? WHERE `id` = ?";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationBean value) {
                // Binds the new values in the same order as the SET list; index 11 is bound last
                // for the WHERE clause.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getSendTime());
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getMessage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMessage());
                }
                if (value.getAction() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAction());
                }
                stmt.bindLong(6, value.getState());
                if (value.getUserId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getUserId());
                }
                stmt.bindLong(8, value.getNotifactionId());
                if (value.getMsgId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getMsgId());
                }
                if (value.getExtras() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getExtras());
                }
                // The WHERE id is bound from the same getter as the SET id, so an update never
                // moves a row to a different key; a bean whose id matches no row changes nothing.
                stmt.bindLong(11, value.getId());
            }
        };
    }

    @Override
    public void insert(NotificationBean bean) {
        // setTransactionSuccessful is reached only if the insert did not throw. endTransaction in
        // finally then commits, or rolls back when an exception skipped the success mark, so no
        // partial write is left.
        __db.beginTransaction();
        try {
            __insertionAdapterOfNotificationBean.insert(bean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void del(NotificationBean bean) {
        __db.beginTransaction();
        try {
            // handle returns the number of affected rows, but that count is dropped here, so a
            // call that matched nothing looks the same as one that deleted a row.
            __deletionAdapterOfNotificationBean.handle(bean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(NotificationBean bean) {
        __db.beginTransaction();
        try {
            // Same transaction pattern as insert and del; an exception from the adapter rolls the
            // update back and propagates to the caller.
            __updateAdapterOfNotificationBean.handle(bean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public PositionalDataSource<NotificationBean> getList(String userId) {
        // With a null userId the placeholder becomes NULL, and in SQL userId = NULL is never true,
        // so the source yields no rows rather than rows with a null userId.
        final String _sql = "SELECT * FROM NotificationBean where  userId=?   ORDER BY `sendTime` DESC";
        // Takes a pooled query object sized for one argument; here it is handed to the data source
        // instead of being released in this method.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        // The data source adds LIMIT and OFFSET to this query for each page and invalidates itself
        // when the NotificationBean table named here changes. The false argument tells it the page
        // queries do not need to run inside a transaction.
        return new LimitOffsetDataSource<NotificationBean>(__db, _statement, false, "NotificationBean") {
            @Override
            protected List<NotificationBean> convertRows(Cursor cursor) {
                // Column positions are resolved by name once per page, before the row loop, and
                // getColumnIndexOrThrow fails fast if the table lacks any of these columns.
                final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfSendTime = cursor.getColumnIndexOrThrow("sendTime");
                final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                final int _cursorIndexOfMessage = cursor.getColumnIndexOrThrow("message");
                final int _cursorIndexOfAction = cursor.getColumnIndexOrThrow("action");
                final int _cursorIndexOfState = cursor.getColumnIndexOrThrow("state");
                final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
                final int _cursorIndexOfNotifactionId = cursor.getColumnIndexOrThrow("notifactionId");
                final int _cursorIndexOfMsgId = cursor.getColumnIndexOrThrow("msgId");
                final int _cursorIndexOfExtras = cursor.getColumnIndexOrThrow("extras");
                // The list is presized to the cursor's row count, which here is at most one page.
                final List<NotificationBean> _result = new ArrayList<NotificationBean>(cursor.getCount());
                // Every row becomes a new bean, so the list never shares instances between rows or
                // pages.
                while(cursor.moveToNext()) {
                    final NotificationBean _item;
                    _item = new NotificationBean();
                    final long _tmpId;
                    _tmpId = cursor.getLong(_cursorIndexOfId);
                    _item.setId(_tmpId);
                    final long _tmpSendTime;
                    _tmpSendTime = cursor.getLong(_cursorIndexOfSendTime);
                    _item.setSendTime(_tmpSendTime);
                    final String _tmpTitle;
                    _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                    _item.setTitle(_tmpTitle);
                    final String _tmpMessage;
                    _tmpMessage = cursor.getString(_cursorIndexOfMessage);
                    _item.setMessage(_tmpMessage);
                    final String _tmpAction;
                    _tmpAction = cursor.getString(_cursorIndexOfAction);
                    _item.setAction(_tmpAction);
                    final int _tmpState;
                    // state is read with getInt, matching the int setter; notifactionId below is
                    // read the same way.
                    _tmpState = cursor.getInt(_cursorIndexOfState);
                    _item.setState(_tmpState);
                    final String _tmpUserId;
                    _tmpUserId = cursor.getString(_cursorIndexOfUserId);
                    _item.setUserId(_tmpUserId);
                    final int _tmpNotifactionId;
                    _tmpNotifactionId = cursor.getInt(_cursorIndexOfNotifactionId);
                    _item.setNotifactionId(_tmpNotifactionId);
                    final String _tmpMsgId;
                    _tmpMsgId = cursor.getString(_cursorIndexOfMsgId);
                    _item.setMsgId(_tmpMsgId);
                    final String _tmpExtras;
                    _tmpExtras = cursor.getString(_cursorIndexOfExtras);
                    _item.setExtras(_tmpExtras);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    @Override
    public NotificationBean get(long id) {
        // Looks up one row by its primary id; this overload is selected when the argument is a
        // long.
        final String _sql = "SELECT * FROM NotificationBean where  id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // Runs synchronously on the calling thread and returns an open cursor that the finally
        // block must close.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("sendTime");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
            final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfNotifactionId = _cursor.getColumnIndexOrThrow("notifactionId");
            final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msgId");
            final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
            final NotificationBean _result;
            // moveToFirst is false when no row matches, which makes the method return null instead
            // of a bean with default values.
            if(_cursor.moveToFirst()) {
                _result = new NotificationBean();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpSendTime;
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _result.setSendTime(_tmpSendTime);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                _result.setMessage(_tmpMessage);
                final String _tmpAction;
                _tmpAction = _cursor.getString(_cursorIndexOfAction);
                _result.setAction(_tmpAction);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _result.setState(_tmpState);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final int _tmpNotifactionId;
                _tmpNotifactionId = _cursor.getInt(_cursorIndexOfNotifactionId);
                _result.setNotifactionId(_tmpNotifactionId);
                final String _tmpMsgId;
                _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                _result.setMsgId(_tmpMsgId);
                final String _tmpExtras;
                _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
                _result.setExtras(_tmpExtras);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement in finally returns the query object
            // to Room's pool even if mapping throws; the statement must not be touched after
            // release.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public NotificationBean get(int notifactionId) {
        // The three get overloads are chosen by Java argument type. For example, get(5) binds to
        // this int version and searches notifactionId, while get(5L) searches id.
        final String _sql = "SELECT * FROM NotificationBean where  notifactionId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int is widened to long for binding; the comparison in SQL is numeric either way.
        _statement.bindLong(_argIndex, notifactionId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("sendTime");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
            final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfNotifactionId = _cursor.getColumnIndexOrThrow("notifactionId");
            final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msgId");
            final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
            final NotificationBean _result;
            // If several rows share a notifactionId, only the first one the cursor yields is
            // returned, and the query sets no order to decide which one that is.
            if(_cursor.moveToFirst()) {
                _result = new NotificationBean();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpSendTime;
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _result.setSendTime(_tmpSendTime);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                _result.setMessage(_tmpMessage);
                final String _tmpAction;
                _tmpAction = _cursor.getString(_cursorIndexOfAction);
                _result.setAction(_tmpAction);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _result.setState(_tmpState);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final int _tmpNotifactionId;
                _tmpNotifactionId = _cursor.getInt(_cursorIndexOfNotifactionId);
                _result.setNotifactionId(_tmpNotifactionId);
                final String _tmpMsgId;
                _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                _result.setMsgId(_tmpMsgId);
                final String _tmpExtras;
                _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
                _result.setExtras(_tmpExtras);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public NotificationBean get(String msgId) {
        // Selected for a String argument. A null msgId binds NULL, which matches nothing, so the
        // method returns null.
        final String _sql = "SELECT * FROM NotificationBean where  msgId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The null check is needed because the value is bound with bindString otherwise; bindNull
        // keeps the argument slot filled.
        if (msgId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, msgId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("sendTime");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
            final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfNotifactionId = _cursor.getColumnIndexOrThrow("notifactionId");
            final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msgId");
            final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
            final NotificationBean _result;
            // As with the other lookups, only the first matching row is mapped and any further
            // rows are ignored.
            if(_cursor.moveToFirst()) {
                _result = new NotificationBean();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpSendTime;
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _result.setSendTime(_tmpSendTime);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                _result.setMessage(_tmpMessage);
                final String _tmpAction;
                _tmpAction = _cursor.getString(_cursorIndexOfAction);
                _result.setAction(_tmpAction);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _result.setState(_tmpState);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final int _tmpNotifactionId;
                _tmpNotifactionId = _cursor.getInt(_cursorIndexOfNotifactionId);
                _result.setNotifactionId(_tmpNotifactionId);
                final String _tmpMsgId;
                _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                _result.setMsgId(_tmpMsgId);
                final String _tmpExtras;
                _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
                _result.setExtras(_tmpExtras);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getCountNoRead(String userId, int state) {
        // count(*) without GROUP BY always produces exactly one row, so the zero fallback below is
        // reached only if the cursor somehow has none.
        final String _sql = "SELECT count(*) FROM NotificationBean where  userId=? and state =? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Argument slots are 1-based: slot 1 is userId and slot 2 is state. A null userId counts
        // nothing, because userId = NULL is never true.
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, state);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                // Column 0 holds the count. For example, three rows with this userId and state
                // give 3.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<Integer> getCountNoRead2(String userId, int state) {
        // Same query and binding as getCountNoRead, but wrapped so observers get a new value
        // whenever the table changes.
        final String _sql = "SELECT count(*) FROM NotificationBean where  userId=? and state =? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, state);
        // ComputableLiveData runs compute off the main thread when the LiveData becomes active and
        // again after each invalidate, then posts the result to observers.
        return new ComputableLiveData<Integer>() {
            // Held in a field so that a strong reference lives as long as this object, since the
            // tracker below keeps the observer only weakly.
            private InvalidationTracker.Observer _observer;

            @Override
            protected Integer compute() {
                // The observer is created and registered lazily on the first compute and only
                // once; later computes reuse it.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("NotificationBean") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Any change to the NotificationBean table marks the data stale, which
                            // schedules compute again and pushes the fresh count.
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // The same bound statement is reused for every recompute, which is why it is not
                // released after the query here.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Integer _result;
                    if(_cursor.moveToFirst()) {
                        final Integer _tmp;
                        // A NULL in column 0, or no row at all, yields a null Integer; callers
                        // unboxing the value must allow for that.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per compute; the statement stays acquired for the
                    // next recompute.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled statement is given back only when this object is finalized by the
                // garbage collector, because every earlier recompute still needs it.
                _statement.release();
            }
        }.getLiveData();
    }
}
