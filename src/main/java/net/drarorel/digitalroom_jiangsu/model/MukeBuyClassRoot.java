/*
 * Response wrapper for purchased courses whose Data field holds a single MukeBuyClass, alongside
 * two String fields R and M.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 慕课 -- 已购课程的返回
 */
public class MukeBuyClassRoot {

    private String R;
    private String M;
    private MukeBuyClass Data;

    public String getR() {
        return R;
    }

    public String getM() {
        return M;
    }

    public MukeBuyClass getData() {
        return Data;
    }
}
