/*
 * Shows the current account's notes of several kinds in a pull-to-refresh, load-more list and
 * keeps it in step with sync results. onCreateView fills the list from the local database,
 * attaches a NoteListAdapter and starts a sync through NoteSyncService. Results arrive as
 * SyncEvent posts on the main thread in refershData, which appends a page, rebuilds the whole
 * list, or moves one updated item to the top. Fragment and adapter share one list field, a page
 * counter and a has-more flag; the adapter binds each type, opens a viewer on tap and deletes on
 * long press.
 */
package com.torletia.app.ui.newui.Fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torletia.app.Constant;
import com.torletia.app.R;
import com.torletia.app.background.NoteSyncService;
import com.torletia.app.database.NoteFileDataStore;
import com.torletia.app.database.ResourceDataBase;
import com.torletia.app.model.Account;
import com.torletia.app.model.NoteResponse;
import com.torletia.app.model.Resource;
import com.torletia.app.model.SyncEvent;
import com.torletia.app.service.NoteService;
import com.torletia.app.ui.BaseActivity;
import com.torletia.app.ui.PictureViewerActivity;
import com.torletia.app.ui.edit.NoteResourceEditActivity;
import com.torletia.app.ui.newui.MyAudioRecordPlayerActivity;
import com.torletia.app.ui.newui.video.VideoPlayerActivity;
import com.torletia.app.ui.newui.whitebroad.WhiteBoardActivity;
import com.torletia.app.utils.OnMultiClickListener;
import com.torletia.app.utils.TimeUtils;
import com.torletia.app.utils.ToastUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Must be hosted by a BaseActivity, since onCreateView casts its activity to that type to set up
 * the toolbar.
 */
public class RecentFragment extends Fragment {

	@BindView(R.id.toolbar)
	Toolbar toolbar;


