/*
 * Turns each object in the "Detail" array of a JSON text into a PhotoGalleryValues entry in a
 * caller-supplied list, and replaces the list's previous contents. An empty string leaves the list
 * as it was. Any exception, such as one of the six keys missing from an element, clears the list,
 * so no partial gallery is returned.
 */
package com.news.live.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoGalleryParser {


	private String caption = "";
	private String image = "";
	private String largeimage = "";
	private String author = "";
	private String video = "";
	private String format = "";

	private PhotoGalleryValues photoGalleryValues;

	public void parser(String jResponse, ArrayList<PhotoGalleryValues> photoGalleryArrayList) {
		if (!jResponse.equalsIgnoreCase("")) {
			try {
				JSONArray detailArray = new JSONObject(jResponse).getJSONArray("Detail");
				photoGalleryArrayList.clear();
				for (int i = 0; i < detailArray.length(); i++) {
					caption = "";
					image = "";
					largeimage = "";
					author = "";
					video = "";
					format = "";

					photoGalleryValues = new PhotoGalleryValues(caption, image, largeimage, author, video, format);
					JSONObject detailObject = detailArray.getJSONObject(i);

					// All six keys are read with getString before any setter runs. An element
					// either fills every field or aborts the whole parse.
					caption = detailObject.getString("caption");
					image = detailObject.getString("image");
					largeimage = detailObject.getString("largeimage");
					author = detailObject.getString("author");
					video = detailObject.getString("video");
					format = detailObject.getString("format");

					photoGalleryValues.setCaption(caption);
					photoGalleryValues.setImage(image);
					photoGalleryValues.setLargeimage(largeimage);
					photoGalleryValues.setAuthor(author);
					photoGalleryValues.setVideo(video);
					photoGalleryValues.setFormat(format);
					photoGalleryArrayList.add(photoGalleryValues);
				}
			} catch (Exception e) {
				photoGalleryArrayList.clear();
				e.printStackTrace();
			}

		}

	}


}
