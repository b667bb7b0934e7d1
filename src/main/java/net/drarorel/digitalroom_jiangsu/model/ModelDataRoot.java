/*
 * Response wrapper with an int flag and a list of FirstModel entries; flag reads 0 if it was never
 * filled.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

/**
 * 模块列表的返回
 */
public class ModelDataRoot {

    private int flag;
    private List<FirstModel> data;

    public int getFlag() {
        return flag;
    }

    public List<FirstModel> getData() {
        return data;
    }
}
