/*
 * Parses a table-of-contents JSON string into a TableOfContents. It reads the "cover_keywords"
 * string and the "article_keywords" array, where each entry must have "pagenum", "art_title" and
 * "art_description" and may have "section". Malformed JSON or any missing required key makes the
 * whole result null rather than a partial object.
 */
package com.garvalix.tasks;

import com.garvalix.model.Article_keywords;
import com.garvalix.model.TableOfContents;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableOfContentsParser {
	
	
	public TableOfContents tableOfContents(String contents){
		
		return getTableOfContents(contents);
	}

	private TableOfContents getTableOfContents(String contents) {
		
		TableOfContents contentsObject=null;
		try{
			contentsObject=new TableOfContents();
			JSONObject rootObject=new JSONObject(contents);
			
			// getString throws if the key is absent, which sends control to the catch and returns
			// null.
			String coverKeywordsObjcet=rootObject.getString("cover_keywords");
			contentsObject.setCover_keywords(coverKeywordsObjcet);
			
			ArrayList<Article_keywords> article_keywords_newArrayList=new ArrayList<Article_keywords>();
			JSONArray  rootArticleArray=rootObject.getJSONArray("article_keywords");
			for(int i=0;i<rootArticleArray.length();i++){
				
				Article_keywords article_keywords_new=new Article_keywords();
				JSONObject rootArticle=rootArticleArray.getJSONObject(i);
				
				String pageNo=rootArticle.getString("pagenum");
				article_keywords_new.setPagenum(pageNo);
				
				String title=rootArticle.getString("art_title");
				article_keywords_new.setArt_title(title);
				
				String description=rootArticle.getString("art_description");
				article_keywords_new.setArt_description(description);

				// "section" is optional, so entries without it keep the Article_keywords default
				// for that field.
				if(rootArticle.has("section")){
					String section=rootArticle.getString("section");
					article_keywords_new.setSection(section);
				}
				article_keywords_newArrayList.add(article_keywords_new);
				
			}
			
			// The article list is attached only after every entry has parsed. For example,
			// {"cover_keywords":"c","article_keywords":[]} gives cover "c" and an empty list.
			contentsObject.setArticle_keywords(article_keywords_newArrayList);
		}catch(Exception ex){
			ex.printStackTrace();
			contentsObject=null;
		}
		
		return contentsObject;
	}
}
