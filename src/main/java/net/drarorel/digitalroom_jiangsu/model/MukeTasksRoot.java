/*
 * Mutable holder for a task-list result: two strings R and M, three int counters and a list of
 * MukeTasksBean entries, each set and read through plain accessors with no checks and no derived
 * values.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class MukeTasksRoot {

    private String R;
    private String M;
    private int taskTotal;
    /**
     * The ints default to 0 when never set, and nothing ties taskCur to taskTotal or
     * taskScoreTotal, so taskCur 5 with taskTotal 3 is stored exactly as given.
     */
    private int taskCur;
    private int taskScoreTotal;
    private List<MukeTasksBean> Data;

    public void setR(String R) {
        this.R = R;
    }

    public String getR() {
        return R;
    }

    public void setData(List<MukeTasksBean> Data) {
        this.Data = Data;
    }

    public List<MukeTasksBean> getData() {
        return Data;
    }

    public void setM(String M) {
        this.M = M;
    }

    public String getM() {
        return M;
    }

    public void setTaskTotal(int taskTotal) {
        this.taskTotal = taskTotal;
    }

    public int getTaskTotal() {
        return taskTotal;
    }

    public void setTaskCur(int taskCur) {
        this.taskCur = taskCur;
    }

    public int getTaskCur() {
        return taskCur;
    }

    public void setTaskScoreTotal(int taskScoreTotal) {
        this.taskScoreTotal = taskScoreTotal;
    }

    public int getTaskScoreTotal() {
        return taskScoreTotal;
    }

}
