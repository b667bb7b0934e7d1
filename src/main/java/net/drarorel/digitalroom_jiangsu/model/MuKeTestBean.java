/*
 * Serializable, read-only record of one section test: its id, name, score and whether it is done,
 * all held as Strings.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 慕课 -- 一节的测试，testhasDone：0未做，1已做
 */
public class MuKeTestBean implements Serializable {

    private String testId;
    private String testName;
    private String testScore;
    /**
     * testhasDone is text, so check it against "1" or "0" as Strings, not as a boolean.
     */
    private String testhasDone;

    public String getTestId() {
        return testId;
    }

    public String getTestName() {
        return testName;
    }

    public String getTestScore() {
        return testScore;
    }

    public String getTesthasDone() {
        return testhasDone;
    }
}
