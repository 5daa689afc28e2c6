package com.solvefen.checker.software.update.junk.cleaner.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Lookups on the app store's details page of a package. The page's address is the system
 * property "store.details.url" followed by the package name.
 */
public class Utils {
    public static final String STORE_URL_PROPERTY = "store.details.url";

    private static String detailsUrl(String packageName) {
        return System.getProperty(STORE_URL_PROPERTY, "https://play.google.com/store/apps/details?id=") + packageName;
    }

    /**
     * True when the store has a details page for the package.
     */
    public static boolean isAppLiveOnPlayStore(String packageName) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(detailsUrl(packageName)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            connection.disconnect();
            return code == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The store's "Updated" date of the package, as "MMM dd, yyyy", or "" when the page has none.
     */
    public static String getJsoupResultForApps(String packageName) {
        try {
            Element date = Jsoup.connect(detailsUrl(packageName)).timeout(10000).get()
                    .selectFirst("div:containsOwn(Updated) + span");
            return date == null ? "" : date.text();
        } catch (IOException e) {
            return "";
        }
    }
}
