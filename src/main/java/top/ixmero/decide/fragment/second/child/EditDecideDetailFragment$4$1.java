package top.ixmero.decide.fragment.second.child;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

/**
 * Button handler for a DialogPlus dialog: any click only closes the dialog.
 */
class EditDecideDetailFragment$4$1 implements OnClickListener {
	final EditDecideDetailFragment$4 this$1;

	EditDecideDetailFragment$4$1(final EditDecideDetailFragment$4 this$1) {
		super();
		this.this$1 = this$1;
	}

	@Override
	public void onClick(final DialogPlus dialogPlus, final View view) {
		dialogPlus.dismiss();
	}
}
