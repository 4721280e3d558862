/*
 * Single-method contract taking a Context, a UUID and a WorkSpec, and returning a
 * ListenableFuture<Void>.
 */
package app.work;

import android.content.Context;

import java.util.UUID;

import com.google.common.util.concurrent.ListenableFuture;

public interface WorkStarter {
    ListenableFuture<Void> start(Context context, UUID uuid, WorkSpec workSpec);
}
