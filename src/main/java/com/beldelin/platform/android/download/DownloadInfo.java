/*
 * Holds one record of app name, package name, version code and name, download URL, two sizes, a
 * last-modified value, a user id and an int flag. All of these are mutable fields: the constructor
 * sets them, getters read them and setters replace them one at a time, and toString renders all
 * ten fields in declaration order.
 */
package com.beldelin.platform.android.download;

public class DownloadInfo {
 private String appName;
 private String packageName;
 /**
  * The version code is kept as a String, not a number, and nothing here parses or validates it.
  */
 private String versionCode;
 private String versionName;
 private String downloadUrl;
 private long totalSize;
 /**
  * No check ties this to totalSize, so any long value is accepted, including one larger than
  * totalSize or a negative one.
  */
 private long compeleteSize;
 private long lastModified;
 private String userId;
 /**
  * An int with no range check; whatever value is passed in is stored and returned unchanged.
  */
 private int isSend;
  
 /**
  * Arguments follow the field declaration order and are copied without null or range checks, so a
  * null argument leaves its field null.
  */
 public DownloadInfo(String appName, String packageName, String versionCode, String versionName, String downloadUrl,
   long totalSize, long compeleteSize, long lastModified,String userId,int isSend) {
  this.appName = appName;
  this.packageName = packageName;
  this.versionCode = versionCode;
  this.versionName = versionName;
  this.downloadUrl = downloadUrl;
  this.totalSize = totalSize;
  this.compeleteSize = compeleteSize;
  this.lastModified = lastModified;
  this.userId=userId;
  this.isSend=isSend;
 }
 public String getAppName() {
  return appName;
 }
 public long getCompeleteSize() {
  return compeleteSize;
 }
 public String getDownloadUrl() {
  return downloadUrl;
 }
 
 public int getIsSend() {
  return isSend;
 }
 public long getLastModified() {
  return lastModified;
 }
 public String getPackageName() {
  return packageName;
 }
 public long getTotalSize() {
  return totalSize;
 }
 
 public String getUserId() {
  return userId;
 }
 public String getVersionCode() {
  return versionCode;
 }
 public String getVersionName() {
  return versionName;
 }
 public void setAppName(String appName) {
  this.appName = appName;
 }
 
 public void setCompeleteSize(long compeleteSize) {
  this.compeleteSize = compeleteSize;
 }
 public void setDownloadUrl(String downloadUrl) {
  this.downloadUrl = downloadUrl;
 }
 public void setIsSend(int isSend) {
  this.isSend = isSend;
 }
 public void setLastModified(long lastModified) {
  this.lastModified = lastModified;
 }
 public void setPackageName(String packageName) {
  this.packageName = packageName;
 }
 
 public void setTotalSize(long totalSize) {
  this.totalSize = totalSize;
 }
 public void setUserId(String userId) {
  this.userId = userId;
 }
 public void setVersionCode(String versionCode) {
  this.versionCode = versionCode;
 }
 public void setVersionName(String versionName) {
  this.versionName = versionName;
 }
 
 @Override
 public String toString() {
  // StringBuilder.append writes a null String field as the text "null". For example, appName "Foo"
  // and isSend 0 give "DownloadInfo [appName=Foo, ..., isSend=0]".
  StringBuilder sb = new StringBuilder();
  sb.append("DownloadInfo").append(" [");
  sb.append("appName=").append(appName);
  sb.append(", packageName=").append(packageName);
  sb.append(", versionCode=").append(versionCode);
  sb.append(", versionName=").append(versionName);
  sb.append(", downloadUrl=").append(downloadUrl);
  sb.append(", totalSize=").append(totalSize);
  sb.append(", compeleteSize=").append(compeleteSize);
  sb.append(", lastModified=").append(lastModified);
  sb.append(", userId=").append(userId);
  sb.append(", isSend=").append(isSend);
  sb.append("]");  
  return sb.toString();
 }
}
