// Stand-in for the short name of Room's DBUtil; hands on to androidx.room.
package h.v.p;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.util.DBUtil;

import h.v.h_2;
import h.v.j_2;

public class b {
  public static Cursor a(h_2 db, j_2 query, boolean maybeCopy, CancellationSignal signal) {
    return DBUtil.query(db.a, query.a, maybeCopy, signal);
  }
}