	/**
	 * Backing list for the adapter. NoteListAdapter keeps this same reference, so in-place changes
	 * such as the load-more addAll show after notifyDataSetChanged, while reassigning the field
	 * needs a new adapter to take effect.
	 */
	List<Resource> allResourceByserIdAnduser;
	/**
	 * Page number last requested, starting at 1. onLoadMore increments it before each request, and
	 * a full refresh or a failed sync sets it back to 1.
	 */
	int currentPageNum = 1;
	/**
	 * Whether another page may be requested. False until a SyncEvent reports isHasNextPage, and
	 * cleared on each pull-to-refresh so a load-more during a refresh only shows the end-of-data
	 * footer.
	 */
	boolean iscanLoadmore;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recentfile, container, false);

		
		 my_recycler_view = (PullLoadMoreRecyclerView) view.findViewById(R.id.my_recycler_view);  
		
		 my_recycler_view.setLinearLayout();  
			// The spinner shows from the start and is cleared by setPullLoadMoreCompleted when
			// refershData handles an event.
			my_recycler_view.setRefreshing(true);  
			// 刷新加载监听  
			my_recycler_view.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() { 
				

				@Override
				public void onRefresh() {

					// Blocks paging until the next SyncEvent sets the flag again from
					// isHasNextPage.
					iscanLoadmore = false;
					NoteSyncService.getNoteData(getActivity());

				}

				@Override
				public void onLoadMore() {

					// No next page known: show the end-of-data footer text, then end the loading
					// state after 1500 ms so the footer stays visible briefly.
					if (iscanLoadmore == false) {
						my_recycler_view.setFooterViewText("已经没有更多数据了");
                        my_recycler_view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            	my_recycler_view.setPullLoadMoreCompleted();
                            }
                        }, 1500);
					 
					}else{
					
					// The page request runs on a new worker thread, so currentPageNum is changed
					// off the main thread here.
					new Thread(new Runnable() {
						@Override
						public void run() {

							// Incremented before the call, so the first load-more asks for page 2.
							currentPageNum++;
							NoteService.getNoteList(currentPageNum, true);

						}

					}).start();
					}
					
				}

			});

		// The list first shows notes stored locally for the current user.
		allResourceByserIdAnduser = ResourceDataBase.getLocalNoteData(Account.getCurrent().getUserId());

		((BaseActivity) getActivity()).initToolBar((Toolbar) view.findViewById(R.id.toolbar), false, "");
		// Lets the fragment contribute items to the toolbar's options menu.
		setHasOptionsMenu(true);
		nla = new NoteListAdapter(allResourceByserIdAnduser);
		my_recycler_view.setAdapter(nla);

		// Starts a sync; until a SyncEvent is handled, the local data loaded above stays on
		// screen.
		NoteSyncService.getNoteData(getActivity());

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered in onCreate and unregistered in onDestroy, so SyncEvents reach this fragment
		// for its whole lifetime, not only while it is resumed.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	/**
	 * On success, a non-empty message with isIsloadMore appends the page in place; a non-empty
	 * message without it reloads local notes, appends the event's resources and resets to page 1;
	 * an empty message treats the first resource as one updated item. On failure the list is
	 * rebuilt from local data only. Every path ends the refresh or load-more spinner.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refershData(SyncEvent messageEvent) {

		if (messageEvent != null) {
			// The two error messages are matched as exact text. After the toast, processing goes
			// on below, so isSucceed still decides how the list is rebuilt.
			if (messageEvent.getMessage().equals("网络错误")) {
				ToastUtils.showToast(getActivity(), "网络错误");
				my_recycler_view.setPullLoadMoreCompleted();  
			}
			if (messageEvent.getMessage().equals("服务未开通")) {
				ToastUtils.showToast(getActivity(), "服务未开通");
				my_recycler_view.setPullLoadMoreCompleted();  
			}
		
			// Taken from every event, including error events.
			iscanLoadmore = messageEvent.isHasNextPage();
			if (messageEvent.isSucceed()) {
				if (!TextUtils.isEmpty(messageEvent.getMessage())) {

					if (messageEvent.isIsloadMore()) {

						if (messageEvent.getResources() != null) {
							// Appends in place to the list the current adapter already holds, so
							// notifyDataSetChanged is enough here.
							allResourceByserIdAnduser.addAll(messageEvent.getResources());
							nla.notifyDataSetChanged();
						}

						my_recycler_view.setPullLoadMoreCompleted();  
					} else {

						// The field is replaced by a fresh local query and the event's resources
						// are appended after the local ones; a new adapter is needed because the
						// field now points at a different list.
						allResourceByserIdAnduser = new ArrayList<Resource>();

						allResourceByserIdAnduser = ResourceDataBase.getLocalNoteData(Account.getCurrent().getUserId());

						if (messageEvent.getResources() != null) {
							allResourceByserIdAnduser.addAll(messageEvent.getResources());
						}
						nla = new NoteListAdapter(allResourceByserIdAnduser);
						// Paging restarts, so the next load-more asks for page 2 again.
						currentPageNum=1;
						my_recycler_view.setAdapter(nla);
						 my_recycler_view.setPullLoadMoreCompleted();
					}

					ToastUtils.showToast(getActivity(), messageEvent.getMessage());

				} else {

					// 单条更新：移除旧条目后置顶
					Iterator<Resource> iterat = allResourceByserIdAnduser.iterator();
					// Removes every entry whose resourceId equals that of the first event
					// resource, then inserts that resource at index 0. Example: [A, B, C] with an
					// event carrying B' (same id as B) becomes [A, C], then [B', A, C]. Removal
					// goes through the Iterator because removing through the list inside this loop
					// would throw ConcurrentModificationException.
					while (iterat.hasNext()) {
						Resource firstPageItem = iterat.next();

						if (firstPageItem.getResourceId().equals(messageEvent.getResources().get(0).getResourceId())) {
							System.out.println("wwwwwwww222" + firstPageItem.getTitle());
							iterat.remove();

						}

					}

					// Inserted at the top whether or not a match was found, so a resource not yet
					// in the list also appears first.
					allResourceByserIdAnduser.add(0, messageEvent.getResources().get(0));
					nla = new NoteListAdapter(allResourceByserIdAnduser);
					my_recycler_view.setAdapter(nla);
					my_recycler_view.setPullLoadMoreCompleted();  
				}
			} else {
				// On failure only local notes are shown; pages loaded earlier are dropped and
				// paging restarts at 1.
				allResourceByserIdAnduser = ResourceDataBase.getLocalNoteData(Account.getCurrent().getUserId());
				nla = new NoteListAdapter(allResourceByserIdAnduser);
				currentPageNum=1;
				my_recycler_view.setAdapter(nla);
				 my_recycler_view.setPullLoadMoreCompleted();
			}

		}else{
			 // A null event still ends the spinner.
			 my_recycler_view.setPullLoadMoreCompleted();
		}
		 
	}

	/**
	 * Created in onCreateView; refershData and the adapter's delete paths use it to swap adapters
	 * and end loading.
	 */
	PullLoadMoreRecyclerView  my_recycler_view;
	
	/**
	 * Current adapter; replaced whenever the backing list is reassigned, an item is moved to the
	 * top, or a note is deleted.
	 */
	NoteListAdapter nla;

	/**
	 * Row views for view type 0, the note layout; the other holders look up the same view ids in
	 * their own layouts.
	 */
	public class NoteResourceHolder extends RecyclerView.ViewHolder {
		
		private final LinearLayout container;
		private final TextView tv_type;
		public final TextView tv_title;
		public final ImageView iv_image;
		public final TextView tv_content;
		private final TextView tv_update_time;

		public NoteResourceHolder(View v) {

			super(v);
			tv_type = (TextView) v.findViewById(R.id.tv_type);
			container = (LinearLayout) v.findViewById(R.id.container);
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			iv_image = (ImageView) v.findViewById(R.id.iv_image);
			tv_content = (TextView) v.findViewById(R.id.tv_content);
			tv_update_time = (TextView) v.findViewById(R.id.tv_update_time);
		}
	}

	/**
	 * Row views for view type 1, the audio layout.
	 */
	public class AudioResourceHolder extends RecyclerView.ViewHolder {
		private final TextView tv_type;
		private final LinearLayout container;
		public final TextView tv_title;
		public final ImageView iv_image;
		public final TextView tv_content;
		private final TextView tv_update_time;

		public AudioResourceHolder(View v) {

			super(v);
			tv_type = (TextView) v.findViewById(R.id.tv_type);
			container = (LinearLayout) v.findViewById(R.id.container);
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			iv_image = (ImageView) v.findViewById(R.id.iv_image);
			tv_content = (TextView) v.findViewById(R.id.tv_content);
			tv_update_time = (TextView) v.findViewById(R.id.tv_update_time);
		}
	}

	/**
	 * Row views for view type 2, the photo layout.
	 */
	public class PhotoResourceHolder extends RecyclerView.ViewHolder {
		private final TextView tv_type;
		private final LinearLayout container;
		public final TextView tv_title;
		public final ImageView iv_image;
		public final TextView tv_content;
		private final TextView tv_update_time;

		public PhotoResourceHolder(View v) {

			super(v);
			tv_type = (TextView) v.findViewById(R.id.tv_type);
			container = (LinearLayout) v.findViewById(R.id.container);
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			iv_image = (ImageView) v.findViewById(R.id.iv_image);
			tv_content = (TextView) v.findViewById(R.id.tv_content);
			tv_update_time = (TextView) v.findViewById(R.id.tv_update_time);
		}
	}

	/**
	 * Row views for view type 3, the whiteboard layout.
	 */
	public class WhiteBroadResourceHolder extends RecyclerView.ViewHolder {
		private final TextView tv_type;
		private final LinearLayout container;
		public final TextView tv_title;
		public final ImageView iv_image;
		public final TextView tv_content;
		private final TextView tv_update_time;

		public WhiteBroadResourceHolder(View v) {

			super(v);
			tv_type = (TextView) v.findViewById(R.id.tv_type);
			container = (LinearLayout) v.findViewById(R.id.container);
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			iv_image = (ImageView) v.findViewById(R.id.iv_image);
			tv_content = (TextView) v.findViewById(R.id.tv_content);
			tv_update_time = (TextView) v.findViewById(R.id.tv_update_time);
		}
	}

	/**
	 * Row views for view type 4, the video layout.
	 */
	public class VideoResourceHolder extends RecyclerView.ViewHolder {
		private final TextView tv_type;
		private final LinearLayout container;
		public final TextView tv_title;
		public final ImageView iv_image;
		public final TextView tv_content;
		private final TextView tv_update_time;

		public VideoResourceHolder(View v) {

			super(v);
			tv_type = (TextView) v.findViewById(R.id.tv_type);
			container = (LinearLayout) v.findViewById(R.id.container);
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			iv_image = (ImageView) v.findViewById(R.id.iv_image);
			tv_content = (TextView) v.findViewById(R.id.tv_content);
			tv_update_time = (TextView) v.findViewById(R.id.tv_update_time);
		}
	}

	/**
	 * Row views for every view type other than 0 to 4; holds a WebView where the other holders
	 * have a content TextView.
	 */
	public class LinkResourceHolder extends RecyclerView.ViewHolder {
		private final TextView tv_type;
		private final LinearLayout container;
		public final TextView tv_title;
		public final ImageView iv_image;
		public final WebView wv;
		private final TextView tv_update_time;

		public LinkResourceHolder(View v) {

			super(v);
			tv_type = (TextView) v.findViewById(R.id.tv_type);
			container = (LinearLayout) v.findViewById(R.id.container);
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			iv_image = (ImageView) v.findViewById(R.id.iv_image);
			wv = (WebView) v.findViewById(R.id.wv);
			tv_update_time = (TextView) v.findViewById(R.id.tv_update_time);
		}
	}

	/**
	 * Maps each resource's type to a row layout and binds it. The list is held by reference, not
	 * copied, so changes the fragment makes to that same list are seen after a notify.
	 */
	public class NoteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private List<Resource> mDatas;

		public NoteListAdapter(List<Resource> data) {
			this.mDatas = data;

		}

		/**
		 * The resource type doubles as the view type that onCreateViewHolder receives.
		 */
		@Override
		public int getItemViewType(int position) {
			// 在这里进行判断，到底应该用哪个类型的ViewHolder
			return mDatas.get(position).getResourceType();
		}

		/**
		 * Branches on holder class, which onCreateViewHolder chose from getResourceType, so each
		 * branch reads only the fields that kind of resource uses.
		 */
		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

			final Resource resource = mDatas.get(position);
			if (holder instanceof NoteResourceHolder) {

				((NoteResourceHolder) holder).tv_title.setText(resource.getTitle());
				((NoteResourceHolder) holder).tv_update_time
						.setText(TimeUtils.toDateFormat(resource.getCreatedTimeVal()));
				((NoteResourceHolder) holder).tv_type.setText(getString(R.string.easy_write));

				// Called before getNoteAbstract is read, so any change it makes to the abstract
				// appears in the preview.
				resource.translateNoteAbstract();

				// The abstract is parsed as HTML and shown as plain text in the content view.
				Spanned spannedContent = Html.fromHtml(resource.getNoteAbstract());
				// Visibility is set in both branches because holders are recycled; without the
				// GONE branch a reused row could keep the previous row's image.
				if (!TextUtils.isEmpty(resource.getPath())) {
					((NoteResourceHolder) holder).iv_image.setVisibility(View.VISIBLE);
					Glide.with(getContext()).load(resource.getPath()).fitCenter()
							.skipMemoryCache(false).into(((NoteResourceHolder) holder).iv_image);
				} else {
					((NoteResourceHolder) holder).iv_image.setVisibility(View.GONE);

				}

				// Collapses each run of two or more newlines into one; for example a, three
				// newlines, b becomes a, one newline, b.
				String contentStr = spannedContent.toString().replaceAll("\\n\\n+", "\n");
				((NoteResourceHolder) holder).tv_content.setText(contentStr);

				((NoteResourceHolder) holder).container.setOnClickListener(new OnMultiClickListener() {

					@Override
					public void onMultiClick(View v) {

						Intent i = new Intent(getActivity(), NoteResourceEditActivity.class);
						// The note editor gets the resource through the static Constant.resource
						// and only its id as an extra, while the other viewers below receive the
						// whole resource object as an extra.
						Constant.resource = resource;
						i.putExtra("resource", resource.getResourceId());
						startActivity(i);

					}
				});

				// 删除
				((NoteResourceHolder) holder).container.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						ItemOnLongClick(resource);
						// Returns true, so the long press is consumed and no click follows on
						// release.
						return true;
					}
				});

			} else if (holder instanceof AudioResourceHolder) {

				((AudioResourceHolder) holder).tv_title.setText(resource.getListTitle());
				((AudioResourceHolder) holder).tv_update_time
						.setText(TimeUtils.toDateFormat(resource.getCreatedTimeVal()));
				((AudioResourceHolder) holder).tv_type.setText(getString(R.string.easy_talk));
				((AudioResourceHolder) holder).container.setOnClickListener(new OnMultiClickListener() {

					@Override
					public void onMultiClick(View v) {

						System.out.println("onClickonClick+onClick111" + TimeUtils.toYearFormat(System.currentTimeMillis()));
						Intent i = new Intent(getActivity(), MyAudioRecordPlayerActivity.class);
						// Passing the Resource itself as an extra requires it to be Serializable
						// or Parcelable.
						i.putExtra("resource", resource);
						startActivity(i);

					}
				});

				// 删除
				((AudioResourceHolder) holder).container.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						ItemOnLongClick(resource);
						return true;
					}
				});

			} else if (holder instanceof PhotoResourceHolder) {

				((PhotoResourceHolder) holder).tv_title.setText(resource.getListTitle());
				((PhotoResourceHolder) holder).tv_update_time
						.setText(TimeUtils.toDateFormat(resource.getCreatedTimeVal()));
				((PhotoResourceHolder) holder).tv_type.setText(getString(R.string.easy_photo));

				System.out.println("resource.getPath()" + resource.getPath());
				// Paths beginning with http are loaded as a URL string; any other path is loaded
				// as a local File. getPath must be non-null here, since startsWith is called on it
				// directly.
				if (resource.getPath().startsWith("http")) {
					Glide.with(getContext()).load(resource.getPath()).fitCenter()
							.skipMemoryCache(false).into(((PhotoResourceHolder) holder).iv_image);
				} else {

					Glide.with(getContext()).load(new File(resource.getPath())).fitCenter()
							.skipMemoryCache(false).into(((PhotoResourceHolder) holder).iv_image);
				}

				((PhotoResourceHolder) holder).container.setOnClickListener(new OnMultiClickListener() {

					@Override
					public void onMultiClick(View v) {
						Intent i = new Intent(getActivity(), PictureViewerActivity.class);
						i.putExtra("resource", resource);
						startActivity(i);

					}
				});

				// 删除
				((PhotoResourceHolder) holder).container.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						ItemOnLongClick(resource);
						return true;
					}
				});

			} else if (holder instanceof WhiteBroadResourceHolder) {

				((WhiteBroadResourceHolder) holder).tv_title.setText(resource.getListTitle());
				((WhiteBroadResourceHolder) holder).tv_update_time
						.setText(TimeUtils.toDateFormat(resource.getCreatedTimeVal()));
				((WhiteBroadResourceHolder) holder).tv_type.setText(getString(R.string.easy_draw));

				// Uses the thumbnail path rather than getPath, and hides the image when there is
				// none, for the same recycling reason as the note rows.
				if (!TextUtils.isEmpty(resource.getThumbnailPath())) {
					((WhiteBroadResourceHolder) holder).iv_image.setVisibility(View.VISIBLE);
					Glide.with(getContext()).load(resource.getThumbnailPath()).fitCenter()
							.skipMemoryCache(false).into(((WhiteBroadResourceHolder) holder).iv_image);
				} else {
					((WhiteBroadResourceHolder) holder).iv_image.setVisibility(View.GONE);

				}

				((WhiteBroadResourceHolder) holder).container.setOnClickListener(new OnMultiClickListener() {

					@Override
					public void onMultiClick(View v) {

						Intent i = new Intent(getActivity(), WhiteBoardActivity.class);
						i.putExtra("resource", resource);
						startActivity(i);

					}
				});

				// 删除
				((WhiteBroadResourceHolder) holder).container.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						ItemOnLongClick(resource);
						return true;
					}
				});

			} else if (holder instanceof VideoResourceHolder) {

				((VideoResourceHolder) holder).tv_title.setText(resource.getListTitle());
				((VideoResourceHolder) holder).tv_update_time
						.setText(TimeUtils.toDateFormat(resource.getCreatedTimeVal()));
				((VideoResourceHolder) holder).tv_type.setText(getString(R.string.easy_video));

				System.out.println("wwww" + resource);

				// Prefers the stored video image; otherwise Glide is given the file at getPath to
				// draw the preview.
				if (!TextUtils.isEmpty(resource.getVideoimage())) {
					Glide.with(getContext()).load(resource.getVideoimage()).fitCenter()
							.into(((VideoResourceHolder) holder).iv_image);
				} else {

					Glide.with(getContext()).load(new File(resource.getPath())).fitCenter()
							.into(((VideoResourceHolder) holder).iv_image);
				}

				((VideoResourceHolder) holder).container.setOnClickListener(new OnMultiClickListener() {
					@Override
					public void onMultiClick(View v) {
						Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
						i.putExtra("resource", resource);
						startActivity(i);

					}
				});

				// 删除
				((VideoResourceHolder) holder).container.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						ItemOnLongClick(resource);
						return true;
					}
				});

			} else if (holder instanceof LinkResourceHolder) {

				((LinkResourceHolder) holder).tv_title.setText(resource.getListTitle());
				((LinkResourceHolder) holder).tv_update_time
						.setText(TimeUtils.toDateFormat(resource.getCreatedTimeVal()));
				((LinkResourceHolder) holder).tv_type.setText(getString(R.string.mylink));

				((LinkResourceHolder) holder).container.setOnClickListener(new OnMultiClickListener() {
					@Override
					public void onMultiClick(View v) {
						// The link opens with the resource's content as the url extra and its
						// title as the title extra.
						Intent i = new Intent(getActivity(), LinkViewrActivity.class);
						i.putExtra("url", resource.getContent());
						i.putExtra("title", resource.getTitle());
						startActivity(i);
					}
				});

				// 删除
				((LinkResourceHolder) holder).container.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						ItemOnLongClick(resource);
						return true;
					}
				});
			}
		}

		/**
		 * Shows a dialog with one delete action. Tapping it deletes the local copy first,
		 * file-store entries and then the database row, and only then calls DeleteNote, so the
		 * local copy is gone even if the server request later fails.
		 */
		private void ItemOnLongClick(final Resource resource) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			final AlertDialog dialog = builder.create();

			View view = View.inflate(getActivity(), R.layout.dialog_item_longclick, null);
			TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
			tv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog.dismiss();
					// 先查找本地，删除本地笔记
					Resource localResource = ResourceDataBase.isExitByUUid(resource.getResourceId(),
							Account.getCurrent().getUserId());
					// Only a row found for this id and the current user is removed locally; if
					// none exists this step is skipped.
					if (localResource != null) {
						NoteFileDataStore.deleteByResourceId(localResource.getResourceId());
						localResource.delete();

					} 

					DeleteNote(resource);
				}
			});
			dialog.setView(view);
			dialog.show();

		}

		/**
		 * Uploaded notes are removed on the server first and leave the list only on a reply with
		 * code 0; notes never uploaded leave the list at once.
		 */
		private void DeleteNote(final Resource resource) {

			System.currentTimeMillis();
			if (resource.isUploaded()) {

				Observable<String> stringObservable = NoteService.removeNote(resource.getResourceId());
				// The request runs on the io scheduler and results are delivered on the main
				// thread, where the toasts and the adapter swap take place.
				stringObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Observer<String>() {

							@Override
							public void onCompleted() {
							}

							@Override
							public void onError(Throwable e) {

								e.printStackTrace();
								ToastUtils.showToast(getActivity(), "删除笔记失败");
							}

							@Override
							public void onNext(String json) {
								if (!TextUtils.isEmpty(json)) {

									NoteResponse addNoteResponse = new Gson().fromJson(json, NoteResponse.class);

									// Code 1 means failure and code 0 success; any other code
									// changes nothing and shows no toast.
									if (addNoteResponse.getCode() == 1) {

										ToastUtils.showToast(getActivity(), "删除笔记失败");

									} else if (addNoteResponse.getCode() == 0) {
										// 删除成功
										ToastUtils.showToast(getActivity(), "删除笔记成功");
										// 删除本地笔记
										allResourceByserIdAnduser.remove(resource);
										// The note was just removed from the shared list, first
										// equals match only; a new adapter is then set so the list
										// redraws.
										nla = new NoteListAdapter(allResourceByserIdAnduser);
										my_recycler_view.setAdapter(nla);

										// Looked up again in case a local row still exists for
										// this id; ItemOnLongClick normally deleted it before this
										// request.
										Resource localResource = ResourceDataBase
												.isExitByUUid(resource.getResourceId(), Account.getCurrent().getUserId());
										if (localResource != null) {
											localResource.delete();
										}

									}

								} else {
									ToastUtils.showToast(getActivity(), "删除笔记失败");
								}

							}
						});

			} else {

				// Never uploaded, so there is nothing to remove on the server and success is
				// reported at once.
				ToastUtils.showToast(getActivity(), "删除笔记成功");
				// 删除本地笔记
				allResourceByserIdAnduser.remove(resource);
				nla = new NoteListAdapter(allResourceByserIdAnduser);
				my_recycler_view.setAdapter(nla);
				Resource localResource = ResourceDataBase.isExitByUUid(resource.getResourceId(),
						Account.getCurrent().getUserId());
				if (localResource != null) {
					localResource.delete();
				}
			}
		}

		@Override
		public int getItemCount() {

			// Size of the shared list, so it follows in-place changes such as the load-more
			// append.
			return mDatas.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// View types 0 to 4 select the note, audio, photo, whiteboard and video layouts; any
			// other value, for example 5 or -1, falls through to the link layout.
			if (viewType == 0) {
				return new NoteResourceHolder(
						LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note_list, parent, false));
			} else if (viewType == 1) {
				return new AudioResourceHolder(
						LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_list, parent, false));
			} else if (viewType == 2) {
				return new PhotoResourceHolder(
						LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_list, parent, false));
			} else if (viewType == 3) {
				return new WhiteBroadResourceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_white_broad_list,
						parent, false));
			} else if (viewType == 4) {
				return new VideoResourceHolder(
						LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false));
			} else {
				return new LinkResourceHolder(
						LayoutInflater.from(parent.getContext()).inflate(R.layout.item_link_list, parent, false));
			}
		}
	}
}
