/*
 * Looks up five views of the UPMainActivity layout, stores them in the activity's fields, and
 * clears them again on unbind. The one-argument constructor searches the activity's window decor
 * view, while the two-argument form accepts any root view that holds these ids. Each lookup throws
 * when its id is missing or the view has another type, so the layout and the field types must
 * change together.
 */
package com.torletia.app.ui.newui.upclass;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.app.R;

public class UPMainActivity_ViewBinding implements Unbinder {
    private UPMainActivity target;

    public UPMainActivity_ViewBinding(UPMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UPMainActivity_ViewBinding(UPMainActivity target, View source) {
        this.target = target;

        target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
        target.new_rb = Utils.findRequiredViewAsType(source, R.id.new_rb, "field 'new_rb'", ImageView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg, "field 'radioGroup'", RadioGroup.class);
        target.projectionScreen_rb = Utils.findRequiredViewAsType(source, R.id.projectionScreen_rb, "field 'projectionScreen_rb'", RadioButton.class);
        target.my_info_rb = Utils.findRequiredViewAsType(source, R.id.my_info_rb, "field 'my_info_rb'", RadioButton.class);
    }

    @Override
    public void unbind() {
        UPMainActivity target = this.target;
        // A second unbind call throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fl_container = null;
        target.new_rb = null;
        target.radioGroup = null;
        target.projectionScreen_rb = null;
        target.my_info_rb = null;
    }
}
