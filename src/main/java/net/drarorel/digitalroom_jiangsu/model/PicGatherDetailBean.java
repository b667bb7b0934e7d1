/*
 * Describes one item by Id, a WorkId, a Status with its StatusStr text and a Path, all Strings
 * stored without validation.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing the field set breaks loading of
 * previously serialized instances.
 */
public class PicGatherDetailBean implements Serializable {
    private String Id;
    private String WorkId;
    /**
     * Status and StatusStr are set separately and never derived from each other.
     */
    private String Status;
    private String StatusStr;
    private String Path;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getWorkId() {
        return WorkId;
    }

    public void setWorkId(String workId) {
        WorkId = workId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setStatusStr(String StatusStr){
      this.StatusStr=StatusStr;
     }
     public String getStatusStr(){
      return this.StatusStr;
     }
     public void setPath(String Path){
      this.Path=Path;
     }
     public String getPath(){
      return this.Path;
     }

}
