/*
 * Runs one four-in-a-row game screen. It builds a grid of CellView cells, animates each drop with
 * the shared animCell, and keeps a BoardState snapshot for undo. When the computer is to move, it
 * hands the board to a ConnectFourGame searcher on a background thread, and at the end it shows
 * the end sequence, ads and result dialog. A move flows from onToggled or Board.onPlace to
 * playMove, then onAnimationStart (snapshot, input off), then onAnimationEnd (commit cell, input
 * on), then nextTurn, which switches currentPlayer and either starts the next search or checks for
 * an end. Call order matters: newInstance runs initGame, which sets state and the searcher before
 * any view exists; bindViews must then get the inflated root; and the first layoutListener pass
 * sizes the board and starts any deferred computer turn. onPause saves the game into GameSettings
 * so initGame can restore it.
 */
package app.game.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnono.android.game.four.activity.GameActivity;
import com.galnono.android.game.four.view.AnimLayout;
import com.galnono.android.game.four.view.CellView;
import com.galnono.android.game.four.view.FooGridLayout;

import app.board.BoardState;
import app.board.CellAnimator;
import app.board.ExtraPairTileType;
import app.board.LineFinder;
import app.board.MaxTileType;
import app.board.PairTileType;
import app.board.TileType;
import app.board.TimerController;

import app.dialog.SettingListDialog;
import app.dialog.ReviewHelper;

import app.game.Board;
import app.game.ConnectFourGame;
import app.game.FixedDepthPolicy;
import app.game.RandomDepthPolicy;

import app.game.dialog.GameEndDialog;
import app.game.dialog.SettingsDialog;

import app.game.four.AdConfigProvider;
import app.game.four.GameModule;
import app.game.four.PlayerAvatarManager;

import app.storage.BoardUtils;
import app.storage.GameSettings;
import app.storage.IntHolder;

import app.model.BoardPosition;

import app.analytics.AnalyticsEvents;

import effect.EffectRenderer;

import util.ResourceHelper;
import util.TimeFormatter;

import config.AppContext;

import ads.AdEventListener;

import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import res.TagRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 游戏主界面 Fragment：负责棋盘渲染、落子动画、AI 调度、结果展示与存档恢复。
 */
public class GameFragment implements CellView.OnToggledListener, Animator.AnimatorListener {

    // 棋盘/玩法状态
    public boolean gameOver = false;
    /**
     * Moves started so far: playMove increments it for every drop, the computer's included,
     * undoMove subtracts 1 or 2, and nextTurn passes stepCount + 1 to the searcher.
     */
    public int stepCount = 0;
    public int undoCount = 0;
    /**
     * Either 1 or 2; doubleReward sets 2. A value of 1 is what lets showResult try the end ad and
     * lets a new game from the difficulty dialog request its ad. It is saved and restored with the
     * game.
     */
    public int rewardMultiplier = 1;

    public long openSteps = 10L;
    public Activity activity;
    public TileType player1, player2;
    public TileType currentPlayer;
    /**
     * Target of the move being animated, with x as column and y as row; onAnimationEnd commits the
     * drop here and finishGame looks for lines through it.
     */
    public BoardPosition selected;
    /**
     * Searcher's board: nextTurn copies the cell states into its grid before each search or winner
     * check, and its callbacks, set in initGame, drive computer moves and the end of the game.
     */
    public Board boardState;
    public ConnectFourGame searcher;
    /**
     * Undo snapshot, reloaded from cells at the start of each human drop animation; its finished
     * flag, set by updateUndoButton, is what lets undoMove and the undo click go ahead.
     */
    public BoardState history;

    // UI 控件
    public ImageView head1, head2;
    public ImageView head1Thinking, head2Thinking;

    public FrameLayout rootLayout, animationContainer;
    public FooGridLayout field;
    public AnimLayout winAnimView;
    /**
     * Indexed [row][column] and built in bindViews from field's row and column counts, so anything
     * that touches cells needs bindViews to have run.
     */
    public CellView[][] cells;
    /**
     * Single floating piece that every drop animation, hint previews included, moves into place;
     * layoutListener sizes it like a cell.
     */
    public CellView animCell;

    public View vsContainer;
    public ImageView player1Chess, player2Chess;
    public ImageView boardBg, boardFront;

    public View undoButton;
    public TextView undoCountText;
    public View hintButton;

    public int difficulty = 0;
    public int rows = BoardUtils.MAX_ROWS;
    public int cols = BoardUtils.MAX_COLS;

    // 撤销/提示状态
    public boolean undoReady = false;
    public boolean gameEndReported = false;
    /**
     * Score that travels with the undo snapshot: onAnimationStart stores it with the snapshot and
     * undoMove puts the snapshot's score back.
     */
    public IntHolder lastState;
    public int roundTimes = 0;
    public int validRoundTimes = 0;

    // 交互/动画状态
    public boolean inputEnabled;
    /**
     * Negated global top-left of the field container, worked out after layout and passed to
     * CellAnimator so drop animations line up with the cells.
     */
    public int offsetX, offsetY;
    public boolean layoutReady = false;
    /**
     * Set in bindViews when a restored game resumes on the computer's turn; the first layout then
     * calls nextTurn, which flips back to the computer and starts its search.
     */
    public boolean pendingSwitch = false;
    /**
     * True from the start of the winning-line animation in finishGame until the result is about to
     * be shown.
     */
    public boolean captureRunning = false;
    public TimerController timer;
    /**
     * Lines of 4 or more found by finishGame; onPause saves them only when the game is over and
     * the list is non-empty.
     */
    public List<ArrayList<BoardPosition>> winPaths;

    // 弹窗/对话框
    public SettingListDialog difficultyDialog;
    public GameEndDialog resultDialog;

    // 状态保存
    public boolean restored;
    /**
     * Set while the victory icon and end effect are on screen; clearVictoryViews resets it.
     */
    public boolean victoryShown = false;

    public boolean paused = false;
    /**
     * When false, onPause still stops the timer and records the pause time but writes no game
     * state.
     */
    public boolean saveOnPause = true;
    public boolean dialogShowing = false;

    public View.OnClickListener backListener;
    public View.OnClickListener undoListener;

    /**
     * Root width and height from the last pass, so the listener redoes the sizing only when they
     * change.
     */
    public int[] lastSize = new int[2];

    public TextView timeText;
    public TextView thinkingText;


    /**
     * Sizes the board for the current root size. The container height is side = min(828 * (W - 2 *
     * margin) / 720, 0.95 * (H - textH - btnH)) and its width is 720 * side / 828. With W - 2 *
     * margin = 720 and 1000 px of free height, side = min(828, 950) = 828, so the container is 720
     * x 828. The grid margins, cells, win overlay and animCell are all sized from that width.
     */
    public final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int curW = rootLayout.getWidth();
            int curH = rootLayout.getHeight();
            // Field fires this on every layout change; returning when the root size is unchanged
            // keeps passes that change nothing from redoing the sizing and requesting layout
            // again.
            if (curW == lastSize[0] && curH == lastSize[1])
                return;

            lastSize[0] = curW;
            lastSize[1] = curH;

            int textH = rootLayout.findViewById(IdRes.v_text_container).getHeight();
            int btnH = rootLayout.findViewById(IdRes.v_btn_container).getHeight();

            final Rect rect = new Rect();

            final View fieldContainer = rootLayout.findViewById(IdRes.fl_field_container);
            ViewGroup.LayoutParams lp = fieldContainer.getLayoutParams();
            lp.width = lp.height = (int) Math.min(828 * (curW - ResourceHelper.getDimensionPixelSize(DimenRes.four_field_margin) * 2) / 720,
                    (curH - textH - btnH) * 0.95f);
            lp.width = 720 * lp.width / 828;
            fieldContainer.requestLayout();

