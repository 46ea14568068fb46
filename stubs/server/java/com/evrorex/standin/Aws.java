/*
 * Stand-in for AWS as the app's SDK calls it, part of StandInServer: DynamoDB (JSON 1.0: Query with KeyConditions
 * EQ/GT on tables and named indexes, PutItem, UpdateItem, DeleteItem, Scan) over in-memory tables declared and
 * seeded in stubs/data/dynamodb.json; S3 objects (PUT, GET, HEAD, DELETE; issue pages kept "in S3" come from
 * StandInServer.content); Kinesis PutRecord(s); Cognito GetId / GetOpenIdToken / GetCredentialsForIdentity and STS
 * AssumeRoleWithWebIdentity, a plain sign-in that hands out throwaway credentials.
 */
package com.evrorex.standin;

import com.evrorex.standin.StandInServer.Req;
import com.evrorex.standin.StandInServer.Res;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import static com.evrorex.standin.StandInServer.GSON;
import static com.evrorex.standin.StandInServer.obj;
import static com.evrorex.standin.StandInServer.s;

final class Aws {
    /** The app's Cognito settings (com.garvalix.utils.Values jGetKey_K_A, _K_B, _K_C). */
    static final String ACCOUNT = "000000000000", POOL = "eu-west-1:00000000-0000-0000-0000-000000000000",
            ROLE = "arn:aws:iam::000000000000:role/Cognito_Unauth_Role";

    private static final class Table {
        final List<String> key;
        final Map<String, List<String>> indexes = new HashMap<>();
        final Map<String, JsonObject> items = new LinkedHashMap<>();

        Table(List<String> key) {
            this.key = key;
        }
    }

    private static final class Fault extends Exception {
        final String type;

        Fault(String type, String message) {
            super(message);
            this.type = type;
        }
    }

    private static final class S3Object {
        final byte[] data;
        final String type;
        final long modified = System.currentTimeMillis();

