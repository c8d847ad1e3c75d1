/*
 * Shows a settings screen with six option rows: stop speed, spin time, vibration strength,
 * acceleration mode, text orientation and a launch recommendation switch. Each row has a wheel
 * picker, and each setting is stored in AppSettings as an index into that row's label list.
 * onCreateView builds every picker first, which fills the label lists, so each row's right-hand
 * text can then be looked up by its stored index. Tapping a row moves the picker to the stored
 * index and opens it. Confirming saves the new index, sends an analytics event with the chosen
 * label, and reads the stored value back to refresh the row. The screen also wires the toolbar
 * back button and an about row, and loads a native ad half a second after the view is created.
 */
package top.ixmero.decide.fragment.fouth.child;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import top.ixmero.decide.R;
import top.ixmero.decide.ads.AdManager;
import top.ixmero.decide.prefs.AppSettings;
import top.ixmero.decide.view.LSettingItem;

/**
 * A swipe-back fragment, so the user can close it by swiping as well as with the back button or
 * the toolbar icon.
 */
public class SettingDetailFragment extends SwipeBackFragment {
    /**
     * Argument keys read in onCreate. newInstance never puts values under them, so mParam1 and
     * mParam2 are read as null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Toolbar mToolbar;

    /**
     * Each option row uses three fields: the row view, its picker (null until first built), and
     * its label list. A label's position in the list is the integer stored in AppSettings for that
     * setting.
     */
    private LSettingItem mStopSpeedItem;
    private OptionsPickerView mStopSpeedOption;
    private ArrayList<String> mStopSpeedList = new ArrayList<>();

    private LSettingItem mCircleTimeItem;
    private OptionsPickerView mCircleTimeOption;
    private ArrayList<String> mCircleTimeList = new ArrayList<>();

    private LSettingItem mVibrationStrengthItem;
    private OptionsPickerView mVibrationOption;
    private ArrayList<String> mVibrationList = new ArrayList<>();

    private LSettingItem mAccelerateModeItem;
    private OptionsPickerView mAccelerateModeOption;
    private ArrayList<String> mAccelerateModeList = new ArrayList<>();

    private LSettingItem mTextOriItem;
    private OptionsPickerView mTextOriOption;
    private ArrayList<String> mTextOriList = new ArrayList<>();

