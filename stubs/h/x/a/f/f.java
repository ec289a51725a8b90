// Stand-in for the short name of androidx.sqlite's framework statement: a binds, b inserts, a() updates or deletes.
package h.x.a.f;

import androidx.sqlite.db.SupportSQLiteStatement;

public class f {
  public final SupportSQLiteStatement a;
  public final SupportSQLiteStatement b;

  public f(SupportSQLiteStatement statement) {
    this.a = statement;
    this.b = statement;
  }

  public int a() {
    return b.executeUpdateDelete();
  }
}
