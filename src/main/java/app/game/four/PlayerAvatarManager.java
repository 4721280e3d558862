/*
 * Manages per-player avatar images: the chosen file path is stored in GameSettings under
 * "KEY_AVATAR_PLAYER_" plus the player number, alongside a per-player list of imported files.
 * openDialog builds a one-tab dialog whose menu is filled by populateMenu with a default entry,
 * the saved files and, while room remains, an add entry. AvatarMenuListener turns taps into
 * selecting, clearing, deleting or picking an image. Picking starts a content chooser with the
 * player number as request code, and importAvatar hands the returned Intent to AvatarImportTask,
 * which decodes and saves off the calling thread and posts UI updates back. setActivity must run
 * first, since these methods dereference activity.
 */
package app.game.four;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.galnono.android.game.four.activity.GameActivity;

import app.dialog.ListTabItem;
import app.dialog.MenuActionListener;
import app.dialog.ThemeSettingsDialog;
import app.storage.BoardUtils;
import app.storage.GameSettings;

import app.lib.LibRes;

import java.util.ArrayList;
import java.util.List;

import util.DimenUtil;
import app.util.ImageUtil;
import util.ResourceHelper;
import util.ScreenUtil;
import util.ToastUtil;

import app.graphics.BitmapAvatarDrawable;

import res.DrawableRes;
import app.res.PathConfig;
import res.StringRes;

public class PlayerAvatarManager {
    public GameActivity activity;
    /**
     * dialog and avatarTab are set by openDialog and cleared on dismiss, so a null dialog tells
     * posted work that the menu is no longer shown.
     */
    public ThemeSettingsDialog dialog;
    public ListTabItem avatarTab;

    public static final PlayerAvatarManager getInstance() {
        return InstanceHolder.instance;
    }

    public static final class InstanceHolder {
        public static PlayerAvatarManager instance = new PlayerAvatarManager();
    }


    public void showAvatarDialog(int player) {
        openDialog(player);
    }




