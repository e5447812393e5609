package in.stranger.english.hindi.translators.ltd.ui;

import java.util.ArrayList;

public class WordModel {
    public static class WordEntry {
        /**
         * These static lists are shared across the whole process and live as long as it does.
         */
        public static ArrayList<WordEntry> words = new ArrayList<>();
        public static ArrayList<WordEntry> bookmarks = new ArrayList<>();
        /**
         * Fields start as empty strings, so the getters return "" rather than null until a setter
         * changes them.
         */
        String word = "";
        String pronunciation = "";
        String translation = "";

        /**
         * Replaces the list reference rather than copying into it, so anyone holding the old list
         * will not see the new entries.
         */
        public static void setWords(ArrayList<WordEntry> words) {
            WordEntry.words = words;
        }

        public static void setBookmarks(ArrayList<WordEntry> bookmarks) {
            WordEntry.bookmarks = bookmarks;
        }

        public String getTranslation() {
            return translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getPronunciation() {
            return pronunciation;
        }

        public void setPronunciation(String pronunciation) {
            this.pronunciation = pronunciation;
        }
    }
}
