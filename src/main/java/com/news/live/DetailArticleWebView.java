/*
 * Renders one article inside a WebView. It reuses an already parsed article from a shared map when
 * there is one, and otherwise fetches the article's JSON from a feed URL. checkForValue is the
 * entry point: a cache hit goes straight to loadString, and a miss runs getDetailArticle. That
 * method's background task fills detailArticleValuesObj through the parser, and its UI-thread
 * completion caches the object and calls loadString. loadString fills a news or video HTML
 * template from the object and loads it with a null base URL.
 */
package com.news.live;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.news.live.parser.DetailArticleParser;
import com.news.live.parser.DetailArticleValues;
import com.garvalix.utils.MLog;

import java.util.HashMap;

public class DetailArticleWebView extends WebView {

	private Context context;
	/**
	 * mainURL ends with "/" and the constructor appends feedId plus "/". With feedId "7" and key
	 * "42", checkForValue fetches mainURL + "7/42.json".
	 */
	private String key = "",mainURL = "http://feeds.example/magazine/";
	/**
	 * The caller supplies this map, keyed by article key, so entries added here are visible to
	 * every other holder. An entry is added only when its body (news) or video URL (video) is
	 * non-empty.
	 */
	private HashMap<String, DetailArticleValues> articleHaspMap;
	private String format;
	private DetailArticleValues detailArticleValuesObj;
	private String webViewString="";

