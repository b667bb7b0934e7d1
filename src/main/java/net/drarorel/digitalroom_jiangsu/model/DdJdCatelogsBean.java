/*
 * Top node of a tree: the strings Name, Code, ParentCode and SortNo, plus a list of
 * DdJdCatelogsChildrenBean children that nest further through their own Children lists.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class DdJdCatelogsBean {

    private String Name;
    private String Code;
    private String ParentCode;
    /**
     * SortNo is a String, so ordering by it as text puts "10" before "9"; parse it for numeric
     * order.
     */
    private String SortNo;
    private List<DdJdCatelogsChildrenBean> Children;

    public void setChildren(List<DdJdCatelogsChildrenBean> Children) {
        this.Children = Children;
    }
    public List<DdJdCatelogsChildrenBean> getChildren() {
        return Children;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
    public String getName() {
        return Name;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }
    public String getCode() {
        return Code;
    }

    public void setParentCode(String ParentCode) {
        this.ParentCode = ParentCode;
    }
    public String getParentCode() {
        return ParentCode;
    }

    public void setSortNo(String SortNo) {
        this.SortNo = SortNo;
    }
    public String getSortNo() {
        return SortNo;
    }

}
