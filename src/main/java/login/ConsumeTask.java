/*
 * Consumes each purchase in the list through the helper on whatever thread runs this task, and
 * collects one result per purchase in the same order. It then ends the helper's async operation.
 * If the helper is not disposed and a listener is set, it posts a ConsumeResultTask to the
 * handler, so the listener is called on the handler's thread.
 */
package login;

import android.os.Handler;

import com.abc.def.googlepay.IabException;
import com.abc.def.googlepay.IabHelper;

import java.util.ArrayList;
import java.util.List;

public class ConsumeTask implements Runnable {
        public final IabHelper helper;
        public final List purchases;
        public final IabHelper.OnConsumeFinishedListener listener;
        public final Handler handler;

        public ConsumeTask(IabHelper iabHelper, List list, IabHelper.OnConsumeFinishedListener listener, Handler handler) {
            this.helper = iabHelper;
            this.purchases = list;
            this.listener = listener;
            this.handler = handler;
        }

        @Override
        public void run() {
            ArrayList results = new ArrayList();
            for (PurchaseRecord next : (List<PurchaseRecord>) this.purchases) {
                try {
                    this.helper.consume(next);
                    // A successful consume records code 0. A failing one records the exception's
                    // own result, so one failure does not stop the remaining purchases.
                    results.add(new PurchaseResult(0, "Successful consume of sku " + next.sku));
                } catch (IabException e) {
                    results.add(e.getResult());
                }
            }
            // The async operation is ended on every path before the disposed check, so a disposed
            // helper still has its operation closed even though no callback is posted.
            this.helper.endAsyncOperation();
            if (!this.helper.disposed) {
                if (this.listener != null) {
                    this.handler.post(new ConsumeResultTask(this, results));
                }
            }
        }
    }
