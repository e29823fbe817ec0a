package com.torletia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.model.Account;
import com.torletia.app.model.ProvinceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-up with region (the register link of the cloud sign-in screen): province, city and
 * district come from the account service one level at a time; the last level opens the sign-up
 * screen, which sends the phone an SMS code, registers the phone with it and opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionSignUpTest extends SignInHost {
    static final String PHONE = "13512345678";

    /** Waits for the list of a level and taps the row with this name. */
    void tap(ProvinceListActivity screen, String name) {
        await(() -> screen.recyclerView.getAdapter() != null);
        RecyclerView list = screen.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1900);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((android.widget.TextView) row.findViewById(com.torletia.app.R.id.name)).getText().toString())) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void districtChainLeadsToSignUpThatRegistersThePhone() {
        ProvinceListActivity provinces = start(ProvinceListActivity.class);
        tap(provinces, "湖北省");
        ProvinceListActivity cities = follow(ProvinceListActivity.class);
        tap(cities, "武汉市");
        ProvinceListActivity districts = follow(ProvinceListActivity.class);
        tap(districts, "洪山区");
        SignUpWithUserInfoActivity signUp = follow(SignUpWithUserInfoActivity.class);
        ProvinceBean district = (ProvinceBean) signUp.getIntent().getSerializableExtra("province");
        assertEquals("洪山区", district.getDistrictName());
        assertEquals("武汉市", district.getParentName().getDistrictName());
        assertEquals("湖北省", district.getParentName().getParentName().getDistrictName());

        signUp.et_phone.setText(PHONE);
        signUp.send_code_or_time_tv.performClick();
        await(() -> accounts.codeSentTo(PHONE) != null && !signUp.send_code_or_time_tv.isEnabled());
        signUp.et_code.setText(accounts.codeSentTo(PHONE));
        signUp.ll_action.performClick();
        awaitStarted(MyMainActivity.class);
        assertTrue(signUp.isFinishing());
        assertEquals(accounts.user(PHONE).uid, Account.getCurrent().getUserId());
    }
}
