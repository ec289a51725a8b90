// Stand-in for the short name of Room's RoomOpenHelper (its Delegate and ValidationResult); hands on to androidx.room.
package h.v;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class i_2 {
  public abstract static class a extends RoomOpenHelper.Delegate {
    public a(int version) {
      super(version);
    }

    /** Creates every table. */
    public abstract void a(h.x.a.b db);

    /** Checks the opened database against the expected schema. */
    public abstract b b(h.x.a.b db);

    @Override
    protected void createAllTables(SupportSQLiteDatabase db) {
      a(new h.x.a.f.a(db));
    }

    @Override
    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
      return b(new h.x.a.f.a(db));
    }
  }

  public static class b extends RoomOpenHelper.ValidationResult {
    public b(boolean valid, String message) {
      super(valid, message);
    }
  }
}
