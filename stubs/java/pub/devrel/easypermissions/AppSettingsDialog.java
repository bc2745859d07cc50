/*
 * Stand-in for EasyPermissions 1.x: a dialog that explains a permanently denied permission and
 * opens the app's system settings page with the given request code.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

    private final Builder builder;

    private AppSettingsDialog(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Activity activity = builder.activity;
        new AlertDialog.Builder(activity)
                .setTitle(builder.title)
                .setMessage(builder.rationale)
                .setCancelable(false)
                .setPositiveButton(builder.positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, builder.requestCode);
                    }
                })
                .setNegativeButton(builder.negative, builder.negativeListener)
                .show();
    }

    public static class Builder {
        private final Activity activity;
        /**
         * The title and rationale stay null unless they are set, so the dialog then shows neither.
         * The library fills in a default title and rationale.
         */
        private String title;
        private String rationale;
        private String positive;
        private String negative;
        private DialogInterface.OnClickListener negativeListener;
        private int requestCode = 16061;

        public Builder(Activity activity) {
            this.activity = activity;
            positive = activity.getString(android.R.string.ok);
            negative = activity.getString(android.R.string.cancel);
        }

        public Builder setTitle(int resId) {
            title = activity.getString(resId);
            return this;
        }

        public Builder setRationale(int resId) {
            rationale = activity.getString(resId);
            return this;
        }

        public Builder setPositiveButton(int resId) {
            positive = activity.getString(resId);
            return this;
        }

        public Builder setNegativeButton(int resId) {
            negative = activity.getString(resId);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negative = text;
            negativeListener = listener;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
