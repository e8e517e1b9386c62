/*
 * Reads a team object into a serializable record. A null object gives a null team, which lets
 * ranking rows read optional teams without checks.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

import org.json.JSONObject;

import java.io.Serializable;

/** A team of a match: {"id", "name", "icon", "link"} (link: the team's page). */
public class TeamInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
    public String icon;
    public String link;

    static TeamInfo read(JSONObject json) {
        if (json == null) {
            return null;
        }
        TeamInfo team = new TeamInfo();
        // A missing id reads as 0 and missing texts read as empty strings.
        team.id = json.optLong("id");
        team.name = json.optString("name");
        team.icon = json.optString("icon");
        team.link = json.optString("link");
        return team;
    }
}
