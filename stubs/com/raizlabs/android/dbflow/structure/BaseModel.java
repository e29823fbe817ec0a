// Stand-in for DBFlow 4.x BaseModel (DBFlow is not served by any registry): a model that saves
// itself through its table's ModelAdapter (found by FlowManager). Holds no state, so Gson and
// Java serialization of models see only their own fields.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

@SuppressWarnings("unchecked")
public class BaseModel {

    public boolean save() {
        return getModelAdapter().save(this);
    }

    public boolean update() {
        return getModelAdapter().update(this);
    }

    public boolean delete() {
        return getModelAdapter().delete(this);
    }

    public boolean exists() {
        return getModelAdapter().exists(this);
    }

    public ModelAdapter getModelAdapter() {
        return FlowManager.getModelAdapter(getClass());
    }
}
