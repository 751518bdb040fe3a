/*
 * Tracks tasks in one shared static list and checks connectivity through ConnectivityManager. When
 * a task finds no connection, it makes a backup copy and a single warning dialog is shown.
 * Dismissing that dialog rechecks the connection and then either re-executes each listed task's
 * backup and empties the list, or shows the dialog again.
 */
package com.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alvanor.designcase.app.R;
import com.fenvaRix.DialogBuilder;

import java.util.ArrayList;

public class NetworkManager {
    /**
     * Non-null while a warning dialog exists, so showDialog builds at most one at a time.
     */
    static AlertDialog.Builder alertDialog;



    /**
     * Holds both running tasks and tasks waiting for a connection; reExecute does nothing on a
     * task that has no backup.
     */
    public static ArrayList<ServiceTask> waitingList = new ArrayList<ServiceTask>();

    public static boolean checkConnection(Activity activity, ServiceTask backup) {

        if (checkConnection(activity)) {
            alertDialog = null;
            return true;
        } else {
            // The backup copy is what reExecute later runs, since an AsyncTask instance cannot be
            // executed twice.
            backup.cloneBackup();
            waitingList.add(backup);

            return false;
        }
    }

    static public void addToDoingList(ServiceTask s) {
        waitingList.add(s);
    }

    static public void removeDoingList(ServiceTask s) {
        waitingList.remove(s);
    }

    static public void shopAllThreads() {
        // Walking backwards lets removal by index skip no entries.
        for (int i = waitingList.size() - 1; i >= 0; i--) {
            waitingList.get(i).cancel(true);
            waitingList.remove(i);
        }
    }

    public static void showDialog(final Activity activity) {

        if (alertDialog == null) {
            alertDialog = DialogBuilder.buildWarningDialog(activity, R.string.connection_failed_title, R.string.connection_failed_message, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Each dismissal rechecks the network; while still offline the dialog
                    // reappears, so it keeps returning until a connection exists.
                    if (NetworkManager.checkConnection(activity)) {
                        alertDialog = null;

                        for (int i = waitingList.size() - 1; i >= 0; i--) {
                            waitingList.get(i).reExecute();
                            waitingList.remove(i);
                        }
                    } else {
                        alertDialog = null;
                        showDialog(activity);
                    }
                }
            });
            alertDialog.show();
        }

    }

    public static boolean checkConnection( Context context) {
        // A null context counts as not connected.
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    public static final int
            NETWORK_STATUS_NOT_CONNECTED = 0, NETWORK_STAUS_WIFI = 1, NETWORK_STATUS_MOBILE = 2;
    public static int TYPE_WIFI = 1;

    public static int TYPE_MOBILE = 2;

    public static int TYPE_NOT_CONNECTED = 0;

    /**
     * Reports only Wi-Fi or mobile; any other active network type falls to TYPE_NOT_CONNECTED.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI;

            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE;
        }
        return TYPE_NOT_CONNECTED;
    }

    /**
     * Maps the TYPE codes onto NETWORK_STATUS codes with equal values, so Wi-Fi gives 1 and mobile
     * gives 2.
     */
    public static int getConnectivityStatusString(Context context) {
        int conn = getConnectivityStatus(context);
        int status = 0;
        if (conn == TYPE_WIFI) {
            status = NETWORK_STAUS_WIFI;
        } else if (conn == TYPE_MOBILE) {
            status = NETWORK_STATUS_MOBILE;
        } else if (conn == TYPE_NOT_CONNECTED) {
            status = NETWORK_STATUS_NOT_CONNECTED;
        }
        return status;
    }

}
