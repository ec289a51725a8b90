// Stand-in for the short name of androidx.sqlite's framework database; its field a runs the SQL.
package h.x.a.f;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class a extends h.x.a.b {
  public final SupportSQLiteDatabase a;

  public a(SupportSQLiteDatabase database) {
    this.a = database;
  }
}
