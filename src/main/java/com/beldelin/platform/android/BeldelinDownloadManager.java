/*
 * Drives APK downloads from the first prompt to the system installer, and reports the result once
 * the app is installed. start() either reuses the Downloader already registered for a URL, or
 * creates one after an optional notice dialog. Each Downloader reports back through mHandler on
 * the main thread. Message what 1 carries progress as a DownloadInfo, where null means the file is
 * still loading; what 2 carries a finished URL to install; any other value means failure. The
 * downloaders and progressDialogs maps, both keyed by download URL, are shared by the handler, the
 * button callbacks and installApk. The listener receives status codes: 0 start, 2 finish, 3
 * setuping, -101 fail, -102 cancel, plus whatever state Downloader.download() returns.
 */
package com.beldelin.platform.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;

import com.beldelin.platform.android.download.DownloadDBHelper;
import com.beldelin.platform.android.download.DownloadInfo;
import com.beldelin.platform.android.download.Downloader;
import com.beldelin.platform.widget.BeldelinDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

public class BeldelinDownloadManager {
    private static String noticeTitle = "Notice";
    private static String readyToDownloadLabel = "Ready to download";
    private static String cancelLabel = "Cancel";
    private static String continueLabel = "Continue";
    private static String versionLabel = "Version";
    static String downloadingLabel = "Downloading";
    static String fileSizeLabel = "File size";
    static String cancelDownloadLabel = "Cancel download";
    static String runInBackgroundLabel = "Running in the background";
    static String downloadFailedLabel = "Download failed";
    /**
     * Held in a volatile field so that the double-checked locking in getInstance publishes a fully
     * built instance to other threads.
     */
    private static volatile BeldelinDownloadManager instance = null;
    /**
     * One Downloader per download URL. An entry stays after its download ends, so start() can
     * reuse it and installApk can find the file.
     */
    Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
    /**
     * Progress dialogs keyed by download URL, plus one shared entry under the key "loading" for
     * the indeterminate loading dialog.
     */
    Map<String, ProgressDialog> progressDialogs = new HashMap<String, ProgressDialog>();
    /**
     * A single flag for all downloads. While it is false, progress messages update dialogs without
     * showing them again.
     */
    boolean progressVisible;
    Context mContext;
    boolean showCancelButton = true;
    private boolean showNoticeDialog = true;
    boolean showBackgroundButton = true;
    Beldelin.DownloadListener downloadListener = null;

