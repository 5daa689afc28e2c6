package bot.box.appusage.contract;

import bot.box.appusage.model.AppData;

import java.util.List;

/**
 * Stand-in for the usage library's contract: the screen that receives the usage list.
 */
public interface UsageContracts {
    interface View {
        void getUsageData(List<AppData> usageData, long total, int duration);

        void showProgress();

        void hideProgress();
    }
}
