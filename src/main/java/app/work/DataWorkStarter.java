/*
 * Single-method contract taking a Context, a UUID and androidx Data, and returning a
 * ListenableFuture<Void>.
 */
package app.work;

import android.content.Context;

import androidx.work.Data;

import java.util.UUID;

import com.google.common.util.concurrent.ListenableFuture;

public interface DataWorkStarter {
    ListenableFuture<Void> start(Context context, UUID uuid, Data data);
}
