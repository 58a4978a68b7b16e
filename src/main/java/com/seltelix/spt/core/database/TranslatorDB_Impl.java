/*
 * Implements a Room database with two tables of identical shape, history and favorites, each row
 * holding a request text, a response text, two language codes and a date string. The two DAOs are
 * created lazily, at most one instance each, and share this database object. createOpenHelper
 * gives Room schema version 3 with callbacks that create, drop and validate both tables, and the
 * open callback stores the database and starts invalidation tracking before user callbacks run.
 * clearAllTables empties both tables together, and the remaining overrides report no
 * auto-migrations and the type converters each DAO needs.
 */
package com.seltelix.spt.core.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.FavoriteDao;
import dao.FavoriteDaoImpl;
import dao.HistoryDao;
import dao.HistoryDaoImpl;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class TranslatorDB_Impl extends TranslatorDB {
  /**
   * Volatile so that a thread reading it without the lock sees a fully constructed DAO.
   */
  private volatile HistoryDao _historyDao;

  private volatile FavoriteDao _favoriteDao;

  @Override
  public HistoryDao historyDao() {
    // The unlocked read is the fast path; the second check under the lock stops two racing threads
    // from each creating a DAO.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDaoImpl(this);
        }
        return _historyDao;
      }
    }
  }

  @Override
  public FavoriteDao favoriteDao() {
    // Same double-checked pattern as historyDao, using the same lock.
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDaoImpl(this);
        }
        return _favoriteDao;
      }
    }
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables created in createAllTables. No shadow tables or views are declared.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "tbl_history","tbl_favorite");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
    // 3 is the schema version; Room compares it with the version stored in the file to decide
    // whether to create or migrate.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is filled in by AUTOINCREMENT when inserted as null; every other column rejects null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `request_text` TEXT NOT NULL, `response_text` TEXT NOT NULL, `source_lang` TEXT NOT NULL, `target_lang` TEXT NOT NULL, `date` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_favorite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `request_text` TEXT NOT NULL, `response_text` TEXT NOT NULL, `source_lang` TEXT NOT NULL, `target_lang` TEXT NOT NULL, `date` TEXT NOT NULL)");
        // Room keeps the schema's identity hash here; INSERT OR REPLACE on a fixed id keeps
        // exactly one row, and the value matches the first hash passed to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2922de73aec4109f871a8caa84805314')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped; callbacks then learn that their data was
        // discarded. mCallbacks may be null when none were registered.
        _db.execSQL("DROP TABLE IF EXISTS `tbl_history`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_favorite`");
        final List<? extends RoomDatabase.Callback> _callbacks = TranslatorDB_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs each registered callback once, after the tables are first created.
        final List<? extends RoomDatabase.Callback> _callbacks = TranslatorDB_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and passed to internalInitInvalidationTracker before any callback's onOpen runs.
        TranslatorDB_Impl.this.mDatabase = _db;
        TranslatorDB_Impl.this.internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = TranslatorDB_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migration statements run.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Must describe the same six columns as the tbl_history statement in createAllTables. Any difference
        // returns false with an Expected/Found message. This table is checked before tbl_favorite,
        // so only the first mismatch is reported.
        final HashMap<String, TableInfo.Column> _columnsTblHistory = new HashMap<String, TableInfo.Column>(6);
        // Arguments: name, type, not-null, primary-key position. id is nullable and is the only
        // key column at position 1; the text columns are not-null with position 0, matching NOT
        // NULL in the CREATE statement.
        _columnsTblHistory.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsTblHistory.put("request_text", new TableInfo.Column("request_text", "TEXT", true, 0, null, 1));
        _columnsTblHistory.put("response_text", new TableInfo.Column("response_text", "TEXT", true, 0, null, 1));
        _columnsTblHistory.put("source_lang", new TableInfo.Column("source_lang", "TEXT", true, 0, null, 1));
        _columnsTblHistory.put("target_lang", new TableInfo.Column("target_lang", "TEXT", true, 0, null, 1));
        _columnsTblHistory.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
        // Both sets are empty, so the table on disk must also have no foreign keys or indices to
        // compare equal.
        final HashSet _foreignKeysTblHistory = new HashSet(0);
        final HashSet _indicesTblHistory = new HashSet(0);
        final TableInfo _infoTblHistory = new TableInfo("tbl_history", _columnsTblHistory, _foreignKeysTblHistory, _indicesTblHistory);
        // Reads the actual columns, keys and indices of the table from the open database.
        final TableInfo _existingTblHistory = TableInfo.read(_db, "tbl_history");
        if (! _infoTblHistory.equals(_existingTblHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "tbl_history(com.seltelix.spt.core.database.entity.HistoryEntity).\n"
                  + " Expected:\n" + _infoTblHistory + "\n"
                  + " Found:\n" + _existingTblHistory);
        }
        // Must mirror the tbl_favorite statement in createAllTables, column for column.
        final HashMap<String, TableInfo.Column> _columnsTblFavorite = new HashMap<String, TableInfo.Column>(6);
        _columnsTblFavorite.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsTblFavorite.put("request_text", new TableInfo.Column("request_text", "TEXT", true, 0, null, 1));
        _columnsTblFavorite.put("response_text", new TableInfo.Column("response_text", "TEXT", true, 0, null, 1));
        _columnsTblFavorite.put("source_lang", new TableInfo.Column("source_lang", "TEXT", true, 0, null, 1));
        _columnsTblFavorite.put("target_lang", new TableInfo.Column("target_lang", "TEXT", true, 0, null, 1));
        _columnsTblFavorite.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysTblFavorite = new HashSet(0);
        final HashSet _indicesTblFavorite = new HashSet(0);
        final TableInfo _infoTblFavorite = new TableInfo("tbl_favorite", _columnsTblFavorite, _foreignKeysTblFavorite, _indicesTblFavorite);
        final TableInfo _existingTblFavorite = TableInfo.read(_db, "tbl_favorite");
        if (! _infoTblFavorite.equals(_existingTblFavorite)) {
          return new RoomOpenHelper.ValidationResult(false, "tbl_favorite(com.seltelix.spt.core.database.entity.FavoriteEntity).\n"
                  + " Expected:\n" + _infoTblFavorite + "\n"
                  + " Found:\n" + _existingTblFavorite);
        }
        // Both tables matched, so the file is accepted as this schema.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2922de73aec4109f871a8caa84805314", "8eebd65f3bcfbc4489864f56a48fcdbd");
    // Only configures the helper with the database name and callbacks; the file is not opened
    // until a readable or writable database is requested.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Empties both tables in one transaction; the tables themselves stay.
    super.assertNotMainThread();
    // If either DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back,
    // so both tables keep their rows; for example, a failure on tbl_favorite also restores
    // tbl_history.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tbl_history`");
      _db.execSQL("DELETE FROM `tbl_favorite`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    return new ArrayList<>();
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converter classes its implementation needs, so Room can
    // check that they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _daoMap = new HashMap<Class<?>, List<Class<?>>>();
    _daoMap.put(FavoriteDao.class, FavoriteDaoImpl.getRequiredClasses());
    _daoMap.put(HistoryDao.class, HistoryDaoImpl.getRequiredClasses());
    return _daoMap;
  }
}
