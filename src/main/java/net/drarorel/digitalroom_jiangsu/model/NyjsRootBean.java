/*
 * Holds string flag, totalCount, reason and data next to a separate NyjsDetailBean kept in
 * dataModel.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class NyjsRootBean {

    private String flag;
    private NyjsDetailBean dataModel;
    /**
     * totalCount is text, so numeric use needs parsing by the caller.
     */
    private String totalCount;
    private String reason;
    /**
     * data and dataModel are unrelated fields: setting the string data does not fill dataModel,
     * which stays null until setDataModel is called.
     */
    private String data;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public NyjsDetailBean getDataModel() {
        return dataModel;
    }

    public void setDataModel(NyjsDetailBean dataModel) {
        this.dataModel = dataModel;
    }
}
