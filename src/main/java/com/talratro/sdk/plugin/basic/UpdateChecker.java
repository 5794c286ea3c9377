/*
 * Asks the server whether a newer app build exists, then downloads it and offers to install it.
 * checkUpdate sends package, version, channel and signature fields to v1/version/check_update,
 * giving the response handler this checker and the caller's callback. onUpdateAvailable posts
 * handleUpdate to the UI thread, which then takes one of three paths: it shows the install dialog
 * for an already-finished file, starts a download at once on Wi-Fi, or asks first with
 * showUpdateDialog. DownloadThread writes into UPDATE_DIR through a .tmp file, resumes from that
 * file's length with an HTTP Range request, and reports through a DownloadHandler on the main
 * looper. For forced updates (is_force), Exit replaces Cancel, and a failed forced download ends
 * in the timeout dialog.
 */
package com.talratro.sdk.plugin.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Proxy;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.talratro.sdk.plugin.basic.assetcache.AssetCache;
import com.talratro.sdk.plugin.basic.bean.UpdateInfo;
import com.peldalin.sdk.lib.config.GlobalConfig;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.RequestHelper;
import com.peldalin.sdk.lib.util.ContextUtil;
import com.peldalin.sdk.lib.util.DeviceUtil;
import com.peldalin.sdk.lib.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements UpdateCheckListener itself, so an instance can be passed as the callback to its own
 * checkUpdate.
 */
public final class UpdateChecker implements UpdateCheckListener {

    private static String CHECK_TAG = "CheckCallbackImpl";

    /**
     * Source of localized strings, toasts and the application context for every dialog and
     * download.
     */
    BasicPlugin plugin;

    /**
     * Shared by handleUpdate and DownloadThread.download. Both must build file names the same way
     * for a finished or partial download to be found again.
     */
    static final String UPDATE_DIR = GlobalConfig.DATA_DIR + "update/";

    public UpdateChecker(BasicPlugin plugin) {
        this.plugin = plugin;
    }

    private static final String TAG = "UpdateChecker";

