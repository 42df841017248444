package unnamed;

import java.util.concurrent.CompletableFuture;

/**
 * Stands for kotlinx.coroutines' CompletableDeferred: the outcome of a render, completed once,
 * that waiters await.
 */
public final class RenderCompletion extends CompletableFuture<Object> {
}
