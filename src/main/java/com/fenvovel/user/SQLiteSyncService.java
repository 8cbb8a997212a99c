package com.fenvovel.user;

import android.database.sqlite.SQLiteDatabase;

import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.foundation.network.HttpNetwork;
import com.fenvovel.foundation.network.NetworkResponse;
import com.fenvovel.foundation.util.MD5Generator;
import com.fenvovel.foundation.vo.ServiceStatus;
import com.fenvovel.user.vo.SyncDataType;
import com.fenvovel.user.vo.SyncInput;
import com.fenvovel.user.vo.SyncOutput;
import com.fenvovel.user.vo.SyncRecord;
import com.fenvovel.user.vo.SyncRequest;
import com.fenvovel.user.vo.SyncResponse;
import com.fenvovel.user.vo.UserServiceStatus;
import com.fenvovel.user.vo.UserSyncTimestamp;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two-way sync of the local store with the cloud sync API. Each call uploads the records of one
 * data type that changed locally (RECORD_NEW as fresh records, RECORD_UPDATE as updated ones)
 * with the time of the user's last sync, then replaces the local rows with the versions the
 * server returns, stored as RECORD_UNCHANGED, and keeps the server's sync time. A record the
 * server inserted carries the local sync id it replaces as its original id. Nothing local changes
 * unless the server answers OK.
 */
final class SQLiteSyncService {

    private final UserServiceConfig config;

    public SQLiteSyncService(UserServiceConfig config) {
        this.config = config;
    }

    public SyncResponse syncMarkers(SQLiteDatabase db, SyncRequest request) throws UserServiceException {
        try {
            ArrayList<SyncRecord> fresh = new ArrayList<SyncRecord>();
            ArrayList<SyncRecord> updated = new ArrayList<SyncRecord>();
            for (ROMarker marker : SQLiteSyncDataHandler.getSyncMarkers(db, null)) {
                addRecord(marker.getStatus(), marker.getSyncId(), marker.toJsonPacket(), marker.getModifiedUtcTimestamp(),
                        marker.getChecksum(), fresh, updated);
            }
            SyncOutput output = upload(db, request, SyncDataType.MARKERS, fresh, updated);
            if (isOk(output)) {
                store(db, request, SyncDataType.MARKERS, output, record -> {
                    ROMarker marker = new ROMarker();
                    marker.fromJSonPacket(record.getData());
                    marker.setSyncId(record.getSyncId());
                    marker.setChecksum(checksumOf(record));
                    SQLiteSyncDataHandler.replaceSyncMarker(db, localSyncId(record), marker);
                });
            }
            return toResponse(output);
        } catch (JSONException e) {
            throw new UserServiceException(e);
        }
    }

    public SyncResponse syncItems(SQLiteDatabase db, SyncRequest request) throws UserServiceException {
        try {
            ArrayList<SyncRecord> fresh = new ArrayList<SyncRecord>();
            ArrayList<SyncRecord> updated = new ArrayList<SyncRecord>();
            for (ROItem item : SQLiteSyncDataHandler.getSyncItems(db, null)) {
                addRecord(item.getStatus(), item.getSyncId(), item.toJsonPacket(), item.getModifiedUtcTimestamp(),
                        item.getChecksum(), fresh, updated);
            }
            SyncOutput output = upload(db, request, SyncDataType.ITEMS, fresh, updated);
            if (isOk(output)) {
                store(db, request, SyncDataType.ITEMS, output, record -> {
                    ROItem item = new ROItem();
                    item.fromJSonPacket(record.getData());
                    item.setSyncId(record.getSyncId());
                    item.setChecksum(checksumOf(record));
                    SQLiteSyncDataHandler.replaceSyncItem(db, localSyncId(record), item);
                });
            }
            return toResponse(output);
        } catch (JSONException e) {
            throw new UserServiceException(e);
        }
    }

    public SyncResponse syncProfiles(SQLiteDatabase db, SyncRequest request) throws UserServiceException {
        try {
            ArrayList<SyncRecord> fresh = new ArrayList<SyncRecord>();
            ArrayList<SyncRecord> updated = new ArrayList<SyncRecord>();
            for (ROProfile profile : SQLiteSyncDataHandler.getSyncProfiles(db, null)) {
                addRecord(profile.getStatus(), profile.getSyncId(), profile.toJsonPacket(), profile.getModifiedUtcTimestamp(),
                        profile.getChecksum(), fresh, updated);
            }
            SyncOutput output = upload(db, request, SyncDataType.PROFILE, fresh, updated);
            if (isOk(output)) {
                store(db, request, SyncDataType.PROFILE, output, record -> {
                    ROProfile profile = new ROProfile();
                    profile.fromJSonPacket(record.getData());
                    profile.setSyncId(record.getSyncId());
                    profile.setChecksum(checksumOf(record));
                    SQLiteSyncDataHandler.replaceSyncProfile(db, localSyncId(record), profile);
                });
            }
            return toResponse(output);
        } catch (JSONException e) {
            throw new UserServiceException(e);
        }
    }

    public SyncResponse syncTripPlans(SQLiteDatabase db, SyncRequest request) throws UserServiceException {
        try {
            ArrayList<SyncRecord> fresh = new ArrayList<SyncRecord>();
            ArrayList<SyncRecord> updated = new ArrayList<SyncRecord>();
            for (ROTripPlan tripPlan : SQLiteSyncDataHandler.getSyncTripPlans(db, null)) {
                long modified = tripPlan.getLastModifiedTime() == null ? 0 : tripPlan.getLastModifiedTime();
                addRecord(tripPlan.getStatus(), tripPlan.getSyncId(), tripPlan.toJsonPacket(), modified,
                        tripPlan.getChecksum(), fresh, updated);
            }
            SyncOutput output = upload(db, request, SyncDataType.TRIPPLAN, fresh, updated);
            if (isOk(output)) {
                store(db, request, SyncDataType.TRIPPLAN, output, record -> {
                    ROTripPlan tripPlan = new ROTripPlan();
                    tripPlan.fromJSonPacket(record.getData());
                    tripPlan.setSyncId(record.getSyncId());
                    tripPlan.setChecksum(checksumOf(record));
                    SQLiteSyncDataHandler.replaceSyncTripPlan(db, localSyncId(record), tripPlan);
                });
            }
            return toResponse(output);
        } catch (JSONException e) {
            throw new UserServiceException(e);
        }
    }

