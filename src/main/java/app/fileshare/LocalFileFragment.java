/*
 * Shows local files grouped by type in a tab strip over a paged view, with an image in place of
 * the content when every type is empty. The per-type list comes from LocalTypeDataRepository for
 * the current account and is shared with the inner pager adapter, so count changes made by the
 * event handlers reach the tab titles once the adapter is notified. Views are built in
 * onCreateView, and the EventBus registration lasts from there until onDestroyView, so the
 * main-thread handlers run while the view fields are set.
 */
package app.fileshare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.torletia.app.model.Account;
import com.torletia.app.model.LocalFileChangeEvent;
import com.torletia.app.model.LocalFileTypeEvent;
import com.torletia.app.model.LocalTypeData;
import com.torletia.app.ui.newui.Fragment.LocalFileTypeFragment;
import com.torletia.app.utils.AppInitializer;
import com.torletia.app.widget.CustomViewPager;
import com.torletia.starET.R;
import com.torletia.app.utils.ScreenUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import data.LocalTypeDataRepository;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class LocalFileFragment extends Fragment {
    View rootView;
    TabLayout tabLayout;
    CustomViewPager viewPager;
    LinearLayout contentLayout;
    ImageView emptyImage;
    LocalFileTypePagerAdapter pagerAdapter;
    ArrayList<LocalTypeData> typeList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so each view creation has exactly one
        // teardown; registering the same object twice on the bus would throw.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.fragment_localfile, container, false);
        // tabLayout has to be set before initViews, which links it to the pager.
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        AppInitializer.init(getActivity());
        initViews(rootView);

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View rootView) {
        viewPager = (CustomViewPager) rootView.findViewById(R.id.customViewPager);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_ll);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_iv);
        typeList = LocalTypeDataRepository
                .getTypeDataList(Account.getCurrent().getUserId());

        pagerAdapter = new LocalFileTypePagerAdapter(getChildFragmentManager(), typeList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Each tab gets a fifth of the screen width in pixels, so five tabs span the screen; on a
        // 1080-pixel-wide screen each tab is 216 pixels.
        int wid = ScreenUtils2.getScreenWidth(getContext()) / 5;
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);//tablayout  getChildAt(0)是tabStrip
        // Child 0 of TabLayout is the strip holding one view per tab, so this loop only finds tabs
        // because setupWithViewPager has already created them.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            layoutParams.width = wid;//单位px
            child.setLayoutParams(layoutParams);
        }
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_line));
        // Divider padding is in pixels and applies at both ends of each divider.
        linearLayout.setDividerPadding(15);
        viewPager.setScanScroll(true);
        // Starts in the empty state and switches to content only when some type has a count above
        // zero, so an empty list or all-zero counts keep the image shown.
        contentLayout.setVisibility(View.INVISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
        for (LocalTypeData localTypeData : typeList) {
            if (localTypeData.getCount() > 0) {
                contentLayout.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.INVISIBLE);
                break;
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFileChangeEvent(LocalFileChangeEvent event) {
        // Type 2 sets every count to zero, type 0 adds one, type 1 subtracts one, and any other
        // value leaves the counts unchanged.
        if (event.getType() == 2) {
            for (LocalTypeData localTypeData : typeList) {
                localTypeData.setCount(0);
            }
            pagerAdapter.notifyDataSetChanged();
        } else {
            if (event.getType() == 0) {
                for (LocalTypeData localTypeData : typeList) {
                    // Both the entry with the file's own type and the entry of type 0 change; for
                    // a file of type 3, entries 3 and 0 each go up by one, while a file of type 0
                    // changes entry 0 only once because the else branch is then skipped.
                    if (localTypeData.getType() == event.getLocalFile().getType()) {
                        localTypeData.setCount(localTypeData.getCount() + 1);
                    } else if (localTypeData.getType() == 0) {
                        localTypeData.setCount(localTypeData.getCount() + 1);
                    }
                }
                pagerAdapter.notifyDataSetChanged();
            } else if (event.getType() == 1) {
                for (LocalTypeData localTypeData : typeList) {
                    if (localTypeData.getType() == event.getLocalFile().getType()) {
                        localTypeData.setCount(localTypeData.getCount() - 1);
                    } else if (localTypeData.getType() == 0) {
                        localTypeData.setCount(localTypeData.getCount() - 1);
                    }
                }
                pagerAdapter.notifyDataSetChanged();
            }
        }
        // Visibility is decided from a fresh repository read, not from the counts just edited in
        // typeList.
        ArrayList<LocalTypeData> data = LocalTypeDataRepository
                .getTypeDataList(Account.getCurrent().getUserId());
        contentLayout.setVisibility(View.INVISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
        for (LocalTypeData localTypeData : data) {
            if (localTypeData.getCount() > 0) {
                contentLayout.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.INVISIBLE);
                break;
            }

        }
        pagerAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFileTypeEvent(LocalFileTypeEvent event) {
        // Types 1 to 4 select the page with the same index, and any other value selects page 5.
        if (event.getType() == 1) {
            viewPager.setCurrentItem(1);
        } else if (event.getType() == 2) {
            viewPager.setCurrentItem(2);
        } else if (event.getType() == 3) {
            viewPager.setCurrentItem(3);
        } else if (event.getType() == 4) {
            viewPager.setCurrentItem(4);
        } else {
            viewPager.setCurrentItem(5);
        }
    }

    /**
     * Builds one LocalFileTypeFragment per list entry, passing that entry's type, and supplies the
     * tab titles.
     */
    class LocalFileTypePagerAdapter extends FragmentPagerAdapter {
        List<LocalTypeData> types;

        public LocalFileTypePagerAdapter(FragmentManager fm, ArrayList<LocalTypeData> data) {
            super(fm);
            // Holds the same list object as typeList, which is why the outer handlers' count edits
            // show up in getPageTitle.
            types = data;
        }


        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Fragment getItem(int position) {
            return LocalFileTypeFragment.newInstance(types.get(position).getType());
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the entry's name, a space and its count, so a name with a count of 3
            // reads as that name followed by " 3".
            return types.get(position).getName() + " " + types.get(position).getCount();
        }
    }

}
