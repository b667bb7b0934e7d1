/*
 * Pairs a category name with a category code. The only constructor takes both, so no no-argument
 * construction exists. Neither value is checked, and either can later be replaced through its
 * setter.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class GatherPicCataBean {
    private String catagoeryName;

    public GatherPicCataBean(String catagoeryName,String catagoeryCode) {
        this.catagoeryName = catagoeryName;
        this.catagoeryCode=catagoeryCode;
    }

    public String getCatagoeryName() {
        return catagoeryName;
    }

    public void setCatagoeryName(String catagoeryName) {
        this.catagoeryName = catagoeryName;
    }

    public String getCatagoeryCode() {
        return catagoeryCode;
    }

    public void setCatagoeryCode(String catagoeryCode) {
        this.catagoeryCode = catagoeryCode;
    }

    private String catagoeryCode;
}
