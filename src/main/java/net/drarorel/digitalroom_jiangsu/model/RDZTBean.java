/*
 * Holds one record as eleven String properties, among them Title, Author, FileName, AbstractChn,
 * UpdateTime and Img, each with a plain getter and setter and no validation.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the JVM derives one from the fields;
 * changing them breaks reading previously serialized instances.
 */
public class RDZTBean implements Serializable {
    private String Title;
    private String Author;
    private String JiGou;
    /**
     * KeyChn, like every field here, is one String that the class never splits, so any separators
     * inside it are kept exactly as supplied.
     */
    private String KeyChn;
    private String FileName;
    private String ZhuTi;
    private String ZWKM;
    private String TradeCode;
    private String AbstractChn;
    /**
     * UpdateTime is text, so sorting records by it relies on the caller's string format rather
     * than on a parsed date.
     */
    private String UpdateTime;
    private String Img;
    
     public void setTitle(String Title){
      this.Title=Title;
     }
     public String getTitle(){
      return this.Title;
     }
     public void setAuthor(String Author){
      this.Author=Author;
     }
     public String getAuthor(){
      return this.Author;
     }
     public void setJiGou(String JiGou){
      this.JiGou=JiGou;
     }
     public String getJiGou(){
      return this.JiGou;
     }
     public void setKeyChn(String KeyChn){
      this.KeyChn=KeyChn;
     }
     public String getKeyChn(){
      return this.KeyChn;
     }
     public void setFileName(String FileName){
      this.FileName=FileName;
     }
     public String getFileName(){
      return this.FileName;
     }
     public void setZhuTi(String ZhuTi){
      this.ZhuTi=ZhuTi;
     }
     public String getZhuTi(){
      return this.ZhuTi;
     }
     public void setZWKM(String ZWKM){
      this.ZWKM=ZWKM;
     }
     public String getZWKM(){
      return this.ZWKM;
     }
     public void setTradeCode(String TradeCode){
      this.TradeCode=TradeCode;
     }
     public String getTradeCode(){
      return this.TradeCode;
     }
     public void setAbstractChn(String AbstractChn){
      this.AbstractChn=AbstractChn;
     }
     public String getAbstractChn(){
      return this.AbstractChn;
     }
     public void setUpdateTime(String UpdateTime){
      this.UpdateTime=UpdateTime;
     }
     public String getUpdateTime(){
      return this.UpdateTime;
     }
     public void setImg(String Img){
      this.Img=Img;
     }
     public String getImg(){
      return this.Img;
     }

}
