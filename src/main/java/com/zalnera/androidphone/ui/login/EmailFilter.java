/*
 * The filter runs suggest on a background thread in performFiltering and hands the list to
 * publishResults on the main thread. There the list is swapped into the adapter's items, and the
 * list is told to redraw or to drop its rows.
 */
package com.zalnera.androidphone.ui.login;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the address suggestions: the typed name with each domain, or, once '@' is typed, with
 * the domains that start with what follows it. Nothing typed (or only '@...') suggests nothing.
 */
class EmailFilter extends Filter {
    final EmailAutoInputAdapter adapter;

    EmailFilter(EmailAutoInputAdapter adapter) {
        this.adapter = adapter;
    }

    static List<String> suggest(CharSequence constraint) {
        List<String> list = new ArrayList<String>();
        String text = constraint == null ? "" : constraint.toString().trim();
        int at = text.indexOf('@');
        String name = at < 0 ? text : text.substring(0, at);
        String domainStart = at < 0 ? "" : text.substring(at + 1);
        if (name.length() == 0) {
            return list;
        }
        for (String domain : EmailAutoInputAdapter.emailDomains) {
            // startsWith("") holds for every domain, so with no '@' all domains are offered; an
            // exact match is skipped because the typed address is already complete.
            if (domain.startsWith(domainStart) && !domain.equals(domainStart)) {
                list.add(name + "@" + domain);
            }
        }
        return list;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<String> list = suggest(constraint);
        FilterResults results = new FilterResults();
        results.values = list;
        results.count = list.size();
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // A null values falls back to an empty list so the adapter never holds null; a count of 0
        // invalidates the list so stale rows go away.
        this.adapter.items = results.values == null ? new ArrayList<String>() : (List<String>) results.values;
        if (results.count > 0) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.notifyDataSetInvalidated();
        }
    }
}
