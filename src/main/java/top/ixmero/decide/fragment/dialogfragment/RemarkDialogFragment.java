/*
 * Shows a rating dialog and routes the user by score: a full five-star rating opens this app's
 * page in an app store, and any lower rating opens an email composer for feedback. onCreateView
 * wires up the rating bar and the two buttons. The bar's listener keeps mRating and the hint text
 * in step, and the buttons share onClick, which picks the action and then dismisses the dialog.
 * The store intent is pinned to a store package chosen from the build channel, but only when that
 * store is installed; otherwise it is sent unpinned after a toast. Each outcome also logs an
 * analytics event.
 */
package top.ixmero.decide.fragment.dialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import top.ixmero.decide.R;
import top.ixmero.decide.ads.ChannelUtils;

public class RemarkDialogFragment extends DialogFragment implements View.OnClickListener {
    private Button mCancelButton;
    private Button mOkButton;
    private ScaleRatingBar mRatingBar;
    private TextView mRemarkHint;
    private float mRating;
    private static RemarkDialogFragment mRemarkDialogFragment;

    /**
     * Reports whether a package is installed by asking PackageManager for its info. A null or
     * empty name gives false without any lookup, and an unknown name gives false after the lookup
     * throws.
     */
    private boolean checkAppInstalled(Context context  /*上下文*/, String pkgName /*应用程序包名*/) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks the channels in a fixed order and returns the first matching store's package, but
     * only if that store is installed. An empty string means no pin: either no channel check
     * matched, or the matched store is missing.
     */
    private String getMarketPackageName() {
        Activity activity = getActivity();
        if (ChannelUtils.isChannel(activity, "xiaomi")) {
            return checkAppInstalled(activity, "com.xiaomi.market") ? "com.xiaomi.market" : "";
        } else if (ChannelUtils.isHuawei(activity)) {
            return checkAppInstalled(activity, "com.huawei.appmarket") ? "com.huawei.appmarket" : "";
        } else if (ChannelUtils.isChannel(activity, "kuan")) {
            return checkAppInstalled(activity, "com.coolapk.market") ? "com.coolapk.market" : "";
        } else if (ChannelUtils.isGooglePlay(activity)) {
            return checkAppInstalled(activity, "com.android.vending") ? "com.android.vending" : "";
        }
        return "";
    }

    /**
     * Also stores the new instance in the static mRemarkDialogFragment.
     */
    public static RemarkDialogFragment newInstance() {
        mRemarkDialogFragment = new RemarkDialogFragment();
        return mRemarkDialogFragment;
    }

    /**
     * Puts title and message into the arguments under the keys "title" and "message".
     */
    public static RemarkDialogFragment newInstance(String title, String message) {
        RemarkDialogFragment fragment = new RemarkDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    private void openAppMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=top.ixmero.decide");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            String packageName = getMarketPackageName();
            // When no store is pinned, the intent still goes out after the toast, so any app that
            // handles market links may answer it.
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            } else {
                ToastUtils.showShort(R.string.recommend_both_app_add);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            MobclickAgent.onEvent(getActivity(), "remark_open_app_store");
        } catch (Exception e) {
            ToastUtils.showShort(R.string.no_market_found);
            MobclickAgent.onEvent(getActivity(), "remark_no_app_store");
            e.printStackTrace();
        }
    }

    private void sendReportEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the handlers mostly to email apps. The recipient is
        // prefilled, the subject is formatted from a string resource with a fixed version string,
        // and the body is left empty.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback_subject, "1.5.8"));
        intent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            startActivity(Intent.createChooser(intent, ""));
            MobclickAgent.onEvent(getActivity(), "remark_send_email");
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showShort(R.string.no_email_client);
            MobclickAgent.onEvent(getActivity(), "remark_no_email");
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel and OK both reach the dismissal below, while any other view id returns early and
        // leaves the dialog open.
        switch (v.getId()) {
            case R.id.btn_cancel:
                MobclickAgent.onEvent(getActivity(), "remark_cancel");
                break;
            case R.id.btn_ok:
                // Only a full score counts as good. A rating of 4.5 shows the good hint but still
                // sends email, while 5.0 opens the store.
                if (mRating >= 5) {
                    openAppMarket();
                } else {
                    sendReportEmail();
                }
                break;
            default:
                return;
        }
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the activity
        // has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with setCanceledOnTouchOutside below, back presses and outside taps close the
        // dialog without going through onClick, so no remark_cancel event is sent in those cases.
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a titleless dialog with a transparent window background, centred and as wide as
        // its content, so only the layout's own drawing shows.
        Dialog dialog = new Dialog(getActivity(), R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // DialogFragment later sets the view returned by onCreateView as the dialog content, so
        // that inflated layout is the one the buttons and bar are wired on.
        dialog.setContentView(R.layout.dialog_remark);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_remark, container, false);
        mCancelButton = view.findViewById(R.id.btn_cancel);
        mOkButton = view.findViewById(R.id.btn_ok);
        mCancelButton.setOnClickListener(this);
        mOkButton.setOnClickListener(this);
        mRemarkHint = view.findViewById(R.id.tv_hint);
        mRatingBar = view.findViewById(R.id.rating_bar);
        // Seeds mRating from the bar's initial value, so OK takes a branch even if the user never
        // touches the bar.
        mRating = mRatingBar.getRating();
        mRatingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating) {
                mRating = rating;
                // Maps the rating to a hint band: up to 2 is bad, above 2 up to 4 is middle, and
                // above 4 is good. For example, 3.5 gets the middle hint.
                if (rating <= 2) {
                    mRemarkHint.setText(R.string.bad_remark);
                } else if (rating <= 4) {
                    mRemarkHint.setText(R.string.middle_remark);
                } else {
                    mRemarkHint.setText(R.string.good_remark);
                }
                // Sends the rating as its float text, for example "4.0".
                MobclickAgent.onEvent(getActivity(), "remark_rating", String.valueOf(rating));
            }
        });
        return view;
    }
}
