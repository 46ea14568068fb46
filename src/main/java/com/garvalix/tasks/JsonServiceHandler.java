package com.garvalix.tasks;

import com.news.live.GetJSONString;

/** The reader's name for GetJSONString. */
public class JsonServiceHandler extends GetJSONString {

	/** method: 1 = GET, the only one the app asks for. */
	public String makeServiceCall(String url, int method) {
		return makeServiceCall(url);
	}
}
