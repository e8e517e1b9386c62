/*
 * Holds a type id and the flag that marks whether it is the main type.
 */
package com.zalnera.android.data.model;

/** A type a related video belongs to; flag 1 marks the main one. */
public class RelatedType extends BaseModel {
    private int typeId;
    /**
     * Both ints default to 0, so a type whose flag was never set is not the main one.
     */
    private int flag;


    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
