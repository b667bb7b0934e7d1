/*
 * Pairs a Code with its CatalogName as two String properties, both null until set, with no check
 * that either is non-empty.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class PicGatherCatalogBean {
    private String Code;
    private String CatalogName;
    
     public void setCode(String Code){
      this.Code=Code;
     }
     public String getCode(){
      return this.Code;
     }
     public void setCatalogName(String CatalogName){
      this.CatalogName=CatalogName;
     }
     public String getCatalogName(){
      return this.CatalogName;
     }

}
