/*
 * Answers dialog buttons for two kinds of owner, with the mode choosing the branch. For a settings
 * activity, modes 0 and 1 turn the notification switch off, and mode 0 also opens the system
 * app-details screen. For a device-auth dialog fragment (mode 2), it rebuilds the fragment's
 * content view and restarts login with its pending request. The owner is stored as an Object and
 * cast back in onClick according to the mode.
 */
package app.listeners;

import accurate.weather.forecast.radar.alerts.activity.SettingActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.facebook.login.DeviceAuthDialog;
import com.facebook.login.LoginClient;

import checks.NullChecks;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    /**
     * Callers must pass 0 or 1 here, because any other value falls to the default branch, which
     * casts target to DeviceAuthDialog.
     */
    public DialogClickListener2(SettingActivity settingActivity, int i) {
        mode = i;
        target = settingActivity;
    }

    /**
     * Fixes the mode at 2, which routes onClick to the default branch that treats target as the
     * dialog fragment.
     */
    public DialogClickListener2(DeviceAuthDialog dialogFragment) {
        this.mode = 2;
        this.target = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0: {
                final SettingActivity settingActivity = (SettingActivity) target;
                NullChecks.checkParameterNotNull(settingActivity, "this$0");
                // ignoreSwitchChange is raised only while setChecked(false) runs, so code that
                // reads it during that call can tell this uncheck apart from a user's tap. It is
                // lowered again before the settings screen starts.
                settingActivity.ignoreSwitchChange = true;
                SwitchCompat switchCompat = settingActivity.notificationSwitch;
                NullChecks.checkNotNull(switchCompat);
                switchCompat.setChecked(false);
                settingActivity.ignoreSwitchChange = false;
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The data URI is package:<this app's package name>, which points the system
                // app-details screen at this app. The result comes back to the activity under
                // request code 111.
                intent.setData(Uri.fromParts("package", settingActivity.getPackageName(), null));
                settingActivity.startActivityForResult(intent, 111);
                break;
            }
            case 1: {
                final SettingActivity settingActivity = (SettingActivity) target;
                NullChecks.checkParameterNotNull(settingActivity, "this$0");
                // Performs the same flagged uncheck as mode 0, but no settings screen is opened.
                settingActivity.ignoreSwitchChange = true;
                SwitchCompat switchCompat2 = settingActivity.notificationSwitch;
                NullChecks.checkNotNull(switchCompat2);
                switchCompat2.setChecked(false);
                settingActivity.ignoreSwitchChange = false;
                break;
            }
            default: {
                final DeviceAuthDialog dialogFragment = (DeviceAuthDialog) target;
                NullChecks.checkParameterNotNull(dialogFragment, "this$0");
                // The content view is replaced only when a dialog exists. startLogin(request) runs
                // only when field request is non-null.
                View contentView = dialogFragment.initializeContentView(false);
                // The view is built before the dialog is checked, so initializeContentView runs
                // even when getDialog() returns null.
                Dialog dialog = dialogFragment.getDialog();
                if (dialog != null) {
                    dialog.setContentView(contentView);
                }
                LoginClient.Request request = dialogFragment.request;
                if (request != null) {
                    dialogFragment.startLogin(request);
                    break;
                }
                break;
            }
        }
    }
}
