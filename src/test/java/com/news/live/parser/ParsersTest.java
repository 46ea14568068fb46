package com.news.live.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvalix.model.Article_keywords;
import com.garvalix.model.GetArticles;
import com.garvalix.model.GetCategoriesFeed;
import com.garvalix.model.TableOfContents;
import com.garvalix.tasks.TableOfContentsParser;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live-news parsers and the issue TOC parser, fed with the shapes the news and content hosts serve. */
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

    @Test
    public void categoriesParserReadsTabsAndSubTabsAndClearsOnBadJson() {
        ArrayList<GetCategoriesFeed> list = new ArrayList<>();
        new CategoriesParser().parser("{\"Category\":[{\"id\":\"10\",\"name\":\"News\",\"sub\":[]},"
                + "{\"id\":\"20\",\"name\":\"Tests\",\"sub\":[{\"id\":\"21\",\"name\":\"Road\"},{\"id\":\"22\",\"name\":\"Track\"}]}]}", list);
        assertEquals(2, list.size());
        assertEquals("News", list.get(0).getCategoryName());
        assertEquals(0, list.get(0).getSubCategoryArray().size());
        assertEquals("20", list.get(1).getCategoryId());
        assertEquals("Track", list.get(1).getSubCategoryArray().get(1).getName());
        assertEquals("22", list.get(1).getSubCategoryArray().get(1).getId());

        new CategoriesParser().parser("{\"Category\":[{\"id\":\"30\",\"name\":\"no sub key\"}]}", list);
        assertTrue(list.isEmpty());
    }

    @Test
    public void detailArticleParserFillsTheArticleViewAndReadsLowresOnlyForNews() {
        DetailArticleValues news = new DetailArticleValues("", "", "", "", "", "", "", "", "", "", "");
        new DetailArticleParser().parser("{\"Detail\":[{\"headline\":\"New V4 unveiled\",\"date\":\"2016-05-01\",\"city\":\"Milan\","
                + "\"citydate\":\"Milan, 1 May\",\"body\":\"<p>Body</p>\",\"weburl\":\"http://w/1\",\"author\":\"Ann\",\"video\":\"\","
                + "\"format\":\"news\",\"lowres\":\"http://img/l.jpg\",\"highres\":\"http://img/h.jpg\"}]}", news);
        assertEquals("New V4 unveiled", news.getHeadLine());
        assertEquals("Milan, 1 May", news.getCityDate());
        assertEquals("<p>Body</p>", news.getBody());
        assertEquals("http://img/h.jpg", news.getHighres());
        assertEquals("http://img/l.jpg", news.getLowres());

        DetailArticleValues video = new DetailArticleValues("", "", "", "", "", "", "", "", "", "", "");
        new DetailArticleParser().parser("{\"Detail\":[{\"headline\":\"Ride\",\"date\":\"\",\"city\":\"\",\"citydate\":\"\","
                + "\"body\":\"\",\"weburl\":\"\",\"author\":\"\",\"video\":\"http://v/1.mp4\",\"format\":\"video\","
                + "\"highres\":\"http://img/p.jpg\"}]}", video);
        assertEquals("http://v/1.mp4", video.getVideo());
        assertEquals("http://img/p.jpg", video.getHighres());
    }

    @Test
    public void photoGalleryParserReadsCaptionsAndLargeImagesAndClearsOnBadJson() {
        ArrayList<PhotoGalleryValues> list = new ArrayList<>();
        String photo = "{\"caption\":\"Front\",\"image\":\"http://img/1s.jpg\",\"largeimage\":\"http://img/1.jpg\","
                + "\"author\":\"Ann\",\"video\":\"\",\"format\":\"photo\"}";
        new PhotoGalleryParser().parser("{\"Detail\":[" + photo + "," + photo.replace("Front", "Side").replace("/1.jpg", "/2.jpg") + "]}", list);
        assertEquals(2, list.size());
        assertEquals("Front", list.get(0).getCaption());
        assertEquals("http://img/2.jpg", list.get(1).getLargeimage());

        new PhotoGalleryParser().parser("{\"Detail\":[{\"caption\":\"no image\"}]}", list);
        assertTrue(list.isEmpty());
    }

    @Test
    public void tableOfContentsParserReadsPagesWithOptionalSectionAndGivesNullOnBadJson() {
        TableOfContents toc = new TableOfContentsParser().tableOfContents("{\"cover_keywords\":\"V4, Touring\",\"article_keywords\":["
                + "{\"pagenum\":\"3\",\"art_title\":\"Editorial\",\"art_description\":\"Hello\"},"
                + "{\"pagenum\":\"12\",\"art_title\":\"Road test\",\"art_description\":\"V4 S\",\"section\":\"Tests\"}]}");
        assertEquals("V4, Touring", toc.getCover_keywords());
        ArrayList<Article_keywords> pages = toc.getArticle_keywords();
        assertEquals(2, pages.size());
        assertEquals("3", pages.get(0).getPagenum());
        assertEquals("", pages.get(0).getSection());
        assertEquals("Road test", pages.get(1).getArt_title());
        assertEquals("Tests", pages.get(1).getSection());

        assertNull(new TableOfContentsParser().tableOfContents("{\"cover_keywords\":\"no list\"}"));
    }
}
