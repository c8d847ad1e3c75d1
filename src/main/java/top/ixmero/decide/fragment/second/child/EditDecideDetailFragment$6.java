package top.ixmero.decide.fragment.second.child;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler on the given looper. Message 1 re-posts itself after INTERVAL_REFRESH_BUS, so it repeats
 * until removed, and other codes are ignored.
 */
class EditDecideDetailFragment$6 extends Handler {
	final EditDecideDetailFragment this$0;

	EditDecideDetailFragment$6(final EditDecideDetailFragment this$0, final Looper looper) {
		super(looper);
		this.this$0 = this$0;
	}

	@Override
	public void handleMessage(final Message message) {
		super.handleMessage(message);
		final int what = message.what;
		switch (what) {
			case 1: {
				this.this$0.mHandler.sendEmptyMessageDelayed(1, EditDecideDetailFragment.INTERVAL_REFRESH_BUS);
				return;
			}
		}
	}
}
