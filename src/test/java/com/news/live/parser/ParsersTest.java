package com.news.live.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvalix.model.GetArticles;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live-news parsers, fed with the feed shapes the news hosts serve. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @Test
    public void articlesParserReadsEveryArticleAndClearsOnBadJson() {
        ArrayList<GetArticles> list = new ArrayList<>();
        new ArticlesParser().parser("{\"Articles\":[{\"title\":\"Tested: V4\",\"short_desc\":\"Fast\",\"thumb\":\"http://img/1.png\","
                + "\"url\":\"a-1\",\"date\":\"2016-05-01\",\"author\":\"Ann\",\"format\":\"news\"},"
                + "{\"title\":\"Second\",\"short_desc\":\"\",\"thumb\":\"\",\"url\":\"a-2\",\"date\":\"\",\"author\":\"\",\"format\":\"video\"}]}", list);
        assertEquals(2, list.size());
        assertEquals("Tested: V4", list.get(0).getTitle());
        assertEquals("a-1", list.get(0).getURL());
        assertEquals("video", list.get(1).getFormat());

        new ArticlesParser().parser("{\"Articles\":[{\"title\":\"no other keys\"}]}", list);
        assertTrue(list.isEmpty());
    }
}