    /** Writes one record that the server sent into the local table. */
    private interface RecordWriter {
        void write(SyncRecord record) throws JSONException;
    }

    /** Stores what the server sent, and its sync time, in one transaction. */
    private static void store(SQLiteDatabase db, SyncRequest request, SyncDataType type, SyncOutput output,
            RecordWriter writer) throws JSONException {
        db.beginTransaction();
        try {
            for (SyncRecord record : received(output)) {
                writer.write(record);
            }
            saveSyncTimestamp(db, request, type, output);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void addRecord(RecordStatus status, String syncId, JSONObject data, long modifiedUtcTimestamp, String checksum,
            ArrayList<SyncRecord> fresh, ArrayList<SyncRecord> updated) {
        SyncRecord record = new SyncRecord();
        record.setSyncId(syncId);
        record.setData(data);
        record.setModifiedUtcTimestamp(modifiedUtcTimestamp);
        record.setChecksum(checksum);
        if (status == RecordStatus.RECORD_NEW) {
            fresh.add(record);
        } else {
            updated.add(record);
        }
    }

    /**
     * Posts the changed records with the last sync time of this user and type. A reply without a
     * body gives an output whose status carries the HTTP status and error body.
     */
    private SyncOutput upload(SQLiteDatabase db, SyncRequest request, SyncDataType type, ArrayList<SyncRecord> fresh,
            ArrayList<SyncRecord> updated) throws UserServiceException {
        long start = System.currentTimeMillis();
        try {
            SyncInput input = new SyncInput();
            input.setContext(request.getContext());
            input.setApplicationId(request.getApplicationId());
            input.setApplicationSignature(request.getApplicationSignature());
            input.setSecureToken(request.getSecureToken());
            input.setType(type);
            input.setLastSyncTimestamp(SQLiteSyncDataHandler.queryUserSyncTimestamp(db, userIdOf(request), type).getLastSyncTimestamp());
            input.setFreshRecords(fresh);
            input.setUpdatedRecords(updated);

            String url = config.getProperty("service.user.cloud.sync.url");
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("content-type", "application/json");
            UserLogger.log(SQLiteSyncService.class, LogPriority.debug, "sync " + type + " url: " + url + ", fresh: " + fresh.size()
                    + ", updated: " + updated.size());
            NetworkResponse response = HttpNetwork.getInstance().post(url, headers, request.getContext(),
                    new StringEntity(input.toJsonPacket().toString(), "UTF-8"));

            SyncOutput output = new SyncOutput();
            output.setStatus(new ServiceStatus());
            if (response.data != null && response.data.length > 0) {
                output.fromJSonPacket(new JSONObject(new String(response.data, "UTF-8")));
            } else {
                output.getStatus().setNetworkStatus(response.status);
                if (response.errorData != null) {
                    output.getStatus().setErrorData(new String(response.errorData, "UTF-8"));
                }
            }
            return output;
        } catch (Throwable t) {
            throw new UserServiceException(t);
        } finally {
            UserLogger.log(SQLiteSyncService.class, LogPriority.debug, "finish sync " + type + " request to cloud, and cost time is "
                    + (System.currentTimeMillis() - start));
        }
    }

    private static boolean isOk(SyncOutput output) {
        return output.getStatus() != null && output.getStatus().getStatusCode() == UserServiceStatus.OK.value();
    }

    private static ArrayList<SyncRecord> received(SyncOutput output) {
        ArrayList<SyncRecord> records = new ArrayList<SyncRecord>(output.getInsertedRecords());
        records.addAll(output.getUpdatedRecords());
        return records;
    }

    /**
     * The local row a returned record replaces: the original id of a record the server inserted,
     * else the record's own sync id.
     */
    private static String localSyncId(SyncRecord record) {
        String originalId = record.getOriginalId();
        return originalId != null && originalId.length() > 0 ? originalId : record.getSyncId();
    }

    private static String checksumOf(SyncRecord record) {
        String checksum = record.getChecksum();
        if (checksum != null && checksum.length() > 0) {
            return checksum;
        }
        return MD5Generator.generateMD5(String.valueOf(record.getData()));
    }

    private static String userIdOf(SyncRequest request) {
        if (request.getContext() != null && request.getContext().getUserContext() != null
                && request.getContext().getUserContext().getUserId() != null) {
            return request.getContext().getUserContext().getUserId();
        }
        return "";
    }

    private static void saveSyncTimestamp(SQLiteDatabase db, SyncRequest request, SyncDataType type, SyncOutput output) {
        UserSyncTimestamp timestamp = SQLiteSyncDataHandler.queryUserSyncTimestamp(db, userIdOf(request), type);
        timestamp.setLastSyncTimestamp(output.getLatestSyncTimestamp());
        SQLiteSyncDataHandler.replaceUserSyncTimestamp(db, timestamp);
    }

    private static SyncResponse toResponse(SyncOutput output) {
        SyncResponse response = new SyncResponse();
        response.setStatus(output.getStatus());
        response.setLatestSyncTimestamp(output.getLatestSyncTimestamp());
        return response;
    }
}
