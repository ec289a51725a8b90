// Stand-in for the short name of Room's TableInfo (Column a, ForeignKey b, Index d); hands on to androidx.room.
package h.v.p;

import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class c_2 extends TableInfo {
  public c_2(String name, Map<String, a> columns, Set<b> foreignKeys, Set<d> indices) {
    super(name, columns(columns), foreignKeys(foreignKeys), indices(indices));
  }

  private c_2(TableInfo read) {
    super(read.name, read.columns, read.foreignKeys, read.indices);
  }

  /** Reads the table's schema from the database. */
  public static c_2 a(h.x.a.b db, String tableName) {
    // Only an h.x.a.f.a database is accepted here, since any other h.x.a.b fails this cast with a
    // ClassCastException, whereas Room's TableInfo.read takes any SupportSQLiteDatabase.
    return new c_2(TableInfo.read(((h.x.a.f.a) db).a, tableName));
  }

  // TableInfo compares its parts by class, so the expected schema is made of Room's own classes.
  private static Map<String, Column> columns(Map<String, a> columns) {
    Map<String, Column> result = new HashMap<>();
    for (Map.Entry<String, a> entry : columns.entrySet()) {
      a column = entry.getValue();
      result.put(entry.getKey(), new Column(column.name, column.type, column.notNull,
          column.primaryKeyPosition, column.defaultValue, column.createdFrom));
    }
    return result;
  }

  private static Set<ForeignKey> foreignKeys(Set<b> foreignKeys) {
    Set<ForeignKey> result = new HashSet<>();
    for (b key : foreignKeys) {
      result.add(new ForeignKey(key.referenceTable, key.onDelete, key.onUpdate, key.columnNames,
          key.referenceColumnNames));
    }
    return result;
  }

  private static Set<Index> indices(Set<d> indices) {
    Set<Index> result = new HashSet<>();
    for (d index : indices) {
      result.add(new Index(index.name, index.unique, index.columns));
    }
    return result;
  }

  public static class a extends Column {
    public final int createdFrom;

    public a(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue,
        int createdFrom) {
      super(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom);
      this.createdFrom = createdFrom;
    }
  }

  public static class b extends ForeignKey {
    public b(String referenceTable, String onDelete, String onUpdate, java.util.List<String> columnNames,
        java.util.List<String> referenceColumnNames) {
      super(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames);
    }
  }

  public static class d extends Index {
    public d(String name, boolean unique, java.util.List<String> columns) {
      super(name, unique, columns);
    }
  }
}
