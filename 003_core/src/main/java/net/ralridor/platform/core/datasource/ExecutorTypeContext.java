package net.ralridor.platform.core.datasource;

/**
 * 当前线程的批量执行模式：开启期间新打开的会话使用BATCH执行器，可嵌套
 */
public class ExecutorTypeContext {

    private static final ThreadLocal<Integer> BATCH_DEPTH = ThreadLocal.withInitial(() -> 0);

    public static void beginBatchExecutorMode() {
        BATCH_DEPTH.set(BATCH_DEPTH.get() + 1);
    }

    public static void endBatchExecutorMode() {
        int depth = BATCH_DEPTH.get() - 1;
        if (depth <= 0) {
            BATCH_DEPTH.remove();
        } else {
            BATCH_DEPTH.set(depth);
        }
    }

    public static boolean isBatchExecutorMode() {
        return BATCH_DEPTH.get() > 0;
    }
}
