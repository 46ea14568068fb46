/* Stand-in for the AWS Android SDK's Kinesis PutRecordRequest: the fields the app sets. */
package com.amazonaws.services.kinesis.model;

import com.amazonaws.AmazonWebServiceRequest;

import java.nio.ByteBuffer;

public class PutRecordRequest extends AmazonWebServiceRequest {

    private String streamName;
    private String partitionKey;
    private ByteBuffer data;

    public PutRecordRequest withStreamName(String streamName) {
        this.streamName = streamName;
        return this;
    }

    public PutRecordRequest withPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
        return this;
    }

    public PutRecordRequest withData(ByteBuffer data) {
        this.data = data;
        return this;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getPartitionKey() {
        return partitionKey;
    }

    public ByteBuffer getData() {
        return data;
    }
}
