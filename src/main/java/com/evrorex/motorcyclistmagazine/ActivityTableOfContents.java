package com.evrorex.motorcyclistmagazine;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garvalix.db.DbHelper;
import com.garvalix.model.Article_keywords;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The table of contents (stored by the reader). A tapped row returns 220 with "pageNo",
 * the reader's view index of the row's page, as the reader's own pageto: links count it: the ad
 * pages before it ("" in the reader's "pageTitles"), then one page a view in portrait or easy
 * mode, two in landscape.
 */
public class ActivityTableOfContents extends ListActivity {

    private static final int TOC_RESULT_CODE = 220;

    private ArrayList<Article_keywords> mContents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DbHelper db = new DbHelper(this);
        db.open();
        mContents = db.getTableOfContents(getIntent().getStringExtra("magazineId"), getIntent().getStringExtra("editionId"));
        db.close();

        ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Article_keywords content : mContents) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("title", content.getSection().isEmpty() ? content.getArt_title() : content.getSection() + ": " + content.getArt_title());
            row.put("description", getString(R.string.toc_page, content.getPagenum()) + "  " + content.getArt_description());
            rows.add(row);
        }
        setListAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "description"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        int page = Integer.parseInt(mContents.get(position).getPagenum());
        int adPages = 0;
        ArrayList<String> pageTitles = getIntent().getStringArrayListExtra("pageTitles");
        for (int i = 0; pageTitles != null && i < pageTitles.size() && !pageTitles.get(i).equals("" + page); i++) {
            if (pageTitles.get(i).isEmpty()) {
                adPages++;
            }
        }
        boolean onePageAView = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
                || getIntent().getBooleanExtra("isEasyMode", false);
        int viewIndex = adPages + (onePageAView ? page - 1 : page / 2);
        setResult(TOC_RESULT_CODE, new Intent().putExtra("pageNo", "" + viewIndex));
        finish();
    }
}
