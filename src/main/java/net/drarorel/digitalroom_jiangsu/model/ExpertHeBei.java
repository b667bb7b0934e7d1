/*
 * A shorter expert profile keyed by userName, with real name, title, unit, expertise and image
 * address, all read-only strings.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 专家（河北）
 */
public class ExpertHeBei implements Serializable {

    private String userName;
    private String realName;
    private String zhiCheng;
    private String unit;
    private String expertise;//专长
    private String imageUrl;

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    public String getZhiCheng() {
        return zhiCheng;
    }

    public String getUnit() {
        return unit;
    }

    public String getExpertise() {
        return expertise;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
