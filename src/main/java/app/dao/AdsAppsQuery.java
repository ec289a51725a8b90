/*
 * Turns each row of the query it is given into an AdsApp, and serves as the callable that
 * getAllApps passes on. call() opens a cursor on the DAO's __db and closes only that cursor. The
 * query statement stays open so the same statement can serve repeated calls, and it is released
 * only in finalize.
 */
package app.dao;

import android.database.Cursor;

import app.model.AdsApp;

import h.b.k.k;
import h.v.j_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AdsAppsQuery implements Callable<List<AdsApp>> {

  public final AdsAppsDaoImpl dao;

  public final j_2 query;

  public AdsAppsQuery(AdsAppsDaoImpl dao, j_2 query) {
    super();
    this.dao=dao;
    this.query = query;
  }

  /**
   * Runs only when the garbage collector finalizes this object, and that is the only point where
   * query.e() is reached.
   */
  @Override
  public void finalize() {
    query.e();
  }

  @Override
  public List<AdsApp> call()  {
      final Cursor _cursor = h.v.p.b.a(dao.__db, query, false, null);
      try {
        // The six column lookups are done once before the loop, and the resulting indices are
        // reused for every row.
        final int _cursorIndexOfAppId = k.i_2.D(_cursor, "id");
        final int _cursorIndexOfPackageName = k.i_2.D(_cursor, "pkg");
        final int _cursorIndexOfTitle = k.i_2.D(_cursor, "title");
        final int _cursorIndexOfBanner = k.i_2.D(_cursor, "banner");
        final int _cursorIndexOfIcon = k.i_2.D(_cursor, "icon");
        final int _cursorIndexOfTag = k.i_2.D(_cursor, "tag");
        // The list is sized to the row count so it never grows while filling; an empty result
        // returns an empty list.
        final List<AdsApp> _result = new ArrayList<AdsApp>(_cursor.getCount());
        // A fresh cursor sits before the first row, so moveToNext visits each row exactly once and
        // returns false after the last.
        while (_cursor.moveToNext()) {
          final AdsApp _item;
          final String _tmpAppId;
          _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
          final String _tmpPackageName;
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          final String _tmpBanner;
          _tmpBanner = _cursor.getString(_cursorIndexOfBanner);
          final String _tmpIcon;
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
          final String _tmpTag;
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
          _item = new AdsApp(_tmpAppId,_tmpPackageName,_tmpTitle,_tmpBanner,_tmpIcon,_tmpTag);
          _result.add(_item);
        }
        return _result;
      } finally {
        _cursor.close();
      }
  }
}
