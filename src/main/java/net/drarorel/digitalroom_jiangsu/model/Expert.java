/*
 * An expert profile of read-only strings plus an adoption rate as a double. It implements
 * Serializable, so a whole profile can be placed in a Bundle.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 专家
 */
public class Expert implements Serializable {

    private String expertUserName;
    private String expertName;
    private String expertLevel;
    private String zhiCheng;//职称
    private String unit;
    private String studyDirection;//研究方向
    private String introduction;
    private String imgUrl;
    /**
     * To show it as a percentage, multiply by 100: 0.85 gives 85%.
     */
    private double adoptionRates;//采纳率，0到1

    public String getExpertUserName() {
        return expertUserName;
    }

    public String getExpertName() {
        return expertName;
    }

    public String getExpertLevel() {
        return expertLevel;
    }

    public String getZhiCheng() {
        return zhiCheng;
    }

    public String getUnit() {
        return unit;
    }

    public String getStudyDirection() {
        return studyDirection;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public double getAdoptionRates() {
        return adoptionRates;
    }
}
