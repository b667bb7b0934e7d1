/*
 * Wraps a single list of LocalCityBean items; getDatas hands back the stored list itself, which is
 * null until setDatas runs.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class LocalCityBeanRoot {
    private List<LocalCityBean> datas;

    public List<LocalCityBean> getDatas() {
        return datas;
    }

    public void setDatas(List<LocalCityBean> datas) {
        this.datas = datas;
    }
}
