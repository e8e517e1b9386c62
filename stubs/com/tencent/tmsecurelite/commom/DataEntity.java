/* Stand-in for the phone-security service's result entry (DataEntity): a JSON object of fields. */
package com.tencent.tmsecurelite.commom;

import org.json.JSONException;
import org.json.JSONObject;

public class DataEntity extends JSONObject {
	public DataEntity() {
	}

	public DataEntity(String json) throws JSONException {
		super(json);
	}
}
