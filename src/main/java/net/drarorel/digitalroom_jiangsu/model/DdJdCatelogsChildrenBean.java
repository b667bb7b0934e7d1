/*
 * Tree node with the same four strings as DdJdCatelogsBean, whose Children list holds more nodes
 * of this same type, so the tree can reach any depth.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class DdJdCatelogsChildrenBean {

    private String Name;
    private String Code;
    private String ParentCode;
    private String SortNo;
    /**
     * Children is null until set, so a recursive walk must treat null as no children, just as it
     * treats an empty list; ParentCode is never checked against the enclosing node's Code.
     */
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
