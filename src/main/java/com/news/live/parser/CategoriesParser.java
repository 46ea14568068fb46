/*
 * Builds GetCategoriesFeed entries from the "Category" array of a JSON text, each entry with its
 * own list of GetSubCategories, and appends them to a caller-supplied list. This parser does not
 * clear the list first, so repeated calls add up. A JSONException anywhere clears the whole list,
 * including entries from earlier calls.
 */
package com.news.live.parser;

import com.garvalix.model.GetCategoriesFeed;
import com.garvalix.model.GetSubCategories;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesParser {

	String _id ="";
	String _name ="";
	String _subId ="";
	String _subName ="";


	GetCategoriesFeed mGetCategories = null;
	ArrayList<GetSubCategories> mGetSubCategoriesList = null;
	GetSubCategories getSubCatObj = null;
	
	public void parser(String jsonString, ArrayList<GetCategoriesFeed> getCategoryArrayList) {
		if (!jsonString.equalsIgnoreCase("")) {
			try {
				JSONArray jCategoryArray = new JSONObject(jsonString).getJSONArray("Category");
				for (int i = 0; i < jCategoryArray.length(); i++) {
					_id = "";
					_name = "";
					// Each category gets a fresh sub-category list, so no two categories share
					// one. A category with an empty "sub" array keeps an empty list.
					mGetSubCategoriesList = new  ArrayList<GetSubCategories>();
					mGetCategories = new GetCategoriesFeed(_id,_name,mGetSubCategoriesList);

					JSONObject jCategoryObject = jCategoryArray.getJSONObject(i);
					_id = jCategoryObject.getString("id");
					_name = jCategoryObject.getString("name");
					JSONArray jSubCategoryArray = jCategoryObject.getJSONArray("sub");
					if (jSubCategoryArray.length()>0) {
						for (int j = 0; j < jSubCategoryArray.length(); j++) {

							_subId = "";
							_subName ="";
							getSubCatObj = new GetSubCategories(_subId,_subName);
							JSONObject jSubObject = jSubCategoryArray.getJSONObject(j);

							_subId = jSubObject.getString("id");
							_subName = jSubObject.getString("name");
							getSubCatObj.setId(_subId);
							getSubCatObj.setName(_subName);
							mGetSubCategoriesList.add(getSubCatObj);
						}
					}
					// Example: {"id":"5","name":"Sport","sub":[]} becomes a feed with id 5, name
					// Sport and no sub-categories. The keys "id", "name" and "sub" are required.
					mGetCategories.setCategoryId(_id);
					mGetCategories.setCategoryName(_name);
					mGetCategories.setSubCategoryArray(mGetSubCategoriesList);
					getCategoryArrayList.add(mGetCategories);
				}
			} catch (JSONException e) {
				getCategoryArrayList.clear();
				e.printStackTrace();
			}

		}

	}



}
