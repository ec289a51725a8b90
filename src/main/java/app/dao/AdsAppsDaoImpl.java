/*
 * Stores and reads ad-app rows in the ads_apps table through the database object held in __db. The
 * anonymous insertion adapter supplies the INSERT OR REPLACE text and binds an AdsApp's six string
 * fields to its placeholders. insertAll hands the whole list to that adapter, and deleteAll runs a
 * fixed DELETE. getAllApps wraps its query in an AdsAppsQuery, while getFirstId reads a single id
 * right away. Both write methods call __db in the same order: b(), then c(), the work and i()
 * inside try, and e() in finally.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.model.AdsApp;

import h.v.h_2;
import h.v.j_2;
import h.v.m;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AdsAppsDaoImpl implements AdsAppsDao {
  public final h_2 __db;

  public final h.v.b<AdsApp> __insertionAdapterOfAdsApp;

  public final m __preparedStmtOfDeleteAll;

  public AdsAppsDaoImpl(h_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdsApp = new h.v.b<AdsApp>(__db) {
      @Override
      public String b() {
        // id is the table's primary key, so OR REPLACE makes an app whose id is already stored
        // overwrite that row instead of failing.
        return "INSERT OR REPLACE INTO `ads_apps` (`id`,`pkg`,`title`,`banner`,`icon`,`tag`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void d(h.x.a.f.f statement, AdsApp value) {
        // The schema declares every ads_apps column NOT NULL with no default, so a null field
        // bound here as NULL makes SQLite reject the row.
        if (value.appId == null) {
          statement.a.bindNull(1);
        } else {
          statement.a.bindString(1, value.appId);
        }
        if (value.packageName == null) {
          statement.a.bindNull(2);
        } else {
          statement.a.bindString(2, value.packageName);
        }
        if (value.title == null) {
          statement.a.bindNull(3);
        } else {
          statement.a.bindString(3, value.title);
        }
        if (value.banner == null) {
          statement.a.bindNull(4);
        } else {
          statement.a.bindString(4, value.banner);
        }
        if (value.icon == null) {
          statement.a.bindNull(5);
        } else {
          statement.a.bindString(5, value.icon);
        }
        if (value.tag == null) {
          statement.a.bindNull(6);
        } else {
          statement.a.bindString(6, value.tag);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new m(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM ads_apps";
        return _query;
      }
    };
    new AtomicBoolean(false);
  }

  @Override
  public void deleteAll() {
    __db.b();
    final h.x.a.f.f _stmt = __preparedStmtOfDeleteAll.a();
    __db.c();
    try {
      _stmt.a();
      __db.i();
    } finally {
      // e() sits in finally so it runs even when the delete throws, while i() above is reached
      // only when it succeeds; the statement taken from a() is handed to c() on both paths.
      __db.e();
      __preparedStmtOfDeleteAll.c(_stmt);
    }
  }

  @Override
  public long[] insertAll(final List<AdsApp> apps) {
    __db.b();
    __db.c();
    try {
      // The whole list goes through the adapter in one call between c() and i(); an exception
      // skips i(), but e() still runs.
      final long[] _result = __insertionAdapterOfAdsApp.e(apps);
      __db.i();
      return _result;
    } finally {
      __db.e();
    }
  }

  @Override
  public LiveData<List<AdsApp>> getAllApps() {
    final j_2 _statement = j_2.c("SELECT * FROM ads_apps", 0);
    return __db.e.b(new String[]{"ads_apps"}, false, new AdsAppsQuery(this, _statement));
  }

  @Override
  public String getFirstId() {
    // No ORDER BY is given, so the id returned is from whichever row SQLite yields first; an empty
    // table gives null. The cursor and the statement are both closed in finally, after the value
    // has been read.
    final j_2 _statement = j_2.c("SELECT id FROM ads_apps LIMIT 1", 0);
    __db.b();
    final Cursor _cursor = h.v.p.b.a(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.e();
    }
  }
}
