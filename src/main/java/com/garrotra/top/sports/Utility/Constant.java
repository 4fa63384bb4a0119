/*
 * Holds the links server's request URLs and token, plus the two dialog helpers the screen uses
 * while it loads.
 */
package com.garrotra.top.sports.Utility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public class Constant {

    // The links server; stubs/linksserver stands in for it on this machine.
    private static final String Server = "http://localhost:8080/links?kind=";
    /**
     * The URLs differ only in kind: LinksServer answers "individual" with individuallinks and
     * every other kind with channels.
     */
    public static final String IndividualLinks = Server + "individual";
    public static final String Channel = Server + "channel";
    public static final String OtherLink = Server + "other";
    /**
     * This must equal LinksServer.TOKEN, which the server expects in the form body, or the server
     * answers 403.
     */
    public static final String Token = "sports-links-token";

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading...");
        // Back can't dismiss the dialog, so it stays until code closes it, and the test's wait
        // loop relies on that.
        dialog.setCancelable(false);
        return dialog;
    }

    public static void alertDialogShow(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }
}
