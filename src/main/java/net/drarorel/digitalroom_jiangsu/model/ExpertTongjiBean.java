/*
 * Holds three int counters, phoneCount, messageCount and vedioCount, each with a setter and
 * getter. With no constructor, a fresh instance reports 0 for all three until they are set.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class ExpertTongjiBean {
    private int phoneCount;
    private int messageCount;
    private int vedioCount;

    public void setVedioCount(int vedioCount) {
        this.vedioCount = vedioCount;
    }

    public int getVedioCount() {
        return vedioCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setPhoneCount(int phoneCount) {
        this.phoneCount = phoneCount;
    }

    public int getPhoneCount() {
        return phoneCount;
    }
}
