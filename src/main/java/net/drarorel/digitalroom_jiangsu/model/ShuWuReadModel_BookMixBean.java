/*
 * The same as ShuWuReadModelBean plus an int isDigital flag, with plain accessors and no logic.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

/**
 * 上海图书 左侧图书分类列表 JavaBean
 */

public class ShuWuReadModel_BookMixBean {

/*
		"BookMix": {
			{
				"Catalog": 零售数字,
				"CatalogCode": 20150723100025808,
				"datas": {}
			},
			{
				"Catalog": 独家数字,
				"CatalogCode": 20150723100518090,
				"datas": {}
			},
			...
		}
 */

	private String Catalog;
	private String CatalogCode;
	private List<?> datas;
	//0表示实体 1表示数字
	private int isDigital;

	/**
	 * Returns an int although named like a boolean test; it is 0 when the flag is never set.
	 */
	public int isDigital() {
		return isDigital;
	}

	/**
	 * Named setDigital, so JavaBeans-style tools see a property called digital, not isDigital.
	 */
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

	public List<?> getDatas() {
		return datas;
	}

	public void setDatas(List<?> datas) {
		this.datas = datas;
	}
}
