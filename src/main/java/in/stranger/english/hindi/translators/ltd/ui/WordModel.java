/*
 * Holds WordEntry records, each with a name, package name and icon URL that start as empty
 * strings. Two static lists, apps and exitApps, are shared across the whole process. The static
 * setters store the caller's list object itself rather than a copy, so later changes to that list
 * show up here.
 */
package in.stranger.english.hindi.translators.ltd.ui;

import java.util.ArrayList;

public class WordModel {
    public static class WordEntry {
        public static ArrayList<WordEntry> apps = new ArrayList<>();
        public static ArrayList<WordEntry> exitApps = new ArrayList<>();
        String name = "";
        String packageName = "";
        String iconUrl = "";

        public static void setApps(ArrayList<WordEntry> apps) {
            WordEntry.apps = apps;
        }

        public static void setExitApps(ArrayList<WordEntry> exitApps) {
            WordEntry.exitApps = exitApps;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}
