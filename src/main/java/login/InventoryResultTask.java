/*
 * Runs on the handler's thread and gives the query's result and inventory to the listener held by
 * the originating InventoryQueryTask. The inventory is null whenever the query failed.
 */
package login;

public class InventoryResultTask implements Runnable {
        public final InventoryQueryTask task;
        public final PurchaseResult result;
        public final PurchaseStore inventory;

        public InventoryResultTask(InventoryQueryTask inventoryQueryTask, PurchaseResult purchaseResult, PurchaseStore inventory) {
            this.task = inventoryQueryTask;
            this.result = purchaseResult;
            this.inventory = inventory;
        }

        @Override
        public void run() {
            this.task.listener.onQueryInventoryFinished(this.result, this.inventory);
        }
    }
