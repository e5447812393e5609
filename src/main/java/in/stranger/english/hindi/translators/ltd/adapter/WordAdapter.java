/*
 * Supplies a list view with one row per word, showing its English text, and narrows that list by a
 * typed substring. The adapter keeps two references: list, the full set given to the constructor,
 * and words, the set currently shown. The filter always reads list, replaces words with its result
 * and then asks the view to redraw.
 */
package in.stranger.english.hindi.translators.ltd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import in.stranger.english.hindi.translators.ltd.R;
import in.stranger.english.hindi.translators.ltd.model.Word;

import java.util.ArrayList;
import java.util.List;

public class WordAdapter extends BaseAdapter implements Filterable
{

    /**
     * Shown rows; this starts as the same list object as list and is swapped for each filter
     * result.
     */
    public List<Word> words;
    private static LayoutInflater inflater = null;
    Context context;
    private List<Word> list = null;
    WordFilter filter;

    public WordAdapter(List<Word> words, Context context) {
        this.words = words;
        this.list = words;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the Word, so a caller that needs the
        // entry must read words directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused; only the English text
        // of the word is shown.
        View rowView = inflater.inflate(R.layout.item_word_list, null);
        TextView text = (TextView) rowView.findViewById(R.id.title_txt);
        text.setText(words.get(position).english);
        return rowView;
    }

    @Override
    public Filter getFilter() {
        // Created on first request and then reused, so every call gets the same filter object.
        if (filter == null) {
            filter = new WordFilter();
        }

        return filter;
    }

    private class WordFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // Filtering always starts from the full list, so a null or empty constraint publishes it
            // whole again.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Word> filterList = new ArrayList<Word>();
                for (int i = 0; i < list.size(); i++) {
                    // Both sides are uppercased, so matching is a case-insensitive substring test:
                    // constraint "app" keeps "Apple" and "Pineapple" but drops "Banana".
                    String match = list.get(i).english.toUpperCase();
                    if (match.contains(constraint.toString().toUpperCase())) {
                        filterList.add(list.get(i));
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = list.size();
                results.values = list;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // From here on, words is the published result that getCount and getView show.
            words = (ArrayList<Word>) results.values;
            notifyDataSetChanged();
        }

    }

}
