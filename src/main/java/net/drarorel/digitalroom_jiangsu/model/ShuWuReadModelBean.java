/*
 * Holds one catalog group: a name, a code string and a wildcard list of datas, with plain
 * accessors.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

/**
 * 上海图书 左侧图书分类列表 JavaBean
 */

public class ShuWuReadModelBean {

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
	/**
	 * Typed List<?>, so items come back as Object and need a cast; the element type is not fixed
	 * here.
	 */
	private List<?> datas;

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
