// Stand-in for the short name of Room's SharedSQLiteStatement; hands on to androidx.room.
package h.v;

import androidx.room.SharedSQLiteStatement;

import h.x.a.f.f;

public abstract class m extends SharedSQLiteStatement {
  public m(h_2 database) {
    super(database.a);
  }

  /** The statement's SQL. */
  public abstract String b();

  @Override
  protected String createQuery() {
    return b();
  }

  public f a() {
    return new f(acquire());
  }

  public void c(f statement) {
    release(statement.b);
  }
}
