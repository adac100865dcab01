/*
 * Immutable record of one campaign: four string fields set once by the constructor.
 */
package model;

/** One campaign of a push log: the push's campaign id and its two other ids (intent extras). */
public final class CampaignEntry {
    public final String campaignId;
    public final String sendId;
    public final String messageId;
    /**
     * openedAt is kept as a plain string like the other fields, and nothing here checks its
     * format.
     */
    public final String openedAt;

    public CampaignEntry(String campaignId, String sendId, String messageId, String openedAt) {
        this.campaignId = campaignId;
        this.sendId = sendId;
        this.messageId = messageId;
        this.openedAt = openedAt;
    }
}
