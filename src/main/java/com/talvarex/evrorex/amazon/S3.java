package com.talvarex.evrorex.amazon;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3Object;
import com.garvalix.utils.Values;

import java.io.IOException;
import java.io.InputStream;

/* Reads issue files kept in S3; holds the object last asked for until close(). */
public class S3 {

	private AmazonS3Client s3Client;
	private S3Object s3Object;
	private Context mContext;

	public S3(Context mContext) {
		this.mContext = mContext;
	}

	private AmazonS3Client getInstance() {
		if (s3Client == null) {
			Values valuesObj = Values.getInstance();
			CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(mContext, valuesObj.jGetKey_K_A(), valuesObj.jGetKey_K_B(), valuesObj.jGetKey_K_C(), null, Regions.EU_WEST_1);
			s3Client = new AmazonS3Client(credentialsProvider);
			s3Client.setRegion(Region.getRegion(Regions.EU_WEST_1));
		}
		return s3Client;
	}

	public InputStream getDataForObject(String bucket, String key) {
		s3Object = getInstance().getObject(bucket, key);
		return s3Object.getObjectContent();
	}

	public long getContentLength() {
		return s3Object.getObjectMetadata().getContentLength();
	}

	public void close() {
		try {
			if (s3Object != null) {
				s3Object.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		s3Object = null;
	}
}