    /**
     * Returns without calling the listener when no network is available, so the caller gets
     * neither onUpdateAvailable nor onFailure in that case.
     */
    public final void checkUpdate(UpdateCheckListener callback) {
        Context context = plugin.getApplicationContext();
        String gameVersion = DeviceUtil.getAppVersion(context);
        String sdkVersion = DeviceInfo.getInstance().getString("sdk_version");

        if (!DeviceUtil.isNetworkAvailable(plugin.getApplicationContext())) {
            Log.e(TAG, "network no available, checking is aborted");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("package_name", context.getPackageName());
        params.put("game_version", gameVersion);
        params.put("sdk_version", sdkVersion);
        params.put("channel_id", DeviceInfo.getInstance().getChannelId());
        params.put("client_id", DeviceInfo.getInstance().getClientId());
        params.put("sign", DeviceUtil.getAppSign(context));
        params.put("res_sign", getReportSignature());

        // The handler receives the versions read here and compares them with the minimums in the
        // parsed UpdateInfo.
        RequestHelper.request("GET", "v1/version/check_update", params, 0,
            UpdateInfo.class, new CheckUpdateResponseHandler(this, sdkVersion, gameVersion, callback));
    }

    /**
     * Returns "" when the "game" config section or its report_signature_paths entry is missing or
     * empty. It also returns "" when loading through AssetCache throws.
     */
    private String getReportSignature() {
        String paths = "";
        Map<String, String> gameParams = BasicPlugin.getInstance()
                .getConfigParam().get("game");
        if (gameParams != null) {
            paths = gameParams.get("report_signature_paths");
        }
        if (TextUtils.isEmpty(paths)) return "";
        // The cache is rooted at the device resource directory, and loadAndCache receives the
        // configured paths string unchanged.
        AssetCache cache = new AssetCache(DeviceInfo.getInstance().getResourceDir());
        try {
            return cache.loadAndCache(paths);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns "" when there is no game section, but whatever Map.get returns, normally null, when
     * the section lacks the key.
     */
    private static String getGameParam(String key) {
        Map<String, String> gameParams = BasicPlugin.getInstance()
                .getConfigParam().get("game");
        return gameParams != null ? gameParams.get(key) : "";
    }

    // Versions look like "1.2.3" or "1.2.3_4.5"; the part after "_" is only compared when the first parts pass
    static boolean isVersionAtLeast(String gameVersion, String minVersion) {
        // split("_") on a string without "_" yields one element, so index 0 always exists. Both
        // arguments must be non-null.
        String[] gameParts = gameVersion.split("_");
        String[] minParts = minVersion.split("_");
        // parseVersion can throw NumberFormatException on malformed parts, and that exception
        // reaches the caller of isVersionAtLeast.
        long[] gameMajor = parseVersion(gameParts[0]);
        long[] minMajor = parseVersion(minParts[0]);
        boolean majorMatch = isPartsAtLeast(gameMajor, minMajor);
        // Suffixes are compared only when both versions have one, so "1.2.3_4" meets "1.2.3". When
        // both have one, each part must pass on its own: "1.3_1" against "1.2_5" fails on the
        // suffix even though 1.3 exceeds 1.2.
        if (gameParts.length > 1 && minParts.length > 1) {
            return majorMatch && isPartsAtLeast(parseVersion(gameParts[1]), parseVersion(minParts[1]));
        }
        return majorMatch;
    }

    /**
     * Pads the shorter array with zeros, then the first differing component decides, and equal
     * arrays count as at least. Example: [1,10] against [1,9] is true, and [1,2] against [1,2,0]
     * is true.
     */
    private static boolean isPartsAtLeast(long[] gameParts, long[] minParts) {
        // Padding the shorter array lets the loop index both arrays up to minParts.length. Equal
        // lengths leave both arrays as they are.
        switch (Integer.signum(gameParts.length - minParts.length)) {
            case -1:
                gameParts = padVersionParts(minParts.length, gameParts);
                break;
            case 1:
                minParts = padVersionParts(gameParts.length, minParts);
                break;
        }

        for (int index = 0; index < minParts.length; index++) {
            if (gameParts[index] < minParts[index]) {
                return false;
            }
            if (gameParts[index] > minParts[index]) {
                return true;
            }
        }
        return true;
    }

    /**
     * Copies parts into an array of the given length and fills the rest with 0. Callers only pass
     * a length of at least parts.length.
     */
    private static long[] padVersionParts(int length, long[] parts) {
        // Example: length 3 and parts [1,2] give [1,2,0].
        long[] result = new long[length];
        int sourceIndex = 0;
        for (int i = 0; i < result.length; i++) {
            if (sourceIndex < parts.length) {
                result[i] = parts[sourceIndex++];
            } else {
                result[i] = 0L;
            }
        }
        return result;
    }

    // Drops leading non-digit characters, then splits the rest on dots
    static long[] parseVersion(String version) {
        String versionStr = version;
        // Each pass drops one leading character that does not parse as a digit, so "v1.2.3" gives
        // [1, 2, 3].
        while (versionStr.length() > 0) {
            try {
                // Parsing a single character accepts only a digit, so a leading sign such as "-"
                // is dropped like any other prefix.
                Long.parseLong(String.valueOf(versionStr.charAt(0)));
            } catch (Exception e) {
                versionStr = versionStr.substring(1);
                continue;
            }

            // Once the first character is a digit, every dot-separated part must be a plain
            // number. "1.2b" or "1..2" makes Long.parseLong throw, and that exception is not
            // caught here.
            String[] parts = versionStr.split("\\.");
            long[] result = new long[parts.length];
            for (int i = 0; i < parts.length; i++) {
                result[i] = Long.parseLong(parts[i]);
            }
            return result;
        }
        // An empty string, or one with no digit at all, yields [0].
        return new long[]{0L};
    }

    @Override
    public final void onFailure() {
        // The thread does nothing, so a failed check is neither retried nor shown.
        new IdleThread(this).start();
    }

    @Override
    public final void onUpdateAvailable(UpdateInfo info) {
        // When the build is already the latest, only a log line is written and no dialog is
        // posted.
        if (info.is_latest) {
            Logger.log(CHECK_TAG, "check update result, the app is latest.");
            return;
        }
        Logger.log(CHECK_TAG, "check update result, update forced = " + info.is_force);

        // 切换到UI线程处理更新结果
        BasicPlugin.post(new ShowUpdateTask(this, info));
    }

    /**
     * Runs on the UI thread through ShowUpdateTask. A URL that is not HTTP or HTTPS ends the
     * method without any feedback. Otherwise the local files decide the path: a finished file
     * leads to the install dialog. A Wi-Fi connection with is_wifi_download or a leftover .tmp
     * starts the download at once. Any other case shows showUpdateDialog.
     */
    void handleUpdate(UpdateInfo info) {
        // 下载文件并安装的线程
        // 声明为局部类，使 info 在父类构造函数调用 shouldShowCancel() 之前已可用
        final class ForcedDownloadThread extends DownloadThread {

            /**
             * isWifi is not read here, and the progress dialog is always requested.
             */
            ForcedDownloadThread(Activity context, String url, boolean isWifi) {
                super(context, url, true);
            }

            @Override
            public final void onDownloadComplete(String filePath) {
                // The superclass hook is empty. The install dialog appears only when is_install is
                // set; otherwise the finished file just stays in UPDATE_DIR.
                super.onDownloadComplete(filePath);
                if (info.is_install) {
                    showInstallDialog(info, this.outputFile.getPath());
                }
            }

            @Override
            public final boolean shouldShowCancel() {
                // A forced update gets no cancel button on its progress dialog, so the download
                // cannot be stopped from there.
                return info.is_force ? false : super.shouldShowCancel();
            }

            @Override
            protected final void onFailed(String msg) {
                super.onFailed(msg);
                if (info.is_force) {
                    // The timeout dialog only offers Exit, so a failed forced download ends the
                    // app.
                    showTimeoutDialog();
                }
            }
        }

        String url = info.url;
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            // The name is the URL's last path segment, URL-encoded so characters such as ? and =
            // become %XX escapes; for example, .../app.apk?v=2 gives app.apk%3Fv%3D2. It must
            // match download()'s naming, or the existence checks below look at the wrong files.
            String fileName = URLEncoder.encode(url.substring(url.lastIndexOf("/") + 1));
            // Names longer than 255 characters are cut to 240, so the name plus ".tmp" stays
            // within 255.
            if (fileName.length() > 255) {
                fileName = fileName.substring(0, 240);
            }
            String filePath = UPDATE_DIR + fileName;
            String tmpPath = filePath + ".tmp";
            // Here a finished file counts as downloaded whatever its size, while download() also
            // requires a length above zero.
            boolean downloaded = new File(filePath).exists();
            boolean downloading = new File(tmpPath).exists();

            if (downloaded) {
                // 安装更新
                showInstallDialog(info, filePath);
            } else {
                String networkType = DeviceUtil.getNetworkType(plugin.getApplicationContext());
                // A leftover .tmp means an earlier download stopped part way, and on Wi-Fi it
                // resumes without asking even when is_wifi_download is false. Off Wi-Fi the user
                // is always asked first. On Wi-Fi with no current Activity nothing happens.
                if ("wifi".equals(networkType) && (info.is_wifi_download || downloading)) {
                    Activity ac = DeviceInfo.getInstance().getActivity();
                    if (ac != null) {
                        new ForcedDownloadThread(ac, url, true).start();
                    }
                } else {
                    showUpdateDialog(info);
                }
            }
        }
    }

    /**
     * Non-cancelable dialog whose only button quits the app; forced downloads show it after they
     * fail.
     */
    void showTimeoutDialog() {
        Activity context = DeviceInfo.getInstance().getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtil.getDialogContext(context));
        builder.setCancelable(false);
        builder.setTitle(plugin.getString("TIMEOUT_ERROR"));
        builder.setPositiveButton(plugin.getString("EXIT"), new ExitDialogListener(this));
        builder.show();
    }

    /**
     * 询问是否需要更新以及更新提示信息
     */
    final void showUpdateDialog(UpdateInfo info) {
        Activity ac = DeviceInfo.getInstance().getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtil.getDialogContext(ac));
        builder.setCancelable(false);
        builder.setTitle(plugin.getString("TIPS"));

        // A server-supplied msg is used when present. A blank or missing msg falls back to built
        // text, which names the Wi-Fi network only when the device is on Wi-Fi.
        if (info.msg == null || info.msg.trim().equals("")) {
            String networkType = DeviceUtil.getNetworkType(plugin.getApplicationContext());
            if ("wifi".equals(networkType)) {
                builder.setMessage(buildUpdateMessage(info));              // 有WIFI链接相关信息
            } else {
                builder.setMessage(defaultUpdateMessage());             // 无wifi链表提示
            }
        } else {
            builder.setMessage(info.msg);                               // 后台提供服务端返回更新提示信息
        }

        builder.setPositiveButton(plugin.getString("DOWNLOAD"), new DownloadClickListener(this, info));
        // Forced updates offer Exit instead of Cancel, so the dialog gives no way to keep running
        // the current build.
        if (info.is_force) {
            builder.setNegativeButton(plugin.getString("EXIT"), new ExitForcedListener(this));
        } else {
            builder.setNegativeButton(plugin.getString("cancel"), new CancelUpdateListener(this, info));
        }

        // 替换对话框内部的按钮Handler，点击按钮后对话框不会自动关闭
        AlertDialog dialog = builder.create();
        try {
            // Reflection on the framework AlertDialog: mAlert holds its AlertController, and that
            // controller's mHandler receives the button click messages. If either field is missing
            // or inaccessible, the Throwable is printed and the dialog keeps the framework's own
            // button handling.
            Field field = dialog.getClass()
                    .getDeclaredField("mAlert");
            field.setAccessible(true);
            Object alertController = field.get(dialog);

            field = alertController.getClass().getDeclaredField("mHandler");
            field.setAccessible(true);
            field.set(alertController, new ButtonHandler(dialog));
        } catch (Throwable th) {
            th.printStackTrace();
        }
        dialog.show();

    }

