/*
 * Creates and checks the on-disk schema for the three entity tables my_images, user_image and
 * ads_apps. a() creates the tables, their indices and a master row, and dropAllTables removes the
 * three tables. onCreate and onOpen forward to the owning database object. b() builds the expected
 * description of each table and compares it with the one obtained from the database passed in. The
 * table text in a() and the expectations in b() describe the same columns, so they must be changed
 * together.
 */
package app.dao;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ixvimex.galaxys10.data.AppDatabase_Impl;

import h.v.i_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class DatabaseSchemaCallback extends i_2.a {

  public final  AppDatabase_Impl database ;

  /**
   * The version goes straight to the superclass constructor, and database is kept for the two
   * lifecycle callbacks.
   */
  public DatabaseSchemaCallback(AppDatabase_Impl database  , int version) {
    super(version);

    this.database = database;
  }

  @Override
  public void a(h.x.a.b _db) {
        h.x.a.f.a fDb = (h.x.a.f.a) _db;
        // Every statement uses IF NOT EXISTS, so running a() on a database that already holds
        // these objects leaves them unchanged.
        fDb.a.execSQL("CREATE TABLE IF NOT EXISTS `my_images` (`id` TEXT NOT NULL, `sequence` INTEGER NOT NULL, `title` TEXT NOT NULL, `netUrl` TEXT NOT NULL, `descrbetion` TEXT NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Each index is created right after its table, because CREATE INDEX fails on a table that
        // does not exist yet. The index leads with sequence, the column the image queries sort on.
        fDb.a.execSQL("CREATE INDEX IF NOT EXISTS `index_my_images_sequence_tag` ON `my_images` (`sequence`, `tag`)");
        fDb.a.execSQL("CREATE TABLE IF NOT EXISTS `user_image` (`id` TEXT NOT NULL, `sequence` INTEGER NOT NULL, `title` TEXT NOT NULL, `netUrl` TEXT NOT NULL, `descrbetion` TEXT NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`id`))");
        fDb.a.execSQL("CREATE INDEX IF NOT EXISTS `index_user_image_sequence_tag` ON `user_image` (`sequence`, `tag`)");
        // ads_apps gets no secondary index, matching the empty index set that b() expects for it.
        fDb.a.execSQL("CREATE TABLE IF NOT EXISTS `ads_apps` (`id` TEXT NOT NULL, `pkg` TEXT NOT NULL, `title` TEXT NOT NULL, `banner` TEXT NOT NULL, `icon` TEXT NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`id`))");
        fDb.a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id keeps this table at a single row: INSERT OR REPLACE overwrites the row with
        // that id on each run instead of adding another.
        fDb.a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f262f077f3f7eb6ae5e5e9baaa6ea417')");
  }

  @Override
  public void dropAllTables(SupportSQLiteDatabase _db) {
    // Dropping a table in SQLite also drops its indices, so the two sequence-tag indices need no
    // statements of their own; room_master_table is left in place.
    _db.execSQL("DROP TABLE IF EXISTS `my_images`");
    _db.execSQL("DROP TABLE IF EXISTS `user_image`");
    _db.execSQL("DROP TABLE IF EXISTS `ads_apps`");
  }

  @Override
  public void onCreate(SupportSQLiteDatabase _db) {
    database.onDatabaseCreated(_db);
  }

  @Override
  public void onOpen(SupportSQLiteDatabase _db) {
    database.onDatabaseOpened(_db);
  }

  /**
   * Checks the tables in the order my_images, user_image, ads_apps and returns at the first
   * mismatch, so a mismatch in an earlier table hides one in a later table. The failure message
   * holds the expected and found descriptions separated by newlines. Only when all three match
   * does it return true with a null message.
   */
  @Override
  public i_2.b b(h.x.a.b SqlDb) {
    final HashMap<String, h.v.p.c_2.a> tableMy_imagesColumns = new HashMap<>(6);
    // These column names and types repeat the my_images CREATE TABLE in a(), and they are compared
    // with what the database holds, so keep both in step when either changes.
    tableMy_imagesColumns.put("id", new h.v.p.c_2.a("id","TEXT",true,1, null, 1));
    tableMy_imagesColumns.put("sequence", new h.v.p.c_2.a("sequence","INTEGER",true,0, null, 1));
    tableMy_imagesColumns.put("title", new h.v.p.c_2.a("title","TEXT",true,0, null, 1));
    tableMy_imagesColumns.put("netUrl", new h.v.p.c_2.a("netUrl","TEXT",true,0, null, 1));
    tableMy_imagesColumns.put("descrbetion", new h.v.p.c_2.a("descrbetion","TEXT",true,0, null, 1));
    tableMy_imagesColumns.put("tag", new h.v.p.c_2.a("tag","TEXT",true,0, null, 1));
    final HashSet<h.v.p.c_2.b> tableMy_imagesForeignKeys = new HashSet<>(0);
    final HashSet<h.v.p.c_2.d> tableMy_imagesIndices = new HashSet<>(1);
    tableMy_imagesIndices.add(new h.v.p.c_2.d("index_my_images_sequence_tag", false, Arrays.asList("sequence", "tag")));
    final h.v.p.c_2 tableMy_images = new h.v.p.c_2("my_images", tableMy_imagesColumns, tableMy_imagesForeignKeys, tableMy_imagesIndices);
    final h.v.p.c_2 tableMy_imagesOld = h.v.p.c_2.a(SqlDb, "my_images");
    // The expected description is compared with the one built from SqlDb for the same table name;
    // any difference ends the check here.
    if (!tableMy_images.equals(tableMy_imagesOld)) {
        return new i_2.b(false, "my_images(com.ixvimex.galaxys10.myobj.MyImage).\n"
              + " Expected:\n" + tableMy_images + "\n"
              + " Found:\n" + tableMy_imagesOld);
    }
    final HashMap<String, h.v.p.c_2.a> tableUser_imageColumns = new HashMap<>(6);
    tableUser_imageColumns.put("id", new h.v.p.c_2.a("id","TEXT",true,1, null, 1));
    tableUser_imageColumns.put("sequence", new h.v.p.c_2.a("sequence","INTEGER",true,0, null, 1));
    tableUser_imageColumns.put("title", new h.v.p.c_2.a("title","TEXT",true,0, null, 1));
    tableUser_imageColumns.put("netUrl", new h.v.p.c_2.a("netUrl","TEXT",true,0, null, 1));
    tableUser_imageColumns.put("descrbetion", new h.v.p.c_2.a("descrbetion","TEXT",true,0, null, 1));
    tableUser_imageColumns.put("tag", new h.v.p.c_2.a("tag","TEXT",true,0, null, 1));
    final HashSet<h.v.p.c_2.b> tableUser_imageForeignKeys = new HashSet<>(0);
    final HashSet<h.v.p.c_2.d> tableUser_imageIndices = new HashSet<>(1);
    // user_image expects the same six columns and the same kind of index as my_images, differing
    // only in table and index names.
    tableUser_imageIndices.add(new h.v.p.c_2.d("index_user_image_sequence_tag", false, Arrays.asList("sequence", "tag")));
    final h.v.p.c_2 tableUser_image = new h.v.p.c_2("user_image", tableUser_imageColumns, tableUser_imageForeignKeys, tableUser_imageIndices);
    final h.v.p.c_2 tableUser_imageOld = h.v.p.c_2.a(SqlDb, "user_image");
    if (!tableUser_image.equals(tableUser_imageOld)) {
      return new i_2.b(false, "user_image(com.ixvimex.galaxys10.myobj.UserImage).\n"
              + " Expected:\n" + tableUser_image + "\n"
              + " Found:\n" + tableUser_imageOld);
    }
    final HashMap<String, h.v.p.c_2.a> tableAds_appsColumns = new HashMap<>(6);
    tableAds_appsColumns.put("id", new h.v.p.c_2.a("id","TEXT",true,1, null, 1));
    tableAds_appsColumns.put("pkg", new h.v.p.c_2.a("pkg","TEXT",true,0, null, 1));
    tableAds_appsColumns.put("title", new h.v.p.c_2.a("title","TEXT",true,0, null, 1));
    tableAds_appsColumns.put("banner", new h.v.p.c_2.a("banner","TEXT",true,0, null, 1));
    tableAds_appsColumns.put("icon", new h.v.p.c_2.a("icon","TEXT",true,0, null, 1));
    tableAds_appsColumns.put("tag", new h.v.p.c_2.a("tag","TEXT",true,0, null, 1));
    final HashSet<h.v.p.c_2.b> tableAds_appsForeignKeys = new HashSet<>(0);
    // Zero indices are expected for ads_apps, in step with a(), which creates none for it.
    final HashSet<h.v.p.c_2.d> tableAds_appsIndices = new HashSet<>(0);
    final h.v.p.c_2 tableAds_apps = new h.v.p.c_2("ads_apps", tableAds_appsColumns, tableAds_appsForeignKeys, tableAds_appsIndices);
    final h.v.p.c_2 tableAds_appsOld = h.v.p.c_2.a(SqlDb, "ads_apps");
    if (!tableAds_apps.equals(tableAds_appsOld)) {
      return new i_2.b(false, "ads_apps(com.ixvimex.galaxys10.myobj.AdsApps).\n"
              + " Expected:\n" + tableAds_apps + "\n"
              + " Found:\n" + tableAds_appsOld);
    }
    // Reached only when all three comparisons found equal descriptions.
    return new i_2.b(true, null);
  }
}
