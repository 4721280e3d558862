package app.work;

import android.content.Context;

import java.util.UUID;

import future.ResultFuture;

public interface WorkStarter {
    /**
     * Starts work under uuid from workSpec; the future carries no result value.
     */
    ResultFuture<Void> start(Context context, UUID uuid, WorkSpec workSpec);
}