    /**
     * Bound to the main looper, so a Downloader on any thread can post updates and all dialog work
     * still runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public final void handleMessage(Message msg) {
            // The loading dialog is created lazily. Because start() clears progressDialogs, each
            // new start gets a fresh loading dialog bound to the current mContext.
            ProgressDialog loadingDialog = progressDialogs.get("loading");
            if (loadingDialog == null) {
                loadingDialog =  new ProgressDialog(BeldelinDownloadManager.this.mContext);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setMessage("Loading...");
                progressDialogs.put("loading", loadingDialog);
            }
            switch (msg.what) {
                case 1:
                    final DownloadInfo info = (DownloadInfo)msg.obj;

                    // A null DownloadInfo means the size is not known yet, so only the loading
                    // spinner is shown.
                    if (info == null) {
                        loadingDialog.show();
                    } else {
                        loadingDialog.dismiss();

                        if (info == null) {
                            return;
                        }

                        // The first update for a URL builds its dialog. Later updates only move
                        // the progress bar.
                        ProgressDialog progressDialog = progressDialogs.get(info.getDownloadUrl());
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(BeldelinDownloadManager.this.mContext);
                            progressDialog.setCancelable(false);
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 下载样式
                            progressDialog.setTitle(downloadingLabel + " " + info.getAppName());
                            progressDialog.setProgress(0);
                            // The bar works in kilobytes, so max and progress share one unit. For
                            // example, 5,242,880 bytes gives a max of 5120 and a message ending in
                            // 5120KB.
                            int fileSize = (int)(info.getTotalSize() / 1024);
                            progressDialog.setMax(fileSize);
                            progressDialog.setMessage(fileSizeLabel + fileSize + "KB");
                            if (showCancelButton) {
                                progressDialog.setButton(cancelDownloadLabel, new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int whichButton) {
                                        // The downloader is looked up again at click time, so the
                                        // URL captured in info picks the right download even when
                                        // several are running.
                                        Downloader down = BeldelinDownloadManager.this.downloaders.get(info.getDownloadUrl());
                                        if (down != null) {
                                            down.stop();
                                            BeldelinDownloadManager.this.progressVisible = false;
                                            dialog.dismiss();

                                            // Cancel is reported as -102 only when a downloader
                                            // was found and stopped.
                                            if (downloadListener != null)
                                                downloadListener.onChangeStat(-102, "cancel");
                                        }
                                    }
                                });
                            }
                            if (showBackgroundButton) {
                                progressDialog.setButton2(runInBackgroundLabel, new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int whichButton) {
                                        Downloader down = BeldelinDownloadManager.this.downloaders.get(info.getDownloadUrl());
                                        if (down != null) {
                                            // The download keeps running with its dialog hidden.
                                            // progressVisible is cleared so later updates do not
                                            // pop the dialog back up.
                                            down.hide();
                                            BeldelinDownloadManager.this.progressVisible = false;
                                            dialog.dismiss();
                                        }
                                    }
                                });
                            }
                            progressDialogs.put(info.getDownloadUrl(), progressDialog);
                            if (BeldelinDownloadManager.this.progressVisible)
                                progressDialog.show();
                        } else {
                            if (BeldelinDownloadManager.this.progressVisible)
                                progressDialog.show();
                            progressDialog.setProgress((int)info.getCompeleteSize() / 1024);
                        }

                        // When the download completes, the dialog is dismissed and dropped from
                        // the map, so a later download of the same URL builds a new one.
                        if (info.getCompeleteSize() >= info.getTotalSize() && progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialogs.remove(info.getDownloadUrl());
                        }
                    }
                    break;
                case 2:
                    // For what 2, msg.obj holds the download URL that installApk uses to look up
                    // the Downloader.
                    String downloadUrl = (String)msg.obj;
                    if (downloadUrl != null) {
                        BeldelinDownloadManager.this.installApk(downloadUrl);
                    }
                    break;
                default:
                    // Any message code other than 1 or 2 ends in a failure toast. The listener
                    // hears -101 only when the code is negative.
                    loadingDialog.dismiss();
                    BeldelinToastUtil.showMessage(BeldelinDownloadManager.this.mContext, BeldelinDownloadManager.downloadFailedLabel);
                    if ((downloadListener != null) && (msg.what < 0)) {
                        if ((loadingDialog != null) && (loadingDialog.isShowing()))
                            loadingDialog.dismiss();
                        downloadListener.onChangeStat(-101, "download fail");
                    }
                    break;
            }
        }
    };

    /**
     * Besides returning the singleton, every call resets the static labels from
     * Beldelin.SERVICE_LOCATION: "tw" selects traditional Chinese and any "cn" prefix selects
     * simplified Chinese. Other locations leave the labels unchanged.
     */
    public static BeldelinDownloadManager getInstance() {
        if (instance == null) {
            synchronized (BeldelinDownloadManager.class) {
                if (instance == null) {
                    instance = new BeldelinDownloadManager();
                }
            }
        }

        if ("tw".equals(Beldelin.SERVICE_LOCATION)) {
            noticeTitle = "下載提示";
            readyToDownloadLabel = "準備下載";
            cancelLabel = "取消";
            continueLabel = "繼續";
            versionLabel = "軟件版本";
            downloadingLabel = "正在下載";
            fileSizeLabel = "軟件大小";
            cancelDownloadLabel = "取消下載";
            runInBackgroundLabel = "後台運行";
            downloadFailedLabel = "下載失敗";
        } else if (Beldelin.SERVICE_LOCATION.startsWith("cn")) {
            noticeTitle = "下载提示";
            readyToDownloadLabel = "准备下载";
            cancelLabel = "取消";
            continueLabel = "继续";
            versionLabel = "软件版本";
            downloadingLabel = "正在下载";
            fileSizeLabel = "软件大小";
            cancelDownloadLabel = "取消下载";
            runInBackgroundLabel = "后台运行";
            downloadFailedLabel = "下载失败";
        }
        return instance;
    }

    /**
     * Returns this, so it can be chained after getInstance(). The flags are read later by start()
     * and when the handler builds a dialog.
     */
    public BeldelinDownloadManager init(boolean showCancelButton, boolean showNoticeDialog, boolean showBackgroundButton, Beldelin.DownloadListener downloadListener) {
        this.showCancelButton = showCancelButton;
        this.showNoticeDialog = showNoticeDialog;
        this.showBackgroundButton = showBackgroundButton;
        this.downloadListener = downloadListener;
        return this;
    }