    /**
     * A stored path is decoded from disk on every call; with no stored path, the default people
     * drawable is returned.
     */
    public Drawable getAvatar(int player) {
        String resPath = GameSettings.getInstance().getString("KEY_AVATAR_PLAYER_" + player, null);
        if (!TextUtils.isEmpty(resPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(resPath);
            return new BitmapAvatarDrawable(bitmap, Integer.MAX_VALUE);
        } else {
            return ResourceHelper.getDrawable(DrawableRes.four_vs_people);
        }
    }
    
    /**
     * True whenever a non-empty path is stored; whether the file still exists is not checked.
     */
    public boolean hasAvatar(int player) {
        return !TextUtils.isEmpty(GameSettings.getInstance().getString("KEY_AVATAR_PLAYER_" + player, null));
    }

    /**
     * The loading indicator is shown here; decoding and disk writes run on a new thread, which
     * posts hideProgress in its finally block.
     */
    public void importAvatar(int player, Intent intent) {
        activity.showProgress();
        //asyn run 
        new Thread(new AvatarImportTask(this, intent, player)).start();
    }
    public void setActivity(GameActivity activity) {
        this.activity = activity;
    }

    /**
     * The listener relies on this index layout: 0 is the default entry, 1 to n are the saved files
     * in stored order, and n+1 is the add entry when present. Each call replaces the tab's scale
     * types, items and listener, so it can be rerun to refresh an open dialog.
     */
    public final void populateMenu(ListTabItem listTabItem,int player) {
        //add the avatar icons as menu items
        List<ListTabItem.ListItem> items = new ArrayList<>();
        List<ImageView.ScaleType> scaleTypes = new ArrayList<>();
        ListTabItem.ListItem none = new ListTabItem.ListItem();
        none.type = 0;
        none.style = 0;
        none.iconRes = DrawableRes.four_vs_people;
        none.background = ResourceHelper.getDrawable(LibRes.drawable.menu_item_bg);
        items.add(none);
        scaleTypes.add(ImageView.ScaleType.CENTER_INSIDE);
        
        //from local
        List<String> avatarFiles = new ArrayList<>();
        // Copied into a list owned by this call, so the listener keeps the same file order the
        // menu was built from.
        avatarFiles.addAll(GameSettings.getInstance().getAvatarFiles(player));
        // Action types step by 2: files get 2, 4, 6, and the add entry takes the next value, for
        // example 4 after one file.
        int actionType = 2;
        for (String file : avatarFiles) {
            ListTabItem.ListItem item = new ListTabItem.ListItem();
            item.type = actionType;
            item.style = 0;
            item.image = new BitmapAvatarDrawable(BitmapFactory.decodeFile(file), Integer.MAX_VALUE);
            item.selectable = true;
            item.background = ResourceHelper.getDrawable(LibRes.drawable.menu_item_bg);
            items.add(item);
            scaleTypes.add(ImageView.ScaleType.FIT_CENTER);
            actionType += 2;
        }
        // The count includes the default entry, so the add entry appears only with at most two
        // saved files: two files give three items plus the add entry, while three files give four
        // items and no add entry.
        if (items.size() < 4) {
            //add new icon
            ListTabItem.ListItem newItem = new ListTabItem.ListItem();
            newItem.type = actionType;
            newItem.style = 0;
            newItem.iconRes = DrawableRes.four_toolbar_new;
            scaleTypes.add(ImageView.ScaleType.CENTER_INSIDE);
            newItem.background = ResourceHelper.getDrawable(LibRes.drawable.menu_item_bg);
            items.add(newItem);
        }
        
        listTabItem.setScaleTypes(scaleTypes);
        listTabItem.setItems(items);
        listTabItem.setListener(new AvatarMenuListener(this, items, player, listTabItem, avatarFiles));
    }

    public final void openDialog(int player) {
        List<ThemeSettingsDialog.TabItem> list = new ArrayList<>();

        avatarTab = new ListTabItem();
        avatarTab.setColumns(ScreenUtil.isTablet(activity) ? 4 : 6);
        avatarTab.setTitle(ResourceHelper.getString(StringRes.lib_customize));
        avatarTab.setBackgroundRes(DrawableRes.four_button_bg_yellow);
        
        populateMenu(avatarTab, player);
        list.add(avatarTab);
        dialog = new ThemeSettingsDialog(activity, list);
        // Clearing both fields on dismiss makes a finishing import skip rebuilding the closed
        // menu.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                avatarTab = null;
                dialog = null;
            }
        });
        
        Point point = new Point();
        activity.getWindow().getWindowManager().getDefaultDisplay().getSize(point);
        // The dialog size is 60% of the shorter screen side; for example, a 1080 by 1920 display
        // gives 648.
        int min = Math.min(point.y, point.x);
        dialog.show((int) (min * 0.6f));
    }


    
    public final void startImagePicker(int player) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The player number is used as the request code, which Android returns along with the
        // result.
        activity.startActivityForResult(intent, player);
    }

    public class AvatarImportTask implements Runnable {
        public final Intent intent;
        public final int playerIndex;
        
        public final PlayerAvatarManager manager;

        public AvatarImportTask(PlayerAvatarManager manager, Intent intent, int playerIndex) {
            this.manager = manager;
            this.intent = intent;
            this.playerIndex = playerIndex;
        }

        @Override
        public void run() {
            try {
                // Decodes the chosen image with a 100dp size argument; a null bitmap stores
                // nothing, though the progress indicator is still hidden.
                Bitmap bitmap = ImageUtil.decodeUri(intent.getData(), DimenUtil.dp2px(100));
                if (bitmap != null) {
                    // Timestamp file names keep successive imports apart; the new file is appended
                    // to the player's list and made the current avatar.
                    String savePath = PathConfig.avatarDir + System.currentTimeMillis() + ".png";
                    ImageUtil.saveBitmap(bitmap, savePath);
                    List<String> existList = new ArrayList<>();
                    existList.addAll(GameSettings.getInstance().getAvatarFiles(playerIndex));
                    existList.add(savePath);
                    GameSettings.getInstance().saveAvatarFiles(existList, playerIndex);
                    GameSettings.getInstance().putString("KEY_AVATAR_PLAYER_" + playerIndex, savePath);
                    // The board refresh and menu rebuild are posted through BoardUtils.post. The
                    // dialog may have been dismissed during the import, in which case only the
                    // board refreshes.
                    BoardUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            manager.activity.refreshBoard();
                            if(manager.dialog!=null){
                                manager.populateMenu(manager.avatarTab, playerIndex);
                                manager.dialog.selectCurrent();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception from decoding or saving ends in a failure toast; the finally block
                // still hides the progress indicator.
                e.printStackTrace();
                BoardUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(ResourceHelper.getString(StringRes.lib_operation_failed), Toast.LENGTH_LONG);
                    }
                });
            }finally {
                BoardUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        manager.activity.hideProgress();
                    }
                });
            }
        }
    }

    /**
     * Indices follow the layout built by populateMenu, and items and avatarFiles are the lists
     * from that call, so a rebuilt menu gets a new listener.
     */
    public class AvatarMenuListener implements MenuActionListener {
        
        public final List items;
        public final int playerIndex;
        public final ListTabItem listTabItem;
        public final List avatarFiles;
        public final PlayerAvatarManager manager;

        public AvatarMenuListener(PlayerAvatarManager manager, List items, int playerIndex, ListTabItem listTabItem, List avatarFiles) {
            this.manager = manager;
            this.items = items;
            this.playerIndex = playerIndex;
            this.listTabItem = listTabItem;
            this.avatarFiles = avatarFiles;
        }

        @Override
        public void onItemClick(int i) {
            if (i >= 0 && i < items.size()) {
                if (i == 0) {
                    GameSettings.getInstance().removeKey("KEY_AVATAR_PLAYER_" + playerIndex);
                    manager.activity.refreshBoard();
                } else if (i == items.size() - 1&&i==(avatarFiles.size() +1)) {
                    // This branch runs only for a real add entry. With three files the last index
                    // is 3, but avatarFiles.size() plus 1 is 4, so index 3 selects the third file
                    // instead.
                    manager.startImagePicker(playerIndex);
                } else {
                    // Menu index i maps to file i-1 because index 0 is the default entry.
                    String resPath = (String) avatarFiles.get(i - 1);
                    GameSettings.getInstance().putString("KEY_AVATAR_PLAYER_" + playerIndex, resPath);
                    manager.activity.refreshBoard();
                }
            }
        }

        @Override
        public void onItemDelete(int i) {
            if (i >= 0 && i < items.size()) {
                // Deleting clears the current selection whichever entry was removed, then drops
                // entry i-1 from a freshly read file list and saves it.
                GameSettings.getInstance().removeKey("KEY_AVATAR_PLAYER_" + playerIndex);
                List<String> existList = new ArrayList<>();
                existList.addAll(GameSettings.getInstance().getAvatarFiles(playerIndex));
                existList.remove(i-1);
                GameSettings.getInstance().saveAvatarFiles(existList, playerIndex);
                manager.activity.refreshBoard();
                // The menu rebuild reuses the tab captured at construction and reselects the
                // current entry only if the dialog is still open.
                BoardUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        manager.populateMenu(listTabItem, playerIndex);
                        if(manager.dialog!=null){
                            manager.dialog.selectCurrent();
                        }
                    }
                });
            }
        }

        @Override
        public boolean isCurrentAvatar(int i) {
            if(i>=0&&i<items.size()){
                // Index 0 is current when no path is stored, and a file index is current when its
                // path equals the stored one. The add entry fails the size check and returns
                // false.
                if(i==0){
                    return TextUtils.isEmpty(GameSettings.getInstance().getString("KEY_AVATAR_PLAYER_" + playerIndex, null));
                }else if(i-1<avatarFiles.size()){
                    String resPath = GameSettings.getInstance().getString("KEY_AVATAR_PLAYER_" + playerIndex, null);
                    return ((String)avatarFiles.get(i-1)).equals(resPath);
                }
            }
            return false;
        }
    }


}
