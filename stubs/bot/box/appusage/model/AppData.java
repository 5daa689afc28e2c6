package bot.box.appusage.model;

/**
 * Stand-in for the usage library's row: one app's use within the chosen period.
 */
public class AppData {
    public String mName;
    public String mPackageName;
    public long mUsageTime;
    public int mCount;
}
