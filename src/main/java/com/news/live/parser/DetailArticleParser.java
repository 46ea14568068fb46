/*
 * Copies the fields of each object in the "Detail" array of a JSON text into a single
 * caller-supplied DetailArticleValues. Every element writes to the same target, so the last
 * element's values are the ones kept. Any exception is caught and printed. All reads for an
 * element happen before its setters run, so a failing element leaves the target holding what the
 * previous element or the caller put there.
 */
package com.news.live.parser;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailArticleParser {

	String headLine = "";
	String date = "";
	String city = "";
	String cityDate = "";
	String body = "";
	String webURL="";
	String author = "";
	String video = "";
	String lowres = "";
	String highres = "";
	String format = "";

	public void parser(String JSONString,DetailArticleValues detailArticleValue) {
		if (!JSONString.equalsIgnoreCase("")) {
			try {
				JSONArray articles = new JSONObject(JSONString).getJSONArray("Detail");
				for (int i = 0; i < articles.length(); i++) {
					headLine = "";
					date = "";
					city = "";
					cityDate = "";
					body = "";
					webURL = "";
					author = "";
					video = "";
					lowres = "";
					highres = "";
					format = "";
					JSONObject obj = articles.getJSONObject(i);
					
					headLine = obj.getString("headline");
					date = obj.getString("date");
					city = obj.getString("city");
					cityDate = obj.getString("citydate");
					body = obj.getString("body");
					webURL = obj.getString("weburl");
					author = obj.getString("author");
					video = obj.getString("video");
					format = obj.getString("format");
					
					// only news articles carry a low resolution image
					if (format.equals("news")) {						
						// lowres is reset to empty on each pass. An element whose format is not
						// exactly "news" (case-sensitive) therefore stores an empty low resolution
						// value, while highres is required for every element.
						lowres = obj.getString("lowres");
					}
					highres = obj.getString("highres");
					
					detailArticleValue.setAuthor(author);
					detailArticleValue.setBody(body);
					detailArticleValue.setCity(city);
					detailArticleValue.setCityDate(cityDate);
					detailArticleValue.setDate(date);
					detailArticleValue.setFormat(format);
					detailArticleValue.setHeadLine(headLine);
					detailArticleValue.setHighres(highres);
					detailArticleValue.setLowres(lowres);
					detailArticleValue.setVideo(video);
					detailArticleValue.setWebURL(webURL); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
