// Stand-in for the short name of Room's RoomSQLiteQuery; hands on to androidx.room.
package h.v;

import androidx.room.RoomSQLiteQuery;

public class j_2 {
  public final RoomSQLiteQuery a;

  private j_2(RoomSQLiteQuery query) {
    this.a = query;
  }

  public static j_2 c(String sql, int argCount) {
    return new j_2(RoomSQLiteQuery.acquire(sql, argCount));
  }

  public void d(int index, String value) {
    a.bindString(index, value);
  }

  public void e() {
    a.release();
  }
}
