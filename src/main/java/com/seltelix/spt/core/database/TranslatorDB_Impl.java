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

import l1.p_2;
import l1.r_2;

import n1.e_2;

import p1.g_2;
import p1.h_2;

public final class TranslatorDB_Impl extends TranslatorDB {
  private volatile HistoryDao _historyDao;

  private volatile FavoriteDao _favoriteDao;

  @Override
  public HistoryDao historyDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads racing past the first check create only one
        // DAO. Volatile makes the constructed instance visible to threads that skip the lock.
        if(_historyDao == null) {
          _historyDao = new HistoryDaoImpl(this);
        }
        return _historyDao;
      }
    }
  }

  @Override
  public FavoriteDao getFavoriteDao() {
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        // Same double-checked pattern as historyDao.
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDaoImpl(this);
        }
        return _favoriteDao;
      }
    }
  }

  @Override
  protected androidx.room.c_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables created in a. No shadow tables or views are declared.
    return new androidx.room.c_2(this, _shadowTablesMap, _viewTables, "tbl_history","tbl_favorite");
  }

  @Override
  protected h_2 h(l1.f_2 config) {
    final r_2 _openCallback = new r_2(config, new r_2.b_2(3) {
      @Override
      public void a(g_2 _db) {
        _db.s("CREATE TABLE IF NOT EXISTS `tbl_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `request_text` TEXT NOT NULL, `response_text` TEXT NOT NULL, `source_lang` TEXT NOT NULL, `target_lang` TEXT NOT NULL, `date` TEXT NOT NULL)");
        _db.s("CREATE TABLE IF NOT EXISTS `tbl_favorite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `request_text` TEXT NOT NULL, `response_text` TEXT NOT NULL, `source_lang` TEXT NOT NULL, `target_lang` TEXT NOT NULL, `date` TEXT NOT NULL)");
        _db.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the same literal that is passed after the callback below. Keep the two equal.
        _db.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2922de73aec4109f871a8caa84805314')");
      }

      @Override
      public void b(g_2 _db) {
        // Both tables are dropped before the registered callbacks run, so callbacks see the
        // database without them.
        _db.s("DROP TABLE IF EXISTS `tbl_history`");
        _db.s("DROP TABLE IF EXISTS `tbl_favorite`");
        // The callback list may be null. It is walked by index with the size read once, so entries
        // added during the loop are not visited.
        final List<p_2.b_2> _callbacks = TranslatorDB_Impl.this.h;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(g_2 _db) {
        final List<p_2.b_2> _callbacks = TranslatorDB_Impl.this.h;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(g_2 _db) {
        // The database is stored and passed to u before any callback's c runs.
        TranslatorDB_Impl.this.a = _db;
        TranslatorDB_Impl.this.u(_db);
        final List<p_2.b_2> _callbacks = TranslatorDB_Impl.this.h;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(g_2 _db) {
      }

      @Override
      public void f(g_2 _db) {
        n1.b_2.a(_db);
      }

      @Override
      public r_2.c_2 g(g_2 _db) {
        // Must describe the same six columns as the tbl_history statement in a. Any difference
        // returns false with an Expected/Found message. This table is checked before tbl_favorite,
        // so only the first mismatch is reported.
        final HashMap<String, e_2.a_2> _columnsTblHistory = new HashMap<String, e_2.a_2>(6);
        _columnsTblHistory.put("id", new e_2.a_2("id", "INTEGER", false, 1, null, 1));
        _columnsTblHistory.put("request_text", new e_2.a_2("request_text", "TEXT", true, 0, null, 1));
        _columnsTblHistory.put("response_text", new e_2.a_2("response_text", "TEXT", true, 0, null, 1));
        _columnsTblHistory.put("source_lang", new e_2.a_2("source_lang", "TEXT", true, 0, null, 1));
        _columnsTblHistory.put("target_lang", new e_2.a_2("target_lang", "TEXT", true, 0, null, 1));
        _columnsTblHistory.put("date", new e_2.a_2("date", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysTblHistory = new HashSet(0);
        final HashSet _indicesTblHistory = new HashSet(0);
        final e_2 _infoTblHistory = new e_2("tbl_history", _columnsTblHistory, _foreignKeysTblHistory, _indicesTblHistory);
        final e_2 _existingTblHistory = e_2.a(_db, "tbl_history");
        if (! _infoTblHistory.equals(_existingTblHistory)) {
          return new r_2.c_2(false, "tbl_history(com.seltelix.spt.core.database.entity.HistoryEntity).\n"
                  + " Expected:\n" + _infoTblHistory + "\n"
                  + " Found:\n" + _existingTblHistory);
        }
        // Must mirror the tbl_favorite statement in a, column for column.
        final HashMap<String, e_2.a_2> _columnsTblFavorite = new HashMap<String, e_2.a_2>(6);
        _columnsTblFavorite.put("id", new e_2.a_2("id", "INTEGER", false, 1, null, 1));
        _columnsTblFavorite.put("request_text", new e_2.a_2("request_text", "TEXT", true, 0, null, 1));
        _columnsTblFavorite.put("response_text", new e_2.a_2("response_text", "TEXT", true, 0, null, 1));
        _columnsTblFavorite.put("source_lang", new e_2.a_2("source_lang", "TEXT", true, 0, null, 1));
        _columnsTblFavorite.put("target_lang", new e_2.a_2("target_lang", "TEXT", true, 0, null, 1));
        _columnsTblFavorite.put("date", new e_2.a_2("date", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysTblFavorite = new HashSet(0);
        final HashSet _indicesTblFavorite = new HashSet(0);
        final e_2 _infoTblFavorite = new e_2("tbl_favorite", _columnsTblFavorite, _foreignKeysTblFavorite, _indicesTblFavorite);
        final e_2 _existingTblFavorite = e_2.a(_db, "tbl_favorite");
        if (! _infoTblFavorite.equals(_existingTblFavorite)) {
          return new r_2.c_2(false, "tbl_favorite(com.seltelix.spt.core.database.entity.FavoriteEntity).\n"
                  + " Expected:\n" + _infoTblFavorite + "\n"
                  + " Found:\n" + _existingTblFavorite);
        }
        return new r_2.c_2(true, null);
      }
    }, "2922de73aec4109f871a8caa84805314", "8eebd65f3bcfbc4489864f56a48fcdbd");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a).c(config.b).b(_openCallback).a();
    final h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List j(Map autoMigrationSpecs) {
    // The argument is ignored, and a new empty list is returned on every call.
    return new ArrayList<>();
  }

  @Override
  public Set o() {
    // A new empty set is returned on every call.
    return new HashSet<>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    // Each DAO interface maps to the classes its implementation reports as required. A DAO added
    // above needs an entry here.
    final HashMap<Class<?>, List<Class<?>>> _daoMap = new HashMap<Class<?>, List<Class<?>>>();
    _daoMap.put(FavoriteDao.class, FavoriteDaoImpl.getRequiredClasses());
    _daoMap.put(HistoryDao.class, HistoryDaoImpl.getRequiredClasses());
    return _daoMap;
  }
}
