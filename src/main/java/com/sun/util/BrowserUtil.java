package com.sun.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserUtil {
    /**
     * Opens the address in the browser. The new-task flag lets a non-activity context start it.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
