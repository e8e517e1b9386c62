/*
 * Holds a star's profile as seven strings: id, name, type, birth date and place, picture url and
 * info text. Every field has a plain getter and setter. The birth date stays as text, so any
 * parsing or formatting happens where it is shown. StarDetail extends this class with the star's
 * videos.
 */
package com.zalnera.android.data.model;

/** Who a star is. */
public class StarProfile extends BaseModel {
    private String id;
    private String name;
    /**
     * Kept exactly as given; nothing here checks it against a set of values.
     */
    private String type;
    private String birthdate;
    private String birthplace;
    private String imageUrl;
    private String info;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public void setBirthplace(String birthplace) {
        this.birthplace = birthplace;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
