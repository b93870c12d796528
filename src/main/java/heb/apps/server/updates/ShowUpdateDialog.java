/*
 * Builds the dialog that offers an app update, using the request and the server result. The
 * message joins three HTML lines: the update prompt with the app name in quotes, the current
 * version and the server's version, with each label in bold. The positive button sends the user to
 * the store page and the negative one only closes the dialog. CheckUpdateManager creates and shows
 * it.
 */
package heb.apps.server.updates;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import heb.apps.support.R;
import heb.apps.util.HtmlSupport;

public class ShowUpdateDialog extends AlertDialog.Builder {

    /**
     * Constructor
     * @param context
     * @param requestUpdateInfo
     * @param resultUpdateInfo
     */
    public ShowUpdateDialog(Context context, RequestUpdateInfo requestUpdateInfo, ResultUpdateInfo resultUpdateInfo) {
        super(context);

        setTitle(R.string.update_app_title);
        // Not cancelable, so back presses and outside touches leave it open until a button is
        // pressed.
        setCancelable(false);

        String appNameText = context.getString(R.string.update_app_message) + " '" + requestUpdateInfo.getAppName() + "'";
        String currentVersionText = "<b>" + context.getString(R.string.current_version) + ":</b> " + requestUpdateInfo.getAppVersionName();
        String lastVersionText = "<b>" + context.getString(R.string.last_version) + ":</b> " + resultUpdateInfo.getAppVersion();

        // Concatenate the message
        CharSequence dialogMessage = HtmlSupport.fromHtml(appNameText + "<br>"
                        + currentVersionText + "<br>"
                        + lastVersionText
        );

        setMessage(dialogMessage);

        setPositiveButton(R.string.update_app_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the running app's package, the same value CheckUpdateManager put in the
                // request.
                String appPackage = getContext().getPackageName();
                openMarket(appPackage);
            }
        });

        setNegativeButton(android.R.string.cancel, null);
    }

    // Opens a market
    private void openMarket(String appPackage) {

        // The store link is the market_app_url string with the package appended; if no app can
        // handle it, a short toast shows the market error instead.
        Uri uri = Uri.parse(getContext().getString(R.string.market_app_url) + appPackage);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            getContext().startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext().getApplicationContext(),
                    getContext().getString(R.string.error_market),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
