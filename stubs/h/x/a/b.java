// Stand-in for the short name of androidx.sqlite's SupportSQLiteDatabase, as the Java files in app/dao see it.
package h.x.a;

public abstract class b {
}
