// Stand-in for the short name of Room's EntityInsertionAdapter; hands on to androidx.room.
package h.v;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import h.x.a.f.f;

import java.util.Collection;

public abstract class b<T> extends EntityInsertionAdapter<T> {
  public b(h_2 database) {
    super(database.a);
  }

  /** The insert statement's SQL. */
  public abstract String b();

  /** Binds the value to the statement. */
  public abstract void d(f statement, T value);

  @Override
  protected String createQuery() {
    return b();
  }

  @Override
  protected void bind(SupportSQLiteStatement statement, T value) {
    d(new f(statement), value);
  }

  public f a() {
    return new f(acquire());
  }

  public void c(f statement) {
    release(statement.b);
  }

  public long[] e(Collection<? extends T> values) {
    return insertAndReturnIdsArray(values);
  }
}
