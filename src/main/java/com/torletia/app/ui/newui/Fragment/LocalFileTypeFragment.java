/*
 * Shows local files of one type, grouped by category, in a vertical RecyclerView and keeps that
 * list current through EventBus. newInstance stores the type in the arguments, and onCreateView
 * reads it back, builds the adapter over the filesByCategory map and fills the map from
 * LocalTypeDataRepository for the current account's user id. The fragment registers for events in
 * onCreate and unregisters in onDestroy. Each LocalFileChangeEvent either empties the map or
 * reloads it, and the map is handed to the adapter again after every change.
 */
package com.torletia.app.ui.newui.Fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LocalFileGroupAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.app.model.Account;
import com.torletia.app.model.LocalFile;
import com.torletia.app.model.LocalFileChangeEvent;
import com.torletia.app.ui.CustomLayoutManger;
import com.torletia.starET.R;

import config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import data.LocalTypeDataRepository;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class LocalFileTypeFragment extends Fragment {
    @BindView(R.id.local_file_rv)
    RecyclerView mLocalFileRv;

    /**
     * Type taken from the "type" argument in onCreateView; it selects both what the repository
     * loads and which events trigger a reload.
     */
    int fileType;

    LocalFileGroupAdapter adapter;

    /**
     * Maps a category name to its files; loadFiles fills it, and the event handler refills or
     * empties it before passing it to the adapter again.
     */
    HashMap<String, List<LocalFile>> filesByCategory = new HashMap<String, List<LocalFile>>();

    /**
     * The type travels in the arguments bundle rather than a constructor parameter because the
     * framework recreates fragments through the no-argument constructor and keeps only the
     * arguments.
     */
    public static LocalFileTypeFragment newInstance(int fileType) {
        Bundle args = new Bundle();
        LocalFileTypeFragment fragment = new LocalFileTypeFragment();
        args.putInt("type", fileType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When AppConfig.fixFontScale is set, text is pinned to a font scale of 1: scaledDensity
     * becomes equal to density, so sp sizes render like dp (density 3.0 gives scaledDensity 3.0
     * whatever the system font setting). The new values are written into the resources of the host
     * activity's base context.
     */
    private void resetFontScale() {
        if (AppConfig.fixFontScale) {
            Configuration configuration = getResources().getConfiguration();
            configuration.fontScale = 1.0f; // 如果不希望文字大小随系统设置改变，则直接设为1
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the superclass's creation work already sees the adjusted
        // configuration.
        this.resetFontScale();
        super.onCreate(savedInstanceState);
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_local_file, container, false);

        // Binding has to come before mLocalFileRv is used below.
        ButterKnife.bind(this, rootView);

        Bundle bundle = getArguments();
        fileType = bundle.getInt("type");

        adapter = new LocalFileGroupAdapter(getActivity(), filesByCategory, fileType);
        LinearLayoutManager layoutManager = new CustomLayoutManger(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        mLocalFileRv.setLayoutManager(layoutManager);
        mLocalFileRv.setAdapter(adapter);

        // Loading runs after the adapter is attached, so setData reaches an adapter the
        // RecyclerView already shows.
        loadFiles(fileType);

        return rootView;
    }

    private void loadFiles(int type) {
        HashMap<String, List<LocalFile>> hashMap = LocalTypeDataRepository.getFilesByType(type, Account.getCurrent().getUserId());
        filesByCategory.putAll(hashMap);
        adapter.setData(filesByCategory);
    }

    /**
     * Runs on the main thread, so it can update the adapter directly. An event of type 2 empties
     * the list and nothing else runs. Otherwise, an event whose operaType equals this fragment's
     * type reloads that type, and a fragment of type 0 reloads on every such event whatever its
     * operaType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLocalFileChangeEvent(LocalFileChangeEvent event) {
        // 清空列表
        if (event.getType() == 2) {
            filesByCategory.clear();
            adapter.setData(filesByCategory);

            return;
        }

        if (event.getOperaType() == this.fileType) {
            HashMap<String, List<LocalFile>> hashMap = LocalTypeDataRepository.getFilesByType(fileType, Account.getCurrent().getUserId());
            // Clearing before putAll makes categories missing from the new result disappear
            // instead of lingering.
            filesByCategory.clear();
            filesByCategory.putAll(hashMap);
            adapter.setData(filesByCategory);
        }

        if(this.fileType == 0){
            HashMap<String, List<LocalFile>> hashMap = LocalTypeDataRepository.getFilesByType(fileType, Account.getCurrent().getUserId());
            filesByCategory.clear();
            filesByCategory.putAll(hashMap);
            adapter.setData(filesByCategory);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the check skips unregistering an instance that
        // is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
