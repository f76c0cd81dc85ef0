/*
 * Downloads an APK to external storage, resuming from the byte count kept by DownloadDBHelper. The
 * constructor checks that storage is writable and loads, creates or refreshes the stored record.
 * download() then looks at the file on disk to decide whether it is already complete, should
 * resume, or must start over, and starts a DownloadThread. The caller and the thread share the
 * volatile state and reportProgress fields. Each outcome reaches the Handler as a message whose
 * what is the state value.
 */
package com.beldelin.platform.android.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.beldelin.platform.android.BeldelinUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
 /**
  * -4 bad response, -3 close failure, -2 failed or cut short, -1 storage or record unavailable, 0
  * idle or stopped, 1 running, 2 finished.
  */
 private volatile int state = 0;
 private File file;
 private Handler mHandler;
 private DownloadDBHelper dbHelper;
 private DownloadInfo info;
 /**
  * Cleared by hide() to silence the per-chunk messages; set again by download().
  */
 private volatile boolean reportProgress = true;
 
 /**
  * 
  * @param appName 名称
  * @param packageName 包名
  * @param versionCode
  * @param versionName
  * @param downloadUrl
  * @param userId 账号id
  * @param handler
  */
 public Downloader(Context ctx, String appName, String packageName, String versionCode, String versionName, String downloadUrl, String userId, Handler handler) {
  // For example, packageName "a.b" and versionName "1.0" give "<external
  // storage>/beldelin/download/a.b.1.0.apk"; the stored package name is trimmed and lowercased,
  // but the file name is not.
  String fileName = packageName + "." + versionName;
  String apkFile = Environment.getExternalStorageDirectory()+"/beldelin/download/"+fileName+".apk";
  this.file = new File(apkFile);
  boolean writable = BeldelinUtil.isWrite(ctx) && (this.file.getParentFile().exists() || this.file.getParentFile().mkdirs());
  if(!writable){
   // dbHelper and info stay null here, so a later download() reports -1.
   state = -1;
   this.mHandler = handler;
   this.mHandler.sendEmptyMessage(state);
  }else{
   this.mHandler = handler;
   this.dbHelper = DownloadDBHelper.getInstance(ctx);
   this.info = this.dbHelper.getInfo(downloadUrl);
   boolean changed = false;
   if(this.info==null){
    this.info = new DownloadInfo(appName, packageName, versionCode, versionName, downloadUrl, 0, 0, 0,userId,0);
    changed = true;
   }
   
   // Every argument is compared with the stored record and must be non-null because equals is
   // called on it; any difference updates the record, which is saved once at the end.
   if(!appName.equals(this.info.getAppName())){
    this.info.setAppName(appName);
    changed = true;
   }
   
   if(!packageName.trim().toLowerCase().equals(this.info.getPackageName())){
    this.info.setPackageName(packageName.trim().toLowerCase());
    changed = true;
   }
    
   if(!versionCode.equals(info.getVersionCode())){
    this.info.setVersionCode(versionCode);
    changed = true;
   }
   
   if(!versionName.equals(info.getVersionName())){
    this.info.setVersionName(versionName);
    changed = true;
   }

   if(!userId.equals(info.getUserId())){
    this.info.setUserId(userId);
    changed = true;
   }
   
   if(changed){this.dbHelper.saveInfo(this.info);}
   
   BeldelinUtil.logd(Downloader.class.getName(), this.info+" state="+state);
  }
 }
 
 /**
  * Reads and writes the enclosing Downloader's fields; download() starts a new thread only when
  * state is zero or below.
  */
 public class DownloadThread extends Thread{
  private Downloader downloader;
  
  public DownloadThread() {
   downloader = Downloader.this;
  }
  
  @Override
  public void run() {
   RandomAccessFile raf = null;
   InputStream in = null;
   HttpURLConnection conn = null;
   try {
    // Mode "rwd" writes the file content through to storage on each write.
    raf = new RandomAccessFile(downloader.file,"rwd");
    conn = (HttpURLConnection)new URL(downloader.info.getDownloadUrl()).openConnection();
    conn.setRequestMethod("GET");
    if(downloader.info.getCompeleteSize()<0) {downloader.info.setCompeleteSize(0);}
    // Asks only for the missing bytes; with 5000 bytes done the header is "bytes=5000-".
    conn.setRequestProperty("Range", "bytes=" + downloader.info.getCompeleteSize() + "-");
    // 200: the server ignored the range and sends the whole file, so it is written again from the start
    if (downloader.info.getCompeleteSize()>0 && conn.getResponseCode()==HttpURLConnection.HTTP_OK) {
     downloader.info.setCompeleteSize(0);
     raf.setLength(0);
    }
    // The total is only learned once, while it is still unknown; resuming at 5000 with a content
    // length of 95000 gives a total of 100000.
    if (downloader.info.getTotalSize()<=0) {
     int length = conn.getContentLength();
     int code = conn.getResponseCode();
     String type = conn.getContentType();
     // Responses of 1024 bytes or less, or with any content type other than these two, are
     // rejected with -4.
     if(length<=1024||code<=0||!("application/octet-stream".equals(type)||"application/vnd.android.package-archive".equals(type))){
      downloader.state=-4;
      downloader.mHandler.sendEmptyMessage(downloader.state);
      return ;
     }else{
      // 416: requested range not satisfiable
      if(code==416){
       length = 0;
      }
      downloader.info.setTotalSize(downloader.info.getCompeleteSize()+length);
      downloader.dbHelper.saveInfo(downloader.info);
      BeldelinUtil.logd(Downloader.class.getName(),"saveInfo=>"+downloader.info+" state="+downloader.state);
     }
    }
    
    if (downloader.info.getCompeleteSize()<downloader.info.getTotalSize() ) {
     raf.seek(downloader.info.getCompeleteSize());
     in = conn.getInputStream();
     byte[] buffer = new byte[1024*4];
     int len = -1;
     // The loop also ends once stop() moves state away from 1; the chunk already read is then
     // dropped unwritten, and the next resume asks for it again from the file length.
     while((len = in.read(buffer))!=-1 && downloader.state==1){
      raf.write(buffer, 0, len);
      // Progress is taken from the file's length on disk rather than summed from len, and the
      // record is updated after every chunk of up to 4 KB.
      downloader.info.setCompeleteSize(downloader.file.length());
      downloader.info.setLastModified(downloader.file.lastModified());
      downloader.dbHelper.updateInfo(downloader.info.getCompeleteSize(),downloader.info.getLastModified(),downloader.info.getDownloadUrl());
      
      if(downloader.reportProgress){
       Message msg = Message.obtain();
       msg.what = 1;
       // obj is the same DownloadInfo this thread keeps updating, so a handler may see later
       // values than those at send time.
       msg.obj = downloader.info;
       downloader.mHandler.sendMessage(msg);
      }
     }
    }
    // A download stopped through stop() leaves state 0 and matches neither branch, so no message
    // is sent.
    if (downloader.info.getCompeleteSize()>=downloader.info.getTotalSize()) {
     downloader.state = 2;   
     Message msg = Message.obtain();
     msg.what = downloader.state;
     msg.obj = downloader.info.getDownloadUrl();      
     downloader.mHandler.sendMessage(msg);
    }else if (downloader.state==1) {
     // the connection ended before the whole file came
     downloader.state=-2;
     downloader.mHandler.sendEmptyMessage(downloader.state);
    }
   }catch (Exception e) {  
    e.printStackTrace();
    downloader.state=-2;
    downloader.mHandler.sendEmptyMessage(downloader.state);  
   }finally{
    try {
     if(in!=null)in.close();
     if(raf!=null)raf.close();
     if(conn!=null)conn.disconnect();
    } catch (Exception e) {
     e.printStackTrace();
     // May follow a message already sent for success or failure.
     downloader.state=-3;
     downloader.mHandler.sendEmptyMessage(downloader.state);
    } 
   }
  }
 }
 
 
 public int download(){
  if(dbHelper!=null && info!=null) {
   reportProgress = true;
   // When the file's length equals the recorded total, 2 is returned without a message or a
   // thread; otherwise the file's length becomes the resume point.
   if(file.exists()) {
    //TODO:未检验文件完整性...
    if(file.length() == info.getTotalSize()&&info.getTotalSize()>0){
     state = 2;
     return state;
    }
    info.setCompeleteSize(file.length());
    info.setLastModified(file.lastModified());
   }else{
    state = 0;
    // The row is removed but the in-memory record is kept; the thread saves it again once the
    // total size is known.
    dbHelper.delete(info.getDownloadUrl());
    info.setTotalSize(0);
    info.setCompeleteSize(0);
    info.setLastModified(0);
    info.setIsSend(0);
   }
   
   // A call while state is 1 or 2 starts no second thread and only sends the current state again.
   if(state<=0){
    state = 1;
    new DownloadThread().start();
   }
   mHandler.sendEmptyMessage(state);
   return state;
  }else{
   state = -1;
   mHandler.sendEmptyMessage(state);
   return state;
  }
    
 }
 
 public File getFile(){
  return file;
 }
 
 public void hide(){
  // Only per-chunk progress is silenced; the finish and failure messages are still sent.
  reportProgress = false;
 }
 
 public void stop(){
  // The thread notices at its next read, and the partial file and record are kept so that
  // download() can resume.
  state = 0;
 }
}
