/*
 * EventBus message that WallAdapter posts with true after applying a wallpaper, so the home
 * background redraws.
 */
package cn.braletor.ott.education.event;

public class UpdateWallEvent {

    private boolean isUpdateWall;

    public UpdateWallEvent(boolean isUpdateWall) {
        this.isUpdateWall = isUpdateWall;
    }

    public boolean isUpdateWall() {
        return isUpdateWall;
    }
}
