/*
 * Edits one decision, a title plus a list of option texts, shown as typed rows in a RecyclerView
 * and stored in Realm. onCreate reads the title, id and optional string-array resource from the
 * arguments. onCreateView opens Realm, builds mList through getMultipleItemData and hands that
 * same list to MultipleItemQuickAdapter, whose text watchers write typed text back into it. Row
 * buttons add, remove or paste option rows, and the repeat switch flips mRepeat. The toolbar save
 * action checks the title and the first two option fields, then saveDecide writes a DecideBean and
 * the fragment pops back.
 */
package top.ixmero.decide.fragment.second.child;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import top.ixmero.decide.R;
import top.ixmero.decide.ads.ClipboardUtil;
import top.ixmero.decide.model.DecideBean;
import top.ixmero.decide.model.TypedItem;
import top.ixmero.decide.prefs.AppSettings;

/**
 * Create it through newInstance so the arguments are set; mRealm is open only from onCreateView to
 * onDestroyView, and every query or save must fall in that span.
 */
public class EditDecideDetailFragment extends SupportFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * Delay in milliseconds between re-posts of MSG_REFRESH_BUS; it is static and not final, so
     * code in the package can change it at run time.
     */
    static int INTERVAL_REFRESH_BUS = 30000;
    private static final int MSG_REFRESH_BUS = 0x1;
    private static final int MSG_SHOW_BANNER_AD = 0x2;
    private static final String TAG = "DecideListMainFragment";
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private MultipleItemQuickAdapter mMultipleItemAdapter;

    /**
     * Id used to look up the stored DecideBean; it comes from the second argument.
     */
    private String mDecideId;
    private String mDecideTitle;
    /**
     * String-array resource holding preset options; it is 0 when the two-argument newInstance was
     * used, which sends loading to Realm instead.
     */
    private int mResourceId;
    /**
     * Row model shared with the adapter: the adapter's mData is this same list object, so edits
     * and removals made through either are seen by both.
     */
    private List<TypedItem> mList;
    /**
     * Stored beans matching mDecideId, highest sortId first; they belong to mRealm.
     */
    private RealmResults<DecideBean> mDecideData;
    /**
     * Repeat flag read from the stored bean, flipped by the switch and written on save.
     */
    private boolean mRepeat;
    private RelativeLayout mDetailBannerParent;

    //主线程Handler，周期性重发刷新消息
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_BUS:
                    // Re-posting on each delivery keeps the message recurring every
                    // INTERVAL_REFRESH_BUS milliseconds until the pending copy is removed.
                    mHandler.sendEmptyMessageDelayed(MSG_REFRESH_BUS, INTERVAL_REFRESH_BUS);
                    break;
            }
        }
    };
    private Realm mRealm;

    /**
     * Closes whichever dialog was clicked; it keeps no state, so one instance can serve several
     * dialogs.
     */
    final OnClickListener mDismissListener = new OnClickListener() {
        @Override
        public void onClick(final DialogPlus dialogPlus, final View view) {
            dialogPlus.dismiss();
        }
    };

    private void checkNonFavView() {

    }

    /**
     * Without a resource id, getInt later returns 0 and the options load from Realm.
     */
    public static EditDecideDetailFragment newInstance(String decide, String decideId) {
        EditDecideDetailFragment fragment = new EditDecideDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, decide);
        args.putString(ARG_PARAM2, decideId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A positive resId makes getMultipleItemData fill the options from that string array instead
     * of the stored bean.
     */
    public static EditDecideDetailFragment newInstance(String decide, String decideId, int resId) {
        EditDecideDetailFragment fragment = new EditDecideDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, decide);
        args.putString(ARG_PARAM2, decideId);
        args.putInt(ARG_PARAM3, resId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a new DecideBean from mList and upserts it; the bean's id is the current title and
     * its name the save time. Must run while mRealm is open.
     */
    private void saveDecide() {
        //收集要保存的数据
        DecideBean decideBean = new DecideBean();
        RealmList<String> decides = new RealmList<>();

        for (int i = 0; i < mList.size(); i++) {
            TypedItem item = mList.get(i);
            // Only type 1 and type 2 rows feed the bean; the add, paste and repeat rows are passed
            // over.
            if (1 == item.getItemType()) {
                //标题
                decideBean.setDecideId(mDecideTitle);
            } else if (2 == item.getItemType()) {
                //决策列表
                TypedItem current = mMultipleItemAdapter.getItem(i);
                // Blank options are dropped: rows title, "A", "", "B", then the three control rows
                // give the list ["A", "B"].
                if (current != null && !TextUtils.isEmpty(current.getText())) {
                    decides.add(current.getText());
                }
            }
        }

        // The current time in milliseconds, as a string, becomes the bean's name.
        decideBean.setDecideName(System.currentTimeMillis() + "");
        decideBean.setList(decides);
        decideBean.setRepeat(mRepeat);


        // The write runs inside an explicit transaction, as Realm requires for any change.
        mRealm.beginTransaction();
        mRealm.copyToRealmOrUpdate(decideBean);
        mRealm.commitTransaction();

        // Records a save event for analytics with the saved id as its only parameter.
        HashMap<String, String> param = new HashMap<>();
        param.put("remindStationNumber", decideBean.getDecideId());
        MobclickAgent.onEvent(getActivity(), "save_remind", param);

    }

    private void showToast(int resId) {
        ToastUtils.showShort(resId);
    }

    /**
     * Fills mList only when it is empty, so a second call, as when the view is rebuilt, keeps the
     * rows and edits already made, while the Realm query is rerun each time.
     */
    public List<TypedItem> getMultipleItemData() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        RealmQuery<DecideBean> query = mRealm.where(DecideBean.class);
        query.equalTo("decideId", mDecideId);
        query.sort("sortId", Sort.DESCENDING);
        mDecideData = query.findAll();
        if (mList.isEmpty()) {
            //mList 为空时加载数据
            //类型: 1 标题, 2 决策内容, 3 添加, 4 从剪贴板添加, 5 重复开关
            mList.add(new TypedItem(1, 1, mDecideTitle));
            // Preset options take precedence over stored data; in this branch mRepeat keeps its
            // current value.
            if (mResourceId > 0) {
                String[] decides = getContext().getResources().getStringArray(mResourceId);
                for (String str : decides) {
                    mList.add(new TypedItem(2, 1, str));
                }
            } else {
                // With a stored match, the first result, the one with the highest sortId, supplies
                // the options and the repeat flag.
                if (mDecideData != null && !mDecideData.isEmpty() && mDecideData.get(0) != null) {
                    DecideBean decideBean = mDecideData.get(0);
                    mRepeat = decideBean.isRepeat();
                    List<String> decides = decideBean.getList();
                    for (String str : decides) {
                        mList.add(new TypedItem(2, 1, str));
                    }
                } else {
                    // With nothing stored, one blank option row is offered so there is a field to
                    // type in.
                    mList.add(new TypedItem(2, 1, ""));
                }
            }
            // The three control rows close the list, so option rows sit between position 1 and
            // size minus 4.
            mList.add(new TypedItem(3, 4, ""));
            mList.add(new TypedItem(4, 2, ""));
            mList.add(new TypedItem(5, 2, ""));
        }
        return mList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView builds the list from them.
        if (getArguments() != null) {
            mDecideTitle = getArguments().getString(ARG_PARAM1);
            mDecideId = getArguments().getString(ARG_PARAM2);
            mResourceId = getArguments().getInt(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_decide_detail, container, false);
        // Opened here and closed in onDestroyView; getMultipleItemData and saveDecide both rely on
        // it.
        mRealm = Realm.getDefaultInstance();

        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key.
                _mActivity.onBackPressed();
            }
        });
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        mToolbar.setTitle(R.string.edit_decide_detail);
        mToolbar.inflateMenu(R.menu.menu_edit_decide_detail);
        mToolbar.setOnMenuItemClickListener(
                new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if (id == R.id.action_save) {
                            // Save is refused until a title has been typed; the toast is the only
                            // feedback.
                            if (TextUtils.isEmpty(mDecideTitle)) {
                                ToastUtils.showLong(R.string.toast_name);
                                return true;
                            } else if (mRecyclerView.getChildCount() <= 5) {
                                ToastUtils.showLong(R.string.toast_one_item);
                                mMultipleItemAdapter.addData(2, new TypedItem(2, 1, ""));
                                return true;
                            }
                            //获取第1项 的item
                            LinearLayout sub = (LinearLayout) mRecyclerView.getChildAt(1);
                            //2 代表listViewItem
                            LinearLayout divide = (LinearLayout) mRecyclerView.getChildAt(2);

                            // Child 1 of each of the first two row views must be an EditText;
                            // otherwise nothing is saved and the click is still consumed.
                            if (null != divide && divide.getChildAt(1) instanceof EditText && null != sub && sub.getChildAt(1) instanceof EditText) {
                                EditText subTitle = (EditText) sub.getChildAt(1);
                                EditText firstTitle = (EditText) divide.getChildAt(1);

                                // Both of the first two fields must be non-empty before anything
                                // is saved.
                                if (TextUtils.isEmpty(firstTitle.getText()) || TextUtils.isEmpty(subTitle.getText())) {
                                    ToastUtils.showLong(R.string.toast_subtitle);
                                } else {
                                    // Hides the soft keyboard first, since the fragment is about
                                    // to leave.
                                    hideSoftInput();
                                    saveDecide();
                                    // When the previous fragment is AddDecideDetailFragment, popTo
                                    // with true removes it as well, going back past both screens;
                                    // otherwise only this one is popped.
                                    if (getPreFragment() instanceof AddDecideDetailFragment) {
                                        popTo(AddDecideDetailFragment.class, true);
                                    } else {
                                        pop();
                                    }
                                }
                            }
                        }
                        // Every menu item is reported as handled, including ids other than save.
                        return true;
                    }
                }
        );
        mRecyclerView = view.findViewById(R.id.decide_recycler_view);

        mDetailBannerParent = view.findViewById(R.id.detail_banner_parent);


        // The adapter gets the same list object as mList, so its mData and mList stay one list.
        mMultipleItemAdapter = new MultipleItemQuickAdapter(getActivity(), getMultipleItemData());
        // One column and a span size of 1 for every row give a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mMultipleItemAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return 1;
            }
        });
        mRecyclerView.setAdapter(mMultipleItemAdapter);

        mMultipleItemAdapter.setOnItemChildClickListener(
                new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        if (R.id.iv_add == view.getId()) {
                            // 14 rows in all, with four fixed rows, caps the options at ten.
                            if (mMultipleItemAdapter.getItemCount() >= 14) {
                                ToastUtils.showLong(R.string.toast_max_number);
                            } else {
                                // Inserting at the add row's own position puts the blank row just
                                // above it and pushes the add row down.
                                mMultipleItemAdapter.addData(position, new TypedItem(2, 1, ""));
                            }
                        } else if (R.id.iv_minus == view.getId()) {

                            // Removal goes through mList, the adapter's own list, and a full
                            // refresh rebinds every row so the positions held by views stay
                            // current.
                            mList.remove(position);
                            mMultipleItemAdapter.notifyDataSetChanged();
                        } else if (R.id.iv_add_copy == view.getId()) {
                            if (mMultipleItemAdapter.getItemCount() >= 14) {
                                ToastUtils.showLong(R.string.toast_max_number);
                            } else {
                                String clipText = ClipboardUtil.getClipboardText(getActivity());
                                if (TextUtils.isEmpty(clipText)) {
                                    ToastUtils.showLong(R.string.toast_null);
                                } else {
                                    // The paste row sits directly after the add row, so position -
                                    // 1 is the add row's index: for title 0, "A" 1, add 2, paste
                                    // 3, repeat 4, clicking paste at 3 inserts the clipboard text
                                    // at 2, above the add row.
                                    mMultipleItemAdapter.addData(position - 1, new TypedItem(2, 1, clipText));
                                    // Also stores the pasted text in the adapter's position map at
                                    // the new row's index.
                                    mMultipleItemAdapter.setContent(position - 1, clipText);
                                }
                            }
                        } else if (R.id.switch_repeat == view.getId()) {
                            // The switch is bound from mRepeat, so toggling here keeps the flag
                            // and the shown state matching.
                            mRepeat = !mRepeat;
                        }
                    }
                });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the instance opened in onCreateView; mDecideData and any Realm objects read
        // through it cannot be used afterwards.
        mRealm.close();
    }


    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Removing every callback and message stops both the refresh loop and the pending banner
        // message while hidden.
        mHandler.removeCallbacksAndMessages(null);
        MobclickAgent.onPageEnd("favorite");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Removing first keeps only one refresh loop alive when the fragment becomes visible
        // again; posting twice would start two.
        mHandler.removeMessages(MSG_REFRESH_BUS);
        mHandler.sendEmptyMessage(MSG_REFRESH_BUS);

        mHandler.removeMessages(MSG_SHOW_BANNER_AD);
        // The banner message is delayed 20000 ms when isLastTimeHasClickAd() is true and 10000 ms
        // otherwise.
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_BANNER_AD, AppSettings.getInstance(getActivity()).isLastTimeHasClickAd() ? 20000 : 10000);
        if (mMultipleItemAdapter != null) {
            // Rebinds the rows on return so they show the current list contents.
            mMultipleItemAdapter.notifyDataSetChanged();
        }
        checkNonFavView();
        MobclickAgent.onPageStart("favorite");
    }


    /**
     * Single-layout adapter showing each item's text in item_decide_list and reporting clicks on
     * the listMode view.
     */
    public class MultipleItemQuickAdapter2 extends BaseQuickAdapter<TypedItem, BaseViewHolder> {

        public MultipleItemQuickAdapter2(Context context, List data) {
            super(R.layout.item_decide_list, data);
        }


        @Override
        protected void convert(final BaseViewHolder helper, final TypedItem item) {
            helper.setText(R.id.decide_list_content, item.getText())
                    .addOnClickListener(R.id.listMode);
        }

    }

    /**
     * Binds the five row types of mList to their layouts and feeds typing back into the rows
     * through two shared TextWatchers; mBinding and mCurrentFocus decide which edits are written
     * and where.
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<TypedItem, BaseViewHolder> {

        /**
         * Row text by position, filled from the data at construction and updated by typing and
         * paste.
         */
        SparseArray<String> mArray = new SparseArray<>();
        /**
         * Layout position of the title or option field that last gained focus; -1 until one does.
         */
        int mCurrentFocus = -1;
        // True while convert binds a row, so the texts it sets are not taken for typing.
        boolean mBinding;

        public MultipleItemQuickAdapter(Context context, List data) {
            super(data);
            // An exception while copying leaves mArray filled only up to the failing row.
            try {
                for (int i = 0; i < data.size(); i++) {
                    mArray.put(i, ((TypedItem) data.get(i)).getText());
                }
            } catch (Exception ignore) {
            }

            // View types 1 to 5 are the same numbers getItemType returns and saveDecide tests.
            addItemType(1, R.layout.item_decide_info);
            addItemType(2, R.layout.item_decide_content);
            addItemType(3, R.layout.item_decide_operation);
            addItemType(4, R.layout.item_decide_separator);
            addItemType(5, R.layout.item_repeart_reminder);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final TypedItem item) {
            //类型: 1 标题, 2 决策内容, 3 添加, 4 从剪贴板添加, 5 重复开关
            mBinding = true;
            // Title and option rows get a focus listener that records their position, since the
            // shared watchers cannot tell which field fired.
            switch (helper.getItemViewType()) {
                case 1:
                    helper.setText(R.id.decide_title, mDecideTitle);
                    helper.getView(R.id.decide_title).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                //取当前位置
                                mCurrentFocus = helper.getLayoutPosition();
                            }
                        }
                    });
                    ((EditText) helper.getView(R.id.decide_title)).addTextChangedListener(mTitleTextWatcher);
                    ((EditText) helper.getView(R.id.decide_title)).setOnEditorActionListener(onEditorActionListener);
                    break;
                case 2:
                    String text = item.getText();
                    helper.setText(R.id.decide_content, text);
                    helper.getView(R.id.decide_content).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                //取当前位置
                                mCurrentFocus = helper.getLayoutPosition();
                            }
                        }
                    });
                    // The minus click reaches the fragment's onItemChildClick with this row's
                    // position.
                    helper.addOnClickListener(R.id.iv_minus);
                    ((EditText) helper.getView(R.id.decide_content)).addTextChangedListener(mTextWatcher);
                    ((EditText) helper.getView(R.id.decide_content)).setOnEditorActionListener(onEditorActionListener);
                    break;
                case 3:
                    helper.addOnClickListener(R.id.iv_add);
                    break;
                case 5:
                    ((Switch) helper.getView(R.id.switch_repeat)).setChecked(mRepeat);
                    // The checked state comes from mRepeat on every bind, so a recycled switch
                    // shows the fragment's flag, not its old state.
                    helper.addOnClickListener(R.id.switch_repeat);
                    break;
                case 4:
                    helper.addOnClickListener(R.id.iv_add_copy);
                    break;
            }
            mBinding = false;
        }

        /**
         * Returns null for a position never stored.
         */
        public String getContent(int position) {
            return mArray.get(position);
        }

        @Override
        public void onViewAttachedToWindow(final BaseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            switch (holder.getItemViewType()) {
                case 2:
                    ((EditText) holder.getView(R.id.decide_content)).addTextChangedListener(mTextWatcher);
                    break;
                case 1:
                    ((EditText) holder.getView(R.id.decide_title)).addTextChangedListener(mTitleTextWatcher);
                    break;
            }
        }


        @Override
        public void onViewDetachedFromWindow(BaseViewHolder holder) {
            // Detached rows stop feeding the watchers and lose focus, so typing cannot reach an
            // off-screen field.
            super.onViewDetachedFromWindow(holder);
            switch (holder.getItemViewType()) {
                case 2:
                    ((EditText) holder.getView(R.id.decide_content)).removeTextChangedListener(mTextWatcher);
                    holder.getView(R.id.decide_content).clearFocus();

                    break;
                case 1:
                    ((EditText) holder.getView(R.id.decide_title)).removeTextChangedListener(mTitleTextWatcher);
                    holder.getView(R.id.decide_title).clearFocus();
                    break;
            }
        }

        /**
         * 编辑内容后 更新数据
         */
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This one watcher is shared by every content row. Only typing reaches the write,
                // and typing goes to the focused field, the row mCurrentFocus last recorded. The
                // bounds check drops writes once rows are removed and the index runs past the end.
                if (!mBinding && null != mData && !mData.isEmpty() && mCurrentFocus >= 0 && mCurrentFocus < mData.size()) {
                    mArray.put(mCurrentFocus, editable.toString());
                    // The text goes both into mArray and into the TypedItem itself, which is the
                    // object saveDecide later reads through getItem.
                    TypedItem item = mData.get(mCurrentFocus);
                    item.setText(editable.toString());
                    mData.set(mCurrentFocus, item);
                }
            }
        };

        TextWatcher mTitleTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same guards as mTextWatcher, then only position 0, the title row, may change
                // mDecideTitle, so typing in an option never renames the decision.
                if (!mBinding && null != mData && !mData.isEmpty() && mCurrentFocus >= 0 && mCurrentFocus < mData.size()) {
                    if (mCurrentFocus == 0) {
                        mDecideTitle = editable.toString();
                    }
                }
            }
        };

        /**
         * Only the map changes; the row list is left alone.
         */
        public void setContent(int position, String content) {
            mArray.put(position, content);
        }

        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning true consumes every IME action, so Done or Next never moves focus or
                // closes the keyboard on its own.
                return true;
            }
        };
    }
}
