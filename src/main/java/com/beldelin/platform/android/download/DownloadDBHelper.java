/*
 * Keeps one row of download progress per download URL in a SQLite table, so that a download can be
 * resumed later. getInstance hands out one shared helper, created on the first call with the
 * context given then. Each write method is synchronized and runs in its own transaction. Each read
 * method maps the ten selected columns by position into a DownloadInfo, so the column order in
 * every select must match the constructor's argument order.
 */
package com.beldelin.platform.android.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DownloadDBHelper extends SQLiteOpenHelper {
 /**
  * Shared helper, created lazily under the class lock in getInstance.
  */
 private static DownloadDBHelper instance;
 
 public DownloadDBHelper(Context context) {
  // Database file name and schema version 1; raising the version would run onUpgrade, which leaves
  // the table unchanged.
  super(context, "beldelin_download.db", null, 1);
 }
 
 /**
  * Synchronized so two threads cannot each create a helper; calls after the first ignore their
  * context argument.
  */
 public synchronized static DownloadDBHelper getInstance(Context context) {
  if (instance == null) {
   instance = new DownloadDBHelper(context);
  }   
  return instance;
 }
 
 public synchronized void delete(String url){
  SQLiteDatabase db = getWritableDatabase();
  // endTransaction in finally commits only if setTransactionSuccessful was reached, so an
  // exception from the delete rolls it back; a URL with no row deletes nothing and is not an
  // error.
  db.beginTransaction();
  try {
   db.delete("download_info", "downloadUrl=?", new String[]{url});
   db.setTransactionSuccessful();
  } finally{
   db.endTransaction();
  }
 }
 
 public DownloadInfo getInfo(String url){
  SQLiteDatabase db = getReadableDatabase();
  // downloadUrl is UNIQUE, so at most one row matches; null is returned when none does.
  Cursor cursor = db.rawQuery("select appName,packageName, versionCode,versionName,downloadUrl,totalSize,compeleteSize,lastModified,userId,isSend from download_info where downloadUrl=?", new String[]{url});
  DownloadInfo info = null;
  if(cursor.moveToFirst()){
   info = new DownloadInfo(
     cursor.getString(0),
     cursor.getString(1),
     cursor.getString(2),
     cursor.getString(3),
     cursor.getString(4),
     cursor.getLong(5),
     cursor.getLong(6), 
     cursor.getLong(7),     
     cursor.getString(8), 
     cursor.getInt(9)
   );
  }
  cursor.close();
  return info;
 }
 
 public DownloadInfo getInfoByPackage(String packageName){
  SQLiteDatabase db = getReadableDatabase();
  // packageName is not unique and there is no ORDER BY, so with several matching rows which one is
  // returned is not fixed.
  Cursor cursor = db.rawQuery("select appName,packageName, versionCode,versionName,downloadUrl,totalSize,compeleteSize,lastModified,userId,isSend from download_info where packageName=?", new String[]{packageName});
  DownloadInfo info = null;
  if(cursor.moveToFirst()){
   info = new DownloadInfo(
     cursor.getString(0),
     cursor.getString(1),
     cursor.getString(2),
     cursor.getString(3),
     cursor.getString(4),
     cursor.getLong(5),
     cursor.getLong(6), 
     cursor.getLong(7),     
     cursor.getString(8), 
     cursor.getInt(9)
   );
  }
  cursor.close();
  return info;
 }
 
 public List<DownloadInfo> getInfos(String url){
  List<DownloadInfo> list = new ArrayList<DownloadInfo>();
  SQLiteDatabase db = getReadableDatabase();
  Cursor cursor = db.rawQuery("select appName,packageName, versionCode,versionName,downloadUrl,totalSize,compeleteSize,lastModified,userId,isSend from download_info where downloadUrl=?", new String[]{url});
  // Because downloadUrl is UNIQUE, the list holds zero or one element, and it is empty rather than
  // null when nothing matches.
  while(cursor.moveToNext()){
   list.add(new DownloadInfo(
     cursor.getString(0),
     cursor.getString(1),
     cursor.getString(2),
     cursor.getString(3),
     cursor.getString(4),
     cursor.getLong(5),
     cursor.getLong(6), 
     cursor.getLong(7),
     cursor.getString(8), 
     cursor.getInt(9)
   ));
  }
  cursor.close();
  return list;
 }
 
 
 @Override public void onCreate(SQLiteDatabase db) {
  // The UNIQUE constraint on downloadUrl is what makes the REPLACE statements in saveInfo and
  // saveInfos overwrite an existing record instead of adding a second one.
  db.execSQL("CREATE TABLE IF NOT EXISTS download_info(_id INTEGER PRIMARY KEY AUTOINCREMENT,appName VARCHAR, packageName VARCHAR,versionCode VARCHAR,versionName VARCHAR,downloadUrl VARCHAR UNIQUE,totalSize Long, compeleteSize Long,lastModified Long,userId VARCHAR,isSend INTEGER)");
 }
 @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){}
 
 public synchronized void saveInfo(DownloadInfo info){
  SQLiteDatabase db = getWritableDatabase();
  db.beginTransaction(); 
  try { 
   // REPLACE deletes any row with the same downloadUrl and inserts a new one, so _id changes on
   // every save of an existing URL.
   db.execSQL("REPLACE INTO download_info(appName,packageName, versionCode,versionName,downloadUrl,totalSize,compeleteSize,lastModified,userId,isSend) values (?,?,?,?,?,?,?,?,?,?)",
     new Object[]{
      info.getAppName(),
      info.getPackageName(),
      info.getVersionCode(),
      info.getVersionName(),
      info.getDownloadUrl(),
      info.getTotalSize(),
      info.getCompeleteSize(),
      info.getLastModified(),
      info.getUserId(),
      info.getIsSend()
     });
   db.setTransactionSuccessful();
  } finally { 
   db.endTransaction(); 
  } 
 }
 
 public synchronized void saveInfos(List<DownloadInfo> infos) {
  SQLiteDatabase db = getWritableDatabase();
  // All records are written in one transaction: if any insert throws, none of the list is kept.
  db.beginTransaction(); 
  try {
   for (DownloadInfo info : infos) { 
    db.execSQL("REPLACE INTO download_info(appName,packageName, versionCode,versionName,downloadUrl,totalSize,compeleteSize,lastModified,userId,isSend) values (?,?,?,?,?,?,?,?,?,?)",
      new Object[]{
       info.getAppName(),
       info.getPackageName(),
       info.getVersionCode(),
       info.getVersionName(),
       info.getDownloadUrl(),
       info.getTotalSize(),
       info.getCompeleteSize(),
       info.getLastModified(),
       info.getUserId(),
       info.getIsSend()
      });
   }
   db.setTransactionSuccessful();
  } finally {
   db.endTransaction(); 
  } 
 }
 
 
 public synchronized void updateInfo(long compeleteSize,long lastModified,String downloadUrl){
  SQLiteDatabase db = getWritableDatabase();
  db.beginTransaction(); 
  try { 
   // Only the two progress columns change; if no row exists for the URL nothing is updated and no
   // row is inserted.
   db.execSQL("update download_info set compeleteSize=?,lastModified=? where downloadUrl=?",new Object[]{compeleteSize,lastModified,downloadUrl});
   db.setTransactionSuccessful();
  } finally {db.endTransaction();} 
 } 
}