    private String buildUpdateMessage(UpdateInfo info) {
        // Joins localized pieces around info.sdk_version and the current network name, in the
        // order HAS_NEW_VERSION, version, DOWNLOAD_AVAILABLE, network,
        // DOWNLOAD_NEW_VERSION_CONFIRM.
        return plugin.getString("HAS_NEW_VERSION") + info.sdk_version + plugin.getString("DOWNLOAD_AVAILABLE")
                + DeviceUtil.getNetworkName(plugin.getApplicationContext()) + plugin.getString("DOWNLOAD_NEW_VERSION_CONFIRM");
    }

    private String defaultUpdateMessage() {
        // Prefixing "" yields a String even when getString returns null, in which case the text is
        // "null".
        return "" + plugin.getString("apk_update_download_tip");
    }

    /**
     * Stands in for the AlertController's internal handler and runs on the main looper. For the
     * three button codes, it calls the listener carried in msg.obj with the dialog and the button
     * code, and it does not dismiss the dialog itself. All other message codes are ignored.
     */
    static final class ButtonHandler extends Handler {

        // Button clicks have Message.what as the BUTTON{1,2,3} constant
        private WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            super(Looper.getMainLooper());

            // Held weakly, so get() can return null once the dialog is collected; the listener
            // then receives null as its dialog.
            dialogRef = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                    break;
            }
        }
    }

    /**
     * Inner class: it reads plugin and UPDATE_DIR from the enclosing UpdateChecker, so subclasses
     * are built inside UpdateChecker or with owner.super(...). The constructor builds the progress
     * dialog, and run() does the file and network work, posting every result to a DownloadHandler
     * on the main looper. Subclasses adjust the flow through onDownloadComplete, onFailed and
     * shouldShowCancel.
     */
    class DownloadThread extends Thread {
        private static final String DOWNLOAD_TAG = "DownloadThread";

        /**
         * Codes passed to showError, each mapped there to a localized message.
         */
        static final int ERROR_CREATE_FILE = 1;
        static final int ERROR_NETWORK = 2;
        static final int ERROR_NO_SPACE = 3;
        static final int ERROR_SDCARD = 4;

        /**
         * 下载文件存放路径
         */
        private String saveDir;

        /**
         * 文件大小
         */
        long totalLength;

        /**
         * 已经下载的文件大小
         */
        long downloadedLength;

        /**
         * 下载文件名
         */
        File outputFile;
        /**
         * The field initializer runs before the constructor body, so the handler already exists
         * when the progress dialog is built. Messages go to the main looper, whichever thread
         * sends them.
         */
        private Handler handler = new DownloadHandler(this, Looper.getMainLooper());

        /**
         * 是否取消下载
         */
        private volatile boolean cancelled = false;

        /**
         * 是否展示进度条.
         */
        boolean showProgress;

        // 下载链接
        private String url;

        // 下载进度
        ProgressDialog progressDialog;
        private Activity activity;

        public DownloadThread(Activity activity, String url, boolean showProgress) {
            super();
            this.activity = activity;
            this.url = url;
            this.showProgress = showProgress;
            // initProgressDialog runs after the fields are set. shouldShowCancel is overridable,
            // so a subclass version runs here before the subclass constructor body.
            initProgressDialog();
        }

        private void initProgressDialog() {
            progressDialog = new ProgressDialog(ContextUtil.getDialogContext(activity));
            progressDialog.setTitle(plugin.getString("game_updating"));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            if (shouldShowCancel()) {
                progressDialog.setButton(plugin.getString("cancel"), new CancelDownloadListener(this));
            }
            // The dialog cannot be dismissed with Back; only the optional cancel button or
            // DownloadHandler closes it.
            progressDialog.setCancelable(false);
        }

        /**
         * Read once while the dialog is built, so only its value at construction time matters.
         */
        public boolean shouldShowCancel() {
            return true;
        }

        /**
         * Empty hook run by DownloadHandler on the main looper after the progress dialog closes;
         * msg may be null.
         */
        protected void onFailed(String msg) {
        }

        /**
         * 下载出错处理
         */
        private void showError(int error) {
            String msg = null;
            switch (error) {
                case ERROR_CREATE_FILE:
                    msg = plugin.getString("CREATE_FILE_FAIL");
                    break;
                case ERROR_NETWORK:
                    msg = plugin.getString("NETWORK_ERROR");
                    break;
                case ERROR_NO_SPACE:
                    msg = plugin.getString("SDCARD_NOT_ENOUGH_SPACE");
                    break;
                case ERROR_SDCARD:
                    msg = plugin.getString("sdcard_not_available");
                    break;
                default:
                    break;
            }

            Message message = Message.obtain();
            message.obj = msg;
            message.what = DownloadHandler.DOWNLOAD_FAIL;
            // Removing a pending failure first means one that has not been handled yet is replaced
            // rather than followed by a second.
            handler.removeMessages(DownloadHandler.DOWNLOAD_FAIL);
            handler.sendMessage(message);
        }

        /**
         * Empty hook run by DownloadHandler on the main looper with outputFile's absolute path.
         */
        public void onDownloadComplete(String filePath) {
        }

        public static void reset() {

        }

        @Override
        public void run() {
            boolean sdcardHasReady = DeviceUtil.isSdcardAvailable(activity);
            if (sdcardHasReady) {
                saveDir = UPDATE_DIR;
                File file = new File(saveDir);
                if (!file.exists()) {
                    // A directory that cannot be created reports ERROR_CREATE_FILE and ends the
                    // thread before any network access.
                    if (!file.mkdirs()) {
                        showError(ERROR_CREATE_FILE);
                        return;
                    }
                }

                try {
                    // Every exception thrown by download, such as a timeout, an HTTP error when
                    // opening the stream or a failed file write, is reported as ERROR_NETWORK.
                    download(url, saveDir);
                } catch (Exception e) {
                    showError(ERROR_NETWORK);
                    if (GlobalConfig.debugMode) {
                        e.printStackTrace();
                    }
                }
            } else {
                showError(ERROR_SDCARD);
            }
        }

        protected final File getOutputFile() {
            return this.outputFile;
        }

        /**
         * 下载启动api
         * @param url 下载链接
         * @param saveDir 保存文件地址
         * @throws IOException io异常
         */
        private void download(String url, String saveDir) throws IOException {
            // count holds the bytes read since the last progress message. startLength is the
            // length of an existing .tmp, used as the resume offset.
            int count = 0;
            int startLength = 0;
            boolean append = false;

            String fileName = URLEncoder.encode(url.substring(url.lastIndexOf("/") + 1));
            if (fileName.length() > 255) {
                fileName = fileName.substring(0, 240);
            }
            // 验证是否下好了apk
            outputFile = new File(saveDir, fileName);
            // A non-empty finished file goes straight to DOWNLOAD_SUCCESS without any network
            // access. An empty one falls through to the .tmp path.
            if (outputFile.exists() && outputFile.length() > 0) {
                // 下好了直接安装咯
                handler.removeMessages(DownloadHandler.DOWNLOAD_SUCCESS);
                handler.sendEmptyMessage(DownloadHandler.DOWNLOAD_SUCCESS);
                return;
            }
            // 验证是否存在tmp文件
            outputFile = new File(saveDir, fileName + ".tmp");
            if (outputFile.exists()) {
                startLength = (int) outputFile.length();
                append = true;

                if (GlobalConfig.debugMode) {
                    Log.d(DOWNLOAD_TAG, "fileName:" + fileName + " exist startLen:" + startLength);
                }
            } else {
                outputFile.createNewFile();
            }

            // Sent before connecting, so the progress dialog can appear while the connection is
            // being opened.
            handler.sendEmptyMessage(DownloadHandler.BEFORE_DOWNLOAD);

            URL targetUrl = new URL(url);
            String proxyHost = Proxy.getHost(plugin.getApplicationContext());
            int proxyPort = Proxy.getPort(plugin.getApplicationContext());
            // Uses the HTTP proxy reported by android.net.Proxy when both host and port are set;
            // otherwise connects directly.
            URLConnection conn = (proxyHost == null || proxyPort == -1) ? targetUrl.openConnection() : targetUrl.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
            // A connect or read that stalls longer than 10 seconds throws, and run() reports
            // ERROR_NETWORK.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (startLength != -1 && startLength != 0) {
                // Asks only for the missing tail. For example, a .tmp of 1,048,576 bytes sends
                // "bytes=1048576-". The request goes out when getContentLength below connects.
                conn.addRequestProperty("Range", "bytes=" + startLength + "-");
            }

            // The body length of this response, which for a 206 reply is only the remaining bytes,
            // or -1 when the server sends no length.
            long contentLength = conn.getContentLength();
            if (contentLength == -1 || contentLength == 0) {
                // An unknown or zero length ends the download with ERROR_NETWORK and leaves any
                // .tmp in place.
                cancelled = true;
                showError(ERROR_NETWORK);
                return;
            }
            // A server that ignores the range sends the whole file: it is written from the start
            if (append && ((HttpURLConnection) conn).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                startLength = 0;
                append = false;
            }
            // Full size is the bytes in this response plus the bytes already on disk. For example,
            // 1,048,576 on disk and a 206 body of 3,145,728 give 4,194,304. After a 200 reply
            // startLength is 0, so the total is just the body length.
            totalLength = conn.getContentLength() + startLength;
            InputStream in = conn.getInputStream();

            if (in != null) {
                FileOutputStream fos = new FileOutputStream(outputFile, append);
                try {
                    byte buf[] = new byte[4096];

                    if (append) {
                        // downloadedLength starts at the resume offset only when appending;
                        // otherwise it keeps its prior value, which is 0 for a new thread.
                        downloadedLength = startLength;
                    }

                    do {
                        int numread = in.read(buf);
                        if (-1 == numread) {
                            break;
                        }
                        fos.write(buf, 0, numread);
                        downloadedLength += numread;
                        count += numread;

                        // No progress messages are sent once cancelled, and removing a pending one
                        // first keeps at most one queued.
                        if (count >= DownloadHandler.PROGRESS_UPDATE_BUFFER && !cancelled) {
                            handler.removeMessages(DownloadHandler.PROGRESS_UPDATE);
                            handler.sendEmptyMessage(DownloadHandler.PROGRESS_UPDATE);
                            count = 0;
                        }
                    } while (!cancelled);

                    // Success requires an exact byte match. A short or cancelled download leaves
                    // the .tmp on disk for a later resume.
                    if (totalLength == downloadedLength) {
                        String path = this.outputFile.getAbsolutePath();

                        // Dropping ".tmp" gives the final name, for example app.apk.tmp becomes
                        // app.apk, which is the name handleUpdate and download() look for.
                        if (path.contains(".tmp")) {
                            File file = new File(path.replace(".tmp", ""));
                            this.outputFile.renameTo(file);
                            this.outputFile = file;
                        }

                        handler.removeMessages(DownloadHandler.DOWNLOAD_SUCCESS);
                        handler.sendEmptyMessage(DownloadHandler.DOWNLOAD_SUCCESS);
                    } else if (!cancelled) {
                        // the connection ended before the whole file came
                        showError(ERROR_NETWORK);
                    }
                } finally {
                    try {
                        in.close();
                    } catch (Exception localException1) {
                    }
                    try {
                        fos.close();
                    } catch (Exception localException2) {
                    }
                }
            } else {
                showError(ERROR_NETWORK);
            }
        }

        /**
         * Usually called from the progress dialog's button on the UI thread. The volatile flag is
         * seen by the read loop after its current read, and CANCEL_DOWNLOAD closes the dialog on
         * the main looper. The partial .tmp stays on disk.
         */
        public final void cancel() {
            cancelled = true;
            handler.removeMessages(DownloadHandler.CANCEL_DOWNLOAD);
            handler.sendEmptyMessage(DownloadHandler.CANCEL_DOWNLOAD);
        }
    }

    /**
     * 安装提示对话框
     */
    final void showInstallDialog(UpdateInfo info, String filePath) {
        Activity ac = DeviceInfo.getInstance().getActivity();
        // Without an Activity no dialog is shown, and the file stays in UPDATE_DIR for a later
        // check.
        if (null == ac) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtil.getDialogContext(ac));
        builder.setCancelable(false);
        builder.setTitle(plugin.getString("TIPS"));
        builder.setMessage(plugin.getString("install_tips"));
        builder.setPositiveButton(plugin.getString("action_install"), new InstallClickListener(this, filePath));
        // For forced updates the button reads Exit and CancelUpdateListener quits the app;
        // otherwise it only closes the dialog.
        builder.setNegativeButton(info.is_force ? plugin.getString("EXIT") : plugin.getString("cancel"), new CancelUpdateListener(this, info));

        // 替换对话框内部的按钮Handler，点击按钮后对话框不会自动关闭
        AlertDialog dialog = builder.create();
        // The same handler swap as in showUpdateDialog, except that a failure here is printed only
        // in debug mode.
        try {
            Field field = dialog.getClass()
                    .getDeclaredField("mAlert");
            field.setAccessible(true);
            Object alertController = field.get(dialog);

            field = alertController.getClass().getDeclaredField("mHandler");
            field.setAccessible(true);
            field.set(alertController, new ButtonHandler(dialog));
        } catch (Throwable th) {
            if (GlobalConfig.debugMode) {
                th.printStackTrace();
            }
        }
        dialog.show();
    }
}

/** The update check's answer; beside UpdateChecker, as a class can't implement its own member. */
interface UpdateCheckListener {
    void onUpdateAvailable(UpdateInfo updateInfo);
    void onFailure();
}
