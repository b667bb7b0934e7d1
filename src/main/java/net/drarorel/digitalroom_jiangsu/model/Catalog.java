/*
 * Holds a catalogName, an int count and a list of Sections; CatalogRoot keeps a list of these in
 * Data.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class Catalog {


    private String catalogName;
    /**
     * count is set apart from sections, so nothing keeps it equal to sections.size(); it reads 0
     * until set.
     */
    private int count;

    private List<Sections> sections;

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }
    public String getCatalogName() {
        return catalogName;
    }

    public void setCount(int count) {
        this.count = count;
    }
    public int getCount() {
        return count;
    }

    public void setSections(List<Sections> sections) {
        this.sections = sections;
    }
    public List<Sections> getSections() {
        return sections;
    }

}
