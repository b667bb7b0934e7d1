/*
 * Holds four int values, RemainNum, CoutrySort, ProvinceSort and CountySort, each with a plain
 * getter and setter and no range check.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class Personjf{
    /**
     * As ints these read as 0 until set, so an unset value cannot be told apart from a real zero.
     */
    private int RemainNum;
    private int CoutrySort;
    private int ProvinceSort;
    private int CountySort;
    
     public void setRemainNum(int RemainNum){
      this.RemainNum=RemainNum;
     }
     public int getRemainNum(){
      return this.RemainNum;
     }
     public void setCoutrySort(int CoutrySort){
      this.CoutrySort=CoutrySort;
     }
     public int getCoutrySort(){
      return this.CoutrySort;
     }
     public void setProvinceSort(int ProvinceSort){
      this.ProvinceSort=ProvinceSort;
     }
     public int getProvinceSort(){
      return this.ProvinceSort;
     }
     public void setCountySort(int CountySort){
      this.CountySort=CountySort;
     }
     public int getCountySort(){
      return this.CountySort;
     }

}
