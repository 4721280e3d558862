/*
 * Keeps the game's elapsed time in milliseconds, using a Handler that reposts message 0 once a
 * second. Each tick adds 1000 ms only when the game is unlocked and no dialog or ad is showing.
 * Once the game reports locked, the tick is not reposted, and counting stays off until start is
 * called again. Every change to elapsed refreshes the game's time text.
 */
package app.board;

import android.os.Handler;
import android.os.Message;

import app.game.four.AdConfigProvider;
import app.game.fragment.GameFragment;
import app.storage.GameSettings;

public class TimerController {

    public GameFragment game;
    public long elapsed;
    public boolean running;
    public TickHandler handler;

    // Ticks once a second; time only counts while no dialog or ad is in the way.
    public class TickHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!game.isLocked()) {
                if (!game.dialogShowing && !AdConfigProvider.getInstance().isAdShowing(4, 5011)) {
                    setElapsed(elapsed + 1000);
                }
                // Clearing pending ticks before reposting keeps at most one in the queue, so ticks
                // don't pile up.
                handler.removeMessages(0);
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    public TimerController(GameFragment game) {
        this.game = game;
        // The no-argument Handler binds to the current thread's Looper, so the controller must be
        // built on a thread that has one.
        handler = new TickHandler();
    }

    public long getElapsed() {
        return elapsed;
    }

    public void stop() {
        running = false;
        handler.removeMessages(0);
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
        game.updateTimeText();
    }

    public void start() {
        this.running = true;
        GameSettings.getInstance().onTimerStart();
        // Removing pending ticks first means calling start twice does not leave two tick chains
        // running.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

}
