/*
 * Plain holder of the option one user chose in one topic's vote.
 */
package com.zalnera.android.data;

/** The option a user chose in a topic's vote. */
public class VoteRecord {
    public String userId;
    public String topicId;
    public String optionId;
}
