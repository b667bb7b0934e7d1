/*
 * Holds one catalog group as name and code strings, an untyped datas value and an int isDigital
 * flag, with accessors only.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * post零售--图书单本响应的json JavaBean
 * “零售” 京东、当当、自建、（各省资源）、中信图书
 */

public class ShuWuModel_BookMixSingleBean {

	/*
			"BookMix": {
        {
            "Catalog": 零售,
            "CatalogCode": 20150723102622913,
            "datas": [
                {
                    "isDigital": 1,
                    "Code": "ZB160531"
                },
                {
                    "isDigital": 0,
                    "Code": "TS1017826"
                },
                {
                    "isDigital": 1,
                    "Code": "TS1011856"
                },
                {
                    "isDigital": 1,
                    "Code": "TS1011478"
                },

							...

                {
                    "isDigital": 1,
                    "Code": "TS1011902"
                }
            ]
        },
        ...
     */

	private String Catalog;
	/**
	 * A long digit string in the sample, kept as text so no precision is lost.
	 */
	private String CatalogCode;
	/**
	 * Typed Object, so callers must cast it before use. The sample shows a list of entries, each
	 * with its own isDigital and Code.
	 */
	private Object datas;
	//0表示实体 1表示数字
	private int isDigital;

	/**
	 * Returns an int despite the is prefix, so callers compare it with 0 or 1 rather than test it
	 * as a boolean.
	 */
	public int isDigital() {
		return isDigital;
	}

	public void setDigital(int digital) {
		isDigital = digital;
	}

	public String getCatalogCode() {
		return CatalogCode;
	}

	public void setCatalogCode(String catalogCode) {
		CatalogCode = catalogCode;
	}

	public String getCatalog() {
		return Catalog;
	}

	public void setCatalog(String catalog) {
		Catalog = catalog;
	}

	public Object getDatas() {
		return datas;
	}

	public void setDatas(Object datas) {
		this.datas = datas;
	}

}
