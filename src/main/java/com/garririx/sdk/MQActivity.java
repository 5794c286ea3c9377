/*
 * Hosts the Cocos2d-x game. On create it starts Bugly crash reporting, requests runtime
 * permissions and sets the screen orientation from config. It also registers the home-key,
 * screen-state and battery listeners. Most lifecycle, intent, activity-result and configuration
 * callbacks are passed to the IBase singleton after the framework's own handling. The engine is
 * paused only in onStop, and it is resumed in both onStart and onResume. Permission results flow
 * through PermissionHelper back into the callbacks here, which ask again after a decline and close
 * the activity after a permanent refusal.
 */
package com.garririx.sdk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.garririx.permission.PermissionCallback;
import com.garririx.permission.PermissionHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class MQActivity extends Cocos2dxActivity implements PermissionCallback {
    /**
     * Built on the first getAlertDialog call and then reused; later calls only replace its button
     * and message.
     */
    private AlertDialog mPermissionDialog = null;
    private MQReceiver mBatteryReceiver = null;
    /**
     * The runtime permission list. It is filled in onCreate and read again whenever an explanation
     * is needed.
     */
    private ArrayList mRequestPerms = new ArrayList();
    /**
     * Optional permissions, each requested only if the app's manifest also declares it. mNeedPerms
     * is filled in onPermissionNeedExplanation.
     */
    private String[] mNeedPerms, mPermissionExt = {"android.permission.RECORD_AUDIO",
            "android.permission.READ_CALENDAR",
            "android.permission.CAMERA",
            "android.permission.GET_ACCOUNTS",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.RECORD_AUDIO",
            "android.permission.READ_PHONE_STATE",
            "android.permission.SEND_SMS"};

    PermissionHelper mPermissionHelper;

    /**
     * Both are registered in onCreate and released in onDestroy: the screen listener through
     * mScreen, the home-key receiver through unregisterReceiver.
     */
    private ScreenStateListener mScreenStateListener = new ScreenStateAdapter(this);
    private BroadcastReceiver mHomeKeyEventReceiver = new HomeKeyReceiver(this);
    private ScreenManager mScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("MQLib", "onCreate beg");
        super.onCreate(savedInstanceState);
        CrashReport.initCrashReport(this, MQUtils.getConfig(this, "BuglyID"), false);
        CrashReport.setUserId(MQUtils.getUid(this));
        mPermissionHelper = PermissionHelper.getInstance(this);
        // Runtime requests apply only when the app targets API 23 or higher; older targets skip
        // this whole block.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            mRequestPerms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
                // GET_PERMISSIONS fills requestedPermissions from the manifest. If the manifest
                // declares CAMERA and SEND_SMS, the list becomes WRITE_EXTERNAL_STORAGE, CAMERA,
                // SEND_SMS, in mPermissionExt order.
                for (String ext : mPermissionExt) {
                    String[] requestedPermissions = packageInfo.requestedPermissions;
                    for (String reqPerm : requestedPermissions)
                        if (ext.equals(reqPerm))
                            mRequestPerms.add(ext);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, only storage is requested.
                e.printStackTrace();
            }
            MQUtils.dumpD("Permission: " + mRequestPerms.toArray());
            mPermissionHelper.request((Object) mRequestPerms.toArray(new String[mRequestPerms.size()]));
        }
        MQUtils.getMQLogPath(this);
        String orien = MQUtils.getConfig(this, "ScreenOrientation");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        {
            // ScreenOrientation "L" selects sensor landscape and "P" selects sensor portrait. Any
            // other value only shows a notice. The value must be non-null, because compareTo is
            // called on it.
            if (orien.compareTo("L") == 0) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (orien.compareTo("P") == 0) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                this.showDialog("提示", "屏幕方向未知");
            }
        }
        IBase.getInstance().init(this);
        IBase.getInstance().onCreate(savedInstanceState);
        // Stops any running MQRebootService once the activity is up.
        this.stopService(new Intent(this, MQRebootService.class));
        this.setKeepScreenOn(true);
        MQUtils.postStepInfo(1, 0, "MQActivity.create");
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when Home or recent apps is pressed, so
        // HomeKeyReceiver hears those presses.
        this.registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        mScreen = new ScreenManager(this);
        mScreen.registerListener(mScreenStateListener);
        mBatteryReceiver = new MQReceiver();
        // ACTION_BATTERY_CHANGED is sticky, so MQReceiver gets the current battery state on
        // registration and every change after it.
        this.registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        MQUtils.hideSystemUI(this);
        Log.d("MQLib", "onCreate end");
    }

    /**
     * Pauses the engine helper and the GL surface; in this class only onStop calls it.
     */
    final void pause() {
        Cocos2dxHelper.onPause();
        mGLSurfaceView.onPause();
    }

    // 恢复游戏
    private void resume() {
        // Posts message 25 to MQHelper after 1000 ms, the same message sent for volume keys and on
        // focus gain. It then restarts the engine and the GL surface.
        MQHelper.sendMessageDelayed(25, null, 1000L);
        Cocos2dxHelper.onResume();
        mGLSurfaceView.onResume();
    }

    // 处理物理按键事件
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // 音量键按下事件
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // The key still goes on to the default handling afterwards.
            MQHelper.sendMessageDelayed(25, null, 1000L);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStart() {
        MQUtils.dumpD("onStart...");
        super.onStart();
        // resume runs here and again in onResume, so a normal start resumes the engine twice.
        resume();
        IBase.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        MQUtils.dumpD("onResume...");
        super.onResume();
        resume();
        IBase.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        MQUtils.dumpD("onPause...");
        super.onPause();
        IBase.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        MQUtils.dumpD("onStop...");
        super.onStop();
        // The engine keeps running through onPause and stops only here.
        pause();
        IBase.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        MQUtils.dumpD("onDestroy...");
        super.onDestroy();
        if (mBatteryReceiver != null) {
            this.unregisterReceiver(mBatteryReceiver);
        }
        if (mHomeKeyEventReceiver != null) {
            this.unregisterReceiver(mHomeKeyEventReceiver);
        }
        // mScreen is created in onCreate, so this line relies on onCreate having reached that
        // point.
        mScreen.unregisterListener();
        IBase.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IBase.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        MQUtils.dumpD("onRestart...");
        super.onRestart();
        IBase.getInstance().onRestart();
    }

    @Override
    public void onBackPressed() {
        MQUtils.dumpD("onBackPressed...");
        super.onBackPressed();
        IBase.getInstance().onBackPressed();
    }

    @Override
    public void onLowMemory() {
        MQUtils.dumpD("onLowMemory...");
        super.onLowMemory();

        // The low-memory work runs on the GL thread, where the Cocos2d-x engine executes.
        runOnGLThread(new LowMemoryTask(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        MQUtils.dumpD("onWindowFocusChanged: " + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // On focus gain the delayed message is sent and native code is told the app is in the
        // foreground. Focus loss is only forwarded to IBase.
        if (hasFocus) {
            MQHelper.sendMessageDelayed(25, null, 1000L);
            MQHelper.JniForeground();
        }
        IBase.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MQUtils.dumpD("onActivityResult...");
        super.onActivityResult(requestCode, resultCode, data);
        // PermissionHelper sees the request code before IBase does.
        mPermissionHelper.onActivityResult(requestCode);
        IBase.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MQUtils.dumpD("onConfigurationChanged...");
        super.onConfigurationChanged(newConfig);
        IBase.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        IBase.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        IBase.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // System permission results go only to PermissionHelper, which then calls back the methods
        // below.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(String[] perms) {

    }

    @Override
    public void onPermissionDeclined(String[] perms) {
        // A normal decline asks again for the same permissions, so the prompt repeats until they
        // are granted or really declined.
        mPermissionHelper.request((Object) perms);
    }

    @Override
    public void onPermissionPreGranted(String perm) {
        MQUtils.dumpD("onPermissionPreGranted: " + perm);
    }

    @Override
    public void onPermissionNeedExplanation(String perm) {
        MQUtils.dumpD("onPermissionNeedExplanation: " + perm);
        // mNeedPerms is recomputed from the full request list each time. The single permission is
        // then requested again.
        mNeedPerms = PermissionHelper.getNeedPermissions(this, (String[]) mRequestPerms.toArray(new String[mRequestPerms.size()]));
        StringBuilder builder = new StringBuilder(mNeedPerms.length);
        if (mNeedPerms.length > 0) {
            for (String keyp : mNeedPerms) {
                builder.append(keyp).append("\n");
            }
        }
        mPermissionHelper.requestAfterExplanation(perm);
    }

    @Override
    public void onPermissionReallyDeclined(String perm) {
        MQUtils.dumpD("onPermissionReallyDeclined: " + perm);
        // A permanent refusal is handed to the helper, and then the activity finishes.
        mPermissionHelper.handleReallyDeclined();
        IBase.getInstance().getMQUtils();
        finish();
    }

    @Override
    public void onNoPermissionNeeded() {
        MQUtils.dumpD("onNoPermissionNeeded");
    }

    /**
     * Returns the shared dialog with its positive button bound to perms; callers show it
     * themselves. A tip of "camera" gives the message "请求权限(camera)".
     */
    public AlertDialog getAlertDialog(String[] perms, String tip) {
        if (mPermissionDialog == null)
            mPermissionDialog = new AlertDialog.Builder(this).setTitle("权限不足").create();
        mPermissionDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogClickListener(this, perms));
        mPermissionDialog.setMessage("请求权限(" + tip + ")");
        return mPermissionDialog;
    }
}
