/*
 * Writes rows to the app install table through DataSourceHandler. onReceive turns a package
 * broadcast into a "remove" row for a package removal and an "install" row for any other action,
 * and handleSelfUninstall adds an install row for this app only when none exists yet. Both paths
 * go through storeRow, which fills the install times from the package manager and stamps the row
 * in seconds.
 */
package velverix.analytics.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import velverix.context.database.DataSourceHandler;
import velverix.context.database.DbAppDataObject;

/**
 * Stores an "install" or "remove" row for each package added or removed.
 */
public class InstallRemoveHandler {

    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // Without a data URI there is no package name to record, so nothing is stored.
        if (data == null) {
            return;
        }
        String name = intent.getAction().equalsIgnoreCase(Intent.ACTION_PACKAGE_REMOVED) ? "remove" : "install";
        // The scheme-specific part of "package:com.example.app" is the bare package name
        // "com.example.app".
        storeRow(context, name, data.getSchemeSpecificPart());
    }

    /**
     * Records this app's own install row, once.
     */
    public static void handleSelfUninstall(Context ctx) {
        String packageName = ctx.getPackageName();
        // Scans the install table and returns at the first "install" row for this package, so
        // repeated calls add at most one such row.
        for (DbAppDataObject row : DataSourceHandler.getInstance(ctx).getAllWhereAppDataObject(
                DataSourceHandler.EDbTableType.EAppInstallTbl, 0, "")) {
            if (row.getName().equals("install") && packageName.equals(row.getPackageName())) {
                return;
            }
        }
        storeRow(ctx, "install", packageName);
    }

    /**
     * The install times come from the package manager; a package it no longer knows keeps 0.
     */
    private static void storeRow(Context ctx, String name, String packageName) {
        DbAppDataObject row = new DbAppDataObject();
        row.setName(name);
        row.setPackageName(packageName);
        try {
            // A removed package is unknown to the package manager, so the lookup throws, the
            // exception is swallowed and both install times stay 0.
            PackageInfo info = ctx.getPackageManager().getPackageInfo(packageName, 0);
            row.setFirstInstalled(info.firstInstallTime);
            row.setLastUpdated(info.lastUpdateTime);
        } catch (Exception e) {
        }
        // Seconds, while the install times above are in the package manager's milliseconds.
        row.setTimeStamp(System.currentTimeMillis() / 1000);
        DataSourceHandler.getInstance(ctx).insertAppDataObject(row);
    }
}
