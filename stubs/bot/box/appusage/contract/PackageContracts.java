package bot.box.appusage.contract;

/**
 * Stand-in for the usage library's contract: the screen that receives one package's usage.
 */
public interface PackageContracts {
    interface View {
        void getUsageForPackage(String packageName, long total, int duration);
    }
}
