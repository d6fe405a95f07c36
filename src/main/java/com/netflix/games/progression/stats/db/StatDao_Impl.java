/*
 * Implements Room data access for rows of stats_table, each a Stat keyed by unique_key and tagged
 * with a profile_guid, a name, a value, a timestamp, a retry count and a first-sync timestamp. The
 * constructor builds one reusable insert adapter, delete adapter and shared UPDATE statement on
 * the given database. Each write method wraps its work in its own transaction. Each read binds a
 * pooled query, maps each cursor row to a new Stat and closes the cursor and releases the query in
 * finally. Sorting reads order by timestamp ascending, oldest first.
 */
package com.netflix.games.progression.stats.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StatDao_Impl implements StatDao {
   /**
    * The database that every adapter and query here runs against; it also supplies the
    * transactions.
    */
   private final RoomDatabase __db;
   private final EntityInsertionAdapter<Stat> __insertionAdapterOfStat;
   private final EntityDeletionOrUpdateAdapter<Stat> __deletionAdapterOfStat;
   private final SharedSQLiteStatement __preparedStmtOfUpdateRetries;

   public StatDao_Impl(RoomDatabase __db) {
      this.__db = __db;
      // INSERT OR REPLACE means a row that clashes with an existing one on a unique constraint
      // replaces it instead of failing, so inserting the same Stat again overwrites the stored
      // row.
      this.__insertionAdapterOfStat = new EntityInsertionAdapter<Stat>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `stats_table` (`unique_key`,`profile_guid`,`name`,`value`,`timestamp`,`retries`,`first_sync_timestamp`) VALUES (?,?,?,?,?,?,?)";
         }

         // Bind indexes 1 to 7 follow the column list in the INSERT text; reordering one side
         // without the other stores values in the wrong columns.
         public void bind(SupportSQLiteStatement statement, Stat value) {
            statement.bindString(1, value.getUniqueKey());
            statement.bindString(2, value.getProfileGuid());
            statement.bindString(3, value.getName());
            statement.bindLong(4, value.getValue());
            statement.bindLong(5, value.getTimestamp());
            statement.bindLong(6, value.getRetries());
            statement.bindLong(7, value.getFirstSyncTimestamp());
         }
      };
      // Deletes match only on unique_key, so the other fields of the Stat passed in need not match
      // the stored row.
      this.__deletionAdapterOfStat = new EntityDeletionOrUpdateAdapter<Stat>(__db) {
         public String createQuery() {
            return "DELETE FROM `stats_table` WHERE `unique_key` = ?";
         }

         public void bind(SupportSQLiteStatement statement, Stat value) {
            statement.bindString(1, value.getUniqueKey());
         }
      };
      // One shared UPDATE is reused across calls; each use must acquire it and release it
      // afterwards.
      this.__preparedStmtOfUpdateRetries = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "UPDATE stats_table SET retries = ?, first_sync_timestamp = ? WHERE unique_key = ?";
         }
      };
   }

   @Override
   public void insert(Stat stat) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
         // rolls the write back.
         this.__insertionAdapterOfStat.insert(stat);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public int delete(Stat stat) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      int _total;
      try {
         // handle returns the number of rows removed, which is 0 when no row has this unique_key.
         _total = this.__deletionAdapterOfStat.handle(stat);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return _total;
   }

   @Override
   public void deleteAll(List<Stat> stats) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // All deletions share one transaction, so either every listed Stat is removed or, on an
         // exception, none are.
         this.__deletionAdapterOfStat.handleMultiple(stats);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public void updateRetries(String uniqueKey, int retries, long firstSyncTimestamp) {
      this.__db.assertNotSuspendingTransaction();
      // Parameters are bound before the transaction starts, and release in finally returns the
      // statement even if the update throws. An unknown uniqueKey changes no rows and raises no
      // error, and the affected-row count is discarded.
      SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateRetries.acquire();
      _stmt.bindLong(1, retries);
      _stmt.bindLong(2, firstSyncTimestamp);
      _stmt.bindString(3, uniqueKey);
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfUpdateRetries.release(_stmt);
      }

   }

   @Override
   public List<Stat> getByProfile(String profileGuid) {
      // Rows with equal timestamps come back in no fixed order.
      String _sql = "SELECT * FROM stats_table WHERE profile_guid = ? ORDER BY timestamp";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindString(1, profileGuid);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List _result;
      try {
         // Column positions are looked up once, before the loop; getColumnIndexOrThrow throws if a
         // column is missing, before any Stat is built.
         int _cursorIndexOfUniqueKey = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_key");
         int _cursorIndexOfProfileGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_guid");
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
         int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
         int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
         int _cursorIndexOfRetries = CursorUtil.getColumnIndexOrThrow(_cursor, "retries");
         int _cursorIndexOfFirstSyncTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "first_sync_timestamp");
         // The list is sized from the cursor's row count. With no matching rows the loop never
         // runs and an empty list is returned.
         _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            // Argument order matches the Stat constructor and the insert's column order; retries
            // is read as an int and the other numbers as longs.
            Stat _item = new Stat(_cursor.getString(_cursorIndexOfUniqueKey), _cursor.getString(_cursorIndexOfProfileGuid), _cursor.getString(_cursorIndexOfName), _cursor.getLong(_cursorIndexOfValue), _cursor.getLong(_cursorIndexOfTimestamp), _cursor.getInt(_cursorIndexOfRetries), _cursor.getLong(_cursorIndexOfFirstSyncTimestamp));
            _result.add(_item);
         }

         return _result;
      } finally {
         // Runs on both return and exception, so the cursor is always closed and the pooled query
         // handed back to Room.
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public List<Stat> getByProfileLimited(String profileGuid, int limit) {
      // Returns the oldest rows first: with five rows for a profile and limit 3, the three
      // smallest timestamps come back. A limit of 0 yields an empty list, and SQLite treats a
      // negative LIMIT as no limit.
      String _sql = "SELECT * FROM stats_table WHERE profile_guid = ? ORDER BY timestamp ASC LIMIT ?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      _statement.bindString(1, profileGuid);
      _statement.bindLong(2, (long)limit);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List _result;
      try {
         int _cursorIndexOfUniqueKey = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_key");
         int _cursorIndexOfProfileGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_guid");
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
         int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
         int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
         int _cursorIndexOfRetries = CursorUtil.getColumnIndexOrThrow(_cursor, "retries");
         int _cursorIndexOfFirstSyncTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "first_sync_timestamp");
         _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            Stat _item = new Stat(_cursor.getString(_cursorIndexOfUniqueKey), _cursor.getString(_cursorIndexOfProfileGuid), _cursor.getString(_cursorIndexOfName), _cursor.getLong(_cursorIndexOfValue), _cursor.getLong(_cursorIndexOfTimestamp), _cursor.getInt(_cursorIndexOfRetries), _cursor.getLong(_cursorIndexOfFirstSyncTimestamp));
            _result.add(_item);
         }

         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public List<String> getProfileGuids() {
      // DISTINCT yields each profile once, in no guaranteed order; an empty table gives an empty
      // list.
      String _sql = "SELECT DISTINCT profile_guid FROM stats_table";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List _result;
      try {
         _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            // Column 0 is the only selected column, profile_guid, so no name lookup is needed.
            String _item = _cursor.getString(0);
            _result.add(_item);
         }

         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public List<Stat> getAll() {
      // Uses the same mapping as getByProfile but across every profile, so stats of different
      // profiles interleave by timestamp.
      String _sql = "SELECT * FROM stats_table ORDER BY timestamp";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List _result;
      try {
         int _cursorIndexOfUniqueKey = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_key");
         int _cursorIndexOfProfileGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_guid");
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
         int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
         int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
         int _cursorIndexOfRetries = CursorUtil.getColumnIndexOrThrow(_cursor, "retries");
         int _cursorIndexOfFirstSyncTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "first_sync_timestamp");
         _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            Stat _item = new Stat(_cursor.getString(_cursorIndexOfUniqueKey), _cursor.getString(_cursorIndexOfProfileGuid), _cursor.getString(_cursorIndexOfName), _cursor.getLong(_cursorIndexOfValue), _cursor.getLong(_cursorIndexOfTimestamp), _cursor.getInt(_cursorIndexOfRetries), _cursor.getLong(_cursorIndexOfFirstSyncTimestamp));
            _result.add(_item);
         }

         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Empty because every column is bound and read as a string or an integer, so no type converters
    * are needed.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
