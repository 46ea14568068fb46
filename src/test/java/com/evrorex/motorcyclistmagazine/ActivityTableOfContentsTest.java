package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garvalix.db.DbHelper;
import com.garvalix.model.Article_keywords;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The reader's table of contents lists the stored rows and returns the tapped row's page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTableOfContentsTest {

    private ActivityTableOfContents open() {
        ArrayList<Article_keywords> rows = new ArrayList<>();
        String[][] data = {{"3", "Editor's letter", "Hello"}, {"14", "Road test", "Two bikes"}};
        for (String[] d : data) {
            Article_keywords row = new Article_keywords();
            row.setPagenum(d[0]);
            row.setArt_title(d[1]);
            row.setArt_description(d[2]);
            rows.add(row);
        }
        new DbHelper(RuntimeEnvironment.getApplication()).insertTableOfContents("15537", "e1", rows);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTableOfContents.class)
                .putExtra("magazineId", "15537").putExtra("editionId", "e1");
        return Robolectric.buildActivity(ActivityTableOfContents.class, intent).setup().get();
    }

    private String tapRow(ActivityTableOfContents toc, int row) {
        ListView list = toc.getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertEquals(220, shadowOf(toc).getResultCode());
        return shadowOf(toc).getResultIntent().getStringExtra("pageNo");
    }

    @Test
    public void listsTheRowsAndReturnsTheTappedPage() {
        ActivityTableOfContents toc = open();
        ListView list = toc.getListView();
        assertEquals(2, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1);
        assertEquals("Road test", title.getText().toString());
        assertEquals("13", tapRow(toc, 1));
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeThePageIsTheSpreadHoldingIt() {
        assertEquals("7", tapRow(open(), 1));
    }
}