	/**
	 * The constructor only configures the view; nothing loads until checkForValue is called.
	 */
	public DetailArticleWebView(Context context,HashMap<String, DetailArticleValues> value, String key,String format,String feedId) {
		super(context);
		this.context = context;
		this.articleHaspMap = value;
		this.key = key;
		this.format = format;
		mainURL = mainURL+""+feedId+"/";
		
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setPluginState(WebSettings.PluginState.ON);
		this.setWebViewClient(new WebViewClient());
		
	}
	public void checkForValue() {
		if(articleHaspMap.get(key) == null) {
			String url = mainURL+key+".json";
			Log.v("NewsApp", ""+url);
			// A fresh object with all eleven fields empty gives the parser a target. Any field the
			// parser leaves untouched stays "" and fails the emptiness checks in onPostExecute.
			detailArticleValuesObj = new DetailArticleValues( "", "", "", "", "","", "", "", "", "", "");
			getDetailArticle(url);
		}
		else {
			// On a cache hit the page renders at once, with no network call.
			detailArticleValuesObj = articleHaspMap.get(key);
			loadString(format);
		}
		
	}
	private void getDetailArticle(String url) {

			new AsyncTask<String, Void, Void>() {

				@Override
				protected Void doInBackground(String... params) {
					GetJSONString getJSONString=new GetJSONString();
					// This runs off the UI thread, and the parser writes into the
					// detailArticleValuesObj field that onPostExecute reads afterwards.
					String jResponse= getJSONString.makeServiceCall(params[0]);
					DetailArticleParser detailArticleParser= new DetailArticleParser();
		
					detailArticleParser.parser(jResponse, detailArticleValuesObj);
					return null;
				}
	
				@Override
				protected void onPostExecute(Void result) {
					// This runs on the UI thread after the parse. A news article is cached and
					// shown only if its body is non-empty, and a video only if its video URL is
					// non-empty. In every other case, including the "photo" format, the context is
					// cast to ReaderActivity to show a toast, so the view must be created with
					// one.
					if(format.equals("news")) {
						if(!detailArticleValuesObj.getBody().equals("")) {
							articleHaspMap.put(key, detailArticleValuesObj);
							loadString(format);
						}
						else {
							((ReaderActivity)context).displayToast();
						}
					}
					else if(format.equals("video")) {
						if(!detailArticleValuesObj.getVideo().equals("")) {
							articleHaspMap.put(key, detailArticleValuesObj);
							loadString(format);
						}
						else {
							((ReaderActivity)context).displayToast();
						}
					}
					else {
						((ReaderActivity)context).displayToast();
					}
					
					
				}
	
	
			}.execute(url);
		
		
	}
	/**
	 * Only "news" and "video" build a page. For "photo" or any other value, webViewString keeps
	 * its previous content ("" at first), and that is what gets loaded.
	 */
	private void loadString(String format) {

		if(format.equals("news")) {
			webViewString = "<html><head><meta charset=\"utf-8\"><title>News Template</title>"
					+ "<link href='http://fonts.googleapis.com/css?family=Roboto+Condensed:300italic,400italic,700italic,400,700,300' rel='stylesheet' type='text/css'>"
					+ "<style>"
					+ "body{padding:0;	margin:0; margin-top:3%; font-family: 'Roboto Condensed', sans-serif;}"
					+ "article{width:82%; height:auto; min-height:500px; margin:0 auto; margin-top:0px; padding:0 7% 0 7%}"
					+ "h1{ color:rgba(26, 26, 26, 1); font-size: 38px; font-weight: 600; margin: 0px; padding: 0px; text-transform:uppercase}"
					+ ".dte{ color:#717171; font-weight: 100;font-size: 15px; margin: 0px; padding: 0px; margin-bottom: 11px; padding-bottom:5px;}"
					+ "figure{ width:100%; height:auto; padding:0; margin:0; margin-bottom:20px;}"
					+ "img{ width:50%; height:auto; float:left; margin:5px 20px 7px 0px;}"
					+ "hr{border:0px solid #d81921; border-bottom-width:1px;}"
					+ "p{color:rgba(26, 26, 26, 1); font-weight:200; font-size:18px; font-family:Constantia, \"Lucida Bright\", \"DejaVu Serif\", Georgia, serif; line-height:21px;}"
					+ ".cat{color:#969696; font-size:16px; margin:0px;}"
					+ ".wrp p:first-child{ text-indent:0}"
					+ "a{text-decoration: none;color: rgba(216, 25, 33, 0.88);}"
					+ "@media only screen and (max-width: 550px){h1{ font-size:28px;}img{ width:100%; height:auto; float:none; margin-bottom:0}}"
					+ "</style></head><body><article><h1>";

			// The article fields are appended as raw HTML: the headline in h1, then city and date,
			// a rule, and the high-res image floated beside the body.
			webViewString += detailArticleValuesObj.getHeadLine()+"</h1>";
			webViewString += "<h6 class=\"dte\">"+detailArticleValuesObj.getCityDate()+"</h6>"
					+ " <hr> <div class=\"wrp\">";
			webViewString += "<img src=\""+detailArticleValuesObj.getHighres()+"\" alt=\"\" />"
					+detailArticleValuesObj.getBody()+"</div></article></br></body></html>";
			
		}
		else if (format.equals("photo")) {
			
		}
		else if(format.equals("video")) {
			
			// The video template centres its headings and adds vidpause(), which pauses the
			// element with id video-ele.
			webViewString = "<html> <head> <meta charset=\"utf-8\"> <title>News Template</title> " +
			"<link href=\'http://fonts.googleapis.com/css?family=Roboto+Condensed:300italic,400italic,700italic,400,700,300\' rel=\'stylesheet\' type=\'text/css\'>" +
			" <style> body{padding:0; margin:0; margin-top:3%; font-family: 'Roboto Condensed', sans-serif;} article{width:82%; height:auto; min-height:500px; margin:0 auto; margin-top:0px; padding:0 7% 0 7%} h1{ color:rgba(26, 26, 26, 1); font-size: 38px; font-weight: 600; margin: 0px; padding: 0px; text-transform:uppercase; text-align:center} .dte{ color:#717171; font-weight: 100;font-size: 15px; margin: 0px; padding: 0px; margin-bottom: 11px; padding-bottom:5px; text-align:center} figure{ width:100%; height:auto; padding:0; margin:0; margin-bottom:20px;} img{ width:100%; height:auto; margin:5px 0px 0px 0px;} hr{border:0px solid #d81921; border-bottom-width:1px;} p{color:rgba(26, 26, 26, 1); font-weight:200; font-size:18px; font-family:Constantia, \"Lucida Bright\", \"DejaVu Serif\", Georgia, serif; line-height:21px;} .cat{color:#969696; font-size:16px; margin:0px;} .wrp{ width:70%; margin:0 auto} .wrp p:first-child{ text-indent:0} a{text-decoration: none;color: rgba(216, 25, 33, 0.88); display:block} video{width:100%; min-height:350px;} @media only screen and (max-width: 550px) { h1{ font-size:28px;} .wrp{ width:100%;} video{min-height:250px;} } </style>  " +
			"<script> function vidpause(){    var video = document.getElementById(\"video-ele\");    video.pause(); } </script> </head>  <body>  <article><h1>";
			
			webViewString += detailArticleValuesObj.getHeadLine()+"</h1>";
			
			webViewString += "<h6 class=\"dte\">"+detailArticleValuesObj.getCityDate()+"</h6> <hr> <div class=\"wrp\">";
			
			// The poster is the high-res image and the mp4 source is the article's video URL. The
			// ogg and webm sources hold placeholder text rather than URLs.
			webViewString += "<video width=\"500\" height=\"400\" id=\"video-ele\" poster=\""+detailArticleValuesObj.getHighres()+"\" controls> <source src=\""+detailArticleValuesObj.getVideo()+"\" type=\"video/mp4\"> <source src=\"(Video)\" type=\"video/ogg\"> <source src=\"(Video)\" type=\"video/webm\"> Your browser does not support the video tag. </video> </div>"
					+ "<div class=\"wrap\">"+detailArticleValuesObj.getBody()+"</div> </article> </br></body> </html>";
						
			MLog.v("NewsApp",webViewString);
		}
		
		// The page is loaded from the built string rather than from a URL. With a null base URL,
		// relative links in the body have no base to resolve against.
		loadDataWithBaseURL(null, webViewString, "text/html", "utf-8", null);
		
	}

}
