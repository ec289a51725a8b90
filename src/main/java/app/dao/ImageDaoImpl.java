/*
 * Reads and writes the two image tables through the database object in db: my_images holds
 * WallpaperItem rows and user_image holds UserImage rows. Two insertion adapters bind an entity's
 * six fields to the same column list. Two prepared deletes either clear my_images or remove one
 * user_image row by id. Writes call db in one order: b(), c(), the work and i() inside try, then
 * e() in finally. The LiveData queries instead hand a Callable to db.e.b, while getLatestId reads
 * its cursor right away.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.model.UserImage;
import app.model.WallpaperItem;

import h.b.k.k;
import h.v.h_2;
import h.v.j_2;
import h.v.m;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageDaoImpl implements ImageDao {
   public final h_2 db;
  
   /**
    * Field names differ from column names for both entity types: sortOrder is stored in sequence
    * and description in descrbetion.
    */
   public final  h.v.b<WallpaperItem> myImageInsertionAdapter;
   
   public final  h.v.b<UserImage> userImageInsertionAdapter;

   public final m deleteMyImagesStatement;

  public final m deleteUserImageStatement;

  public ImageDaoImpl(final h_2 __db) {
    this.db = __db;
    this.myImageInsertionAdapter = new h.v.b<WallpaperItem>(__db) {
      @Override
      public String b() {
        // id is the primary key, so OR REPLACE turns a second insert of the same id into an
        // overwrite of the stored row.
        return "INSERT OR REPLACE INTO `my_images` (`id`,`sequence`,`title`,`netUrl`,`descrbetion`,`tag`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void d(h.x.a.f.f stmt, WallpaperItem value) {
        // The schema declares these columns NOT NULL with no default, so any null string bound as
        // NULL here makes SQLite reject the insert.
        if (value.id == null) {
          stmt.a.bindNull(1);
        } else {
          stmt.a.bindString(1, value.id);
        }
        // sortOrder is bound with bindLong into the INTEGER sequence column, the value the list
        // queries sort by.
        stmt.a.bindLong(2, value.sortOrder);
        if (value.title == null) {
          stmt.a.bindNull(3);
        } else {
          stmt.a.bindString(3, value.title);
        }
        if (value.netUrl == null) {
          stmt.a.bindNull(4);
        } else {
          stmt.a.bindString(4, value.netUrl);
        }
        if (value.description == null) {
          stmt.a.bindNull(5);
        } else {
          stmt.a.bindString(5, value.description);
        }
        if (value.tag == null) {
          stmt.a.bindNull(6);
        } else {
          stmt.a.bindString(6, value.tag);
        }
      }
    };
    // Same column list and binding order as the my_images adapter, but aimed at user_image.
    this.userImageInsertionAdapter = new h.v.b<UserImage>(__db) {
      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `user_image` (`id`,`sequence`,`title`,`netUrl`,`descrbetion`,`tag`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void d(h.x.a.f.f stmt, UserImage value) {
        if (value.id == null) {
          stmt.a.bindNull(1);
        } else {
          stmt.a.bindString(1, value.id);
        }
        stmt.a.bindLong(2, value.sortOrder);
        if (value.title == null) {
          stmt.a.bindNull(3);
        } else {
          stmt.a.bindString(3, value.title);
        }
        if (value.netUrl == null) {
          stmt.a.bindNull(4);
        } else {
          stmt.a.bindString(4, value.netUrl);
        }
        if (value.description == null) {
          stmt.a.bindNull(5);
        } else {
          stmt.a.bindString(5, value.description);
        }
        if (value.tag == null) {
          stmt.a.bindNull(6);
        } else {
          stmt.a.bindString(6, value.tag);
        }
      }
    };
    // Clears every row of my_images; user_image has no delete-all statement here, only the by-id
    // delete below.
    this.deleteMyImagesStatement = new m(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM my_images";
        return _query;
      }
    };
    new AtomicBoolean(false);
    this.deleteUserImageStatement = new m(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM user_image WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(final List<WallpaperItem> wallpapers) {
    this.db.b();
    this.db.c();
    try {
      // All items go through the adapter in one call between c() and i(); an exception skips i(),
      // while e() still runs in finally.
      final long[] _result = this.myImageInsertionAdapter.e(wallpapers);
      this.db.i();
      return _result;
    } finally {
      this.db.e();
    }
  }

  @Override
  public void deleteAll() {
    this.db.b();
    // The statement is taken before c(), and in finally it is handed back to the holder's c()
    // after e(), on both success and failure.
    final h.x.a.f.f _stmt = this.deleteMyImagesStatement.a();
    this.db.c();
    try {
      _stmt.a();
      this.db.i();
    } finally {
      this.db.e();
      this.deleteMyImagesStatement.c(_stmt);
    }
  }

  @Override
  public LiveData<List<WallpaperItem>> getAllImages() {
    // Rows come back in ascending sequence; rows with equal sequence have no defined order
    // relative to each other.
    final j_2 _statement = j_2.c("SELECT * FROM my_images ORDER BY sequence ASC", 0);
    // call() closes only its cursor and leaves _statement open so repeated calls can reuse it; the
    // statement's e() is reached only from this callable's finalize.
    return this.db.e.b(new String[]{"my_images"}, false, new Callable<List<WallpaperItem>>() {
      @Override
      public List<WallpaperItem> call() {
          final Cursor _cursor = h.v.p.b.a(ImageDaoImpl.this.db, _statement, false, null);
          try {
            final int _cursorIndexOfId = k.i_2.D(_cursor, "id");
            final int _cursorIndexOfSortOrder = k.i_2.D(_cursor, "sequence");
            final int _cursorIndexOfTitle = k.i_2.D(_cursor, "title");
            final int _cursorIndexOfNetUrl = k.i_2.D(_cursor, "netUrl");
            final int _cursorIndexOfDescription = k.i_2.D(_cursor, "descrbetion");
            final int _cursorIndexOfTag = k.i_2.D(_cursor, "tag");
            final List<WallpaperItem> _result = new ArrayList<WallpaperItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final WallpaperItem _item;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final int _tmpSortOrder;
              _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpNetUrl;
              _tmpNetUrl = _cursor.getString(_cursorIndexOfNetUrl);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final String _tmpTag;
              _tmpTag = _cursor.getString(_cursorIndexOfTag);
              _item = new WallpaperItem(_tmpId,_tmpSortOrder,_tmpTitle,_tmpNetUrl,_tmpDescription,_tmpTag);
              _result.add(_item);
            }
            return _result;
          } finally {
            _cursor.close();
          }
      }

      @Override
      public void finalize() {
        _statement.e();
      }

    });
  }

  @Override
  public void insertUserImage(final UserImage image) {
    this.db.b();
    this.db.c();
    try {
      // acquire the shared insert statement, bind the entity, insert and release it
      final h.v.b<UserImage> adapter = this.userImageInsertionAdapter;
      final h.x.a.f.f _stmt = adapter.a();
      try {
        adapter.d(_stmt, image);
        // Unlike insertAll, this method drops any value executeInsert returns. A UserImage whose
        // id is already stored replaces that row, because the adapter's SQL is INSERT OR REPLACE.
        _stmt.b.executeInsert();
      } finally {
        // The statement goes back to the adapter even when the bind or insert throws, and that
        // happens before i() could be reached.
        adapter.c(_stmt);
      }
      this.db.i();
    } finally {
      this.db.e();
    }
  }

  @Override
  public LiveData<List<UserImage>> getUserImages() {
    final j_2 _statement = j_2.c("SELECT * FROM user_image ORDER BY sequence ASC", 0);
    // Same pattern as getAllImages, run over user_image: the cursor is closed on each call and the
    // statement only in finalize.
    return this.db.e.b(new String[]{"user_image"}, false, new Callable<List<UserImage>>() {
      @Override
      public List<UserImage> call() {
          final Cursor _cursor = h.v.p.b.a(ImageDaoImpl.this.db, _statement, false, null);
          try {
            final int _cursorIndexOfId = k.i_2.D(_cursor, "id");
            final int _cursorIndexOfSortOrder = k.i_2.D(_cursor, "sequence");
            final int _cursorIndexOfTitle = k.i_2.D(_cursor, "title");
            final int _cursorIndexOfNetUrl = k.i_2.D(_cursor, "netUrl");
            final int _cursorIndexOfDescription = k.i_2.D(_cursor, "descrbetion");
            final int _cursorIndexOfTag = k.i_2.D(_cursor, "tag");
            final List<UserImage> _result = new ArrayList<UserImage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final UserImage _item;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final int _tmpSortOrder;
              _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpNetUrl;
              _tmpNetUrl = _cursor.getString(_cursorIndexOfNetUrl);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final String _tmpTag;
              _tmpTag = _cursor.getString(_cursorIndexOfTag);
              _item = new UserImage(_tmpId,_tmpSortOrder,_tmpTitle,_tmpNetUrl,_tmpDescription,_tmpTag);
              _result.add(_item);
            }
            return _result;
          } finally {
            _cursor.close();
          }
      }

      @Override
      public void finalize() {
        _statement.e();
      }

    });
  }

  @Override
  public void deleteUserImage(final String id) {
    this.db.b();
    final h.x.a.f.f _stmt = this.deleteUserImageStatement.a();
    // A null id binds NULL, and id = NULL is never true in SQL, so the call then deletes nothing.
    if (id == null) {
      _stmt.a.bindNull(1);
    } else {
      _stmt.a.bindString(1, id);
    }
    this.db.c();
    try {
      _stmt.a();
      this.db.i();
    } finally {
      this.db.e();
      this.deleteUserImageStatement.c(_stmt);
    }
  }

  @Override
  public LiveData<String> getPathById(final String id) {
    // Selects the id column filtered by that same id, so the emitted value is the given id or
    // null. For "a", it emits "a" when a row with id "a" is stored, and null otherwise.
    final j_2 _statement = j_2.c("SELECT id FROM user_image WHERE id = ?", 1);
    _statement.d(1, id);
    return this.db.e.b(new String[]{"user_image"}, false, new Callable<String>() {
      @Override
      public String call()  {
          final Cursor _cursor = h.v.p.b.a(ImageDaoImpl.this.db, _statement, false, null);
          try {
            final String _result;
            if (_cursor.moveToFirst()) {
              _result = _cursor.getString(0);
            } else {
              _result = null;
            }
            return _result;
          } finally {
            _cursor.close();
          }
      }

      @Override
      public void finalize() {
        _statement.e();
      }

    });
  }

  @Override
  public String getLatestId() {
    // Reads my_images, not user_image, and the highest sequence wins. With rows at sequence 1, 5
    // and 3 it returns the id of the row at 5, and an empty table gives null.
    final j_2 _statement = j_2.c("SELECT id FROM my_images ORDER BY sequence DESC LIMIT 1", 0);
   db.b();
    final Cursor _cursor = h.v.p.b.a(db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the statement are closed here, after the value has been read, whether
      // or not reading threw.
      _cursor.close();
      _statement.e();
    }
  }
}
