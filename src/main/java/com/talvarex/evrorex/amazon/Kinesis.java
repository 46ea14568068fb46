package com.talvarex.evrorex.amazon;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.kinesis.AmazonKinesisClient;
import com.amazonaws.services.kinesis.model.PutRecordRequest;
import com.garvalix.utils.Values;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/* Sends the reading analytics records to the Kinesis streams, one record a call, off the caller's thread. */
public class Kinesis {

	private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

	private AmazonKinesisClient kinesisClient;
	private Context mContext;

	public Kinesis(Context mContext) {
		this.mContext = mContext;
	}

	private AmazonKinesisClient getInstance() {
		if (kinesisClient == null) {
			Values valuesObj = Values.getInstance();
			CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(mContext, valuesObj.jGetKey_K_A(), valuesObj.jGetKey_K_B(), valuesObj.jGetKey_K_C(), null, Regions.EU_WEST_1);
			kinesisClient = new AmazonKinesisClient(credentialsProvider);
			kinesisClient.setRegion(Region.getRegion(Regions.EU_WEST_1));
		}
		return kinesisClient;
	}

	public void putMagazine(String magId, String uid, String device, String os, String dateTime, String country, String gender, String age) {
		put("magazine", uid, "magId", magId, "uid", uid, "device", device, "os", os, "dateTime", dateTime,
				"country", country, "gender", gender, "age", age);
	}

	public void putArticle(String articleId, String userId, String feedId, String duration, String device, String os, String dateTime,
			String country, String gender, String age, String isNewsstand) {
		put("article", userId, "articleId", articleId, "userId", userId, "feedId", feedId, "duration", duration, "device", device,
				"os", os, "dateTime", dateTime, "country", country, "gender", gender, "age", age, "isNewsstand", isNewsstand);
	}

	public void putMagazinePages(String magId, String editionId, String uid, String readType, String orientation, String isInteractive,
			String timeInterval, String pageNo, String device, String os, String dateTime, String country, String gender, String age,
			String formatType, String isNewsstand) {
		put("magazine_pages", uid, "magId", magId, "editionId", editionId, "uid", uid, "readType", readType, "orientation", orientation,
				"isInteractive", isInteractive, "timeInterval", timeInterval, "pageNo", pageNo, "device", device, "os", os,
				"dateTime", dateTime, "country", country, "gender", gender, "age", age, "formatType", formatType, "isNewsstand", isNewsstand);
	}

	public void putMagazineSession(String magId, String editionId, String uid, String androidId, String readType, String session,
			String pageCount, String device, String os, String dateTime, String weekDay, String time, String country, String gender,
			String age, String formatType, String isLatest, String isNewsstand) {
		put("magazine_session", uid, "magId", magId, "editionId", editionId, "uid", uid, "androidId", androidId, "readType", readType,
				"session", session, "pageCount", pageCount, "device", device, "os", os, "dateTime", dateTime, "weekDay", weekDay,
				"time", time, "country", country, "gender", gender, "age", age, "formatType", formatType, "isLatest", isLatest,
				"isNewsstand", isNewsstand);
	}

	public void putMagazineEvent(String magId, String uid, String editionId, String isInteractive, String timeInterval, String pageNo,
			String device, String os, String dateTime, String formatType, String eventName, String value) {
		put("magazine_event", uid, "magId", magId, "uid", uid, "editionId", editionId, "isInteractive", isInteractive,
				"timeInterval", timeInterval, "pageNo", pageNo, "device", device, "os", os, "dateTime", dateTime,
				"formatType", formatType, "eventName", eventName, "value", value);
	}

	/* keysAndValues: name, value, name, value, ... */
	private void put(final String streamName, final String partitionKey, String... keysAndValues) {
		final JSONObject record = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				record.put(keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		SENDER.execute(new Runnable() {
			@Override
			public void run() {
				try {
					getInstance().putRecord(new PutRecordRequest().withStreamName(streamName)
							.withPartitionKey(partitionKey == null || partitionKey.isEmpty() ? "0" : partitionKey)
							.withData(ByteBuffer.wrap(record.toString().getBytes("UTF-8"))));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
