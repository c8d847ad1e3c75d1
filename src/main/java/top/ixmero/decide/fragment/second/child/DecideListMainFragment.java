/*
 * Shows the user's saved decisions as a list backed by a Realm query of all DecideBean rows,
 * newest sortId first, with an empty-state tip when there are none. ItemDragAdapter binds each row
 * and registers child clicks. The click listener then opens the editor, deletes the decision from
 * Realm, or hands the bean to ConfigHolder and switches MainFragment to its first tab. A
 * main-thread Handler runs a self-repeating message while the fragment is visible and also
 * receives a delayed message. Both are queued in onSupportVisible and cleared in
 * onSupportInvisible. The Realm instance is opened in initRecyclerViewData and closed in
 * onDestroyView.
 */
package top.ixmero.decide.fragment.second.child;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.yokeyword.fragmentation.SupportFragment;

import top.ixmero.decide.R;
import top.ixmero.decide.model.DecideBean;
import top.ixmero.decide.ads.AdManager;
import top.ixmero.decide.ads.ConfigHolder;
import top.ixmero.decide.prefs.AppSettings;
import top.ixmero.decide.fragment.MainFragment;

/**
 * A simple {@link SupportFragment} subclass.
 * Use the {@link DecideListMainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DecideListMainFragment extends SupportFragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String TAG = "DecideListMainFragment";
    /**
     * 30 * 1000 ms gives 30 seconds between repeats of MSG_REFRESH_BUS.
     */
    private static int INTERVAL_REFRESH_BUS = 30 * 1000;
    private static final int MSG_REFRESH_BUS = 1;
    private static final int MSG_SHOW_BANNER_AD = 2;

    private String mParam1;
    private String mParam2;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private TextView mAddDecisionTv;
    private Realm mRealm;
    private ItemDragAdapter mAdapter;
    private RealmResults<DecideBean> mDecideList;
    private LinearLayout mAddDecisionParent;
    private int mRefreshCount;
    private RelativeLayout mDetailBannerParent;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     *
     * @return A new instance of fragment DecideListMainFragment.
     */
    public static DecideListMainFragment newInstance() {
        DecideListMainFragment fragment = new DecideListMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may touch views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_BUS:
                    // Re-posting itself keeps a 30-second loop going until onSupportInvisible
                    // removes all messages.
                    mHandler.sendEmptyMessageDelayed(MSG_REFRESH_BUS, INTERVAL_REFRESH_BUS);
                    break;
                case MSG_SHOW_BANNER_AD:
                    // For this message, handling only reads the tip container's visibility.
                    if (mAddDecisionParent != null) {
                        mAddDecisionParent.getVisibility();
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_decide_list_main, container, false);
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.menu_decide);
        mToolbar.inflateMenu(R.menu.menu_favorite);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // Every menu click returns true, whichever item was hit.
                if (id == R.id.action_add) {
                    ((MainFragment) getParentFragment()).startBrotherFragment(AddDecideDetailFragment.newInstance("", "", "", ""));
                }
                return true;
            }
        });

        mAddDecisionTv = view.findViewById(R.id.add_decision_btn);
        mAddDecisionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainFragment fragment = (MainFragment) getParentFragment();
                fragment.startBrotherFragment(AddDecideDetailFragment.newInstance("", "", "", ""));
            }
        });

        // This tip container is the empty-state view that checkNonFavView swaps with the list.
        mAddDecisionParent = view.findViewById(R.id.tips_container);

        mRecyclerView = view.findViewById(R.id.decide_list_view);

        // This must run after mAddDecisionParent and mRecyclerView are found, because
        // checkNonFavView inside it uses both.
        initRecyclerViewData();

        RelativeLayout bannerLayoutparent = view.findViewById(R.id.fragment_decide_list_banner);
        AdManager.getInstance().showBanner(bannerLayoutparent, getActivity(), "YOUR_BANNER_POS_ID");
        return view;
    }

    /**
     * A null or empty adapter counts as empty. For example, 0 rows shows the tip and hides the
     * list, while 3 rows does the reverse.
     */
    private void checkNonFavView() {
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            mAddDecisionParent.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mAddDecisionParent.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void initRecyclerViewData() {
        // Opened per view creation and closed in onDestroyView.
        mRealm = Realm.getDefaultInstance();
        RealmQuery<DecideBean> decideBeanQuery = mRealm.where(DecideBean.class);
        decideBeanQuery.sort("sortId", Sort.DESCENDING);
        // Rows with a higher sortId come first. The results are live Realm results, so later
        // writes show up in the adapter's data.
        mDecideList = decideBeanQuery.findAll();

        mAdapter = new ItemDragAdapter(mDecideList);
        // The row count is sent as a string value.
        MobclickAgent.onEvent(getActivity(), "decide_count", "" + mAdapter.getItemCount());
        checkNonFavView();

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                if (view.getId() == R.id.decide_detail) {
                    // getItem returns null for a position out of range. The editor receives the
                    // decideId as both arguments.
                    DecideBean bean = mAdapter.getItem(position);
                    if (bean != null) {
                        ((MainFragment) getParentFragment()).startBrotherFragment(
                                EditDecideDetailFragment.newInstance(bean.getDecideId(), bean.getDecideId()));
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", bean.getDecideId());
                    MobclickAgent.onEvent(getActivity(), "favorite_move_top", map);
                } else if (view.getId() == R.id.decide_remove_fav) {
                    final DecideBean bean = mAdapter.getItem(position);
                    if (bean != null) {
                        // An analytics failure is swallowed so the deletion below still runs.
                        try {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("bus", bean.getDecideId());
                            MobclickAgent.onEvent(getActivity(), "favorite_delete", map);
                        } catch (Exception e) {}
                        // Every row with this decideId is deleted. For example, two rows sharing
                        // id "A" are both removed.
                        String toDeleteBus = bean.getDecideId();
                        final RealmQuery<DecideBean> rows = mRealm.where(DecideBean.class);
                        rows.equalTo("decideId", toDeleteBus);

                        final RealmResults<DecideBean> matchBean = rows.findAll();
                        // executeTransaction commits on success and cancels if the block throws.
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                matchBean.deleteAllFromRealm();
                            }
                        });
                        // After the delete the adapter is refreshed, and checkNonFavView then
                        // shows the tip if the last row was removed.
                        mAdapter.notifyDataAndAd();
                    }
                    checkNonFavView();
                } else if (view.getId() == R.id.decide_card) {
                    MainFragment fragment = (MainFragment) getParentFragment();
                    fragment.showFirstFragment();
                    // The tapped bean is handed to ConfigHolder after MainFragment switches to its
                    // first tab.
                    ConfigHolder.getInstance().setConfig(mAdapter.getItem(position));

                }
            }
        });

        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (R.id.decide_card == view.getId()) {
                    showToast(R.string.not_support_service);
                }
                // Returning true consumes every child long click, though only the card shows a
                // toast.
                return true;
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm opened in initRecyclerViewData.
        mRealm.close();
    }

    private void showToast(int resId) {
        ToastUtils.showShort(resId);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // A null token removes every pending message, stopping the refresh loop and any queued
        // MSG_SHOW_BANNER_AD.
        mHandler.removeCallbacksAndMessages(null);

        MobclickAgent.onPageEnd("favorite");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Removing before sending keeps exactly one refresh loop running when the fragment becomes
        // visible repeatedly.
        mHandler.removeMessages(MSG_REFRESH_BUS);
        mHandler.sendEmptyMessage(MSG_REFRESH_BUS);
        mHandler.removeMessages(MSG_SHOW_BANNER_AD);
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_BANNER_AD,
                (AppSettings.getInstance(getActivity()).isLastTimeHasClickAd()) ? 20000 : 10000);

        if (mAdapter != null) {
            // Rebinds every row and may re-run convert, whose reporting set prevents repeat
            // events.
            mAdapter.notifyDataAndAd();
        }

        checkNonFavView();
        MobclickAgent.onPageStart("favorite");
    }

    /**
     * Binds the title to decideId and the summary to the bus_info string formatted with the bean's
     * toString(). It registers click listeners for the card, remove and detail children and a
     * long-click listener for the card.
     */
    public class ItemDragAdapter extends BaseQuickAdapter<DecideBean, BaseViewHolder> {
        // Ids already reported, so a row bound again is not reported again.
        private final Set<String> mReported = new HashSet<>();

        public ItemDragAdapter(List<DecideBean> data) {
            super(R.layout.item_decide_list_main, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, DecideBean item) {
            helper.setText(R.id.decide_card_title, item.getDecideId());
            helper.setText(R.id.decide_card_summary, getString(R.string.bus_info, item.toString()));

            helper.addOnClickListener(R.id.decide_card);
            helper.addOnClickListener(R.id.decide_remove_fav);
            helper.addOnClickListener(R.id.decide_detail);
            helper.addOnLongClickListener(R.id.decide_card);

            // Each row is reported on its first bind only. A failure here does not stop the bind.
            try {
                // The set lives with this adapter instance. Rebinding "A" is skipped, but a new
                // view builds a new adapter and reports "A" again.
                if (mReported.add(item.getDecideId())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("content", item.getDecideId() + ";" + item.toString());
                    MobclickAgent.onEvent(getActivity(), "user_add_decide", map);
                }
            } catch (Exception e) {}

        }

        /**
         * Performs only a full notifyDataSetChanged.
         */
        public void notifyDataAndAd() {
            notifyDataSetChanged();
        }
    }
}
