/*
 * Shows saved decision history from the default Realm as a newest-first card list. It offers a
 * per-row delete, a toolbar action that clears every record after confirmation, and a banner below
 * the list. onCreateView finds the views, then initRecyclerViewData opens the Realm that
 * onDestroyView closes and binds the live query result to ItemDragAdapter. Each data change goes
 * through a Realm transaction, after which notifyDataAndAd redraws and checkNoneHistory swaps
 * between the list and the empty placeholder. Visibility changes refresh the list and mark page
 * start and end for MobclickAgent analytics.
 */
package top.ixmero.decide.fragment.third.child;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.yokeyword.fragmentation.SupportFragment;

import top.ixmero.decide.R;
import top.ixmero.decide.ads.AdManager;
import top.ixmero.decide.model.DecideHistoryBean;

/**
 * Use the {@link HistoryListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HistoryListFragment extends SupportFragment {

    private static final String TAG = "DecideListMainFragment";
    private RecyclerView mRecyclerView;
    private RealmResults<DecideHistoryBean> mDecideList;
    private Realm mRealm;
    private static final int MSG_REFRESH_BUS = 1;
    private static final int MSG_SHOW_BANNER_AD = 2;
    private static int INTERVAL_REFRESH_BUS = 30 * 1000;

    private ItemDragAdapter mAdapter;
    private Toolbar mToolbar;

    private LinearLayout mAddDecisionParent;
    private RelativeLayout mDetailBannerParent;
    private int mRefreshCount = 0;

    /**
     * Relies on both views already being found. With a null adapter or zero rows, the add-decision
     * placeholder replaces the list; otherwise the list is shown and the placeholder hidden.
     */
    private void checkNoneHistory() {
        if (mAdapter == null || mAdapter.getItemCount() <= 0) {
            mAddDecisionParent.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mAddDecisionParent.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The timestamp is milliseconds since the epoch, printed in the device's default time zone,
     * and a new formatter is built on each call, so once per bound row.
     */
    private String convertDateFromTimeStamp(long longTimeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date date = new Date(longTimeStamp);
        return formatter.format(date);
    }

    /**
     * Must run after mRecyclerView and mAddDecisionParent are set, because it toggles them and
     * attaches the adapter; the Realm opened here is the one closed in onDestroyView.
     */
    private void initRecyclerViewData() {
        mRealm = Realm.getDefaultInstance();
        RealmQuery<DecideHistoryBean> decideList = mRealm.where(DecideHistoryBean.class);
        // Orders decisions newest first by descending timeStamp.
        decideList.sort("timeStamp", Sort.DESCENDING);
        mDecideList = decideList.findAll();
        // The adapter holds the RealmResults itself, so Realm writes on this thread show up in its
        // rows without rebuilding the list.
        mAdapter = new ItemDragAdapter(mDecideList);

        checkNoneHistory();

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_my_child_delete:
                        DecideHistoryBean bean = mAdapter.getItem(position);
                        if(bean != null){
                            // Analytics reporting is wrapped so that any exception from it is
                            // swallowed and never blocks the delete below.
                            try {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("bus", bean.getDecideName());
                                MobclickAgent.onEvent(getActivity(), "favorite_delete", map);
                            } catch (Exception e) {

                            }
                            String decideId = bean.getDecideId();
                            // Deletes by decideId rather than by position, so every stored row
                            // sharing that id is removed, not just the tapped one.
                            final RealmQuery<DecideHistoryBean> result = mRealm.where(DecideHistoryBean.class);
                            result.equalTo("decideId", decideId);
                            final RealmResults<DecideHistoryBean> results = result.findAll();
                            // Realm allows deletes only inside a write transaction;
                            // executeTransaction commits it, or cancels it if execute throws.
                            mRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    results.deleteAllFromRealm();
                                }
                            });
                            mAdapter.notifyDataAndAd();
                        }

                        // Runs even when the item was null, so the placeholder reflects the
                        // current count either way.
                        checkNoneHistory();
                        break;
                    case R.id.item_my_child_detail:
                        break;

                    default:
                        break;
                }
            }
        });
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_my_child_delete:
                        break;
                    case R.id.item_my_child_detail:
                        // A long press on the detail area only shows a hint toast, while a long
                        // press on the delete area does nothing.
                        showToast(R.string.history_delete_set_top_tip);
                        break;
                    default:
                        break;
                }
                // Returning true consumes the long press for every child id, so it is not also
                // handled as a click.
                return true;
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance sets an empty Bundle, so in that path both params come back null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history_list, container, false);
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.history_name);
        mToolbar.inflateMenu(R.menu.main);
        // Only action_clean_all is handled, yet the listener reports every menu click as consumed.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_clean_all) {
                    // Builds a confirmation dialog anchored to the top and sized to its content;
                    // nothing is deleted until its confirm button is tapped.
                    final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                            .setContentHolder(new ViewHolder(R.layout.layout_confirm_dialog_add_food))
                            .setGravity(Gravity.TOP)
                            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(DialogPlus dialog, View view) {
                                    // Any click on the dialog's content closes it, and only
                                    // ad_btn_confirm deletes first.
                                    switch (view.getId()) {
                                        case R.id.ad_btn_confirm:
                                            // 清空所有数据
                                            final RealmResults<DecideHistoryBean> results = mRealm.where(DecideHistoryBean.class).findAll();
                                            // Removes every DecideHistoryBean in one transaction.
                                            // The live results then become empty, so the redraw
                                            // and check that follow show the placeholder.
                                            mRealm.executeTransaction(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    results.deleteAllFromRealm();
                                                }
                                            });
                                            mAdapter.notifyDataAndAd();
                                            checkNoneHistory();
                                            break;
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setExpanded(false)
                            .create();
                    dialog.show();

                }
                return true;
            }
        });


        // Both views are looked up before initRecyclerViewData, which uses them immediately.
        mAddDecisionParent = view.findViewById(R.id.add_decision_parent);

        mRecyclerView = view.findViewById(R.id.recycle_View);
        initRecyclerViewData();

        mDetailBannerParent = view.findViewById(R.id.detail_banner_parent);
        // Places the banner into detail_banner_parent through the shared AdManager instance.
        AdManager.getInstance().showBanner(mDetailBannerParent, getActivity(), "YOUR_BANNER_POS_ID");

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm instance opened in initRecyclerViewData; a new one is opened each time
        // the view is created again.
        mRealm.close();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Ends the favorite page timing begun in onSupportVisible.
        MobclickAgent.onPageEnd("favorite");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The adapter may not exist yet. When it does, rows are redrawn from the live results
        // before the placeholder check.
        if (mAdapter != null) {
            mAdapter.notifyDataAndAd();
        }
        checkNoneHistory();
        MobclickAgent.onPageStart("favorite");
    }

    /**
     * Binds each DecideHistoryBean to a card row and registers the child views whose clicks reach
     * the fragment's listeners.
     */
    public class ItemDragAdapter extends BaseQuickAdapter<DecideHistoryBean, BaseViewHolder> {
        // Ids already reported, so a row bound again is not reported again.
        private final Set<String> mReported = new HashSet<>();

        public ItemDragAdapter(List<DecideHistoryBean> data) {
            super(R.layout.item_cardview_my_child, data);
        }

        @Override
        protected void convert(final BaseViewHolder holder, DecideHistoryBean item) {
            holder.setText(R.id.item_my_child_name, item.getDecideName());
            // The description is the bean's toString output inserted into the item_desc_tag format
            // string.
            holder.setText(R.id.item_my_child_desc_tag, getString(R.string.item_desc_tag, item.toString()));
            holder.setText(R.id.item_my_child_time_stamp, convertDateFromTimeStamp(item.getTimeStamp()));
            holder.setText(R.id.item_my_child_repeat_count, getString(R.string.item_my_child_repeat_count, item.getSelection()));
            // The fragment's click listener acts only on the delete id; clicks on the detail and
            // card views fall through without effect.
            holder.addOnClickListener(R.id.item_my_child_detail);
            holder.addOnClickListener(R.id.item_my_child_delete);
            holder.addOnClickListener(R.id.item_my_child_card_view);
            holder.addOnLongClickListener(R.id.item_my_child_detail);

            try {
                // The set lives as long as this adapter, and a new adapter is built each time the
                // view is created, so a new view reports each id again.
                if (mReported.add(item.getDecideId())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("content", item.getDecideName() + ";" + item.toString());
                    MobclickAgent.onEvent(getActivity(), "user_add_decide", map);
                }
            } catch (Exception e) {

            }
        }

        /**
         * Only redraws all rows; the list needs no reload because it is the live query result.
         */
        public void notifyDataAndAd() {
            notifyDataSetChanged();
        }
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public HistoryListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment HistoryListFragment.
     */
    public static HistoryListFragment newInstance() {
        HistoryListFragment fragment = new HistoryListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes a string resource id, not literal text.
     */
    private void showToast(int msg) {
        ToastUtils.showShort(msg);
    }
}
