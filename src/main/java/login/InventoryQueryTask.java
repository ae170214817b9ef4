/*
 * Runs the inventory query on the thread that executes this task and turns the outcome into a
 * result plus an inventory. Success gives code 0 with the store, and failure gives the exception's
 * result with a null inventory. The task then ends the helper's async operation. If the helper is
 * not disposed and a listener is set, it posts an InventoryResultTask, so the listener is called
 * on the handler's thread.
 */
package login;

import android.os.Handler;

import com.abc.def.googlepay.IabException;
import com.abc.def.googlepay.IabHelper;

import java.util.List;

public class InventoryQueryTask implements Runnable {
        public final IabHelper helper;
        /**
         * The flag and the two extra SKU lists are passed unchanged to queryInventory.
         */
        public final boolean querySkuDetails;
        public final List moreItemSkus;
        public final List moreSubsSkus;
        public final IabHelper.QueryInventoryFinishedListener listener;
        public final Handler handler;

        public InventoryQueryTask(IabHelper iabHelper, boolean querySkuDetails, List moreItemSkus, List moreSubsSkus, IabHelper.QueryInventoryFinishedListener listener, Handler handler) {
            this.helper = iabHelper;
            this.querySkuDetails = querySkuDetails;
            this.moreItemSkus = moreItemSkus;
            this.moreSubsSkus = moreSubsSkus;
            this.listener = listener;
            this.handler = handler;
        }

        @Override
        public void run() {
            PurchaseResult result;
            PurchaseStore inventory;
            try {
                inventory = this.helper.queryInventory(this.querySkuDetails, this.moreItemSkus, this.moreSubsSkus);
                result = new PurchaseResult(0, "Inventory refresh successful.");
            } catch (IabException e) {
                result = e.getResult();
                inventory = null;
            }
            // The async operation is ended on both the success and the failure path before the
            // disposed check, so a disposed helper gets no callback but still has its operation
            // closed.
            this.helper.endAsyncOperation();
            if (!this.helper.disposed) {
                if (this.listener != null) {
                    this.handler.post(new InventoryResultTask(this, result, inventory));
                }
            }
        }
    }