    private LSettingItem mAdItem;
    private OptionsPickerView mAdOption;
    private ArrayList<String> mAdList = new ArrayList<>();

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment SettingDetailFragment.
     */
    public static SettingDetailFragment newInstance() {
        // The Bundle is empty, so getArguments() in onCreate is non-null but holds neither
        // ARG_PARAM1 nor ARG_PARAM2.
        SettingDetailFragment fragment = new SettingDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化停止速度的数据列表
     */
    private void initStopSpeedPicker() {
        // The list is filled only when empty, so a second call to this method reuses the same five
        // labels instead of appending five more.
        if (mStopSpeedList.isEmpty()) {
            mStopSpeedList.add(getString(R.string.speed_01));
            mStopSpeedList.add(getString(R.string.speed_02));
            mStopSpeedList.add(getString(R.string.speed_03));
            mStopSpeedList.add(getString(R.string.speed_04));
            mStopSpeedList.add(getString(R.string.speed_05));
        }
        // options1 is the wheel position of this single-column picker, 0 to 4 here. options2 and
        // options3 are not used.
        OptionsPickerBuilder builder = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The position itself is the stored setting, so picking the third label stores 2.
                // Reordering the add() calls above would change what every stored value means.
                AppSettings.getInstance(getActivity()).setStopSpeed(options1);

                HashMap<String, String> map = new HashMap<>();
                // The analytics event carries the localized label text, not the index.
                map.put("speed", mStopSpeedList.get(options1));
                MobclickAgent.onEvent(getActivity(), "setting_stop_speed", map);

                // The row text is read back from AppSettings rather than taken from options1, so
                // the row shows what was actually stored. With 2 stored it shows
                // mStopSpeedList.get(2).
                mStopSpeedItem.setRightText(mStopSpeedList.get(AppSettings.getInstance(getActivity()).getStopSpeed()));
            }
        }).setLayoutRes(R.layout.pickerview_custom_options,
                new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        // These views come from pickerview_custom_options, which replaces the
                        // picker's default header. Confirm and cancel are wired by hand below.
                        final TextView tvSubmit = view.findViewById(R.id.tv_finish);
                        TextView ivCancel = view.findViewById(R.id.iv_cancel);
                        TextView title = view.findViewById(R.id.tv_title);
                        title.setText(R.string.menu_stop_speed);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel's current position to the
                                // OnOptionsSelectListener above, which saves it. Cancel only calls
                                // dismiss, so nothing is saved when the user cancels.
                                mStopSpeedOption.returnData();
                                mStopSpeedOption.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mStopSpeedOption.dismiss();
                            }
                        });
                    }
                });
        builder.setLineSpacingMultiplier(2.0f);
        // The click handlers above read mStopSpeedOption when clicked, not when created, so they
        // work once this assignment has run.
        mStopSpeedOption = builder.build();
        // setPicker gets the list filled at the top of this method; with an empty list the wheel
        // would have nothing to show.
        mStopSpeedOption.setPicker(mStopSpeedList);
    }

    /**
     * 初始化转盘旋转时间数据列表
     */
    private void initCircleTimePicker() {
        // Same fill-once guard as the stop speed list. Positions 0 to 4 are the stored spin time
        // values.
        if (mCircleTimeList.isEmpty()) {
            mCircleTimeList.add(getString(R.string.circle_time_01));
            mCircleTimeList.add(getString(R.string.circle_time_02));
            mCircleTimeList.add(getString(R.string.circle_time_03));
            mCircleTimeList.add(getString(R.string.circle_time_04));
            mCircleTimeList.add(getString(R.string.circle_time_05));
        }
        OptionsPickerBuilder builder = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Saves the chosen position as the spin time index, for example 0 for the first
                // label.
                AppSettings.getInstance(getActivity()).setCircleTime(options1);

                HashMap<String, String> map = new HashMap<>();
                map.put("time", mCircleTimeList.get(options1));
                MobclickAgent.onEvent(getActivity(), "setting_circle_time", map);

                // Refreshes the row from the stored value, as the stop speed picker does.
                mCircleTimeItem.setRightText(mCircleTimeList.get(AppSettings.getInstance(getActivity()).getCircleTime()));
            }
        }).setLayoutRes(R.layout.pickerview_custom_options,
                new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tvSubmit = view.findViewById(R.id.tv_finish);
                        TextView ivCancel = view.findViewById(R.id.iv_cancel);
                        TextView title = view.findViewById(R.id.tv_title);
                        title.setText(R.string.setting_circle_item_title);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm fires the selection listener, then closes the picker;
                                // cancel below only closes it.
                                mCircleTimeOption.returnData();
                                mCircleTimeOption.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCircleTimeOption.dismiss();
                            }
                        });
                    }
                });
        builder.setLineSpacingMultiplier(2.0f);
        // Build, then set the field, then set the list, so the click handlers and
        // showCircleTimeItem find a picker that already has data.
        mCircleTimeOption = builder.build();
        mCircleTimeOption.setPicker(mCircleTimeList);
    }

    /**
     * 初始化振动强度数据列表
     */
    private void initVibrationPicker() {
        // Five vibration labels. Their positions 0 to 4 are the values stored by
        // setVibrationStrength.
        if (mVibrationList.isEmpty()) {
            mVibrationList.add(getString(R.string.vibration_strength_01));
            mVibrationList.add(getString(R.string.vibration_strength_02));
            mVibrationList.add(getString(R.string.vibration_strength_03));
            mVibrationList.add(getString(R.string.vibration_strength_04));
            mVibrationList.add(getString(R.string.vibration_strength_05));
        }
        OptionsPickerBuilder builder = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The picker can only report a position inside the list, so the stored value stays
                // within 0 to 4.
                AppSettings.getInstance(getActivity()).setVibrationStrength(options1);

                HashMap<String, String> map = new HashMap<>();
                map.put("strength", mVibrationList.get(options1));
                MobclickAgent.onEvent(getActivity(), "setting_vibration_strength", map);

                // The label is looked up by the stored strength; it must stay below the list size,
                // five here.
                mVibrationStrengthItem.setRightText(mVibrationList.get(AppSettings.getInstance(getActivity()).getVibrationStrength()));
            }
        }).setLayoutRes(R.layout.pickerview_custom_options,
                new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tvSubmit = view.findViewById(R.id.tv_finish);
                        TextView ivCancel = view.findViewById(R.id.iv_cancel);
                        TextView title = view.findViewById(R.id.tv_title);
                        title.setText(R.string.setting_vibration_strength_title);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mVibrationOption.returnData();
                                mVibrationOption.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mVibrationOption.dismiss();
                            }
                        });
                    }
                });
        builder.setLineSpacingMultiplier(2.0f);
        mVibrationOption = builder.build();
        mVibrationOption.setPicker(mVibrationList);
    }

    /**
     * 初始化加速模式数据列表
     */
    private void initAccelerateModePicker() {
        // Five acceleration mode labels, stored by position.
        if (mAccelerateModeList.isEmpty()) {
            mAccelerateModeList.add(getString(R.string.accelerate_mode_01));
            mAccelerateModeList.add(getString(R.string.accelerate_mode_02));
            mAccelerateModeList.add(getString(R.string.accelerate_mode_03));
            mAccelerateModeList.add(getString(R.string.accelerate_mode_04));
            mAccelerateModeList.add(getString(R.string.accelerate_mode_05));
        }
        OptionsPickerBuilder builder = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Saves the picked mode as its index in mAccelerateModeList.
                AppSettings.getInstance(getActivity()).setAccelerateMode(options1);

                HashMap<String, String> map = new HashMap<>();
                map.put("mode", mAccelerateModeList.get(options1));
                MobclickAgent.onEvent(getActivity(), "setting_accelerate_mode", map);

                // Shows the label of the mode read back from AppSettings.
                mAccelerateModeItem.setRightText(mAccelerateModeList.get(AppSettings.getInstance(getActivity()).getAccelerateMode()));
            }
        }).setLayoutRes(R.layout.pickerview_custom_options,
                new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tvSubmit = view.findViewById(R.id.tv_finish);
                        TextView ivCancel = view.findViewById(R.id.iv_cancel);
                        TextView title = view.findViewById(R.id.tv_title);
                        title.setText(R.string.setting_accelerate_mode);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAccelerateModeOption.returnData();
                                mAccelerateModeOption.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAccelerateModeOption.dismiss();
                            }
                        });
                    }
                });
        builder.setLineSpacingMultiplier(2.0f);
        mAccelerateModeOption = builder.build();
        mAccelerateModeOption.setPicker(mAccelerateModeList);
    }

    /**
     * 初始化文字排列数据列表
     */
    private void initTextOriPicker() {
        // Only two orientation labels, so the stored text orientation value must be 0 or 1. A
        // larger value would throw when a label is looked up by it.
        if (mTextOriList.isEmpty()) {
            mTextOriList.add(getString(R.string.text_ori_01));
            mTextOriList.add(getString(R.string.text_ori_02));
        }
        OptionsPickerBuilder builder = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Picking the second label stores 1.
                AppSettings.getInstance(getActivity()).setTextOri(options1);

                HashMap<String, String> map = new HashMap<>();
                map.put("ori", mTextOriList.get(options1));
                MobclickAgent.onEvent(getActivity(), "setting_text_ori", map);

                // Refreshes the row from the stored orientation index.
                mTextOriItem.setRightText(mTextOriList.get(AppSettings.getInstance(getActivity()).getTextOri()));
            }
        }).setLayoutRes(R.layout.pickerview_custom_options,
                new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tvSubmit = view.findViewById(R.id.tv_finish);
                        TextView ivCancel = view.findViewById(R.id.iv_cancel);
                        TextView title = view.findViewById(R.id.tv_title);
                        title.setText(R.string.setting_text_ori);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mTextOriOption.returnData();
                                mTextOriOption.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mTextOriOption.dismiss();
                            }
                        });
                    }
                });
        builder.setLineSpacingMultiplier(2.0f);
        mTextOriOption = builder.build();
        mTextOriOption.setPicker(mTextOriList);
    }

    /**
     * 初始化启动推荐开关数据列表
     */
    private void initAdPicker() {
        // Two entries: index 0 is built from enable_ad and index 1 from disable_ad. The check
        // further down relies on this order.
        if (mAdList.isEmpty()) {
            mAdList.add(getString(R.string.enable_ad));
            mAdList.add(getString(R.string.disable_ad));
        }
        OptionsPickerBuilder builder = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Stores the position as the splash config, 0 or 1.
                AppSettings.getInstance(getActivity()).setSplashAdConfig(options1);

                HashMap<String, String> map = new HashMap<>();
                // The event's "state" value is the label text of the chosen entry.
                map.put("state", mAdList.get(options1));

                // Index 1 is the second entry, built from R.string.disable_ad. recordCloseAdTime() runs
                // only for that choice, so swapping the two entries in mAdList would run it for
                // the other one.
                if (options1 == 1) {
                    AppSettings.getInstance(getActivity()).recordCloseAdTime();
                }
                MobclickAgent.onEvent(getActivity(), "setting_ad", map);

                // The row text is read back from the stored splash config, so it matches what was
                // saved.
                mAdItem.setRightText(mAdList.get(AppSettings.getInstance(getActivity()).getSplashAdConfig()));
            }
        }).setLayoutRes(R.layout.pickerview_custom_options,
                new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tvSubmit = view.findViewById(R.id.tv_finish);
                        TextView ivCancel = view.findViewById(R.id.iv_cancel);
                        TextView title = view.findViewById(R.id.tv_title);
                        // This title is a literal string, unlike the other pickers, which use
                        // string resources, so it does not follow the app's locale.
                        title.setText("启动推荐开关");

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAdOption.returnData();
                                mAdOption.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAdOption.dismiss();
                            }
                        });
                    }
                });
        builder.setLineSpacingMultiplier(2.0f);
        // Build, then set the field, then set the list, as the other pickers do.
        mAdOption = builder.build();
        mAdOption.setPicker(mAdList);
    }

    /**
     * Builds the picker on first use if onCreateView has not already done it. It then moves the
     * wheel to the stored index before showing it, so a scroll the user cancelled last time is not
     * shown again.
     */
    private void showSpeedItem() {
        if (mStopSpeedOption == null) {
            initStopSpeedPicker();
        }
        mStopSpeedOption.setSelectOptions(AppSettings.getInstance(getActivity()).getStopSpeed());
        mStopSpeedOption.show();
    }

    /**
     * Same pattern for spin time: build if absent, preselect the stored index, show.
     */
    private void showCircleTimeItem() {
        if (mCircleTimeOption == null) {
            initCircleTimePicker();
        }
        mCircleTimeOption.setSelectOptions(AppSettings.getInstance(getActivity()).getCircleTime());
        mCircleTimeOption.show();
    }

    /**
     * Same pattern for vibration strength.
     */
    private void showVibrationItem() {
        if (mVibrationOption == null) {
            initVibrationPicker();
        }
        mVibrationOption.setSelectOptions(AppSettings.getInstance(getActivity()).getVibrationStrength());
        mVibrationOption.show();
    }

    /**
     * Same pattern for acceleration mode.
     */
    private void showAccelerateModeItem() {
        if (mAccelerateModeOption == null) {
            initAccelerateModePicker();
        }
        mAccelerateModeOption.setSelectOptions(AppSettings.getInstance(getActivity()).getAccelerateMode());
        mAccelerateModeOption.show();
    }

    /**
     * Same pattern for text orientation.
     */
    private void showTextOriItem() {
        if (mTextOriOption == null) {
            initTextOriPicker();
        }
        mTextOriOption.setSelectOptions(AppSettings.getInstance(getActivity()).getTextOri());
        mTextOriOption.show();
    }

    /**
     * Same pattern for the launch recommendation switch.
     */
    private void showAdPicker() {
        if (mAdOption == null) {
            initAdPicker();
        }
        mAdOption.setSelectOptions(AppSettings.getInstance(getActivity()).getSplashAdConfig());
        mAdOption.show();
    }

    /**
     * Back press pops this fragment, and returning true marks the event as handled.
     */
    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys are absent from the Bundle that newInstance creates, so this branch leaves
        // both fields null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Each option row is set up in the same order: find the view, attach the tap handler, build
     * the picker if it is null, then set the right text from the stored index. The build must come
     * before setRightText, because it is what fills the label list. On an empty list, get() would
     * throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting_detail, container, false);
        mToolbar = view.findViewById(R.id.toolbar);

        mStopSpeedItem = view.findViewById(R.id.setting_stop_speed);
        mStopSpeedItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean checkState) {
                showSpeedItem();
            }
        });
        if (mStopSpeedOption == null) {
            initStopSpeedPicker();
        }
        // If the stored stop speed were outside 0 to 4, get() would throw
        // IndexOutOfBoundsException and the screen would not open.
        mStopSpeedItem.setRightText(mStopSpeedList.get(AppSettings.getInstance(getActivity()).getStopSpeed()));

        mCircleTimeItem = view.findViewById(R.id.setting_circle_time);
        mCircleTimeItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean checkState) {
                showCircleTimeItem();
            }
        });
        if (mCircleTimeOption == null) {
            initCircleTimePicker();
        }
        mCircleTimeItem.setRightText(mCircleTimeList.get(AppSettings.getInstance(getActivity()).getCircleTime()));

        mVibrationStrengthItem = view.findViewById(R.id.setting_vibration_strength);
        // The vibration row is shown only on API 26 (Android O) and later. Its picker is still
        // built and its label still set on older versions, so the stored value must still be a
        // valid index there.
        mVibrationStrengthItem.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? View.VISIBLE : View.GONE);
        mVibrationStrengthItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean checkState) {
                showVibrationItem();
            }
        });
        if (mVibrationOption == null) {
            initVibrationPicker();
        }
        // The label for the stored vibration strength, which must be 0 to 4.
        mVibrationStrengthItem.setRightText(mVibrationList.get(AppSettings.getInstance(getActivity()).getVibrationStrength()));

        mAccelerateModeItem = view.findViewById(R.id.setting_accelerate_mode);
        mAccelerateModeItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean checkState) {
                showAccelerateModeItem();
            }
        });
        if (mAccelerateModeOption == null) {
            initAccelerateModePicker();
        }
        // The label for the stored acceleration mode.
        mAccelerateModeItem.setRightText(mAccelerateModeList.get(AppSettings.getInstance(getActivity()).getAccelerateMode()));

        mTextOriItem = view.findViewById(R.id.setting_text_ori);
        mTextOriItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean checkState) {
                showTextOriItem();
            }
        });
        if (mTextOriOption == null) {
            initTextOriPicker();
        }
        // The label for the stored text orientation, 0 or 1.
        mTextOriItem.setRightText(mTextOriList.get(AppSettings.getInstance(getActivity()).getTextOri()));

        mAdItem = view.findViewById(R.id.setting_ad);
        mAdItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean checkState) {
                showAdPicker();
            }
        });
        // The row is hidden when ads are disabled, but its picker is still built and its label
        // still set. So getSplashAdConfig() must hold a valid index (0 or 1) even while the row is
        // invisible.
        mAdItem.setVisibility(AppSettings.getInstance(getActivity()).canCloseAd() ?
                View.VISIBLE : View.GONE);
        if (mAdOption == null) {
            initAdPicker();
        }
        // The label for the stored splash config.
        mAdItem.setRightText(mAdList.get(AppSettings.getInstance(getActivity()).getSplashAdConfig()));

        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setTitle(R.string.setting);
        // The toolbar icon goes through the activity's back handling rather than calling pop()
        // directly.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.onBackPressed();
            }
        });

        // The about row has no picker; tapping it pushes AboutFragment onto the fragment stack and
        // records an enter_about event.
        LSettingItem aboutItem = view.findViewById(R.id.setting_about);
        aboutItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean checkState) {
                start(AboutFragment.newInstance());
                MobclickAgent.onEvent(getActivity(), "enter_about");
            }
        });

        // The root view is passed in before it is wrapped, so the delayed task can find
        // ad_container in it.
        showAd(view);

        // attachToSwipeBack wraps the inflated view for swipe-to-close, and the wrapper is what
        // gets displayed.
        return attachToSwipeBack(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the "setting" page timing started in onResume; the two calls must stay paired.
        MobclickAgent.onPageEnd("setting");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the "setting" page timing that onPause ends.
        MobclickAgent.onPageStart("setting");
    }

    /**
     * Loads the native ad after a short delay rather than during view creation.
     */
    private void showAd(View root) {
        //延迟加载广告
        new Handler().postDelayed(() -> {
            // The container is looked up from the captured root, which does not depend on
            // getView() being set when the task runs.
            FrameLayout frameLayout = root.findViewById(R.id.ad_container);
            // The fragment may be detached, or the activity may be finishing, during the 500 ms
            // wait. In those cases the ad is skipped, since loadNativeAd needs a live activity.
            if (getActivity() != null && !getActivity().isFinishing()) {
                AdManager.getInstance().loadNativeAd(frameLayout, getActivity(), "YOUR_AD_PLACEMENT_ID");
            }
        }, 500);
    }

}