            //计算动画区域偏移
            BoardUtils.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the rectangle is read after the requested layout is applied; until
                    // it runs, offsetX and offsetY keep their old values.
                    fieldContainer.getGlobalVisibleRect(rect);
                    offsetX = -rect.left;
                    offsetY = -rect.top;
                }
            });

            final int cCount = field.getColumnCount();
            final int rCount = field.getRowCount();
            //设置field尺寸
            FrameLayout.LayoutParams fieldLp = (FrameLayout.LayoutParams) field.getLayoutParams();
            // Margins are 24/720 of the container width, so a 720 px container gets 24 px on each
            // side, the 48 px subtracted below.
            fieldLp.leftMargin = fieldLp.rightMargin = 24 * lp.width / 720;
            field.requestLayout();

            // Worked numbers for a 720 px container: gridWidth = 720 - 48 = 672 and gridHeight =
            // 672 * 6 / 7 = 576, so a 7 x 6 board gets 96 x 96 cells. gridHeight always uses the
            // 6/7 ratio, whatever the row and column counts.
            int gridWidth = (lp.width - fieldLp.leftMargin * 2);
            int gridHeight = gridWidth * 6 / 7;
            int width = gridWidth / cCount;
            int height = gridHeight / rCount;

            //设置棋子尺寸
            for (int r = 0; r < rCount; ++r) {
                // Every cell gets the same size with zero margins, so the grid has no gaps and
                // findTouchedCell can divide the field evenly.
                for (int c = 0; c < cCount; ++c) {
                    GridLayout.LayoutParams lp1 = (GridLayout.LayoutParams) cells[r][c].getLayoutParams();
                    lp1.width = width;
                    lp1.height = height;
                    lp1.setMargins(0, 0, 0, 0);
                    cells[r][c].setLayoutParams(lp1);
                }
            }

            //设置动画区域尺寸
            FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) winAnimView.getLayoutParams();
            // The win overlay copies the grid's side margins and height so lines drawn on it fall
            // over the cells.
            lp2.leftMargin = lp2.rightMargin = fieldLp.leftMargin;
            lp2.height = gridHeight;
            winAnimView.requestLayout();

            //设置动画棋子尺寸
            ViewGroup.LayoutParams lpAnim = animCell.getLayoutParams();

            // Sized like a cell so the dropped piece lands flush.
            lpAnim.width = width;
            lpAnim.height = height;
            animCell.setLayoutParams(lpAnim);

            //刷新一下连续4子
            if (gameOver) {
                // On a finished restored game the lines come back from GameSettings as {row,
                // column} pairs written by onPause, so each point is swapped into
                // BoardPosition(column, row).
                int[][][] savedPaths = GameSettings.getInstance().loadWinnerPaths();
                if (savedPaths != null) {
                    List<ArrayList<BoardPosition>> lines = new ArrayList<>();
                    for (int[][] i : savedPaths) {
                        ArrayList<BoardPosition> path = new ArrayList<>();
                        for (int[] j : i) {
                            path.add(new BoardPosition(j[1], j[0]));
                        }
                        lines.add(path);
                    }
                    winAnimView.setPaths(lines);
                    // Progress 2 is the value finishGame's animator ends on, so the lines appear
                    // fully drawn without replaying.
                    winAnimView.setAnimProgress(2f);
                }
                // A finished game offers a new one straight away; canReward is false, so no ad is
                // requested after it starts.
                showDifficultyDialog(true, false, true);
            }

            // Only the first pass after bindViews runs the deferred computer turn, so that turn
            // waits until the board has been sized.
            if (!layoutReady) {
                if (pendingSwitch) {
                    pendingSwitch = false;
                    nextTurn();
                }
                layoutReady = true;

            }
        }
    };

    /**
     * Positive rows and columns start a fresh game with these settings; any other value makes
     * initGame restore the saved game. Example: newInstance(a, 3, 6, 7) starts difficulty 3 on 6
     * rows and 7 columns, while newInstance(a, 3, 0, 7) ignores all three and loads the saved
     * state.
     */
    public static GameFragment newInstance(Activity activity, int difficulty, int r, int c) {
        GameFragment fragment = new GameFragment();
        fragment.setActivity(activity);
        if (r > 0
                && c > 0) {

            Bundle args = new Bundle();
            args.putInt("KEY_DIFFICULTY", difficulty);
            args.putInt("KEY_BOARD_ROWS", r);
            args.putInt("KEY_BOARD_COLS", c);
            fragment.initGame(args);

        } else {
            fragment.initGame(null);
        }
        return fragment;
    }

    /**
     * Read from AppContext under the key held in StringRes.four_Undo_Max_Times; updateUndoButton
     * calls it on every refresh.
     */
    public static long getUndoLimit() {
        return AppContext
                .getInstance()
                .getLong(
                        ResourceHelper
                                .getString(StringRes.four_Undo_Max_Times));
    }

    /**
     * Starts the drop of a piece with the given code. The fragment listens to the animator:
     * onAnimationStart locks input and takes the undo snapshot, and onAnimationEnd commits to
     * selected, not p, then calls nextTurn, so callers pass selected as p. stepCount rises when
     * the drop starts, not when it lands.
     */
    public final void playMove(int player, BoardPosition p) {
        animCell.setState(player);

        LineFinder.analytics.onEvent(AnalyticsEvents.RankingEvent.MOVE);

        Animator a = CellAnimator.createMoveAnimator(
                cells, animCell, p,
                offsetX, offsetY
        );
        a.addListener(this);
        a.start();

        stepCount++;
    }



    /**
     * 根据难度构造搜索深度策略：出错时使用固定深度。
     */
    public ConnectFourGame.DepthPolicy buildSearchSettings() {
        // Difficulties 1 to 5 read a config string whose characters are single-digit search
        // depths; 0 or any other value keeps "2". For "345" the list becomes [3, 4, 5] and goes
        // with maxOpenSteps to RandomDepthPolicy. Any exception, such as a failed config read or a
        // character that is not a digit, falls back to a fixed depth of 2.
        try {
            String diff = "2";

            // 读取最大开局步数
            long maxOpenSteps = AppContext.getInstance().getLong(
                    ResourceHelper.getString(StringRes.four_Open_Steps)
            );

            switch (difficulty) {
                case 1:
                    diff = AppContext.getInstance().getString(ResourceHelper.getString(StringRes.four_Beginner_Difficulty));
                    break;
                case 2:
                    diff = AppContext.getInstance().getString(ResourceHelper.getString(StringRes.four_Easy_Difficulty));
                    break;
                case 3:
                    diff = AppContext.getInstance().getString(ResourceHelper.getString(StringRes.four_Medium_Difficulty));
                    break;
                case 4:
                    diff = AppContext.getInstance().getString(ResourceHelper.getString(StringRes.four_Hard_Difficulty));
                    break;
                case 5:
                    diff = AppContext.getInstance().getString(ResourceHelper.getString(StringRes.four_Expert_Difficulty));
                    break;
                default:
                    break;
            }

            // 每个字符是一个搜索深度
            List<Integer> list = new ArrayList<>();
            int len = diff.length();
            for (int i = 0; i < len; ++i) {
                list.add(Integer.parseInt(diff.substring(i, i + 1)));
            }
            return new RandomDepthPolicy(maxOpenSteps, list);

        } catch (Exception e) {
            e.printStackTrace();
            return new FixedDepthPolicy(2);
        }
    }

    /**
     * 异步触发 AI 提示，决定当前棋子落点。
     */
    public void requestHint() {
        // The search runs on its own thread, so this returns at once; input is then blocked by the
        // hint board's onSearchStart and by the preview animation.
        if (gameOver || !inputEnabled)
            return;
        AiThread searchThread = new AiThread();
        searchThread.setPriority(Thread.NORM_PRIORITY);
        searchThread.start();
    }

    /**
     * 执行悔棋：从历史快照恢复棋盘与状态。
     */
    public void undoMove() {
        // Every guard must pass: the game still running, input allowed, and a snapshot marked
        // finished by updateUndoButton and holding a grid. The undo click handler checks the same
        // conditions first.
        if (gameOver || !inputEnabled)
            return;

        if (history == null)
            return;

        if (!history.isFinished())
            return;

        if (history.getGrid() == null)
            return;

        BoardUtils.applyStates(cells, history.getGrid());
        // With two humans the snapshot was taken before the last move, so nextTurn hands the turn
        // back and reruns the winner check. Against the computer the snapshot predates the human
        // move and the reply, and the turn is already the human's again, so it is left alone.
        if (difficulty == 0)
            nextTurn();

        lastState.value = history.getScore();

        undoCount++;
        // The snapshot is one move back with two humans, and the move and the reply back against
        // the computer.
        stepCount -= difficulty == 0 ? 1 : 2;
        // Disabled until the next drop ends, when onAnimationEnd re-enables it, so only one undo
        // is possible per move.
        updateUndoButton(false, true);
    }

    /**
     * 根据交互事件计算命中的格子坐标（用于玩家落子）。
     */
    public final BoardPosition findTouchedCell(MotionEvent event, CellView c) {
        // Event coordinates are relative to the touched cell, so the cell's global offset minus
        // the field's turns them into field coordinates. Example: a 672 x 576 field with 7 columns
        // and 6 rows has 96 x 96 slots; a touch 20 px into a cell whose left edge is 192 px from
        // the field's gives x = 212 and column 2.
        Rect fieldRect = new Rect();
        field.getGlobalVisibleRect(fieldRect);
        Rect rect = new Rect();
        c.getGlobalVisibleRect(rect);

        int x = (int) (event.getX() + rect.left - fieldRect.left);
        int y = (int) (event.getY() + rect.top - fieldRect.top);
        int cCount = field.getColumnCount();
        int rCount = field.getRowCount();
        int width = fieldRect.width() / cCount;
        int height = fieldRect.height() / rCount;
        int column = x / width;
        int row = y / height;
        if (column < 0 || column >= cCount || row < 0 || row >= rCount) {
            return null;
        }
        // The row is the touched one; onToggled moves it down to the landing row.
        return new BoardPosition(column, row);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 直接结束对局。
     */
    public void concede() {
        // A concession is passed as winner 1, which toResultCode turns into result 2; the conceded
        // flag skips the winning-line animation.
        finishGame(1, true);
    }

    /**
     * 播放胜利图标缩放动画，结束后执行回调。
     */
    public void animateVictoryIcon(final Runnable onDone) {
        // Looks for the icon that showVictory tagged "victorIconView" among the container's
        // children.
        View v = null;
        for (int i = 0; i < animationContainer.getChildCount(); ++i) {
            v = animationContainer.getChildAt(i);
            Object tag = v.getTag();
            if (tag instanceof String && "victorIconView".equalsIgnoreCase((String) tag)) {
                break;
            }
        }

        // With no children the callback runs at once.
        if (v == null) {
            onDone.run();
            return;
        }

        final View victoryIcon = v;
        // showVictory stored the icon's size as tags, so the scale pivot is its centre without
        // measuring again.
        final int width = (Integer) victoryIcon.getTag(TagRes.four_id_width);
        final int height = (Integer) victoryIcon.getTag(TagRes.four_id_height);
        final int centerX = width / 2;
        final int centerY = height / 2;
        // Grows from 1.0 to 1.6 in 80 ms, then the nested animation shrinks it from 1.6 to 0 in
        // 300 ms before onDone runs, the reverse timing of showVictory's entrance.
        final Animation enlargeAnimation = new ScaleAnimation(
                1.0f,
                1.6f,
                1.0f,
                1.6f, centerX, centerY);
        enlargeAnimation.setInterpolator(new AccelerateInterpolator()); // 在展开时使用加速插值器
        enlargeAnimation.setDuration(80L);
        enlargeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                victoryIcon.clearAnimation();
                // 缩小动画
                Animation anim = new ScaleAnimation(
                        1.6f,
                        0.0f,
                        1.6f,
                        0.0f, centerX, centerY);
                anim.setInterpolator(new AccelerateInterpolator());
                anim.setDuration(300L);
                victoryIcon.setAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (onDone != null) {
                            onDone.run();
                        }
                    }
                });
                anim.start();
            }
        });
        victoryIcon.setAnimation(enlargeAnimation);
        enlargeAnimation.start();
        animationContainer.postInvalidate();
    }

    /**
     * 初始化搜索器并设置深度策略。
     */
    public final void initSearcher() {
        // Builds the searcher on the current boardState, so it must run after boardState is
        // created; initGame calls it last.
        searcher = new ConnectFourGame(boardState);
        searcher.setDepthPolicy(buildSearchSettings());
        searcher.setCenterStart(false);
        searcher.openCenter();
    }

    /**
     * 判断该玩家是否为已解锁头像的真人玩家。
     */
    public boolean isPlayerUnlocked(int level) {
        // Levels are matched against player1 first, then player2; an unmatched level or the
        // ExtraPairTileType side gives false, and a human side counts only when
        // PlayerAvatarManager has that side's avatar, 60001 for player1 and 60002 for player2.
        if (level == player1.getLevel()) {
            if (player1 instanceof ExtraPairTileType) {
                return false;
            }

            if (!PlayerAvatarManager.getInstance()
                    .hasAvatar(60001)) {
                return false;
            }

        } else if (level == player2.getLevel()) {
            if (player2 instanceof ExtraPairTileType) {
                return false;
            }

            if (!PlayerAvatarManager.getInstance()
                    .hasAvatar(60002)) {
                return false;
            }
        } else
            return false;
        return true;
    }

    public boolean isCaptureRunning() {
        // True while the winning-line animation from finishGame and then the victory sequence of
        // playVictorySequence run; both are cleared before the result is shown.
        return gameOver && (captureRunning || victoryShown);
    }

    /**
     * Reports gameOver, the same flag onToggled checks before accepting a tap.
     */
    public boolean isLocked() {
        return gameOver;
    }


    /**
     * 轮换到下一位玩家，并触发 AI 思考或终局判定。
     */
    public void nextTurn() {
        // Switches only when currentPlayer is one of the two players; any other value is left as
        // is.
        if (player1 == currentPlayer) {
            setCurrentPlayer(player2);
        } else if (player2 == currentPlayer) {
            setCurrentPlayer(player1);
        }

        // Against the computer no winner is checked here; this branch only starts a search when
        // the computer is now to move.
        if (player2 instanceof ExtraPairTileType) {
            // 轮到电脑时，把棋盘同步给搜索器并在后台线程中搜索
            if (currentPlayer == player2) {


                // The searcher works on boardState.grid, so the visible cells are copied in first;
                // they hold the landed piece because onAnimationEnd commits it before calling
                // nextTurn.
                int cCount = field.getColumnCount();
                int rCount = field.getRowCount();
                for (int r = 0; r < rCount; ++r) {
                    for (int c = 0; c < cCount; ++c) {
                        boardState.grid[r][c] = BoardUtils
                                .playerOf(cells[r][c]
                                        .getState());
                    }
                }

                // The search runs off the UI thread, and its move comes back through
                // boardState.onPlace, which posts to the UI thread before touching views.
                Thread searchThread = new Thread() {
                    @Override
                    public void run() {
                        // stepCount already counts the human's drop, so stepCount + 1 is the
                        // number of the computer's coming move.
                        searcher.playerMove(
                                stepCount + 1);
                    }
                };
                searchThread.setPriority(Thread.NORM_PRIORITY);
                searchThread.start();
            }
        } else {
            int cCount = field.getColumnCount();
            int rCount = field.getRowCount();
            for (int r = 0; r < rCount; ++r) {
                for (int c = 0; c < cCount; ++c) {
                    boardState.grid[r][c] = BoardUtils
                            .playerOf(cells[r][c].getState());
                }
            }

            // With two humans every turn change checks the copied grid: a winner ends the game,
            // and winner 0 ends it as a draw only when LineFinder.findMarkedCells returns an empty
            // list.
            int winner = searcher.checkWinner();
            if (winner == 0) {
                ArrayList<BoardPosition> emptyCells = LineFinder.findMarkedCells(cells);
                if (emptyCells.size() == 0) {
                    finishGame(winner, false);
                }
            } else {
                finishGame(winner, false);
            }
        }
    }

    /**
     * 刷新头像状态：根据人机与解锁情况展示不同头像。
     */
    public void refreshHeads() {
        // The ExtraPairTileType side shows the four_vs_cpu image and a human side its avatar from
        // PlayerAvatarManager; setCurrentPlayer then reapplies the highlight on the new images.
        head1.setImageDrawable(player1 instanceof ExtraPairTileType ?
                ResourceHelper.getDrawable(DrawableRes.four_vs_cpu) :
                PlayerAvatarManager.getInstance().getAvatar(
                        60001
                )
        );

        head2.setImageDrawable(player2 instanceof ExtraPairTileType ?
                ResourceHelper.getDrawable(DrawableRes.four_vs_cpu) :
                PlayerAvatarManager.getInstance().getAvatar(
                        60002
                )
        );
        setCurrentPlayer(currentPlayer);
    }

    /**
     * 应用当前主题（背景、按钮、棋子和头像）。
     */
    public void refreshTheme() {
        // Setting each cell to its own state makes it redraw with the current theme's drawables.
        for (int r = 0; r < cells.length; ++r) {
            for (int c = 0; c < cells[r].length; ++c) {
                cells[r][c].setState(cells[r][c].getState());
            }
        }

        vsContainer.setBackground(ResourceHelper.getDrawable(DrawableRes.four_vs_bg));
        player1Chess.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.four_chess_01));
        player2Chess.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.four_chess_02));
        boardBg.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.four_board_02));
        boardFront.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.four_board_01));

        ImageView undoIcon = rootLayout.findViewById(IdRes.iv_undo);
        ImageView hintIcon = rootLayout.findViewById(IdRes.iv_hint);
        ImageView undoBg = rootLayout.findViewById(IdRes.iv_undo_bg);
        ImageView hintBg = rootLayout.findViewById(IdRes.iv_hint_bg);

        undoIcon.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.four_toolbar_cancel));
        hintIcon.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.four_toolbar_hint));
        undoBg.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.four_toolbar_bg));
        hintBg.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.four_toolbar_bg));
        setCurrentPlayer(currentPlayer);
    }

    /**
     * 根据参数或保存状态初始化游戏。
     */
    public void initGame(Bundle args) {
        // Called once from newInstance, with args for a new game or null for a restore. It only
        // sets state and the searcher; the views come later in bindViews, which is why
        // setCurrentPlayer returns here before touching any view.
        restored = false;

        gameOver = false;
        timer = new TimerController(this);
        // Order setting 2 makes player2 start, 1 makes player1 start, and any other value picks at
        // random; a restore then overwrites this with the saved turn.
        int startPlayer = GameSettings.getInstance().getOrder();
        if (startPlayer != 2
                && (startPlayer == 1 || (new Random()).nextInt(2) == 0)) {
            startPlayer = 1;
        } else {
            startPlayer = 2;
        }

        if (args != null && args.containsKey("KEY_DIFFICULTY")) {
            // A new game has no winning lines yet, so the previous game's saved ones go.
            GameSettings.getInstance().saveWinnerPaths(null);
            difficulty = args.getInt("KEY_DIFFICULTY");
            rows = args.getInt("KEY_BOARD_ROWS");
            cols = args.getInt("KEY_BOARD_COLS");
        } else {
            // Saved slots are: 0 difficulty, 1 rows, 2 cols, 3 whose turn (written by onPause from
            // currentPlayer.getLevel()), 4 undo count, 5 reward multiplier, 6 game-over flag, 7 step
            // count.
            int[] states = GameSettings.getInstance().loadSavedState();

            difficulty = states[0];
            rows = states[1];
            cols = states[2];
            startPlayer = states[3];
            undoCount = states[4];
            rewardMultiplier = states[5];
            gameOver = (states[6] == 1);
            stepCount = states[7];
            timer.setElapsed(GameSettings.getInstance().getSavedTime());
            // A restore counts only when a saved field exists; it then starts paused, and
            // bindViews applies that field to the new cells.
            restored = (GameSettings.getInstance().loadSavedField() != null);
            paused = restored;
            // A game saved after it ended was already reported, so reportGameEnd must not log it
            // again.
            if (gameOver) {
                gameEndReported = true;
            }
        }

        // A zero from either source falls back to the full BoardUtils size.
        if (rows == 0 || cols == 0) {
            rows = BoardUtils.MAX_ROWS;
            cols = BoardUtils.MAX_COLS;
        }

        undoReady = false;
        roundTimes = GameSettings.getInstance().getInt("KEY_ROUND_TIMES", 0);
        validRoundTimes = GameSettings.getInstance().getInt("KEY_VALID_ROUND_TIMES", 0);

        // A total play time at or below 864000000, as summed by reportGameEnd, selects the
        // four_New_Steps_20 value for openSteps; longer totals select four_New_Steps_Normal.
        if (GameSettings.getInstance().getLong("KEY_TOTAL_GAME_TIME", 0L) <= 864000000L) {
            openSteps = AppContext.getInstance().getLong(
                    ResourceHelper.getString(StringRes.four_New_Steps_20)
            );
        } else {
            openSteps = AppContext.getInstance().getLong(
                    ResourceHelper.getString(StringRes.four_New_Steps_Normal)
            );
        }

        // Fresh snapshot: undo stays blocked until the first human drop loads it and
        // updateUndoButton marks it finished.
        history = new BoardState();
        lastState = new IntHolder(0);
        inputEnabled = true;

        // Difficulty 0 is two humans; any other value makes player2 an ExtraPairTileType, the side
        // nextTurn hands to the searcher. player1 is a MaxTileType in both branches.
        if (difficulty == 0) {
            player1 = new MaxTileType();
            player2 = new PairTileType();
        } else {
            player1 = new MaxTileType();
            player2 = new ExtraPairTileType();
        }

        // On a restore startPlayer holds the saved level, and only 1 maps to player1.
        if (startPlayer == 1) {
            setCurrentPlayer(player1);
        } else {
            setCurrentPlayer(player2);
        }

        // 棋盘状态监听
        boardState = new Board(rows, cols) {
            // These callbacks can fire on the search thread, so each posts its view work to the UI
            // thread through BoardUtils.
            @Override
            public void onPlace(final int col, final int row, boolean player) {
                BoardUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // A reply that arrives after the player conceded is not played.
                        if (gameOver)
                            return;
                        // selected is set before playMove because onAnimationEnd commits the drop
                        // to selected; currentPlayer is the computer here, since nextTurn starts a
                        // search only on its turn.
                        selected = new BoardPosition(col, row);
                        playMove(currentPlayer.getCode(), selected);
                    }
                });
            }

            @Override
            public void onGameOver(final int player, boolean isBot) {
                // An end flagged with isBot is delayed 700 ms; otherwise it is posted with no delay.
                BoardUtils.postDelayed(new Runnable() {
                    // finishGame ignores this when the game already ended, for example after a
                    // concession during the delay.
                    @Override
                    public void run() {
                        finishGame(player, false);
                    }
                }, isBot ? 700L : 0L);
            }

            @Override
            public void onSearchEnd() {
                // Written straight from the calling thread, before the indicator is cleared on the
                // UI thread.
                inputEnabled = true;

                BoardUtils.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                head2Thinking.clearAnimation();
                                head2Thinking.setVisibility(View.INVISIBLE);
                                thinkingText.setVisibility(View.INVISIBLE);
                            }
                        }
                );
            }

            @Override
            public void onSearchStart() {
                // Taps and the undo and hint buttons are refused while the search runs.
                inputEnabled = false;

                BoardUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        head2Thinking.setVisibility(View.VISIBLE);
                        Animation a = new AlphaAnimation(
                                0.1f,
                                1.0f);
                        a.setDuration(600L);
                        a.setRepeatCount(Animation.INFINITE);
                        a.setRepeatMode(Animation.REVERSE);
                        head2Thinking.setAnimation(a);
                        a.start();
                    }

                });

                // The text shows only if the indicator is still visible after 1000 ms, so short
                // searches never show it.
                BoardUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (head2Thinking.getVisibility() == View.VISIBLE)
                            thinkingText.setVisibility(View.VISIBLE);
                    }
                }, 1000L);
            }

        };
        initSearcher();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot true, inflate returns the container itself, and bindViews finds the
        // game views under it.
        return inflater.inflate(LayoutRes.four_fragment_game, container, true);
    }

    public void stopTimer() {
        timer.stop();
    }

    @Override
    public void onToggled(CellView cell, MotionEvent ev) {
        if (gameOver)
            return;
        if (!inputEnabled)
            return;

        // Only a cell whose state is 254 accepts a tap; the column is then scanned from the bottom
        // row up for the lowest cell in that same state, and the piece drops there.
        if (inputEnabled
                && cell.getState() == 254) {
            selected = findTouchedCell(ev, cell);
            if (selected == null)
                return;

            // 找到该列最下方的空位
            for (int r = rows - 1; r >= 0; --r) {
                if (cells[r][selected.x].getState() == 254) {
                    selected.y = r;
                    break;
                }
            }
            // The piece is played for currentPlayer; during the computer's turn taps are already
            // refused through inputEnabled from onSearchStart.
            playMove(currentPlayer.getCode(), selected);

        }
    }


    /**
     * The selection starts a new game in GameActivity with the difficulty and board size now
     * stored in GameSettings. dialogShowing is set while the dialog is on screen and cleared on
     * dismiss.
     */
    public void showDifficultyDialog(final boolean reset, final boolean canReward, final boolean cancelable) {
        if (getActivity() == null) {
            return;
        }
        final Runnable onDifficultySelected = new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                difficultyDialog = null;

                // The ad after starting a new game is requested only when the caller allows a
                // reward and the reward multiplier is 1.
                boolean showAdAfterStart = canReward && rewardMultiplier == 1;

                // gameOver is cleared only when startNewGame reports success.
                if (((GameActivity) getActivity()).startNewGame(
                        GameSettings.getInstance().getDifficulty(),
                        GameSettings.getInstance().getBoardRows(),
                        GameSettings.getInstance().getBoardCols(),
                        showAdAfterStart)) {
                    gameOver = false;
                }
            }
        };

        new SettingsDialog(getActivity());
        difficultyDialog = SettingsDialog.showDifficultyDialog(getActivity(), onDifficultySelected, cancelable);
        markDialogShowing();
        difficultyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearDialogShowing();
            }
        });
    }

    /**
     * 暂停当前游戏并持久化现场，供恢复使用。
     */
    public void onPause() {
        // Values go in the slot order initGame reads back; any exception while saving is printed
        // and the pause still completes.
        if (saveOnPause)
            try {
                GameSettings
                        .getInstance()
                        .saveGameState(
                                BoardUtils.readStates(cells),
                                difficulty,
                                rows,
                                cols,
                                currentPlayer.getLevel(),
                                undoCount,
                                timer.getElapsed(),
                                rewardMultiplier,
                                gameOver,
                                stepCount);
                if (gameOver && winPaths != null && winPaths.size() > 0) {
                    // Points are stored as {row, column}. Each path keeps its own length, as
                    // finishGame finds lines of 4 or more cells.
                    int[][][] savedPaths = new int[winPaths.size()][][];
                    // Example: a line from column 1 row 5 to column 4 row 2 becomes {{5, 1}, {4,
                    // 2}, {3, 3}, {2, 4}}.
                    for (int i = 0; i < winPaths.size(); ++i) {
                        savedPaths[i] = new int[winPaths.get(i).size()][2];
                        for (int j = 0; j < winPaths.get(i).size(); ++j) {
                            savedPaths[i][j][0] = winPaths.get(i).get(j).y;
                            savedPaths[i][j][1] = winPaths.get(i).get(j).x;
                        }
                    }
                    GameSettings.getInstance().saveWinnerPaths(savedPaths);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Runs even when saveOnPause is false, so the clock always stops and the pause time is
        // always recorded.
        timer.stop();
        GameSettings.getInstance().putLong("KEY_LAST_PAUSE_TIME", System.currentTimeMillis());
        paused = true;
    }

    public void startTimer() {
        timer.start();
    }

    public void refreshUndoButton() {
        undoButton.setVisibility(GameSettings.getInstance().getBoolean("KEY_ENABLE_UNDO", true) ? View.VISIBLE : View.GONE);
    }

    /**
     * Must run after initGame and before the first layout. It binds the views, creates one
     * CellView per grid slot with this fragment as the tap listener, restores a saved field, wires
     * the heads, undo and hint buttons, and starts the timer. layoutListener is registered here,
     * so no sizing happens earlier.
     */
    public void bindViews(View rootView) {
        rootLayout = rootView.findViewById(IdRes.v_game_fragment);
        animationContainer = rootView.findViewById(IdRes.v_animation_container);
        field = rootView.findViewById(IdRes.field);
        winAnimView = rootView.findViewById(IdRes.v_win_anim_view);
        animCell = rootView.findViewById(IdRes.cv_anim);
        // Looked up from the window's root view, not rootView, so the undo button can sit outside
        // this layout.
        undoButton = rootView.getRootView().findViewById(IdRes.v_undo);
        undoCountText = undoButton.findViewById(IdRes.tv_undo_last);

        refreshUndoButton();
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameOver || !inputEnabled || history == null || !history.isFinished())
                    return;

                // Ad 5009 is tried first, and the undo runs here only when no ad was shown;
                // undoListener is told either way.
                boolean adShown = AdConfigProvider.getInstance().tryShowAd(new int[]{1, 0}, 5009);

                Bundle args = new Bundle();
                args.putString("ad_shown", adShown ? "1" : "0");
                GameModule.getInstance().logEvent("click_undo", args);

                if (!adShown)
                    undoMove();
                if (undoListener != null)
                    undoListener.onClick(v);
            }
        });
        updateUndoButton(false, true);

        hintButton = rootView.findViewById(IdRes.v_hint);
        // A restored finished game starts with the hint disabled.
        setHintEnabled(!gameOver);
        hintButton.findViewById(IdRes.tv_hint_last).setVisibility(View.INVISIBLE);
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameOver || !inputEnabled)
                    return;

                // Same pattern as undo with ad 5010: requestHint runs only when no ad was shown.
                boolean adShown = AdConfigProvider.getInstance().tryShowAd(new int[]{1, 0}, 5010);

                Bundle args = new Bundle();
                args.putString("ad_shown", adShown ? "1" : "0");
                GameModule.getInstance().logEvent("click_hint", args);

                if (!adShown)
                    requestHint();
            }
        });

        animCell.applyPadding();
        field.setRowCount(rows);
        field.setColumnCount(cols);

        // Counts come from field, just set from rows and cols, so cells always match the size
        // chosen in initGame.
        cells = new CellView[field.getRowCount()][field
                .getColumnCount()];
        for (int r = 0; r < cells.length; ++r) {
            for (int c = 0; c < cells[r].length; ++c) {
                CellView cellView = new CellView(getActivity(), c, r);
                cellView.setOnToggledListener(this);
                cells[r][c] = cellView;
                field.addView(cellView);
            }
        }
        int[][] saved = GameSettings.getInstance().loadSavedField();

        // Saved states are applied only for a restore; a failure is printed and the cells keep
        // their initial states.
        if (restored && saved != null)
            try {
                BoardUtils.applyStates(cells, saved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        head1 = rootView.findViewById(IdRes.iv_head_1);
        head2 = rootView.findViewById(IdRes.iv_head_2);
        refreshHeads();

        // Only human heads open the avatar dialog.
        if (!(player1 instanceof ExtraPairTileType)) {
            head1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerAvatarManager.getInstance().showAvatarDialog(60001);
                }
            });
        }

        if (!(player2 instanceof ExtraPairTileType)) {
            head2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerAvatarManager.getInstance().showAvatarDialog(60002);
                }
            });
        }

        head1Thinking = rootView.findViewById(IdRes.iv_head_1_thinking);
        head2Thinking = rootView.findViewById(IdRes.iv_head_2_thinking);
        vsContainer = rootView.findViewById(IdRes.v_vs_container);
        player1Chess = rootView.findViewById(IdRes.iv_player1);
        player2Chess = rootView.findViewById(IdRes.iv_player2);
        boardBg = rootView.findViewById(IdRes.iv_board_bg);
        boardFront = rootView.findViewById(IdRes.iv_board_front);

        player1Chess.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.four_chess_01));
        player2Chess.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.four_chess_02));
        boardBg.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.four_board_02));
        boardFront.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.four_board_01));

        // A restored game waiting on the computer is parked on player1, and pendingSwitch makes
        // the first layout call nextTurn, which flips back to player2 and starts the search.
        if (!gameOver && currentPlayer == player2 && currentPlayer instanceof ExtraPairTileType) {
            setCurrentPlayer(player1);
            pendingSwitch = true;
        } else {
            setCurrentPlayer(currentPlayer);
        }

        field.addOnLayoutChangeListener(layoutListener);

        ((TextView) rootView.findViewById(IdRes.tv_difficulty))
                .setText(SettingsDialog.getLevelLabel(difficulty));
        timeText = rootView.findViewById(IdRes.tv_time);
        thinkingText = rootView.findViewById(IdRes.tv_thinking);
        updateTimeText();

        timer.start();
    }

    public void markDialogShowing() {
        dialogShowing = true;
    }

    /**
     * gameOver is set first, so taps, undo and hint are refused while the sequence plays; appCfg
     * is only forwarded to showVictory.
     */
    public void playVictorySequence(final Runnable onDone, final String appCfg) {
        gameOver = true;
        BoardUtils.post(new Runnable() {
            @Override
            public void run() {
                // With animations on, the order is victory icon, end effect, icon exit, view
                // removal, then onDone. With animations off onDone runs directly.
                if (GameSettings.getInstance().isAnimationEnabled()) {
                    // A call while the sequence is already showing only clears its views and does
                    // not run onDone.
                    if (victoryShown) {
                        clearVictoryViews();
                    } else {
                        LineFinder.analytics.onEvent(AnalyticsEvents.RankingEvent.NEW_RECORD);
                        victoryShown = true;
                        if (getActivity() == null) {
                            return;
                        }
                        showVictory(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                playEndEffect(new Runnable() {
                                    @Override
                                    public void run() {
                                        animateVictoryIcon(new Runnable() {
                                            @Override
                                            public void run() {
                                                clearVictoryViews();
                                                onDone.run();
                                            }
                                        });

                                    }
                                });
                            }
                        }, false, appCfg);
                    }
                } else {
                    onDone.run();
                }
            }
        });

    }

    public final void finishGame(final int winner, boolean conceded) {
        // A game ends once: a concede after the computer's end, or the computer's end after a
        // concede, changes nothing.
        if (gameOver)
            return;
        // Winner 1 gives result 2, winner 2 gives result 1, and winner 0 gives 0.
        final int result = toResultCode(winner);
        gameOver = true;
        // Hint and undo are disabled at once, before any animation.
        setHintEnabled(!gameOver);
        updateUndoButton(!gameOver, true);

        // A winner of 0, a missing last move, or conceded set skips the line animation, and
        // the result is shown straight away.
        if (winner != 0 && selected != null && !conceded) {
            // The winner's value goes into a copy of the grid at the last drop, in case its
            // animation has not yet committed it to cells, and lines of at least 4 through that
            // cell are collected.
            int[][] grid = BoardUtils.readStates(cells);
            grid[selected.y][selected.x] = (winner == 1 ? 256 : 255);
            winPaths = LineFinder.findLines(grid, selected, 4);
            winAnimView.setPaths(winPaths);
            LineFinder.analytics.onEvent(AnalyticsEvents.RankingEvent.CAPTURE);
            // Values end at 2.0 over 1600 ms; when the final value arrives, the result is shown
            // 800 ms later.
            ValueAnimator a = ValueAnimator.ofFloat(2.0f);
            a.setDuration(1600L);
            a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    float val = (Float) animation.getAnimatedValue();
                    winAnimView.setAnimProgress(val);
                    if (val == 2f) {
                        BoardUtils.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            captureRunning = false;
                                            // The result is asked to play the victory sequence;
                                            // any exception while showing it is caught and
                                            // dropped.
                                            showResult(result, true, false, true);
                                        } catch (Exception e) {
                                        }
                                    }

                                },
                                800L);
                    }

                }
            });
            a.start();
            // Set once the animator starts; isCaptureRunning reports it while the game is over.
            captureRunning = true;
        } else {
            // With no line to draw the result is shown at once, without the victory sequence.
            showResult(result, true, false, false);
        }
    }

    public void clearDialogShowing() {
        dialogShowing = false;
    }

    public void doubleReward() {
        // An open result dialog switches to the doubled reward straight away.
        rewardMultiplier = 2;
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.updateRewardView(true);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * With a limit of 3 and undoCount 1, enable true gives finished true and the text "2"; at
     * undoCount 3 the button is disabled and shows "0". The flag is also stored on the snapshot,
     * which is what undoMove checks, so history must already exist.
     */
    public final void updateUndoButton(boolean enable, boolean updateAlpha) {
        boolean finished = enable
                && undoCount < getUndoLimit();

        history.setFinished(finished);
        undoButton.setEnabled(finished);
        undoCountText.setText(
                (getUndoLimit() - undoCount)
                        + "");
        // With updateAlpha false, as from onAnimationStart, the button is disabled without changing
        // its alpha.
        if (updateAlpha) {
            undoButton
                    .setAlpha(finished ? 1.0f : 0.5f);
        }
    }

    public void setBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;
    }

    /**
     * The field always updates, but views change only after bindViews. The side to move gets its
     * thinking indicator, and its head gets the focus colour filter when isPlayerUnlocked is
     * false.
     */
    public final void setCurrentPlayer(TileType value) {
        currentPlayer = value;
        if (head1Thinking == null || head2Thinking == null || head1 == null)
            return;

        if (value == player1) {
            head1Thinking.setVisibility(View.VISIBLE);
            if (!isPlayerUnlocked(value.getLevel())) {
                head1.setColorFilter(ResourceHelper.getColor(ColorRes.four_filter_player_head_focus));
            } else head1.clearColorFilter();
            head2.clearColorFilter();
            head2Thinking.setVisibility(View.INVISIBLE);

        } else {
            head2Thinking.setVisibility(View.VISIBLE);
            if (!isPlayerUnlocked(value.getLevel())) {
                head2.setColorFilter(ResourceHelper.getColor(ColorRes.four_filter_player_head_focus));
            } else head2.clearColorFilter();
            head1.clearColorFilter();
            head1Thinking.setVisibility(View.INVISIBLE);
        }

    }


    public final void setHintEnabled(boolean enabled) {
        hintButton.setEnabled(enabled);
        hintButton.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public void setSaveOnPause(boolean saveOnPause) {
        this.saveOnPause = saveOnPause;
    }

    public void setUndoListener(View.OnClickListener undoListener) {
        this.undoListener = undoListener;
    }

    /**
     * 显示结算弹窗或广告。
     */
    public final void showResult(final int result, final boolean saveToStats, final boolean canReward2x, final boolean playVictory) {
        // An open difficulty dialog is closed first so it does not sit over the result.
        if (difficultyDialog != null && difficultyDialog.isShowing()) {
            difficultyDialog.dismiss();
            difficultyDialog = null;
        }
        // 先播放胜利动画，再显示结果
        if (playVictory) {


            // && binds tighter than ||, so the victory sequence plays for result 1 in any mode and
            // also for result 2 when difficulty is 0; it re-enters showResult with playVictory
            // false once the sequence ends.
            if (difficulty == 0 && (result == 1 || result == 2) || result == 1) {
                playVictorySequence(new Runnable() {
                    @Override
                    public void run() {
                        showResult(result, saveToStats, canReward2x, false);
                    }
                }, null);
                return;
            }
        }
        boolean showRate = false;
        // A rating prompt is considered only for a counted result 1 against the computer while
        // KEY_STAR is below 5; a failure in configure is ignored and the play is still recorded.
        if (saveToStats && result == 1
                && difficulty != 0
                && GameSettings.getInstance().getInt("KEY_STAR", 0) < 5) {
            try {
                ReviewHelper.configure(AppContext.getInstance().getLong(
                        ResourceHelper.getString(StringRes.four_review_min_play_times)),
                        AppContext.getInstance().getLong(
                                ResourceHelper.getString(StringRes.four_review_max_re_ask_times)));
            } catch (Exception e) {
            }
            ReviewHelper.recordPlay();
            if (ReviewHelper.shouldAsk()) {
                ReviewHelper.markAsked();
                ReviewHelper.save();
                showRate = true;
            }
        }


        if (saveToStats) {
            // Logs once per game through gameEndReported, so a repeated call does nothing.
            reportGameEnd();

        }
        boolean adShown = false;

        // The end ad is tried only when no rating prompt is due and the reward multiplier is 1.
        if (saveToStats && rewardMultiplier == 1 && !showRate) {
            // Ad 5006 is tried only when stats are saved, the multiplier is 1 and no rating prompt
            // is due.
            adShown = AdConfigProvider.getInstance().tryShowAd(new int[]{1, 0}, 5006);
        }


        if (adShown) {
            // The dialog waits for ad 5006 to close or fail, then the listener removes itself and
            // shows it on the UI thread. No rating prompt can be due on this path, so showRate is
            // passed as false.
            AdConfigProvider.getInstance().addListener(new AdEventListener() {
                private void showEndAfterAd(int res, boolean status, boolean success) {
                    AdConfigProvider.getInstance().removeListener(this);
                    showEndDialog(res, status, success, false);
                }

                @Override
                public void onAdClosed(int type, int adId) {
                    handleResult(type, adId);
                }

                @Override
                public void onAdFailed(int type, int adId) {
                    handleResult(type, adId);
                }

                public final void handleResult(int type, int adId) {
                    // Events for other ad ids are ignored, and the listener stays registered.
                    if (adId == 5006) {
                        BoardUtils.post(() -> showEndAfterAd(result, saveToStats, canReward2x));
                    }
                }
            });
        } else {
            showEndDialog(result, saveToStats, canReward2x, showRate);
        }


    }

    /**
     * Built fresh each time from the difficulty, elapsed time and whether rewardMultiplier is 2.
     */
    public final void showEndDialog(final int result, final boolean saveToStats, final boolean canReward2x, boolean showRate) {
        // 刷新并显示结果
        resultDialog = new GameEndDialog(getActivity(),
                difficulty, timer.getElapsed(),
                gameOver, result, canReward2x,
                rewardMultiplier == 2
        );


        resultDialog.setContinueClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultDialog.dismiss();
                // Continue closes the dialog and, when a doubled reward is offered, tries ad 5005.
                if (canReward2x) {
                    AdConfigProvider.getInstance().tryShowAd(new int[]{1, 0}, 5005);
                }
            }
        });

        resultDialog.setNewGameClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New game allows the post-start ad, which showDifficultyDialog still requests
                // only when rewardMultiplier is 1.
                showDifficultyDialog(true, true, true);
            }
        });

        resultDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing the field keeps doubleReward from updating a closed dialog.
                        resultDialog = null;
                    }
                });
        resultDialog.show();
        if (showRate) {
            ((GameActivity) getActivity()).showRateDialog();
        }
    }

    /**
     * Runs an EffectRenderer over the whole container through a plain View whose onDraw draws one
     * frame and schedules the next.
     */
    public final void playEndEffect(final Runnable onEnd) {
        final EffectRenderer renderer = new EffectRenderer();
        renderer.init(getActivity(), animationContainer.getWidth(), animationContainer.getHeight());

        // Lets the redraw Runnable, created inside the view, reach the view itself.
        final View[] holder = new View[1];

        holder[0] = new View(getActivity()) {

            public boolean finished = false;
            public Runnable redraw = new Runnable() {
                @Override
                public void run() {
                    // 继续触发重绘
                    holder[0].invalidate();
                }
            };

            @Override
            public void onDraw(Canvas canvas) {
                // Once the renderer finishes, onEnd is posted once, 1200 ms later, and the view
                // stops scheduling frames; it stays in the container until clearVictoryViews
                // removes all children.
                if (renderer.isFinished()) {
                    // 实际动画结束后，再额外等待一段时间再触发完成回调
                    if (!finished && onEnd != null) {
                        finished = true;
                        BoardUtils.postDelayed(onEnd, 1200L);
                    }
                    return;
                }
                long drawStart = System.currentTimeMillis();
                renderer.draw(canvas);
                long drawTime = System.currentTimeMillis() - drawStart;
                // Aims at one frame every 20 ms: a 7 ms draw waits 13 ms, and a draw of 20 ms or
                // more reschedules at once.
                long delay = drawTime > 20L ? 0L : 20L - drawTime;

                animationContainer.postDelayed(redraw, delay);
            }
        };

        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        animationContainer.addView(holder[0], lp);

        // 以容器中心为效果起点
        renderer.start(animationContainer.getWidth() / 2, animationContainer.getHeight() / 2);

        // The first invalidate starts the draw loop.
        holder[0].invalidate();
    }

    // 胜利图标缩放弹性动画
    public final void showVictory(final Runnable onAnimationEnd, boolean secondary, String config) {
        // Without an activity no icon is shown and the callback runs at once.
        if (getActivity() == null) {
            if (onAnimationEnd != null) {
                onAnimationEnd.run();
            }
            return;
        }

        final ImageView victoryIcon = new ImageView(getActivity());
        victoryIcon.setImageResource(DrawableRes.four_icon_victory);

        // 获取并设置图标初始大小
        Drawable drawable = victoryIcon.getDrawable();
        // The drawable's own size sets the view size and is stored as tags for animateVictoryIcon.
        final int iconWidth = drawable.getIntrinsicWidth();
        final int iconHeight = drawable.getIntrinsicHeight();

        // 设置标签以便 animateVictoryIcon 找到该视图
        victoryIcon.setTag("victorIconView");
        victoryIcon.setTag(TagRes.four_id_width, iconWidth);
        victoryIcon.setTag(TagRes.four_id_height, iconHeight);

        // 将图标添加到容器并居中显示
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                iconWidth, iconHeight);
        // Margins center the icon: a 200 px icon in a 720 px wide container gets a 260 px left
        // margin.
        layoutParams.leftMargin = (animationContainer.getWidth() - iconWidth) / 2;
        layoutParams.topMargin = (animationContainer.getHeight() - iconHeight) / 2;
        animationContainer.addView(victoryIcon, layoutParams);

        final int centerX = iconWidth / 2;
        final int centerY = iconHeight / 2;
        // 先放大到1.6倍，再缩回原大小
        Animation enlargeAnimation = new ScaleAnimation(
                0.0f, 1.6f,
                0.0f, 1.6f, centerX, centerY);
        enlargeAnimation.setInterpolator(new AccelerateInterpolator());
        enlargeAnimation.setDuration(300L);
        enlargeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                victoryIcon.clearAnimation();
                // 缩小动画
                Animation anim = new ScaleAnimation(
                        1.6f,
                        1.0f,
                        1.6f,
                        1.0f, centerX, centerY);
                anim.setInterpolator(new AccelerateInterpolator());
                anim.setDuration(80L);
                victoryIcon.setAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (onAnimationEnd != null) {
                            onAnimationEnd.run();
                        }
                    }
                });
                anim.start();
            }
        });
        victoryIcon.setAnimation(enlargeAnimation);
        enlargeAnimation.start();


    }

    /**
     * Removes every child, the effect view from playEndEffect included, but only when victoryShown
     * was set.
     */
    public void clearVictoryViews() {
        if (victoryShown) {
            victoryShown = false;
            for (int i = 0; i < animationContainer.getChildCount(); ++i) {
                View v = animationContainer.getChildAt(i);
                if (v != null)
                    v.clearAnimation();
            }
            animationContainer.removeAllViews();
        }
    }

    public void updateTimeText() {
        if (timeText == null)
            return;
        // Elapsed milliseconds become whole seconds before formatting.
        timeText.setText(TimeFormatter.format(
                timer.getElapsed() / 1000L));
    }

    /**
     * Adds this game's elapsed time to KEY_TOTAL_GAME_TIME, which initGame compares to choose
     * openSteps. Against the computer the event reads difficulty_result_time, with the result
     * taken from searcher.checkWinner on its board.
     */
    public void reportGameEnd() {
        if (gameEndReported)
            return;
        gameEndReported = true;

        long total = GameSettings.getInstance().getLong("KEY_TOTAL_GAME_TIME", 0L);
        total += timer.getElapsed();
        GameSettings.getInstance().putLong("KEY_TOTAL_GAME_TIME", total);
        Bundle args = new Bundle();
        if (difficulty != 0) {
            int winner = searcher.checkWinner();
            int t = (int) (timer.getElapsed() / 1000L);
            // Under 180 s the time is "t" plus seconds, else whole minutes capped at 90: 95 s
            // gives "t95", 400 s gives "6" and 10000 s gives "90", so difficulty 3 with result 1
            // after 95 s logs "3_1_t95".
            String tm = t >= 180 ? "" + Math.min(90, t / 60) : "t" + t;
            args.putString(
                    "event",
                    difficulty
                            + "_"
                            + toResultCode(winner)
                            + "_" + tm);
        }
        // Games between two humans log game_end with empty arguments.
        GameModule.getInstance().logEvent("game_end", args);
    }

    public final int toResultCode(int winner) {
        return winner == 0 ? 0 : (winner == 1 ? 2 : 1);
    }

    public boolean hasPendingAd() {
        return false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The landed state is copied from animCell into the target cell before nextTurn copies
        // cells into the searcher's grid.
        animCell.setVisibility(View.GONE);
        cells[selected.y][selected.x].setState(animCell.getState());
        // Undo comes back unless the game is over or the limit is reached.
        updateUndoButton(!gameOver, true);
        inputEnabled = true;
        nextTurn();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Passing false for updateAlpha disables the button without dimming it during the short
        // drop.
        updateUndoButton(false, false);
        inputEnabled = false;
        // Only human drops refresh the snapshot, so undo against the computer returns to before
        // the human's last move.
        if (!(currentPlayer instanceof ExtraPairTileType))
            history.load(cells, lastState.value);
        animCell.setVisibility(View.VISIBLE);
    }

    /**
     * Finds a suggested move for the side to move on its own board and searcher, and only previews
     * it: the preview animator never reaches the fragment's listener, so no cell changes and the
     * turn does not pass.
     */
    public class AiThread extends Thread {
        @Override
        public void run() {
            Board hintState = new Board(
                    rows, cols) {

                @Override
                public void onPlace(final int col, final int row, boolean player) {
                    BoardUtils.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    animCell.setState(currentPlayer.getCode());
                                    Animator a = CellAnimator.createMoveAnimator(
                                            cells, animCell, new BoardPosition(col, row),
                                            offsetX, offsetY);
                                    LineFinder.analytics.onEvent(AnalyticsEvents.RankingEvent.MOVE);
                                    a.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // The previewed piece stays in view 500 ms before
                                            // animCell is hidden and input returns.
                                            BoardUtils.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    inputEnabled = true;
                                                    animCell.setVisibility(View.GONE);
                                                }
                                            }, 500L);
                                        }

                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            inputEnabled = false;
                                            animCell.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                            inputEnabled = true;
                                            animCell.setVisibility(View.GONE);
                                        }

                                    });
                                    a.start();
                                }
                            });

                }

                @Override
                public void onSearchEnd() {
                    inputEnabled = true;
                }

                @Override
                public void onSearchStart() {
                    inputEnabled = false;
                }

                @Override
                public void onGameOver(int player, boolean isBot) {

                }

            };
            ConnectFourGame hintSearcher = new ConnectFourGame(hintState);
            // Hints search at a fixed depth of 6, whatever the difficulty.
            hintSearcher.setDepthPolicy(new FixedDepthPolicy(6));

            // On player2's turn the grid is copied as is; on player1's turn codes 1 and 2 are
            // swapped and other codes kept, so the mover always sits in player2's place for the
            // search.
            if (currentPlayer == player2) {
                for (int r = 0; r < rows; ++r) {
                    for (int c = 0; c < cols; ++c) {
                        hintState.grid[r][c] = BoardUtils.playerOf(cells[r][c]
                                .getState());
                    }
                }
            } else {
                // 从玩家1的角度搜索时交换双方棋子
                for (int r = 0; r < rows; ++r) {
                    for (int c = 0; c < cols; ++c) {
                        int i = BoardUtils.playerOf(cells[r][c]
                                .getState());
                        hintState.grid[r][c] = (1 == i ? 2 : (2 == i ? 1
                                : i));
                    }
                }
            }

            hintSearcher.playerMove(Integer.MAX_VALUE);
        }
    }
}
