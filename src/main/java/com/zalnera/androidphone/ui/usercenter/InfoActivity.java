/*
 * Builds a page of text from intent extras. An optional title resource goes to the title bar.
 * Then, for each index, a bold heading and a text are added in turn to the info_content layout.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.util.BaseActivity;
import com.zalnera.androidphone.layout.TitleBar;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * A page of text (a licence, rules): its title ("EXTRA_TITLE_RES") and its sections, each a
 * heading and a text, given as string arrays ("EXTRA_TITLE_ARRAY", "EXTRA_CONTENT_ARRAY") or as
 * array resources ("EXTRA_TITLE_ARRAY_RES", "EXTRA_CONTENT_ARRAY_RES").
 */
public class InfoActivity extends BaseActivity {

    private String[] strings(Intent intent, String key, String resKey) {
        String[] values = intent.getStringArrayExtra(key);
        // An array passed directly wins, and the resource id is used only when that array is
        // missing. An id of 0 means none, so with neither extra the page gets an empty array and
        // shows no sections.
        if (values == null && intent.getIntExtra(resKey, 0) != 0) {
            values = getResources().getStringArray(intent.getIntExtra(resKey, 0));
        }
        return values == null ? new String[0] : values;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity);
        Intent intent = getIntent();
        if (intent.getIntExtra("EXTRA_TITLE_RES", 0) != 0) {
            ((TitleBar) findViewById(R.id.title_bar)).setText(intent.getIntExtra("EXTRA_TITLE_RES", 0));
        }
        String[] titles = strings(intent, "EXTRA_TITLE_ARRAY", "EXTRA_TITLE_ARRAY_RES");
        String[] contents = strings(intent, "EXTRA_CONTENT_ARRAY", "EXTRA_CONTENT_ARRAY_RES");
        LinearLayout container = (LinearLayout) findViewById(R.id.info_content);
        for (int i = 0; i < Math.max(titles.length, contents.length); i++) {
            // Headings appear only when there are at least two titles, so a single title stays off
            // the page. With three titles and two texts, the third pass adds only a heading.
            if (i < titles.length && titles.length > 1) {
                TextView title = new TextView(this);
                title.setText(titles[i]);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                container.addView(title);
            }
            if (i < contents.length) {
                TextView content = new TextView(this);
                content.setText(contents[i]);
                container.addView(content);
            }
        }
    }
}
