// Stand-in for the short name that the Java files in app/dao give Room's RoomDatabase; hands on to androidx.room.
package h.v;

import androidx.lifecycle.LiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

public class h_2 {
  public final RoomDatabase a;

  /** The database's invalidation tracker. */
  public final Tracker e;

  public h_2(RoomDatabase database) {
    this.a = database;
    this.e = new Tracker(database.getInvalidationTracker());
  }

  public void b() {
    a.assertNotSuspendingTransaction();
  }

  public void c() {
    a.beginTransaction();
  }

  public void i() {
    a.setTransactionSuccessful();
  }

  public void e() {
    a.endTransaction();
  }

  public static class Tracker {
    private final InvalidationTracker tracker;

    Tracker(InvalidationTracker tracker) {
      this.tracker = tracker;
    }

    public <T> LiveData<T> b(String[] tableNames, boolean inTransaction, Callable<T> computeFunction) {
      return tracker.createLiveData(tableNames, inTransaction, computeFunction);
    }
  }
}