        S3Object(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    private final StandInServer server;
    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final Map<String, S3Object> objects = new ConcurrentHashMap<>();
    private final Map<String, List<String>> streams = new HashMap<>();
    private final Map<String, String> identities = new ConcurrentHashMap<>(), tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long sequence = 49500000000000000L;

    Aws(StandInServer server, JsonObject conf) {
        this.server = server;
        for (Map.Entry<String, JsonElement> e : conf.getAsJsonObject("tables").entrySet()) {
            JsonObject t = e.getValue().getAsJsonObject();
            Table table = new Table(strings(t.getAsJsonArray("key")));
            if (t.has("indexes"))
                for (Map.Entry<String, JsonElement> i : t.getAsJsonObject("indexes").entrySet()) table.indexes.put(i.getKey(), strings(i.getValue().getAsJsonArray()));
            tables.put(e.getKey(), table);
        }
        try {
            for (Map.Entry<String, JsonElement> e : conf.getAsJsonObject("items").entrySet())
                for (JsonElement item : e.getValue().getAsJsonArray()) dynamo("PutItem", put(e.getKey(), item.getAsJsonObject()));
        } catch (Fault f) {
            throw new IllegalArgumentException("dynamodb.json: " + f.getMessage());
        }
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    private static JsonObject put(String table, JsonObject item) {
        JsonObject request = obj("TableName", table);
        request.add("Item", item);
        return request;
    }

    // ---------------------------------------------------------------- what the newsstand API records and reads

    /** tbl_mag_details: the latest and first issue dates and the latest issue id, from the issues in the data. */
    synchronized void seedIssueDates(String mid, String latest, String first, String latestId) {
        JsonObject item = tables.get("tbl_mag_details").items.get(key(tables.get("tbl_mag_details").key, value("mid", mid)));
        if (item == null) return;
        item.add("anlid", attr("S", latest));
        item.add("anfid", attr("S", first));
        item.add("anlii", attr("S", latestId));
    }

    synchronized String magDetail(String mid, String attribute) {
        JsonObject item = tables.get("tbl_mag_details").items.get(key(tables.get("tbl_mag_details").key, value("mid", mid)));
        return item == null || !item.has(attribute) ? "0" : s(item.getAsJsonObject(attribute), "S");
    }

    synchronized void putPurchase(String uuid, String mid, String issueId) {
        JsonObject item = value("uid", uuid);
        item.add("iss_id", attr("S", issueId));
        item.add("mid", attr("S", mid));
        item.add("ad", attr("N", String.valueOf(System.currentTimeMillis() / 1000)));
        store("user_issues", item);
    }

    synchronized void putSubscription(String id, String uuid, String mid, long start, long end) {
        JsonObject item = value("Id", id);
        item.add("uid", attr("S", uuid));
        item.add("mid", attr("S", mid));
        item.add("ad", attr("N", String.valueOf(System.currentTimeMillis() / 1000)));
        item.add("sd", attr("N", String.valueOf(start)));
        item.add("ed", attr("N", String.valueOf(end)));
        store("user_subs", item);
    }

    synchronized boolean bought(String uuid, String issueId) {
        for (JsonObject i : tables.get("user_issues").items.values())
            if (uuid.equals(text(i, "uid")) && issueId.equals(text(i, "iss_id"))) return true;
        return false;
    }

    /** The user's subscriptions to the magazine as {start, end} in seconds. */
    synchronized List<long[]> subscriptions(String uuid, String mid) {
        List<long[]> out = new ArrayList<>();
        for (JsonObject i : tables.get("user_subs").items.values())
            if (uuid.equals(text(i, "uid")) && mid.equals(text(i, "mid")))
                out.add(new long[] {Long.parseLong(text(i, "sd")), Long.parseLong(text(i, "ed"))});
        return out;
    }

    synchronized List<String> records(String stream) {
        return new ArrayList<>(streams.getOrDefault(stream, Collections.emptyList()));
    }

    private void store(String table, JsonObject item) {
        try {
            dynamo("PutItem", put(table, item));
        } catch (Fault f) {
            throw new IllegalStateException(f.getMessage());
        }
    }

    private static JsonObject attr(String type, String v) {
        return obj(type, v);
    }

    private static JsonObject value(String name, String s) {
        JsonObject o = new JsonObject();
        o.add(name, attr("S", s));
        return o;
    }

    private static String text(JsonObject item, String name) {
        JsonObject a = item.getAsJsonObject(name);
        return a == null ? "" : a.has("S") ? s(a, "S") : s(a, "N");
    }

    // ---------------------------------------------------------------- JSON protocols (X-Amz-Target)

    Res target(Req r) {
        String target = r.h.get("x-amz-target"), op = target.substring(target.indexOf('.') + 1);
        boolean dynamo = target.startsWith("DynamoDB_");
        String body;
        int code = 200;
        try {
            JsonObject in = StandInServer.parse(new String(r.body, StandardCharsets.UTF_8));
            synchronized (this) {
                if (dynamo) body = GSON.toJson(dynamo(op, in));
                else if (target.startsWith("AWSCognitoIdentityService.")) body = GSON.toJson(cognito(op, in));
                else if (target.startsWith("Kinesis_")) body = GSON.toJson(kinesis(op, in));
                else throw new Fault("UnknownOperationException", target);
            }
        } catch (Fault f) {
            code = 400;
            JsonObject error = obj("__type", (dynamo ? "com.amazonaws.dynamodb.v20120810#" : "") + f.type);
            error.addProperty("message", f.getMessage());
            body = GSON.toJson(error);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        Res res = new Res(code, dynamo ? "application/x-amz-json-1.0" : "application/x-amz-json-1.1", bytes);
        CRC32 crc = new CRC32();
        crc.update(bytes);
        res.h.put("x-amz-crc32", String.valueOf(crc.getValue()));
        res.h.put("x-amzn-RequestId", UUID.randomUUID().toString());
        return res;
    }

    private JsonObject dynamo(String op, JsonObject in) throws Fault {
        Table t = tables.get(s(in, "TableName"));
        if (t == null) throw new Fault("ResourceNotFoundException", "Requested resource not found: Table: " + s(in, "TableName") + " not found");
        JsonObject out = new JsonObject();
        switch (op) {
            case "PutItem": {
                JsonObject item = in.getAsJsonObject("Item");
                t.items.put(key(t, item), item);
                return out;
            }
            case "DeleteItem":
                t.items.remove(key(t, in.getAsJsonObject("Key")));
                return out;
            case "UpdateItem":
                return update(t, in);
            case "Query": {
                List<String> keys = in.has("IndexName") ? t.indexes.get(s(in, "IndexName")) : t.key;
                if (keys == null) throw new Fault("ValidationException", "The table does not have the specified index: " + s(in, "IndexName"));
                List<JsonObject> found = select(t, in.getAsJsonObject("KeyConditions"), keys);
                if (keys.size() > 1) found.sort((a, b) -> compare(a.getAsJsonObject(keys.get(1)), b.getAsJsonObject(keys.get(1))));
                if (in.has("ScanIndexForward") && !in.get("ScanIndexForward").getAsBoolean()) Collections.reverse(found);
                return items(found);
            }
            case "Scan":
                return items(select(t, in.getAsJsonObject("ScanFilter"), Collections.emptyList()));
            default:
                throw new Fault("UnknownOperationException", op);
        }
    }

    private static String key(Table t, JsonObject item) throws Fault {
        for (String k : t.key) if (!item.has(k)) throw new Fault("ValidationException", "One of the required keys was not given a value");
        return key(t.key, item);
    }

    private static String key(List<String> keys, JsonObject item) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) b.append(GSON.toJson(item.get(k))).append('\u0001');
        return b.toString();
    }

    /** The items holding every key attribute (an index holds only those) that meet every condition. */
    private static List<JsonObject> select(Table t, JsonObject conditions, List<String> keys) throws Fault {
        List<JsonObject> out = new ArrayList<>();
        items:
        for (JsonObject item : t.items.values()) {
            for (String k : keys) if (!item.has(k)) continue items;
            if (conditions != null)
                for (Map.Entry<String, JsonElement> c : conditions.entrySet()) {
                    JsonObject cond = c.getValue().getAsJsonObject(), a = item.getAsJsonObject(c.getKey());
                    JsonObject v = cond.getAsJsonArray("AttributeValueList").get(0).getAsJsonObject();
                    String op = s(cond, "ComparisonOperator");
                    if (!op.equals("EQ") && !op.equals("GT")) throw new Fault("ValidationException", "Unsupported operator " + op);
                    if (a == null || (op.equals("EQ") ? compare(a, v) != 0 : compare(a, v) <= 0)) continue items;
                }
            out.add(StandInServer.copy(item));
        }
        return out;
    }

    private static int compare(JsonObject a, JsonObject b) {
        if (a.has("N") && b.has("N")) return new BigDecimal(s(a, "N")).compareTo(new BigDecimal(s(b, "N")));
        if (a.has("S") && b.has("S")) return s(a, "S").compareTo(s(b, "S"));
        return GSON.toJson(a).compareTo(GSON.toJson(b));
    }

    private static JsonObject items(List<JsonObject> found) {
        JsonObject out = new JsonObject();
        out.add("Items", GSON.toJsonTree(found));
        out.addProperty("Count", found.size());
        out.addProperty("ScannedCount", found.size());
        return out;
    }

    /** AttributeUpdates: PUT, DELETE (the attribute, or elements of a set) and ADD (a number or set elements). */
    private static JsonObject update(Table t, JsonObject in) throws Fault {
        JsonObject key = in.getAsJsonObject("Key");
        String k = key(t, key);
        JsonObject item = t.items.get(k), updated = new JsonObject();
        if (item == null) t.items.put(k, item = StandInServer.copy(key));
        if (in.has("AttributeUpdates"))
            for (Map.Entry<String, JsonElement> e : in.getAsJsonObject("AttributeUpdates").entrySet()) {
                String name = e.getKey(), action = s(e.getValue().getAsJsonObject(), "Action");
                JsonObject v = e.getValue().getAsJsonObject().getAsJsonObject("Value"), old = item.getAsJsonObject(name);
                String set = v == null ? null : v.has("SS") ? "SS" : v.has("NS") ? "NS" : null;
                if (action.equals("DELETE") && (v == null || old == null)) item.remove(name);
                else if (action.equals("DELETE") && set != null && old.has(set)) {
                    for (JsonElement x : v.getAsJsonArray(set)) old.getAsJsonArray(set).remove(x);
                    if (old.getAsJsonArray(set).size() == 0) item.remove(name);
                } else if (action.equals("ADD") && old != null && v.has("N"))
                    item.add(name, attr("N", new BigDecimal(s(old, "N")).add(new BigDecimal(s(v, "N"))).toPlainString()));
                else if (action.equals("ADD") && old != null && set != null) {
                    for (JsonElement x : v.getAsJsonArray(set)) if (!old.getAsJsonArray(set).contains(x)) old.getAsJsonArray(set).add(x);
                } else item.add(name, v);
                if (item.has(name)) updated.add(name, item.get(name));
            }
        JsonObject out = new JsonObject();
        if (s(in, "ReturnValues").equals("UPDATED_NEW")) out.add("Attributes", StandInServer.copy(updated));
        else if (s(in, "ReturnValues").equals("ALL_NEW")) out.add("Attributes", StandInServer.copy(item));
        return out;
    }

    private JsonObject kinesis(String op, JsonObject in) throws Fault {
        List<String> stream = streams.computeIfAbsent(s(in, "StreamName"), k -> new ArrayList<>());
        JsonArray results = new JsonArray();
        JsonArray records = op.equals("PutRecords") ? in.getAsJsonArray("Records") : null;
        if (records == null && !op.equals("PutRecord")) throw new Fault("UnknownOperationException", op);
        for (JsonElement e : records == null ? List.of((JsonElement) in) : records) {
            stream.add(new String(Base64.getDecoder().decode(s(e.getAsJsonObject(), "Data")), StandardCharsets.UTF_8));
            JsonObject result = obj("SequenceNumber", String.valueOf(++sequence));
            result.addProperty("ShardId", "shardId-000000000000");
            results.add(result);
        }
        if (records == null) return results.get(0).getAsJsonObject();
        JsonObject out = new JsonObject();
        out.addProperty("FailedRecordCount", 0);
        out.add("Records", results);
        return out;
    }

    // ---------------------------------------------------------------- sign-in: Cognito and STS

    private JsonObject cognito(String op, JsonObject in) throws Fault {
        if (op.equals("GetId")) {
            if (!s(in, "IdentityPoolId").equals(POOL) || in.has("AccountId") && !s(in, "AccountId").equals(ACCOUNT))
                throw new Fault("ResourceNotFoundException", "IdentityPool '" + s(in, "IdentityPoolId") + "' not found.");
            String id = POOL.substring(0, POOL.indexOf(':') + 1) + UUID.randomUUID();
            identities.put(id, POOL);
            return obj("IdentityId", id);
        }
        String id = s(in, "IdentityId");
        if (!identities.containsKey(id)) throw new Fault("ResourceNotFoundException", "Identity '" + id + "' not found.");
        JsonObject out = obj("IdentityId", id);
        if (op.equals("GetOpenIdToken")) {
            String token = secret(64);
            tokens.put(token, id);
            out.addProperty("Token", token);
        } else if (op.equals("GetCredentialsForIdentity")) {
            JsonObject c = obj("AccessKeyId", "ASIA" + secret(16).toUpperCase());
            c.addProperty("SecretKey", secret(40));
            c.addProperty("SessionToken", secret(96));
            c.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
            out.add("Credentials", c);
        } else {
            throw new Fault("UnknownOperationException", op);
        }
        return out;
    }

    Res sts(Req r) {
        String id = tokens.get(r.p("WebIdentityToken"));
        String error = !r.p("Action").equals("AssumeRoleWithWebIdentity") ? "InvalidAction" : !r.p("RoleArn").equals(ROLE) ? "AccessDenied" : id == null ? "InvalidIdentityToken" : null;
        String xml = error != null
                ? "<ErrorResponse><Error><Type>Sender</Type><Code>" + error + "</Code><Message>" + error + "</Message></Error><RequestId>" + UUID.randomUUID() + "</RequestId></ErrorResponse>"
                : "<AssumeRoleWithWebIdentityResponse xmlns=\"https://sts.amazonaws.com/doc/2011-06-15/\"><AssumeRoleWithWebIdentityResult>"
                + "<SubjectFromWebIdentityToken>" + id + "</SubjectFromWebIdentityToken><Audience>" + identities.get(id) + "</Audience>"
                + "<AssumedRoleUser><Arn>" + ROLE.replace(":iam:", ":sts:").replace(":role/", ":assumed-role/") + "/" + r.p("RoleSessionName") + "</Arn>"
                + "<AssumedRoleId>AROA" + secret(16).toUpperCase() + ":" + r.p("RoleSessionName") + "</AssumedRoleId></AssumedRoleUser>"
                + "<Credentials><SessionToken>" + secret(96) + "</SessionToken><SecretAccessKey>" + secret(40) + "</SecretAccessKey>"
                + "<Expiration>" + DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC).format(Instant.now().plusSeconds(3600)) + "</Expiration>"
                + "<AccessKeyId>ASIA" + secret(16).toUpperCase() + "</AccessKeyId></Credentials><Provider>cognito-identity.amazonaws.com</Provider>"
                + "</AssumeRoleWithWebIdentityResult><ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata></AssumeRoleWithWebIdentityResponse>";
        return new Res(error == null ? 200 : 400, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private String secret(int length) {
        StringBuilder b = new StringBuilder();
        while (b.length() < length) b.append(Long.toHexString(random.nextLong()));
        return b.substring(0, length);
    }

    // ---------------------------------------------------------------- S3

    /** bucket.s3[-region].amazonaws.com/key (virtual host) or s3[-region].amazonaws.com/bucket/key (path style). */
    Res s3(Req r) {
        String path = r.path().substring(1), bucket, key;
        int dot = r.host.indexOf(".s3");
        if (dot > 0) {
            bucket = r.host.substring(0, dot);
            key = path;
        } else {
            int slash = path.indexOf('/');
            bucket = slash < 0 ? path : path.substring(0, slash);
            key = slash < 0 ? "" : path.substring(slash + 1);
        }
        switch (r.method) {
            case "PUT": {
                objects.put(bucket + "/" + key, new S3Object(r.body, r.h.getOrDefault("content-type", "binary/octet-stream")));
                Res res = new Res(200, "application/xml", new byte[0]);
                res.h.put("ETag", etag(r.body));
                return res;
            }
            case "DELETE":
                objects.remove(bucket + "/" + key);
                return new Res(204, "application/xml", new byte[0]);
            default:
                return object(bucket, key);
        }
    }

    /** An object put before, else an issue file kept in that bucket. */
    Res object(String bucket, String key) {
        S3Object o = objects.get(bucket + "/" + key);
        Res res;
        try {
            res = o != null ? new Res(200, o.type, o.data) : server.content(bucket, key);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (res.code == 404)
            return new Res(404, "application/xml", ("<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message><Key>" + key + "</Key></Error>").getBytes(StandardCharsets.UTF_8));
        res.h.put("ETag", etag(res.body));
        res.h.put("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.withZone(ZoneOffset.UTC).format(Instant.ofEpochMilli(o != null ? o.modified : 0)));
        return res;
    }

    private static String etag(byte[] data) {
        try {
            StringBuilder b = new StringBuilder("\"");
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) b.append(String.format("%02x", x));
            return b.append('"').toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
