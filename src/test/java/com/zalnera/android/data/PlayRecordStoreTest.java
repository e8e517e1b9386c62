/*
 * Saves a PlayRecord through PlayRecordStore and reads the newest row of its table straight from
 * DatabaseHelper to check the JSON stored in the params column. It then builds an ErrorReport from
 * QosParams and checks that its Bundle carries the error values plus the network value and device
 * id of the current device. Ordering by _id DESC makes the row just saved the first one, even if
 * the table held earlier rows.
 */
package com.zalnera.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.zalnera.android.data.database.DatabaseHelper;
import com.zalnera.android.data.qos.QosDevice;
import com.zalnera.android.data.qos.QosParams;
import com.zalnera.android.data.report.ErrorReport;
import com.zalnera.android.data.report.PlayRecord;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayRecordStoreTest {

    @Test
    public void savedPlayRecordReadsBackAndErrorReportCarriesItsContext() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The record takes its device values, including a uuid, from QosDevice, which is why the
        // saved JSON has a uuid key.
        PlayRecord pr = new PlayRecord(QosDevice.getInstance(context));
        pr.setSessionId("s-1");
        pr.vid = 42L;
        pr.siteId = "7";
        pr.setChannelVid(9L);
        pr.setVt("4");
        PlayRecordStore.getInstance(context).save(pr);

        Cursor c = DatabaseHelper.getInstance(context).query(PlayRecordStore.TABLE,
                new String[] {"params"}, null, null, "_id DESC");
        assertTrue(c.moveToFirst());
        // The params column holds the record as JSON text with numbers as strings. For example,
        // vid 42L reads back as "42", and the channel vid 9 is stored under "cid".
        JSONObject saved = new JSONObject(c.getString(0));
        c.close();
        assertEquals("play", saved.getString("type"));
        assertEquals("s-1", saved.getString("sessionid"));
        assertEquals("42", saved.getString("vid"));
        assertEquals("7", saved.getString("siteid"));
        assertEquals("9", saved.getString("cid"));
        assertEquals("4", saved.getString("vt"));
        assertTrue(saved.has("uuid"));

        ErrorReport re = new ErrorReport(QosParams.get(context));
        re.type = "1";
        re.content = "e::url";
        Bundle params = re.toParams();
        assertEquals("error", params.getString("type"));
        assertEquals("1", params.getString("errortype"));
        assertEquals("e::url", params.getString("content"));
        // The expected network value is read from QosParams again, so the check holds only while
        // that value stays the same between the two reads.
        assertEquals(String.valueOf(QosParams.get(context).network), params.getString("net"));
        assertEquals(QosDevice.getInstance(context).deviceId, params.getString("deviceid"));
    }
}
