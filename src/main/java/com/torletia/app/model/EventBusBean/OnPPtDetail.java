/*
 * Pairs a NewPptPageDetail with a String id in one mutable holder.
 */
package com.torletia.app.model.EventBusBean;

import com.torletia.app.model.NewPptPageDetail;

public class OnPPtDetail {
    String id;
    NewPptPageDetail pptPageDetail;

    /**
     * The detail comes first and the id second, the reverse of the field order; a call with the
     * two swapped fails to compile because the types differ.
     */
    public OnPPtDetail(NewPptPageDetail pptPageDetail, String id) {
        this.pptPageDetail = pptPageDetail;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public NewPptPageDetail getPptPageDetail() {
        return pptPageDetail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPptPageDetail(NewPptPageDetail pptPageDetail) {
        this.pptPageDetail = pptPageDetail;
    }
}
