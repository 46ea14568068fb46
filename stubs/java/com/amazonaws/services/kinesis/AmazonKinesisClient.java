/*
 * Stand-in for the AWS Android SDK's Kinesis client (aws-android-sdk-kinesis is not served for the
 * SDK 2.2.x line this app uses). It keeps only what the app calls: putRecord, sent as the Kinesis
 * JSON protocol (Kinesis_20131202.PutRecord), signed with the core SDK's AWS4Signer and the given
 * credentials, to kinesis.{region}.amazonaws.com.
 */
package com.amazonaws.services.kinesis;

import com.amazonaws.AmazonClientException;
import com.amazonaws.DefaultRequest;
import com.amazonaws.auth.AWS4Signer;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.http.HttpMethodName;
import com.amazonaws.regions.Region;
import com.amazonaws.services.kinesis.model.PutRecordRequest;
import com.amazonaws.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Map;

public class AmazonKinesisClient {

    private final AWSCredentialsProvider credentialsProvider;
    private String regionName = "us-east-1";

    public AmazonKinesisClient(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    public void setRegion(Region region) {
        regionName = region.getName();
    }

    /** Sends one record; returns the shard id and sequence number the service answers. */
    public String putRecord(PutRecordRequest putRecordRequest) {
        try {
            ByteBuffer data = putRecordRequest.getData().duplicate();
            byte[] bytes = new byte[data.remaining()];
            data.get(bytes);
            byte[] body = new JSONObject()
                    .put("StreamName", putRecordRequest.getStreamName())
                    .put("PartitionKey", putRecordRequest.getPartitionKey())
                    .put("Data", Base64.encodeAsString(bytes))
                    .toString().getBytes("UTF-8");

            DefaultRequest<PutRecordRequest> request = new DefaultRequest<PutRecordRequest>(putRecordRequest, "AmazonKinesis");
            request.setEndpoint(URI.create("https://kinesis." + regionName + ".amazonaws.com"));
            request.setHttpMethod(HttpMethodName.POST);
            request.addHeader("X-Amz-Target", "Kinesis_20131202.PutRecord");
            request.addHeader("Content-Type", "application/x-amz-json-1.1");
            request.setContent(new ByteArrayInputStream(body));
            AWS4Signer signer = new AWS4Signer();
            signer.setServiceName("kinesis");
            signer.setRegionName(regionName);
            signer.sign(request, credentialsProvider.getCredentials());

            HttpURLConnection connection = (HttpURLConnection) new URL(request.getEndpoint().toString() + "/").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            if (code >= 400) {
                throw new AmazonClientException("Kinesis answered " + code + ": " + answer.toString("UTF-8"));
            }
            return answer.toString("UTF-8");
        } catch (AmazonClientException e) {
            throw e;
        } catch (Exception e) {
            throw new AmazonClientException("Kinesis putRecord failed", e);
        }
    }
}
