/*
 * Loads a star's profile and four lists of the star's videos from a given host into a StarDetail.
 * The constructor fills the query once, so each execute sends the same id and catalog. parse reads
 * every list with ModelReaders.STAR_VIDEO and then sets each count from that list's size, not from
 * the answer.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.StarDetail;

import org.json.JSONException;
import org.json.JSONObject;

/** A star and the star's videos: GET http://{host}/star/detail.api?id=..&catalog=... */
public class StarDetailRequest extends JsonRequest<StarDetail> {
    private final String host;
    /**
     * Filled only in the constructor; execute reuses it unchanged.
     */
    private final Bundle params = new Bundle();

    public StarDetailRequest(Context context, String id, int channelCatalog, String host) {
        this.host = host;
        params.putString("id", id);
        // The catalog number travels as text, e.g. 2 becomes "2".
        params.putString("catalog", String.valueOf(channelCatalog));
    }

    public StarDetail execute() throws java.io.IOException {
        return get("http://" + host + "/star/detail.api", params, null, null);
    }

    @Override
    protected StarDetail parse(JSONObject json) throws JSONException {
        StarDetail s = new StarDetail();
        s.setId(json.optString("id"));
        s.setName(json.optString("name"));
        s.setType(json.optString("type"));
        s.setBirthdate(json.optString("birthdate"));
        s.setBirthplace(json.optString("birthplace"));
        s.setImageUrl(json.optString("imageUrl"));
        s.setInfo(json.optString("info"));
        s.setStarVideos(list(json.optJSONArray("starVideos"), ModelReaders.STAR_VIDEO));
        // The answer's key "dramas" fills the drama list, and "numDramas" fills the numbered one.
        s.setDramaList(list(json.optJSONArray("dramas"), ModelReaders.STAR_VIDEO));
        s.setNumDramaList(list(json.optJSONArray("numDramas"), ModelReaders.STAR_VIDEO));
        s.setSeiyuuVideos(list(json.optJSONArray("seiyuuVideos"), ModelReaders.STAR_VIDEO));
        // Counts are taken from the lists just parsed, e.g. three entries in starVideos give a
        // count of 3, so a count never disagrees with its list.
        s.setStarVideoCount(s.getStarVideos().size());
        s.setDramaCount(s.getDramaList().size());
        s.setNumDramaCount(s.getNumDramaList().size());
        s.setSeiyuuCount(s.getSeiyuuVideos().size());
        return s;
    }
}
