/*
 * Runs the home wheel. It loads a set of options onto the RotatePan, spins it through
 * LuckPanLayout when the centre button is tapped, and answers the layout's callbacks with feedback
 * and a saved history record. onSupportVisible picks the options each time the page shows: first
 * the ConfigHolder config, then the last-used set looked up in Realm, then a built-in list. During
 * a spin, updateSelected receives the names reported by LuckPanLayout and plays a short tick of
 * vibration and sound whenever the name changes. onEndAnimation plays the finishing cue, notifies
 * AdManager and writes the result to Realm. The Realm instance and MediaPlayer stay open until
 * onDestroy.
 */
package top.ixmero.decide.fragment.first.child;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import me.yokeyword.fragmentation.SupportFragment;

import top.ixmero.decide.R;
import top.ixmero.decide.ads.AdManager;
import top.ixmero.decide.ads.AnimationUtils;
import top.ixmero.decide.ads.ChannelUtils;
import top.ixmero.decide.ads.ConfigHolder;
import top.ixmero.decide.ads.ShareUtils;
import top.ixmero.decide.fragment.MainFragment;
import top.ixmero.decide.fragment.second.child.AddDecideDetailFragment;
import top.ixmero.decide.model.DecideBean;
import top.ixmero.decide.model.DecideHistoryBean;
import top.ixmero.decide.prefs.AppSettings;
import top.ixmero.decide.view.pan.LuckPanLayout;
import top.ixmero.decide.view.pan.RotatePan;

public class FirstHomeFragment extends SupportFragment implements LuckPanLayout.AnimationEndListener {

    public static final int WRITE_FINE_LOCATION_REQUEST_CODE = 111;

    private MediaPlayer mMediaPlayer;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    /**
     * Gives the length of each vibration pulse in milliseconds.
     */
    private static final int DEFAULT_VIBRATE_RATE = 15;
    private static final int STAGE_PLAY_SOUND = 3;
    private int mStage;
    /**
     * Holds the amplitude for one-shot vibrations. It starts at -1, the value of
     * VibrationEffect.DEFAULT_AMPLITUDE, and is refreshed from the settings in onSupportVisible.
     */
    private int mAmplitude = -1;
    /**
     * Maps the stored strength level to an amplitude. Levels 0, 1 and 3 give 1, 50 and 200, level
     * 2 leaves the strength to the device, and any other value gives the maximum of 255.
     */
    private int getVibrateAmplitude() {
        int mode = AppSettings.getInstance(getActivity()).getVibrationStrength();
        switch (mode) {
            case 0:
                return 1;
            case 1:
                return 50;
            case 2:
                return VibrationEffect.DEFAULT_AMPLITUDE;
            case 3:
                return 200;
            default:
                return 255;
        }
    }

    private Vibrator mVibrator;
    private AssetManager mAssetManager;

    private RotatePan mRotatePan;
    private TextView mTitle;
    private TextView mSelected;
    private LuckPanLayout mLuckPanLayout;
    private ImageView mStartDecide;
    private FloatingActionMenu mFloatingMenu;
    private FloatingActionButton mSoundAB;
    private FloatingActionButton mVibrateAB;
    private FloatingActionButton mAddAB;
    private Toolbar mToolbar;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private DecideBean mCurrentBean;
    private static final String TAG = "FirstHomeFragment";
    private String mSelectedName;

    /**
     * Opened when the fragment object is built, replaced in onSupportVisible when the last-used
     * set is looked up, and closed in onDestroy. saveHistory writes through whichever instance is
     * current.
     */
    private Realm mRealm = Realm.getDefaultInstance();

    public FirstHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Ignores the request while a sound is still playing, so fast ticks during a spin are dropped
     * rather than overlapped. Otherwise it resets the player, points it at the asset's slice of
     * the packaged file, closes the descriptor and prepares. start() is called only from the
     * prepared listener set in onCreate.
     */
    private void playAssetAudio(String filename) throws IOException {
        if (mMediaPlayer.isPlaying())
            return;
        mMediaPlayer.reset();
        AssetFileDescriptor fd = mAssetManager.openFd(filename);
        mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        fd.close();
        mMediaPlayer.prepare();
    }

