package com.melrolio.mobile.network.modle;

import com.melrolio.mobile.model.Classify;

import java.util.List;

public class ClassifyInfo {
    private List<Classify> classifyList;

    /**
     * Returns classifyList, the field written by setClassifyList; null until set.
     */
    public List<Classify> getGoodsList() {
        return classifyList;
    }

    public void setClassifyList(List<Classify> classifyList) {
        this.classifyList = classifyList;
    }
}
