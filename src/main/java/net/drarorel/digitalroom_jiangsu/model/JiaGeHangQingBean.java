/*
 * Holds one price quote: kind, product and market names, a unit, a price and a date-time, all
 * Strings with plain accessors.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 农业频道-价格行情bean对象
 */
public class JiaGeHangQingBean {
    private String kindname;
	private String productname;

	private String marketname;
    private String unit;
    /**
     * price is text held apart from unit, so comparing quotes means parsing the number and
     * checking the units match; e.g. "3.5" in one unit and "3.5" in another are not the same
     * price.
     */
    private String price;
    private String datetime;
    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getDatetime() {
        return datetime;
    }



    public void setKindname(String kindname) {
        this.kindname = kindname;
    }

    public String getKindname() {
        return kindname;
    }


    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductname() {
        return productname;
    }

    public void setMarketname(String marketname) {
        this.marketname = marketname;
    }

    public String getMarketname() {
        return marketname;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }
}
