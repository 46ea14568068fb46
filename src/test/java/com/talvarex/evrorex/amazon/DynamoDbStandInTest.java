package com.talvarex.evrorex.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.evrorex.standin.StandInServer;
import com.garvalix.model.AutoLogin;
import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/** The AWS SDK's DynamoDB client, signed in through the Cognito and STS stand-ins, against the stand-in tables (HTTPS). */
@RunWith(RobolectricTestRunner.class)
public class DynamoDbStandInTest {

    @Test
    public void aQueryByIndexReturnsWhatWasPutAndWhatAPurchaseRecorded() throws Exception {
        StandInServer.start();
        CognitoCachingCredentialsProvider credentials = new CognitoCachingCredentialsProvider(RuntimeEnvironment.getApplication(),
                "000000000000", "eu-west-1:00000000-0000-0000-0000-000000000000", "arn:aws:iam::000000000000:role/Cognito_Unauth_Role", null, Regions.EU_WEST_1);
        AmazonDynamoDBClient ddb = new AmazonDynamoDBClient(credentials);
        ddb.setRegion(Region.getRegion(Regions.AP_SOUTHEAST_1));

        Map<String, AttributeValue> item = new HashMap<>();
        item.put("uid", new AttributeValue().withS("uuid-put"));
        item.put("iss_id", new AttributeValue().withS("1002"));
        item.put("mid", new AttributeValue().withS("15537"));
        item.put("ad", new AttributeValue().withN("1746000000"));
        ddb.putItem(new PutItemRequest("user_issues", item));
        item.put("uid", new AttributeValue().withS("someone-else"));
        ddb.putItem(new PutItemRequest("user_issues", item));

        QueryResult put = purchases(ddb, "uuid-put");
        assertEquals(1, put.getItems().size());
        assertEquals("1002", put.getItems().get(0).get("iss_id").getS());
        assertEquals("1746000000", put.getItems().get(0).get("ad").getN());
        assertNull(put.getLastEvaluatedKey());

        ApiServices api = EvrorexService.getNormalServicess();
        AutoLogin guest = api.guestLogin("device-dynamo", "token", "en", "US", "android", "1", "15537").execute().body();
        api.insertSingleIssuePurchase("1003", decrypt(guest.getUserId()), "GoogleNS", "live", "{}", "", "mobile", "acme@@x1").execute();
        QueryResult bought = purchases(ddb, decrypt(guest.getUuid()));
        assertEquals(1, bought.getItems().size());
        assertEquals("1003", bought.getItems().get(0).get("iss_id").getS());
    }

    private static String decrypt(String cipherText) throws Exception {
        return new String(new AES256JNCryptor().decryptData(Base64.getDecoder().decode(cipherText), "YOUR_DECRYPTION_KEY".toCharArray()), "UTF-8");
    }

    private static QueryResult purchases(AmazonDynamoDBClient ddb, String uid) {
        Map<String, Condition> keys = new HashMap<>();
        keys.put("uid", new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(uid)));
        keys.put("ad", new Condition().withComparisonOperator(ComparisonOperator.GT).withAttributeValueList(new AttributeValue().withN("0")));
        return ddb.query(new QueryRequest().withTableName("user_issues").withKeyConditions(keys).withIndexName("ad-index"));
    }
}
