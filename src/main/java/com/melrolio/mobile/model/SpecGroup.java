/*
 * Holds a spec group as decoded from the server, plus the client's working state for it: the
 * chosen value and the set of value ids to grey out. Both working fields start null. They change
 * only through their setters.
 */
package com.melrolio.mobile.model;

import java.util.List;
import java.util.Set;

/**
 * A spec (colour, size...) and its values. The selection and the ids of values without stock are
 * kept on the client and never come from the server.
 */
public class SpecGroup {
    private String spec_name;
    private List<SpecValue> valueList;
    /**
     * transient makes Gson skip both fields when decoding and encoding, so server JSON can never
     * set the selection or the disabled ids.
     */
    private transient SpecValue currentSelectValue;
    private transient Set<Integer> disableSpecValueId;

    public String getSpec_name() {
        return spec_name;
    }

    public List<SpecValue> getValueList() {
        return valueList;
    }

    public SpecValue getCurrentSelectValue() {
        return currentSelectValue;
    }

    public void setCurrentSelectValue(SpecValue currentSelectValue) {
        this.currentSelectValue = currentSelectValue;
    }

    public Set<Integer> getDisableSpecValueId() {
        return disableSpecValueId;
    }

    public void setDisableSpecValueId(Set<Integer> disableSpecValueId) {
        this.disableSpecValueId = disableSpecValueId;
    }
}
