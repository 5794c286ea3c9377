/*
 * Turns the download thread's status messages into UI work on the Looper it is given;
 * DownloadThread passes the main looper. The work is showing, advancing and closing the thread's
 * progress dialog, and calling its onDownloadComplete or onFailed hooks. It reads the thread's
 * totalLength, downloadedLength, outputFile and showProgress fields directly, so it sees whatever
 * the worker last wrote when the message is handled. Before sending progress, success, failure and
 * cancel messages, the thread removes any pending copy, so an unhandled message of that kind is
 * replaced rather than queued twice.
 */
package com.talratro.sdk.plugin.basic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.peldalin.sdk.lib.config.GlobalConfig;

final class DownloadHandler extends Handler {
    private static final String DOWNLOAD_TAG = "DownloadThread";

    // 开始下载
    final static int BEFORE_DOWNLOAD = 0;
    // 下载进度
    final static int PROGRESS_UPDATE = 1;
    /**
     * Not a message code: it is the byte count read between two progress messages. With full
     * 4096-byte reads, that is one message every 32 reads.
     */
    final static int PROGRESS_UPDATE_BUFFER = 128 * 1024;

    // 下载出错
    final static int DOWNLOAD_FAIL = -2;

    // 下载完成
    final static int DOWNLOAD_SUCCESS = 2;

    // 取消下载的操作
    final static int CANCEL_DOWNLOAD = -1;

    final UpdateChecker.DownloadThread thread;

    DownloadHandler(UpdateChecker.DownloadThread t, Looper looper) {
        super(looper);
        this.thread = t;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (Thread.currentThread().isInterrupted()) {
            /*
		     * 如果有消息需要处理，先判断当前线程是否被中断
		     * 如果当前线程已被中断,则不再处理消息
		     */
            return;
        }
        switch (msg.what) {
            case CANCEL_DOWNLOAD:
                if (GlobalConfig.debugMode) {
                    Log.i(DOWNLOAD_TAG, "download canceled");
                }
                // The dialog is closed only when progress is shown. Any exception from the dialog
                // calls is caught and printed only in debug mode.
                if (this.thread.showProgress) {
                    try {
                        this.thread.progressDialog.cancel();
                        this.thread.progressDialog.dismiss();
                    } catch (Exception e) {
                        if (GlobalConfig.debugMode) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case PROGRESS_UPDATE:
                if (-1L != this.thread.totalLength) {
                    // Multiplying before dividing keeps integer precision in long arithmetic,
                    // giving 0 to 100 to match the dialog's default maximum. For example,
                    // 3,000,000 of 12,000,000 bytes gives 25.
                    int progress = (int) (this.thread.downloadedLength * 100 / this.thread.totalLength);
                    this.thread.progressDialog.setProgress(progress);
                    if (GlobalConfig.debugMode) {
                        Log.i(DOWNLOAD_TAG, "download progress..." + progress);
                    }
                }
                break;
            case BEFORE_DOWNLOAD:
                if (GlobalConfig.debugMode) {
                    Log.i(DOWNLOAD_TAG, "download start...");
                }
                // BEFORE_DOWNLOAD is sent before the connection opens, so totalLength still holds
                // its value from before this download, which is 0 on a new thread.
                if (-1L != this.thread.totalLength && this.thread.showProgress) {
                    try {
                        this.thread.progressDialog.show();
                    } catch (Exception e) {
                        if (GlobalConfig.debugMode) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case DOWNLOAD_SUCCESS:
                if (GlobalConfig.debugMode) {
                    Log.i(DOWNLOAD_TAG, "download success");
                }
                // The completion hook runs before the dialog is dismissed and regardless of
                // showProgress. outputFile is either the existing finished file or the .tmp file
                // renamed to its final name.
                this.thread.onDownloadComplete(this.thread.outputFile.getAbsolutePath());
                try {
                    this.thread.progressDialog.dismiss();
                } catch (Exception e) {
                    if (GlobalConfig.debugMode) {
                        e.printStackTrace();
                    }
                }
                break;
            case DOWNLOAD_FAIL:
                if (GlobalConfig.debugMode) {
                    Log.d(DOWNLOAD_TAG, "download failed");
                }
                // 取消下载对话框展示
                if (this.thread.showProgress) {
                    try {
                        this.thread.progressDialog.dismiss();
                    } catch (Exception e) {
                        if (GlobalConfig.debugMode) {
                            e.printStackTrace();
                        }
                    }
                }
                // The text chosen in showError; it is null for an error code that showError does
                // not know.
                String msgFail = (String) msg.obj;
                this.thread.onFailed(msgFail);
                break;
        }
    }
}
