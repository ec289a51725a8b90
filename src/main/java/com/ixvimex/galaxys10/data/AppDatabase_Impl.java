/*
 * Room database implementation. createOpenHelper wraps DatabaseSchemaCallback in a RoomOpenHelper,
 * which reports creation and every open back to this class. The invalidation tracker watches the
 * three tables so that observed queries refresh after writes. Each DAO is built lazily on first
 * request and then shared.
 */
package com.ixvimex.galaxys10.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.AdsAppsDao;
import app.dao.AdsAppsDaoImpl;
import app.dao.DatabaseSchemaCallback;
import app.dao.ImageDao;
import app.dao.ImageDaoImpl;

import h.v.h_2;

/** The database that Room.databaseBuilder finds by name: the schema of DatabaseSchemaCallback and its two DAOs. */
public final class AppDatabase_Impl extends AppDatabase {
  private volatile ImageDao _imageDao;

  private volatile AdsAppsDao _adsAppsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares this identity hash with the one stored in an existing database file
    // and refuses to open on a mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration,
        new DatabaseSchemaCallback(this, 1), "f262f077f3f7eb6ae5e5e9baaa6ea417");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
        .builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Listing all three tables lets observed queries re-run after a write to any of them.
    return new InvalidationTracker(this, "my_images", "user_image", "ads_apps");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since the deletes can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction empties all three tables together. endTransaction in finally rolls
      // everything back if a delete throws before setTransactionSuccessful.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `my_images`");
      _db.execSQL("DELETE FROM `user_image`");
      _db.execSQL("DELETE FROM `ads_apps`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  /** Called by DatabaseSchemaCallback when the schema has just been created. */
  public void onDatabaseCreated(SupportSQLiteDatabase db) {
    if (mCallbacks != null) {
      for (RoomDatabase.Callback callback : mCallbacks) {
        callback.onCreate(db);
      }
    }
  }

  /** Called by DatabaseSchemaCallback on every open: keeps the db and starts the invalidation tracker. */
  public void onDatabaseOpened(SupportSQLiteDatabase db) {
    mDatabase = db;
    internalInitInvalidationTracker(db);
    if (mCallbacks != null) {
      for (RoomDatabase.Callback callback : mCallbacks) {
        callback.onOpen(db);
      }
    }
  }

  @Override
  public AdsAppsDao getAppsDao() {
    // Double-checked locking: the volatile field lets later callers skip the lock. The second
    // check inside the lock stops two threads that both saw null from building two DAOs.
    if (_adsAppsDao == null) {
      synchronized (this) {
        if (_adsAppsDao == null) {
          _adsAppsDao = new AdsAppsDaoImpl(new h_2(this));
        }
      }
    }
    return _adsAppsDao;
  }

  @Override
  public ImageDao getImageDao() {
    // Same one-time creation as getAppsDao.
    if (_imageDao == null) {
      synchronized (this) {
        if (_imageDao == null) {
          _imageDao = new ImageDaoImpl(new h_2(this));
        }
      }
    }
    return _imageDao;
  }
}
