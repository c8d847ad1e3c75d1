/*
 * Shows a swipe-back screen listing decision templates in sections, where a tap on a template
 * opens the decision editor. getSampleData builds the list: a header, one sample entry, a second
 * header, then six built-in entries whose names and option arrays are looked up by the resource
 * name "decide_1" to "decide_6". SectionAdapter binds headers and rows from that same list, and
 * the item click listener indexes into it by position. A Realm instance is opened in onCreateView
 * and closed in onDestroyView, and saveData writes through it. Back press pops this fragment.
 */
package top.ixmero.decide.fragment.second.child;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import top.ixmero.decide.R;
import top.ixmero.decide.decoration.SpaceItemDecoration;
import top.ixmero.decide.model.DecideBean;
import top.ixmero.decide.model.DecideDetailBean;
import top.ixmero.decide.model.DecideSection;

public class AddDecideDetailFragment extends SwipeBackFragment {
    /**
     * newInstance stores its four strings under these keys.
     */
    private static final String ARG_PARAM1 = "busId";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "busName";
    private static final String ARG_PARAM4 = "busAndStation";

    private static final String TAG = "AddDecideDetailFragment";

    private Realm mRealm;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    /**
     * This is the list handed to the adapter, so the click listener's mData.get(position) matches
     * the adapter's rows.
     */
    private List<DecideSection> mData;
    private List<String> mStationNumberList = new ArrayList<>();

    /**
     * Returns nine entries. For example, i = 1 looks up the string "decide_1" and the array
     * "decide_1" in package top.ixmero.decide. If a string name is missing, getIdentifier returns
     * 0 and getString(0) throws Resources.NotFoundException.
     */
    public static List<DecideSection> getSampleData(Context context) {
        List<DecideSection> sectionList = new ArrayList<>();
        sectionList.add(new DecideSection(true, context.getString(R.string.decide_types), false));
        sectionList.add(new DecideSection(new DecideBean(context.getString(R.string.sample_decide)), true));
        sectionList.add(new DecideSection(true, context.getString(R.string.other_types), false));
        for (int i = 1; i <= 6; i++) {
            int id = context.getResources().getIdentifier("decide_" + i,
                    "string", "top.ixmero.decide");
            DecideBean decideBean = new DecideBean(context.getString(id));
            RealmList<String> decideList = new RealmList<>();
            int arrayId = context.getResources().getIdentifier("decide_" + i,
                    "array", "top.ixmero.decide");

            // The array resource id is carried on the bean and passed to the editor when the row
            // is tapped.
            decideBean.setResourceId(arrayId);
            sectionList.add(new DecideSection(decideBean, false));
        }
        return sectionList;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AddDecideDetailFragment.
     */
    public static AddDecideDetailFragment newInstance(String param1, String param2, String param3, String param4) {
        // All four arguments go into the bundle as strings, and empty strings are allowed.
        AddDecideDetailFragment fragment = new AddDecideDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
            getArguments().getString(ARG_PARAM3);
            getArguments().getString(ARG_PARAM4);
        }
    }

    /**
     * Saves a DecideDetailBean with an empty name, then logs its fields as a "save_remind" event.
     * It needs mRealm to be open, so it is valid only between onCreateView and onDestroyView.
     * Realm's copyToRealmOrUpdate also requires the model to have a primary key.
     */
    private void saveData() {
        DecideDetailBean bean = new DecideDetailBean();
        bean.setName("");

        mRealm.beginTransaction();
        mRealm.copyToRealmOrUpdate(bean);
        mRealm.commitTransaction();

        HashMap<String, String> map = new HashMap<>();
        map.put("bus", bean.getSubtitle());
        map.put("station", bean.getLinkUrl());
        map.put("startTime", bean.getImageUrl());
        map.put("endTime", bean.getDescription());
        MobclickAgent.onEvent(getActivity(), "save_remind", map);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_decide_detail, container, false);
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        mToolbar.setTitle(R.string.add_decision);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.onBackPressed();
            }
        });

        // Each view creation opens its own Realm instance, and the close in onDestroyView balances
        // it.
        mRealm = Realm.getDefaultInstance();

        initData();

        mRecyclerView = view.findViewById(R.id.decide_list);
        // A span count of 1 makes the grid behave as a single-column list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0f, 15f, 0f, 20f));

        mData = getSampleData(getActivity());
        // BaseSectionQuickAdapter takes the row layout first and the section header layout second.
        final BaseQuickAdapter mAdapter = new SectionAdapter(R.layout.decide_list_item, R.layout.layout_drag_view_holder, mData);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DecideSection item = mData.get(position);
                // Taps on header entries do nothing.
                if (!item.isHeader) {
                    // The "more" entry opens an empty editor. Other entries pass their id and
                    // resource id, through a different newInstance overload.
                    if (item.getMore()) {
                        // This overload gets two empty strings. The other branch passes the
                        // template's id and array resource id through the three-argument overload.
                        start(EditDecideDetailFragment.newInstance("", ""));
                    } else {
                        start(EditDecideDetailFragment.newInstance(item.t.getDecideId(), "", item.t.getResourceId()));
                    }
                    // The input hint toast follows either branch.
                    ToastUtils.showShort(R.string.input_tip);
                }

            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks only show a toast with the position.
                Toast.makeText(getActivity(), "onItemChildClick" + position, Toast.LENGTH_LONG).show();
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        // The returned view must be the swipe-back wrapper, otherwise the swipe gesture is not
        // attached.
        return attachToSwipeBack(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm opened in onCreateView.
        mRealm.close();
    }

    private void initData() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // This screen reports under the analytics page name "about", paired with onPageStart in
        // onResume.
        MobclickAgent.onPageEnd("about");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("about");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Hides the soft keyboard whenever this fragment stops being the visible one.
        hideSoftInput();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press after popping this fragment.
        pop();
        return true;
    }

    /**
     * convert binds a row's decideId into decide_id, and convertHead binds the section title into
     * decide_title.
     */
    public class SectionAdapter extends BaseSectionQuickAdapter<DecideSection, BaseViewHolder> {

        public SectionAdapter(int layoutResId, int sectionHeadResId, List data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DecideSection item) {
            DecideBean decideBean = item.t;
            helper.setText(R.id.decide_id, decideBean.getDecideId());
        }

        @Override
        protected void convertHead(BaseViewHolder helper, DecideSection item) {
            helper.setText(R.id.decide_title, item.header);
        }
    }
}
