/*
 * Turns a JSON text whose "Articles" array holds article objects into GetArticles entries in a
 * caller-supplied list, and replaces whatever the list held before. An empty string leaves the
 * list untouched. Any JSONException, such as one element missing a key, clears the list, so the
 * caller never gets a partial result.
 */
package com.news.live.parser;

import com.garvalix.model.GetArticles;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticlesParser {

	private String aTitle ="";
	private String aDesc ="";
	private String aThumb ="";
	private String aURL="";
	private String aDate ="";
	private String aAuthor ="";
	private String aFormat ="";
	
	private GetArticles getArticlesObj = null;
	
	public void parser(String jSonValue, ArrayList<GetArticles> articlesArrayList) {
		if (!jSonValue.equalsIgnoreCase("")) {
			try {
				JSONArray articles = new JSONObject(jSonValue).getJSONArray("Articles");
				// The list is emptied only after "Articles" was found, but a response without that
				// key still ends with an empty list through the catch.
				articlesArrayList.clear();
				for (int i = 0; i < articles.length(); i++) {
					
					aTitle ="";
					aDesc ="";
					aThumb ="";
					aURL="";
					aDate ="";
					aAuthor ="";
					aFormat ="";
					
					getArticlesObj = new GetArticles(aTitle,aDesc,aThumb,aURL,aDate,aAuthor,aFormat);
					JSONObject articleArray = articles.getJSONObject(i);

					// Concatenation turns any JSON value into text, so the number 12 becomes "12".
					// get throws for a missing key.
					getArticlesObj.setTitle(""+articleArray.get("title"));
					getArticlesObj.setDesc(""+articleArray.get("short_desc"));
					getArticlesObj.setThumb(""+articleArray.get("thumb"));
					getArticlesObj.setURL(""+articleArray.get("url"));
					getArticlesObj.setDate(""+articleArray.get("date"));
					getArticlesObj.setAuthour(""+articleArray.get("author"));					
					getArticlesObj.setFormat(""+articleArray.get("format"));					
					articlesArrayList.add(getArticlesObj);
									
				}
			} catch (JSONException e) {
				articlesArrayList.clear();
				e.printStackTrace();
			}

		}

	}
	
}
