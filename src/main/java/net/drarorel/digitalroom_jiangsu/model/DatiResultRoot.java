/*
 * Pairs one DatiResultBean as modelInfo with a list of DatiResultQuesBean entries. Both are held
 * by reference and read null until set, and the class itself is not Serializable.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class DatiResultRoot {

    private DatiResultBean modelInfo;
    private List<DatiResultQuesBean> listQuestion;

    public void setModelInfo(DatiResultBean modelInfo) {
        this.modelInfo = modelInfo;
    }
    public DatiResultBean getModelInfo() {
        return modelInfo;
    }

    public void setListQuestion(List<DatiResultQuesBean> listQuestion) {
        this.listQuestion = listQuestion;
    }
    public List<DatiResultQuesBean> getListQuestion() {
        return listQuestion;
    }

}
