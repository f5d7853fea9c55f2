/*
 * Gives activities a flow for requesting one permission at a time. withPermission stores the
 * caller's callbacks and then takes one of three paths: it runs the granted callback at once,
 * shows a rationale dialog that can open the app's settings page, or launches the system request
 * while a top-aligned explanation dialog is shown. The launcher is registered in onCreate, so
 * withPermission must only run after that. The launcher's result invokes the stored callback and
 * closes the explanation dialog.
 */
package com.jallavio.framework.base

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jallavio.framework.R
import com.jallavio.framework.ktx.getResourcesString
import com.jallavio.framework.model.Permission
import com.jallavio.framework.toast.TipsToast

/**
 * 权限Activity基类
 */
abstract class BasePermissionActivity : AppCompatActivity(), IPermissionService {
    protected val TAG = this::class.java.simpleName
    /**
     * Assigned in onCreate, because registerForActivityResult must be called before the activity
     * reaches STARTED.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Each withPermission call overwrites this field and the one below, so a result goes to
     * whichever pair was set last.
     */
    private var onPermissionGranted: (() -> Unit)? = null
    private var onPermissionDenied: (() -> Unit)? = null
    /**
     * Kept so the launcher result can dismiss it; it is never assigned for a permission that has
     * no explanation text.
     */
    private var permissionExplanationDialog: AlertDialog? = null

    override fun explainAccessToMoreSensitiveInformation(permission: Permission) {
        // A null explanation means no dialog is built or shown.
        val explanation = getExplanationForSensitiveInformation(permission) ?: return
        permissionExplanationDialog = AlertDialog.Builder(this)
            .setTitle("${permission.permissionName}权限使用说明")
            .setMessage(explanation)
            .create()
            .apply {
                // Gravity is set when the dialog is shown, once its window exists, which places it
                // at the top of the screen.
                setOnShowListener {
                    permissionExplanationDialog?.window?.apply {
                        setGravity(Gravity.TOP)
                    }
                }

            }
        permissionExplanationDialog?.show()

    }

    /**
     * Camera, phone state, contacts and external storage get text that includes the app name; any
     * other permission yields null.
     */
    override fun getExplanationForSensitiveInformation(permission: Permission): String? {
        return when (permission) {
            Permission.CAMERA -> {
                "${getResourcesString(R.string.app_name)}需要申请相机权限，以便您可以正常使用扫码，实名认证，拍摄和上传照片等服务"
            }

            Permission.READ_PHONE_STATE -> {
                "为了信息推送和账号安全，${getResourcesString(R.string.app_name)}会申请系统设备权限收集设备信息、日志信息等"
            }

            Permission.READ_CONTACTS -> {
                "${getResourcesString(R.string.app_name)}需要申请通讯录权限，用以匹配或添加联系人（未经您同意，我们不会从第三方获取、共享或对外提供您的信息）"
            }

            Permission.READ_EXTERNAL_STORAGE -> {
                "${getResourcesString(R.string.app_name)}需要访问您的存储权限，以便您可以正常使用文件导入、签字、发送、下载、实名认证等服务"
            }

            else -> {
                null
            }
        }
    }

    override fun grantingPermissions() {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The package URI makes the settings screen open on this app's own details page.
            data = Uri.fromParts("package", packageName, null)
        }
        // When no activity can handle the intent, an error toast is shown instead of calling
        // startActivity.
        if (intent.resolveActivity(packageManager) != null) startActivity(intent) else TipsToast.errors.show(
            "无法打开应用信息页面"
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestPermissionLauncher = registerPermissionLauncher()
    }

    override fun registerPermissionLauncher(): ActivityResultLauncher<String> {
        return registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) onPermissionGranted?.invoke() else onPermissionDenied?.invoke()
            // Runs for both outcomes, closing the explanation that was opened next to the request.
            permissionExplanationDialog?.dismiss()
        }
    }

    /**
     * Reached when the system reports that a rationale should be shown; the positive button leads
     * to grantingPermissions.
     */
    override fun showRequestPermissionRationaleDialog(permission: Permission) {
        AlertDialog.Builder(this)
            .setMessage("你已禁止授予应用 ${permission.permissionName} 权限，可能会造成功能不可用，如需使用请到设置里授予权限")
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton("前往授权") { dialog, _ ->
                dialog.dismiss()
                grantingPermissions()
            }
            .show()
    }

    override fun withPermission(
        permission: Permission,
        onPermissionDenied: (() -> Unit)?,
        onPermissionGranted: () -> Unit
    ) {
        this@BasePermissionActivity.onPermissionGranted = onPermissionGranted
        this@BasePermissionActivity.onPermissionDenied = onPermissionDenied
        // Already granted runs the callback now; the rationale path only shows the dialog, so
        // neither callback runs there; otherwise the system request is launched.
        if (ContextCompat.checkSelfPermission(
                this,
                permission.permissionType
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            onPermissionGranted()
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                permission.permissionType
            )
        ) {
            showRequestPermissionRationaleDialog(permission)
        } else {
            // The explanation dialog opens right after the launch, and the launcher callback
            // dismisses it later.
            requestPermissionLauncher.launch(permission.permissionType)
            // 解释为什么需要这个权限
            explainAccessToMoreSensitiveInformation(permission)
        }
    }
}