    /**
     * mContext must be set here before any handler message or installApk call, because both use it
     * to build dialogs or launch the installer.
     */
    public void start(final Context context, final String appName, final String packageName, final String gameId, final String version, final String downloadUrl) {
        this.mContext = context;
        progressVisible = true;
        progressDialogs.clear();
        Downloader downloader = downloaders.get(downloadUrl);
        if (downloadListener != null)
            downloadListener.onChangeStat(0, "start");
        // A Downloader already registered for this URL is resumed without the notice dialog. A
        // returned state of 2 means the file is already complete, so it goes straight to install.
        if (downloader != null) {
            int state = downloader.download();
            if (state == 2) {
                installApk(downloadUrl);
            } else if (downloadListener != null) {
                downloadListener.onChangeStat(state, "loading");
            }
        } else if (showNoticeDialog) {
            // The dialog cannot be dismissed by back, so the user has to pick a button. Continue
            // calls startDownload; Cancel only reports -102.
            final BeldelinDialog dialog = new BeldelinDialog(context);
            dialog.setCancelable(false);
            dialog.setTitle(noticeTitle);
            dialog.setMessage(readyToDownloadLabel + appName + "\n" + versionLabel + version);
            if (showCancelButton) {
                dialog.setNegativeButton(cancelLabel, new android.content.DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        if (downloadListener != null)
                            downloadListener.onChangeStat(-102, "cancel");
                    }
                });
            }
            dialog.setPositiveButton(continueLabel, new android.content.DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    startDownload(context, appName, packageName, gameId, version, downloadUrl);
                }
            });
            dialog.show();
        } else {
            startDownload(context, appName, packageName, gameId, version, downloadUrl);
        }
    }

    /**
     * When no user entity exists, userId is an empty string. The Downloader is registered before
     * download() runs, so handler and install lookups by URL can find it.
     */
    private void startDownload(Context context, String appName, String packageName, String gameId, String version, String downloadUrl) {
        String userId = (Beldelin.BELDELIN_USER_ENTITY == null) ? "" : Beldelin.BELDELIN_USER_ENTITY.getUserId();
        Downloader down = new Downloader(context, appName, packageName, gameId, version, downloadUrl, userId, this.mHandler);
        this.downloaders.put(downloadUrl, down);
        int state = down.download();
        if (state == 2) {
            installApk(downloadUrl);
        } else if (downloadListener != null) {
            downloadListener.onChangeStat(state, "loading");
        }
    }

    /**
     * Reports 2 ("finish") before checking the file, and reports 3 ("setuping") only after the
     * installer activity has been launched for an existing file.
     */
    final void installApk(String downloadUrl) {
        if (downloadListener != null)
            downloadListener.onChangeStat(2, "finish");
        if ((downloadUrl != null) && (this.downloaders.containsKey(downloadUrl))) {
            Downloader down = this.downloaders.get(downloadUrl);
            File file = down.getFile();
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A new task is needed because mContext may be a non-Activity context, and
                // starting an activity from one requires this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
                this.mContext.startActivity(intent);
                if (downloadListener != null)
                    downloadListener.onChangeStat(3, "setuping");
            }
        }
    }

    /**
     * Expects a package Uri such as "package:com.example.app". The scheme-specific part is trimmed
     * and lowercased to look up the stored download record by package name.
     */
    public static void setupComplete(final Context context, Uri uri) {
        final String packageName = uri.getSchemeSpecificPart().trim().toLowerCase();
        final DownloadDBHelper dbHelper = DownloadDBHelper.getInstance(context);
        final DownloadInfo info = dbHelper.getInfoByPackage(packageName);
        BeldelinUtil.logd("BeldelinDownloadManager", packageName + "=" + info);
        // The install is reported only for a complete download whose isSend is zero or negative.
        // Zero means not yet sent and a negative value means an earlier attempt failed, so a
        // failure is retried on the next install event while a success is not.
        if ((info != null) && (info.getIsSend() <= 0) && (info.getCompeleteSize() >= info.getTotalSize()))
            Beldelin.asyncRequest("https://api.kgc.example/?act=Convert.install&deviceId=" + BeldelinUtil.getDeviceUuid(context) + "&userId=" + info.getUserId() + "&packageName=" + packageName, null, "GET", new Beldelin.RequestListener() {
                // The request outcome is stored in isSend: 1 for success, and -1, -2 or -3 for
                // I/O, file-not-found or malformed-URL errors. Each outcome is saved back through
                // the DB helper.
                public final void onIOException(IOException e) {
                    info.setIsSend(-1);
                    dbHelper.saveInfo(info);
                }

                public final void onMalformedURLException(MalformedURLException e) {
                    info.setIsSend(-3);
                    dbHelper.saveInfo(info);
                }

                public final void onFileNotFoundException(FileNotFoundException e) {
                    info.setIsSend(-2);
                    dbHelper.saveInfo(info);
                }

                public final void onComplete(String response) {
                    info.setIsSend(1);
                    dbHelper.saveInfo(info);
                }
            });
    }
}
