/*
 * Asks the user for Android runtime permissions from a Cocos2d-x activity, and follows up with
 * dialogs when a permission stays off. permissions and permissionsRequestCode are parallel arrays,
 * so a request code minus the first code gives the index of its permission. init must run first,
 * because it stores the activity that every other method uses and requests each missing permission
 * except the one kept for login. onRequestPermissionsResult and onActivityResult take the activity
 * callbacks of the same names, close the shared dialog, and send the user back to app settings
 * while a permission is still off.
 */
package org.cocos2dx.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 权限请求管理器
 */
public class YLPermissionsManager {
    private static Cocos2dxActivity mContext = null;
    private static YLPermissionsManager instance = null;
    // 权限请求码的索引
    public enum PermissionsIndex {
        PI_PHONE_STATE_IN_START, PI_PHONE_STATE_IN_LOGIN
    };
    // 权限请求码及对应的权限
    public static int[] permissionsRequestCode = new int[]{100000, 100001, 100002};
    /**
     * Index i pairs this permission with code 100000 + i, so READ_PHONE_STATE appears twice under
     * two codes, once for app start and once for login.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE
    };

    public static YLPermissionsManager getInstance() {
        if (null == instance) instance = new YLPermissionsManager();
        return instance;
    }


    /**
     * 初始化并请求尚未授予的权限
     */
    public void init(Cocos2dxActivity context) {
        mContext = context;
        // Runtime permission checks exist only from API 23 (M) on; below that nothing is requested
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查权限
            for (int i = 0; i < permissions.length; ++i) {

                // 跳过登录时才请求的权限
                if (permissionsRequestCode[PermissionsIndex.PI_PHONE_STATE_IN_LOGIN.ordinal()] != permissionsRequestCode[i]) {
                    int isOpen = ContextCompat.checkSelfPermission(mContext, permissions[i]);
                    if (PackageManager.PERMISSION_GRANTED != isOpen) {
                        // Each missing permission triggers its own request, and every request asks
                        // for the whole permissions array under that permission's code.
                        startRequestPermission(permissionsRequestCode[i]);
                    }
                }
            }
        }

    }

    /**
     * 检查权限
     */
    public boolean checkSelfPermission(String permission) {
        int isOpen = ContextCompat.checkSelfPermission(mContext, permission);
        return PackageManager.PERMISSION_GRANTED == isOpen;
    }

    /**
     * The dialog currently on screen, shared by both dialog builders and finish; building a new
     * dialog replaces this reference.
     */
    AlertDialog dialog = null;

    /**
     * 显示提示对话框，说明为何需要权限
     */
    private void showDialogTipUserRequestPermission(final int requestCode) {
        dialog = new AlertDialog.Builder(mContext)
                .setTitle("存储权限不可用")
                .setMessage("由于支付宝需要获取存储空间，为你存储个人信息；\n否则，您将无法正常使用支付宝")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        startRequestPermission(requestCode);
                    }
                })

                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // i is the id of the pressed button, and finish only logs it before
                        // dismissing the dialog.
                        finish(i);
                    }
                })

                .setCancelable(false).show();

    }

    /**
     * 开始提交请求权限
     */
    private void startRequestPermission(int requestcode) {
        // Passes the full permissions array rather than only the entry for requestcode, so the
        // result callback receives one grant entry per array element.
        ActivityCompat.requestPermissions(mContext, permissions, requestcode);
    }

    /**
     * 用户权限处理,
     * 如果获取成功, 则提示.
     * 如果被拒绝且应显示说明, 则关闭对话框.
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 权限获取弹框的结果
        if(requestCode < YLPermissionsManager.permissionsRequestCode[0]) return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return ;

        // 请求被中断时结果为空
        if (grantResults.length == 0) return;

        // 权限获取成功
        boolean isOpen = PackageManager.PERMISSION_GRANTED == grantResults[0];
        // Only grantResults[0] is read. For requests made here that entry is READ_PHONE_STATE,
        // whatever code was used.
        if (isOpen) {
			Toast.makeText(mContext, "权限获取成功", Toast.LENGTH_SHORT).show();
            return;
        }
        // A denial with the rationale flag set closes any open dialog; a denial without that flag
        // changes nothing.
        if (mContext.shouldShowRequestPermissionRationale(permissions[0])) {
            finish(requestCode);
        }

    }

    /**
     * 跳转到应用详情
     */
    private void goToAppSetting(int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
        intent.setData(uri);
        // Started with the same request code, so onActivityResult can map it back to its
        // permission when the user returns.
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * 显示对话框，跳转到在设置-权限 提升用户前往设置-权限
     */
    private void showDialogTipUserGoToAppSetting(final int requestCode) {
        dialog = new AlertDialog.Builder(mContext)
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许支付宝使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        goToAppSetting(requestCode);
                    }
                })

                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish(0);
                    }
                })

                .setCancelable(false).show();
    }

    /**
     * Activity回传值时调用
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 权限获取弹框的结果
        if(requestCode < YLPermissionsManager.permissionsRequestCode[0]) return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return ;

        finish(requestCode);

        // 检测这个权限是否打开
        int isOpen = ContextCompat.checkSelfPermission(mContext, permissions[requestCode - permissionsRequestCode[0]]);
        // The index is the code minus 100000; for example, code 100002 checks ACCESS_WIFI_STATE at
        // index 2.
        if (PackageManager.PERMISSION_GRANTED == isOpen) {
            System.out.println("权限开启成功 " + permissions[requestCode - permissionsRequestCode[0]]);
        } else {
            // The permission is still off, so the settings prompt appears again; its positive
            // button reopens settings with the same code, which repeats this check on return.
            showDialogTipUserGoToAppSetting(requestCode);
        }
    }

    /**
     * 关闭当前对话框
     */
    private void finish(int which) {
        System.out.println("YLPermissionsManager final " + which);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
