/*
 * Builds the settings screen: it inflates the layout, shows or hides each LSettingItem row by
 * distribution channel and stored flags, and wires each row's click to an action. Clicks open
 * sibling fragments through the parent MainFragment, show a dialog, share, or start an upgrade
 * check, and each one logs an analytics event. Dot badges can mark the update, settings and
 * recommend rows. Clicking a badged settings or recommend row hides the dot and records in
 * AppSettings that the row was opened, so the next view creation skips that badge. onResume and
 * onPause bracket the "user_center" page for analytics.
 */
package top.ixmero.decide.fragment.fouth.child;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import me.yokeyword.fragmentation.SupportFragment;

import q.rorbin.badgeview.QBadgeView;

import top.ixmero.decide.R;
import top.ixmero.decide.prefs.AppSettings;
import top.ixmero.decide.ads.ChannelUtils;
import top.ixmero.decide.ads.ShareUtils;
import top.ixmero.decide.ads.ToolDirChecker;
import top.ixmero.decide.fragment.MainFragment;
import top.ixmero.decide.fragment.dialogfragment.RemarkDialogFragment;
import top.ixmero.decide.view.LSettingItem;
import top.ixmero.decide.wxapi.ShareConstants;

/**
 * A simple {@link SupportFragment} subclass.
 * Use the {@link SettingMainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SettingMainFragment extends SupportFragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * newInstance puts nothing into the bundle, so reading these keys in onCreate yields null for
     * both fields.
     */
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Toolbar mToolbar;
    private LSettingItem mCheckUpdateItem;
    private LSettingItem mShareItem;
    private RelativeLayout mBottomBannerParent;
    private LSettingItem mSettingItem;
    private LSettingItem mRecommendItem;
    private LSettingItem mRemarkItem;
    private OptionsPickerView mRemarkOptionsPickerView;
    /**
     * Each badge view is created only when its condition holds at view creation and stays null
     * otherwise, which is why every click handler null-checks it.
     */
    private QBadgeView mUpdateBadgeView;
    private QBadgeView mSettingBadgeView;
    private QBadgeView mRecommendBadgeView;
    private LSettingItem mMyToolItem;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     */
    public static SettingMainFragment newInstance() {
        // The arguments bundle is empty, so getArguments() in onCreate is non-null but holds no
        // values.
        SettingMainFragment fragment = new SettingMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a plain-text ACTION_SEND intent with the app name as subject and
     * ShareConstants.SHARE_TEXT as body, and wraps it in a system chooser with an empty title.
     */
    private void openShareChooser() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, ShareConstants.SHARE_TEXT);
        // getActivity() must be non-null here, so this may only be called while the fragment is
        // attached.
        getActivity().startActivity(Intent.createChooser(shareIntent, ""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting_main, container, false);
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.setting);


        mCheckUpdateItem = view.findViewById(R.id.item_check_upgrade);
        // On the Google Play channel the row is hidden and gets neither a click listener nor a
        // badge, so mUpdateBadgeView stays null there.
        if (ChannelUtils.isGooglePlay(getActivity())) {
            mCheckUpdateItem.setVisibility(View.GONE);
        } else {
            mCheckUpdateItem.setVisibility(View.VISIBLE);
            mCheckUpdateItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
                @Override
                public void click(boolean status) {
                    // Asks the Bugly Beta module to check for an upgrade.
                    Beta.checkUpgrade(true, false);
                    MobclickAgent.onEvent(getActivity(), "click_upgrade");
                    // The badge exists only if upgrade info was already available when the view
                    // was built.
                    if (mUpdateBadgeView != null) {
                        mUpdateBadgeView.hide(true);
                    }
                }
            });
            // The dot appears only if Beta already holds upgrade info when the view is created,
            // and it is not re-evaluated later while the view lives.
            if (Beta.getUpgradeInfo() != null) {
                // A negative badge number makes QBadgeView draw a plain dot without digits.
                mUpdateBadgeView = new QBadgeView(getActivity());
                // This uses the same badge styling as the settings and recommend items below; keep
                // the chains in step.
                mUpdateBadgeView.bindTarget(mCheckUpdateItem)
                        .setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.END)
                        .setGravityOffset(80.0f, 0.0f, false)
                        .setBadgeNumber(-1);
            }
        }


        mShareItem = view.findViewById(R.id.item_share);
        mShareItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean status) {
                // "setting" is passed through to ShareUtils as the source of the share.
                ShareUtils.share(getActivity(), "setting");
                MobclickAgent.onEvent(getActivity(), "click_share");

            }
        });

        mRemarkItem = view.findViewById(R.id.item_remark);
        mRemarkItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean status) {
                // The dialog uses the activity's framework FragmentManager, not this fragment's
                // child manager, and is tagged by its class name.
                RemarkDialogFragment.newInstance()
                        .show(getActivity().getFragmentManager(), "RemarkDialogFragment");

                MobclickAgent.onEvent(getActivity(), "click_remark");
            }
        });

        mSettingItem = view.findViewById(R.id.item_setting_detail);
        mSettingItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean status) {
                // The cast requires the parent to be a MainFragment; any other parent throws
                // ClassCastException.
                SettingDetailFragment settingDetailFragment = SettingDetailFragment.newInstance();
                ((MainFragment)getParentFragment()).startBrotherFragment(settingDetailFragment);
                MobclickAgent.onEvent(getActivity(), "enter_setting");
                // The opened flag is written only when a badge was shown. If no badge existed, the
                // flag is left unchanged.
                if (mSettingBadgeView != null) {
                    mSettingBadgeView.hide(true);
                    AppSettings.getInstance(getActivity()).setOpenSetting(true);
                }
            }
        });

        // Example: isOpenSetting false and canCloseAd true shows the dot. After one click sets
        // isOpenSetting true, the next view creation skips the badge.
        if (!AppSettings.getInstance(getActivity()).isOpenSetting() && AppSettings.getInstance(getActivity()).canCloseAd()) {
            mSettingBadgeView = new QBadgeView(getActivity());
            mSettingBadgeView.bindTarget(mSettingItem)
                    .setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.END)
                    .setGravityOffset(80.0f, 0.0f, false)
                    .setBadgeNumber(-1);
        }

        mRecommendItem = view.findViewById(R.id.item_recommend);
        mRecommendItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean status) {
                RecommendFragment recommendFragment = RecommendFragment.newInstance();
                ((MainFragment)getParentFragment()).startBrotherFragment(recommendFragment);
                // The toast is shown on every entry, not only while the badge is present.
                ToastUtils.showLong(R.string.recommend_notify_desc);
                MobclickAgent.onEvent(getActivity(), "enter_recommend");
                if (mRecommendBadgeView != null) {
                    mRecommendBadgeView.hide(true);
                    AppSettings.getInstance(getActivity()).setOpenRecommend(true);
                }
            }
        });
        // The row is visible only outside the Huawei and Google Play channels. The click listener
        // set above stays attached even when the row is hidden.
        if (!ChannelUtils.isHuawei(getActivity()) && !ChannelUtils.isGooglePlay(getActivity())) {
            mRecommendItem.setVisibility(View.VISIBLE);
            // The dot stays until the first click records setOpenRecommend(true).
            if (!AppSettings.getInstance(getActivity()).isOpenRecommend()) {
                mRecommendBadgeView = new QBadgeView(getActivity());
                mRecommendBadgeView.bindTarget(mRecommendItem)
                        .setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.END)
                        .setGravityOffset(80.0f, 0.0f, false)
                        .setBadgeNumber(-1);
            }
        } else {
            mRecommendItem.setVisibility(View.GONE);
        }


        mMyToolItem = view.findViewById(R.id.item_my_tool);
        // Visibility depends on ToolDirChecker and is decided once, when the view is created.
        mMyToolItem.setVisibility(ToolDirChecker.getInstance().isToolDirPresent() ? View.VISIBLE : View.GONE);
        mMyToolItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean status) {
                MyToolFragment myToolFragment = MyToolFragment.newInstance();
                ((MainFragment)getParentFragment()).startBrotherFragment(myToolFragment);
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so analytics time the "user_center" page while it
        // is resumed.
        MobclickAgent.onPageEnd("user_center");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("user_center");
    }

}
