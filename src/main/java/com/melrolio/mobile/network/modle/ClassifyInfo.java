/*
 * Holds the list of classification entries, each a ClassifyLeft.DataBean, and exposes it through a
 * plain getter and setter pair.
 */
package com.melrolio.mobile.network.modle;

import com.melrolio.mobile.model.ClassifyLeft;

import java.util.List;

public class ClassifyInfo {
    private List<ClassifyLeft.DataBean> classifyList;

    public List<ClassifyLeft.DataBean> getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(List<ClassifyLeft.DataBean> classifyList) {
        this.classifyList = classifyList;
    }
}
