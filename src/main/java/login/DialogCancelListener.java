/*
 * Listens for the user cancelling the wait dialog that BaseDialog creates, and checks the owning
 * dialog's dataHolder when that happens.
 */
package login;

import android.content.DialogInterface;

/**
 * dialog取消监听回调
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener {

	public final BaseDialog owner;

	public DialogCancelListener(BaseDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		DataHolder holder = owner.dataHolder;

		if (holder != null) {
			throw null;
		}
	}
}