    public static FirstHomeFragment newInstance() {
        FirstHomeFragment fragment = new FirstHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Records the finished spin. The option list comes from mCurrentBean when it has one and from
     * the wheel's names otherwise, and both the id and the timestamp come from the current time in
     * milliseconds. Any exception is swallowed, in which case neither the record nor the event is
     * produced.
     */
    private void saveHistory() {
        // 添加历史记录
        try {
            DecideHistoryBean decideHistoryBean = new DecideHistoryBean();
            RealmList<String> list = new RealmList<>();
            if (mCurrentBean != null && mCurrentBean.getList() != null) {
                list.addAll(mCurrentBean.getList());
            } else {
                // Falls back to the wheel's names, as when onSupportVisible has loaded the
                // built-in list and cleared mCurrentBean.
                list.addAll(Arrays.asList(mRotatePan.getNames()));
            }
            decideHistoryBean.setDecideName((String) mTitle.getText());
            decideHistoryBean.setDecideId("" + System.currentTimeMillis());
            decideHistoryBean.setTimeStamp(System.currentTimeMillis());
            decideHistoryBean.setSelection(mSelectedName);
            decideHistoryBean.setList(list);

            // The write must sit inside a transaction. copyToRealmOrUpdate replaces a stored
            // record that has the same primary key instead of failing on it.
            mRealm.beginTransaction();
            mRealm.copyToRealmOrUpdate(decideHistoryBean);
            mRealm.commitTransaction();

            HashMap<String, String> map = new HashMap<>();
            map.put("decideName", decideHistoryBean.getDecideName());
            map.put("decideList", decideHistoryBean.getList().toString());
            map.put("result", mSelectedName);
            MobclickAgent.onEvent(getActivity(), "save_history", map);
        } catch (Exception e) {

        }
    }

    /**
     * Plays the end sound or the tick sound only when sound is enabled in the settings. Asset
     * errors are printed and otherwise ignored.
     */
    private void sound(boolean end) {
        if (!AppSettings.getInstance(getActivity()).isPlaySound()) {
            return;
        }
        try {
            String soundFile = end ? "sound/success_haptic.ogg" : "sound/wheel_haptic.ogg";
            playAssetAudio(soundFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives one pulse of DEFAULT_VIBRATE_RATE milliseconds, but only when a vibrator service was
     * obtained and vibration is enabled. From Android O onward it applies mAmplitude; older
     * versions cannot set the strength and use the plain duration call. Any failure is ignored.
     */
    private void vibrate() {
        if (mVibrator == null || !AppSettings.getInstance(getActivity()).isVibrate()) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect effect = VibrationEffect.createOneShot(DEFAULT_VIBRATE_RATE, mAmplitude);
                mVibrator.vibrate(effect);
            } else {
                mVibrator.vibrate(DEFAULT_VIBRATE_RATE);
            }
        } catch (Exception e){ }
    }

    private void vibrateAndSound(boolean end) {
        vibrate();
        sound(end);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }

        mMediaPlayer = new MediaPlayer();
        MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Rewinds to the start and plays once playAssetAudio's data source is prepared.
                mMediaPlayer.seekTo(0);
                mMediaPlayer.start();
            }
        };
        mMediaPlayer.setOnPreparedListener(preparedListener);

        mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        };
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);

        // Supplies asset access for playAssetAudio, which opens its sounds under sound/ in the
        // app's assets.
        mAssetManager = getActivity().getAssets();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_first, container, false);

        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.main_home);
        // Adds the share menu only for builds outside the Google Play channel; otherwise the
        // toolbar has no menu.
        if (!ChannelUtils.isGooglePlay(getActivity())) {
            mToolbar.inflateMenu(R.menu.menu_main);
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_item_share:
                            ShareUtils.share(getActivity(), "home");
                            break;
                        default:
                            break;
                    }

                    return true;
                }
            });
        }

        mLuckPanLayout = view.findViewById(R.id.luckPanLayout);
        mLuckPanLayout.setAnimationEndListener(this);
        mRotatePan = view.findViewById(R.id.rotatePan);
        mTitle = view.findViewById(R.id.decide_title);
        mSelected = view.findViewById(R.id.tv_selected);
        mFloatingMenu = view.findViewById(R.id.floating_menu);
        mSoundAB = view.findViewById(R.id.ab_sound);
        // Each toggle button takes its icon from the current setting. On click it inverts the
        // stored value, shows the icon for the new value and saves it.
        boolean sound = AppSettings.getInstance(getActivity()).isPlaySound();
        mSoundAB.setImageResource(sound ? R.drawable.ic_volume_up_white_24dp : R.drawable.ic_volume_off_white_24dp);
        mSoundAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enabled = !AppSettings.getInstance(getActivity()).isPlaySound();
                mSoundAB.setImageResource(enabled ? R.drawable.ic_volume_up_white_24dp : R.drawable.ic_volume_off_white_24dp);
                AppSettings.getInstance(getActivity()).setPlaySound(enabled);
            }
        });

        mVibrateAB = view.findViewById(R.id.ab_vibrate);
        boolean vibrate = AppSettings.getInstance(getActivity()).isVibrate();
        mVibrateAB.setImageResource(vibrate ?
                R.drawable.ic_vibration_white_24dp : R.drawable.ic_phonelink_erase_white_24dp);
        mVibrateAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enabled = !AppSettings.getInstance(getActivity()).isVibrate();
                mVibrateAB.setImageResource(enabled ?
                        R.drawable.ic_vibration_white_24dp : R.drawable.ic_phonelink_erase_white_24dp);
                AppSettings.getInstance(getActivity()).setVibrate(enabled);
            }
        });

        mAddAB = view.findViewById(R.id.ab_add);
        mAddAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes this fragment is a child of MainFragment, as it is when loaded
                // as a tab root. The add page is started as MainFragment's sibling, with all four
                // arguments empty.
                MainFragment mainFragment = ((MainFragment)getParentFragment());
                mainFragment.startBrotherFragment(
                        AddDecideDetailFragment.newInstance(
                                "", "", "", ""));
            }
        });

        mStartDecide = view.findViewById(R.id.start_decide);
        mStartDecide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dims the result text while the wheel spins; onEndAnimation restores full
                // opacity.
                mSelected.setAlpha(0.5f);
                MobclickAgent.onEvent(getActivity(), "click_center_begin");
                int index = -1;
                mLuckPanLayout.startRotate(index, 100);
            }
        });

        if (getActivity() != null) {
            // Leaves mVibrator null when there is no activity, in which case vibrate() does
            // nothing.
            mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }

        RelativeLayout bannerContainer = view.findViewById(R.id.ad_banner_container);
        AdManager.getInstance().showBanner(bannerContainer, getActivity(), "YOUR_BANNER_POSITION_ID");

        AnimationUtils.showScaleAndRotateAnimation(mLuckPanLayout);

        return view;
    }

    @Override
    public void onDestroy() {
        // Closes the Realm instance and releases the player; neither can be used after this.
        super.onDestroy();
        mRealm.close();
        mMediaPlayer.release();
    }

    @Override
    public void updateSelected(String selectedName) {
        if (!TextUtils.equals(selectedName, mSelectedName)) {
            mSelected.setText(selectedName);
            vibrateAndSound(false);
            mSelectedName = selectedName;
        }
    }

    @Override
    public void onEndAnimation(int index, String name) {
        try {
            ToastUtils.showShort(getString(R.string.animation_end_toast, name));
        } catch (Exception e) {}

        mSelected.setAlpha(1.0f);
        AnimationUtils.showScaleAnimation(mSelected);
        vibrateAndSound(true);
        AdManager.getInstance().onSwitch(getActivity());
        // saveHistory stores mSelectedName, the last name reported through updateSelected, not the
        // name passed to this method.
        saveHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("bus_home");
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSoftInput();
        MobclickAgent.onPageStart("bus_home");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        hideSoftInput();
        // Closes the floating menu without animation when the page goes out of view.
        mFloatingMenu.close(false);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        mAmplitude = getVibrateAmplitude();

        mSelected.setText(R.string.tap_start_btn);
        DecideBean currentBean = ConfigHolder.getInstance().getConfig();
        if (currentBean != null && currentBean.getList() != null) {
            try {
                mCurrentBean = currentBean;
                // Shows the bean's id as the title and saves its name as the last selection, so
                // the Realm fallback below can find this set next time.
                mTitle.setText(currentBean.getDecideId());
                AppSettings.getInstance(getActivity()).setLastSelectDecideName(currentBean.getDecideName());
                // Copies the RealmList into an array for the wheel; the bean's repeat flag goes
                // along with it.
                String[] datas = new String[currentBean.getList().size()];
                for (int i = 0; i < datas.length; i++) {
                    datas[i] = currentBean.getList().get(i);
                }
                mRotatePan.setNamesAndRepeat(datas, currentBean.isRepeat());
            } catch (Exception e) { }
            return;
        }

        if (!TextUtils.isEmpty(AppSettings.getInstance(getActivity()).getLastSelectDecideName())) {
            String lastDecideName = AppSettings.getInstance(getActivity()).getLastSelectDecideName();
            try {
                // Swaps in a fresh default instance before querying. The field now holds it, so
                // saveHistory and onDestroy use this one.
                mRealm.close();
                mRealm = Realm.getDefaultInstance();
                RealmQuery<DecideBean> query = mRealm.where(DecideBean.class);
                query.equalTo("decideName", lastDecideName);
                RealmResults<DecideBean> result = query.findAll();
                if (result != null && !result.isEmpty()) {
                    // Uses only the first match when several sets share the name.
                    DecideBean bean = result.get(0);
                    if (bean != null) {
                        mCurrentBean = bean;
                        mTitle.setText(bean.getDecideId());
                        String[] datas = new String[bean.getList().size()];
                        for (int i = 0; i < datas.length; i++) {
                            datas[i] = bean.getList().get(i);
                        }
                        mRotatePan.setNamesAndRepeat(datas, bean.isRepeat());
                        return;
                    }
                }
            } catch (Exception e) {

            }
        }

        // Clears mCurrentBean so that saveHistory takes its options from the wheel's names.
        mCurrentBean = null;
        mTitle.setText(R.string.decide_menu);
        mRotatePan.setNames(getResources().getStringArray(R.array.num));
    }
}
