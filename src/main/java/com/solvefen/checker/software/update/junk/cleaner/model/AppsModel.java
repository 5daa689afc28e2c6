/*
 * Holds one app row and carries it between screens as a Parcelable, for example in a list extra
 * with a position. Every field but the icon is written to the parcel, so a copy read back from a
 * parcel has a null icon. The parcel constructor and writeToParcel must keep the same field order.
 */
package com.solvefen.checker.software.update.junk.cleaner.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One app as the lists show it. It travels in Intent extras; the icon stays behind.
 */
public class AppsModel implements Parcelable {
    /**
     * The dates are ready-made display strings; the short constructor sets them to "".
     */
    private final String name, packageName, currentVersion, newVersion, installDate, lastUpdateDate;
    private final long apkSize;
    private final boolean systemApp;
    private Drawable icon;

    public AppsModel(String name, String packageName, String currentVersion, String newVersion, Drawable icon,
                     long apkSize, boolean systemApp, String installDate, String lastUpdateDate) {
        this.name = name;
        this.packageName = packageName;
        this.currentVersion = currentVersion;
        this.newVersion = newVersion;
        this.icon = icon;
        this.apkSize = apkSize;
        this.systemApp = systemApp;
        this.installDate = installDate;
        this.lastUpdateDate = lastUpdateDate;
    }

    /**
     * For rows that have no icon, size or dates: size 0, user app, empty dates and a null icon.
     */
    public AppsModel(String name, String packageName, String currentVersion, String newVersion) {
        this(name, packageName, currentVersion, newVersion, null, 0, false, "", "");
    }

    /**
     * Reads in exactly the order writeToParcel writes: four strings, the size, the system flag,
     * then the two dates. Changing one side without the other shifts every later field.
     */
    protected AppsModel(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), null,
                in.readLong(), in.readInt() == 1, in.readString(), in.readString());
    }

    public static final Creator<AppsModel> CREATOR = new Creator<AppsModel>() {
        @Override
        public AppsModel createFromParcel(Parcel in) {
            return new AppsModel(in);
        }

        @Override
        public AppsModel[] newArray(int size) {
            return new AppsModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeString(currentVersion);
        dest.writeString(newVersion);
        dest.writeLong(apkSize);
        // The flag travels as 1 or 0, and the reader takes only 1 as true.
        dest.writeInt(systemApp ? 1 : 0);
        dest.writeString(installDate);
        dest.writeString(lastUpdateDate);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getApkSize() {
        return apkSize;
    }

    public String getInstallDate() {
        return installDate;
    }
}
