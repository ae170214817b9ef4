/*
 * Runs on the handler's thread and passes the first purchase and the first consume result to the
 * listener of the task that created it.
 */
package login;

import java.util.List;

public class ConsumeResultTask implements Runnable {
        public final ConsumeTask task;
        public final List results;

        public ConsumeResultTask(ConsumeTask consumeTask, List list) {
            this.task = consumeTask;
            this.results = list;
        }

        @Override
        public void run() {
            this.task.listener.onConsumeFinished((PurchaseRecord) this.task.purchases.get(0), (PurchaseResult) results.get(0));
        }
    }
