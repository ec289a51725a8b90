// Stand-in for the short name under which the Java files in app/dao reach Room's CursorUtil; hands on to androidx.room.
package h.b.k;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

public class k {
  public static class i_2 {
    public static int D(Cursor cursor, String name) {
      return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
  }
}
